/*
 * Mutable holder for a light's settings: on/off, brightness, hue, saturation, colour temperature,
 * alert, colour mode, a homeautomation string, reachability and an xy pair. An instance can be
 * made empty and filled through setters, made all at once through the full constructor, or made
 * through StateBuilder, whose build() passes the builder's fields in declaration order to that
 * constructor. Getters return the stored values, and the xy list is kept as the same reference
 * that was passed in. Any field never set stays at its Java default of false, 0 or null.
 */
package evmezo.ledController.lights;

import java.util.List;

public class State {
    private boolean on;
    private int bri;
    private int hue;
    private int sat;
    private int ct;
    private String alert;
    private String colormode;
    private String homeautomation;
    private boolean reachable;
    private List<Double> xy;
    /**
     * Leaves every field at false, 0 or null until the setters run.
     */
    public State() {
    }
    /**
     * Parameter order must match the call in StateBuilder.build(); swapping two int parameters
     * such as hue and sat would still compile but would mix up the values.
     */
    public State(final boolean on, final int bri, final int hue, final int sat, final int ct, final String alert, final String colormode, final String homeautomation, final boolean reachable, final List<Double> xy) {
        this.on = on;
        this.bri = bri;
        this.hue = hue;
        this.sat = sat;
        this.ct = ct;
        this.alert = alert;
        this.colormode = colormode;
        this.homeautomation = homeautomation;
        this.reachable = reachable;
        this.xy = xy;
    }

    public static StateBuilder builder() {
        return new StateBuilder();
    }

    public boolean isOn() {
        return this.on;
    }

    public int getBri() {
        return this.bri;
    }

    public int getHue() {
        return this.hue;
    }

    public int getSat() {
        return this.sat;
    }

    public int getCt() {
        return this.ct;
    }

    public String getAlert() {
        return this.alert;
    }

    public String getColormode() {
        return this.colormode;
    }

    public String getHomeautomation() {
        return this.homeautomation;
    }

    public boolean isReachable() {
        return this.reachable;
    }

    /**
     * Returns the stored list itself, so changes made through it change this State; the xy lists
     * built in LightAlertThread come from Arrays.asList and are fixed-size.
     */
    public List<Double> getXy() {
        return this.xy;
    }

    public void setOn(final boolean on) {
        this.on = on;
    }

    public void setBri(final int bri) {
        this.bri = bri;
    }

    public void setHue(final int hue) {
        this.hue = hue;
    }

    public void setSat(final int sat) {
        this.sat = sat;
    }

    public void setCt(final int ct) {
        this.ct = ct;
    }

    public void setAlert(final String alert) {
        this.alert = alert;
    }

    public void setColormode(final String colormode) {
        this.colormode = colormode;
    }

    public void setHomeautomation(final String homeautomation) {
        this.homeautomation = homeautomation;
    }

    public void setReachable(final boolean reachable) {
        this.reachable = reachable;
    }

    public void setXy(final List<Double> xy) {
        this.xy = xy;
    }

    /**
     * Collects values through chained calls that each return this builder. Fields never called
     * keep their defaults, so the purple state in LightAlertThread, for example, ends up with ct
     * 0, alert null and reachable false.
     */
    public static class StateBuilder {
        private boolean on;
        private int bri;
        private int hue;
        private int sat;
        private int ct;
        private String alert;
        private String colormode;
        private String homeautomation;
        private boolean reachable;
        private List<Double> xy;

        /**
         * Package-private, so code outside this package gets a builder only through
         * State.builder().
         */
        StateBuilder() {
        }

        public StateBuilder on(final boolean on) {
            this.on = on;
            return this;
        }

        public StateBuilder bri(final int bri) {
            this.bri = bri;
            return this;
        }

        public StateBuilder hue(final int hue) {
            this.hue = hue;
            return this;
        }

        public StateBuilder sat(final int sat) {
            this.sat = sat;
            return this;
        }

        public StateBuilder ct(final int ct) {
            this.ct = ct;
            return this;
        }

        public StateBuilder alert(final String alert) {
            this.alert = alert;
            return this;
        }

        public StateBuilder colormode(final String colormode) {
            this.colormode = colormode;
            return this;
        }

        public StateBuilder homeautomation(final String homeautomation) {
            this.homeautomation = homeautomation;
            return this;
        }

        public StateBuilder reachable(final boolean reachable) {
            this.reachable = reachable;
            return this;
        }

        public StateBuilder xy(final List<Double> xy) {
            this.xy = xy;
            return this;
        }

        /**
         * Each call makes a new State from the builder's current values, so the builder can be
         * reused. Every State built from it shares the same xy list reference.
         */
        public State build() {
            return new State(this.on, this.bri, this.hue, this.sat, this.ct, this.alert, this.colormode, this.homeautomation, this.reachable, this.xy);
        }

        public String toString() {
            return "State.StateBuilder(on=" + this.on + ", bri=" + this.bri + ", hue=" + this.hue + ", sat=" + this.sat + ", ct=" + this.ct + ", alert=" + this.alert + ", colormode=" + this.colormode + ", homeautomation=" + this.homeautomation + ", reachable=" + this.reachable + ", xy=" + this.xy + ")";
        }
    }
}
