/*
 * Feign client fetching the playback state from sonos.url. Application builds an "artist - title"
 * string from its current track.
 */
package evmezo.ledController;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;

import evmezo.ledController.sonos.SonosState;

@FeignClient(name = "sonos", url = "${sonos.url:http://192.168.0.198:5005/huiskamer/}")
public interface SonosProxy {

    @GetMapping("state")
    SonosState retrieveSonosState();


}
