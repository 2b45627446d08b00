package gvid.ui.status;

import gvid.ui.border.NarrowBevelBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**  Displays application status in a panel.
 */
public class StatusPanel
	extends JPanel
    implements StatusListener
{
    /** Currently displaying status */
    private StatusSource m_status;

    /** Label producing live status message */
    private JLabel m_statusLabel;

    /** Panel holding custom status gadgets */
    private JPanel m_customStatus;

    /** Default status */
    private DefaultStatus m_defaultStatus;

    /**
     *  Create new status panel.
     */
    public StatusPanel()
    {
    	// The label is added once here and again at line 83 with a layout constraint; adding a
    	// component that is already in this container moves it rather than adding a second copy.
    	super();
        m_status = null;
        m_statusLabel = new JLabel("Ready");
        m_customStatus = new JPanel();
    	m_defaultStatus = new DefaultStatus();

        m_statusLabel.setForeground(Color.black);
        m_statusLabel.setText("Ready");
        m_customStatus.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 0));

        add(m_statusLabel);
        setBorder(new EmptyBorder(2, 1, 0, 0));
        setLayout(new BorderLayout());
        add(m_statusLabel, BorderLayout.WEST);
        add(m_customStatus, BorderLayout.EAST);
        // m_status is still null here, so nothing is unbuilt. The default source has zero fields,
        // so only the message label is shown, and this panel is registered as its listener.
        setStatusSource(m_defaultStatus);
    }

    /**
     *  Build status user interface.
     */
    private void buildStatus()
    {
        // Builds one bordered cell per status index, each holding a single label.
        // statusChanged(int, String, boolean) relies on this: cell idx is component idx of
        // m_customStatus, and its label is child 0.
        if (m_status != null) {
            m_statusLabel.setText(m_status.getStatusMsg());
            for (int x = 0 ; x < m_status.getStatusCount() ; x++) {
            	JPanel panel = new JPanel();
            	panel.setBorder(new NarrowBevelBorder());
            	panel.setLayout(new FlowLayout(FlowLayout.CENTER,0,0));

            	JLabel label = new JLabel(m_status.getStatusString(x));
            	label.setHorizontalAlignment(SwingConstants.CENTER);
            	if (m_status.isStatusActive(x)) {
                	label.setForeground(Color.black);
            	} else {
                	label.setForeground(Color.gray);
            	}
            	panel.add(label);
                m_customStatus.add(panel);
            }
        }
        doLayout();
    }

    /**
     *  Gets the current status source.
     *
     *  @return The StatusSource currently being displayed.
     */
    public StatusSource getStatusSource()
    {
        return m_status;
    }

    /**
     *  Sets the current status source.
     *
     *  @param src New status source.
     */
    public void setStatusSource(StatusSource src)
    {
        // Detaches from the old source first so it stops calling back into this panel, and removes
        // its cells before the new cells are added.
        if (m_status != null) {
            m_status.removeStatusListener(this);
            unbuildStatus();
        }

        // A null source falls back to the default, so m_status is never null once this method has
        // run.
        if (src == null) {
            src = m_defaultStatus;
        }

        m_status = src;

        if (m_status != null) {
            // The cells are built before the listener is added, so a callback from the new source
            // finds its cells already in place.
            buildStatus();
            m_status.addStatusListener(this);
        }
    }

    /**
     *  Fired when the entire status changes.  This fires an
     *  unbuild and a build.
     */
    public void statusChanged()
    {
        // Unbuild first; buildStatus only appends cells, so rebuilding without it would duplicate
        // every field.
        unbuildStatus();
        buildStatus();
        doLayout();
    }

    /**
     *  Fired when a single status field has changed.
     *  The changed label is redrawn.
     *
     *  @param idx Index of status that changed.
     *  @param str New string for status.
     */
    public void statusChanged(int idx, String str, boolean active)
    {
    	// idx must be less than the number of cells built from the current source, or getComponent
    	// throws ArrayIndexOutOfBoundsException.
    	Container cell = (Container)m_customStatus.getComponent(idx);
        Component l = cell.getComponent(0);
        if (l instanceof JLabel) {
        	((JLabel)l).setText(str);
        }
        // Same colours as buildStatus: black for active, gray for inactive.
        if (active) {
        	l.setForeground(Color.black);
        } else {
        	l.setForeground(Color.gray);
        }
    	validate();
    }
    /**
     *  Fired when the status message changes.
     */
    public void statusMessageChanged()
    {
        if (m_status != null) {
            m_statusLabel.setText(m_status.getStatusMsg());
        }
        validate();
    }

    /**
     *  Remove and clean up the status user interface.
     */
    private void unbuildStatus()
    {
        // buildStatus later replaces this text with the source's message.
        m_statusLabel.setText("Ready");
        m_customStatus.removeAll();
        doLayout();
    }

    //=======================================================

    private class DefaultStatus
        implements StatusSource
    {
        /**
         * Fallback source with no status fields and only a message.
         */
        Vector m_listeners;
        String m_message;

        DefaultStatus()
        {
            m_listeners = new Vector();
            m_message = "Ready";
        }

        public void addStatusListener(StatusListener l)
        {
            m_listeners.addElement(l);
        }

        public int getStatusCount()
        {
            return 0;
        }

        public String getStatusMsg()
        {
            return m_message;
        }

        /**
         * Never called by buildStatus, because getStatusCount is 0.
         */
        public String getStatusString(int idx)
        {
            return "";
        }

        public boolean isStatusActive(int idx)
        {
        	return false;
        }

        public void removeStatusListener(StatusListener l)
        {
            m_listeners.removeElement(l);
        }

        public void setStatusMsg(String msg)
        {
            // An empty message is stored as a single space, so "" after " " counts as no change
            // and fires nothing. A null msg throws NullPointerException here.
            if (msg.length() == 0) {
                msg = " ";
            }

            // Listeners are notified only when the stored text actually changes.
            if (!msg.equals(m_message)) {
                m_message = msg;

                Enumeration e = m_listeners.elements();
                while (e.hasMoreElements()) {
                    StatusListener l = (StatusListener)e.nextElement();
                    l.statusMessageChanged();
                }
            }
        }
    }
}
