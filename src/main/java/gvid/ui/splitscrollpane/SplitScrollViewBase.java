package gvid.ui.splitscrollpane;

import java.awt.Rectangle;

import javax.swing.BoundedRangeModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Class: SplitScrollViewBase
 */
public class SplitScrollViewBase extends javax.swing.JComponent implements SplitScrollView
{
	/** The current data model */
	private SplitScrollModel m_model = null;
	/** The current horizontal scroll model */
	private BoundedRangeModel m_hScrollModel = new SplitScrollViewBase.ScrollModel(this, javax.swing.SwingConstants.HORIZONTAL);
	/** The current vertical scroll model */
	private BoundedRangeModel m_vScrollModel = new SplitScrollViewBase.ScrollModel(this, javax.swing.SwingConstants.VERTICAL);
	/** The isActive state */
	private boolean m_bActive = false;
	
	/**
	 * Constructor
	 * 
	 * Sets the default background color to white and sets the opaque property to true
	 */
	public SplitScrollViewBase()
	{
		super();
		setBackground(java.awt.Color.white);
		setOpaque(true);
	} //SplitScrollViewBase()
	
	/**
	 * Casts the current instance to a java.awt.Component
	 * 
	 * @return Component: The current instance as a java.awt.Component
	 * 
	 * @see java.awt.Component
	 */
	public java.awt.Component asComponent()
	{
		return this;
	} //asComponent()
	
	/**
	 * @see SplitScrollModel#removeView(SplitScrollView)
	 */
	public void clearModel()
	{
		// The view is removed from the model's view list before the reference is dropped. Without
		// a model this is a no-op.
		if (m_model != null)
		{
			m_model.removeView(this);
			m_model = null;
		}
	} //clearModel()
	
	/**
	 * Copies the data model and scroll position from the specified view
	 * 
	 * @param from SplitScrollView: The view instance to copy the settings from.
	 */
	public void copySettingsFrom(SplitScrollView from)
	{
		// Copying from itself is skipped. When the source is not a SplitScrollViewBase, only the
		// scroll positions are copied. The data model comes first, since it bounds the positions.
		if (from != this)
		{
			if (from instanceof SplitScrollViewBase)
				setModel(((SplitScrollViewBase)from).m_model);
			m_hScrollModel.setValue(from.getHorizontalScrollModel().getValue());
			m_vScrollModel.setValue(from.getVerticalScrollModel().getValue());
		}
	} //copySettingsFrom()
		
	/**
	 * Creates a new copy of the current view with the same settings and data model
	 * 
	 * @return SplitScrollView: The new copy of the view
	 */
	public SplitScrollView createCopy()
	{
		// The copy is always a plain SplitScrollViewBase, whatever the runtime class of this view.
		SplitScrollView rc = new SplitScrollViewBase();
		rc.copySettingsFrom(this);
		return rc;
	} //createCopy()
	
	/**
	 * Gets the extend of the vertical or horizontal scroll bar
	 * 
	 * @param alignment int: One of <i>javax.swing.SwingConstants.HORIZONTAL</i> for of 
	 * 							<i>javax.swing.SwingConstants.VERTICAL</i> to get the horizontal or 
	 *							the vertical scroll bar extent, respectively.
	 * 
	 * @return int: The extend of the scroll bar.
	 */
	protected int getExtent(int alignment)
	{
		// The extent is the unit count for the current view size minus one. If horizontalUnits
		// returns 20 for the width, the extent is 19. With the base units of 1 it is 0.
		int rc = 1;
		if (alignment == javax.swing.SwingConstants.HORIZONTAL)
			rc = horizontalUnits(getViewBounds().width) - 1;
		else rc = verticalUnits(getViewBounds().height) - 1;
		
		return rc;
	} //getExtent()
	
	/**
	 * Gets the horizontal scroll model used by this view
	 * 
	 * @return BoundedRangeModel: The horizontal scroll model 
	 * 
	 * @see javax.swing.BoundedRangeModel
	 */
	public BoundedRangeModel getHorizontalScrollModel()
	{
		return m_hScrollModel;
	} //getHorizontalScrollModel()
	
	/**
	 * Gets a reference to the underlying data model
	 * 
	 * @return SplitScrollModel: The underlying data model
	 * 
	 * @see SplitScrollModel
	 */
	public SplitScrollModel getModel()
	{
		return m_model;
	} //getModel()

	/**
	 * Gets the vertical scroll model used by this view
	 * 
	 * @return BoundedRangeModel: The vertical scroll model 
	 * 
	 * @see javax.swing.BoundedRangeModel
	 */
	public BoundedRangeModel getVerticalScrollModel()
	{
		return m_vScrollModel;
	} //getVerticalScrollModel()
	
	/**
	 * Gets the bounds of the view
	 * 
	 * @return Rectangle: The bounds of the view
	 */
	public Rectangle getViewBounds()
	{
		return getBounds();
	} //getViewBounds()
	
	/**
	 * Calculates the number of horizontal units required for the specified pixel width and
	 * returns it.
	 * 
	 * @param pixelValue int: The number of horizontal pixels
	 * 
	 * @return int: The number of horizontal units
	 */
	public int horizontalUnits(int pixelValue)
	{
		// Returns 1 whatever the pixel value. The scroll extent and the layout's block increment
		// both derive from this.
		return 1;
	} //horizontalUnits
	
	/**
	 * Gets the isActive state of the view
	 * 
	 * @return boolean: The isActive state of the view
	 */
	public boolean isActive()
	{
		return m_bActive;
	} //isActive()
	
	/**
	 * Sets the isActive state of the view
	 * 
	 * @param bActive boolean: The isActive state of the view
	 */
	public void setActive(boolean bActive)
	{
		m_bActive = bActive;
	} //setActive()
	
	/**
	 * Sets the data model used by the view instance
	 * 
	 * @param model SplitScrollModel: The data model to use for painting the view
	 * 
	 * @see SplitScrollModel
	 */
	public void setModel(SplitScrollModel model)
	{
		// Clearing first keeps the view registered with at most one model. Passing null only
		// detaches it.
		clearModel();
		if (model != null)
		{
			model.addView(this);
			m_model = model;
		}
	} //setModel()
	
	/**
	 * Sets the horizontal scroll model. All views that share the scroll model 
	 * are scrolled in sync.
	 * 
	 * @param view SplitScrollView: The view containing the scroll model to use
	 */
	public void shareHorizontalScrollModel(SplitScrollView view)
	{
		// Only the reference is replaced. Listeners added to the previous scroll model do not
		// follow, and later scrolling of this view goes to the shared model.
		m_hScrollModel = view.getHorizontalScrollModel();
	} //shareHorizontalScrollModel()
	
	/**
	 * Sets the vertical scroll model. All views that share the scroll model 
	 * are scrolled in sync.
	 * 
	 * @param view SplitScrollView: The view containing the scroll model to use
	 */
	public void shareVerticalScrollModel(SplitScrollView view)
	{
		m_vScrollModel = view.getVerticalScrollModel();
	} //shareVerticalScrollModel()
	
	/**
	 * Calculates the number of vertical units required for the specified pixel height and
	 * returns it.
	 * 
	 * @param pixelValue int: The number of vertical pixels
	 * 
	 * @return int: The number of vertical units
	 */
	public int verticalUnits(int pixelValue)
	{
		return 1;
	} //verticalUnits()
	
	/**
	 * Only the value is stored. Minimum and maximum come live from the data model and the extent
	 * from the view, so their setters do nothing and no change event fires when they change.
	 */
	private class ScrollModel implements BoundedRangeModel
	{
		int m_alignment = javax.swing.SwingConstants.HORIZONTAL;
		int m_currentValue = 0;
		boolean m_bAdjusting = false;
		protected EventListenerList m_listenerList = new EventListenerList();
		private transient ChangeEvent changeEvent = null;
		private SplitScrollViewBase m_parent = null;
		
		public ScrollModel(SplitScrollViewBase parent, int alignment)
		{
			super();
			m_alignment = alignment;
			m_parent = parent;
		} //ScrollModel
		
		/**
		 * Add a listener to the list that's notified each time a change to the model occurs.
		 * 
		 * @param l ChangeListener. The ChangeListener to add
		 */
		public void addChangeListener(ChangeListener l)
		{
			m_listenerList.add(ChangeListener.class, l);
		} //addChangeListener()

		/**
		 * Runs each ChangeListener's stateChanged method.
		 */
		public void fireStateChanged()
        {
            Object listeners[] = m_listenerList.getListenerList();
            // The listener list stores class and listener pairs, walked from the end. One event is
            // created lazily and reused, since its source never changes.
            for(int i = listeners.length - 2; i >= 0; i -= 2)
            {
                if(listeners[i] == ChangeListener.class)
                {
                    if(changeEvent == null)
                        changeEvent = new ChangeEvent(this);
                    ((ChangeListener)listeners[i + 1]).stateChanged(changeEvent);
                }
            }
        } //fireStateChanged()
		
		/**
		 * Returns the model's extent.
		 */
		public int getExtent()
		{
			// This is recomputed on every call from the view's current bounds.
			return m_parent.getExtent(m_alignment);
		} //getExtent()
		
		/**
		 * Returns the model's maximum.
		 * 
		 * Returns 1 if no underlying data model instance is available.
		 * 
		 * @see BoundedRangeModel#getMaximum()
		 * 
		 */
		public int getMaximum()
		{
			int rc = 1;
			// With no data model the range is 0..1.
			if (SplitScrollViewBase.this.m_model != null)
			{
				if (m_alignment == javax.swing.SwingConstants.HORIZONTAL)
					rc = SplitScrollViewBase.this.m_model.getColumnMaximum();
				else rc = SplitScrollViewBase.this.m_model.getRowMaximum();
			}
			
			return rc;
		} //getMaximum()
		
		/**
		 * Returns the model's minimum.
		 * 
		 * Returns 0 if no underlying data model instance is available.
		 * 
		 * @see BoundedRangeModel#getMinimum()
		 */
		public int getMinimum()
		{
			int rc = 0;
			
			if (SplitScrollViewBase.this.m_model != null)
			{
				if (m_alignment == javax.swing.SwingConstants.HORIZONTAL)
					rc = SplitScrollViewBase.this.m_model.getColumnMinimum();
				else rc = SplitScrollViewBase.this.m_model.getRowMinimum();
			}
			
			return rc;
		} //getMinimum()
		
		/**
		 * Returns the model's current value.
		 * 
		 * @see BoundedRangeModel#getValue()
		 */
		public int getValue()
		{
			return m_currentValue;
		} //getValue()
		
		/**
		 * Returns true if the current value is in the process of
		 * changing as a result of actions being taken by the user.
		 * 
		 * @see BoundedRangeModel#getValueIsAdjusting()
		 */
		public boolean getValueIsAdjusting()
		{
			return m_bAdjusting;
		} //getValueIsAdjusting()
		
		/**
		 * Remove a ChangeListener from the listener list.
		 * 
		 * @param l ChangeListener. The ChangeListener to remove
		 */
		public void removeChangeListener(ChangeListener l)
		{
			 m_listenerList.remove(ChangeListener.class, l);
		} //removeChangeListener()
		
		/**
		 * Does nothing; the extent is computed from the view.
		 * 
		 * @see BoundedRangeModel#setExtent(int)
		 */
		public void setExtent(int n)
		{
		} //setExtent()
		
		/**
		 * Does nothing; the maximum is taken from the data model.
		 * 
		 * @see BoundedRangeModel#setMaximum(int)
		 */
		public void setMaximum(int n)
		{
		} //setMaximum()
		
		/**
		 * Does nothing; the minimum is taken from the data model.
		 * 
		 * @see BoundedRangeModel#setMinimum(int)
		 */
		public void setMinimum(int n)
		{
		} //setMinimum()

		/**
		 * Does nothing; the range is derived from the view and the data model.
		 * 
		 * @see BoundedRangeModel#setRangeProperties(int, int, int, int, boolean)
		 */
		public void setRangeProperties(int value, int extent,
                                            int min, int max,
                                            boolean adjusting)
		{
		} //setRangeProperties()
		
		/**
		 * Sets the model's current value. 
		 * If the <i>newValue</i> is not in the range minimum..maximum, 
		 * then it's coerced to lie in this range.
		 * 
		 * @see BoundedRangeModel#setValue(int)
		 */
		public void setValue(int newValue)
		{
			// The value is clamped into minimum..maximum. With 0..50, -5 becomes 0 and 80 becomes
			// 50. Listeners are notified only when the stored value actually changes.
			if(newValue < getMinimum())
				newValue = getMinimum();
            else if(newValue > getMaximum())
				newValue = getMaximum();
			
			if(m_currentValue != newValue)
			{
				m_currentValue = newValue;
				fireStateChanged();
            }
		} //setValue()
		
		/**
		 * Sets the ValueIsAdjusting property.
		 * 
		 * @see BoundedRangeModel#setValueIsAdjusting(boolean)
		 */
		public void setValueIsAdjusting(boolean b)
		{
			// Only the flag is stored, and no change event is fired.
			m_bAdjusting = b;
		} //setValueIsAdjusting()
		
	} //class ScrollModel
}
