/*
 * Drives FppApp directly, without clicks, to check how a flightplan is read and converted to KML.
 * The tests cover the profile and airport errors convert() raises, parsing of FS9 waypoint lines
 * and type letters, the height given to a destination equal to the departure, escaping of '&' in
 * the written XML, and the order of colour hex digits. Each test starts the program through Gui,
 * so FppApp.getApp() returns a live instance, and disposes every window afterwards.
 */
package fpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

/**
 * The rules of reading and converting a flightplan, through the program's FppApp.
 */
public class ConvertTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	FppApp app;

	@Before
	public void start() throws Exception {
		Gui.start();
		app = FppApp.getApp();
	}

	@After
	public void close() throws Exception {
		Gui.closeAll();
	}

	@Test
	public void convertRejectsBadProfilesAndUnknownAirports() throws Exception {
		// The output lies in the temporary folder, so the test can check that no rejected
		// conversion wrote it.
		File out = new File( tmp.getRoot(), "out.kml" );
		app.setOutfile( out.getPath() );
		String plan = FppAppTest.PLAN.getPath();
		// T/C and T/D are both placed at DVR, with 50 subtracted for T/D, which the ordering rule
		// must refuse.
		assertEquals( "T/C must be located before T/D.", convertError( plan, 30000, "DVR", 0, "DVR", 50 ) );
		assertEquals( "Cruise altitude must be higher than departure & destination airport elevation.", convertError( plan, 300, "EGLL", 0, "LFPG", 0 ) );
		File unknown = tmp.newFile( "unknown.pln" );
		// The plan ends at ZZZZ, an airport code absent from the database.
		Files.write( unknown.toPath(), "waypoint.0=EGLL,A,x,x,0\nwaypoint.1=DVR,V,N51* 9.72',E1* 21.55',0\nwaypoint.2=ZZZZ,A,x,x,0\n".getBytes() );
		assertEquals( "Cannot find airport DVR in dat/FS9_Airports.txt.", convertError( unknown.getPath(), 30000, "EGLL", 0, "DVR", 0 ) );
		// None of the three failed conversions may leave an output file behind.
		assertFalse( out.exists() );
	}

	@Test
	public void readsBothFs9FormsAndTypeLetters() throws Exception {
		app.setInfile( "src/test/resources/forms.pln" );
		app.readWaypointsFS9();
		StringBuilder read = new StringBuilder();
		for ( Object o : app.getWaypoints() )
			read.append( ( (FppWaypoint) o ).getName() ).append( '/' ).append( ( (FppWaypoint) o ).getType() ).append( ' ' );
		assertEquals( "EGLL/Apt DVR/VOR ABC/Int DEF/NDB GHI/Fix LFPG/Apt ", read.toString() );
		// DVR's "N51* 9.72'" becomes degrees plus minutes over 60: 51 + 0.162 = 51.162.
		assertEquals( 51 + 9.72 / 60, ( (FppWaypoint) app.getWaypoints().get( 1 ) ).getLatitude(), 1e-9 );
		assertEquals( 49.012798, ( (FppWaypoint) app.getWaypoints().get( 5 ) ).getLatitude(), 1e-9 );
	}

	@Test
	public void roundTripDescendsToItsDestination() throws Exception {
		File round = tmp.newFile( "round.pln" );
		// The plan starts and ends at EGLL.
		Files.write( round.toPath(), "waypoint.0=EGLL,A,x,x,0\nwaypoint.1=DVR,V,N51* 9.72',E1* 21.55',0\nwaypoint.2=ABB,V,N50* 8.13',E1* 51.32',0\nwaypoint.3=EGLL,A,x,x,0\n".getBytes() );
		app.setOutfile( new File( tmp.getRoot(), "round.kml" ).getPath() );
		assertEquals( null, convertError( round.getPath(), 30000, "DVR", 0, "ABB", 0 ) );
		FppWaypoint last = (FppWaypoint) app.getWaypoints().lastElement();
		// The destination's height is in feet: 25 m / 0.3048 ≈ 82.02 ft.
		assertEquals( 25 / 0.3048, last.getHeight(), 1e-6 );
	}

	@Test
	public void escapesAmpersandsInKmlText() throws Exception {
		// The file name holds '&' and becomes the document's name in the KML.
		File plan = tmp.newFile( "EGLL & LFPG.pln" );
		Files.write( plan.toPath(), "waypoint.0=EGLL,A,x,x,0\nwaypoint.1=R&D,I,N51* 9.72',E1* 21.55',0\nwaypoint.2=LFPG,A,x,x,0\n".getBytes() );
		File out = new File( tmp.getRoot(), "out.kml" );
		app.setOutfile( out.getPath() );
		assertEquals( null, convertError( plan.getPath(), 30000, "EGLL", 0, "LFPG", 0 ) );
		// The DOM parser rejects a bare '&', so a successful parse shows the text was escaped.
		Element kml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse( out ).getDocumentElement();
		assertEquals( "EGLL & LFPG", kml.getElementsByTagName( "name" ).item( 0 ).getTextContent() );
		// The third name element is the R&D waypoint, written with a trailing space.
		assertEquals( "R&D ", kml.getElementsByTagName( "name" ).item( 2 ).getTextContent() );
	}

	@Test
	public void writesColoursBlueGreenRed() {
		// Red 255, green 8, blue 0 comes out as "0008ff", with blue first and red last; null gives
		// black.
		assertEquals( "0008ff", app.colorToHex( new Color( 255, 8, 0 ) ) );
		assertEquals( "000000", app.colorToHex( null ) );
	}

	/**
	 * Sets the plan and profile, then runs convert() and returns its exception message, or null
	 * when it succeeds.
	 */
	private String convertError( String plan, int cruise, String toc, int tocAdd, String tod, int todSub ) {
		app.setInfile( plan );
		app.setVerticalProfile( new FppVerticalProfile( cruise, toc, tocAdd, tod, todSub ) );
		try {
			app.convert();
			return null;
		} catch ( Exception e ) {
			return e.getMessage();
		}
	}

}
