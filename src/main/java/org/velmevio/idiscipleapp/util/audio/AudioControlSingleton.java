/*
 * Holds one process-wide IAudioSource and forwards start, stop, next and previous commands to it.
 * Each command is silently dropped while no source is registered, and registerAudioSource replaces
 * any earlier source.
 */
package org.velmevio.idiscipleapp.util.audio;

public final class AudioControlSingleton {

   private static AudioControlSingleton sInstance;
   private IAudioSource mAudioSource;

   private AudioControlSingleton() {
   }



   /**
    * Synchronized so that concurrent first calls still create only one instance.
    */
   public static synchronized AudioControlSingleton getInstance() {
      if (sInstance == null) {
         sInstance = new AudioControlSingleton();
      }

      return sInstance;
   }



   public void registerAudioSource(final IAudioSource audioSource) {
      mAudioSource = audioSource;
   }



   public void startAudio() {
      if (mAudioSource != null) {
         mAudioSource.startAudio();
      }
   }



   public void stopAudio() {
      if (mAudioSource != null) {
         mAudioSource.stopAudio();
      }
   }



   public void nextTrack() {
      if (mAudioSource != null) {
         mAudioSource.nextTrack();
      }
   }



   public void prevTrack() {
      if (mAudioSource != null) {
         mAudioSource.prevTrack();
      }
   }

}
