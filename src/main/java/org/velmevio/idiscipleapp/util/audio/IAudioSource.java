/*
 * Commands an audio player implements to be driven through AudioControlSingleton.
 */
package org.velmevio.idiscipleapp.util.audio;

public interface IAudioSource {
   void startAudio();
   void stopAudio();
   void nextTrack();
   void prevTrack();

}
