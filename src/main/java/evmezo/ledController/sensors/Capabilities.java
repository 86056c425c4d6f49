/*
 * Holds a single certified string, with getter and setter generated by Lombok.
 */
package evmezo.ledController.sensors;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class Capabilities {
    private String certified;
}
