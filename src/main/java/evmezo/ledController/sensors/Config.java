/*
 * Plain package-access fields with no accessors; pending is an array of java.lang.reflect.Array.
 */
package evmezo.ledController.sensors;

import java.lang.reflect.Array;

public class Config {
    Boolean on;
    Integer battery;
    boolean reachable;
    Array[] pending;
}
