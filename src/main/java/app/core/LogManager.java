/*
 * Sends each message to Logcat when enabled and, whatever that flag says, to a registered
 * listener's onError with a null second argument. Exceptions thrown by the listener are swallowed,
 * so they never reach the caller.
 */
package app.core;

import android.util.Log;

import kr.ixtevio.lib.util.Logger;

public abstract class LogManager {
   public static boolean enabled = true;
   public static Logger.LogListener listener;

   public static void log(String message) {
      if(enabled) {
         Log.d("ixtevio", message);
      }

      if(listener != null) {
         try {
            listener.onError(message, null);
         } catch (Exception ignored) {
         }
      }

   }

   public static void setLOG(boolean use) {
      enabled = use;
   }

   public static void setLogListener(Logger.LogListener listener2) {
      listener = listener2;
   }
}
