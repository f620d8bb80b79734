package fpp;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Class representing the airport database files.
 */
public class Airports extends HashMap {
   /** number of fields/tokens per line in airports database file. */
   private static final int NumTokens = 10;
   /** field/token separator in airports database file. */
   private static String airportSeparatorToken = "\t";
   /** filename of airport database export file that is used. */
   private static String databaseName = "dat/FS9_Airports.txt";
   /** filename of IATA2ICAO database export file that is used. */
   private static String IATA2ICAO = "dat/IATA2ICAO.txt";
   /** iata map. */
   private static HashMap IATAmap = null;
   /** icao map. */
   private static HashMap ICAOmap = null;
   /** HashMap of all airports in our database. */
   private static HashMap apMap = null;
   /** status flag to determine if we have read database contents or not. */
   private static boolean first = true;
  
   /**
    * Initialize map of airports.<br>
    * Real initialization of class is done here.<br>
    * The static Map here contains all airports ({@link Airport} objects) in our database file.
    * 
    * @see Airport
    */
   public static void initialize()
   {
      // Both files are loaded on first use only. The IATA table must be read before the airport
      // list, because getAirportList looks up each IATA code in ICAOmap.
      if(first)
      {         
         getIATA2ICAO();
         apMap = getAirportList();
         // This flag is set even when loading failed, so a failed or partial load is never
         // retried.
         first = false;
      }
   }
   
   /** 
    * Read entire airport database and store all airports in the map.<br>
    * 
    * @see   #databaseName
    * @see   #IATA2ICAO
    * @return HashMap containing airport objects for as many airports as contained in our database file.
    */
   private static HashMap getAirportList()
   {
      HashMap map = new HashMap();
      String line = null; // input line buffer
      int numLine = 0;    // current line number
      
      // Open file for reading; it is closed however the read ends.
      try (BufferedReader br = new BufferedReader(new FileReader(databaseName)))
      {
         String[] parts = null;
         Airport ap = null;
         
         while((line=br.readLine())!=null)
         {      
            numLine++;
            // The limit -1 keeps trailing empty fields, such as an empty layer or BGL file.
            parts = line.split(airportSeparatorToken, -1);
            
            // verify validity of airport entry (number of tokens)
            if(parts!=null && parts.length==NumTokens)
            {
               // :TODO: What constitutes a valid airport ICAO code? Might contain numbers!
               if (parts[0]!=null && parts[0].length()>=3 && parts[0].length()<=4)
               {
                  // Columns are ICAO, name, city, state, country, lat, lon, alt, layer and BGL
                  // file. The IATA code comes from ICAOmap and is null when the ICAO code has no
                  // entry there.
                  ap = new Airport(parts[0],(String)ICAOmap.get(parts[0]), parts[1], parts[2], parts[3], parts[4], parts[5], parts[6], parts[7], parts[8], parts[9]);
                  // The key is upper-cased like findByICAO's query. A repeated code replaces the
                  // earlier airport.
                  map.put(parts[0].toUpperCase(),ap);
               }
               else System.err.println("getAirportList() line "+numLine+": ICAO code invalid: "+parts[0]);               
            }
            else throw new Exception("line "+numLine+": invalid format in database "+databaseName);
         } // while
      } // try
      catch(Exception e)
      {
         // A wrong token count or any other exception ends the read. Airports from earlier lines
         // stay in the returned map.
         e.printStackTrace();
         System.err.println("invalid format in database "+databaseName+
                            " at line "+numLine+", reason: "+e.getMessage());
      }
      
      return map;
   }

   /** 
    * Read IATA2ICAO database file and store all IATA codes in a map.<br>
    * The contents of this map is used to convert IATA codes into an ICAO code.
    * 
    * @see   #IATA2ICAO
    */
   private static void getIATA2ICAO()
   {
      IATAmap = new HashMap();
      ICAOmap = new HashMap();
      
      // Read file line by line and remove leading/trailing whitespace; it is closed however the
      // read ends.
      try (BufferedReader br = new BufferedReader(new FileReader(IATA2ICAO)))
      {
         String line = null;
         
         int numLine = 0;
         while((line=br.readLine())!=null)
         {            
            numLine++;
            // Each line holds an ICAO code, then a tab, then a three-character IATA code.
            String[] parts = line.split(airportSeparatorToken, -1);
            if(parts!=null && parts.length==2)
            {
               if (parts[0]!=null && parts[1]!=null)
               {
                  parts[0] = parts[0].trim();
                  parts[1] = parts[1].trim();	       
                  // :TODO: What constitutes a valid airport ICAO code? Might contain numbers!
                  if (parts[0].length()>=3 && parts[0].length()<=4 && parts[1].length()==3)
                  {
                      // Both directions are stored. A repeated code overwrites its earlier
                      // pairing, so the last line wins.
                      ICAOmap.put(parts[0],parts[1]);
                      IATAmap.put(parts[1],parts[0]);
                  }
                  else System.err.println("line "+numLine+": IATA or ICAO code invalid: ICAO="+parts[0]+"ICAO.length() = "+parts[0].length()+", IATA="+parts[1]+"IATA.length() = "+parts[1].length());
               }
            }
            else throw new Exception("line "+numLine+": invalid format in database "+IATA2ICAO);
         } // while
      } // try
      catch(Exception e)
      {  
          // The maps keep the pairs read before the failing line, and nothing is rethrown.
          System.err.println("invalid format in database "+IATA2ICAO+", reason: "+e.getMessage());          
      }      
      return;
   }

   /**
    * Find an airport by its ICAO code and return an Airport object
    * @param  ICAO  unique 4-letter code for airports according to the International Civil Aviation Organization (ICAO). 
    * @return Airport object specified by its ICAO code.
    * 
    *  @see Airport  
    */
   public static Airport findByICAO(String ICAO)
   {
      initialize();
      
      // Only the query is upper-cased. An unknown code returns null.
      if (ICAO == null)
         return null;
      else
         return ((Airport)apMap.get(ICAO.toUpperCase()));
   }

   /**
    * Find an airport by its IATA code and return an Airport object
    * @param  IATA  3-letter/number code assigned by the International Air Transport Association (IATA). 
    * @return Airport object specified by its IATA code.
    * 
    *  @see Airport  
    */
   public static Airport findByIATA(String IATA)
   {
      initialize();
      
      // An IATA code with no mapping gives null, which findByICAO turns into a null result.
      if (IATA == null)
         return null;
      else
         return (findByICAO((String)IATAmap.get(IATA.toUpperCase())));
   }

   /**
    * Find a list of airports that match a city name and return an Airport array.
    * @param  cityName  is the name of the city to search for.
    * @return Airport array containing all airports found in city.
    * 
    *  @see Airport  
    */
   public static Airport[] findByCityName(String cityName)
   {
       initialize();

       // A null name returns null, whereas a name with no match returns an empty array.
       if (cityName == null) 
          return null;
       else
       {
          Vector v = new Vector();
          String city = null;
          Airport ap = null;
          // get Collection containing Airport objects
          Collection cAirports = apMap.values();

          // use iterator to extract Airport objects
          Iterator it = cAirports.iterator();
	  while(it.hasNext())
	  {
      	  ap = (Airport)it.next();
	     city = ap.getCity();
          // The match is exact and case-sensitive. Result order follows HashMap iteration and is
          // not defined.
          if (city!=null && city.equals(cityName)) v.add(ap);
	   }
	   return (Airport[])v.toArray(new Airport[v.size()]); 
   }
      
   }
   
}
