/*
 * Handles a playback error for one AudioRecorder. It reports 2 and -1 with the failing file's
 * index, then advances currentIndex, the same bookkeeping as a completed file.
 */
package app.core;

import android.media.MediaPlayer;

import kr.ixtevio.lib.util.RecorderHelper;
import kr.ixtevio.lib.zoneplayer.gui.scene.webview.BaseJavascriptInterface;

public final class RecordErrorListener implements MediaPlayer.OnErrorListener {

   public final AudioRecorder recorder;
   public final BaseJavascriptInterface listener;

   public RecordErrorListener(AudioRecorder recorder, BaseJavascriptInterface listener) {
      this.recorder = recorder;
      this.listener = listener;
   }

   @Override
   public final boolean onError(MediaPlayer player, int what, int extra) {
      RecorderHelper.RecorderListener statusListener;
      statusListener = this.listener;
      AudioRecorder recorder;
      recorder = this.recorder;
      if(statusListener != null) {
         statusListener.recordStatus(2, -1, recorder.currentIndex, 0);
      }

      recorder.currentIndex++;
      // Returning true marks the error as handled, so MediaPlayer does not also call the
      // completion listener.
      return true;
   }
}
