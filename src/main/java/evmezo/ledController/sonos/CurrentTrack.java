package evmezo.ledController.sonos;

/**
 * Artist and title of the track that is playing.
 */
public class CurrentTrack {
   String artist;
   String title;

   /**
    * Either getter returns null when its field was never set.
    */
   public String getArtist() {
      return artist;
   }

   public String getTitle() {
      return title;
   }
}
