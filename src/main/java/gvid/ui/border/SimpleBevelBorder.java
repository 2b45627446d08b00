package gvid.ui.border;

import javax.swing.border.BevelBorder;

/**
 * A plain lowered two-pixel bevel, as around the desktop.
 */
public class SimpleBevelBorder extends BevelBorder
{
	public SimpleBevelBorder()
	{
		super(LOWERED);
	}
}
