/*
 * Mutable payload posted to both display endpoints. It carries integer temperature and pressure, a
 * trend text and the production as text. The getters expose the fields to the JSON encoder, and
 * the constructor sets all four at once.
 */
package evmezo.ledController.ledcontroller;

public class DefaultDisplay {
    int temp;
    String trend;
    int baro;
    /**
     * Kept as text. Application passes the rounded Double's toString, such as "1.3", or "0.0" when
     * nothing is produced.
     */
    String production;

    public DefaultDisplay(int temp, String trend, int baro, String production) {
        this.temp = temp;
        this.trend = trend;
        this.baro = baro;
        this.production = production;
    }

    public int getTemp() {
        return this.temp;
    }

    public String getTrend() {
        return this.trend;
    }

    public int getBaro() {
        return this.baro;
    }

    public String getProduction() {
        return this.production;
    }

    public void setTemp(final int temp) {
        this.temp = temp;
    }

    public void setTrend(final String trend) {
        this.trend = trend;
    }

    public void setBaro(final int baro) {
        this.baro = baro;
    }

    public void setProduction(final String production) {
        this.production = production;
    }
}
