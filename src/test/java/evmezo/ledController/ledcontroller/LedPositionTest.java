/*
 * Checks that LedPosition.position returns an eight-character string of 0s and 1s for the digits
 * 0, 5 and 9, and null for 10 and -1.
 */
package evmezo.ledController.ledcontroller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class LedPositionTest {

    @Test
    void digitsHaveTheirPatternAndOtherNumbersNone() {
        LedPosition ledPosition = new LedPosition();
        assertEquals("11100111", ledPosition.position(0));
        assertEquals("01101110", ledPosition.position(5));
        assertEquals("00101111", ledPosition.position(9));
        assertNull(ledPosition.position(10));
        assertNull(ledPosition.position(-1));
    }
}
