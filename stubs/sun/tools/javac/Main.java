package sun.tools.javac;

import java.io.OutputStream;

import javax.tools.ToolProvider;

/**
 * Stand-in for the old JDK's compiler entry point. It hands the arguments on to
 * the running JDK's own compiler, writing its messages to the given stream and
 * keeping the exit status that compiler returns.
 */
public class Main
{
	private OutputStream m_out;
	private int m_nExitStatus = 0;

	public Main(OutputStream out, String program)
	{
		m_out = out;
	}

	public boolean compile(String[] args)
	{
		m_nExitStatus = ToolProvider.getSystemJavaCompiler().run(null, m_out, m_out, args);
		return m_nExitStatus == 0;
	}

	public int getExitStatus()
	{
		return m_nExitStatus;
	}
}
