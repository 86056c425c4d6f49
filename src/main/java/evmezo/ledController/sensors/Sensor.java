package evmezo.ledController.sensors;

import lombok.Getter;
import lombok.Setter;

/**
 * Lombok generates the getter and setter for each field.
 */
@Setter
@Getter
public class Sensor {
    private State state;

    private Swupdate swupdate;

    private String name;

    private String modelid;

    private String swversion;

    private String type;

    private String uniqueid;

    private String manufacturername;

    private String productname;
    private Capabilities capabilities;
}
