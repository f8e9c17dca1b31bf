/*
 * A one-method callback whose Intent may be null, so implementers must handle null.
 */
package kr.co.ixtevio.ebsutils.camera

import android.content.Intent

interface OnExternalIntentListener {
    fun onExternalIntent(intent: Intent?)
}
