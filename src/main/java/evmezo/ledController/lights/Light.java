package evmezo.ledController.lights;

/**
 * One light as the bridge returns it; only its state is read.
 */
public class Light {
    private State state;

    /**
     * Returns the held State itself, so changes made through it are seen by this Light.
     */
    public State getState() {
        return this.state;
    }
}
