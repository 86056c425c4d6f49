/*
 * Wraps a map of Sensor objects keyed by string, which starts empty and has accessors generated by
 * Lombok.
 */
package evmezo.ledController.sensors;

import java.util.HashMap;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Sensors {
    HashMap<String, Sensor> hashMap = new HashMap<>();
}
