/*
 * JSON payload for LedMachineProxy.create. It carries a type, two messages, a character code, x
 * and y coordinates and a font. The two short constructors set the character and both coordinates
 * to 0 and message2 to an empty string. They differ only in whether the font defaults to LCD_FONT
 * or is given. The full constructor copies every value exactly as passed, and the getters and
 * setters expose the fields to the JSON encoder.
 */
package evmezo.ledController.ledcontroller;

public class MatrixInstruction {
    String type;
    String message;
    String message2;
    int character;
    int xcoord;
    int ycoord;
    Font font;

    /**
     * Equivalent to the three-argument constructor with LCD_FONT, so Application's two calls send
     * the same font.
     */
    public MatrixInstruction(String type, String message) {
        this.character = 0;
        this.xcoord = 0;
        this.ycoord = 0;
        this.font = Font.LCD_FONT;
        this.type = type;
        this.message = message;
        // message2 becomes an empty string, not null, so payloads from the short constructors
        // always carry a string for it.
        this.message2 = "";
    }

    public MatrixInstruction(String type, String message, Font font) {
        this.character = 0;
        this.xcoord = 0;
        this.ycoord = 0;
        this.font = font;
        this.type = type;
        this.message = message;
        this.message2 = "";
    }

    /**
     * Applies no defaults, so a null font or message is sent exactly as given.
     */
    public MatrixInstruction(String type, String message, String message2, int character, int xcoord, int ycoord, Font font) {

        this.character = character;
        this.xcoord = xcoord;
        this.ycoord = ycoord;
        this.font = font;
        this.type = type;
        this.message = message;
        this.message2 = message2;
    }

    public String getType() {
        return this.type;
    }

    public String getMessage() {
        return this.message;
    }

    public String getMessage2() {
        return this.message2;
    }

    public int getCharacter() {
        return this.character;
    }

    public int getXcoord() {
        return this.xcoord;
    }

    public int getYcoord() {
        return this.ycoord;
    }

    public Font getFont() {
        return this.font;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public void setMessage2(final String message2) {
        this.message2 = message2;
    }

    public void setCharacter(final int character) {
        this.character = character;
    }

    public void setXcoord(final int xcoord) {
        this.xcoord = xcoord;
    }

    public void setYcoord(final int ycoord) {
        this.ycoord = ycoord;
    }

    public void setFont(final Font font) {
        this.font = font;
    }

    /**
     * Fonts the matrix can be told to use. Under the default JSON mapping they are sent by
     * constant name.
     */
    public enum Font {
        CP437_FONT,
        TINY_FONT,
        SINCLAIR_FONT,
        LCD_FONT
    }
}
