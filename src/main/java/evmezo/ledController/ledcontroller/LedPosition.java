/*
 * Maps each digit 0 to 9 to a fixed eight-character string of 0s and 1s, built once per instance
 * in the constructor.
 */
package evmezo.ledController.ledcontroller;

import java.util.HashMap;
import java.util.Map;

public class LedPosition {
    // Segmentpatroon per cijfer
    Map<Integer, String> digitString = new HashMap<>();

    public LedPosition() {
        digitString.put(0, "11100111");
        digitString.put(1, "00100001");
        digitString.put(2, "11001011");
        digitString.put(3, "01101011");
        digitString.put(4, "00101101");
        digitString.put(5, "01101110");
        digitString.put(6, "11101100");
        digitString.put(7, "00100011");
        digitString.put(8, "11101111");
        digitString.put(9, "00101111");
    }

    /**
     * Looks the digit up in the map. Any number outside 0 to 9 has no entry, so HashMap.get
     * returns null.
     */
    public String position(int number) {
        return digitString.get(number);
    }
}
