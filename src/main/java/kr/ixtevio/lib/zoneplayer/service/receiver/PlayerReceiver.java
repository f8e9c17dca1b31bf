/*
 * Forwards previous and next source broadcasts to one Listener. Each one is rebuilt from an intent
 * URI carried in the INTENT_DATA extra and stamped with the received action. Presses closer
 * together than 1.5 s are dropped, and nothing is delivered before start(listener) or after
 * stop().
 */
package kr.ixtevio.lib.zoneplayer.service.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.net.URISyntaxException;

public class PlayerReceiver extends DogBroadcastReceiver {

    public static final String ACTION_PREVIOUS_SOURCE = "ixtevio.zoneplayer.ACTION_PREVIOUS_SOURCE";
    public static final String ACTION_NEXT_SOURCE = "ixtevio.zoneplayer.ACTION_NEXT_SOURCE";
    public static final String INTENT_DATA = "ixtevio.zoneplayer.INTENT_DATA";

    public interface Listener {
        void onPlayerReceiver(Intent intent);
    }

    private Listener listener;

    public PlayerReceiver(Context context) {
        super(context);
    }

    private long lastSourceTime = 0;

    @Override
    public synchronized void onReceive(Context context, Intent intent) {
        if (listener == null || intent == null) {
            return;
        }
        String action = intent.getAction();
        switch (action) {
            case ACTION_PREVIOUS_SOURCE:
            case ACTION_NEXT_SOURCE:
                // The timestamp is updated even for dropped presses, so steady presses stay
                // blocked: with presses at 0, 1000 and 2600 ms, only the first and last pass.
                long currentTime = System.currentTimeMillis();
                if (currentTime - 1500 > lastSourceTime) {
                    String data = intent.getStringExtra(INTENT_DATA);
                    try {
                        Intent innerIntent = Intent.parseUri(data, Intent.URI_INTENT_SCHEME);
                        innerIntent.setAction(action);
                        listener.onPlayerReceiver(innerIntent);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }
                lastSourceTime = currentTime;
                break;
            default:
                // Other actions are forwarded unchanged.
                listener.onPlayerReceiver(intent);
                break;
        }
    }

    public synchronized PlayerReceiver start(Listener listener) {
        this.listener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_PREVIOUS_SOURCE);
        filter.addAction(ACTION_NEXT_SOURCE);
        super.start(filter);
        return this;
    }

    @Override
    public synchronized void stop() {
        this.listener = null;
        super.stop();
    }
}
