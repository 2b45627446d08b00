package test.gvid.ui.editor;

import java.awt.Insets;

import javax.swing.JFrame;

import junit.extensions.TestSetup;
import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Runs the first commit's own cases for `mvn test` once new frames start with the window
 * manager's frame insets. Until the toolkit has measured a frame that the window manager has
 * framed, it lays each new frame out with guessed insets (25/5/5/5 under fluxbox) and corrects
 * them only when the window manager's answer arrives; a case that reads its view's size right
 * after setVisible would race with that answer.
 */
public class FirstCommitCases extends TestSetup {

	public FirstCommitCases(Test test) {
		super(test);
	}

	public static Test suite() {
		TestSuite cases = new TestSuite("first commit's cases");
		cases.addTestSuite(SourceCodeView.class);
		cases.addTestSuite(test.gvid.ui.editor.selection.BlockSelection.class);
		return new FirstCommitCases(cases);
	}

	/**
	 * Shows frames, each until the window manager has framed it, until a new one starts with
	 * the insets the one before settled on.
	 */
	protected void setUp() throws Exception {
		Insets settled = null;
		for (int i = 0; i < 20; i++) {
			JFrame f = new JFrame();
			f.setSize(100, 150);
			f.setVisible(true);
			Insets first = f.getInsets();
			if (first.equals(settled)) {
				f.dispose();
				return;
			}
			for (int wait = 0; wait < 50 && f.getInsets().equals(first); wait++)
				Thread.sleep(10);
			settled = f.getInsets();
			f.dispose();
		}
	}
}
