/*
 * Feign client reading two openHAB items over REST. Application parses each item's state string as
 * a number, production after removing "kW".
 */
package evmezo.ledController;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;

import evmezo.ledController.ledcontroller.OpenhabItem;

@FeignClient(name = "openhab", url = "${openhab.url:http://openhab.local:8080/}")
public interface OpenhabProxy {


    @GetMapping("rest/items/ActualProduction")
    OpenhabItem openHabProduction();

    @GetMapping("rest/items/NettoUsage")
    OpenhabItem openHabNettoUsage();
}
