// Stand-in for the analytics SDK, which can't be had here: it only writes to the log.
package com.reyun.tracking.sdk

import android.util.Log

object Tracking {
    fun exitSdk() {
        Log.d("Tracking", "exitSdk")
    }
}
