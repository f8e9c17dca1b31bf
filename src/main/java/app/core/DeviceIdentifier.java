/*
 * A single shared helper that derives a device identifier from the Android ID setting and reads
 * keystore.dat from the app's files directory. create must run with a Context before getInstance
 * returns non-null, and readKeystore and getDeviceUUID both use that Context.
 */
package app.core;

import android.content.Context;
import android.provider.Settings;

import java.io.File;
import java.io.FileInputStream;
import java.util.UUID;

public final class DeviceIdentifier {
   public static DeviceIdentifier instance;
   public Context context;

   public static DeviceIdentifier create(Context context) {
      if(instance == null) {
         // Only the first call sets the Context; later calls return the existing instance and
         // ignore their argument.
         synchronized(DeviceIdentifier.class) {
            if(instance == null) {
               DeviceIdentifier identifier = new DeviceIdentifier();
               identifier.context = context;
               instance = identifier;
            }
         }
      }

      return instance;
   }

   /**
    * Reads the whole file as UTF-8 in a single read call. A missing file, or any exception, gives
    * null.
    */
   public static String readFile(File file) {
      if(!file.exists()) {
         return null;
      } else {
         String ret;
         try {
            FileInputStream fis = new FileInputStream(file);
            byte[] data = new byte[(int)file.length()];
            fis.read(data);
            fis.close();
            ret = new String(data, "utf8");
         } catch (Exception ex) {
            ex.printStackTrace();
            return null;
         }

         return ret;
      }
   }

   public final String readKeystore() {
      String ret = "";

      try {
         String e = this.context.getFilesDir().toString();
         ret = readFile(new File(e + "/keystore.dat"));
      } catch (Exception ex) {
         ex.printStackTrace();
      }

      return ret;
   }

   public static DeviceIdentifier getInstance() {
      return instance;
   }

   /**
    * Hashes the Android ID into a name-based UUID, so the same ID always gives the same result. An
    * empty ID falls back to a random UUID that differs on each call, and a null ID lands in the
    * catch and returns null. Removing the dashes leaves 32 hex characters.
    */
   public String getDeviceUUID() {
      String android_id = Settings.Secure.getString(this.context.getContentResolver(), "android_id");

      UUID uuid;
      try {
         if(!android_id.equals("")) {
            uuid = UUID.nameUUIDFromBytes(android_id.getBytes("utf8"));
         } else {
            uuid = UUID.randomUUID();
         }
      } catch (Exception ex) {
         ex.printStackTrace();
         return null;
      }

      String ret = uuid.toString();
      String ret1 = ret;
      if(ret.contains("-")) {
         ret1 = ret.replaceAll("-", "");
      }

      return ret1;
   }
}
