/*
 * Feign client for a lights and sensors REST service. Its base URL comes from the hue.url
 * property, with a built-in default. It reads single lights, all lights and sensors, and it puts a
 * new State on a light.
 */
package evmezo.ledController;

import java.util.HashMap;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;

import evmezo.ledController.lights.Light;
import evmezo.ledController.lights.State;
import evmezo.ledController.sensors.Sensor;

@FeignClient(name = "lights", url = "${hue.url:http://192.168.0.195/api/HUE_API_KEY/}")
public interface HueServiceProxy {

    @GetMapping("lights/{id}")
    Light retrieveLight(@PathVariable("id") int id);

    @PutMapping(value = "lights/{id}/state")
    void switchLight(@PathVariable("id") int id, State state);

    /**
     * This overload without an id returns every light in one map, keyed by the string form of its
     * id.
     */
    @GetMapping("lights")
    HashMap<String, Light> retrieveLight();

    @GetMapping("sensors/{id}")
    Sensor retrieveSensor(@PathVariable("id") int sensor);
}
