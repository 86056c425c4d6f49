/*
 * Maps points of the InfluxDB measurement "memory" to a timestamp and two Long columns, binnen and
 * buiten, through the influxdb-java annotations.
 */
package evmezo.ledController.ledcontroller;

import java.time.Instant;

import org.influxdb.annotation.Column;
import org.influxdb.annotation.Measurement;

@Measurement(name = "memory")
public class TemperatuurInflux {


    @Column(name = "time")
    private Instant time;
    @Column(name = "binnen")
    private Long binnen;
    @Column(name = "buiten")
    private Long buiten;
}
