/*
 * Plain mutable bean holding a pin number and two strings. It can be filled through the full
 * constructor or through the no-argument constructor followed by setters.
 */
package evmezo.ledController.ledcontroller;

public class Instruction {
    private int pin;
    private String instruction;
    private String command;

    /**
     * Leaves pin at 0 and both strings null until the setters are called.
     */
    public Instruction() {

    }

    public Instruction(int pin, String instruction, String command) {


        this.pin = pin;
        this.instruction = instruction;
        this.command = command;

    }



    public int getPin() {
        return this.pin;
    }

    public String getInstruction() {
        return this.instruction;
    }

    public String getCommand() {
        return this.command;
    }

    public void setPin(final int pin) {
        this.pin = pin;
    }

    public void setInstruction(final String instruction) {
        this.instruction = instruction;
    }

    public void setCommand(final String command) {
        this.command = command;
    }
}
