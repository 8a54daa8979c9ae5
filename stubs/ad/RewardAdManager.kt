// Stand-in for the reward video ad SDK, which can't be had here: an ad "shows" and closes at once
// on the main looper, calling the listener in the order a real ad would.
package ad

import android.app.Activity
import android.os.Handler
import android.os.Looper

class RewardAdManager(activity: Activity, muted: Boolean, val listener: Listener) {

    interface Listener {
        fun onAdLoaded() {}
        fun onAdFailed() {}
        fun onShowSuccess() {}
        fun onShowFail() {}
        fun onAdClose() {}
    }

    private val handler = Handler(Looper.getMainLooper())

    @JvmOverloads
    fun loadAndShow(userId: String, posId: String, extra: String, count: Int, timeoutMs: Long = 5000) {
        handler.post {
            listener.onAdLoaded()
            listener.onShowSuccess()
            listener.onAdClose()
        }
    }

    fun release() = handler.removeCallbacksAndMessages(null)

    fun destroy() = release()
}
