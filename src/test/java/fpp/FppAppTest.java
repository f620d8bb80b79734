/*
 * Runs the program's jobs through its main window as a user would. Gui.click presses a button on
 * the event thread, and Gui.choose, Gui.message and answerColour answer the modal file chooser,
 * message box and colour chooser that the handlers open. Field values are set inside
 * invokeAndWait, so they land on the event thread before the next click reads them. Each test
 * starts the program through Gui.start and disposes every window afterwards.
 */
package fpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The program's jobs, run through its main window as a user runs them.
 */
public class FppAppTest {

	/**
	 * The path is absolute so it compares equal to the text the chooser puts in txtInfile;
	 * ConvertTest uses it too.
	 */
	static final File PLAN = new File( "src/test/resources/sample.pln" ).getAbsoluteFile();

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	FppMainWindow win;

	@Before
	public void start() throws Exception {
		win = Gui.start();
	}

	@After
	public void close() throws Exception {
		Gui.closeAll();
	}

	@Test
	public void startsWithTitleAndProfileDefaults() {
		assertTrue( win.isShowing() );
		assertEquals( FppApp.FPP_TITLE, win.getTitle() );
		assertEquals( "33000", win.txtCruiseAltitude.getText() );
		// The constraints are read back from the panel's GridBagLayout; weights of 1 on both axes
		// hand this last button the panel's spare space.
		GridBagConstraints last = ( (GridBagLayout) win.btnSearchKml.getParent().getLayout() ).getConstraints( win.btnSearchKml );
		assertTrue( last.weightx == 1 && last.weighty == 1 );
	}

	@Test
	public void choosesFlightplanAndRejectsUnknownFormat() throws Exception {
		Gui.click( win.btnSearchFlightplan );
		FileFilter filter = Gui.choose( PLAN ).getFileFilter();
		// The filter must accept an upper-case ".PLN" and a folder, here Gui.home.
		assertTrue( filter.accept( new File( "X.PLN" ) ) && filter.accept( Gui.home ) );
		assertFalse( filter.accept( new File( "x.kml" ) ) );
		assertEquals( PLAN.getPath(), win.txtInfile.getText() );
		// The proposed output keeps the plan's base name with .kml and lies in Gui.home, which Gui
		// set as user.home.
		assertEquals( new File( Gui.home, "sample.kml" ).getPath(), win.txtOutfile.getText() );
		// items gives the entries and the selected index: the first list drops the last waypoint
		// and selects index 0, the second drops the first and selects its last, index 2.
		assertEquals( "[EGLL, DVR, ABB] 0", items( win.cmbWaypoint1 ) );
		assertEquals( "[DVR, ABB, LFPG] 2", items( win.cmbWaypoint2 ) );

		Gui.click( win.btnSearchFlightplan );
		Gui.choose( new File( "src/test/resources/bad.pln" ) );
		assertTrue( Gui.message().startsWith( "Cannot read flightplan file. Reason: Unsupported FS9.x flightplan format" ) );
		// After the failed read, the earlier plan's path and lists stay as they were.
		assertEquals( "[EGLL, DVR, ABB] 0", items( win.cmbWaypoint1 ) );
		assertEquals( PLAN.getPath(), win.txtInfile.getText() );
	}

	@Test
	public void choosesPlacemarkFile() throws Exception {
		File kml = new File( tmp.getRoot(), "out.kml" );
		Gui.click( win.btnSearchKml );
		FileFilter filter = Gui.choose( kml ).getFileFilter();
		assertTrue( filter.accept( new File( "A.KML" ) ) );
		assertFalse( filter.accept( PLAN ) );
		assertEquals( kml.getPath(), win.txtOutfile.getText() );
	}

	@Test
	public void choosesColoursAndKeepsThemOnCancel() throws Exception {
		// The shade colour is kept so the test can show that cancelling leaves it unchanged.
		Color shade = win.txtShadeColor.getBackground();
		Gui.click( win.btnPathColor );
		answerColour( new Color( 1, 2, 3 ), "ColorChooser.okText" );
		Gui.click( win.btnShadeColor );
		answerColour( Color.red, "ColorChooser.cancelText" );
		assertEquals( new Color( 1, 2, 3 ), win.txtPathColor.getBackground() );
		assertEquals( shade, win.txtShadeColor.getBackground() );
	}

	@Test
	public void savesProfileAsKml() throws Exception {
		Gui.click( win.btnSearchFlightplan );
		Gui.choose( PLAN );
		File kml = new File( tmp.getRoot(), "sample.kml" );
		// The fields are filled on the event thread before Save reads them.
		SwingUtilities.invokeAndWait( () -> {
			win.txtOutfile.setText( kml.getPath() );
			win.txtCruiseAltitude.setText( "30000" );
			win.txtTOC.setText( "10" );
			win.txtTOD.setText( "20" );
			win.chkSticky.setSelected( true );
			win.chkExtrude.setSelected( false );
			win.txtPathColor.setBackground( new Color( 0x12, 0x34, 0x56 ) );
			win.txtShadeColor.setBackground( new Color( 0xab, 0xcd, 0xef ) );
			win.transparency.setValue( 25 );
		} );
		Gui.click( win.btnSave );

		Element d = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse( kml ).getDocumentElement();
		assertEquals( "sample", text( d, "name", 0 ) );
		assertTrue( text( d, "description", 0 ).matches( "London - Paris, Distance: \\d+ nm, Cruise Altitude: 30000 ft" ) );
		NodeList placemarks = d.getElementsByTagName( "Placemark" );
		List<String> names = new ArrayList<String>();
		for ( int i = 0; i < placemarks.getLength(); i++ )
			names.add( text( (Element) placemarks.item( i ), "name", 0 ) );
		assertEquals( "[EGLL, T/C, DVR, ABB, T/D, LFPG, Vertical profile]", names.toString() );
		String[] points = text( d, "coordinates", -1 ).split( "\\s+" );
		// A 30000 ft cruise is 30000 × 0.3048 = 9144 m; the first and last points are 25 m and 119
		// m, the heights expected at the two airports.
		double[] meters = { 25, 9144, 9144, 9144, 9144, 119 };
		assertEquals( meters.length, points.length );
		for ( int i = 0; i < meters.length; i++ )
			assertEquals( points[i], meters[i], Double.parseDouble( points[i].split( "," )[2] ), 0.01 );
		// KML colours are alpha, blue, green, red: path 0x12,0x34,0x56 becomes ff563412, fully
		// opaque.
		assertEquals( "ff563412", text( d, "LineStyle", 0 ) );
		// A transparency of 25 gives alpha bf, that is 191, about 75% of 255.
		assertEquals( "bfefcdab", text( d, "PolyStyle", 0 ) );
		// The last altitudeMode and extrude follow the Sticky box (clampedToGround) and the
		// unchecked Extrude box (0).
		assertEquals( "clampedToGround", text( d, "altitudeMode", -1 ) );
		assertEquals( "0", text( d, "extrude", -1 ) );

		// The file is deleted so that the next check shows a rejected save writes nothing.
		assertTrue( kml.delete() );
		SwingUtilities.invokeAndWait( () -> win.txtCruiseAltitude.setText( "high" ) );
		Gui.click( win.btnSave );
		assertEquals( "Invalid cruise altitude.", Gui.message() );
		assertFalse( kml.exists() );
	}

	@Test
	public void showsHelpPicture() throws Exception {
		Gui.click( win.btnHelp );
		JLabel help = null;
		// The help window is taken to be any other showing frame, searched for a label that
		// carries an icon.
		for ( Frame f : Frame.getFrames() )
			if ( f.isShowing() && f != win )
				help = Gui.find( (Container) f, JLabel.class, l -> l.getIcon() != null );
		// A positive width shows the picture was loaded.
		assertTrue( help.getIcon().getIconWidth() > 0 );
	}

	@Test
	public void exitDisposesMainWindow() throws Exception {
		Gui.click( win.btnExit );
		assertFalse( win.isDisplayable() );
	}

	@Test
	public void readsWpListAndSkipsOtherLines() {
		FppApp app = FppApp.getApp();
		app.setInfile( "src/test/resources/wplist.txt" );
		app.readWaypoints();
		// Only the DVR and LFPG lines become waypoints; every other line in the file is skipped.
		assertEquals( "[name=DVR,type=VOR,lat=51.162,lon=1.3591, name=LFPG,type=Apt,lat=49.0128,lon=2.55]", app.getWaypoints().toString() );
	}

	private void answerColour( Color c, String buttonText ) throws Exception {
		// The wait ends only when a showing dialog holds a JColorChooser, so the chooser must
		// already be open.
		JColorChooser chooser = Gui.await( JColorChooser.class );
		// The button text comes from UIManager, so it matches whatever look and feel is running.
		String text = UIManager.getString( buttonText );
		JButton button = Gui.find( Gui.dialog(), JButton.class, b -> text.equals( b.getText() ) );
		SwingUtilities.invokeAndWait( () -> { chooser.setColor( c ); button.doClick(); } );
		Gui.settle();
	}

	private static String items( JComboBox box ) {
		List<Object> items = new ArrayList<Object>();
		for ( int i = 0; i < box.getItemCount(); i++ )
			items.add( box.getItemAt( i ) );
		return items + " " + box.getSelectedIndex();
	}

	/** Text of the tag's i-th element below the node, the last one for -1. */
	private static String text( Element node, String tag, int i ) {
		NodeList l = node.getElementsByTagName( tag );
		return l.item( i < 0 ? l.getLength() - 1 : i ).getTextContent().trim();
	}

}
