/*
 * Keeps one shared LedMachineProxy in a static field that init sets and getInstance reads, so init
 * must be called before the polling thread's setup.
 */
package evmezo.ledController.services;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import evmezo.ledController.LedMachineProxy;

public class LedMachineSingleton {
   
   private static final Logger log = LoggerFactory.getLogger(LedMachineSingleton.class);
	
   private static LedMachineProxy ledMachineProxy = null;
	 
   private LedMachineSingleton() {
      // Exists only to defeat instantiation.
   }
   
   public static void init(LedMachineProxy ledMachineSP) {
      ledMachineProxy = ledMachineSP;
   }
	
   public static LedMachineProxy getInstance() {	
      // If the proxy is unset, the error is only logged and null goes back to the caller.
      if(ledMachineProxy == null) {
    	  log.error("HueProxySingleton is not initilaized");
      }
      return ledMachineProxy;
   }
}
