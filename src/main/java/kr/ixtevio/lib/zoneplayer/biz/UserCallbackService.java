/*
 * Static helpers send broadcasts that only the calling app's own package receives, carrying string
 * data: next and previous source callbacks, study history, and the latest play data as JSON. Each
 * helper builds an Intent from one of the action constants, puts the payload under the matching
 * key constant, and sends it from the given Activity. Receivers must use these same action and key
 * strings to read the data. The Service itself does no work: start commands fall through to the
 * default handling, and binding returns null.
 */
package kr.ixtevio.lib.zoneplayer.biz;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCallbackService extends Service
{
    public static final String ACTION_STUDY_HISTORY = "action_study_history";
    public static final String KEY_STUDY_HISTORY = "key_study_history";

    public static final String ACTION_CB_NEXT_SOURCE = "ACTION_CB_NEXT_SOURCE";
    public static final String ACTION_CB_PREVIOUS_SOURCE = "ACTION_CB_PREVIOUS_SOURCE";
    public static final String KEY_DATA = "KEY_DATA";

    /* ******************************************************************************************
     * 재생 정보를 받는다.
     * ******************************************************************************************/
    public final static String ACTION_RECEIVE_PLAY_DATA = "ACTION_RECEIVE_PLAY_DATA";
    public final static String RECEIVE_PLAY_DATA_LATEST_PLAY = "RECEIVE_PLAY_DATA_LATEST_PLAY";


    public static void sendActionCbNextSource(Activity ac, String data)
    {
        Intent broadcastIntent = new Intent(ACTION_CB_NEXT_SOURCE);
        // Setting the package limits delivery to receivers inside this app, so other apps never
        // see the source payload.
        broadcastIntent.setPackage(ac.getPackageName());
        broadcastIntent.putExtra(KEY_DATA, data);
        ac.sendBroadcast(broadcastIntent);
    }

    public static void sendActionCbPreviousSource(Activity ac, String data)
    {
        Intent broadcastIntent = new Intent(ACTION_CB_PREVIOUS_SOURCE);
        broadcastIntent.setPackage(ac.getPackageName());
        broadcastIntent.putExtra(KEY_DATA, data);
        ac.sendBroadcast(broadcastIntent);
    }

    public static void sendActionReceivePlayData(Activity ac, String courseId, String lectureId)
    {
        // Create JSON payload
        JSONObject jo = new JSONObject();
        try
        {
            // These keys are the same strings LMSDTO maps as "course-id" and "lecture-id", so
            // courseId "C1" and lectureId "L2" become {"course-id":"C1","lecture-id":"L2"}.
            jo.put("course-id", courseId);
            jo.put("lecture-id", lectureId);
        }
        catch (JSONException e)
        {
            Log.e(">>>>>", "ERROR: sendActionReceivePlayData");
            e.printStackTrace();
            // If building the JSON fails, the error is logged and no broadcast is sent at all.
            return;
        }

        // Send broadcast
        Intent broadcastIntent = new Intent(ACTION_RECEIVE_PLAY_DATA);
        broadcastIntent.setPackage(ac.getPackageName());
        // The receiver gets the JSON as a string under RECEIVE_PLAY_DATA_LATEST_PLAY and must
        // parse it itself.
        broadcastIntent.putExtra(RECEIVE_PLAY_DATA_LATEST_PLAY, jo.toString());
        ac.sendBroadcast(broadcastIntent);
    }

    public static void sendActionStudyHistoryBroadcast(Activity ac, String data)
    {
        Intent broadcastIntent = new Intent(ACTION_STUDY_HISTORY);
        broadcastIntent.setPackage(ac.getPackageName());
        broadcastIntent.putExtra(KEY_STUDY_HISTORY, data);
        ac.sendBroadcast(broadcastIntent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null means clients cannot bind to this service.
        return null;
    }
}
