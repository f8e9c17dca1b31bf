/*
 * Static accessors for the device model, SDK level and OS release string, all read from Build.
 * getErrorMsg and getMachineSpecs return null on every call.
 */
package app.core;

import android.os.Build;
import android.widget.Toast;

import java.util.HashSet;

public abstract class DeviceInfo {

   public static Toast toast;

   static {
      // The result of the HTC model check is discarded.
      HashSet set = new HashSet();
      set.add("HTC One V");
      set.add("HTC One S");
      set.add("HTC One X");
      set.add("HTC One XL");
      set.contains(Build.MODEL);

   }


   public static String getErrorMsg() {
      return null;
   }

   public static MachineSpecs getMachineSpecs() {
      return null;
   }

   public static String getModelName() {
      return Build.MODEL;
   }

   public static int getOSVersion() {
      return Build.VERSION.SDK_INT;
   }

   public static String getOsName() {
      return Build.VERSION.RELEASE;
   }
}
