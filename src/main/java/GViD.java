import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import gvid.ui.editor.SourceCodeView;
import gvid.ui.splitscrollpane.SplitScrollPane;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * Program class.
 */
public class GViD
{
    public static void main( String[] args )
    {
        // default filename, overridden by the first argument
        String filename = "gvid/ui/editor/SourceCodeView.java";

        // Only the first argument is used; any others are ignored.
        if ( args.length > 0 )
            filename = args[ 0 ];

        // set the look-and-feel
        try
        {
            // The override makes this look-and-feel report itself as native.
            // UIManager.setLookAndFeel rejects a WindowsLookAndFeel that is not supported on the
            // current platform, and this lets it install anywhere.
            LookAndFeel laf = new WindowsLookAndFeel()
            {
                public boolean isNativeLookAndFeel()
                {
                    return true;
                }
            };
            UIManager.setLookAndFeel( laf );
        }
        catch ( Exception e )
        {
            // On failure the error is only printed, and the frame opens with whatever
            // look-and-feel was already set.
            System.err.println( e );
        }

        // create the source code view
        SourceCodeView scv = test.gvid.ui.editor.SourceCodeView.buildSourceCodeView();
        // a file named as the first argument replaces the built-in sample text
        if ( args.length > 0 )
            scv.loadFile( filename );

        // make a basic frame for the view
        final JFrame f = new JFrame();
        f.getContentPane().setLayout( new BorderLayout() );
        f.addWindowListener
        (
            new WindowAdapter()
            {
                public void windowClosed( WindowEvent e )
                {
                    System.exit( 0 );
                }

                // Closing only disposes the frame. The dispose fires windowClosed, which then ends
                // the process.
                public void windowClosing( WindowEvent e )
                {
                    f.dispose();
                }
            }
        );

        // add the view to the frame
        SplitScrollPane sp = new SplitScrollPane();
        sp.setView( scv );
        f.getContentPane().add( sp, BorderLayout.CENTER );
        f.setSize( 600, 700 );
        f.doLayout();
        f.setVisible( true );
    }
}
