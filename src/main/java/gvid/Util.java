/*
 * Attaches a listener to a component and all its descendants, and keeps it attached as the tree
 * changes. Each recursive add registers the listener on a component and, on every container it
 * reaches, a ContainerListener whose componentAdded repeats the add for new children and whose
 * componentRemoved runs the matching removal. One ContainerListener instance is shared across the
 * whole tree, so removal detaches the same object. Drop targets made for containers are kept in a
 * static table so the destroy pass can find them again; key listener recursion does not descend
 * into a JMenuBar.
 */
package gvid;

import gvid.ui.menu.MenuFocusReturn;

import java.awt.Component;
import java.awt.Container;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

/**
 * Utility methods
 *
 */
public abstract class Util {

	// focus and key listener methods
	public static void recurseAddFocusListener(Component c, FocusListener kl) {
		// Passing null makes the private overload create the shared container listener on this
		// outermost call.
		recurseAddFocusListener(c, kl, null);
	}
  
	private static void recurseAddFocusListener(Component c, FocusListener kl, ContainerListener cl) {
		if (cl==null) {
			// Created only once per public call; recursive calls receive it, so every container in
			// the tree holds the same instance that componentRemoved later passes back as this.
			cl = new RecurseFocusContainerListener(kl);
		}

		c.addFocusListener(kl);
		if (c instanceof Container) {
			Container container = (Container)c;
		    container.addContainerListener(cl);
			Component [] children = container.getComponents();
			for (int i = 0; i < children.length; ++i) {
		    	recurseAddFocusListener(children[i], kl, cl);
			}
		}
	}
  
	public static void recurseAddKeyListener(Component c, KeyListener kl) {
		recurseAddKeyListener(c, kl, null);
	}
  
	private static void recurseAddKeyListener(Component c, KeyListener kl, ContainerListener cl) {
		if (cl==null) {
			cl = new RecurseKeyContainerListener(kl);
		}

		c.addKeyListener(kl);
		//we're done if this is a menubar
		if ((c instanceof Container) && !(c instanceof JMenuBar)) {
			Container container = (Container)c;
			container.addContainerListener(cl);
			Component [] children = container.getComponents();
			for (int i = 0; i < children.length; ++i) {
				recurseAddKeyListener(children[i], kl, cl);
			}
		}
	}
  
	// drag n drop methods
	public static void recurseCreateDropTarget(Container c, DropTargetListener l1, ContainerListener l2) {
        // Unlike the focus and key versions, the caller supplies the container listener. A put
        // replaces any DropTarget stored earlier for the same container. Children that implement
        // DropTargetListener are skipped along with their whole subtree.
        m_dropTargets.put(c, new DropTarget(c, l1));
		c.addContainerListener(l2);
		Component [] children = c.getComponents();
		for (int i = 0; i < children.length; ++i) {
			if (children[i] instanceof Container && 
				!(children[i] instanceof DropTargetListener)) {
				recurseCreateDropTarget((Container)children[i], l1, l2);
			}
		}
	}
  
	public static void recurseDestroyDropTarget(Container c, DropTargetListener l1, ContainerListener l2) {
        c.removeContainerListener(l2);
        // Removing from the table yields the DropTarget made by recurseCreateDropTarget, or null
        // for a container that was never registered.
        DropTarget dt = (DropTarget)m_dropTargets.remove(c);
        if (dt!=null) {
            dt.removeDropTargetListener(l1);
        }

        Component [] children = c.getComponents();
        for (int i = 0; i < children.length; ++i) {
            if (children[i] instanceof Container && 
            	!(children[i] instanceof DropTargetListener)) {
                recurseDestroyDropTarget((Container)children[i], l1, l2);
            }
        }
	}
  
	private static void recurseRemoveFocusListener(Component c, FocusListener kl, ContainerListener cl) {
		// Mirrors recurseAddFocusListener; cl must be the instance added on the way down, since
		// removeContainerListener matches that object.
		c.removeFocusListener(kl);
		if (c instanceof Container) {
			Container container = (Container)c;
			container.removeContainerListener(cl);
			Component [] children = container.getComponents();
			for (int i = 0; i < children.length; ++i) {
				recurseRemoveFocusListener(children[i], kl, cl);
			}
		}
	}
    
	private static void recurseRemoveKeyListener(Component c, KeyListener kl, ContainerListener cl) {
		c.removeKeyListener(kl);
		//we're done if this is a menubar
		if ((c instanceof Container) && !(c instanceof JMenuBar)) {
			Container container = (Container)c;
			container.removeContainerListener(cl);

			Component [] children = container.getComponents();
			for (int i = 0; i < children.length; ++i) {
		    	recurseRemoveKeyListener(children[i], kl, cl);
			}
		}
	}
  
	private static void removeFocusMenu(JComponent c, MenuFocusReturn kl, ContainerListener cl) {
		// The MenuFocusReturn was attached to the accessible context, not the component itself, so
		// it is removed from there.
		c.getAccessibleContext().removePropertyChangeListener(kl);
		if (c instanceof Container) {
			c.removeContainerListener(cl);
         	Component [] children = c.getComponents();
			for (int i = 0; i < children.length; ++i) {
		   		removeFocusMenu((JComponent)children[i], kl, cl);
        	}
    	}
	}
  
  private static void returnFocusMenu(JComponent c, MenuFocusReturn kl, ContainerListener cl) {
      if (cl==null) {
      	cl = new MenuFocusContainerListener(kl);
      }

      // Listens for property changes on each component's accessible context rather than for focus
      // events; every child is cast to JComponent while descending.
      c.getAccessibleContext().addPropertyChangeListener(kl);
      if (c instanceof Container) {
      	c.addContainerListener(cl);
        Component [] children = c.getComponents();
        for (int i = 0; i < children.length; ++i) {
      		returnFocusMenu((JComponent)children[i], kl, cl);
      	}
      }
  }
  
  
  public static void returnMenuFocus(JMenuBar c) {
    // Each call attaches a new MenuFocusReturn; it is detached only when a component leaves a
    // watched container, through MenuFocusContainerListener.
    returnFocusMenu(c, new MenuFocusReturn(), null);
  }
	
	
	/**
	 * Skips a JMenuBar child entirely, neither adding nor removing the key listener on it or its
	 * descendants.
	 */
	public static class RecurseKeyContainerListener implements ContainerListener {
		KeyListener m_l = null;

		public RecurseKeyContainerListener(KeyListener l) {
			m_l = l;
		}

		public void componentAdded(ContainerEvent e) {
			//don't bother if this is a menubar
			if (!(e.getChild() instanceof JMenuBar)) {
				recurseAddKeyListener(e.getChild(), m_l, this);
			}
		}

		public void componentRemoved(ContainerEvent e) {
			//don't bother if this is a menubar
			if (!(e.getChild() instanceof JMenuBar)) {
				recurseRemoveKeyListener(e.getChild(), m_l, this);
			}
		}
	}
  
	/**
	 * Re-runs the focus walk on every added or removed child, with no menu bar exception.
	 */
	public static class RecurseFocusContainerListener implements ContainerListener {
        FocusListener m_l = null;

        public RecurseFocusContainerListener(FocusListener l) {
            m_l = l;
        }

        public void componentAdded(ContainerEvent e) {
            recurseAddFocusListener(e.getChild(), m_l, this);
        }

        public void componentRemoved(ContainerEvent e) {
            recurseRemoveFocusListener(e.getChild(), m_l, this);
        }

    }
	
	/**
	 * Passes itself as the container listener when recursing, so newly added containers are
	 * watched by the same instance; it acts only on containers that are not DropTargetListeners,
	 * matching the skip in the recursive walk.
	 */
	public static class RecurseDropTargetComponentListener implements ContainerListener {
		DropTargetListener m_root = null;

		public RecurseDropTargetComponentListener(DropTargetListener root) {
			m_root = root;
		}

		public void componentAdded(ContainerEvent e) {
			Component c = e.getChild();
			if (c instanceof Container && !(c instanceof DropTargetListener)) {
				recurseCreateDropTarget((Container)c, m_root, this);
			}
		}

		public void componentRemoved(ContainerEvent e) {
			Component c = e.getChild();
			if (c instanceof Container && !(c instanceof DropTargetListener)) {
				recurseDestroyDropTarget((Container)c, m_root, this);
			}
		}
	}
	
	public static class MenuFocusContainerListener implements ContainerListener {
		MenuFocusReturn m_l = null;

		public MenuFocusContainerListener(MenuFocusReturn l) {
			m_l = l;
		}

		public void componentAdded(ContainerEvent e) {
			returnFocusMenu((JComponent)e.getChild(), m_l, this);
		}

		public void componentRemoved(ContainerEvent e) {
			removeFocusMenu((JComponent)e.getChild(), m_l, this);
		}
	}
  
  /**
   * Maps each container to the DropTarget created for it, so recurseDestroyDropTarget can detach
   * the listener from that same target.
   */
  private static Hashtable m_dropTargets = new Hashtable();
  
}
