/*
 * Feign client for the LED machine at ledmachine.url. It posts JSON bodies for matrix instructions
 * and for the normal and solar displays, and it reads a greeting and room statistics.
 */
package evmezo.ledController;

import feign.Headers;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

import evmezo.ledController.ledcontroller.DefaultDisplay;
import evmezo.ledController.ledcontroller.Greeting;
import evmezo.ledController.ledcontroller.MatrixInstruction;
import evmezo.ledController.ledcontroller.Roomstats;

@FeignClient(name = "matrix", url = "${ledmachine.url:http://ledmachine.local:5000/}")
public interface LedMachineProxy {


    /**
     * Application sends every text message through here with type "runner": new tracks with the
     * default font and the statistics line with LCD_FONT.
     */
    @PostMapping("matrix")
    @Headers("Content-Type: application/json")
    void create(@RequestBody MatrixInstruction mi);

    @PostMapping("display")
    @Headers("Content-Type: application/json")
    void display(@RequestBody DefaultDisplay defaultDisplay);

    /**
     * Takes the same DefaultDisplay body as display. Application picks this endpoint only when the
     * rounded production is above zero.
     */
    @PostMapping("displaySolar")
    @Headers("Content-Type: application/json")
    void displaySolar(@RequestBody DefaultDisplay defaultDisplay);



    @GetMapping("greeting")
    Greeting greet();

    @GetMapping("roomstats")
    Roomstats roomstats();
}
