/*
 * Records audio into numbered .3gp files in the app's external cache directory, plays them back,
 * and reports each state change to an optional listener through recordStatus. The first
 * recordStatus argument is 1 in every recorder report and 2 in every player report. One shared
 * instance holds at most one MediaRecorder and one MediaPlayer at a time. Each start method
 * finishes any active recording, names the file from fileIndex, and posts a handler timer that
 * calls stopRecording after maxDurationMillis. Playback reads recording_<currentIndex>.3gp, and
 * the completion and error listeners advance currentIndex. init must supply the Context first: the
 * recording methods return early without it, and the playback methods dereference it directly.
 */
package app.core;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;



import java.io.File;
import java.io.IOException;

import kr.ixtevio.lib.zoneplayer.gui.scene.webview.BaseJavascriptInterface;

public final class AudioRecorder {
   /**
    * Volatile, so the double-checked creation in init and getInstance hands other threads a fully
    * built object.
    */
   public static volatile AudioRecorder instance;
   public Context context;
   /**
    * The no-argument Handler binds to the looper of the thread that creates the instance, so the
    * timed stops run on that thread.
    */
   public final Handler handler = new Handler();
   /**
    * Index of the file being played. RecordCompletionListener and RecordErrorListener increment it
    * after each file ends or fails.
    */
   public int currentIndex;
   /**
    * Timer length in milliseconds for each recording. The timed start methods set it to seconds
    * times 1000, resetRecorder restores 10000, and a value of 0 or less posts no timer.
    */
   public int maxDurationMillis = 10000;
   public MediaPlayer player;
   public MediaRecorder recorder;
   /**
    * Number that names the next recording file. Each start method uses it and then increments it,
    * so the reports pass fileIndex - 1 for the file just started or stopped.
    */
   public int fileIndex;

   public final Runnable stopTask = () -> stopRecording(null);


   public static AudioRecorder init(Context context) {
      AudioRecorder result = instance;
      if(result == null) {
         synchronized(AudioRecorder.class) {
            result = instance;
            if(result == null) {
               result = new AudioRecorder();
               instance = result;
            }
         }
      }

      // The context is replaced on every call, even when the instance already existed, so the
      // latest caller's Context is the one used.
      instance.context = context;
      return result;
   }

   /**
    * Creates the instance without a Context if none exists yet; the recording methods then return
    * early until init supplies one.
    */
   public static AudioRecorder getInstance() {
      AudioRecorder result = instance;
      if(result == null) {
         synchronized(AudioRecorder.class) {
            result = instance;
            if(result == null) {
               result = new AudioRecorder();
               instance = result;
               instance.fileIndex = 0;
            }
         }
      }

      return result;
   }

   public final void pausePlayback(BaseJavascriptInterface listener) {
      if(this.player != null && this.player.isPlaying()) {
         this.player.pause();
         if(listener != null) {
            listener.recordStatus(2, 13, this.currentIndex, 0);
         }
      }

   }

   /**
    * The handler timer also calls this, passing the listener captured when recording started. The
    * report is sent even when no recorder was active; with fileIndex 0 it passes -1.
    */
   public final void stopRecording(BaseJavascriptInterface listener) {
      if(this.recorder != null) {
         this.recorder.stop();
         this.recorder.release();
         this.recorder = null;
      }

      if(listener != null) {
         listener.recordStatus(1, 13, this.fileIndex - 1, this.maxDurationMillis);
      }

   }

   /**
    * Clears every pending timer first, so a queued stop cannot fire after the reset. It reports
    * only if a recorder was actually stopped, and it restores the 10000 ms default in every case.
    */
   public final void resetRecorder(BaseJavascriptInterface listener) {
      this.handler.removeCallbacksAndMessages(null);
      if(this.recorder != null) {
         this.recorder.stop();
         this.recorder.release();
         this.recorder = null;
         if(listener != null) {
            listener.recordStatus(1, 14, this.fileIndex - 1, this.maxDurationMillis);
         }
      }

      this.maxDurationMillis = 10000;
   }

   /**
    * Records to the file named by the current fileIndex and keeps the current duration. Example:
    * with fileIndex 3 the file is recording_3.3gp, fileIndex becomes 4, and the report passes 3.
    */
   public final void startRecording(BaseJavascriptInterface listener) {
      if(this.context == null) {
        return;
      }
      // An active recording is finished and reported before the recorder field is replaced by a
      // new one.
      if(this.recorder != null) {
        stopRecording(listener);
      }

      try {
         File file;
         // Post-increment: the current fileIndex names the file, and the field has already moved
         // on by one before the recorder is built.
         file = new File(this.context.getExternalCacheDir() + "/recording_" + this.fileIndex++ + ".3gp");
         this.recorder = new MediaRecorder();
         this.recorder.setAudioSource(1);
         this.recorder.setOutputFormat(1);
         this.recorder.setAudioEncoder(1);
         this.recorder.setOutputFile(file.getAbsolutePath());
         this.recorder.prepare();
         this.recorder.start();
         if(listener != null) {
            listener.recordStatus(1, 12, this.fileIndex - 1, this.maxDurationMillis);
         }

         // A new task object each time; earlier timers are cleared before it is posted.
         if(this.maxDurationMillis > 0) {
            // the timer stops the recording when the maximum duration is reached
            Runnable task = () -> stopRecording(listener);
            // Removing all handler callbacks first leaves at most one pending stop, so an earlier
            // recording's timer cannot cut this one short.
            this.handler.removeCallbacksAndMessages(null);
            this.handler.postDelayed(task, this.maxDurationMillis);
         }
      } catch (IOException ex) {
         // The half-built recorder is released and nulled so the next start sees no active
         // recorder; fileIndex stays advanced.
         ex.printStackTrace();
         if(this.recorder != null) {
            this.recorder.release();
            this.recorder = null;
         }
      }

   }

   /**
    * Takes the file number and a duration in seconds. Example: fileIndex 2 and duration 5 write
    * recording_2.3gp, stop after 5000 ms, and leave fileIndex at 3.
    */
   public final void startTimedRecording(int fileIndex, int duration, BaseJavascriptInterface listener) {
       if(this.context == null) {
       return;
       }
       if(this.recorder != null) {
         stopRecording(listener);
       }

       this.fileIndex = fileIndex;
       // The new duration stays in effect for later startRecording and startRecordingAt calls
       // until resetRecorder restores 10000.
       this.maxDurationMillis = duration * 1000;

       try {
          File file;
        file = new File(this.context.getExternalCacheDir() + "/recording_" + this.fileIndex++ + ".3gp");
        this.recorder = new MediaRecorder();
        this.recorder.setAudioSource(1);
        this.recorder.setOutputFormat(1);
        this.recorder.setAudioEncoder(1);
        this.recorder.setOutputFile(file.getAbsolutePath());
          this.recorder.prepare();
        this.recorder.start();
        if(listener != null) {
          listener.recordStatus(1, 12, this.fileIndex - 1, this.maxDurationMillis);
        }

          if(this.maxDurationMillis > 0) {
             // the timer stops the recording when the maximum duration is reached
            Runnable task = () -> stopRecording(listener);
             this.handler.removeCallbacksAndMessages(null);
             this.handler.postDelayed(task, this.maxDurationMillis);
          }
       } catch (IOException ex) {
         ex.printStackTrace();
         if(this.recorder != null) {
            this.recorder.release();
            this.recorder = null;
         }
       }

   }

   /**
    * Restarts numbering at the given index and keeps whatever maxDurationMillis was last set.
    */
   public final void startRecordingAt(int fileIndex, BaseJavascriptInterface listener) {
      if(this.context == null) {
       return;
       }
       if(this.recorder != null) {
         stopRecording(listener);
       }

       this.fileIndex = fileIndex;

       try {
          File file;
        file = new File(this.context.getExternalCacheDir() + "/recording_" + this.fileIndex++ + ".3gp");
        this.recorder = new MediaRecorder();
        this.recorder.setAudioSource(1);
        this.recorder.setOutputFormat(1);
        this.recorder.setAudioEncoder(1);
        this.recorder.setOutputFile(file.getAbsolutePath());
          this.recorder.prepare();
        this.recorder.start();
        if(listener != null) {
          listener.recordStatus(1, 12, this.fileIndex - 1, this.maxDurationMillis);
        }

          if(this.maxDurationMillis > 0) {
            // the timer stops the recording when the maximum duration is reached
            Runnable task = () -> stopRecording(listener);
            this.handler.removeCallbacksAndMessages(null);
            this.handler.postDelayed(task, this.maxDurationMillis);
          }
       } catch (IOException ie) {
         ie.printStackTrace();
         if(this.recorder != null) {
            this.recorder.release();
            this.recorder = null;
         }
       }

   }

   /**
    * Always restarts at recording_0.3gp and sends 11, not 12, as the second status argument.
    */
   public final void startTimedRecordingAtIndex(int duration, BaseJavascriptInterface listener) {
      if(this.context == null) {
       return;
       }
       if(this.recorder != null) {
         stopRecording(listener);
       }

       this.fileIndex = 0;
       this.maxDurationMillis = duration * 1000;

       try {
          File file;
        file = new File(this.context.getExternalCacheDir() + "/recording_" + this.fileIndex++ + ".3gp");
        this.recorder = new MediaRecorder();
        this.recorder.setAudioSource(1);
        this.recorder.setOutputFormat(1);
        this.recorder.setAudioEncoder(1);
        this.recorder.setOutputFile(file.getAbsolutePath());
          this.recorder.prepare();
        this.recorder.start();
        if(listener != null) {
          listener.recordStatus(1, 11, this.fileIndex - 1, this.maxDurationMillis);
        }

          if(this.maxDurationMillis > 0) {
            // the timer stops the recording when the maximum duration is reached
            Runnable task = () -> stopRecording(listener);
            this.handler.removeCallbacksAndMessages(null);
            this.handler.postDelayed(task, this.maxDurationMillis);
          }
       } catch (IOException ie) {
         ie.printStackTrace();
         if(this.recorder != null) {
            this.recorder.release();
            this.recorder = null;
         }
       }

   }

   /**
    * Follows the same sequence as startTimedRecordingAtIndex (recording_0.3gp, status 11). It
    * catches every Exception, so runtime failures from setup or start also release the recorder.
    */
   public final void startTimedRecordingNext(int duration, BaseJavascriptInterface listener) {
       if(this.context == null) {
           return;
       }
       if(this.recorder != null) {
           stopRecording(listener);
       }

      this.fileIndex = 0;

      this.maxDurationMillis = duration * 1000;
       try {
          File playFile;
          if(StringUtils.isNotBlank((String)null)) {
              playFile = new File((String)null);
          } else {
              playFile = new File(this.context.getExternalCacheDir() + "/recording_" + this.fileIndex++ + ".3gp");
          }

          this.recorder = new MediaRecorder();
          this.recorder.setAudioSource(1);
          this.recorder.setOutputFormat(1);
          this.recorder.setAudioEncoder(1);
          this.recorder.setOutputFile(playFile.getAbsolutePath());
          this.recorder.prepare();
          this.recorder.start();
          if(listener != null) {
              listener.recordStatus(1, 11, this.fileIndex - 1, this.maxDurationMillis);
          }

          if(this.maxDurationMillis > 0) {
              // the timer stops the recording when the maximum duration is reached
            Runnable task = () -> stopRecording(listener);
              this.handler.removeCallbacksAndMessages(null);
              this.handler.postDelayed(task, this.maxDurationMillis);
          }
       } catch (Exception ie) {
           ie.printStackTrace();
           if(this.recorder != null) {
              this.recorder.release();
              this.recorder = null;
           }
       }

   }


   /**
    * A playing player is paused and then started again, so the listener sees a 13 report followed
    * by a 12. A paused player is simply resumed, and with no player nothing happens.
    */
   public final void startPlayback(BaseJavascriptInterface listener) {
      if(this.player != null) {
        pausePlayback(listener);
      }

      if(this.player != null && !this.player.isPlaying()) {
         this.player.start();
        if(listener != null) {
          listener.recordStatus(2, 12, this.currentIndex, 0);
        }
     }

   }


   /**
    * Releases any current player, then plays recording_0.3gp. Its report passes maxDurationMillis
    * where playRecording passes 0. Both listeners receive this recorder and the listener so they
    * can report and advance currentIndex.
    */
   public final void playFromStart(BaseJavascriptInterface listener) {
      if(this.player != null && this.player != null) {
         if(this.player.isPlaying()) {
            this.player.stop();
         }

         this.player.release();
         this.player = null;
      }

      // Reset before the file name is built, so this method always starts with the first file.
      this.currentIndex = 0;

      try {
         this.player = new MediaPlayer();
         this.player.setDataSource(this.context.getExternalCacheDir() + "/recording_" + this.currentIndex + ".3gp");
         this.player.setOnCompletionListener(new RecordCompletionListener(this, listener));
         this.player.setOnErrorListener(new RecordErrorListener(this, listener));
         this.player.prepare();
         this.player.start();
         if(listener != null) {
            listener.recordStatus(2, 11, this.currentIndex, this.maxDurationMillis);
         }
      } catch (IOException ex) {
         ex.printStackTrace();
         if(this.player != null) {
            this.player.release();
            this.player = null;
         }
      }

   }

   /**
    * Plays recording_<fileIndex>.3gp; an IOException, such as a missing file, is logged and the
    * player released.
    */
   public final void playRecording(int fileIndex, BaseJavascriptInterface listener) {
      if(this.player != null && this.player != null) {
         if(this.player.isPlaying()) {
            this.player.stop();
         }

         this.player.release();
         this.player = null;
      }

      // Set before the data source is read, so the listeners report and advance from this file.
      this.currentIndex = fileIndex;
       try {
         this.player = new MediaPlayer();
         this.player.setDataSource(this.context.getExternalCacheDir() + "/recording_" + this.currentIndex + ".3gp");
         this.player.setOnCompletionListener(new RecordCompletionListener(this, listener));
         this.player.setOnErrorListener(new RecordErrorListener(this, listener));
         this.player.prepare();
         this.player.start();
         if(listener != null) {
            listener.recordStatus(2, 11, this.currentIndex, 0);
         }
       } catch (IOException ex) {
         ex.printStackTrace();
         if(this.player != null) {
            this.player.release();
            this.player = null;
         }
       }

   }

   /**
    * Reports 14 only when it stopped a playing player, but releases the player in every case, so a
    * later startPlayback finds nothing to resume.
    */
   public final void stopPlayback(BaseJavascriptInterface listener) {
      if(this.player != null) {
         if(this.player.isPlaying()) {
            this.player.stop();
            if(listener != null) {
               listener.recordStatus(2, 14, this.currentIndex, 0);
            }
         }

         this.player.release();
         this.player = null;
      }

   }
}
