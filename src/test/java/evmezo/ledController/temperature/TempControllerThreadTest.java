package evmezo.ledController.temperature;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.TimeUnit;

import org.influxdb.InfluxDB;
import org.influxdb.InfluxDBFactory;
import org.influxdb.dto.Point;
import org.influxdb.dto.Query;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The queries of TempControllerThread against the real InfluxDB of the README command, database
 * weerstats; the measurements are cleared first, so points are written with explicit times.
 */
class TempControllerThreadTest {
    private static final InfluxDB influxDB = InfluxDBFactory.connect(System.getProperty("influx.url"));
    private static final TempControllerThread tempControllerThread = new TempControllerThread();

    @BeforeAll
    static void setup() {
        tempControllerThread.setup();
    }

    private static void write(String measurement, String field, double value, long hoursAgo) {
        influxDB.write("weerstats", "autogen", Point.measurement(measurement)
                .time(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(hoursAgo) - 60000, TimeUnit.MILLISECONDS)
                .addField(field, value).build());
    }

    @Test
    void trendIsUpOnlyWhenTheLastFourHoursAreHigher() {
        influxDB.query(new Query("DROP MEASUREMENT pressure", "weerstats"));
        write("pressure", "binnen", 1000.0, 6);
        write("pressure", "binnen", 1010.0, 1);
        assertEquals("up", tempControllerThread.getTrend());

        write("pressure", "binnen", 990.0, 2);
        assertEquals("down", tempControllerThread.getTrend());
    }

    @Test
    void minimumAndMaximumOfTheLastDay() {
        influxDB.query(new Query("DROP MEASUREMENT temperatuur", "weerstats"));
        write("temperatuur", "buiten", 12.5, 3);
        write("temperatuur", "buiten", 20.25, 1);
        write("temperatuur", "buiten", -4.0, 30);
        write("temperatuur", "buiten", 35.0, 30);
        assertEquals("12.5", tempControllerThread.getMinTemp());
        assertEquals("20.25", tempControllerThread.getMaxTemp());
    }
}
