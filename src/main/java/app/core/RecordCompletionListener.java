/*
 * Handles the end of playback for one AudioRecorder. It reports 2 and 16 with the index of the
 * file that just finished, then increments the recorder's currentIndex. A null listener skips only
 * the report.
 */
package app.core;

import android.media.MediaPlayer;

import kr.ixtevio.lib.util.RecorderHelper;
import kr.ixtevio.lib.zoneplayer.gui.scene.webview.BaseJavascriptInterface;

public final class RecordCompletionListener implements MediaPlayer.OnCompletionListener {

   public final AudioRecorder recorder;
   public final BaseJavascriptInterface listener;

   public RecordCompletionListener(AudioRecorder recorder, BaseJavascriptInterface listener) {
      this.recorder = recorder;
      this.listener = listener;
   }

   @Override
   public final void onCompletion(MediaPlayer player) {
      RecorderHelper.RecorderListener statusListener;
      statusListener = this.listener;
      AudioRecorder recorder;
      recorder = this.recorder;
      if(statusListener != null) {
         // Sent before the increment, so the index is that of the file that just ended.
         statusListener.recordStatus(2, 16, recorder.currentIndex, 0);
      }

      recorder.currentIndex++;
   }
}
