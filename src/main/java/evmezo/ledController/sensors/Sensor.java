package evmezo.ledController.sensors;

import lombok.Getter;
import lombok.Setter;

/**
 * Lombok generates accessors for each field named as it stands, such as getOriductNamw and
 * getGetUniqueid.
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

    private String oriductNamw;

    private String swverion;

    private String getUniqueid;
    private Capabilities capabilities;
}
