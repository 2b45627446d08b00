package gvid.document;

import gvid.DirtListener;
import gvid.DirtManager;
import gvid.DirtManagerImpl;

/**
* This class represents a single line of a document.
*/
public class Line implements DirtManager, DirtListener, Cloneable
 {
/**
* Creates a new line with the given initial contents
*/
public Line(String line)
 {
 m_dirtImpl.addDirtListener(this);
 m_line=line;
 m_original=null;
 // While m_original is null, the text never equals it, so every new line starts dirty.
 updateDirty();
 }
/**
* Creates a new line with the given contents and column offset
*/
private Line(String line, int column)
 {
 m_dirtImpl.addDirtListener(this);
 m_line=line;
 m_original=null;
 m_column=column;
 updateDirty();
 }
/**
* Registers a listener for changes of the dirty state.
*/
public void addDirtListener(DirtListener l)
 {
 m_dirtImpl.addDirtListener(l);
 }
/**
* Adds a line to the Line.
*/
public void append(Line line)
 {
 m_line=m_line+line.m_line;
 updateDirty();
 }
/**
* Returns the character at the specified index in the line, or -1
* if something invalid is given as a parameter.
*/
public int charAt(int index)
 {
 int rc=-1;
 if(index>=0&&index<m_line.length())
  rc=m_line.charAt(index);
 return rc;
 }
/**
* Marks the line as clean.
*/
public void clearDirty()
 {
 m_dirtImpl.clearDirty();
 }
/**
* Clones the Line object
*/
public Object clone()
 {
 try{
 Line rc=(Line)super.clone();
 rc.m_line=m_line;
 rc.m_original=m_original;
 rc.m_firstWord=m_firstWord;
 rc.m_column=m_column;
 // The clone gets its own manager so listeners of this line are not shared.
 rc.m_dirtImpl=new DirtManagerImpl(rc);
 rc.m_dirtImpl.addDirtListener(rc);
 rc.updateDirty();
 return rc;
 } catch(CloneNotSupportedException e)
 {
  System.err.println(e);
  throw new InternalError();
 }
 }
/**
* Deletes a character from the Line.
*/
public void deleteChar(int column)
 {
 // A column on the last character, or at the end, keeps only the text before it. "abc" at column 2
 // gives "ab".
 if(column<m_line.length()-1)
  m_line=m_line.substring(0,column)+m_line.substring(column+1);
 else
  m_line=m_line.substring(0,column);
 updateDirty();
 }
/**
* Deletes all characters from colStart up to, but not including, colEnd.
*/
public void deleteRange(int colStart, int colEnd)
 {
 // Argument order does not matter. "abcdef" with (4,1) gives "aef".
 int colLast=Math.min(Math.max(colStart, colEnd),m_line.length());
 colStart=Math.max(Math.min(colStart,colEnd),0);
 m_line=m_line.substring(0,colStart)+m_line.substring(colLast);
 updateDirty();
 }

public boolean equals(Object obj)
 {
 boolean rc=false;
 if(obj instanceof Line)
  {
  Line l=(Line) obj;
  rc=m_line.equals(l.m_line) && m_column==l.m_column;
  }
 return rc;
 }

public int hashCode()
 {
 // Equal lines, by equals, give equal codes.
 return m_line.hashCode()+m_column;
 }

public int firstWord()
 {
 if(m_firstWord==-1)
  {
  m_firstWord=0;
  // A blank or empty line yields its length.
  while(m_firstWord<m_line.length() && Character.isWhitespace(m_line.charAt(m_firstWord)))
   m_firstWord++;
  }
 return m_firstWord;
 }

public int indexOf(char c, int fromIndex)
 {
 return m_line.indexOf(c, fromIndex);
 }
/**
* Inserts a character into the line at the specified column
*/
public void insertChar(char c, int column)
 {
 // A column past the end appends.
 column=Math.min(column,length());
 m_line=m_line.substring(0,column)+c+m_line.substring(column);
 updateDirty();
 }



/**
* Returns true if the line is marked as dirty.
*/
public boolean isDirty()
 {
 return m_dirtImpl.isDirty();
 }
/**
* Tells if the specified column is past the end of the line
*/
public boolean isEOL(int column)
 {
 boolean rc=false;
 if(column >= length())
 {
  rc=true;
 }
 return rc;
 }

/**
* Returns the length of the line.
*/
public int length()
 {
 return m_line.length();
 }
/**
* Returns the index of the next word on the line, starting from
* the given column.
*/
public int nextWord(int column)
 {
 // A column out of range returns the length. For "foo  bar", column 0 stops at 3 and then skips
 // the spaces, giving 5.
 int rc=column;
 if(rc<0 || rc >= m_line.length())
  {
  rc=m_line.length();
  return rc;
  }
 char initChar=m_line.charAt(rc++);
 // Find the next word on the line
 while(rc<m_line.length())
  {
  char c=m_line.charAt(rc);
  // Letters/digits, whitespace and other characters are three classes; a word ends at the first
  // character of a different class.
  if
   (
   (Character.isLetterOrDigit(c) && !Character.isLetterOrDigit(initChar)) ||
   (Character.isWhitespace(c) && !Character.isWhitespace(initChar)) ||
   (!Character.isLetterOrDigit(c) && !Character.isWhitespace(c) &&
    (Character.isLetterOrDigit(initChar) || Character.isWhitespace(initChar)))
   )
   {
   break;
   }
  rc++;
  }
 // Skip past whitespace
 while(rc<m_line.length())
  {
  char c=m_line.charAt(rc);
  if(!Character.isWhitespace(c))
   {
   break;
   }
  rc++;
  }
 return rc;
 }

/**
* Returns the index of the previous word on the line, starting from
* the given column.
*/
public int prevWord(int column)
 {
 int rc=column;
 // A column at or before the start, or past the end, makes rc -1, so the result is 0.
 if(rc<=0 || rc > m_line.length())
  {
  rc=-1;
  }
 else
  {
  char initChar=' ';
  // At the end of the line initChar stays a space, so the scan behaves as if the cursor followed
  // whitespace.
  if(rc>0 && rc < m_line.length())
   initChar=m_line.charAt(--rc);
  // Find the previous word on the line
  while(rc>=0)
   {
   rc--;
   // Once rc drops below 0 the loop condition fails, so charAt is never called with -1.
   if(rc < 0) continue;
   char c=m_line.charAt(rc);
   if
    (
    (Character.isLetterOrDigit(c) && !Character.isLetterOrDigit(initChar)) ||
    (Character.isWhitespace(c) && !Character.isWhitespace(initChar)) ||
    (!Character.isLetterOrDigit(c) && !Character.isWhitespace(c) &&
     (Character.isLetterOrDigit(initChar) || Character.isWhitespace(initChar)))
    )
    {
    break;
    }
   }
  // Starting after whitespace, the cursor skips the gap and lands on the start of the word before
  // it. For "foo bar", column 4 gives 0 and column 7 gives 4.
  if(Character.isWhitespace(initChar))
   {
   char wordEnd=' ';
   // Skip backward past whitespace to the end of the previous word
   while(rc>=0)
    {
    char c=m_line.charAt(rc);
    if(!Character.isWhitespace(c))
     {
     wordEnd=c;
     break;
     }
    rc--;
    }
   // Skip backward to beginning of this word
   while(rc>=0)
    {
    char c=m_line.charAt(rc);
    if(Character.isWhitespace(c) ||
     (Character.isLetterOrDigit(c) && !Character.isLetterOrDigit(wordEnd)) ||
     (!Character.isLetterOrDigit(c) && Character.isLetterOrDigit(wordEnd)))
     {
     break;
     }
    rc--;
    }
   }
  }
 return rc+1;
 }

/**
* Updates the dirty flag to reflect whether the line differs
* from its original text.
*/
protected void updateDirty()
 {
 // Every change of the text comes here, so the first word is looked for again.
 m_firstWord=-1;
 if(m_line.equals(m_original))
  m_dirtImpl.clearDirty();
 else
  m_dirtImpl.setDirty();
 }

/**
* Notified when the dirty state of the line changes
*/
public void dirtyChanged(boolean isDirty, DirtManager source)
 {
 // Clearing the cache makes firstWord rescan the text.
 m_firstWord=-1;
 }

/**
* Unregisters a listener for changes of the dirty state.
*/
public void removeDirtListener(DirtListener l)
 {
 m_dirtImpl.removeDirtListener(l);
 }

/**
* Splits the line at the given column and returns the second
* half.
*/
public Line split(int column)
 {
 // The tail is taken before m_line is cut. The new line starts at column 0, unlike substring.
 Line rc=new Line(m_line.substring(column));
 // The split-off line takes over the listeners, minus this line, so its dirty changes do not reset
 // this line's cache.
 rc.m_dirtImpl.copyListeners(m_dirtImpl);
 rc.removeDirtListener(this);
 m_line=m_line.substring(0,column);
 updateDirty();
 return rc;
 }
/**
* Returns the string that this line represents
*/
public String toString()
 {
 return m_line;
 }

public Line substring(int beginIndex)
 {
 // Offsets add up. A line at column 2, cut at 3, gives column 5, which equals compares.
 Line rc=new Line(this.m_line.substring(beginIndex),beginIndex+m_column);
 rc.m_dirtImpl.copyListeners(m_dirtImpl);
 rc.removeDirtListener(this);
 return rc;
 }

public Line substring(int beginIndex, int endIndex)
 {
 Line rc=new Line(this.m_line.substring(beginIndex, endIndex),beginIndex+m_column);
 rc.m_dirtImpl.copyListeners(m_dirtImpl);
 rc.removeDirtListener(this);
 return rc;
 }

/**
* Returns the text between two columns.
*/
public String getText(int colStart, int colEnd)
 {
 int txtEnd=Math.min(colEnd, length());
 // Reversed columns give an empty string, unlike deleteRange.
 colStart=Math.min(colStart,colEnd);
 return m_line.substring(colStart,txtEnd);
 }

public int wordEnd(int column)
 {
 int rc=column;
 rc=Math.max(rc,0);
 rc=Math.min(rc,m_line.length());
 // Advance while the character is part of a word
 while(rc < m_line.length())
  {
  char c=rc < m_line.length() ? m_line.charAt(rc) : ' ';
  // Here the underscore counts as part of a word, unlike in nextWord and prevWord.
  if(Character.isLetterOrDigit(c) || c=='_')
   rc++;
  else
   break;
  }
 return rc;
 }

public int wordStart(int column)
 {
 int rc=column;
 rc=Math.max(rc,0);
 rc=Math.min(rc,m_line.length());
 // Back off while the preceding character is part of a word
 while(rc > 0)
  {
  char c=rc > 0 ? m_line.charAt(rc-1) : ' ';
  if(Character.isLetterOrDigit(c) || c=='_')
   rc--;
  else
   break;
  }
 return rc;
 }

/**
* Saved value from firstWord() -- -1 means not set.
*/
private int m_firstWord=-1;

/**
* The original text of this line, compared against to decide dirtiness
*/
private String m_original=null;

/**
* The text of this line
*/
private String m_line=null;

/**
 * Set before any constructor body runs, so the constructors can register on it.
 */
private DirtManagerImpl m_dirtImpl=new DirtManagerImpl(this);

private int m_column=0;
 }
