/*
 * Tests TempControllerThread's trend and minimum/maximum queries against InfluxDB, and its polling
 * loop with proxies standing in for the bridge and the led machine. One shared instance, set up
 * once, serves the query tests; each drops its measurement and writes points with times in the
 * past. The loop test runs a fresh thread and drives its cycles with interrupts.
 */
package evmezo.ledController.temperature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.influxdb.InfluxDB;
import org.influxdb.InfluxDBFactory;
import org.influxdb.dto.Point;
import org.influxdb.dto.Query;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import evmezo.ledController.HueServiceProxy;
import evmezo.ledController.LedMachineProxy;
import evmezo.ledController.ledcontroller.Roomstats;
import evmezo.ledController.sensors.Sensor;
import evmezo.ledController.sensors.State;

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
        // Each point lies hoursAgo hours plus one minute back, so hoursAgo 1 gives 61 minutes,
        // which keeps it clear of a window edge at exactly that many hours.
        influxDB.write("weerstats", "autogen", Point.measurement(measurement)
                .time(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(hoursAgo) - 60000, TimeUnit.MILLISECONDS)
                .addField(field, value).build());
    }

    @Test
    void trendIsUpOnlyWhenTheLastFourHoursAreHigher() {
        influxDB.query(new Query("DROP MEASUREMENT pressure", "weerstats"));
        write("pressure", "binnen", 1000.0, 6);
        write("pressure", "binnen", 1010.0, 1);
        // Only 1010 lies in the last four hours, above the 1000 from six hours ago.
        assertEquals("up", tempControllerThread.getTrend());

        write("pressure", "binnen", 990.0, 2);
        // With 990 two hours ago, the last four hours hold 1010 and 990, and the trend is expected
        // to turn down.
        assertEquals("down", tempControllerThread.getTrend());
    }

    @Test
    void minimumAndMaximumOfTheLastDay() {
        influxDB.query(new Query("DROP MEASUREMENT temperatuur", "weerstats"));
        // An empty measurement gives "-" for both.
        assertEquals("-", tempControllerThread.getMinTemp());
        assertEquals("-", tempControllerThread.getMaxTemp());
        write("temperatuur", "buiten", 12.5, 3);
        write("temperatuur", "buiten", 20.25, 1);
        // Points 30 hours old are outside the last day, so -4.0 and 35.0 must not become the
        // minimum or maximum.
        write("temperatuur", "buiten", -4.0, 30);
        write("temperatuur", "buiten", 35.0, 30);
        assertEquals("12.5", tempControllerThread.getMinTemp());
        assertEquals("20.25", tempControllerThread.getMaxTemp());
    }

    @Test
    void aReadingWithoutTemperatureEndsNoPollingAndEachWriteHoldsOnlyItsOwnPoints() throws Exception {
        AtomicInteger reads = new AtomicInteger();
        TempControllerThread thread = new TempControllerThread();
        thread.setup();
        thread.setDaemon(true);
        // Every proxy method returns a new sensor; the first read has no temperature and later
        // reads have "1875".
        thread.hueServiceProxy = (HueServiceProxy) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {HueServiceProxy.class}, (proxy, method, args) -> {
            State state = new State();
            state.setTemperature(reads.getAndIncrement() == 0 ? null : "1875");
            Sensor sensor = new Sensor();
            sensor.setState(state);
            return sensor;
        });
        thread.ledMachineProxy = (LedMachineProxy) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {LedMachineProxy.class},
                (proxy, method, args) -> new Roomstats(0, 21.5, 1013.4));
        thread.start();
        // each interrupt ends the five-minute wait, so the next cycle starts at once
        for (int cycle = 1; cycle <= 3; cycle++) {
            long deadline = System.currentTimeMillis() + 10000;
            // A cycle is done once its read has happened and the thread is back in a timed wait.
            while (reads.get() < cycle || thread.getState() != Thread.State.TIMED_WAITING) {
                assertTrue(System.currentTimeMillis() < deadline, "cycle " + cycle + " not finished");
                Thread.sleep(50);
            }
            // Only the first two cycles are interrupted, so exactly three cycles run.
            if (cycle < 3) {
                thread.interrupt();
            }
        }
        // After three cycles, the first without a temperature, the batch must hold just 2 points
        // rather than an accumulation over the cycles.
        assertEquals(2, thread.batchPoints.getPoints().size());
    }
}
