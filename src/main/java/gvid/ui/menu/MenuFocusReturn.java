package gvid.ui.menu;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleState;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * When a menu element is disarmed, its accessible state goes from ARMED to null. Focus then goes
 * to the nearest ancestor that is an armed menu item or is neither a menu item nor a menu bar.
 */
public class MenuFocusReturn implements PropertyChangeListener {
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("AccessibleState")) {
            if (evt.getOldValue() != null) {
                if (evt.getOldValue() == AccessibleState.ARMED) {
                    if (evt.getNewValue() == null) {
                        // The event source is the element's accessible context; its parent's
                        // child at its index is the element itself. The climb passes unarmed menu
                        // items and menu bars. If no parent is left, the last component reached
                        // gets focus.
                        AccessibleContext ac = (AccessibleContext) evt.getSource();
                        Component p = (Component) ac.getAccessibleParent().getAccessibleContext()
                                .getAccessibleChild(ac.getAccessibleIndexInParent());
                        boolean bContinue = true;
                        while (bContinue) {
                            if (p.getParent() != null) {
                                p = p.getParent();
                                if (p instanceof JMenuItem) {
                                    if (((JMenuItem) p).isArmed()) {
                                        bContinue = false;
                                    }
                                } else if (p instanceof JMenuBar) {
                                    // keep climbing past the menu bar
                                } else {
                                    bContinue = false;
                                }
                            } else {
                                bContinue = false;
                            }
                        }
                        p.requestFocus();
                    }
                }
            }
        }
    }
}
