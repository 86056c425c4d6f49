package evmezo.ledController.sensors;

/**
 * Software update part of a sensor; none of its fields is read.
 */
public class Swupdate {
}
