package app.crashlog;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

/**
 * Connection to MpsService: once bound, log entries go over its Messenger and the values kept
 * while unbound (page-log address, ids, referrer, server type) are sent.
 */
public final class ServiceHelper implements ServiceConnection {
    private final AppLogger logger;

    public ServiceHelper(AppLogger logger) {
        this.logger = logger;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        logger.messenger = new Messenger(service);
        // bound is static, shared by every logger; connected belongs to this one.
        AppLogger.bound = true;
        logger.connected = true;
        // Pending values go over the messenger, so it must be set first.
        AppLogger.sendPendingInfo(logger);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        AppLogger.bound = false;
        logger.connected = false;
        // Until the next connection, nothing can be sent over the messenger.
        logger.messenger = null;
    }
}
