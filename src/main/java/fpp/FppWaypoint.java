package fpp;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;

/**
 * Simple container class to store and convert aviation waypoints.
 * 
 */
public class FppWaypoint {

    public static String typeVOR="VOR";
    public static String typeInt="Int";
    public static String typeFix="Fix";
    public static String typeNDB="NDB";
    public static String typeApt="Apt";

    private String wpNum=null;
    private String wpName=null;
    private String wpLongName=null;
    private String wpType=null;
    private double wpLongitude=0;
    private double wpLatitude=0;

    private double height=0; // wp height
    private double totalDistance=0; // total route distance
    private double distanceFromOrigin=0; // distance of this waypoint from route origin (=0)
    private double distanceFromLastWaypoint=0; // leg distance

    private String wpFrequency=null;
    /**
     * Create a new waypoint instance.
     * @param wpNum the number of this waypoint
     * @param wpType the type of this waypoint
     * @param wpName the short name of this waypoint
     * @param wpLongName the long (descriptive) name of this waypoint
     * @param wpLongitude in decimal degrees
     * @param wpLatitude in decimal degrees
     * @param wpFrequency if applicable
     */
    public FppWaypoint(String wpNum, String wpType, String wpName,
		       String wpLongName, String wpLongitude, String wpLatitude, String wpFrequency){
	// Double.parseDouble throws NumberFormatException on text that is not a number and
	// NullPointerException on null, so no waypoint is created.
	this(wpNum,wpType,wpName,wpLongName,
	     Double.parseDouble(wpLongitude), Double.parseDouble(wpLatitude),
	     wpFrequency);
    }

    /**
     * Create a new waypoint instance.
     * @param wpNum the number of this waypoint
     * @param wpType the type of this waypoint
     * @param wpName the short name of this waypoint
     * @param wpLongName the long (descriptive) name of this waypoint
     * @param wpLongitude in decimal degrees
     * @param wpLatitude in decimal degrees
     * @param wpFrequency if applicable
     */
    public FppWaypoint(String wpNum, String wpType, String wpName,
		       String wpLongName, double wpLongitude, double wpLatitude,
		       String wpFrequency){
	this.wpNum=wpNum;
	this.wpType=wpType;
	this.wpName=wpName;
	this.wpLongName=wpLongName;
	this.wpLongitude=wpLongitude;
	this.wpLatitude=wpLatitude;
	this.wpFrequency=wpFrequency;
    }


    /**
     * Take a string in S37* 12.38' form and convert it into a decimal degree string.
     * @param position a longitude/latitude increment in the form S37* 12.38'
     * @return a decimal position in degrees only
     */
    public static String getDecimalPosition(String position) throws Exception{
	// The expected form is a hemisphere letter, whole or decimal degrees ending in '*', one space,
	// then minutes ending in '''. For example "S37* 12.38'" gives -(37 + 12.38/60) = -37.20633...
	// as a string.
	String errorFormat="Lon/Lat information not formatted as S37* 12.38'";
	String decPos="";
	if ((position==null) || (position.length()==0))
	    throw new Exception("missing Lon/Lat information");
	// Splitting on a single space means two or more spaces between the parts yield extra empty
	// parts and are rejected.
	String[] parts=position.trim().split(" ");
	if (parts.length!=2)
	    throw new Exception("Lon/Lat information not formatted as in: S37* 12.38'");
	parts[0]=parts[0].trim();
	parts[1]=parts[1].trim();
	int lengthOfFirst=parts[0].length();
	int lengthOfSecond=parts[1].length();
	// The degree part needs at least the prefix, one digit and '*'; the minutes part needs at
	// least one digit and '''.
	if (lengthOfFirst<=2 || lengthOfSecond<=1)
	    throw new Exception(errorFormat);

	// check that the first character of the first string is a valid prefix
	String prefix=parts[0].substring(0,1);
	if (!(prefix.equalsIgnoreCase("S") || prefix.equalsIgnoreCase("N") ||
	      prefix.equalsIgnoreCase("E") || prefix.equalsIgnoreCase("W")))
	    throw new Exception(errorFormat);

	// check that the ends are valid
	if (! (parts[0].endsWith("*") && parts[1].endsWith("'")) )
	    throw new Exception(errorFormat);

	// southern and western positions are negative
	int sign=1;
	if (prefix.equalsIgnoreCase("S") || prefix.equalsIgnoreCase("W")) sign=-1;

	// get the values in the middle
	String degree=parts[0].substring(1,parts[0].length()-1);
	String minutes=parts[1].substring(0,parts[1].length()-1);

	// check that we have a valid position in degrees and minutes
	try {
	    double ddegree=Double.parseDouble(degree);
	    double dminutes=Double.parseDouble(minutes);
	    // The sign is applied after the minutes are added, so the minutes move a southern or
	    // western position further from zero.
	    double dpos=sign*(ddegree+(dminutes/60));
	    // Appending to the empty string turns the double into its Double.toString form, which the
	    // string constructor can parse back.
	    decPos+=dpos;
	} catch (Exception x){
	    throw new Exception("cannot get degrees and minutes from position information "+position);
	}

	return decPos;
    }

    /**
     * Get the short name of this waypoint.
     * @return the short name
     */
    public String getName(){
	return wpName;
    }

    /**
     * Set the total distance of the route
     */
    public void setTotalDistance(double totalDistance){
	this.totalDistance=totalDistance;
    }

    /**
     * Get the total distance of the route
     * @return the distance
     */
    public double getTotalDistance(){
	return totalDistance;
    }

    /**
     * Set the distance of this waypoint from the origin, in nm
     */
    public void setDistanceFromOrigin(double distanceFromOrigin){
	this.distanceFromOrigin=distanceFromOrigin;
    }

    /**
     * Get the distance of this waypoint from the origin, in nm
     * @return the distance, in nm
     */
    public double getDistanceFromOrigin(){
	return distanceFromOrigin;
    }

    /**
     * Set the distance of this waypoint from the last, in nm
     */
    public void setDistanceFromLastWaypoint(double distanceFromLastWaypoint){
	this.distanceFromLastWaypoint=distanceFromLastWaypoint;
    }

    /**
     * Get the distance of this waypoint from the last, in nm
     * @return the distance, in nm
     */
    public double getDistanceFromLastWaypoint(){
	return distanceFromLastWaypoint;
    }

    /**
     * Set the height of this waypoint
     */
    public void setHeight(double height){
	this.height=height;
    }

    /**
     * Get the height of this waypoint
     * @return the height
     */     
    public double getHeight(){
	return height;
    }

    /**
     * Get the long (descriptive) name of this waypoint.
     * @return the long name
     */
    public String getLongName(){
	return wpLongName;
    }
    /**
     * Get the type of this waypoint.
     * @return the type
     */
    public String getType(){
	return wpType;
    }
    /**
     * Get the longitude of this waypoint
     * @return the longitude
     */
    public double getLongitude(){
	return wpLongitude;
    }
    /**
     * Get the latitude of this waypoint
     * @return the latitude
     */
    public double getLatitude(){
	return wpLatitude;
    }
    /**
     * Get the frequency (if applicable) of this waypoint
     * @return the frequency, if any
     */
    public String getFrequency(){
	return wpFrequency;
    }

    /**
     * Given a buffered writer, write this waypoint as a Placemark object
     * @param wr the writer to write output to
     * @param lastWaypoint the waypoint before this one (not used)
     * @throws IOException if the writer fails
     */
    public void writePlacemark(BufferedWriter wr, FppWaypoint lastWaypoint) throws IOException{
	// x and y select a 32 by 32 pixel tile in the icon image. Types that match no constant get the
	// same tile as Int and Fix.
	String x="0";
	String y="224";
	// A relative path resolves against the process working directory, and it is written out as an
	// absolute path.
	File file=new File("./dat/aeronautic.png");
	String image=file.getAbsolutePath();
	if (this.getType().equalsIgnoreCase(typeVOR)){
	    x="0"; y="224";
	} else if (this.getType().equalsIgnoreCase(typeInt)){
	    x="96"; y="224";
	} else if (this.getType().equalsIgnoreCase(typeApt)){
	    x="192"; y="224";
	} else if (this.getType().equalsIgnoreCase(typeNDB)){
	    x="64"; y="224";
	} else if (this.getType().equalsIgnoreCase(typeFix)){
	    x="96"; y="224";
	} else { x="96"; y="224"; }
	String shortName=this.getName();
	// A frequency of exactly "0.00" means there is none, so it is left off the label.
	if (!this.getFrequency().equals("0.00")) shortName+=" "+this.getFrequency();
	NumberFormat nf=NumberFormat.getInstance();
	// The distances are rounded to whole miles, e.g. 12.6 becomes "13". The grouping and decimal
	// separators follow the default locale.
	nf.setMaximumFractionDigits(0);
	String longName=this.getLongName();
	longName+=" "+nf.format(this.getDistanceFromLastWaypoint())+" nm";
	longName+=", "+nf.format(this.getDistanceFromOrigin())+" nm";
	// This relies on setTotalDistance having been called with a nonzero route total. For example,
	// 45 nm from the origin of a 180 nm route gives 25 %.
	double fraction=this.getDistanceFromOrigin()/this.getTotalDistance()*100.0;
	// This must come after both distances are formatted, because only the percentage gets one
	// decimal place.
	nf.setMaximumFractionDigits(1);
	longName+=", "+nf.format(fraction)+" %";
	try {
	    wr.write("<Placemark>\n");
	    wr.write("<description>"+escapeXml(longName)+"</description>\n");
	    wr.write("<name>"+escapeXml(shortName)+"</name>\n");
	    wr.write("<LookAt>\n");
	    // The coordinates are concatenated as doubles, not through nf, so they always use a '.'
	    // decimal point whatever the locale.
	    wr.write("<longitude>"+this.getLongitude()+"</longitude>\n");
	    wr.write("<latitude>"+this.getLatitude()+"</latitude>\n");
	    wr.write("<range>16000.0</range>\n");
	    wr.write("<tilt>0.45</tilt>\n");
	    wr.write("<heading>0.0</heading>\n");
	    wr.write("</LookAt>\n");
	    wr.write("<visibility>1</visibility>\n");
	    wr.write("<Style>\n");
	    wr.write("<IconStyle>\n");
	    wr.write("<scale>0.5</scale>\n");
	    wr.write("<Icon>\n");
	    wr.write("<href>"+image+"</href>\n");
	    wr.write("<x>"+x+"</x>\n");
	    wr.write("<y>"+y+"</y>\n");
	    wr.write("<w>32</w>\n");
	    wr.write("<h>32</h>\n");
	    wr.write("</Icon>\n");
	    wr.write("</IconStyle>\n");
	    wr.write("<LabelStyle>\n");
	    wr.write("  <color>ff00ffff</color>\n");
	    wr.write("  <scale>0.75</scale>\n");
	    wr.write("</LabelStyle>\n");
	    wr.write("</Style>\n");
	    wr.write("<Point>\n");
	    wr.write("<extrude>1</extrude>\n");
	    wr.write("<altitudeMode>relativeToGround</altitudeMode>\n");
	    wr.write("<coordinates>"+this.getLongitude()+","+this.getLatitude()+",0</coordinates>\n");
	    wr.write("</Point>\n");
	    wr.write("</Placemark>\n"); 
	} catch (IOException e){ throw e; }
    }

    /**
     * Escape text for an XML element, e.g. "A & B" gives "A &amp; B".
     * @param text the text; null gives "null", as plain concatenation does
     * @return the escaped text
     */
    static String escapeXml(String text){
	return String.valueOf(text).replace("&","&amp;").replace("<","&lt;").replace(">","&gt;");
    }

    /**
     * Get the distance between two waypoints.
     * @param other the other waypoint
     * @return the distance in nautical miles
     */
    public double distance(FppWaypoint other){
	// Each position becomes a unit vector on the sphere. Their dot product is the cosine of the
	// central angle between them.
	double lon1=other.getLongitude()*Math.PI/180.0;
	double lat1=other.getLatitude()*Math.PI/180.0;
	double lon2=this.getLongitude()*Math.PI/180.0;
	double lat2=this.getLatitude()*Math.PI/180.0;
	double x1=Math.cos(lon1)*Math.cos(lat1);
	double y1=Math.sin(lon1)*Math.cos(lat1);
	double z1=Math.sin(lat1);
	double x2=Math.cos(lon2)*Math.cos(lat2);
	double y2=Math.sin(lon2)*Math.cos(lat2);
	double z2=Math.sin(lat2);
	// clamp rounding errors so that identical points do not give NaN
	double cosPhi=Math.max(-1.0,Math.min(1.0,x1*x2+y1*y2+z1*z2));
	double phi=Math.acos(cosPhi);
	// One arc minute along a great circle is one nautical mile. For example, one degree of
	// latitude along a meridian is 60 minutes, which is 60 nm.
	double dist=(phi*180.0/Math.PI)*60.0;
	return dist;
    }




    public String toString(){
	String res="";
	res+="name="+wpName;
	res+=",type="+wpType;
	res+=",lat="+wpLatitude;
	res+=",lon="+wpLongitude;
	return res;
    }

}
