/*
 * Converts a flight simulator flightplan text file into a KML document with one placemark per
 * waypoint and a vertical-profile line, and starts the Swing main window. The constructor stores
 * the single instance in a static field, loads airport data and opens the window. convert() drives
 * the work on the shared waypoints vector: readWaypointsFS9 fills it from infile, totalDistance
 * sets cumulative distances, setWaypointAltitude assigns heights and inserts T/C and T/D points,
 * and saveWaypoints writes everything through the shared writer wr. setInfile and setOutfile must
 * be called before convert, and the vertical profile supplies cruise altitude, T/C and T/D
 * positions and line styling.
 */
package fpp;

import java.awt.Color;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.UIManager;

public class FppApp {
	public static final String FPP_TITLE			= "Flips - FLIghtplan PlacemarkS, Version 1.1";

	/**
	 * Read by both reader methods and by getBaseName, which names the KML folder after it.
	 */
	private String infile							= null;
	private String outfile							= null;
	/**
	 * Built from the city names of airport waypoints joined with " - ", such as "city1 - city2";
	 * convert then appends distance and cruise altitude.
	 */
	private String kmlDescription					= null;
	
	/**
	 * Opened by saveWaypoints and written by writeKmlHeader, saveFlightpath and writeKmlTrailer,
	 * so those three need it open first.
	 */
	private BufferedWriter wr						= null;

	private double lastLatitude						= -1;
	private double lastLongitude					= -1;
	private double totalDistance					= 0.0;
	/**
	 * Ordered FppWaypoint list: element 0 is the departure and the last element the destination.
	 * getWaypoints hands out this same vector, not a copy.
	 */
	private Vector waypoints						= new Vector();
	
	/**
	 * Set by the constructor and returned by getApp; null until an FppApp has been constructed.
	 */
	private static FppApp app						= null;

	public static Dimension maxDim					= new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);

	public static int INTERNAL_SPACING				= 5;
	
	/**
	 * Replaced through setVerticalProfile; the cruise altitude accessors tolerate null, but the
	 * altitude and KML methods dereference it directly.
	 */
	FppVerticalProfile verticalProfile				= null;	
	
	public FppApp() {
		// Assigned before the window is built, so getApp already returns this instance while the
		// window is being constructed.
		app = this;
		verticalProfile = new FppVerticalProfile(33000, null, 0, null, 0);
		// Airport data must be loaded before convert, whose departure, destination and
		// airport-waypoint lookups go through Airports.findByICAO.
		Airports.initialize();
		FppMainWindow mainWin = new FppMainWindow(FPP_TITLE);
		mainWin.pack();
		mainWin.setVisible(true);
	}
	
	/**
	 * sets the vertical profile
	 * @param verticalProfile
	 */
	public void setVerticalProfile(FppVerticalProfile verticalProfile) {
		this.verticalProfile = verticalProfile;
	}
	
	public FppVerticalProfile getVerticalProfile(){
		return verticalProfile;
	}
	
	public Vector getWaypoints() {
		return waypoints;
	}
	
	/**
	 * sets the cruise altitude
	 * @param cruiseAltitude
	 */
	public void setCruiseAltitude(int cruiseAltitude) {
		// Without a profile the setting is dropped and getCruiseAltitude returns 0, which also
		// skips the elevation check in setWaypointAltitude.
		if (verticalProfile == null)
			return;
		verticalProfile.setCruiseAltitude(cruiseAltitude);
	}

	public int getCruiseAltitude() {
		if (verticalProfile == null)
			return 0;
		return verticalProfile.getCruiseAltitude();
	}

	/**
	 * Sets the output file name
	 * @param outfile Name of the output file
	 */
	public void setOutfile(String outfile) {
		this.outfile = outfile;
	}
	
	/**
	 * Sets the input file name
	 * @param infile Name of the input file
	 */
	public void setInfile(String infile) {
		this.infile = infile;
		// Resetting here lets the city names of a newly chosen file start a fresh description.
		kmlDescription = null;
	}
	
	public static FppApp getApp(){
		return app;
	}
	
	/**
	 * Converts a flightplan to KML format 
	 * @throws Exception
	 */
	public void convert() throws Exception {
		readWaypointsFS9();
		// Must run before setWaypointAltitude, because getDistance reads the distanceFromOrigin
		// values set here.
		double dist = totalDistance();
		
		NumberFormat nf = NumberFormat.getInstance();
		// Rounds to whole miles with the default locale's grouping, for example 1234.6 becomes
		// "1,235" in an English locale.
		nf.setMaximumFractionDigits(0);
		
		kmlDescription += ", Distance: " + nf.format(dist) + " nm" + ", Cruise Altitude: " + getCruiseAltitude() + " ft";		
		setWaypointAltitude();
		saveWaypoints();
	}
	
	/**
	 * calculates the total distance of the flightplan
	 * @return distance in nautical miles
	 */
	public double totalDistance() {
		double delta;
		// This local total shadows the field of the same name, which the method leaves untouched.
		double totalDistance = 0;

		((FppWaypoint)waypoints.elementAt(0)).setDistanceFromOrigin(0.0);
		// Each waypoint gets its leg from the previous one and the running sum; legs of 10 and 25
		// nm give origins 0, 10 and 35 and a total of 35. An empty vector throws at elementAt(0).
		for(int i=1; i < waypoints.size(); i++) {
			delta = ((FppWaypoint)waypoints.elementAt(i)).distance((FppWaypoint)waypoints.elementAt(i-1));
			totalDistance += delta;
			((FppWaypoint)waypoints.elementAt(i)).setDistanceFromLastWaypoint(delta);
			((FppWaypoint)waypoints.elementAt(i)).setDistanceFromOrigin(totalDistance);			
		}
		// A second pass is needed because the total is known only once all legs are summed.
		for(int i=0; i < waypoints.size(); i++) {
			((FppWaypoint)waypoints.elementAt(i)).setTotalDistance(totalDistance);
		}
		return totalDistance;
	}

	/**
	 * Returns the origin distance of the first waypoint whose name matches case-insensitively;
	 * with no match, including a null name, the loop runs out and returns the last waypoint's
	 * distance, and an empty list gives 0.0.
	 */
	public double getDistance(String toWaypoint) {
		double distance = 0.0;
		for(int i=0; i < waypoints.size(); i++) {
			FppWaypoint wp = (FppWaypoint)waypoints.elementAt(i);
			distance = wp.getDistanceFromOrigin();
			if (wp.getName().equalsIgnoreCase(toWaypoint))
				break;
		}
		return distance;
	}
	
	/**
	 * Sets the height of all waypoints depending on cruise altitude etc
	 */
	private void setWaypointAltitude() throws Exception{
		double distance;
		FppWaypoint wp, tocWaypoint=null, todWaypoint=null;
		FppWaypoint previousWp;
		double x;
		int indexTOC = -1, indexTOD=-1;
		double deltaYDep, deltaYDest, depAltitude=-1, destAltitude=-1;
		double tocDistance, todDistance;
		double deltaLon, deltaLat, lon;
		
		String tocName = verticalProfile.getTocWaypoint();
		String todName = verticalProfile.getTodWaypoint();
		// Example: T/C waypoint at 40 nm plus 5 gives 45, T/D waypoint at 300 nm minus 20 gives
		// 280; 45 above 280 would be rejected.
		tocDistance = getDistance(tocName) + verticalProfile.getTocAddDistance();
		todDistance = getDistance(todName) - verticalProfile.getTodSubDistance();
		if (tocDistance > todDistance)
			throw new Exception("T/C must be located before T/D.");
				
		int crzAlt = getCruiseAltitude();
		// Taken from the last waypoint itself, as a name lookup finds the first of a round trip.
		distance = ((FppWaypoint)waypoints.elementAt(waypoints.size()-1)).getDistanceFromOrigin();
		
		Airport departure = Airports.findByICAO(((FppWaypoint)waypoints.elementAt(0)).getName());
		Airport destination = Airports.findByICAO(((FppWaypoint)waypoints.elementAt(waypoints.size()-1)).getName());
		if (departure == null)
			throw new Exception("Cannot find airport " + ((FppWaypoint)waypoints.elementAt(0)).getName() + " in dat/FS9_Airports.txt.");
		if (destination == null)
			throw new Exception("Cannot find airport " + ((FppWaypoint)waypoints.elementAt(waypoints.size()-1)).getName() + " in dat/FS9_Airports.txt.");
			
		try{
			// Airport elevations are treated as meters and divided by 0.3048 to give feet, so 100
			// m becomes about 328 ft.
			depAltitude = Double.parseDouble(departure.getAltitude()) / 0.3048;
			destAltitude = Double.parseDouble(destination.getAltitude()) / 0.3048;
		}
		catch(Exception e){
			throw new Exception("Invalid airport elevation in dat/FS9_Airports.txt.");
		}
		deltaYDep = crzAlt - depAltitude;
		deltaYDest = crzAlt - destAltitude;
		
		// The elevation check only applies when a positive cruise altitude is set.
		if (crzAlt > 0)
			if ((deltaYDep < 0) || (deltaYDest < 0) )
				throw new Exception("Cruise altitude must be higher than departure & destination airport elevation.");
		
		double altitude;
		for(int i=0; i < waypoints.size(); i++) {
			wp = ((FppWaypoint)waypoints.elementAt(i));
			// cruise section
			altitude = crzAlt;
			
			// is that part of the climb phase?
			if (tocDistance > 0)
				if (wp.getDistanceFromOrigin() < tocDistance) {
					// Linear climb from departure elevation to cruise: with 328 ft, 33000 ft
					// cruise and T/C at 100 nm, a waypoint at 50 nm gets 328 + 32672/100*50 =
					// 16664 ft.
					altitude = depAltitude + deltaYDep / tocDistance * wp.getDistanceFromOrigin();
				}	
				else
				{
					// Waypoint 0 sits at distance 0, below any positive tocDistance, so this
					// branch only runs with i of at least 1 and i-1 is valid.
					if (indexTOC < 0) {
						previousWp = ((FppWaypoint)waypoints.elementAt(i-1));
						x =  tocDistance - previousWp.getDistanceFromOrigin();
						// insert a top of climb waypoint
						indexTOC = i;
						deltaLon = wp.getLongitude() - previousWp.getLongitude();
						deltaLat = wp.getLatitude() - previousWp.getLatitude();
						// T/C is placed by linear interpolation in longitude and latitude along
						// the leg: previous waypoint at 90 nm, T/C at 100 nm and a 20 nm leg put
						// it halfway.
						lon = previousWp.getLongitude() + deltaLon * x / wp.getDistanceFromLastWaypoint();
						double lat = previousWp.getLatitude() + deltaLat * x / wp.getDistanceFromLastWaypoint();
						// Its number string is the index it will be inserted at, and it is drawn
						// at cruise height.
						tocWaypoint = new FppWaypoint("" + indexTOC, "T/C", "T/C", "top of climb", lon, lat, "");
						tocWaypoint.setHeight(crzAlt);
					}
				}
			// descent section
			if (todDistance > 0)
				if (wp.getDistanceFromOrigin() > todDistance) {
					// Linear descent from cruise at todDistance to destination elevation at the
					// final distance: with a 300 nm route and T/D at 280, a waypoint at 290 gets
					// the midpoint of the two heights.
					altitude = destAltitude + deltaYDest / (distance - todDistance) * (distance - wp.getDistanceFromOrigin());
					if (indexTOD < 0) {
						// A positive todDistance leaves waypoint 0 outside this branch, so i-1 is
						// valid here as well.
						previousWp = ((FppWaypoint)waypoints.elementAt(i-1));
						x =  todDistance - previousWp.getDistanceFromOrigin();
						// insert a top of descent waypoint
						indexTOD = i;
						deltaLon = wp.getLongitude() - previousWp.getLongitude();
						deltaLat = wp.getLatitude() - previousWp.getLatitude();
						lon = previousWp.getLongitude() + deltaLon * x / wp.getDistanceFromLastWaypoint();
						double lat = previousWp.getLatitude() + deltaLat * x / wp.getDistanceFromLastWaypoint();
						todWaypoint = new FppWaypoint("" + indexTOD, "T/D", "T/D", "top of descent", lon, lat, "");
						todWaypoint.setHeight(crzAlt);
					}
				}		
			wp.setHeight(altitude);
		}

		// add the top of climb/top of descent waypoints; T/D exists only when a waypoint lies past it
		if (indexTOD >= 0)
			waypoints.insertElementAt(todWaypoint, indexTOD);

		if (tocDistance > 0)
		{
			waypoints.insertElementAt(tocWaypoint, indexTOC);
		}
		// Recomputed so the inserted points, and every waypoint after them, carry current leg and
		// cumulative distances for the KML output.
		totalDistance();
	}
		
	/**
	 * Reads the waypoint from the input file
	 */
	public void readWaypoints() {
		// Reads "WP=" lines with exactly 11 comma columns and keeps the first seven; it appends
		// without clearing, and any error is printed to standard output and swallowed.
		try {
			BufferedReader br = new BufferedReader(new FileReader(infile));
			String line = null;
			String[] parts;

			while ((line = br.readLine()) != null) {
				if (!line.startsWith("WP="))
					continue;
				parts = line.split("=");
				if (parts.length != 2)
					continue;
				parts = parts[1].split(",");
				if (parts.length != 11)
					continue;

				String wpNum		= parts[0].trim();
				String wpType		= parts[1].trim();
				String wpName		= parts[2].trim();
				String wpLongName	= parts[3].trim();
				String wpLatitude	= parts[4].trim();
				String wpLongitude	= parts[5].trim();
				String wpFrequency	= parts[6].trim();		
				waypoints.add(new FppWaypoint(wpNum, wpType, wpName, wpLongName, wpLongitude, wpLatitude, wpFrequency));
			}
			br.close();
		}
		catch(Exception e) {
			System.out.println(e.getMessage());
		}
	}

	/**
	 * Reads the waypoint from the input file
	 */
	public void readWaypointsFS9() throws Exception{
		BufferedReader br;
		String line, wpNum, wpType, wpName, wpLongName, wpLatitude, wpLongitude, wpFrequency;
		String prefix;
		boolean fs9Format, fscFormat;
		String[] parts;
		int indexOffset, numWaypoint = 0;
		String formatError = "Unsupported FS9.x flightplan format. Supported formats are: \"waypoint.<n>=name,type,lat,lon,dummy\" or \"waypoint.<n>=dummy,dummy,dummy,name,type,lat,lon,dummy,...\"\n\n" +
				"that is exactly 5 or at least 8 comma separated columns";
		// Each read starts from an empty list.
		waypoints.clear();
		br = new BufferedReader(new FileReader(infile));
		line = null;
		while ((line = br.readLine()) != null) {
			line = line.trim();
			// The "waypoint." prefix is compared case-insensitively; shorter lines are skipped.
			if (line.length() < "waypoint.".length())
				continue;
			
			prefix = line.substring(0, "waypoint.".length());
			if (!prefix.equalsIgnoreCase("waypoint."))
				continue;
			// A line holding more than one "=" splits into more than two parts and is skipped.
			parts = line.split("=");	
			if (parts.length != 2)
				continue;
			parts = parts[1].split(",");

			// FS9 has at least 8 fields, FSC exactly 5
			fs9Format = (parts.length >= 8);
			// A 5-column line holds name, type, lat, lon; with 8 or more, the same fields start at
			// column 3, which indexOffset selects.
			fscFormat = (parts.length == 5);
			// One line in neither format aborts the whole read, closing the reader first.
			if (!fs9Format && !fscFormat) {
				br.close();
				throw new Exception(formatError);
			}

			indexOffset = 0;
			if (fs9Format)
				indexOffset = 3;

			numWaypoint++;
			// Numbers count every accepted line, so airport waypoints dropped below still use up a
			// number.
			wpNum = numWaypoint + "";
			wpName		= parts[indexOffset + 0].trim();
			wpType		= parts[indexOffset + 1].trim();
			// A combined type such as "V+x" keeps only the part before the plus; unknown letters
			// become a fix.
			if (wpType.indexOf("+") >= 0) 
				wpType = wpType.split("\\+")[0].trim();
			if (wpType.equalsIgnoreCase("V"))
				wpType = FppWaypoint.typeVOR;
			else if (wpType.equalsIgnoreCase("I"))
				wpType = FppWaypoint.typeInt;
			else if (wpType.equalsIgnoreCase("N"))
				wpType = FppWaypoint.typeNDB;
			else if (wpType.equalsIgnoreCase("A"))
				wpType = FppWaypoint.typeApt;
			else 
				wpType = FppWaypoint.typeFix;	

			// strip a leading "KK" from the name
			if (wpName.startsWith("KK"))
				if (wpName.length() > "KK".length())
					wpName = wpName.substring("KK".length());

			// The long name is just a copy of the short name.
			wpLongName = wpName;

			wpLatitude = "";
			wpLongitude= "";
			// lookup airport?
			if (wpType.equalsIgnoreCase(FppWaypoint.typeApt)) {
				Airport airport = Airports.findByICAO(wpName);
				// Airports missing from the airport data are dropped silently; found ones take
				// their position from that data and add their city to the description.
				if (airport == null)
					continue;
				wpLatitude = airport.getLatitude();
				wpLongitude = airport.getLongitude();
				if (kmlDescription == null)
					kmlDescription = airport.getCity();
				else
					kmlDescription += " - " + airport.getCity();
			}
			else {
				// convert the position columns to decimal format
				wpLatitude = FppWaypoint.getDecimalPosition(parts[indexOffset + 2]);
				wpLongitude = FppWaypoint.getDecimalPosition(parts[indexOffset + 3]);	
			}
			wpFrequency= "";		
			FppWaypoint wp = new FppWaypoint(wpNum, wpType, wpName, wpLongName, wpLongitude, wpLatitude, wpFrequency);
			waypoints.add(wp);
		}
		br.close();
		// Also raised when the file held no recognizable waypoint line at all.
		if (numWaypoint <= 0)
			throw new Exception(formatError);
	}

	/**
	 * Saves the waypoints to KML format.
	 * @throws Exception
	 */
	public void saveWaypoints() throws Exception {
		FppWaypoint lastWaypoint;
		try {
			wr = new BufferedWriter(new FileWriter(outfile));
			writeKmlHeader();
			for(int i=0; i < waypoints.size(); i++) {
				// The first placemark gets null as its predecessor; each later one gets the
				// waypoint before it.
				lastWaypoint = null;
				if (i > 0)
					lastWaypoint = (FppWaypoint)waypoints.elementAt(i-1);
				((FppWaypoint)waypoints.elementAt(i)).writePlacemark(wr, lastWaypoint);				
			}			
			// The profile line is written after the placemarks and before the trailer, so it stays
			// inside the Folder element.
			saveFlightpath();			
			writeKmlTrailer();
			wr.close();
		}
		catch(Exception e) {
			// Any failure while writing, including those from the profile and header, is reported
			// under this single message, after the file is released.
			if (wr != null)
				try { wr.close(); } catch(IOException ioe) {}
			throw new Exception("Cannot create placemark file \"" + outfile + "\"");
		}			
	}

	/**
	 * converts a color to hex number string
	 * @param color
	 * @return hex number string
	 */
	public String colorToHex(Color color) {
		if (color == null)
			return "000000";
		int red = color.getRed();
		int green = color.getGreen();
		int blue = color.getBlue();
		String hexColor = "";
		
		// Components are written blue, green, red, matching KML's aabbggrr color order;
		// Color(255,128,0) gives "0080ff". The zero case yields the same "00" that %02x would.
		if (blue==0) 
			hexColor += "00"; 
		else 
			hexColor += String.format("%02x", blue);

		if (green==0)
			hexColor += "00"; 
		else
			hexColor += String.format("%02x", green);
	
		if (red==0) 
			hexColor += "00"; 
		else 
			hexColor += String.format("%02x", red);
		
		return hexColor;
	}
	
	/**
	 * writes the profile waypoints
	 * @throws Exception
	 */
	public void saveFlightpath() throws Exception {
		// The "ff" prefix makes the path line fully opaque.
		String lineColor = "ff" + colorToHex(verticalProfile.getPathColor());
		// Transparency is a percentage turned into an alpha byte: 25 gives 75*255/100 = 191,
		// written "bf".
		String shadeColor = String.format("%02x", (100-verticalProfile.getTransparency())*255/100) + colorToHex(verticalProfile.getShadeColor());
		String altitudeMode = "absolute";
		// clampedToGround pins the line to the terrain, ignoring the computed heights.
		if (verticalProfile.isSticky())
			altitudeMode = "clampedToGround";
		String extrude = "0";
		if (verticalProfile.isExtrude())
			extrude = "1";
		// The view centers on the middle waypoint, index 2 for five waypoints.
		int lookAtIndex=waypoints.size()/2;
		try {
			wr.write("<Placemark>\n");
			wr.write(" <description>Cruise Altitude: " + verticalProfile.getCruiseAltitude() + " ft</description>\n");
			wr.write("  <name>Vertical profile</name>\n");
			wr.write("  <LookAt>\n");
			wr.write("    <longitude>" + ((FppWaypoint)waypoints.elementAt(lookAtIndex)).getLongitude() + "</longitude>\n");
			wr.write("    <latitude>" + ((FppWaypoint)waypoints.elementAt(lookAtIndex)).getLatitude() + "</latitude>\n");
			wr.write("    <range>1000.0</range>\n");
			wr.write("    <tilt>45.0</tilt>\n");
			wr.write("    <heading>0.0</heading>\n");
			wr.write("  </LookAt>\n");
			wr.write("  <visibility>1</visibility>\n");
			wr.write("  <open>0</open>\n");
			wr.write("  <Style>\n");
			wr.write("    <LineStyle>\n");
			wr.write("      <color>" + lineColor + "</color>\n");
			wr.write("    </LineStyle>\n");
			wr.write("    <PolyStyle>\n");
			wr.write("      <color>" + shadeColor + "</color>\n");
			wr.write("    </PolyStyle>\n");
			wr.write("  </Style>\n");
			wr.write("  <LineString>\n");
			wr.write("    <extrude>" + extrude + "</extrude>\n");
			wr.write("    <tessellate>1</tessellate>\n");
			wr.write("    <altitudeMode>" + altitudeMode  + "</altitudeMode>\n");
			wr.write("    <coordinates>\n");
			
			double heightInMeter;
			FppWaypoint wp;
			for(int i=0; i < waypoints.size(); i++) {
				wp = (FppWaypoint)waypoints.elementAt(i);
				// Heights are kept in feet and written in meters, so 33000 ft becomes 10058.4 m;
				// KML expects longitude, latitude, altitude order.
				heightInMeter = wp.getHeight() * 0.3048;
				wr.write("" + wp.getLongitude() + "," + wp.getLatitude() + "," + heightInMeter + "\n");
			}
			
			wr.write("    </coordinates>\n");
			wr.write("  </LineString>\n");
			wr.write("</Placemark>\n");
		}
		catch(IOException ioe) {
			throw new Exception("Cannot create vertical profile");
		}
	}
		
	/**
	 * writes the file header to the writer
	 * @throws Exception
	 */
	private void writeKmlHeader() throws Exception {
		try {
			wr.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			wr.write("<kml xmlns=\"http://earth.google.com/kml/2.0\">\n");
			wr.write("<Folder>\n");
			// Names and descriptions pass through escapeXml so characters such as "&" stay valid
			// XML.
			wr.write("<name>" + FppWaypoint.escapeXml(getBaseName()) + "</name>\n");
			wr.write("<description>" + FppWaypoint.escapeXml(kmlDescription) + "</description>\n");
		}
		catch(IOException ioe) {
			throw new Exception("Cannot create placemark file ");
		}
	}

	/**
	 * writes the file trailer to the writer
	 * @throws Exception
	 */
	private void writeKmlTrailer() throws Exception {
		try {
			wr.write("</Folder>\n");
			wr.write("</kml>\n");
		}
		catch(IOException ioe) {
			throw new Exception("Cannot create placemark file ");
		}
	}

	private String getBaseName() {
		// "route.pln" gives "route", "a.b.pln" gives "a.b", and a name without a dot is kept
		// whole.
		String fullname = new File(infile).getName();
		int dot = fullname.lastIndexOf(".");
		if (dot >= 0)
			fullname = fullname.substring(0, dot);
		return fullname;
	}

	
	/**
	 * Turns both positions into unit vectors, takes their normalized cross product as the normal
	 * of the great-circle plane, and measures its angle to the horizontal vector (-y2, x2, 0); the
	 * result is 180 minus that angle, between 0 and 180 degrees. Identical or antipodal points
	 * give a zero norm and NaN, and diagnostics are printed to standard output.
	 */
	private double course(double lon1, double lat1, double lon2, double lat2) {
		double course = 0.0;
		// convert degree to radian
		lon1 = lon1 * Math.PI / 180.0;
		lat1 = lat1 * Math.PI / 180.0;
		lon2 = lon2 * Math.PI / 180.0;
		lat2 = lat2 * Math.PI / 180.0;

		double x1 = Math.cos(lon1)*Math.cos(lat1);  // calculate 3D vector
		double y1 = Math.sin(lon1)*Math.cos(lat1);
		double z1 = Math.sin(lat1);
		System.out.println("vector 1 length=" + (x1*x1 + y1*y1 + z1*z1));

		double x2 = Math.cos(lon2)*Math.cos(lat2);  // calculate 3D vector
		double y2 = Math.sin(lon2)*Math.cos(lat2);
		double z2 = Math.sin(lat2);
		System.out.println("vector 2 length=" + (x2*x2 + y2*y2 + z2*z2));

		double x3 = (y1*z2 - z1*y2); // calculate orthogonal vector (cross product)
		double y3 = (z1*x2 - x1*z2);
		double z3 = (x1*y2 - y1*x2);
		double norm = Math.sqrt(x3*x3 + y3*y3 + z3*z3);
		x3 /= norm; // normalize
		y3 /= norm;
		z3 /= norm;
		System.out.println("vector 3 length=" + (x3*x3 + y3*y3 + z3*z3));

		double x4 = -y2; // calculate vector pointing north 
		double y4 = x2;
		double z4 = 0.0;
		norm = Math.sqrt(x4*x4 + y4*y4 + z4*z4);
		x4 /= norm; // normalize
		y4 /= norm;
		z4 /= norm;
		System.out.println("vector 4 length=" + (x4*x4 + y4*y4 + z4*z4));

		course = 180.0 - Math.acos(x3*x4 + y3*y4 + z3*z4) * 180 / Math.PI; // calculate angle between orthogonal and north vector
		System.out.println("course=" + course);
		return course;
	}
	
	public static void main(String[] args) {
		try {
			// Uses the platform look and feel before any window exists; if that fails, the trace
			// is printed and the default look remains.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception exc) {
		    exc.printStackTrace();
		}
		new FppApp();		
	}

}
