/*
 * Pairs a command group with a command number; it keeps Object identity equality, and toString of
 * group 1, command 5 gives "[1, 5]".
 */
package gvid.command;

public class CommandId
{
  public CommandId(int grp, int cmd)
  {
    m_group = grp;
    m_cmd = cmd;
  }
  public int getCmd()
  {
    return m_cmd;
  }
  public int getGroup()
  {
    return m_group;
  }
  public String toString()
  {
    StringBuffer sb = new StringBuffer("[");
    sb.append(m_group);
    sb.append(", ");
    sb.append(m_cmd);
    sb.append("]");
    return sb.toString(); 
  }
  private int m_cmd;
  private int m_group;
}
