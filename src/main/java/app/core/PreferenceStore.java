/*
 * Wraps the default SharedPreferences in a lazily created shared instance, with setters that write
 * through apply and getters for the push-key, use-push and user-id entries. getString passes its
 * result through Assertions.decode, pairing with putEncodedString, which stores Assertions.encode
 * output. The other setters and getters store and read raw values.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.util.Assertions;

public final class PreferenceStore {
   public static PreferenceStore instance;
   public SharedPreferences prefs;

   /**
    * The Context is used only on the first call; later calls return the stored instance and ignore
    * their argument.
    */
   public static PreferenceStore get(Context context) {
      if(instance == null) {
         PreferenceStore store = new PreferenceStore();
         instance = store;

         store.prefs = PreferenceManager.getDefaultSharedPreferences(context);
      }

      return instance;
   }

   /**
    * Meant for values written by putEncodedString. When the key is absent, defValue is passed
    * through decode as well.
    */
   public final String getString(String key, String defValue) {
      String value;
      value = this.prefs.getString(key, defValue);
      return Assertions.decode(value);
   }

   public final void putBoolean(String key, boolean value) {
      SharedPreferences.Editor editor;
      editor = this.prefs.edit();
      editor.putBoolean(key, value);
      // apply updates the in-memory values at once and writes them to disk asynchronously.
      editor.apply();
   }

   /**
    * The value comes before the key here, unlike putBoolean.
    */
   public final void putInt(int value, String key) {
      SharedPreferences.Editor editor;
      editor = this.prefs.edit();
      editor.putInt(key, value);
      editor.apply();
   }

   public final void putEncodedString(String key, String value) {
      SharedPreferences.Editor editor;
      String encoded = Assertions.encode(value);
      editor = this.prefs.edit();
      editor.putString(key, encoded);
      editor.apply();
   }

   public String getPushKey() {
      String defValue = "";
      return this.prefs.getString("push-key", defValue);
   }

   public SharedPreferences getSharedPreferences() {
      return this.prefs;
   }

   /**
    * Defaults to true when use-push was never stored.
    */
   public boolean getUsePush() {
      boolean defValue = true;
      return this.prefs.getBoolean("use-push", defValue);
   }

   public String getUserID() {
      String defValue = "";
      return this.prefs.getString("user-id", defValue);
   }

   public void setPushKey(String pushKey) {
      SharedPreferences.Editor editor;
      editor = this.prefs.edit();
      editor.putString("push-key", pushKey);
      editor.apply();
   }

   public void setUsePush(boolean usePush) {
      SharedPreferences.Editor editor;
      editor = this.prefs.edit();
      editor.putBoolean("use-push", usePush);
      editor.apply();
   }

   public void setUserID(String userId) {
      SharedPreferences.Editor editor;
      editor = this.prefs.edit();
      editor.putString("user-id", userId);
      editor.apply();
   }
}
