package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Stand-in for the JDK's Windows look-and-feel, which exists on Windows alone.
 * It is Swing's own Metal look-and-feel under this class name, so it installs
 * on any machine, also by name through UIManager.setLookAndFeel(String).
 */
public class WindowsLookAndFeel extends MetalLookAndFeel
{
	public String getName()
	{
		return "Windows";
	}

	public String getID()
	{
		return "Windows";
	}
}
