/*
 * Lays out a split scroll pane from up to nine views, six scroll bars and two split controls, each
 * registered in its own slot by constraint name. On each layout pass it reserves a right strip for
 * the vertical bars and a bottom strip for the horizontal bars, hands the remaining area to both
 * split controls, and then reads their bounds back as the column and row edges for views and bars.
 * After placing each scroll bar it sets the bar's block increment from the size of a view it
 * scrolls. Minimum and preferred sizes are always reported as zero.
 */
package gvid.ui.splitscrollpane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JScrollBar;

public class SplitScrollPaneLayout implements java.awt.LayoutManager, SplitScrollPaneConstants 
{
	/** The north west view */
	protected Component m_northWestView = null;
	/** The south west view */
	protected Component m_southWestView = null;
	/** The north east view */
	protected Component m_northEastView = null;
	/** The south east view */
	protected Component m_southEastView = null;
	/** The south view */
	protected Component m_southView = null;
	/** The east view */
	protected Component m_eastView = null;
	/** The north view */
	protected Component m_northView = null;
	/** The west view */
	protected Component m_westView = null;
	/** The main view */
	protected Component m_mainView = null;
	/** The vertical scroll bar of the northern views */
	protected javax.swing.JScrollBar m_northVScrollBar = null;
	/** The vertical scroll bar of the southern views */
	protected javax.swing.JScrollBar m_southVScrollBar = null;
	/** The vertical scroll bar of the central view */
	protected javax.swing.JScrollBar m_mainVScrollBar = null;
	/** The horizontal scroll bar of the eastern views */
	protected javax.swing.JScrollBar m_eastHScrollBar = null;
	/** The horizontal scroll bar of the western views */
	protected javax.swing.JScrollBar m_westHScrollBar = null;
	/** The horizontal scroll bar of the central view */
	protected javax.swing.JScrollBar m_mainHScrollBar = null;
	/** The horizontal split control */
	protected SplitControl m_hSplit = null;
	/** The vertical split control */
	protected SplitControl m_vSplit = null;
	/** The owning scroll pane */
	protected SplitScrollPane m_scrollpane = null;
	
	
	/**
	 * Constructor
	 */
	public SplitScrollPaneLayout(SplitScrollPane parent)
	{
		super();
		// The owning pane, not the container passed to layoutContainer, supplies the bounds and
		// insets used on every layout pass.
		m_scrollpane = parent;
	}
	
	/**
	 * @see LayoutManager#addLayoutComponent(String, Component)
	 */
	public void addLayoutComponent(String name, Component comp)
	{
		// Each slot holds one component, so adding a second one under the same name replaces the
		// first. Unknown names are ignored, and a null name throws NullPointerException. Scroll
		// bar and split names cast the component, so a component of the wrong type throws
		// ClassCastException here.
		if (name.equals(NW_VIEW))
			m_northWestView = comp;
		else if (name.equals(NE_VIEW))
			m_northEastView = comp;
		else if (name.equals(SW_VIEW))
			m_southWestView = comp;
		else if (name.equals(SE_VIEW))
			m_southEastView = comp;
		else if (name.equals(MAIN_VIEW))
			m_mainView = comp;
		else if (name.equals(N_VIEW))
			m_northView = comp;
		else if (name.equals(S_VIEW))
			m_southView = comp;
		else if (name.equals(E_VIEW))
			m_eastView = comp;
		else if (name.equals(W_VIEW))
			m_westView = comp;
		else if (name.equals(N_VSCROLLBAR))
			m_northVScrollBar = (javax.swing.JScrollBar)comp;
		else if (name.equals(S_VSCROLLBAR))
			m_southVScrollBar = (javax.swing.JScrollBar)comp;
		else if (name.equals(MAIN_VSCROLLBAR))
			m_mainVScrollBar = (javax.swing.JScrollBar)comp;
		else if (name.equals(E_HSCROLLBAR))
			m_eastHScrollBar = (javax.swing.JScrollBar)comp;
		else if (name.equals(W_HSCROLLBAR))
			m_westHScrollBar = (javax.swing.JScrollBar)comp;
		else if (name.equals(MAIN_HSCROLLBAR))
			m_mainHScrollBar = (javax.swing.JScrollBar)comp;
		else if (name.equals(VSPLIT))
			m_vSplit = (SplitControl)comp;
		else if (name.equals(HSPLIT))
			m_hSplit = (SplitControl)comp;
	} //addLayoutComponent()

	/**
	 * Returns the height of the bottom strip: the largest preferred height among the three
	 * horizontal bars and the horizontal split control, or 0 if none is set. For example, bars of
	 * 17 and a split of 5 give 17.
	 */
	private int getHorizontalComponentsHeight()
	{
		int rc = 0;
		
		if (m_eastHScrollBar != null)
			rc = Math.max(m_eastHScrollBar.getPreferredSize().height, rc);
			
		if (m_westHScrollBar != null)
			rc = Math.max(m_westHScrollBar.getPreferredSize().height, rc);
			
		if (m_mainHScrollBar != null)
			rc = Math.max(m_mainHScrollBar.getPreferredSize().height, rc);

		if (m_hSplit != null)
			rc = Math.max(m_hSplit.getPreferredSize().height, rc);
			
		return rc;
	} //getHorizontalComponentsHeight()
	
	/**
	 * Gets the component registered under the specified layout name
	 */
	public Component getLayoutComponent(String name)
	{
		Component rc = null;
		
		// Looks up the same names as addLayoutComponent; an unknown name returns null.
		if (name.equals(NW_VIEW))
			rc = m_northWestView;
		else if (name.equals(NE_VIEW))
			rc = m_northEastView;
		else if (name.equals(SW_VIEW))
			rc = m_southWestView;
		else if (name.equals(SE_VIEW))
			rc = m_southEastView;
		else if (name.equals(N_VIEW))
			rc = m_northView;
		else if (name.equals(S_VIEW))
			rc = m_southView;
		else if (name.equals(E_VIEW))
			rc = m_eastView;
		else if (name.equals(W_VIEW))
			rc = m_westView;
		else if (name.equals(MAIN_VIEW))
			rc = m_mainView;
		else if (name.equals(N_VSCROLLBAR))
			rc = m_northVScrollBar;
		else if (name.equals(S_VSCROLLBAR))
			rc = m_southVScrollBar;
		else if (name.equals(MAIN_VSCROLLBAR))
			rc = m_mainVScrollBar;
		else if (name.equals(E_HSCROLLBAR))
			rc = m_eastHScrollBar;
		else if (name.equals(W_HSCROLLBAR))
			rc = m_westHScrollBar;
		else if (name.equals(MAIN_HSCROLLBAR))
			rc = m_mainHScrollBar;
		else if (name.equals(VSPLIT))
			rc = m_vSplit;
		else if (name.equals(HSPLIT))
			rc = m_hSplit;
			
		return rc;
	} //getLayoutComponent()
	
	/**
	 * Returns the width of the right strip: the largest preferred width among the three vertical
	 * bars and the vertical split control, or 0 if none is set.
	 */
	private int getVerticalComponentsWidth()
	{
		int rc = 0;
		
		if (m_northVScrollBar != null)
			rc = Math.max(m_northVScrollBar.getPreferredSize().width, rc);
		
		if (m_southVScrollBar != null)
			rc = Math.max(m_southVScrollBar.getPreferredSize().width, rc);
			
		if (m_mainVScrollBar != null)
			rc = Math.max(m_mainVScrollBar.getPreferredSize().width, rc);

		if (m_vSplit != null)
			rc = Math.max(m_vSplit.getPreferredSize().width, rc);
			
		return rc;
	} //getVerticalComponentsWidth()

	/**
	 * @see LayoutManager#layoutContainer(Container)
	 */
	public void layoutContainer(Container parent)
	{
		// hBounds holds four x edges: content left, hSplit left, hSplit right, and content right.
		// vBounds holds the same four y edges for vSplit. The two middle entries start at the left
		// or top edge until the split bounds are read.
		int[] hBounds = new int[4];
		int[] vBounds = new int[4];
		
		hBounds[3] = m_scrollpane.getBounds().width; //right
		vBounds[3] = m_scrollpane.getBounds().height; //bottom
		
		java.awt.Insets insets = m_scrollpane.getInsets();
		
		hBounds[0]=hBounds[1]=hBounds[2] = insets.left; //left
		hBounds[3] -= insets.right;
		vBounds[0]=vBounds[1]=vBounds[2] = insets.top; //top
		vBounds[3] -= insets.bottom;

		int verticalWidth = getVerticalComponentsWidth();
		int horizontalHeight = getHorizontalComponentsHeight();
		// The scroll bar strips are taken from the right and bottom. For example, a 400x300 pane
		// with no insets and 17-pixel bars leaves a content area ending at x=383 and y=283.
		vBounds[3] -= horizontalHeight;
		hBounds[3] -= verticalWidth;
		
		// Both split controls are dereferenced without a null check, so they must be registered
		// before the first layout. Each one receives its maximum position and the two edges of the
		// content area across its own axis.
		m_hSplit.setMaxPosition(hBounds[3] - SplitControl.DEFAULTSIZE);
		m_hSplit.setActiveEdge(vBounds[0]);
		m_hSplit.setInactiveEdge(vBounds[3]);
		
		m_vSplit.setMaxPosition(vBounds[3] - SplitControl.DEFAULTSIZE);
		m_vSplit.setActiveEdge(hBounds[0]);
		m_vSplit.setInactiveEdge(hBounds[3]);
		
		// Both splits must update their bounds before the reads below, because the middle edges
		// are taken from those bounds.
		m_vSplit.updateBounds();
		m_hSplit.updateBounds();
		
		// Northern views end at the top of vSplit, and southern views start at its bottom edge.
		vBounds[1] = m_vSplit.getBounds().y;
		vBounds[2] = m_vSplit.getBounds().y + m_vSplit.getBounds().height;

		hBounds[1] = m_hSplit.getBounds().x;
		hBounds[2] = m_hSplit.getBounds().x + m_hSplit.getBounds().width;

		// The corner views fill the cells between the split edges. For example, with hSplit at
		// x=150 and 5 pixels wide, NW is 150 wide, and NE starts at 155 and is 383-155=228 wide.
		if (m_northWestView != null)
			m_northWestView.setBounds(hBounds[0], vBounds[0], hBounds[1] - hBounds[0], vBounds[1] - vBounds[0]);
			
		if (m_southWestView != null)
			m_southWestView.setBounds(hBounds[0], vBounds[2], hBounds[1] - hBounds[0], vBounds[3] - vBounds[2]);
			
		if (m_northEastView != null)
			m_northEastView.setBounds(hBounds[2], vBounds[0], hBounds[3] - hBounds[2], vBounds[1] - vBounds[0]);
			
		if (m_southEastView != null)
			m_southEastView.setBounds(hBounds[2], vBounds[2], hBounds[3] - hBounds[2], vBounds[3] - vBounds[2]);
			
		// North and south span the full width, east and west the full height, and main the whole
		// content area. Each of these crosses a split line and shares space with the corner cells.
		if (m_southView != null)
			m_southView.setBounds(hBounds[0], vBounds[2], hBounds[3] - hBounds[0], vBounds[3] - vBounds[2]);
			
		if (m_eastView != null)
			m_eastView.setBounds(hBounds[2], vBounds[0], hBounds[3] - hBounds[2], vBounds[3] - vBounds[0]);
			
		if (m_northView != null)
			m_northView.setBounds(hBounds[0], vBounds[0], hBounds[3] - hBounds[0], vBounds[1] - vBounds[0]);
			
		if (m_westView != null)
			m_westView.setBounds(hBounds[0], vBounds[0], hBounds[1] - hBounds[0], vBounds[3] - vBounds[0]);
		
		if (m_mainView != null)
			m_mainView.setBounds(hBounds[0], vBounds[0], hBounds[3] - hBounds[0], vBounds[3] - vBounds[0]);
			
		// Vertical bars sit in the right strip at x=hBounds[3]. They are placed after the views so
		// that setBlockIncrement reads the view bounds just set.
		if (m_northVScrollBar != null)
		{
			m_northVScrollBar.setBounds(hBounds[3], vBounds[0], verticalWidth, vBounds[1] - vBounds[0]);
			// The views passed here are cast to SplitScrollView, so a view of any other type
			// throws ClassCastException.
			setBlockIncrement(m_northVScrollBar, (SplitScrollView)m_northView, (SplitScrollView)m_northWestView);
		}
		
		if (m_southVScrollBar != null)
		{
			m_southVScrollBar.setBounds(hBounds[3], vBounds[2], verticalWidth , vBounds[3] - vBounds[2]);
			setBlockIncrement(m_southVScrollBar, (SplitScrollView)m_southView, (SplitScrollView)m_southWestView);
		}
		
		if (m_mainVScrollBar != null)
		{
			m_mainVScrollBar.setBounds(hBounds[3], vBounds[2], verticalWidth , vBounds[3] - vBounds[2]);
			setBlockIncrement(m_mainVScrollBar, (SplitScrollView)m_mainView, (SplitScrollView)m_westView);
		}
		
		// Horizontal bars sit in the bottom strip at y=vBounds[3]. Each bar spans the column of
		// the views it scrolls.
		if (m_eastHScrollBar != null)
		{
			m_eastHScrollBar.setBounds(hBounds[2], vBounds[3], hBounds[3] - hBounds[2] , horizontalHeight);
			setBlockIncrement(m_eastHScrollBar, (SplitScrollView)m_eastView, (SplitScrollView)m_southEastView);
		}
		
		if (m_westHScrollBar != null)
		{
			m_westHScrollBar.setBounds(hBounds[0], vBounds[3], hBounds[1] - hBounds[0] , horizontalHeight);
			setBlockIncrement(m_westHScrollBar, (SplitScrollView)m_westView, (SplitScrollView)m_southWestView);
		}
		
		if (m_mainHScrollBar != null)
		{
			m_mainHScrollBar.setBounds(hBounds[2], vBounds[3], hBounds[3] - hBounds[2] , horizontalHeight);
			setBlockIncrement(m_mainHScrollBar, (SplitScrollView)m_mainView, (SplitScrollView)m_southView);
		}
	} //layoutContainer()
	
	/**
	 * Uses the first non-null view: its width converted by horizontalUnits for a horizontal bar,
	 * otherwise its height converted by verticalUnits. If both views are null the increment stays
	 * 10. With SplitScrollViewBase, both conversions return 1, so the increment becomes 1.
	 */
	private void setBlockIncrement(JScrollBar sb, SplitScrollView v1, SplitScrollView v2)
	{
		int inc = 10;
		if (v1 != null)
		{
			if (sb.getOrientation() == javax.swing.JScrollBar.HORIZONTAL)
				inc = v1.horizontalUnits(v1.asComponent().getBounds().width);
			else inc = v1.verticalUnits(v1.asComponent().getBounds().height);
			
		}
		else if (v2 != null)
		{
			if (sb.getOrientation() == javax.swing.JScrollBar.HORIZONTAL)
				inc = v2.horizontalUnits(v2.asComponent().getBounds().width);
			else inc = v2.verticalUnits(v2.asComponent().getBounds().height);
		}
		
		sb.setBlockIncrement(inc);
	} //setBlockIncrement()
	
	/**
	 * @see LayoutManager#minimumLayoutSize(Container)
	 */
	public Dimension minimumLayoutSize(Container parent)
	{
		// With zero minimum and preferred sizes, the pane's size has to come from its own
		// container.
		return new Dimension(0, 0);
	} //minimumLayoutSize()
	
	/**
	 * @see LayoutManager#preferredLayoutSize(Container)
	 */
	public Dimension preferredLayoutSize(Container parent)
	{
		return new Dimension(0, 0);
	} //preferredLayoutSize()
	
	/**
	 * @see LayoutManager#removeLayoutComponent(Component)
	 */
	public void removeLayoutComponent(Component comp)
	{
		// Components are matched by identity, and only the first matching slot is cleared. A
		// component that is not in any slot is ignored.
		if (m_northWestView == comp)
			m_northWestView = null;
		else if (m_southWestView == comp)
			m_southWestView = null;
		else if (m_northEastView == comp)
			m_northEastView = null;
		else if (m_southEastView == comp)
			m_southEastView = null;
		else if (m_southView == comp)
			m_southView = null;
		else if (m_eastView == comp)
			m_eastView = null;
		else if (m_northView == comp)
			m_northView = null;
		else if (m_westView == comp)
			m_westView = null;
		else if (m_mainView == comp)
			m_mainView = null;
		else if (m_northVScrollBar == comp)
			m_northVScrollBar = null;
		else if (m_southVScrollBar == comp)
			m_southVScrollBar = null;
		else if (m_mainVScrollBar == comp)
			m_mainVScrollBar = null;
		else if (m_eastHScrollBar == comp)
			m_eastHScrollBar = null;
		else if (m_westHScrollBar == comp)
			m_westHScrollBar = null;
		else if (m_mainHScrollBar == comp)
			m_mainHScrollBar = null;
		else if (m_hSplit == comp)
			m_hSplit = null;
		else if (m_vSplit == comp)
			m_vSplit = null;
	} //removeLayoutComponent()
	
} //class SplitScrollPaneLayout
