package gvid.ui;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;

import javax.swing.DefaultFocusManager;
import javax.swing.FocusManager;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

/**
 * ViD requires special rules for focus traversal when
 * internal frames are in focus. This class implements 
 * custom focus management policies based on the following
 * rules:
 * 1. If the invoker is not contained in the MDI root window it is
 *    delegated to the Default Focus Manager.
 * 2. Pressing Ctrl takes a snapshot of all internal frames.
 * 3. Tab cycles the focus forward through the internal frames,
 *    Shift-Tab cycles backwards.
 * 4. Releasing Ctrl, or pressing any key but Tab and Shift, discards the
 *    snapshot; a Tab without Ctrl keeps none.
 */
public class ViDFocusManager extends FocusManager
{
    // Fields
    private FocusManager m_defaultManager = new DefaultFocusManager();
    private Component m_mdiRoot = null;
    private JDesktopPane m_desktop = null;
    private int m_index = 0;
    /**
     * Null means no frame snapshot is held. Index 0 is the frame that was frontmost when the
     * snapshot was taken.
     */
    private JInternalFrame[] m_frames = null;

    ///////////////////////////////////////////////////////////
    // Construction
    public ViDFocusManager(Component mdiRoot, JDesktopPane desktop)
    {
        m_mdiRoot = mdiRoot;
        m_desktop = desktop;
    }

    ///////////////////////////////////////////////////////////
    // Behavior

    /**
     * If the Component that issued the call is contained in the same
     * window as m_mdiRoot, then we internally change rotate the
     * next internal frame to the front by making a cyclic rotation
     * of the document.
     * 
     * Otherwise the behavior is delegated to the default behavior.
     */
    public void focusNextComponent(Component aComponent)
    {
        if(SwingUtilities.getRoot(aComponent) != m_mdiRoot)
            m_defaultManager.focusNextComponent(aComponent);
        else
        {
            // With no Ctrl snapshot, one is taken here.
            if(m_frames == null)
            {
                m_frames = m_desktop.getAllFrames();
                m_index = 0;
            }
            if(m_frames.length == 0)
                return;
            // The frame brought forward last time is first put back at its original z-order slot.
            // For example, with frames A, B, C, moving B back to slot 1 returns A to the front
            // before C is raised.
            if(m_index != 0)
            {
                m_desktop.remove(m_frames[m_index]);
                m_desktop.add(m_frames[m_index], m_index);   
            }
            
            m_index = (m_index + 1) % m_frames.length;
            
            // Index 0 is already at the front once the previous frame is restored, so only other
            // frames are moved to slot 0.
            if(m_index != 0)
            {
                m_desktop.remove(m_frames[m_index]);
                m_desktop.add(m_frames[m_index], 0);
            }
            // Set the focus on the next InternalFrame.
            try
            {
                m_frames[m_index].setSelected(true);
            }
            catch (PropertyVetoException e)
            {
                System.err.println(e);
            }
        }
    }

    /**
     * If the Component that issued the call is contained in the same
     * window as m_mdiRoot, then we internally change rotate the
     * previous internal frame to the front by making a cyclic rotation
     * of the document.
     * 
     * Otherwise the behavior is delegated to the default behavior.
     */
    public void focusPreviousComponent(Component aComponent)
    {
        if(SwingUtilities.getRoot(aComponent) != m_mdiRoot)
            m_defaultManager.focusPreviousComponent(aComponent);
        else
        {
            if(m_frames == null)
            {
                m_frames = m_desktop.getAllFrames();
                m_index = 0;
            }
            if(m_frames.length == 0)
                return;
            if(m_index != 0)
            {
                m_desktop.remove(m_frames[m_index]);
                m_desktop.add(m_frames[m_index], m_index);
            }

            // Adding the length before the modulo keeps the result non-negative. For example, with
            // 3 frames, 0 becomes 2.
            m_index = (m_index + m_frames.length - 1) % m_frames.length;
            System.err.println("Previous Index: " + m_index);

            if(m_index != 0)
            {
                m_desktop.remove(m_frames[m_index]);
                m_desktop.add(m_frames[m_index], 0);
            }

            try
            {
                m_frames[m_index].setSelected(true);
            }
            catch (PropertyVetoException e)
            {
                System.err.println(e);
            }
        }
    }

    public void processKeyEvent(Component focusedComponent, KeyEvent anEvent)
    {
        JComponent jcomp = null;
        if(focusedComponent instanceof JComponent)
            jcomp = (JComponent) focusedComponent;
        
        if(SwingUtilities.getRoot(focusedComponent) != m_mdiRoot)
            m_defaultManager.processKeyEvent(focusedComponent, anEvent);
        else if(anEvent.getID() == KeyEvent.KEY_PRESSED)
        {
            // Pressing Ctrl starts a new cycle from the current front frame.
            if(anEvent.getKeyCode() == KeyEvent.VK_CONTROL)
            {
                m_frames = m_desktop.getAllFrames();
                m_index = 0;
                anEvent.consume();
            }
            else if(anEvent.getKeyCode() == KeyEvent.VK_TAB)
            {
                // Components that manage focus themselves keep Tab for their own use.
                if(!(jcomp != null && jcomp.isManagingFocus()))
                {
                    if((anEvent.getModifiers() & KeyEvent.SHIFT_MASK) != 0)
                        focusPreviousComponent(focusedComponent);
                    else
                        focusNextComponent(focusedComponent);

                    // Without Ctrl held, no release will end the cycle, so the snapshot ends here.
                    if((anEvent.getModifiers() & KeyEvent.CTRL_MASK) == 0)
                        m_frames = null;
                    anEvent.consume();
                }
            }
            // Shift, pressed to step backwards, keeps the cycle.
            else if(anEvent.getKeyCode() != KeyEvent.VK_SHIFT)
                m_frames = null;
        }
        else if(anEvent.getID() == KeyEvent.KEY_RELEASED)
        {
            if(anEvent.getKeyCode() == KeyEvent.VK_CONTROL)
            {
                m_frames = null;
                anEvent.consume();
            }
        }
    }
}
