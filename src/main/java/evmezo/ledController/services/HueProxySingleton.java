/*
 * Keeps one shared HueServiceProxy in a static field. init stores it and getInstance returns it,
 * so init must run before any caller asks for it.
 */
package evmezo.ledController.services;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import evmezo.ledController.HueServiceProxy;

public class HueProxySingleton {
   
   private static final Logger log = LoggerFactory.getLogger(HueProxySingleton.class);
	
   private static HueServiceProxy hueServiceProxy = null;
	 
   private HueProxySingleton() {
      // Exists only to defeat instantiation.
   }
   
   public static void init(HueServiceProxy hueSP) {
      hueServiceProxy = hueSP;
   }
	
   public static HueServiceProxy getInstance() {	
      // Without init, the error is only logged and null is returned to the caller.
      if(hueServiceProxy == null) {
    	  log.error("HueProxySingleton is not initilaized");
      }
      return hueServiceProxy;
   }
}
