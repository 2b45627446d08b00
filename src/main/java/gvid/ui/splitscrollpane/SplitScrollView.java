package gvid.ui.splitscrollpane;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.BoundedRangeModel;

/**
 * Interface: SplitScrollView
 */
public interface SplitScrollView 
{
	/**
	 * Casts the current instance to a java.awt.Component
	 * 
	 * @return Component: The current instance as a java.awt.Component
	 * 
	 * @see java.awt.Component
	 */
	public Component asComponent();
	
	/**
	 * @see SplitScrollModel#removeView(SplitScrollView)
	 */
	public void clearModel();
	
	/**
	 * Copies the data model and scroll position from the specified view
	 * 
	 * @param from SplitScrollView: The view instance to copy the settings from.
	 */
	public void copySettingsFrom(SplitScrollView from);
		
	/**
	 * Creates a new copy of the current view with the same settings and data model
	 * 
	 * @return SplitScrollView: The new copy of the view
	 */
	public SplitScrollView createCopy();
	
	/**
	 * @see java.awt.Component#doLayout()
	 */
	public void doLayout();
	
	/**
	 * Gets the horizontal scroll model used by this view
	 * 
	 * @return BoundedRangeModel: The horizontal scroll model 
	 * 
	 * @see javax.swing.BoundedRangeModel
	 */
	public BoundedRangeModel getHorizontalScrollModel();

	/**
	 * Gets a reference to the underlying data model
	 * 
	 * @return SplitScrollModel: The underlying data model
	 * 
	 * @see SplitScrollModel
	 */
	public SplitScrollModel getModel();
	
	/**
	 * Gets the vertical scroll model used by this view
	 * 
	 * @return BoundedRangeModel: The vertical scroll model 
	 * 
	 * @see javax.swing.BoundedRangeModel
	 */
	public BoundedRangeModel getVerticalScrollModel();
	
	/**
	 * Gets the bounds of the view
	 * 
	 * @return Rectangle: The bounds of the view
	 */
	public Rectangle getViewBounds();
	
	/**
	 * Calculates the number of horizontal units required for the specified pixel width and
	 * returns it.
	 * 
	 * @param pixelValue int: The number of horizontal pixels
	 * 
	 * @return int: The number of horizontal units
	 */
	public int horizontalUnits(int pixelValue);
	
	/**
	 * @see java.awt.Component#invalidate()
	 */
	public void invalidate();
	
	/**
	 * Gets the isActive state of the view
	 * 
	 * @return boolean: The isActive state of the view
	 */
	public boolean isActive();
	
	/**
	 * @see javax.swing.JComponent#repaint()
	 */
	public void repaint();
	
	/**
	 * Sets the isActive state of the view
	 * 
	 * @param bActive boolean: The isActive state of the view
	 */
	public void setActive(boolean bActive);
	
	/**
	 * Sets the data model used by the view instance
	 * 
	 * @param model SplitScrollModel: The data model to use for painting the view
	 * 
	 * @see SplitScrollModel
	 */
	public void setModel(SplitScrollModel model);
	
	/**
	 * Sets the horizontal scroll model. All views that share the scroll model 
	 * are scrolled in sync.
	 * 
	 * @param view SplitScrollView: The view containing the scroll model to use
	 */
	public void shareHorizontalScrollModel(SplitScrollView view);
	
	/**
	 * Sets the vertical scroll model. All views that share the scroll model 
	 * are scrolled in sync.
	 * 
	 * @param view SplitScrollView: The view containing the scroll model to use
	 */
	public void shareVerticalScrollModel(SplitScrollView view);

	/**
	 * Calculates the number of vertical units required for the specified pixel height and
	 * returns it.
	 * 
	 * @param pixelValue int: The number of vertical pixels
	 * 
	 * @return int: The number of vertical units
	 */
	public int verticalUnits(int pixelValue);

}; //public interface SplitScrollView
