/*
 * Service that creates a ZoneNetCheck.netNotiData when started, activates it, and deactivates it
 * in onDestroy.
 */
package kr.co.ixtevio.zoneutils

import android.app.Service
import android.content.Intent
import android.os.IBinder

class NetCheckService : Service() {
    var netNotiData: ZoneNetCheck.netNotiData? = null

    override fun onBind(intent: Intent): IBinder {
        TODO("Return the communication channel to the service.")
    }

    override fun onDestroy() {
        super.onDestroy()
        netNotiData?.onInactive()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        netNotiData = ZoneNetCheck.netNotiData(applicationContext)
        netNotiData?.onActive()
        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again with a null intent.
        return START_STICKY
    }
}
