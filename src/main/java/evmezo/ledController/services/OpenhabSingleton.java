/*
 * Keeps one shared OpenhabProxy in a static field. init stores it and getInstance returns it, so
 * init must come first.
 */
package evmezo.ledController.services;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import evmezo.ledController.OpenhabProxy;

public class OpenhabSingleton {
   
   private static final Logger log = LoggerFactory.getLogger(OpenhabSingleton.class);
	
   private static OpenhabProxy openhabProxy = null;
	 
   private OpenhabSingleton() {
      // Exists only to defeat instantiation.
   }
   
   public static void init(OpenhabProxy openhabSP) {
      openhabProxy = openhabSP;
   }
	
   public static OpenhabProxy getInstance() {	
      // If init never ran, this logs an error and returns null.
      if(openhabProxy == null) {
    	  log.error("HueProxySingleton is not initilaized");
      }
      return openhabProxy;
   }
}
