/*
 * Holds the settings of a vertical flight profile: cruise altitude, top of climb and descent
 * reference waypoints with their offsets, path and shade colors, terrain and fill flags and
 * transparency, as plain mutable state whose setters store values unchecked.
 */
package fpp;

import java.awt.Color;

public class FppVerticalProfile {

	private int cruiseAltitude = 0;
	
	private String tocWaypoint = null;
	private String todWaypoint = null;
	
	/**
	 * The main window labels these in nautical miles, after the T/C and before the T/D waypoint.
	 */
	private int tocAddDistance = 0;
	private int todSubDistance = 0;
	
	/**
	 * Defaults kept until a setter is called: yellow path, a fixed RGB shade, fill on and terrain
	 * sticking off.
	 */
	private Color pathColor  = Color.yellow;
	private Color shadeColor = new Color( 85, 170, 255 );
	
	private boolean sticky  = false;
	private boolean extrude = true;
	
	/**
	 * Kept within 0 to 100 only by the main window's slider; the setter accepts any int.
	 */
	private int transparency = 85;
	
	/**
	 * Colors, flags and transparency are not parameters and keep their defaults.
	 */
	public FppVerticalProfile( 
			int cruiseAltitude, 
			String tocWaypoint, int tocAddDistance, 
			String todWaypoint,	int todSubDistance ) {
		
		this.cruiseAltitude = cruiseAltitude;
		this.tocWaypoint = tocWaypoint;
		this.todWaypoint = todWaypoint;
		this.tocAddDistance = tocAddDistance;
		this.todSubDistance = todSubDistance;
		
	}
	
	public int getCruiseAltitude() {
		return cruiseAltitude;
	}

	public void setCruiseAltitude( int cruiseAltitude) {
		this.cruiseAltitude = cruiseAltitude;
	}

	public int getTocAddDistance() {
		return tocAddDistance;
	}

	public void setTocAddDistance( int tocAddDistance ) {
		this.tocAddDistance = tocAddDistance;
	}

	public String getTocWaypoint() {
		return tocWaypoint;
	}

	public void setTocWaypoint( String tocWaypoint ) {
		this.tocWaypoint = tocWaypoint;
	}

	public int getTodSubDistance() {
		return todSubDistance;
	}

	public void setTodSubDistance( int todSubDistance ) {
		this.todSubDistance = todSubDistance;
	}

	public String getTodWaypoint() {
		return todWaypoint;
	}

	public void setTodWaypoint( String todWaypoint ) {
		this.todWaypoint = todWaypoint;
	}

	public Color getPathColor() {
		return pathColor;
	}

	public void setPathColor( Color pathColor ) {
		this.pathColor = pathColor;
	}

	public Color getShadeColor() {
		return shadeColor;
	}

	public void setShadeColor( Color shadeColor ) {
		this.shadeColor = shadeColor;
	}
	
	public boolean isSticky() {
		return sticky;
	}

	public void setSticky( boolean sticky ) {
		this.sticky = sticky;
	}

	public boolean isExtrude() {
		return extrude;
	}

	public void setExtrude( boolean extrude ) {
		this.extrude = extrude;
	}

	public int getTransparency() {
		return transparency;
	}

	public void setTransparency( int transparency ) {
		this.transparency = transparency;
	}
		
}
