/*
 * Mutable holder for three whole-number temperatures: the current value, the day minimum and the
 * day maximum. The fields are public as well as set through setters, and nothing here keeps the
 * minimum below the maximum.
 */
package evmezo.ledController.temperature;

public class Temperature {
   public int currentTemp;
   public int dayMinTemp;
   public int dayMaxTemp;


   
   public int getCurrentTemp() {
      return currentTemp;
   }
   public int getDayMinTemp() {
      return dayMinTemp;
   }
   public int getDayMaxTemp() {
      return dayMaxTemp;
   }
   
   public void setCurrentTemp(final int currentTemp) {
      this.currentTemp = currentTemp;
   }
   public void setDayMinTemp(final int dayMinTemp) {
      this.dayMinTemp = dayMinTemp;
   }
   public void setDayMaxTemp(final int dayMaxTemp) {
      this.dayMaxTemp = dayMaxTemp;
   }


}
