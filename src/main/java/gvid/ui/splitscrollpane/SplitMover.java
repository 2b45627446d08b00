package gvid.ui.splitscrollpane;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
* SplitMover is a transient component used to represent the new location of the divider
* between the panels of a split scroll pane while the user performs the drag.
*/
public class SplitMover extends JComponent
	{
	private SplitControl m_splitControl = null;
	private int m_position = 0;
	/**
	 * Cached between paints and rebuilt only when the painted area changes size.
	 */
	private Image m_ditherImage = null;
	private Rectangle m_lastImageSize = null;

	/**
	 * SplitMover constructor for use by other members of the SplitScrollPane package.
	 * 
	 * @param parent SplitControl instance responsible for creating this instance.
	 */
	public SplitMover(SplitControl parent)
		{
		super();

		setOpaque(false);

		m_splitControl = parent;
		}

	/** Dithers the background for the area specified by b */
	private void ditherArea(Rectangle b, Graphics g)
		{
		// m_lastImageSize is set together with the image, so it is never null when the second test
		// runs.
		if ( (m_ditherImage == null) ||
			!m_lastImageSize.equals(b) )
			{
			m_lastImageSize = new Rectangle(b);
			// One spare row lets the pattern be drawn from row 1 instead of row 0, which shifts it
			// by one pixel.
			m_ditherImage = createImage(b.width,b.height+1);
			Graphics g2 = m_ditherImage.getGraphics();
			g2.setColor(Color.white);
			g2.fillRect(0,0,b.width,b.height+1);

			g2.setColor(Color.black);

			// Diagonal lines two pixels apart, starting far enough left to cover the whole image.
			// With b.x 0, a height of 4 starts at -5 and a height of 5 starts at -7, so the first
			// column is always odd.
			for (int x=b.x - b.height - 1 - (b.height%2); x < b.x+b.width+1; x += 2)
				{
				g2.drawLine(x,0,x + b.height + 1,b.height+1);
				}
			}

		// We make sure our `phase' is consistent
		if (((getBounds().x + getBounds().y + b.x + b.y)%2) == 0)
			{
			g.drawImage(m_ditherImage,b.x,b.y,b.x+b.width,b.y+b.height,0,1,b.width,b.height+1,null);
			}
		else
			{
			g.drawImage(m_ditherImage,b.x,b.y,null);
			}
		}

	/** Get the accessor for the current position */
	public int getPosition()
		{
		return m_position;
		}

	/** Move the mover by distance pixels including updating the bounds
	 * of the mover in the container. */
	public void move(int distance)
		{
		// The move is relative, and setPosition applies the limits.
		setPosition(m_position + distance);
		updateBounds();
		}

	/** JComponent methods */
	public void paint(java.awt.Graphics g) {
		g.setColor(Color.black);
		g.setXORMode(Color.white);
		Rectangle b=getBounds();
		b.y=0;
		b.x=0;
		ditherArea(b,g);
		}

	/** Set the accessor for the current position, limiting it by the split control's
	 * inactive position and maximum position */
	public void setPosition(int position)
		{
		m_position = position;
		// The mover may go one pixel below the inactive position or two above the maximum. For
		// example, with 10 and 300, a request of 10 gives 9 and a request of 305 gives 302.
		// SplitControl.validatePosition clamps again on commit.
		if (m_position <= m_splitControl.getInactivePosition())
			m_position = m_splitControl.getInactivePosition()-1;
		if (m_position >= m_splitControl.getMaxPosition())
			m_position = m_splitControl.getMaxPosition()+2;
		}

	/** Update our bounds to the position of our parent split */
	public void updateBounds()
		{
		if (getParent() != null)
			{
			Insets insets = getParent().getInsets();
			Dimension size = getParent().getSize();

			if (m_splitControl.getAlignment() == SwingConstants.HORIZONTAL)
				setBounds( insets.left + m_position +1,
					m_splitControl.getActiveEdge(),
					SplitControl.DEFAULTSIZE - 3,
					size.height - insets.top - insets.bottom);
			else
				setBounds( m_splitControl.getActiveEdge(),
					insets.top + m_position + 1,
					size.width - insets.left - insets.right,
					SplitControl.DEFAULTSIZE - 3);
			}
		}
	}
