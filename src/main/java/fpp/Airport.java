package fpp;

import java.util.HashMap;

/**
 * Class representing a single airport from our database.
 */
public class Airport {
   /** ICAO code */
   private String ICAO = null;
   /** IATA code */
   private String IATA = null;
   /** airport name */
   private String name  = "";
   /** city where airport is located */
   private String city  = "";
   /** state (if any) where airport is located */
   private String state = "";
   /** country */
   private String country = "";
   /** latitude */
   private String lat = "";
   /** longitude */
   private String lon = "";
   /** altitude */
   private String alt = "";
   /** layer */
   private String layer = "";
   /** filename containing airport in Flight Simulator binary BGL format */
   private String BGLfilename = "";
   /** HashMap contains timezones of all countries */
   private static HashMap countryTimezoneMap = null;
   /** Filename containing timezones of all countries */
   private static String CountryTimezones = "dat/CountryTimezones.txt";
   
   /**
    * Constructs a new Airport with ICAO code specified.
    * <p>
    * Other constructor is {@link Airport#Airport(String, String, String, String, String, String, String, String, String, String, String) Airport(String ICAO, String IATA, String name, String city, String state, String country, String lat, String lon, String alt, String layer, String BGLfilename)}.
    * 
    * @param   ICAO  unique 4-letter code for airports according to the International Civil Aviation Organization (ICAO).
    * @exception Exception if ICAO code is missing.
    */
   public Airport(String ICAO) throws Exception
   {
      // A null or empty code is rejected. The code is stored upper case so it compares equal to
      // the upper-cased queries used by findByICAO.
      if (ICAO != null && ICAO.length() > 0)
      {
         this.ICAO = ICAO.toUpperCase();
      }
      else throw new Exception("ICAO code of airport missing");
   }
   
   /**
    * Constructs a new Airport with all relevant information specified in one single call.
    * <p>
    * Other constructor is {@link Airport#Airport(String) Airport(String ICAO)}.
    * 
    * @param   ICAO  unique 4-letter code for airports according to the International Civil Aviation Organization (ICAO).
    * @param   IATA  3-letter/number IATA code assigned by the International Air Transport Association (IATA) that is used to reference the airport in the airline industry and most tourist-facing applications.
    * <br>Note that not all airports are assigned an IATA designator.
    * @param   name  the airport's formal name.
    * @param   city  city the airport is located near or within.
    * @param   state state that airport is located in, only applies to airports within the United States.
    * @param   country  the country that airport is located in.
    * @param   lat    latitude of airport represented.
    * @param   lon    longitude of airport represented.
    * @param   alt    altitude (in feet above mean sea level) of airport represented.
    * @param   layer  layer of airport represented.
    * @param   BGLfilename filename containing airport in Flight Simulator binary BGL format.
    * @exception Exception if ICAO code is missing.
    */
   public Airport(String ICAO, String IATA, String name, String city, 
                  String state, String country, String lat, String lon,
                  String alt, String layer, String BGLfilename) throws Exception
   {
      // The ICAO check comes before the setters because setICAO would fail on null with a
      // NullPointerException instead of this message.
      if (ICAO != null && ICAO.length() > 0)
      {
          setICAO(ICAO);
          // IATA may be null, as not every airport has one; setIATA keeps it null.
          setIATA(IATA);
          setName(name);
          setCity(city);
          setState(state);
          setCountry(country);
          setLatitude(lat);
          setLongitude(lon);
          setAltitude(alt);
          setLayer(layer);
          setBGLfilename(BGLfilename);
        }
      else throw new Exception("ICAO code of airport missing");
   }
   
  public String getICAO() {
    return ICAO;
  }

  /**
   * No check is made here, unlike the constructors: null throws NullPointerException from
   * toUpperCase, and an empty string is stored.
   */
  public void setICAO(String ICAO) {
    this.ICAO = ICAO.toUpperCase();
  }
  
  public String getIATA() {
    return IATA;
  }

  /**
   * Null stays null rather than becoming an empty string, so getIATA can return null while the
   * other text fields default to empty.
   */
  public void setIATA(String IATA) {
    if (IATA != null)
    {
      this.IATA = IATA.toUpperCase();
    }
    else this.IATA = null;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
  
  public void setCity(String city) {
    this.city = city;
  }
  
  public String getCity() {
    return city;
  }
  
  public void setState(String state) {
    this.state = state;
  }

  public String getState() {
    return state;
  }
  
  public void setCountry(String country) {
    this.country = country;
  }
  
  public String getCountry() {
    return country;
  }
  
  public void setLatitude(String lat) {
    this.lat = lat;
  }
  
  public String getLatitude() {
    return lat;
  }
  
  public void setLongitude(String lon) {
    this.lon = lon;
  }
  
  public String getLongitude() {
    return lon;
  }
  
  public void setAltitude(String alt) {
    this.alt = alt;
  }
  
  public String getAltitude() {
    return alt;
  }
  
  public void setLayer(String layer) {
    this.layer = layer;
  }

  public String getLayer() {
    return layer;
  }
  
  public void setBGLfilename(String BGLfilename) {
    this.BGLfilename = BGLfilename;
  }

  public String getBGLfilename() {
    return BGLfilename;
  }

  /**
   * Returns all fields of this airport separated by tabs.
   */
  public String formatTab() {
     // Eleven fields joined by ten tabs. IATA is the second column here, although the database
     // file read by Airports has no IATA column. A null IATA is written as the text "null".
     StringBuffer buf = new StringBuffer();
     
     buf.append(getICAO()); buf.append("\t");
     buf.append(getIATA()); buf.append("\t");
     buf.append(getName()); buf.append("\t");
     buf.append(getCity()); buf.append("\t");
     buf.append(getState()); buf.append("\t");
     buf.append(getCountry()); buf.append("\t");
     buf.append(getLatitude()); buf.append("\t");
     buf.append(getLongitude()); buf.append("\t");
     buf.append(getAltitude()); buf.append("\t");
     buf.append(getLayer()); buf.append("\t");
     buf.append(getBGLfilename());
     return buf.toString();
  }

  public String toString() {
     // String.valueOf turns a null city into "null", since the StringBuffer constructor would
     // throw on null. Example: city "Paris" and ICAO "LFPG" give "Paris-LFPG".
     return new StringBuffer(String.valueOf(getCity())).append("-").append(getICAO()).toString();
  }

}
