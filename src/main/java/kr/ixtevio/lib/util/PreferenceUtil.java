package kr.ixtevio.lib.util;

import android.content.Context;

import app.core.PreferenceStore;

/**
 * This package's name for the app's preference store (app.core.PreferenceStore): the same
 * default shared preferences. Strings go through the store's encoded form, so getString reads
 * back what putString wrote.
 */
public final class PreferenceUtil {

	private static PreferenceUtil instance;
	private final PreferenceStore store;

	private PreferenceUtil(PreferenceStore store) {
		this.store = store;
	}

	/**
	 * Synchronized so that concurrent first calls create one instance. The first context given is
	 * used for the process's lifetime.
	 */
	public static synchronized PreferenceUtil getInstance(Context context) {
		if (instance == null) {
			// The application context keeps the singleton from holding an activity.
			instance = new PreferenceUtil(PreferenceStore.get(context.getApplicationContext() != null ? context.getApplicationContext() : context));
		}
		return instance;
	}

	public String getString(String key, String defValue) {
		return store.getString(key, defValue);
	}

	public void putString(String key, String value) {
		store.putEncodedString(key, value);
	}

	public String getUserID() {
		return store.getUserID();
	}

	public void setUserID(String userId) {
		store.setUserID(userId);
	}
}
