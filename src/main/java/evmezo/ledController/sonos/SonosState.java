/*
 * Mutable holder for a single CurrentTrack value, read and replaced through a plain getter and
 * setter.
 */
package evmezo.ledController.sonos;

public class SonosState {
   CurrentTrack currentTrack;

   public CurrentTrack getCurrentTrack() {
      return currentTrack;
   }

   public void setCurrentTrack(final CurrentTrack currentTrack) {
      this.currentTrack = currentTrack;
   }

}
