import javax.swing.JFrame;

/**
 * Plays the browser's part for ViDApplet: creates the applet, calls init()
 * and start(), and shows it in a frame.
 */
public class AppletHost
{
	public static void main(String[] args)
	{
		ViDApplet applet = new ViDApplet();
		applet.init();
		applet.start();
		JFrame f = new JFrame("ViDApplet");
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.getContentPane().add(applet);
		f.setSize(600, 400);
		f.setVisible(true);
	}
}
