/*
 * Writes debug messages to Logcat, always under the tag jingyu.
 */
package utils

import android.util.Log

object LogUtil {
    fun d(msg: String) {
        Log.d("jingyu", msg)
    }
}
