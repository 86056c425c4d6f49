/*
 * Watches two Hue lights by id, keeps each one's last on/off value in lightStatus, and reacts when
 * one of them turns on. The constructor fetches the lights once to seed that map. Each
 * checkLightAlarm call fetches them again and passes every watched light to lightStatusChanged,
 * which compares it with the stored value. On a change to on, it starts a LightAlertThread and
 * sends a text to the LED machine. The stored value is updated on every change, so a light that
 * stays on fires only once until it goes off again.
 */
package evmezo.ledController.lightsAlert;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import evmezo.ledController.HueServiceProxy;
import evmezo.ledController.LedMachineProxy;
import evmezo.ledController.ledcontroller.MatrixInstruction;
import evmezo.ledController.lights.Light;
import evmezo.ledController.services.HueProxySingleton;
import evmezo.ledController.services.LedMachineSingleton;

public class LightAlertController {
    private final static Logger log = LoggerFactory.getLogger(LightAlertController.class);
    private final static String LIGHT_ID_VOORKANT = "4";
    private final static String LIGHT_ID_ZIJKANT = "14";

    private HueServiceProxy hueServiceProxy;
    private LedMachineProxy ledMachineProxy;
    private LightAlertThread lightAlertThread;
    private List<String> checkLights = Arrays.asList(LIGHT_ID_VOORKANT, LIGHT_ID_ZIJKANT);
    private HashMap<String, String> lightNames = new HashMap<>();
    public Map<String, Boolean> lightStatus = new HashMap<>();

    public LightAlertController() {
        lightNames.put(LIGHT_ID_VOORKANT, "Voordeur lamp");
        lightNames.put(LIGHT_ID_ZIJKANT, "Zijkant lamp");
        hueServiceProxy = HueProxySingleton.getInstance();
        ledMachineProxy = LedMachineSingleton.getInstance();
        final HashMap<String, Light> lightMap = hueServiceProxy.retrieveLight();
        // Seeds lightStatus with each watched light's current value so that only later changes
        // count; the replace call in lightStatusChanged updates only keys that were put here.
        checkLights.forEach(light -> retrieveStatus(light, lightMap.get(light)));
    }

    public void checkLightAlarm() {
        try {
            final HashMap<String, Light> lightMap = hueServiceProxy.retrieveLight();
            checkLights.forEach(s -> lightStatusChanged(s, lightMap.get(s)));
        } catch (Exception e) {
            log.error("HUE Controller not reachable");
        }
    }

    // Starts the alarm and shows a message when a watched light switches on
    public void lightStatusChanged(final String lightNumber, final Light light) {
        final Boolean currentStatus = light.getState().isOn();
        // Compares Boolean references. Both values come from autoboxing, which uses the cached
        // Boolean.TRUE and Boolean.FALSE, so equal states compare as equal.
        if (currentStatus != lightStatus.get(lightNumber)) {
            log.info("Status van lamp {} is nu: {}", lightNames.get(lightNumber), currentStatus);
            // Only an off-to-on change starts the flash and the message; an on-to-off change is
            // just logged and stored.
            if (currentStatus) {
                lightAlertThread = new LightAlertThread();
                lightAlertThread.start();
                ledMachineProxy.create(new MatrixInstruction("special", "De volgende lamp is ingeschakeld: " + lightNames.get(lightNumber)));
            }
            // Stores the new value so the same state is not reported again on the next check.
            lightStatus.replace(lightNumber, currentStatus);
        }
    }

    private void retrieveStatus(final String lightNumber, final Light light) {
        log.info("LIGHT {} Status: {}", lightNumber, light.getState().isOn());
        lightStatus.put(lightNumber, light.getState().isOn());
    }
}
