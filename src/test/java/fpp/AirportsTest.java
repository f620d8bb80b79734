/*
 * Checks airport look-ups against the database in dat/: ICAO and IATA codes are found whatever
 * their case, unknown codes give null, and city names must match their case exactly.
 */
package fpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.TreeSet;

import org.junit.Test;

/**
 * Airport look-ups on the shipped database in dat/.
 */
public class AirportsTest {

	@Test
	public void findsByIcaoIataAndCity() {
		Airport heathrow = Airports.findByICAO( "egll" );
		assertEquals( "London", heathrow.getCity() );
		assertEquals( "LHR", heathrow.getIATA() );
		assertEquals( "LFPG", Airports.findByIATA( "cdg" ).getICAO() );
		// A TreeSet sorts the ICAO codes, so the check holds whatever order findByCityName returns
		// its matches in.
		TreeSet<String> london = new TreeSet<String>();
		for ( Airport a : Airports.findByCityName( "London" ) )
			london.add( a.getICAO() );
		assertEquals( "[EGKK, EGLC, EGLL, EGSS]", london.toString() );
	}

	@Test
	public void readsWholeDatabaseAndMissesUnknownCodes() {
		assertNotNull( Airports.findByICAO( "YSSY" ) );
		assertNull( Airports.findByICAO( "ZZZZ" ) );
		assertNull( Airports.findByIATA( "ZZZ" ) );
		// Lower-case "london" finds nothing, so unlike the code look-ups, the city look-up is held
		// to exact case.
		assertEquals( 0, Airports.findByCityName( "london" ).length );
	}

}
