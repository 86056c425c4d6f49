/*
 * Holds sensor readings as package-access fields with Lombok accessors; the static logger gets
 * none, because Lombok skips static fields.
 */
package evmezo.ledController.sensors;

import lombok.Getter;
import lombok.Setter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Getter
@Setter
public class State {
    private static final Logger log = LoggerFactory.getLogger(State.class);
    int buttonevent;
    String temperature;
    String lastupdated;
    int lightlevel;
}
