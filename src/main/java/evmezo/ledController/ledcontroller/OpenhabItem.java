/*
 * Holds an openHAB item's link and its state, kept as a raw string. The no-argument constructor
 * and setters let the Feign decoder fill it from the REST response.
 */
package evmezo.ledController.ledcontroller;

public class OpenhabItem {
    String link;
    String state;

    public OpenhabItem() {
    }

    public String getLink() {
        return this.link;
    }

    public String getState() {
        return this.state;
    }

    public void setLink(final String link) {
        this.link = link;
    }

    public void setState(final String state) {
        this.state = state;
    }
}
