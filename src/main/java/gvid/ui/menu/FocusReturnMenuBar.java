/*
 * Menu bar that listens to its own children and prints each add and remove event to standard
 * error; it adds no other behaviour.
 */
package gvid.ui.menu;

import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import javax.swing.JMenuBar;

public class FocusReturnMenuBar
    extends JMenuBar implements ContainerListener {

    public FocusReturnMenuBar() {
        addContainerListener(this);
    }

    public void componentAdded(ContainerEvent e) {
        System.err.println(e);
    }

    public void componentRemoved(ContainerEvent e) {
        System.err.println(e);
    }
}
