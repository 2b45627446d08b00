/*
 * Draws a raised one-pixel edge above and below a component in tints of its background, reserving
 * only those two rows.
 */
package gvid.ui.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * A raised one-pixel bevel on the top and bottom sides only.
 */
public class HalfNarrowBevelBorder extends AbstractBorder
{
	public Insets getBorderInsets(Component c)
	{
		return new Insets(1, 0, 1, 0);
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		Color bg = c.getBackground();
		g.setColor(bg.brighter());
		g.drawLine(x, y, x+width-1, y);
		// The darker bottom under the brighter top makes it look raised.
		g.setColor(bg.darker());
		g.drawLine(x, y+height-1, x+width-1, y+height-1);
	}
}
