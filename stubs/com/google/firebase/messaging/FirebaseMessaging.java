// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), whose delivery
// needs Google's servers and Play services, which can't be had here: only the members the app
// calls. The token is made once on this device and kept; no message ever arrives by itself.
package com.google.firebase.messaging;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private final Context context;
    /**
     * Starts false and lives in memory here; Firebase defaults to true (or the manifest's value)
     * and keeps it across restarts.
     */
    private boolean autoInitEnabled;

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging(currentApplication());
        }
        return instance;
    }

    public void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }

    public boolean isAutoInitEnabled() {
        return autoInitEnabled;
    }

    public Task<String> getToken() {
        SharedPreferences prefs = context.getSharedPreferences("fcm-stand-in", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).apply();
        }
        return Tasks.forResult(token);
    }

    private static Context currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }
}
