package gvid.ui.splitscrollpane;

/** Listener interface for notification of active pane changes posted by
* the component.
*/
public interface SplitScrollListener
	{
	/** Called when the active pane of the split scroll pane changes
	*/
	void activePaneChanged();
	}
