/*
 * Builds a hidden, zero-size frame titled Visual Debugger with a border layout. Closing the window
 * disposes it, and the windowClosed event that follows exits the JVM.
 */
import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class VisualDebuggerMainFrame extends JFrame
{

  public VisualDebuggerMainFrame()
  {
    super();
    setTitle("Visual Debugger");
    getContentPane().setLayout(new BorderLayout(0,0));
    setSize(0,0);
    setVisible(false);

    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        dispose();
      }

      public void windowClosed(WindowEvent e)
      {
        System.exit(0);
      }
    });

  }
}
