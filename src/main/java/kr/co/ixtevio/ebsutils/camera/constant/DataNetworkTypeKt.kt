/*
 * Converts DataNetworkType to and from Boolean, and to DownloadManager network flags.
 */
@file:JvmName("DataNetworkTypeKt")

package kr.co.ixtevio.ebsutils.camera.constant

import android.app.DownloadManager

/**
 * Only ALL gives true, and null, NONE and WIFI give false.
 */
val DataNetworkType?.ofBoolean: Boolean
    get() =
        if ( this == DataNetworkType.ALL )
            true
        else
            false

/**
 * The round trip loses a value: NONE.ofBoolean is false, and false.ofDataNetworkType is WIFI, so
 * NONE never comes back.
 */
val Boolean?.ofDataNetworkType: DataNetworkType
    get() =
        if ( this == true )
            DataNetworkType.ALL
        else
            DataNetworkType.WIFI

/**
 * ALL maps to mobile or Wi-Fi; every other value, null included, gives Wi-Fi.
 */
val DataNetworkType?.ofDownloadManagerAllowedNetworkTypes: Int
    get() =
        if ( this == DataNetworkType.ALL )
            DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI
        else
            DownloadManager.Request.NETWORK_WIFI
