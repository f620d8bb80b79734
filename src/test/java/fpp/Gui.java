package fpp;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: starts the program as main() does and answers its modal dialogs from the test thread.
 */
class Gui {

	/** A home folder whose path holds no backslash, as on Linux. */
	static File home;

	/** Starts the program and returns its newest main window. */
	static FppMainWindow start() throws Exception {
		if ( home == null ) {
			home = Files.createTempDirectory( "fpp" ).toFile();
			System.setProperty( "user.home", home.getPath() );
		}
		new FppApp();
		FppMainWindow win = null;
		for ( Frame f : Frame.getFrames() )
			if ( f instanceof FppMainWindow && f.isShowing() )
				win = (FppMainWindow) f;
		return win;
	}

	/** Closes every window, as at the end of a test. */
	static void closeAll() throws Exception {
		SwingUtilities.invokeAndWait( () -> { for ( Window w : Window.getWindows() ) w.dispose(); } );
	}

	/** Presses a button as a user does; returns when its handler ends or waits in a modal dialog. */
	static void click( AbstractButton b ) throws Exception {
		SwingUtilities.invokeLater( b::doClick );
		settle();
	}

	/** Returns when the event queue has run what was queued before, or a modal dialog runs it. */
	static void settle() throws Exception {
		SwingUtilities.invokeAndWait( () -> { } );
		SwingUtilities.invokeAndWait( () -> { } );
	}

	static Window dialog() {
		for ( Window w : Window.getWindows() )
			if ( w instanceof Dialog && w.isShowing() )
				return w;
		return null;
	}

	/** Waits for a modal dialog holding a component of the type. */
	static <T extends Component> T await( Class<T> type ) throws Exception {
		for ( int i = 0; i < 200; i++ ) {
			Window w = dialog();
			T c = w == null ? null : find( w, type, x -> true );
			if ( c != null )
				return c;
			Thread.sleep( 50 );
		}
		throw new AssertionError( "no dialog with " + type.getSimpleName() );
	}

	/** Answers the open file chooser with the file and returns the chooser. */
	static JFileChooser choose( File f ) throws Exception {
		JFileChooser fc = await( JFileChooser.class );
		SwingUtilities.invokeAndWait( () -> { fc.setSelectedFile( f ); fc.approveSelection(); } );
		settle();
		return fc;
	}

	/** Closes the open message dialog and returns its message. */
	static String message() throws Exception {
		JOptionPane pane = await( JOptionPane.class );
		SwingUtilities.invokeAndWait( () -> pane.setValue( JOptionPane.OK_OPTION ) );
		settle();
		return String.valueOf( pane.getMessage() );
	}

	static <T extends Component> T find( Container c, Class<T> type, Predicate<T> p ) {
		for ( Component child : c.getComponents() ) {
			if ( type.isInstance( child ) && p.test( type.cast( child ) ) )
				return type.cast( child );
			if ( child instanceof Container ) {
				T t = find( (Container) child, type, p );
				if ( t != null )
					return t;
			}
		}
		return null;
	}

}
