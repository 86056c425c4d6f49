/*
 * Flashes light 10 three times between a green and a purple state, holding each for 800 ms, then
 * puts back the state that was read before flashing. LightAlertController starts a new thread for
 * each alarm, and run calls the static synchronized lightAlarm. Alarms therefore run one after
 * another rather than overlapping. A full flash sequence sleeps for 3 × 2 × 800 = 4800 ms, plus
 * the time taken by the Hue calls.
 */
package evmezo.ledController.lightsAlert;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import evmezo.ledController.HueServiceProxy;
import evmezo.ledController.lights.State;
import evmezo.ledController.services.HueProxySingleton;

public class LightAlertThread extends Thread {
    private final static Logger log = LoggerFactory.getLogger(LightAlertThread.class);

    private static HueServiceProxy hueServiceProxy;
    private final static int ALARM_LIGHT_ID = 10;
    /**
     * Built once and shared by every alarm; both colour states switch the light on at brightness
     * 254.
     */
    private final static evmezo.ledController.lights.State greenState = evmezo.ledController.lights.State.builder().on(true).bri(254).sat(254).hue(49049).xy(Arrays.asList(0.3091, 0.6224)).build();
    private final static evmezo.ledController.lights.State purpleState = evmezo.ledController.lights.State.builder().on(true).bri(254).hue(19405).xy(Arrays.asList(0.2337, 0.1171)).sat(85).build();

    // Flashes the alarm light green and purple, then restores its previous state. Static, so one
    // lock serves every alarm thread and a later alarm waits and saves the restored state.
    public static synchronized void lightAlarm() {
        hueServiceProxy = HueProxySingleton.getInstance();
        log.info("ALARM LIGHT triggerd: {}", ALARM_LIGHT_ID);
        // Read before flashing so the light can be returned to how it was; an alarm waiting on the
        // lock later reads the state this one restored.
        evmezo.ledController.lights.State currentState = hueServiceProxy.retrieveLight(ALARM_LIGHT_ID).getState();
        try {
            for (int i = 0; i < 3; i++) {
                log.info("Kleuren alarm");
                hueServiceProxy.switchLight(ALARM_LIGHT_ID, greenState);
                Thread.sleep(800);
                hueServiceProxy.switchLight(ALARM_LIGHT_ID, purpleState);
                Thread.sleep(800);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        hueServiceProxy.switchLight(ALARM_LIGHT_ID, currentState);
    }

    public void run() {
        lightAlarm();
    }
}
