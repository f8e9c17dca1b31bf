/*
 * Writes debug messages to Logcat, prefixed with the calling class's simple name, method and line,
 * which it reads from a fresh stack trace; the static enabled flag turns it off.
 */
package app.core;

import android.util.Log;

public abstract class DebugLog {
   public static boolean enabled = true;

   public static void log(String message) {
      if(enabled) {
         // Index 0 is this method itself, so index 1 is its direct caller.
         StackTraceElement element = (new Throwable()).getStackTrace()[1];
         StringBuilder sb = new StringBuilder();
         String className = element.getClassName();
         int end = className.lastIndexOf(".");
         StringBuilder msg = sb.append(end != -1?className.substring(end + 1):className).append(".").append(element.getMethodName()).append("():").append(element.getLineNumber()).append(":").append(message);
         Log.d("ebs-classe", msg.toString());
      }

   }

   public static void setLogEnable(boolean enable) {
      enabled = enable;
   }
}
