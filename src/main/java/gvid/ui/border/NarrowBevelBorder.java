package gvid.ui.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * A lowered one-pixel bevel: shadow on top and left, highlight on bottom and right.
 */
public class NarrowBevelBorder extends AbstractBorder
{
	public Insets getBorderInsets(Component c)
	{
		return new Insets(1, 1, 1, 1);
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		Color bg = c.getBackground();
		g.setColor(bg.darker());
		g.drawLine(x, y, x+width-1, y);
		g.drawLine(x, y, x, y+height-1);
		g.setColor(bg.brighter());
		g.drawLine(x, y+height-1, x+width-1, y+height-1);
		g.drawLine(x+width-1, y, x+width-1, y+height-1);
	}
}
