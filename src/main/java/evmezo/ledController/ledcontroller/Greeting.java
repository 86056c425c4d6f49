package evmezo.ledController.ledcontroller;

/**
 * Answer of the led machine's greeting endpoint; none of its fields is read.
 */
public class Greeting {
}
