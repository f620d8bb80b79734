/*
 * Checks FppWaypoint's static position parser and its distance method: degrees and minutes become
 * signed decimal degrees, malformed strings throw, and distance is given in nautical miles.
 */
package fpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Position parsing and distances of waypoints.
 */
public class FppWaypointTest {

	@Test
	public void convertsDegreesAndMinutesWithHemisphereSign() throws Exception {
		assertEquals( 51 + 28.24 / 60, Double.parseDouble( FppWaypoint.getDecimalPosition( "N51* 28.24'" ) ), 1e-9 );
		// A lower-case hemisphere letter and surrounding spaces are accepted, and west makes the
		// value negative.
		assertEquals( -( 122 + 18.71 / 60 ), Double.parseDouble( FppWaypoint.getDecimalPosition( " w122* 18.71' " ) ), 1e-9 );
	}

	@Test
	public void rejectsMalformedPositions() {
		// The strings are null, empty, two spaces after '*', a bad hemisphere letter, no '*', no
		// closing quote, no degrees, and non-numeric degrees; each must throw.
		for ( String p : new String[] { null, "", "N51*  28.24'", "X51* 28.24'", "N51 28.24'", "N51* 28.24", "N* 1'", "Nab* 1'" } ) {
			try {
				FppWaypoint.getDecimalPosition( p );
				fail( "accepted " + p );
			} catch ( Exception e ) {
			}
		}
	}

	@Test
	public void measuresGreatCircleInNauticalMiles() {
		FppWaypoint a = new FppWaypoint( "1", "Fix", "A", "A", 10.0, 50.0, "" );
		FppWaypoint b = new FppWaypoint( "2", "Fix", "B", "B", 10.0, 51.0, "" );
		// The points differ by one degree in a single coordinate, and one degree of arc is 60 nm.
		assertEquals( 60.0, a.distance( b ), 1e-6 );
		assertEquals( 0.0, a.distance( a ), 0.0 );
	}

}
