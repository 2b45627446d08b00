package gvid.ui.splitscrollpane;

import gvid.util.CursorManager;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
* SplitControl is the visual divider used to set the size of the various zones of a
* split pane.  
*/
public class SplitControl extends JComponent implements MouseListener, MouseMotionListener, KeyListener
	{
	/**
	 * Holds SwingConstants.HORIZONTAL or SwingConstants.VERTICAL. A VERTICAL control is a
	 * horizontal bar DEFAULTSIZE pixels tall, and a HORIZONTAL control is a vertical bar
	 * DEFAULTSIZE pixels wide.
	 */
	private int m_alignment = SwingConstants.HORIZONTAL;		// Horizontal control, or vertical control ?
	/**
	 * Either INACTIVE, which draws a small drag box, or ACTIVE, which draws a full drag bar.
	 */
	private int m_state = INACTIVE;
	private int m_inactiveEdge = 0;		// Edge at which inactive dragbox starts
	private int m_activeEdge = 0;
	private int m_inactivePosition = 0;
	private int m_position = 0;			// Dragbox location
	private int m_maxPosition = 0;		// Dragbox location limit
	private boolean m_bMoving = false;
	/**
	 * True only for a drag that started inside the intersection with the orthogonal split, so that
	 * both splits move together.
	 */
	private boolean m_bDualDrag = false;
	private Point m_lastMousePosition = new Point();
	transient ActionListener m_actionListener; 

	/**
	 * The mover is a child of our parent only between startMoving and stopMoving.
	 */
	private SplitMover m_mover = new SplitMover(this);

	public static final int DEFAULTSIZE    = 7;

	public static final int INACTIVE       = 0;
	public static final int ACTIVE         = 1;

	/**
	* The event type posted by a split pane dragbox after the active position
	* within the splitpane has changed. The 'action command' of this event is either
	* 'HSPLIT' or 'VSPLIT' as appropriate. This event does not indicate
	* a change of state.
	*/
	public static final int POSITIONACTION  = 0;		// constant to indicate Position action

	/**
	* The event type (special case) posted by a split pane dragbox after the
	* state of the splitpane has changed. The 'action command' of this event is either
	* 'HSPLIT' or 'VSPLIT' as appropriate. This event does not indicate
	* a change of position.
	*/
	public static final int STATEACTION     = 1;		// constant to indicate State action

	public SplitControl(int alignment)
		{
		super();

		// Remove any border
		setBorder(null);
		setOpaque(true);

		m_alignment = alignment;
		buildSplitCursors();
		addMouseListener(this);
		addMouseMotionListener(this);
		// m_state already starts at INACTIVE, so this call fires no event and does not validate
		// the parent.
		setState(INACTIVE);

		if (m_alignment == SwingConstants.VERTICAL)
			{
			setPreferredSize(new Dimension(16,DEFAULTSIZE));
			setMinimumSize(new Dimension(16,DEFAULTSIZE));
			}
		else
			{
			setPreferredSize(new Dimension(DEFAULTSIZE,16));
			setMinimumSize(new Dimension(DEFAULTSIZE,16));
			}
		}

	/**
	* Adds an ActionListener to the split control.
	*/
	public void addActionListener(ActionListener l) {
		if (l == null)
			{
			return;
			}

		m_actionListener = AWTEventMulticaster.add(m_actionListener,l);
		// Lets ActionEvents dispatched to this component reach processEvent. removeActionListener
		// clears the mask again once the last listener is gone.
		enableEvents(AWTEvent.ACTION_EVENT_MASK);
		}
 
	/**
 	* Build the custom cursors required for our split control
 	*/
	private synchronized void buildSplitCursors()
		{
		// The cursors live in the shared CursorManager, so they are only loaded when one of the
		// three is missing.
		if ((CursorManager.getInstance().getCursor("HO_SPLIT") == null)
			|| (CursorManager.getInstance().getCursor("VE_SPLIT") == null)
			|| (CursorManager.getInstance().getCursor("HV_SPLIT") == null))
			{
			CursorManager.getInstance().loadCursors(this);
			}
		}

	private void drawDragBar(java.awt.Graphics g)
	{
		Rectangle b = getBounds();
		java.awt.Color c = g.getColor();

		// Clear the background
		g.clearRect(0,0,b.width,b.height);

		// Local coordinates. It is empty unless this split and the orthogonal split are both
		// ACTIVE. The bar lines stop at its edges so the crossing bar shows through.
		Rectangle isect = getOrthogIntersection();

		// Draw some finders to help indicate it's an active drag bar
		g.setColor(Color.black);

		if (m_alignment == SwingConstants.VERTICAL)
			{
			g.drawLine(1,b.height-1,isect.x-1,b.height-1);
			g.drawLine(isect.x + isect.width - 1,b.height-1,b.width-3,b.height-1);
			}
		else
			{
			g.drawLine(b.width-1,1,b.width-1,isect.y-1);
			g.drawLine(b.width-1,isect.y + isect.height - 1,b.width-1,b.height-3);
			}

		// Draw a shadow for the bar
		g.setColor(Color.gray);
		if (m_alignment == SwingConstants.VERTICAL)
			{
			g.drawLine(0,b.height-2,isect.x-1,b.height-2);
			g.drawLine(isect.x + isect.width - 1,b.height-2,b.width-2,b.height-2);
			g.drawLine(0,b.height-2,0,b.height);
			g.drawLine(0,0,0,1);
			}
		else
			{
			g.drawLine(b.width-2,0,b.width-2,isect.y-1);
			g.drawLine(b.width-2,isect.y + isect.height - 1,b.width-2,b.height-2);
			g.drawLine(b.width-2,0,b.width,0);
			g.drawLine(0,0,1,0);
			}

		// Draw a shadow for the intersection
		if ((isect.width > 0) || (isect.height > 0))
			{
			g.drawLine(isect.x+isect.width-2,isect.y,isect.x+isect.width-2,isect.y);
			g.drawLine(isect.x+isect.width-2,isect.y+isect.height-2,isect.x+isect.width-2,isect.y+isect.height-1);
			g.drawLine(isect.x+isect.width-2,isect.y+isect.height-2,isect.x+isect.width-1,isect.y+isect.height-2);
			g.drawLine(isect.x,isect.y+isect.height-2,isect.x,isect.y+isect.height-2);
			}

		// Light source from top left
		g.setColor(Color.white);
		if (m_alignment == SwingConstants.VERTICAL)
			{
			g.drawLine(1,1,isect.x+1,1);
			g.drawLine(isect.x + isect.width - 2,1,b.width-2,1);
			g.drawLine(b.width-1,b.height-2,b.width-1,b.height);
			g.drawLine(b.width-1,0,b.width-1,1);
			}
		else
			{
			g.drawLine(1,0,1,isect.y+1);
			g.drawLine(1,isect.y + isect.height - 2,1,b.height-2);
			g.drawLine(b.width-2,b.height-1,b.width,b.height-1);
			g.drawLine(0,b.height-1,1,b.height-1);
			}

		// Draw a highlight for the intersection
		if ((isect.width > 0) || (isect.height > 0))
			{
			g.drawLine(isect.x,isect.y+1,isect.x,isect.y+1);
			g.drawLine(isect.x+1,isect.y,isect.x+1,isect.y+1);
			g.drawLine(isect.x+isect.width-2,isect.y+1,isect.x+isect.width-1,isect.y+1);
			g.drawLine(isect.x+1,isect.y+isect.height-2,isect.x+1,isect.y+isect.height-1);
			}
		g.setColor(c);
	}

	private void drawDragBox(java.awt.Graphics g)
	{
		Rectangle b = getBounds();
		Rectangle d = getDragBoxBounds();
		// The drag box bounds are in parent coordinates, so this control's origin is subtracted.
		// In the INACTIVE state updateBounds gives this control exactly these bounds, so r starts
		// at (0,0).
		Rectangle r = new Rectangle(d.x-b.x,d.y-b.y,d.width,d.height);
		java.awt.Color c = g.getColor();
		g.clearRect(r.x,r.y,r.width,r.height);

		// Draw a shadow for the dragbox
		g.setColor(Color.black);
 		g.drawLine(r.x,r.y+r.height-1,r.x + r.width - 1,r.y+r.height-1);
		g.drawLine(r.x+d.width-1,r.y,r.x+d.width-1,r.y+d.height-1);
		g.setColor(Color.gray);
 		g.drawLine(r.x+1,r.y+d.height-2,r.x + d.width - 2,r.y+d.height-2);
		g.drawLine(r.x+d.width-2,r.y+1,r.x+d.width-2,r.y+d.height-2);

		// Light source from top left
		g.setColor(Color.white);
 		g.drawLine(r.x+1,r.y+1,r.x + d.width - 2,r.y+1);
 		g.drawLine(r.x+1,r.y+1,r.x + 1,r.y + d.height - 2);
		g.setColor(c);
	}

	/** Get the accessor for the edge at which the active splitter starts */
	public int getActiveEdge()
		{
		return m_activeEdge;
		}

	/** Get the accessor for the splitter alignment value. */
	public int getAlignment()
		{
		return m_alignment;
		}

	/**
	 * Get the bounds of where a splitter's dragbox should be.
	 * 
	 * @return Rectangle defining the dragbox bounds.
	 */
	private Rectangle getDragBoxBounds()
	{
		Rectangle rc = null;
		if (getParent() != null)
		{
			Insets insets = getParent().getInsets();
			Dimension size = getParent().getSize();

			// For example, a parent 200 high with m_inactiveEdge 20 and a bottom inset of 2 gives
			// a box 178 high, starting 20 down from the parent's top.
			if (m_alignment == SwingConstants.HORIZONTAL)
				rc = new Rectangle(insets.left + m_inactivePosition,m_inactiveEdge,DEFAULTSIZE,size.height-m_inactiveEdge-insets.bottom);
			else
				rc = new Rectangle(m_inactiveEdge,insets.top + m_inactivePosition,size.width-m_inactiveEdge-insets.right,DEFAULTSIZE);
		}
		else
		{
			// Without a parent there is nothing to measure against, so the box is empty.
			rc = new Rectangle();
		}
		return rc;
	}

	/** Get the accessor for the location of the dragger when the splitpane is inactive */
	public int getInactivePosition()
		{
		return m_inactivePosition;
		}

	/** Get the accessor for the maximum Position possible */
	public int getMaxPosition()
		{
		return m_maxPosition;
		}

	/** Get the Intersection (if any) of this split with its orthogonal component */
	private Rectangle getOrthogIntersection()
		{
		// An empty rectangle contains no point, so callers never see a hit on the intersection
		// unless both splits are active.
		Rectangle rc = new Rectangle(0,0,0,0);
		if (isActive())
			{
			SplitControl sc = getOrthogSplit();
			if ((sc != null) && sc.isActive())
				{
				rc = getBounds();
				// Both bounds are in parent coordinates, so they can be intersected directly.
				rc = rc.intersection(sc.getBounds());

				// Translate to local coordinates
				rc.x -= getBounds().x;
				rc.y -= getBounds().y;
				}
			}
		return rc;
		}

	/**
	 * Get the orthogonal split control to our split instance.
	 * 
	 * @return The orthogonal split control or null if there is none.
	 */
	private SplitControl getOrthogSplit()
	{
		SplitControl rc = null;
		if (getParent() != null)
		{
			LayoutManager lm = getParent().getLayout();
			if (lm instanceof SplitScrollPaneLayout)
			{
				SplitScrollPaneLayout sspl = (SplitScrollPaneLayout)lm;
				// A VERTICAL control crosses the HSPLIT control, and a HORIZONTAL control crosses
				// the VSPLIT control. This returns null unless the parent uses
				// SplitScrollPaneLayout.
				if (m_alignment == SwingConstants.VERTICAL)
					rc = (SplitControl)sspl.getLayoutComponent(SplitScrollPaneConstants.HSPLIT);
				else
					rc = (SplitControl)sspl.getLayoutComponent(SplitScrollPaneConstants.VSPLIT);
			}
		}
		return rc;
	}

	/** Get the accessor for the splitter's current position in pixels. */
	public int getPosition()
		{
		return m_position;
		}

	/** Get the accessor for the splitter's current state */
	public int getState()
		{
		return m_state;
		}

	/** Returns true if split is active */
	public boolean isActive()
		{
		return ((m_state == ACTIVE));
		}

	/** KeyListener interface methods */
	public void keyPressed(KeyEvent e) {
		}
	public void keyReleased(KeyEvent e) {
		}

	/** KeyListener interface methods */
	public void keyTyped(KeyEvent e) {
		// Escape cancels the drag. stopMoving runs without setPosition, so the committed position
		// stays where it was. This listener is attached to the mover only while moving.
		if (e.getKeyChar() == (char)KeyEvent.VK_ESCAPE)
			{
			stopMoving();

			// Ensure the cursor is the right shape again
			setAppropriateCursor(m_lastMousePosition);
			e.consume();
			}
		}



	/** MouseListener interface methods */
	public void mouseClicked(MouseEvent e) {
		m_lastMousePosition = e.getPoint();
		}

	/** Mouse listener interface methods */
	public void mouseDragged(MouseEvent e) {
		Point p;
		SplitControl orthog;

		// If we're dragging at the intersection, we move the orthog split
		// (if there is one) so its drag bar matches the suggested position
		// of ours. We set a flag to indicate they are doing the dual ness.
		if (m_bDualDrag)
			{
			orthog = getOrthogSplit();
			if (orthog != null)
				{
				// Convert their point into ours
				p = e.getPoint();
				// The event point is relative to this control. Shifting it by this origin minus
				// the orthogonal mover's origin makes it relative to that mover.
				p.x += getBounds().x  - orthog.m_mover.getBounds().x;
				p.y += getBounds().y  - orthog.m_mover.getBounds().y;

				if (orthog.m_alignment == SwingConstants.VERTICAL)
					orthog.m_mover.move(p.y-2);
				else
					orthog.m_mover.move(p.x-1);
				}
			}

		// Convert their point into ours
		p = e.getPoint();
		// move adds a distance, so the mover ends just before the pointer. For example, a mover at
		// x 100 and a pointer at parent x 110 give p.x 10 and move(9), which puts the mover at x
		// 109.
		p.x += getBounds().x - m_mover.getBounds().x;
		p.y += getBounds().y - m_mover.getBounds().y;

		if (m_alignment == SwingConstants.VERTICAL)
			m_mover.move(p.y-2);
		else
			m_mover.move(p.x-1);

		setAppropriateCursor(e.getPoint());
		m_lastMousePosition = e.getPoint();
		e.consume();
		}

	/** Mouse listener interface methods */
	public void mouseEntered(MouseEvent e) {
		setAppropriateCursor(e.getPoint());
		m_lastMousePosition = e.getPoint();
		e.consume();
		}

	/** MouseListener interface methods */
	public void mouseExited(MouseEvent e) {
		setAppropriateCursor(e.getPoint());
		m_lastMousePosition = e.getPoint();
		e.consume();
		}

	/** MouseMotionListener interface methods */
	public void mouseMoved(MouseEvent e) {
		setAppropriateCursor(e.getPoint());
		m_lastMousePosition = e.getPoint();
		}

	/** MouseListener interface methods */
	public void mousePressed(MouseEvent e) {
		// Reset on every press so a plain drag never moves the orthogonal split.
		m_bDualDrag = false;

		// If we're over the intersection, start a dual drag by starting
		// the orthog drag as well
		Rectangle isect = getOrthogIntersection();
		if (isect.contains(e.getPoint()))
			{
			SplitControl orthog = getOrthogSplit();
			if (orthog != null)
				{
				m_bDualDrag = true;
				// The orthogonal split starts first, so both movers exist before the first drag
				// event.
				orthog.startMoving();
				}
			}

		// Without a parent this does nothing and m_bMoving stays false, so mouseReleased then
		// ignores the release.
		startMoving();
		m_lastMousePosition = e.getPoint();
		e.consume();
		}

	/** MouseListener interface methods */
	public void mouseReleased(MouseEvent e) {
		if (m_bMoving)
			{
			if (m_bDualDrag)
				{
				SplitControl orthog = getOrthogSplit();
				if (orthog != null)
					{
					// The orthogonal split commits its mover position before this split does.
					orthog.setPosition(orthog.m_mover.getPosition());
					}
				}

			// Convert their point into ours
			Point p = e.getPoint();
			// The point goes to parent coordinates and back around setPosition. setPosition
			// validates the parent, so the cursor is chosen against this control's bounds after
			// any relayout.
			p.x += getBounds().x;
			p.y += getBounds().y;
			setPosition(m_mover.getPosition());
			p.x -= getBounds().x;
			p.y -= getBounds().y;
			setAppropriateCursor(p);
			m_lastMousePosition = e.getPoint();
			e.consume();
			stopMoving();
			}
		}

	/** JComponent methods */
	public void paint(java.awt.Graphics g) {
		super.paint(g);
		// Any other state value paints only what super.paint draws.
		switch (m_state)
			{
			case INACTIVE:
				drawDragBox(g);
				break;
			case ACTIVE:
				drawDragBar(g);
				break;
			}
		}

	/* Process action events for the split */
	protected void processActionEvent(ActionEvent e) {
		if (m_actionListener != null)
			{
			m_actionListener.actionPerformed(e);
			}
		}

	// Dispatch action events to the registered listeners
	protected void processEvent(AWTEvent e) {
		// ActionEvents stop here and are not passed on to super.processEvent.
		if (e instanceof ActionEvent)
			{
			processActionEvent((ActionEvent)e);
			return;
			}
		super.processEvent(e);
		}

	/** Removes the specified ActionListener. Removing a null ActionListener has no effect. */
	public void removeActionListener(ActionListener l) {
		if (l == null)
			{
			return;
			}

		m_actionListener = AWTEventMulticaster.remove(m_actionListener,l);
		if (m_actionListener == null)
			{
			disableEvents(AWTEvent.ACTION_EVENT_MASK);
			}
		}

	/** Set the accessor for the edge at which the active splitter starts.
	 * 
	 * @param edge Location of the top of the active area. */
	public void setActiveEdge(int edge)
		{
		m_activeEdge = edge;
		}

	/*	Set the appropriate mouse cursor */
	private void setAppropriateCursor(Point mousePoint)
		{
		// While moving, the mover lies on top of this control, so both need the drag cursor.
		if (m_bMoving)
			{
			if (m_bDualDrag)
				{
				m_mover.setCursor(CursorManager.getInstance().getCursor("HV_SPLIT"));
				setCursor(CursorManager.getInstance().getCursor("HV_SPLIT"));
				}
			else
				{
				if (m_alignment == SwingConstants.HORIZONTAL)
					{
					m_mover.setCursor(CursorManager.getInstance().getCursor("HO_SPLIT"));
					setCursor(CursorManager.getInstance().getCursor("HO_SPLIT"));
					}
				else
					{
					m_mover.setCursor(CursorManager.getInstance().getCursor("VE_SPLIT"));
					setCursor(CursorManager.getInstance().getCursor("VE_SPLIT"));
					}
				}
			}
		else
			{
			// If we're over the intersection, set the dual drag cursor
			if (contains(mousePoint))
				{
				Rectangle isect = getOrthogIntersection();
				if (isect.contains(mousePoint))
					{
					setCursor(CursorManager.getInstance().getCursor("HV_SPLIT"));
					}
				else
					{
					switch (m_alignment)
						{
						case SwingConstants.HORIZONTAL:
							setCursor(CursorManager.getInstance().getCursor("HO_SPLIT"));
							break;

						case SwingConstants.VERTICAL:
							setCursor(CursorManager.getInstance().getCursor("VE_SPLIT"));
							break;
						}
					}
				}
			// Outside the control the default cursor is used
			else
				{
				setCursor(Cursor.getDefaultCursor());
				}
			}
		}

	/** Set the accessor for the edge at which the inactive dragbox starts */
	public void setInactiveEdge(int edge)
		{
		m_inactiveEdge = edge;
		}

	/** Set the accessor for the location of the dragger when the splitpane is inactive */
	public void setInactivePosition(int position)
		{
		m_inactivePosition = position;
		}

	/** Set the accessor for the maximum Position possible */
	public void setMaxPosition(int max)
		{
		m_maxPosition = max;
		}

	/** Set the accessor for the splitter's current position in pixels. */
	public void setPosition(int position)
		{
		// An unchanged request fires nothing. A changed value is clamped before listeners are
		// notified, and the listeners are called synchronously.
		if (position != m_position)
			{
			m_position = position;
			validatePosition();

			if (m_alignment == SwingConstants.HORIZONTAL)
				processActionEvent(new ActionEvent(this,POSITIONACTION,"HSPLIT"));
			else
				processActionEvent(new ActionEvent(this,POSITIONACTION,"VSPLIT"));

			if (getParent() != null)
				getParent().validate();
			}
		}

	/** Set the accessor for the splitter's current state and fire an event
	 * if the state changes. */
	public void setState(int state)
		{
		// Listeners hear only real state changes, and they are called synchronously before the
		// parent is revalidated.
		if (state != m_state)
			{
			m_state = state;

			if (m_alignment == SwingConstants.HORIZONTAL)
				processActionEvent(new ActionEvent(this,STATEACTION,"HSPLIT"));
			else
				processActionEvent(new ActionEvent(this,STATEACTION,"VSPLIT"));

			if (getParent() != null)
				getParent().validate();
			}
		}

	private void startMoving()
		{
		if (getParent() != null)
			{
			m_bMoving = true;

			// An inactive split starts its drag from the drag box's location.
			if (m_state == INACTIVE)
				m_mover.setPosition(m_inactivePosition);
			else
				m_mover.setPosition(m_position);

			// Index 0 puts the mover at the top of the parent's z-order, so it paints over the
			// panes.
			getParent().add(m_mover,0);
			m_mover.setVisible(true);
			m_mover.updateBounds();
			// The mover takes focus so that an Escape key reaches keyTyped through the listener
			// added next.
			m_mover.requestFocus();
			m_mover.addKeyListener(this);
			}
		}

	private void stopMoving()
		{
		m_bMoving = false;
		// A dual drag also stops the orthogonal split. The flag is cleared only after that call
		// returns.
		if (m_bDualDrag)
			{
			SplitControl orthog = getOrthogSplit();
			if (orthog != null)
				{
				m_bDualDrag = true;
				orthog.stopMoving();
				}
			m_bDualDrag = false;
			}

		if (getParent() != null)
			{
			getParent().remove(m_mover);

			// Clear where last was
			Rectangle b = m_mover.getBounds();
			getParent().repaint(b.x,b.y,b.width,b.height);

			m_mover.removeKeyListener(this);

			getParent().validate();
			}
		}

	/**	Updates the bounds of the split control, e.g. after the parent
	 *	has been resized */
	public void updateBounds() 
		{
		// Clamp first so the bounds below use a position within range.
		validatePosition();
		if (m_bMoving)
			m_mover.updateBounds();
		switch (m_state)
			{
			case INACTIVE:
				{
				Rectangle b = getDragBoxBounds();
				setBounds(b);
				}
				break;

			case ACTIVE:
				{
				// Unlike the INACTIVE case, this requires a parent.
				Insets insets = getParent().getInsets();
				Dimension size = getParent().getSize();

				if (m_alignment == SwingConstants.HORIZONTAL)
					setBounds( insets.left + m_position,
							   m_activeEdge - insets.top,
							   SplitControl.DEFAULTSIZE,
							   size.height);
				else
					setBounds( m_activeEdge - insets.left,
							   insets.top + m_position,
							   size.width,
							   SplitControl.DEFAULTSIZE);
				}
				break;
			}
		}

	/** Keeps the position between the inactive position and the maximum position */
	private void validatePosition()
		{
		// Lower bound first, so if m_inactivePosition exceeds m_maxPosition the maximum wins. For
		// example, 10 and 5 give 5.
		if (m_position < m_inactivePosition)
			m_position = m_inactivePosition;
		if (m_position > m_maxPosition)
			m_position = m_maxPosition;
		}
}
