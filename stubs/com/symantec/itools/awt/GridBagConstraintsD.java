package com.symantec.itools.awt;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Stand-in for the visual builder library's constraints class: plain
 * GridBagConstraints built by the 11-argument constructor that the panels call.
 */
public class GridBagConstraintsD extends GridBagConstraints
{
	public GridBagConstraintsD(int gridx, int gridy, int gridwidth, int gridheight,
		double weightx, double weighty, int anchor, int fill, Insets insets,
		int ipadx, int ipady)
	{
		super(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill,
			insets, ipadx, ipady);
	}
}
