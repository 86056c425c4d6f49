/*
 * Runs the whole program on a daemon thread against one in-process HTTP server that records every
 * request and answers from mutable static fields, then checks behaviour by reading that record.
 * startProgram clears two InfluxDB measurements, starts the server on a free port, points the
 * program's URL system properties at it, starts main and waits for the first Sonos state read.
 * Tests change the volatile fields and use passes, which counts GETs of /huiskamer/state, to wait
 * for loop passes. Because all tests share one running program, each takes the request count
 * before acting, and sent, messages and seen then look only at later traffic.
 */
package evmezo.ledController;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.influxdb.InfluxDBFactory;
import org.influxdb.dto.Query;
import org.influxdb.dto.QueryResult;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Starts the program itself against one fake HTTP server in this test, standing in for the Hue
 * bridge, the Sonos API, the led machine and openHAB, and the InfluxDB of the README command.
 */
class ApplicationTest {
    private static final ObjectMapper json = new ObjectMapper();
    /**
     * InfluxDB address from the influx.url system property, the same one TempControllerThreadTest
     * uses.
     */
    private static final String DB = System.getProperty("influx.url");
    /** Every request the fake got: method, path and body. */
    private static final List<String[]> requests = new CopyOnWriteArrayList<>();

    /**
     * Switch states reported for lights 4 and 14; volatile because the test thread writes them
     * while the server thread reads them.
     */
    private static volatile boolean light4On = false;
    private static volatile boolean light14On = false;
    /**
     * Full state of light 10; bodies sent to its state path are merged into it, and it is also the
     * lock for those merges and for the copies made in light().
     */
    private static final ObjectNode light10 = json.createObjectNode().put("on", true).put("bri", 100).put("hue", 8000).put("sat", 120);
    /**
     * Kept as "artist - title"; answer splits it on " - ".
     */
    private static volatile String track = "Doe Maar - De bom";
    /**
     * While true, the Sonos state path falls through to the 503 branch.
     */
    private static volatile boolean sonosDown = false;
    /**
     * State string of ActualProduction; tests switch it to "0kW" and to an unparsable text.
     */
    private static volatile String production = "1.234kW";

    @BeforeAll
    static void startProgram() throws Exception {
        // Dropping both measurements means later queries see only points written during this run.
        var influxDB = InfluxDBFactory.connect(DB);
        influxDB.query(new Query("DROP MEASUREMENT temperatuur", "weerstats"));
        influxDB.query(new Query("DROP MEASUREMENT pressure", "weerstats"));

        // Port 0 lets the system pick a free port; a backlog of 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One context at "/" receives every path; answer dispatches on the exact path.
        server.createContext("/", ApplicationTest::answer);
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // The bridge URL ends in api/KEY/, so bridge calls arrive as /api/KEY/...; the led machine
        // and openHAB share the root.
        System.setProperty("hue.url", url + "api/KEY/");
        System.setProperty("sonos.url", url + "huiskamer/");
        System.setProperty("ledmachine.url", url);
        System.setProperty("openhab.url", url);
        Thread program = new Thread(() -> Application.main(new String[0]));
        // Daemon, so the program thread cannot keep the test JVM running after the tests end.
        program.setDaemon(true);
        program.start();
        // Allows up to 60 s for the first Sonos read, so every test starts with the loop already
        // running.
        waitFor(() -> count("GET", "/huiskamer/state") > 0, 60);
    }

    /**
     * Each request is recorded before it is answered, so failed calls are counted too. POSTs to
     * paths not listed (such as /matrix and the display paths) get 200 with no body; other
     * unlisted paths get 503.
     */
    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(new String[] {method, path, body});
        Object answer = null;
        // Built fresh on each request, so a change to light4On or light14On shows on the next
        // poll.
        if (path.equals("/api/KEY/lights")) {
            answer = json.createObjectNode()
                    .<ObjectNode>set("4", light(json.createObjectNode().put("on", light4On)))
                    .<ObjectNode>set("10", light(light10))
                    .set("14", light(json.createObjectNode().put("on", light14On)));
        } else if (path.equals("/api/KEY/lights/10")) {
            answer = light(light10);
        } else if (path.equals("/api/KEY/lights/10/state")) {
            // Holding the lock keeps a copy in light() from seeing a half-done merge; setAll
            // replaces only keys in the body, so {"hue":8000} keeps on, bri and sat.
            synchronized (light10) {
                light10.setAll((ObjectNode) json.readTree(body));
            }
        } else if (path.equals("/api/KEY/sensors/25")) {
            // The InfluxDB test expects this 1875 to be stored as 18.75.
            answer = json.createObjectNode().set("state", json.createObjectNode().put("temperature", 1875));
        } else if (path.equals("/huiskamer/state") && !sonosDown) {
            String[] artistTitle = track.split(" - ");
            answer = json.createObjectNode().set("currentTrack",
                    json.createObjectNode().put("artist", artistTitle[0]).put("title", artistTitle[1]));
        } else if (path.equals("/roomstats")) {
            // Expected back as indoor temperature 21.5 and pressure 1013.4.
            answer = json.createObjectNode().put("temperature", 21.5).put("pressure", 1013.4);
        } else if (path.equals("/rest/items/ActualProduction")) {
            answer = json.createObjectNode().put("state", production);
        } else if (path.equals("/rest/items/NettoUsage")) {
            // The stats test expects "Netto E: 2.31 Euro" from this usage.
            answer = json.createObjectNode().put("state", "10.5");
        } else if (!method.equals("POST")) {
            // A length of -1 sends headers with no body.
            exchange.sendResponseHeaders(503, -1);
            return;
        }
        // A null answer, as for POSTs and the light 10 merge, gives an empty body.
        byte[] out = answer == null ? new byte[0] : json.writeValueAsBytes(answer);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        // Length 0 would mean chunked, so an empty body is sent as -1, no body.
        exchange.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private static ObjectNode light(ObjectNode state) {
        synchronized (light10) {
            // Deep copy under the lock, so a later merge into light10 cannot change or race with a
            // reply being written.
            return json.createObjectNode().set("state", state.deepCopy());
        }
    }

    private static long count(String method, String path) {
        // Counts over all requests since start, not since a given index.
        return requests.stream().filter(r -> r[0].equals(method) && r[1].equals(path)).count();
    }

    /** Bodies sent to a path of the led machine or the bridge from request number `from` on. */
    private static List<JsonNode> sent(String path, int from) throws IOException {
        List<JsonNode> bodies = new ArrayList<>();
        for (String[] r : since(from)) {
            // Only non-GET requests count, so the program's writes are collected and its reads are
            // not.
            if (!r[0].equals("GET") && r[1].equals(path)) {
                bodies.add(json.readTree(r[2]));
            }
        }
        return bodies;
    }

    private static List<String> messages(int from) throws IOException {
        // Message text of every /matrix body since from.
        return sent("/matrix", from).stream().map(b -> b.get("message").asText()).collect(Collectors.toList());
    }

    private static void waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
        long deadline = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            // The condition is tested before the deadline, so one that already holds returns at
            // once; otherwise the test fails after seconds.
            assertTrue(System.currentTimeMillis() < deadline, "not seen in " + seconds + " s");
            Thread.sleep(100);
        }
    }

    /** Waits until the loop has started `passes` new passes; each pass reads the Sonos state once. */
    private static void passes(int passes) throws InterruptedException {
        // Counts from now and allows 15 s per pass, so passes(2) waits up to 30 s.
        long target = count("GET", "/huiskamer/state") + passes;
        waitFor(() -> count("GET", "/huiskamer/state") >= target, 15 * passes);
    }

    private static List<String[]> since(int from) {
        // Copies first so the sublist reflects one snapshot; from is always an earlier size, so it
        // never exceeds the copy.
        List<String[]> copy = new ArrayList<>(requests);
        return copy.subList(from, copy.size());
    }

    private static BooleanSupplier seen(String path, int from) {
        // Matches any method and is re-evaluated on each call, so it can serve as a waitFor
        // condition.
        return () -> since(from).stream().anyMatch(r -> r[1].equals(path));
    }

    @Test
    void startReadsTheLightsAndTheLoopGoesOn() throws Exception {
        // startProgram has already waited, so the startup read of all lights must have happened.
        assertTrue(count("GET", "/api/KEY/lights") > 0);
        int from = requests.size();
        passes(2);
        // Counts production reads since start; two passes guarantee at least two.
        assertTrue(count("GET", "/rest/items/ActualProduction") >= 2);
        // Which screen appears depends on production, so either one counts.
        assertTrue(seen("/displaySolar", from).getAsBoolean() || seen("/display", from).getAsBoolean());
    }

    @Test
    void temperaturesAndPressureAreWrittenToInfluxDb() throws Exception {
        var influxDB = InfluxDBFactory.connect(DB);
        Query query = new Query("select last(buiten), last(binnen) from temperatuur; select last(binnen) from pressure", "weerstats");
        // Waits until both statements return a series, which after the drop means the program has
        // written both measurements.
        waitFor(() -> influxDB.query(query).getResults().stream().allMatch(r -> r.getSeries() != null), 30);
        List<QueryResult.Result> results = influxDB.query(query).getResults();
        // Each row is [time, buiten, binnen]; subList(1, 3) drops the time.
        assertEquals(List.of(18.75, 21.5), results.get(0).getSeries().get(0).getValues().get(0).subList(1, 3));
        assertEquals(1013.4, results.get(1).getSeries().get(0).getValues().get(0).get(1));
    }

    @Test
    void aTrackIsShownOnceAndAnUnreachableSonosRepeatsNothing() throws Exception {
        track = "Golden Earring - Radar Love";
        String shown = "Now playing: Golden Earring - Radar Love";
        int from = requests.size();
        waitFor(() -> { try { return messages(from).contains(shown); } catch (IOException e) { return false; } }, 20);
        // Sonos stays unreachable for two passes, then returns with the same track; only one "Now
        // playing" may appear across all of it.
        sonosDown = true;
        passes(2);
        sonosDown = false;
        passes(2);
        assertEquals(List.of(shown), messages(from).stream().filter(m -> m.startsWith("Now playing")).collect(Collectors.toList()));
        // The first /matrix body after the track change is expected to have type runner.
        assertEquals("runner", sent("/matrix", from).get(0).get("type").asText());
    }

    @Test
    void lightSwitchedOnGivesMessageAndFlashesLightTen() throws Exception {
        // Snapshot of light 10 taken before the alarm, to check that flashing restores it.
        JsonNode before = light10.deepCopy();
        int from = requests.size();
        light4On = true;
        // Seven writes to light 10 make one complete flash.
        waitFor(() -> { try { return sent("/api/KEY/lights/10/state", from).size() >= 7; } catch (IOException e) { return false; } }, 20);
        List<JsonNode> special = sent("/matrix", from).stream().filter(b -> b.get("type").asText().equals("special")).collect(Collectors.toList());
        assertEquals(1, special.size());
        assertEquals("De volgende lamp is ingeschakeld: Voordeur lamp", special.get(0).get("message").asText());
        // Six alternating hues, then 8000, the hue light 10 had before.
        assertEquals(List.of(49049, 19405, 49049, 19405, 49049, 19405, 8000), hues(from));
        // Every field of the snapshot, not just hue, must be back.
        before.fields().forEachRemaining(field -> assertEquals(field.getValue(), light10.get(field.getKey())));

        light4On = false;
        // One pass lets the program notice light 4 going off; only the two passes after that are
        // checked for silence.
        passes(1);
        int off = requests.size();
        passes(2);
        assertEquals(List.of(), messages(off));
        assertEquals(List.of(), sent("/api/KEY/lights/10/state", off));

        // light 14 switches on while light 10 still flashes: the second alarm waits for the first
        light4On = true;
        waitFor(() -> { try { return hues(off).size() >= 1; } catch (IOException e) { return false; } }, 20);
        light14On = true;
        // Fourteen writes are two full sequences.
        waitFor(() -> { try { return hues(off).size() >= 14; } catch (IOException e) { return false; } }, 30);
        // The second sequence follows the first whole, with no interleaving.
        assertEquals(List.of(49049, 19405, 49049, 19405, 49049, 19405, 8000, 49049, 19405, 49049, 19405, 49049, 19405, 8000), hues(off));
    }

    private static List<Integer> hues(int from) throws IOException {
        return sent("/api/KEY/lights/10/state", from).stream().map(b -> b.get("hue").asInt()).collect(Collectors.toList());
    }

    @Test
    void productionChoosesTheScreenAndAnUnparsableStateSendsNothing() throws Exception {
        int from = requests.size();
        waitFor(seen("/displaySolar", from), 20);
        JsonNode solar = sent("/displaySolar", from).get(0);
        // A production of "1.234kW" is expected as "1.2", with one decimal.
        assertEquals("1.2", solar.get("production").asText());
        // asInt reads these as whole numbers: 18 with the sensor at 18.75, and 1013 with the room
        // at 1013.4.
        assertEquals(18, solar.get("temp").asInt());
        assertEquals(1013, solar.get("baro").asInt());

        production = "0kW";
        passes(1);
        int zero = requests.size();
        waitFor(seen("/display", zero), 20);
        // "0kW" switches to the plain display, with "0.0".
        assertEquals("0.0", sent("/display", zero).get(0).get("production").asText());

        production = "onbekend";
        // One pass to pick up the unparsable value, then two passes in which neither screen may be
        // posted.
        passes(1);
        int broken = requests.size();
        passes(2);
        assertTrue(!seen("/display", broken).getAsBoolean() && !seen("/displaySolar", broken).getAsBoolean());
        // Set back so later tests see the solar screen again.
        production = "1.234kW";
    }

    @Test
    void statsMessageShowsInfluxMinimumMaximumAndNetCosts() throws Exception {
        // Scans from request 0 for up to 90 s, since the stats message is not sent on every pass.
        waitFor(() -> { try { return messages(0).stream().anyMatch(m -> m.startsWith("Tijd: ")); } catch (IOException e) { return false; } }, 90);
        JsonNode stats = sent("/matrix", 0).stream().filter(b -> b.get("message").asText().startsWith("Tijd: ")).findFirst().get();
        assertEquals("LCD_FONT", stats.get("font").asText());
        assertTrue(stats.get("message").asText().matches(
                "Tijd: \\d\\d:\\d\\d In: 21.5 Out Min: 18.75 Max: 18.75 P: 1013 hPa Netto E: 2.31 Euro"), stats.get("message").asText());
    }
}
