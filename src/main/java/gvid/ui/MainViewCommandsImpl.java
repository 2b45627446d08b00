package gvid.ui;

import gvid.command.ViewCommands;

public class MainViewCommandsImpl implements ViewCommands
{
	MainFrame m_mainFrame = null;

	public MainViewCommandsImpl(MainFrame frm)
	{
        m_mainFrame = frm;
	}


	public void executeCommand(int cmd) 
	{
		// Codes 0 to 2 toggle a window, and any other code is ignored.
		switch(cmd) 
		{
			case 0: toggleProjectView(); break;
			case 1: toggleMessageView(); break;
			case 2: toggleGViDMonitor(); break;
		}
	}
		
	public int getCommandGroup() 
	{
		return 2;
	}


	public boolean isAvailable(int cmd) 
	{
		boolean rc = false;
	
		// every command is reported as available
		rc = true;
		return rc;
	}
	
	public void toggleGViDMonitor() 
	{
		// Each toggle flips the current visibility of its window.
		m_mainFrame.showGViDMonitor(!m_mainFrame.isGViDMonitorShowing());
	}

	public void toggleMessageView()
	{
		m_mainFrame.showMessageWindow(!m_mainFrame.isMessageWindowShowing());
	}

	public void toggleProjectView()
	{
		m_mainFrame.showProjectWindow(!m_mainFrame.isProjectWindowShowing());
	}

}
