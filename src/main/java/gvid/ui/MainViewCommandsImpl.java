/*
 * Turns view command codes into toggles of the main frame's project window, message window and
 * monitor, each showing the window if hidden and hiding it if shown.
 */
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
		// Each command toggles a window, and any other code is ignored.
		switch(cmd) 
		{
			case TOGGLEPROJECTVIEW: toggleProjectView(); break;
			case TOGGLEMESSAGEVIEW: toggleMessageView(); break;
			case TOGGLEGVIDMONITOR: toggleGViDMonitor(); break;
		}
	}
		
	public int getCommandGroup() 
	{
		return VIEWGROUP;
	}


	public boolean isAvailable(int cmd) 
	{
		// every command is reported as available
		return true;
	}
	
	public void toggleGViDMonitor() 
	{
		// Reads the current state and sets its opposite, so two calls return to the start.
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
