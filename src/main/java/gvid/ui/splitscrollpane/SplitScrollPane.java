/*
 * Shows one content view that the user can split into two or four linked panes by dragging two
 * split controls, with Swing scroll bars bound to the views' scroll models. Only one group of view
 * fields is filled at a time: the main view when unsplit, north/south after a vertical split,
 * east/west after a horizontal split, or four quadrants after both. Dragging a control sends
 * position events that flip it active or inactive, and releasing it calls a split or combine
 * method, which copies or discards views, swaps scroll bars and moves the active flag. Focus
 * events keep the focused view marked active and notify registered listeners, and scroll bar
 * changes re-lay out every view.
 */
package gvid.ui.splitscrollpane;

import gvid.ui.border.NarrowBevelBorder;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
  Implements a highly flexible dual horizontal and
  vertical split pane.
*/
public class SplitScrollPane extends JComponent
    implements
		SplitScrollPaneConstants,
		ActionListener,
		AdjustmentListener,
		FocusListener {

	/**
	 * Listeners called by notifyActivePaneChanged each time focusGained runs.
	 */
	Vector		m_splitListeners = new Vector();


	/**
	 * Places each child by the string name passed to add; the split, combine and setView methods
	 * also ask it with getLayoutComponent which slots are currently filled.
	 */
	protected SplitScrollPaneLayout m_splitScrollLayout =
		new SplitScrollPaneLayout(this);


	/**
	 * Quadrant views, filled only while both splits are in effect and null otherwise.
	 */
	protected SplitScrollView m_northWestView = null;
	protected SplitScrollView m_southWestView = null;
	protected SplitScrollView m_northEastView = null;
	protected SplitScrollView m_southEastView = null;

	/**
	 * North/south hold a vertical split, east/west a horizontal one, and the main view the unsplit
	 * state; fields of groups not in use are null, so every walk over the views checks for null
	 * first.
	 */
	protected SplitScrollView m_southView = null;
	protected SplitScrollView m_eastView = null;
	protected SplitScrollView m_northView = null;
	protected SplitScrollView m_westView = null;
	protected SplitScrollView m_mainView = null;

	/**
	 * The north and south vertical bars are shown only while the pane is split vertically; the
	 * main vertical bar serves the other states.
	 */
	protected JScrollBar m_northVerticalScrollBar =
		new JScrollBar(JScrollBar.VERTICAL);
	protected JScrollBar m_southVerticalScrollBar =
		new JScrollBar(JScrollBar.VERTICAL);
	protected JScrollBar m_mainVerticalScrollBar =
		new JScrollBar(JScrollBar.VERTICAL);

	/**
	 * The east and west horizontal bars are shown only while the pane is split horizontally; the
	 * main horizontal bar serves the other states.
	 */
	protected JScrollBar m_eastHorizontalScrollBar =
		new JScrollBar(JScrollBar.HORIZONTAL);
	protected JScrollBar m_westHorizontalScrollBar =
		new JScrollBar(JScrollBar.HORIZONTAL);
	protected JScrollBar m_mainHorizontalScrollBar =
		new JScrollBar(JScrollBar.HORIZONTAL);

	/**
	 * The HORIZONTAL control splits into east and west panes and the VERTICAL control into north
	 * and south, as actionPerformed shows.
	 */
	protected SplitControl m_hSplit =
		new SplitControl(SwingConstants.HORIZONTAL);
	protected SplitControl m_vSplit =
		new SplitControl(SwingConstants.VERTICAL);

	protected SplitScrollPane m_scrollpane = null;

    public SplitScrollPane() {
        super();
		m_mainView = new SplitScrollViewBase();
		m_mainView.asComponent().addFocusListener(this);
		setBorder(new NarrowBevelBorder());

		// The layout is set before the add calls below because Container.add with a string name
		// hands that name to the current layout manager, which is how each child's slot gets
		// recorded.
		setLayout(m_splitScrollLayout);

		add(HSPLIT, m_hSplit);
		add(VSPLIT, m_vSplit);

		m_mainVerticalScrollBar.addAdjustmentListener(this);
		m_mainHorizontalScrollBar.addAdjustmentListener(this);

		add(MAIN_VSCROLLBAR,
			m_mainVerticalScrollBar);
		add(MAIN_HSCROLLBAR,
			m_mainHorizontalScrollBar);

		// The main bars use the main view's own scroll models, so moving a bar and scrolling the
		// view change the same value.
		m_mainVerticalScrollBar.setModel(
			m_mainView.getVerticalScrollModel());
		m_mainHorizontalScrollBar.setModel(
			m_mainView.getHorizontalScrollModel());

		add(MAIN_VIEW, m_mainView.asComponent());

		m_mainView.setActive(true);

		m_hSplit.addActionListener(this);
		m_vSplit.addActionListener(this);

		// Focus on the pane itself is forwarded to the active view by focusGained.
		addFocusListener(this);

	}

	/**
	 * POSITIONACTION arrives while a split control is dragged, and STATEACTION when the drag
	 * ends. During a drag the control is active only strictly between its inactive and maximum
	 * positions. Released at either end, it merges the panes.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == m_hSplit) {
			switch (e.getID()) {
			case SplitControl.POSITIONACTION:
				// split control is being dragged
				if (m_hSplit.getPosition() >= m_hSplit.getMaxPosition()) {
					m_hSplit.setState(SplitControl.INACTIVE);
				} else if (m_hSplit.getPosition() <= m_hSplit.getInactivePosition()) {
					m_hSplit.setState(SplitControl.INACTIVE);
				} else {
					m_hSplit.setState(SplitControl.ACTIVE);
				}
				break;
			case SplitControl.STATEACTION:
				// drag finished: split or combine the panes
				if (m_hSplit.isActive()) {
					splitHorizontal();
					giveActiveFocus();
				} else {
					combineHorizontal();
					giveActiveFocus();
				}
				break;

		}
		} else if (e.getSource() == m_vSplit) {
			switch (e.getID()) {
			case SplitControl.POSITIONACTION:
				if (m_vSplit.getPosition() >= m_vSplit.getMaxPosition()) {
					m_vSplit.setState(SplitControl.INACTIVE);
				} else if (m_vSplit.getPosition() <= m_vSplit.getInactivePosition()) {
					m_vSplit.setState(SplitControl.INACTIVE);
				} else {
					m_vSplit.setState(SplitControl.ACTIVE);
				}
				break;
			case SplitControl.STATEACTION:
				if (m_vSplit.isActive()) {
					splitVertical();
					giveActiveFocus();
				} else {
					combineVertical();
					giveActiveFocus();
				}
				break;
			}
		}
		// Re-runs the layout after any split or combine above added or removed children.
		validate();
	}

    /**
     * Duplicates are kept, so a listener registered twice is notified twice.
     */
    public void addSplitListener(SplitScrollListener l) {
        m_splitListeners.addElement(l);
    }

    /**
     * Runs for whichever bars currently have this listener; split views can share a scroll model,
     * so one bar can move several panes, and every existing view is re-laid out rather than only
     * one.
     */
    public void adjustmentValueChanged(AdjustmentEvent e) {

		if (m_mainView != null) {
			m_mainView.doLayout();
		}
		if (m_northView != null) {
			m_northView.doLayout();
		}
		if (m_southView != null) {
			m_southView.doLayout();
		}
		if (m_eastView != null) {
			m_eastView.doLayout();
		}
		if (m_westView != null) {
			m_westView.doLayout();
		}
		if (m_northEastView != null) {
			m_northEastView.doLayout();
		}
		if (m_northWestView != null) {
			m_northWestView.doLayout();
		}
		if (m_southEastView != null) {
			m_southEastView.doLayout();
		}
		if (m_southWestView != null) {
			m_southWestView.doLayout();
		}
		repaint();
	}

	/**
	 * Undoes a horizontal split. An occupied E_VIEW slot means only the horizontal split is in
	 * effect, so east and west merge into the main view; otherwise the four quadrants merge into
	 * north and south. The surviving view of each pair takes over the active flag, and the dropped
	 * one is detached by destroyView.
	 */
	private void combineHorizontal() {
		if (m_splitScrollLayout.getLayoutComponent(E_VIEW) != null) {
			remove(m_eastView.asComponent());
			remove(m_westView.asComponent());

			// Only a position exactly equal to the inactive position keeps the east view; any
			// other position, such as one at or past the maximum, keeps the west view.
			if (m_hSplit.getPosition() == m_hSplit.getInactivePosition()) {

				m_mainView = m_eastView;

				if (m_westView.isActive()) {
					m_westView.setActive(false);
					m_mainView.setActive(true);
				}

				destroyView(m_westView);

			} else {

				m_mainView = m_westView;

				if (m_eastView.isActive()) {
					m_eastView.setActive(false);
					m_mainView.setActive(true);
				}

				destroyView(m_eastView);

			}

			// The east and west views each had their own horizontal model, so the single main bar
			// now follows the survivor's.
			m_mainHorizontalScrollBar.setModel(
				m_mainView.getHorizontalScrollModel());
			add(MAIN_VIEW, m_mainView.asComponent());

			m_eastView = null;
			m_westView = null;

	    } else {

			remove(m_northWestView.asComponent());
			remove(m_southWestView.asComponent());
			remove(m_northEastView.asComponent());
			remove(m_southEastView.asComponent());

			if (m_hSplit.getPosition() == m_hSplit.getInactivePosition()) {
				m_northView = m_northEastView;
				m_southView = m_southEastView;

				if (m_northWestView.isActive()) {
					m_northWestView.setActive(false);
					m_northView.setActive(true);
				}
				if (m_southWestView.isActive()) {
					m_southWestView.setActive(false);
					m_southView.setActive(true);
				}


				destroyView(m_northWestView);
				destroyView(m_southWestView);

			} else {
				m_northView = m_northWestView;
				m_southView = m_southWestView;

				if (m_northEastView.isActive()) {
					m_northEastView.setActive(false);
					m_northView.setActive(true);
				}
				if (m_southEastView.isActive()) {
					m_southEastView.setActive(false);
					m_southView.setActive(true);
				}

				destroyView(m_northEastView);
				destroyView(m_southEastView);


			}

			m_mainHorizontalScrollBar.setModel(
				m_southView.getHorizontalScrollModel());

			add(N_VIEW, m_northView.asComponent());
			add(S_VIEW, m_southView.asComponent());

			m_northWestView = null;
			m_southWestView = null;
			m_northEastView = null;
			m_southEastView = null;

		}

		// Reverses what splitHorizontal did to the bars: the east and west bars are detached and
		// the main horizontal bar is put back with this listener.
		remove(m_eastHorizontalScrollBar);
		remove(m_westHorizontalScrollBar);

		m_eastHorizontalScrollBar.removeAdjustmentListener(this);
		m_westHorizontalScrollBar.removeAdjustmentListener(this);

		m_mainHorizontalScrollBar.addAdjustmentListener(this);

		add(MAIN_HSCROLLBAR, m_mainHorizontalScrollBar);
	}

	/**
	 * Mirror of combineHorizontal for the vertical split: an occupied N_VIEW slot means only the
	 * vertical split is in effect, so north and south merge into main; otherwise the quadrants
	 * merge into east and west. At exactly the inactive position the south views survive, at any
	 * other position the north views.
	 */
	private void combineVertical() {
		if (m_splitScrollLayout.getLayoutComponent(N_VIEW) != null) {
			remove(m_northView.asComponent());
			remove(m_southView.asComponent());

			if (m_vSplit.getPosition() == m_vSplit.getInactivePosition()) {

				m_mainView = m_southView;

				if (m_northView.isActive()) {
					m_northView.setActive(false);
					m_mainView.setActive(true);
				}

				destroyView(m_northView);

			} else {

				m_mainView = m_northView;

				if (m_southView.isActive()) {
					m_southView.setActive(false);
					m_mainView.setActive(true);
				}

				destroyView(m_southView);

			}

			m_mainVerticalScrollBar.setModel(m_mainView.getVerticalScrollModel());
			add(MAIN_VIEW, m_mainView.asComponent());

			m_northView = null;
			m_southView = null;

		} else {

			remove(m_northWestView.asComponent());
			remove(m_southWestView.asComponent());
			remove(m_northEastView.asComponent());
			remove(m_southEastView.asComponent());

			if (m_vSplit.getPosition() == m_vSplit.getInactivePosition()) {
				m_eastView = m_southEastView;
				m_westView = m_southWestView;

				if (m_northEastView.isActive()) {
					m_northEastView.setActive(false);
					m_eastView.setActive(true);
				}
				if (m_northWestView.isActive()) {
					m_northWestView.setActive(false);
					m_westView.setActive(true);
				}

				destroyView(m_northEastView);
				destroyView(m_northWestView);

			} else {
				m_eastView = m_northEastView;
				m_westView = m_northWestView;

				if (m_southEastView.isActive()) {
					m_southEastView.setActive(false);
					m_eastView.setActive(true);
				}
				if (m_southWestView.isActive()) {
					m_southWestView.setActive(false);
					m_westView.setActive(true);
				}

				destroyView(m_southEastView);
				destroyView(m_southWestView);

			}

			m_mainVerticalScrollBar.setModel(
				m_eastView.getVerticalScrollModel());

			add(E_VIEW, m_eastView.asComponent());
			add(W_VIEW, m_westView.asComponent());

			m_northWestView = null;
			m_southWestView = null;
			m_northEastView = null;
			m_southEastView = null;

		}

		// Reverses what splitVertical did to the bars, putting the main vertical bar back with
		// this listener.
		remove(m_northVerticalScrollBar);
		remove(m_southVerticalScrollBar);

		m_northVerticalScrollBar.removeAdjustmentListener(this);
		m_southVerticalScrollBar.removeAdjustmentListener(this);

		m_mainVerticalScrollBar.addAdjustmentListener(this);
		add(MAIN_VSCROLLBAR, m_mainVerticalScrollBar);

	}

    private static JScrollBar copyScrollBar(JScrollBar sb) {
		JScrollBar rc = new JScrollBar(sb.getOrientation(),
			sb.getValue(),
			sb.getBlockIncrement(),
			0,		// range is overridden by setModel below
			0);
		rc.setModel(sb.getModel());
		return rc;
	}

    /**
     * Creates the second pane of a new split from src. The focus listener lets focusGained mark it
     * active, and a shared scroll model keeps both panes moving together on that axis while the
     * other axis scrolls on its own. For example splitVertical shares only the horizontal model,
     * so north and south scroll sideways together but up and down apart.
     */
    private SplitScrollView copyView(SplitScrollView src, boolean shareVert, boolean shareHoriz) {
		SplitScrollView rc = src.createCopy();
		rc.asComponent().addFocusListener(this);
		if (shareVert) {
			rc.shareVerticalScrollModel(src);
		}
		if (shareHoriz) {
			rc.shareHorizontalScrollModel(src);
		}
		rc.copySettingsFrom(src);
		return rc;
	}

    /**
     * Detaches a view dropped by a combine: it stops reporting focus to this pane and its content
     * model is set to null.
     */
    private void destroyView(SplitScrollView src) {
		src.asComponent().removeFocusListener(this);
		src.setModel(null);
	}

    /**
     * Focus on the pane itself is passed on to the active view. Focus on a view clears the active
     * flag on every existing view and then sets it on the view that is the event's component,
     * compared by identity. Listeners are notified in both cases.
     */
    public void focusGained(FocusEvent e) {
		if (e.getComponent() == this) {

			giveActiveFocus();

		} else {

			if (m_mainView != null) {
				m_mainView.setActive(false);
			}
			if (m_northView != null) {
				m_northView.setActive(false);
			}
			if (m_southView != null) {
				m_southView.setActive(false);
			}
			if (m_eastView != null) {
				m_eastView.setActive(false);
			}
			if (m_westView != null) {
				m_westView.setActive(false);
			}
			if (m_northEastView != null) {
				m_northEastView.setActive(false);
			}
			if (m_northWestView != null) {
				m_northWestView.setActive(false);
			}
			if (m_southEastView != null) {
				m_southEastView.setActive(false);
			}
			if (m_southWestView != null) {
				m_southWestView.setActive(false);
			}

			if (m_mainView == e.getComponent()) {
				m_mainView.setActive(true);
			}
			if (m_northView == e.getComponent()) {
				m_northView.setActive(true);
			}
			if (m_southView == e.getComponent()) {
				m_southView.setActive(true);
			}
			if (m_eastView == e.getComponent()) {
				m_eastView.setActive(true);
			}
			if (m_westView == e.getComponent()) {
				m_westView.setActive(true);
			}
			if (m_northEastView == e.getComponent()) {
				m_northEastView.setActive(true);
			}
			if (m_northWestView == e.getComponent()) {
				m_northWestView.setActive(true);
			}
			if (m_southEastView == e.getComponent()) {
				m_southEastView.setActive(true);
			}
			if (m_southWestView == e.getComponent()) {
				m_southWestView.setActive(true);
			}

		}
		notifyActivePaneChanged();
	}

	public void focusLost(FocusEvent e) {
	}

	/**
	 * Checks the slots in a fixed order, main first and southwest last, and returns the first
	 * active view, or null when none is marked active.
	 */
	public SplitScrollView getActiveView() {
		SplitScrollView rc = null;
		if ((m_mainView != null) && (m_mainView.isActive())) {
			rc = m_mainView;
		} else if ((m_northView != null) && (m_northView.isActive())) {
			rc = m_northView;
		} else if ((m_southView != null) && (m_southView.isActive())) {
			rc = m_southView;
		} else if ((m_eastView != null) && (m_eastView.isActive())) {
			rc = m_eastView;
		} else if ((m_westView != null) && (m_westView.isActive())) {
			rc = m_westView;
		} else if ((m_northEastView != null) && (m_northEastView.isActive())) {
			rc = m_northEastView;
		} else if ((m_northWestView != null) && (m_northWestView.isActive())) {
			rc = m_northWestView;
		} else if ((m_southEastView != null) && (m_southEastView.isActive())) {
			rc = m_southEastView;
		} else if ((m_southWestView != null) && (m_southWestView.isActive())) {
			rc = m_southWestView;
		}
		return rc;
	}

	/**
	 * Uses the same order as getActiveView and does nothing when no view is active; if focus is
	 * granted, focusGained then leaves only the focused view active.
	 */
	private void giveActiveFocus() {

		if ((m_mainView != null) && (m_mainView.isActive())) {
			m_mainView.asComponent().requestFocus();
		} else if ((m_northView != null) && (m_northView.isActive())) {
			m_northView.asComponent().requestFocus();
		} else if ((m_southView != null) && (m_southView.isActive())) {
			m_southView.asComponent().requestFocus();
		} else if ((m_eastView != null) && (m_eastView.isActive())) {
			m_eastView.asComponent().requestFocus();
		} else if ((m_westView != null) && (m_westView.isActive())) {
			m_westView.asComponent().requestFocus();
		} else if ((m_northEastView != null) && (m_northEastView.isActive())) {
			m_northEastView.asComponent().requestFocus();
		} else if ((m_northWestView != null) && (m_northWestView.isActive())) {
			m_northWestView.asComponent().requestFocus();
		} else if ((m_southEastView != null) && (m_southEastView.isActive())) {
			m_southEastView.asComponent().requestFocus();
		} else if ((m_southWestView != null) && (m_southWestView.isActive())) {
			m_southWestView.asComponent().requestFocus();
		}

	}

	/**
	 * Demo that shows a pane in a 600 by 700 window; if the look and feel cannot be set, the error
	 * is printed and the default one stays.
	 */
	public static void main(String[] args) {
        try {
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        } catch(Exception e) {
            System.err.println(e);
        }

		final JFrame f = new JFrame();
		f.getContentPane().setLayout(new BorderLayout());
        // Closing the window disposes it, and the windowClosed event that follows ends the
        // process.
        f.addWindowListener(new WindowAdapter() {
                public void windowClosed(WindowEvent e) {
                    System.exit(0);
                }
                public void windowClosing(WindowEvent e) {
                    f.dispose();
                }
            });

		SplitScrollPane sp = new SplitScrollPane();
		f.getContentPane().add(sp, BorderLayout.CENTER);

		f.setSize(600, 700);
		f.setVisible(true);
	}

    /**
     * Calls activePaneChanged on each registered listener in registration order.
     */
    private void notifyActivePaneChanged() {
        Enumeration enumeration = m_splitListeners.elements();

        while (enumeration.hasMoreElements()) {
            SplitScrollListener l = (SplitScrollListener) enumeration.nextElement();

            l.activePaneChanged();
        }
    }

    /**
     * Removes only the first registration equal to l.
     */
    public void removeSplitListener(SplitScrollListener l) {
        m_splitListeners.removeElement(l);
    }

    /**
     * Does nothing when no component occupies field. The new view takes over the active flag.
     */
    private void replaceView(String field, SplitScrollView newView) {
		// The cast requires the component in the slot to be the view object itself; the lookup
		// goes through the layout because setView has already stored the new view in the matching
		// field.
		SplitScrollView oldView = (SplitScrollView) m_splitScrollLayout.getLayoutComponent(field);
		if (oldView != null) {
			if (oldView.isActive()) {
				oldView.setActive(false);
				newView.setActive(true);
			}
			remove(oldView.asComponent());
			add(field, newView.asComponent());
		}
	}

	/**
	 * Installs view in whichever state the pane is in. Focus listeners move from every current
	 * view to the new one, the first non-null field picks the state, and the other panes of that
	 * state become fresh copies of view. Each filled layout slot then swaps its old view for the
	 * new field value and rebinds its scroll bars.
	 */
	public void setView(SplitScrollView view) {

		if (m_mainView != null) {
			m_mainView.asComponent().removeFocusListener(this);
		}
		if (m_northView != null) {
			m_northView.asComponent().removeFocusListener(this);
		}
		if (m_southView != null) {
			m_southView.asComponent().removeFocusListener(this);
		}
		if (m_eastView != null) {
			m_eastView.asComponent().removeFocusListener(this);
		}
		if (m_westView != null) {
			m_westView.asComponent().removeFocusListener(this);
		}
		if (m_northEastView != null) {
			m_northEastView.asComponent().removeFocusListener(this);
		}
		if (m_northWestView != null) {
			m_northWestView.asComponent().removeFocusListener(this);
		}
		if (m_southEastView != null) {
			m_southEastView.asComponent().removeFocusListener(this);
		}
		if (m_southWestView != null) {
			m_southWestView.asComponent().removeFocusListener(this);
		}

		view.asComponent().addFocusListener(this);

		// Example: after only a vertical split, north and south are filled, so view becomes north
		// and a copy sharing its horizontal model becomes south, as splitVertical would build
		// them.
		if (m_mainView != null) {
			m_mainView = view;
		} else if (m_northView != null) {
			m_northView = view;
			m_southView = copyView(view, false, true);
		} else if (m_eastView != null) {
			m_eastView = view;
			m_westView = copyView(view, true, false);
		} else if (m_northEastView != null) {
			m_northEastView = view;
			m_northWestView = copyView(view, true, true);
			m_southEastView = copyView(view, true, true);
			m_southWestView = copyView(view, true, true);
		} else {
			m_mainView = view;
		}

		// Every filled slot takes its new view, and its scroll bars follow that view.
		if (m_splitScrollLayout.getLayoutComponent(NW_VIEW) != null) {
			replaceView(NW_VIEW, m_northWestView);
			m_northVerticalScrollBar.setModel(m_northWestView.getVerticalScrollModel());
			m_westHorizontalScrollBar.setModel(m_northWestView.getHorizontalScrollModel());
		}
		// A slot handled later overwrites a bar model set earlier; here the NE view's vertical
		// model replaces the NW one on the north bar.
		if (m_splitScrollLayout.getLayoutComponent(NE_VIEW) != null) {
			replaceView(NE_VIEW, m_northEastView);
			m_northVerticalScrollBar.setModel(m_northEastView.getVerticalScrollModel());
			m_eastHorizontalScrollBar.setModel(m_northEastView.getHorizontalScrollModel());
		}
		if (m_splitScrollLayout.getLayoutComponent(SW_VIEW) != null) {
			replaceView(SW_VIEW, m_southWestView);
			m_southVerticalScrollBar.setModel(m_southWestView.getVerticalScrollModel());
			m_westHorizontalScrollBar.setModel(m_southWestView.getHorizontalScrollModel());
		}
		if (m_splitScrollLayout.getLayoutComponent(SE_VIEW) != null) {
			replaceView(SE_VIEW, m_southEastView);
			m_southVerticalScrollBar.setModel(m_southEastView.getVerticalScrollModel());
			m_eastHorizontalScrollBar.setModel(m_southEastView.getHorizontalScrollModel());
		}
		if (m_splitScrollLayout.getLayoutComponent(N_VIEW) != null) {
			replaceView(N_VIEW, m_northView);
			m_northVerticalScrollBar.setModel(m_northView.getVerticalScrollModel());
			m_mainHorizontalScrollBar.setModel(m_northView.getHorizontalScrollModel());
		}
		if (m_splitScrollLayout.getLayoutComponent(S_VIEW) != null) {
			replaceView(S_VIEW, m_southView);
			m_southVerticalScrollBar.setModel(m_southView.getVerticalScrollModel());
			m_mainHorizontalScrollBar.setModel(m_southView.getHorizontalScrollModel());
		}
		if (m_splitScrollLayout.getLayoutComponent(E_VIEW) != null) {
			replaceView(E_VIEW, m_eastView);
			m_mainVerticalScrollBar.setModel(m_eastView.getVerticalScrollModel());
			m_eastHorizontalScrollBar.setModel(m_eastView.getHorizontalScrollModel());
		}
		if (m_splitScrollLayout.getLayoutComponent(W_VIEW) != null) {
			replaceView(W_VIEW, m_westView);
			m_mainVerticalScrollBar.setModel(m_westView.getVerticalScrollModel());
			m_westHorizontalScrollBar.setModel(m_westView.getHorizontalScrollModel());
		}
		if (m_splitScrollLayout.getLayoutComponent(MAIN_VIEW) != null) {
			replaceView(MAIN_VIEW, m_mainView);
			m_mainVerticalScrollBar.setModel(m_mainView.getVerticalScrollModel());
			m_mainHorizontalScrollBar.setModel(m_mainView.getHorizontalScrollModel());
		}

    }

	/**
	 * Gives every existing view the same model; views dropped by a combine keep the null set by
	 * destroyView.
	 */
	public void setViewModel(SplitScrollModel model) {
		if (m_mainView != null) {
			m_mainView.setModel(model);
		}
		if (m_northView != null) {
			m_northView.setModel(model);
		}
		if (m_southView != null) {
			m_southView.setModel(model);
		}
		if (m_eastView != null) {
			m_eastView.setModel(model);
		}
		if (m_westView != null) {
			m_westView.setModel(model);
		}
		if (m_northEastView != null) {
			m_northEastView.setModel(model);
		}
		if (m_northWestView != null) {
			m_northWestView.setModel(model);
		}
		if (m_southEastView != null) {
			m_southEastView.setModel(model);
		}
		if (m_southWestView != null) {
			m_southWestView.setModel(model);
		}
	}

	/**
	 * Splits into east and west panes. An occupied MAIN_VIEW slot means no split yet, so the main
	 * view becomes east and a copy sharing its vertical model becomes west; otherwise north and
	 * south each become a west original with an east copy sharing vertical scrolling. The east and
	 * west horizontal bars then replace the main one.
	 */
	private void splitHorizontal() {
		if (m_splitScrollLayout.getLayoutComponent(MAIN_VIEW) != null) {
			remove(m_mainView.asComponent());

			m_eastView = m_mainView;
			m_westView = copyView(m_mainView, true, false);

			m_eastHorizontalScrollBar.setModel(m_eastView.getHorizontalScrollModel());
			m_westHorizontalScrollBar.setModel(m_westView.getHorizontalScrollModel());

			add(E_VIEW, m_eastView.asComponent());
			add(W_VIEW, m_westView.asComponent());

			// The new west pane is marked active; once the focus request from actionPerformed is
			// granted, focusGained clears the other flags.
			m_westView.setActive(true);
			m_mainView = null;
		} else {
			remove(m_northView.asComponent());
			remove(m_southView.asComponent());

			m_northWestView = m_northView;
			m_northEastView = copyView(m_northView, true, false);
			m_southWestView = m_southView;
			m_southEastView = copyView(m_southView, true, false);

			m_eastHorizontalScrollBar.setModel(m_northEastView.getHorizontalScrollModel());
			m_westHorizontalScrollBar.setModel(m_northWestView.getHorizontalScrollModel());

			add(NW_VIEW, m_northWestView.asComponent());
			add(NE_VIEW, m_northEastView.asComponent());
			add(SW_VIEW, m_southWestView.asComponent());
			add(SE_VIEW, m_southEastView.asComponent());

			// The active flag goes to the west pane of the row that held it.
			if (m_northView.isActive()) {
				m_northWestView.setActive(true);
			} else {
				m_southWestView.setActive(true);
			}

			m_northView = null;
			m_southView = null;
		}

		remove(m_mainHorizontalScrollBar);

		m_mainHorizontalScrollBar.removeAdjustmentListener(this);
		m_eastHorizontalScrollBar.addAdjustmentListener(this);
		m_westHorizontalScrollBar.addAdjustmentListener(this);

		add(E_HSCROLLBAR, m_eastHorizontalScrollBar);
		add(W_HSCROLLBAR, m_westHorizontalScrollBar);

	}

	/**
	 * Splits into north and south panes. Unsplit, the main view becomes north and a copy sharing
	 * its horizontal model becomes south; after a horizontal split, west and east each become the
	 * north pane of their column with a south copy sharing horizontal scrolling. The north and
	 * south vertical bars then replace the main one.
	 */
	private void splitVertical() {
		if (m_splitScrollLayout.getLayoutComponent(MAIN_VIEW) != null) {
			remove(m_mainView.asComponent());

			m_northView = m_mainView;
			m_southView = copyView(m_mainView, false, true);

			m_northVerticalScrollBar.setModel(
				m_northView.getVerticalScrollModel());
			m_southVerticalScrollBar.setModel(
				m_southView.getVerticalScrollModel());

			add(N_VIEW, m_northView.asComponent());
			add(S_VIEW, m_southView.asComponent());

			m_northView.setActive(true);
			m_mainView = null;
		} else {
			remove(m_eastView.asComponent());
			remove(m_westView.asComponent());

			m_northWestView = m_westView;
			m_southWestView = copyView(m_westView, false, true);
			m_northEastView = m_eastView;
			m_southEastView = copyView(m_eastView, false, true);

			m_northVerticalScrollBar.setModel(
				m_northWestView.getVerticalScrollModel());
			m_southVerticalScrollBar.setModel(
				m_southWestView.getVerticalScrollModel());

			add(NW_VIEW, m_northWestView.asComponent());
			add(SW_VIEW, m_southWestView.asComponent());
			add(NE_VIEW, m_northEastView.asComponent());
			add(SE_VIEW, m_southEastView.asComponent());

			// The column that held the active flag passes it to its north pane.
			if (m_westView.isActive()) {
				m_northWestView.setActive(true);
			} else {
				m_northEastView.setActive(true);
			}

			m_westView = null;
			m_eastView = null;
		}

		remove(m_mainVerticalScrollBar);

		m_mainVerticalScrollBar.removeAdjustmentListener(this);
		m_northVerticalScrollBar.addAdjustmentListener(this);
		m_southVerticalScrollBar.addAdjustmentListener(this);

		add(N_VSCROLLBAR, m_northVerticalScrollBar);
		add(S_VSCROLLBAR, m_southVerticalScrollBar);

	}

}
