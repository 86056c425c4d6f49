/*
 * Runs a Spring Boot app whose command-line runner polls several HTTP services through Feign
 * clients and drives an LED display in an endless loop. Before the loop starts, the runner hands
 * the injected proxies to HueProxySingleton, LedMachineSingleton and OpenhabSingleton, and it sets
 * up and starts TempControllerThread. Each pass announces a changed Sonos track and checks the
 * light alarm. It then sends temperature, trend, pressure and solar production to the display, and
 * waits about six seconds while checking the alarm each second. On the first pass, and on every
 * sixth pass after it, it also sends a statistics line.
 */
package evmezo.ledController;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;
import org.springframework.web.client.RestTemplate;

import evmezo.ledController.ledcontroller.DefaultDisplay;
import evmezo.ledController.ledcontroller.MatrixInstruction;
import evmezo.ledController.lightsAlert.LightAlertController;
import evmezo.ledController.services.HueProxySingleton;
import evmezo.ledController.services.LedMachineSingleton;
import evmezo.ledController.services.OpenhabSingleton;
import evmezo.ledController.sonos.SonosState;
import evmezo.ledController.temperature.TempControllerThread;

/**
 * Controller die regelmatig temperaturen en zonnepaneelproductie verzamelt en een ledmachine aanstuurt.
 */
@SpringBootApplication
@EnableFeignClients("evmezo.ledController")
public class Application {

    private static final Logger log = LoggerFactory.getLogger(Application.class);
    private final static int FRONTDOOR_SENSOR = 14;
    private final static int SIDEDOOR_SENSOR = 25;
    /**
     * Spring injects these Feign clients into the fields, and the runner lambda reads them only
     * when it executes.
     */
    @Autowired
    private OpenhabProxy openhabProxy;
    @Autowired
    private LedMachineProxy ledMachineProxy;
    @Autowired
    private SonosProxy sonosProxy;
    @Autowired
    private HueServiceProxy hueServiceProxy;


    public static void main(String[] args) {
        // No arguments are passed on, so the command line never reaches the runner.
        SpringApplication.run(Application.class);
    }

    @Bean
    public RestTemplate restTemplate(RestTemplateBuilder builder) {
        return builder.build();
    }

    @Bean
    public CommandLineRunner run(RestTemplate restTemplate) throws Exception {
        // The loop runs in the returned runner, once the context has started.
        return args -> {
            // Starting at 1 means the first pass already reaches zero and sends statistics. After
            // that the counter is reset to 6, so passes 1, 7, 13 and so on send them.
            int intervalStats = 1;
            // The current track always contains " - ", so it can never equal this starting value,
            // and the first track read is always announced.
            String previousTrack = "";

            HueProxySingleton.init(hueServiceProxy);
            LedMachineSingleton.init(ledMachineProxy);
            OpenhabSingleton.init(openhabProxy);
            TempControllerThread tempControllerThread = new TempControllerThread();
            // setup() runs before start(), and the loop below only reads the thread's getters
            // while it keeps running.
            tempControllerThread.setup();
            tempControllerThread.start();


            LightAlertController lightAlertController = new LightAlertController();

            // The loop has no exit condition. An InterruptedException from the sleep below escapes
            // the lambda and ends the runner.
            while (true) {
                previousTrack = showCurrentTrackFromSonos(previousTrack);

                lightAlertController.checkLightAlarm();

                try {
                    log.info("Temp:{}, Trend {}, Baro:{},", tempControllerThread.getIntTemp(), tempControllerThread.getTrend(), tempControllerThread.getPressure());
                    // Strips "kW", parses the rest and rounds it to one decimal. For example,
                    // "1.26kW" gives 1.26, times 10 is 12.6, which rounds to 13, divided by 10.0
                    // is 1.3. A non-numeric state throws here and is caught below.
                    Double zon = Math.round(Double.parseDouble(openhabProxy.openHabProduction().getState().replace("kW", "")) * 10) / 10.0;
                    log.info("Zon: {} ", zon);
                    // Positive production goes to displaySolar. Zero or a negative value goes to
                    // display, with the same payload.
                    if (zon > 0) {
                        ledMachineProxy.displaySolar(new DefaultDisplay(tempControllerThread.getIntTemp(), tempControllerThread.getTrend(), tempControllerThread.getPressure(), zon.toString()));
                    } else {
                        ledMachineProxy.display(new DefaultDisplay(tempControllerThread.getIntTemp(), tempControllerThread.getTrend(), tempControllerThread.getPressure(), zon.toString()));
                    }
                } catch (Exception e) {
                    log.error("Webserver not available: {}", e);
                }

                // Six one-second sleeps with an alarm check before each, so the alarm is polled
                // roughly every second between display updates.
                for (int t = 0; t < 6; t++) {
                    lightAlertController.checkLightAlarm();
                    Thread.sleep(1000);
                }
                intervalStats--;
                if (intervalStats < 1) {
                    tempStats(tempControllerThread);
                    intervalStats = 6;
                }
            }
        };
    }

    /**
     * Returns the track to compare against on the next pass. On any exception it returns the input
     * unchanged. If create fails, previousTrack is not updated, so the same track is retried on
     * the next pass.
     */
    private String showCurrentTrackFromSonos(String previousTrack) {
        try {
            SonosState sonosState = sonosProxy.retrieveSonosState();
            String currentTrack = sonosState.getCurrentTrack().getArtist() + " - " + sonosState.getCurrentTrack().getTitle();
            if (!previousTrack.equals(currentTrack)) {
                log.info("New track {}", currentTrack);
                ledMachineProxy.create(new MatrixInstruction("runner", "Now playing: " + currentTrack));
                previousTrack = currentTrack;
            }
        } catch (Exception e) {
            log.info("Sonos niet beschikbaar");
        }
        return previousTrack;
    }

    /**
     * Haalt statistieken op van temperatuur en generatorsproductie.
     */
    public void tempStats(TempControllerThread tempControllerThread) throws InterruptedException {
        try {
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm");

            String tempMessage = "Tijd: " + LocalTime.now().format(formatter) + " In: " + tempControllerThread.getInnerTemp() + " Out Min: " + tempControllerThread.getMinTemp() + " Max: " + tempControllerThread.getMaxTemp() + " P: " + tempControllerThread.getPressure() + " hPa"
                    + " Netto E: " + Math.round(Double.parseDouble(openhabProxy.openHabNettoUsage().getState()) * .22 * 100) / 100.0 + " Euro";
            ledMachineProxy.create(new MatrixInstruction("runner", tempMessage, MatrixInstruction.Font.LCD_FONT));
            log.info(tempMessage);
        } catch (Exception e) {
            log.error("Webserver not available");
        }
    }
}
