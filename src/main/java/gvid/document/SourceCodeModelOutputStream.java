package gvid.document;

import java.awt.Point;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.SwingUtilities;

/**
 * A class that allows processes to write directly to
 * the SourceCodeModel
 */

public class SourceCodeModelOutputStream
	extends OutputStream
{
	/**
	 * Creates a stream that writes to the given model
	 * @param document the document that receives all write commands
	 * @see SourceCodeModel
	 */
	public SourceCodeModelOutputStream(SourceCodeModel document)
	{
		m_doc = document;
	}
	/**
	 * Creates a stream that writes to the given model
	 * @param document the document that receives all write commands
	 * @param copy a stream where the output is copied to.  Typically
	 * System.out, System.err, but it can be anything else.
	 * @see SourceCodeModel
	 */
	public SourceCodeModelOutputStream(SourceCodeModel document, OutputStream copy)
	{
		m_doc = document;
		m_copy = copy;
	}

	/**
	 * Closes the stream.  No more commands can be accepted on the stream.
	 * The copy stream is closed.
	 */
	public void close()
	throws IOException
	{
		// A null model marks the stream closed, and later writes throw IOException.
		m_doc = null;
		if (m_copy != null)
			m_copy.close();
	}

	/**
	 * Does nothing, but calls the flush method on the copy OutputStream if
	 * one exists.
	 */
	public void flush()
	throws IOException
	{
		if (m_copy != null)
			m_copy.flush();
	}

	/**
	 * Inserts the character b in the document at the end
	 * of the document.
	 * @param b the character to insert to the end of the document.
	 */
	public void write(int b)
	throws IOException
	{
		// The copy stream receives the data before the closed check, so it is written even when
		// the model is closed.
		if (m_copy != null)
			m_copy.write(b);
		if (m_doc != null)
		{
			// Each byte becomes one char, so a multi-byte character written one byte at a time is
			// not reassembled.
			String s = String.valueOf((char)b);
			insertAtEnd(s);
		}
		else
			throw new IOException("Stream closed.");
	}

	/**
	 * Inserts the characters in b in the document at the end
	 * of the document.
	 * @param b the string to insert to the end of the document.
	 * @see #write(int)
	 */
	public void write(byte b[])
	throws IOException
	{
		if (m_copy != null)
			m_copy.write(b);
		if (m_doc != null)
		{
			// The bytes are decoded with the platform default charset.
			String s = new String(b);
			insertAtEnd(s);
		}
		else
			throw new IOException("Stream closed.");
	}

	/**
	 * Inserts the characters in b in the document at the end
	 * of the document, starting at offset and going to length characters.
	 * @param b the string to insert to the end of the document.
	 * @param off the starting offset
	 * @param len the length of the string in b to insert.
	 * @see #write(byte[])
	 */
	public void write(byte b[], int off, int len)
	throws IOException
	{
		if (m_copy != null)
			m_copy.write(b, off, len);
		if (m_doc != null)
		{
			// Only bytes off to off+len-1 are decoded, using the platform default charset.
			String s = new String(b, off, len);
			insertAtEnd(s);
		}
		else
			throw new IOException("Stream closed.");
	}

	/**
	 * Inserts <code>s</code> at the end of the document.  Text written by a
	 * thread other than the event thread is inserted on the event thread, in
	 * the order written, so no other thread edits the document while it paints.
	 */
	private void insertAtEnd(final String s)
	{
		final SourceCodeModel doc = m_doc;
		Runnable insert = new Runnable()
		{
			public void run()
			{
				// New text always goes at the end of the document. For example, if the last row is 4
				// and it holds 7 characters, text is inserted at (7,4).
				int lineCount = doc.getRowMaximum();	// get last lines position
				int colCount = doc.lineLength(lineCount); // get end position
				// insertText handles line breaks within one call only. A "\r" and "\n" sent in
				// separate write(int) calls make two new lines. The returned undo command is
				// discarded.
				doc.insertText(s, new Point(colCount, lineCount));
			}
		};
		if (SwingUtilities.isEventDispatchThread())
			insert.run();
		else
			SwingUtilities.invokeLater(insert);
	}

 private SourceCodeModel m_doc;
 private OutputStream m_copy;

}
