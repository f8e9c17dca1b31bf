/*
 * Helpers for opening the app's notification settings and for launching activities.
 * openSystemAlarm picks a settings action and extras by SDK level, and by whether the given
 * channel exists. The launch overloads build an Intent from a class, an action, or an action plus
 * URI. They add FLAG_ACTIVITY_NO_ANIMATION, let the caller's consumer change the intent, then hand
 * it to one of the two core launchers. The core launchers check PackageManager first and report
 * success as a Boolean. No state is kept between calls.
 */
package kr.co.ixtevio.ebsutils.camera.util

import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat

@SuppressLint("StaticFieldLeak")
class ContextUtils {
    companion object {
        fun openSystemAlarm(
            activity: Activity,
            channelId: String? = null
        ) {
            val intent = Intent()
            // The channel page is only opened when notifications are enabled and the channel exists
            var isValidChannelId = false
            // getNotificationChannel exists only from API 26, so the lookup is skipped below O and
            // the app-level page is used instead.
            if( NotificationManagerCompat.from(activity).areNotificationsEnabled()
                && null != channelId && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            ) {
                // The `is` check makes a null or unexpected service count as no channel rather
                // than failing the cast.
                isValidChannelId = activity.getSystemService(Context.NOTIFICATION_SERVICE).let {
                    if( it is NotificationManager ) {
                        val notificationManager = it as NotificationManager
                        null != notificationManager.getNotificationChannel(channelId)
                    } else {
                        false
                    }
                }
            }
            // The P and O branches build the same intent, except that only P and later add
            // FLAG_ACTIVITY_NEW_TASK.
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ) {
                intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK )

                if( isValidChannelId ) {
                    intent.action = Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS
                    intent.putExtra( Settings.EXTRA_CHANNEL_ID, channelId )
                } else {
                    intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                }
                intent.putExtra( Settings.EXTRA_APP_PACKAGE, activity.packageName )
            } else if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
                if( isValidChannelId ) {
                    intent.action = Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS
                    intent.putExtra( Settings.EXTRA_CHANNEL_ID, channelId )
                } else {
                    intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                }
                intent.putExtra( Settings.EXTRA_APP_PACKAGE, activity.packageName )
            } else if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 ) {
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra( "app_package", activity.packageName )
                intent.putExtra( "app_uid", activity.applicationInfo.uid )

            } else {
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra( "app_package", activity.packageName )
                intent.putExtra( "app_uid", activity.applicationInfo.uid )
            }
            // Unlike the helpers below, this launch is not checked first, so any exception reaches
            // the caller.
            activity.startActivity( intent )
        }

        // Starts only when some activity can handle the intent
        fun startActivity( context: Context, intent: Intent ): Boolean {
            val packageManager = context.packageManager
            var ret = false
            // With flags 0, an empty list means no activity matches, and false is returned without
            // trying to launch.
            val resolved = packageManager.queryIntentActivities( intent, 0 )
            if( !resolved.isEmpty() ) {
                try {
                    context.startActivity( intent )
                    ret = true
                } catch( e: ActivityNotFoundException ) {
                }
            }
            return ret
        }
        /**
         * Same check-then-launch flow as startActivity, but the result comes back to the activity
         * under requestCode.
         */
        fun startActivityForResult( activity: Activity, intent: Intent, requestCode: Int ): Boolean {
            val packageManager = activity.packageManager
            var ret = false
            val resolved = packageManager.queryIntentActivities( intent, 0 )
            if( !resolved.isEmpty() ) {
                try {
                    activity.startActivityForResult( intent, requestCode )
                    ret = true
                } catch( e: ActivityNotFoundException ) {
                }
            }
            return ret
        }
        /**
         * An explicit intent for klass; the consumer runs after the flag is set, so it can add
         * extras or more flags.
         */
        fun startActivity(
            activity: Activity,
            klass: Class<out Activity>,
            consumer: (Intent) -> Unit = { }
        ) : Boolean {
            val intent = Intent( activity, klass )
            intent.addFlags( Intent.FLAG_ACTIVITY_NO_ANIMATION )
            consumer( intent )
            return startActivity( activity, intent )
        }
        fun startActivityForResult(
            activity: Activity,
            klass: Class<out Activity>,
            requestCode: Int,
            consumer: (Intent) -> Unit = { }
        ) : Boolean {
            val intent = Intent( activity, klass )
            intent.addFlags( Intent.FLAG_ACTIVITY_NO_ANIMATION )
            consumer( intent )
            return startActivityForResult( activity, intent, requestCode )
        }

        /**
         * requestCode chooses the path. For example, 5 starts for a result, while the default 0 or
         * any negative value starts a plain launch.
         */
        fun startActivity(
            activity: Activity,
            action: String, requestCode: Int = 0,
            consumer: (Intent) -> Unit = { }
        ) : Boolean {
            val intent = Intent( action )
            // Activities reached by implicit intents through startActivity must declare
            // CATEGORY_DEFAULT to match, so it is added before the resolve check.
            intent.addCategory( Intent.CATEGORY_DEFAULT )
            intent.addFlags( Intent.FLAG_ACTIVITY_NO_ANIMATION )
            consumer( intent )

            return if( requestCode > 0 ) {
                startActivityForResult( activity, intent, requestCode )
            } else {
                startActivity( activity, intent )
            }
        }
        fun startActivityForResult(
            activity: Activity,
            action: String, requestCode: Int,
            consumer: (Intent) -> Unit = { }
        ): Boolean {
            val intent = Intent( action )
            intent.addCategory( Intent.CATEGORY_DEFAULT )
            intent.addFlags( Intent.FLAG_ACTIVITY_NO_ANIMATION )
            consumer( intent )
            return startActivityForResult( activity, intent, requestCode )
        }
        /**
         * The action and data URI are set together, and this overload always uses a plain launch
         * with no result.
         */
        fun startActivity(
            activity: Activity,
            action: String,
            uri: Uri,
            consumer: (Intent) -> Unit = { }
        ) : Boolean {
            val intent = Intent( action, uri )
            intent.addCategory( Intent.CATEGORY_DEFAULT )
            intent.addFlags( Intent.FLAG_ACTIVITY_NO_ANIMATION )
            consumer( intent )

            return startActivity( activity, intent )
        }
    }
}
