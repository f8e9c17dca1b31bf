/*
 * Bound Android service that hands each incoming Messenger message to a ServiceCore on a worker
 * thread. onCreate starts the worker, and onBind creates the core and returns the messenger's
 * binder. Task removal and destruction set the core's stop flag.
 */
package kr.co.lorsanix.mpas.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import kr.co.lorsanix.mpas.engine.ServiceCore;

public class MpsService
        extends Service {
    public final Messenger messenger;
    public Handler workerHandler;
    public ServiceCore serviceCore;

    public MpsService() {
        // This handler runs on the main looper. The framework recycles a Message once
        // handleMessage returns, which is why a copy is posted instead of msg.
        messenger = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Entries are handled on the worker thread, so a send never blocks the main one.
                final Message copy = Message.obtain(msg);
                // Messages that arrive before the core or the worker handler exists are dropped.
                ServiceCore core = serviceCore;
                if (core != null && workerHandler != null) {
                    workerHandler.post(() -> core.handle(copy));
                }
            }
        });
    }

    @Override
    public final void onDestroy() {
        try {
            // Any exception here, such as from a core that was never created, is swallowed.
            serviceCore.stopRequested = true;
        } catch (Exception e) {
        }
    }

    @Override
    public final void onTaskRemoved(Intent intent) {
        try {
            ServiceCore core = this.serviceCore;
            if (core.activeCount > 0) {
                core.stopRequested = true;
                // Flushing runs on a new thread, but join makes this callback wait for it to
                // finish before stopSelf.
                Thread thread = new Thread(core::flush);
                try {
                    thread.start();
                    thread.join();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            stopSelf();
        } catch (Exception e2) {
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        try {
            // The core is created on the first bind and reused by every later bind.
            if (serviceCore == null) {
                serviceCore = new ServiceCore(this);
            }
        } catch (Exception e) {
        }
        return messenger.getBinder();
    }

    @Override
    public final void onCreate() {
        try {
            HandlerThread handlerThread = new HandlerThread("thread-mps-l");
            handlerThread.start();
            workerHandler = new Handler(handlerThread.getLooper());
        } catch (Exception e) {
        }
    }
}
