package evmezo.ledController.ledcontroller;

/**
 * Room temperature and pressure as the led machine measures them.
 */
public class Roomstats {
    int id;
    double temperature;
    double pressure;

    /**
     * The no-argument constructor leaves id, temperature and pressure at 0 until they are set.
     */
    public Roomstats() {
    }

    public Roomstats(int id, double temperature, double pressure) {
        this.id = id;
        this.temperature = temperature;
        this.pressure = pressure;
    }

    public double getTemperature() {
        return this.temperature;
    }

    public double getPressure() {
        return this.pressure;
    }
}
