/*
 * Turns a notification button tap into an audio command. onCreate reads the "BIBLE_EXTRA_ACTION"
 * string extra, forwards the matching call to the shared AudioControlSingleton, then finishes, so
 * the activity only serves as a relay. A null action value is logged and the method returns early.
 */
package org.velmevio.idiscipleapp.util.audio;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;

public class AudioControlActivity extends Activity {

   public static final String TAG = AudioControlActivity.class.getSimpleName();



   @Override
   protected final void onCreate(final Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_audio_control);

      Object actionObj = this.getIntent().getExtras().get("BIBLE_EXTRA_ACTION");

      if (actionObj == null) {
         Log.e(TAG, "Null action returned.");
         return;
      }

      // Any other action string matches no case, so no command is sent and the activity is not
      // finished.
      switch ((String) actionObj) {

         case "ACTION_STOP":
            Log.d(TAG, "onCreate(): stop audio");
            AudioControlSingleton.getInstance().stopAudio();
            this.finish();
            break;

         case "ACTION_PLAY":
            Log.d(TAG, "onCreate(): stop audio");
            AudioControlSingleton.getInstance().startAudio();
            this.finish();
            break;

         case "ACTION_PREV":
            Log.d(TAG, "onCreate(): pause audio");
            AudioControlSingleton.getInstance().prevTrack();
            this.finish();
            break;

         case "ACTION_NEXT":
            Log.d(TAG, "onCreate(): pause audio");
            AudioControlSingleton.getInstance().nextTrack();
            this.finish();
            break;

      }

   }



   @Override
   protected void onStart() {
      super.onStart();
      Utilities.setContext(this);
   }

}
