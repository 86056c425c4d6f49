/*
 * Every five minutes, reads an outdoor Hue sensor temperature and the LED machine's room stats,
 * then writes them as points to the InfluxDB database "weerstats". The query methods read that
 * same database back for the 24-hour outdoor minimum and maximum and for the indoor pressure
 * trend. setup must run before start, because it fetches both proxies from their singletons and
 * opens the connection that run and the queries share. The getters report the readings from the
 * last successful poll.
 */
package evmezo.ledController.temperature;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import org.influxdb.InfluxDB;
import org.influxdb.InfluxDBFactory;
import org.influxdb.dto.BatchPoints;
import org.influxdb.dto.Point;
import org.influxdb.dto.Pong;
import org.influxdb.dto.Query;
import org.influxdb.dto.QueryResult;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import evmezo.ledController.HueServiceProxy;
import evmezo.ledController.LedMachineProxy;
import evmezo.ledController.ledcontroller.OpenhabItem;
import evmezo.ledController.ledcontroller.Roomstats;
import evmezo.ledController.services.HueProxySingleton;
import evmezo.ledController.services.LedMachineSingleton;

/**
 * Thread that polls outdoor temperature and room stats and stores them in InfluxDB.
 */
public class TempControllerThread extends Thread {
	private static final Logger log = LoggerFactory.getLogger(TempControllerThread.class);
	
	HueServiceProxy hueServiceProxy;
	LedMachineProxy ledMachineProxy;
	/**
	 * Five minutes in milliseconds: 1000*60*5 = 300000.
	 */
	private static final int POLLING_INTERVAL = 1000*60*5;
	/**
	 * Hue sensor id whose temperature is stored as the outdoor value "buiten".
	 */
	private static final int SIDEDOOR_SENSOR = 25;

	/**
	 * Taken from the system property influx.url, with the built-in host used when it is unset.
	 */
	private static final String DATABASE_URL = System.getProperty("influx.url", "http://ledmachine.local:8086/");

	String tempString = "0000";
	int tempInteger; 
	/**
	 * Built anew for every write, so each write holds only the points of its own cycle.
	 */
	BatchPoints batchPoints = BatchPoints
				.database("weerstats")
				.build();

	InfluxDB influxDB;
	/**
	 * Zeroed so that getPressure and getInnerTemp return 0 until the first poll succeeds.
	 */
	Roomstats roomstats = new Roomstats(0, 0.0, 0.0);
	OpenhabItem openhabProduction = new OpenhabItem();
	OpenhabItem openhabNettoUsage = new OpenhabItem();

	/**
	 * Without this call, the proxies and influxDB stay null and every cycle of run fails and is
	 * logged. If the ping reports version "unknown", the method returns after connecting but skips
	 * setting the log level.
	 */
	public void setup() {
		hueServiceProxy = HueProxySingleton.getInstance();
		ledMachineProxy = LedMachineSingleton.getInstance();
		influxDB = InfluxDBFactory.connect(DATABASE_URL);

		Pong response = influxDB.ping();
		if (response.getVersion().equalsIgnoreCase("unknown")) {
			log.error("Error pinging server.");
			return;
		} 

		log.info("Pong gives {}{}", response.getVersion(), response.toString());
		influxDB.setLogLevel(InfluxDB.LogLevel.BASIC);

	}

	@Override
	public void run() {
		log.info("TempControllerThread started");

		// Loops until the process ends; a failed reading or an interrupt is logged or printed and
		// polling continues.
		while (true) {
			try {
				/** Get current temperature. **/
				tempString = hueServiceProxy.retrieveSensor(SIDEDOOR_SENSOR).getState().getTemperature();
				// temp comes in hundredths of degrees.
				tempInteger = Integer.parseInt(tempString);

				// Only reached when the temperature parsed, so a bad reading also skips the room
				// stats refresh and the write for that cycle.
				roomstats = ledMachineProxy.roomstats();

				registerInfluxStats();
			} catch (Exception e) {
				log.error("Temperatuur niet op te halen of op te slaan: {}", e.getMessage());
			}
			try {
				Thread.sleep(POLLING_INTERVAL);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}

	}

	private void registerInfluxStats() {
		batchPoints = BatchPoints.database("weerstats").build();

		// Hundredths become degrees, so "1875" is stored as 18.75. Indoor values are rounded to
		// two places, so 21.456 becomes 21.46.
		batchPoints.point(Point.measurement("temperatuur").addField("buiten",Double.parseDouble(tempString) / 100.0)
				.addField("binnen", round(roomstats.getTemperature(), 2)).build());
		batchPoints.point(Point.measurement("pressure").addField("binnen",round(roomstats.getPressure(),2)).build());
		influxDB.write(batchPoints);
	}

	/**
	 * The cast drops the fraction: 1013.8 becomes 1013.
	 */
	public int getPressure() {
		return (int) roomstats.getPressure();
	}
	public double getInnerTemp() {
		return roomstats.getTemperature();
	}
	/**
	 * Minimum outdoor temperature over the last 24 hours, or "-" when the window holds no points.
	 */
	public String getMinTemp() {

		Query query = new Query(
						"select min(buiten) from temperatuur where time > now() - 24h" ,
						"weerstats");
		QueryResult queryResult = influxDB.query(query);
		String temp = "-";
		// Series is null when no point falls inside the window. In the returned row, column 0 is
		// the time and column 1 is the aggregate.
		if (queryResult.getResults().get(0).getSeries() != null)
			temp = queryResult.getResults().get(0).getSeries()
				.get(0).getValues().get(0)
				.get(1).toString();
		return temp;
	}

	/**
	 * Same as getMinTemp but the maximum; also "-" when the window holds no data.
	 */
	public String getMaxTemp() {
		Query query = new Query(
				"select max(buiten) from temperatuur where time > now() - 24h",
				"weerstats");
		QueryResult queryResult = influxDB.query(query);
		String temp = "-";
		if (queryResult.getResults().get(0).getSeries() != null)
			temp = queryResult.getResults().get(0).getSeries()
				.get(0).getValues().get(0)
				.get(1).toString();
		
		return temp;
	}

	/**
	 * Check pressure trend in the last few hours 
	 * @return up for rising
	 * @return down for falling or constant
	 */
	public String getTrend() {
		// Compares the mean pressure from 8 to 4 hours ago with the mean over the last 4 hours; an
		// empty window counts as 0.
		Query query = new Query("select mean(binnen) from pressure where time < now() -4h and time > now()-8h", "weerstats");
		QueryResult queryResult = influxDB.query(query);
		String before = "0";
		if (queryResult.getResults().get(0).getSeries() != null)
			before = queryResult.getResults().get(0).getSeries()
			.get(0).getValues().get(0)
			.get(1).toString();
		
		String current = "0";
		query = new Query("select mean(binnen) from pressure where time > now() -4h", "weerstats");
		queryResult = influxDB.query(query);
		if (queryResult.getResults().get(0).getSeries()!=null)
		current = queryResult.getResults().get(0).getSeries()
				.get(0).getValues().get(0)
				.get(1).toString();
		
		log.info("Druk was:{} Druk is nu {}",before, current);
	
		// Only a strictly greater mean counts as rising: 1012.4 before and 1013.1 now gives "up",
		// while equal means give "down".
		if (Double.parseDouble(current) > Double.parseDouble(before)) {
			return "up";
		}
		else return "down";
	}
	
	public int getIntTemp() {
		// Integer division truncates toward zero: 1875 gives 18 and -150 gives -1.
		return tempInteger / 100;
	}
	
	private static double round(double value, int places) {
	    if (places < 0) throw new IllegalArgumentException();

	    // Negative places throw. Rounding the Double.toString form makes 2.675 round up to 2.68
	    // rather than following its slightly smaller binary value.
	    BigDecimal bd = new BigDecimal(Double.toString(value));
	    bd = bd.setScale(places, RoundingMode.HALF_UP);
	    return bd.doubleValue();
	}

}
