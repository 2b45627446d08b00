package gvid.ui.splitscrollpane;

/**
* SplitScrollModel defines the interface that data models compatible with a SplitScrollPane must
* implement.
*/
public interface SplitScrollModel
	{
	/**
	* Adds a view of the model.
	* @param sv View to be added.
	*/
	void addView(SplitScrollView sv);
	
	/**
	* Gets the maximum column position.
	* @return Maximum column.
	*/
	int getColumnMaximum();
	
	/**
	* Gets minimum column for this model.
	* @return Minimum column.
	*/
	int getColumnMinimum();
	
	/**
	* Gets maximum row for this model.
	* @return Maximum row.
	*/
	int getRowMaximum();
	
	/**
	* Gets minimum row for this model.
	* @return Minimum row.
	*/
	int getRowMinimum();
	
	/**
	* Removes view of this model.
	* @param sv View to be removed.
	*/
	void removeView(SplitScrollView sv);
	}
