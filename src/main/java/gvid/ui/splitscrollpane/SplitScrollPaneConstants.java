package gvid.ui.splitscrollpane;

/**
* Comprehensive list of constants used by the SplitScrollPane and related classes.
*/
public interface SplitScrollPaneConstants
	{
	/**
	* Key for the north-west view
	*/
	static final String NW_VIEW = "NWView";
	
	/**
	* Key for the north-east view
	*/
	static final String NE_VIEW = "NEView";
	
	/**
	* Key for the south-west view
	*/
	static final String SW_VIEW = "SWView";
	
	/**
	* Key for the south-east view
	*/
	static final String SE_VIEW = "SEView";
	
	/**
	* Key for the north view
	*/
	static final String N_VIEW = "NView";
	
	/**
	* Key for the south view
	*/
	static final String S_VIEW = "SView";
	
	/**
	* Key for the east view
	*/
	static final String E_VIEW = "EView";
	
	/**
	* Key for the west view
	*/
	static final String W_VIEW = "WView";
	
	/**
	* Key for the main view
	*/
	static final String MAIN_VIEW = "MainView";
	
	/**
	* Key for the vertical scrollbar of the north panel
	*/
	static final String N_VSCROLLBAR = "NVScrollbar";
	
	/**
	* Key for the vertical scrollbar of the south panel
	*/
	static final String S_VSCROLLBAR = "SVScrollbar";
	
	/**
	* Key for the vertical scrollbar of the main panel
	*/
	static final String MAIN_VSCROLLBAR = "MainVScrollbar";
	
	/**
	* Key for the horizontal scrollbar of the east panel
	*/
	static final String E_HSCROLLBAR = "EHScrollbar";
	
	/**
	* Key for the horizontal scrollbar of the west panel
	*/
	static final String W_HSCROLLBAR = "WHScrollbar";
	
	/**
	* Key for the horizontal scrollbar of the main panel
	*/
	static final String MAIN_HSCROLLBAR = "MainHScrollbar";
	
	/**
	* Key for vertical split control
	*/
	static final String VSPLIT = "VSplit";
	
	/**
	* Key for horizontal split control
	*/
	static final String HSPLIT = "HSplit";
	}
