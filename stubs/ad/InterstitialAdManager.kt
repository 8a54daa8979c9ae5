// Stand-in for the interstitial ad SDK, which can't be had here: an ad "shows" and closes at once
// on the main looper, calling the listener in the order a real ad would.
package ad

import android.app.Activity
import android.os.Handler
import android.os.Looper

class InterstitialAdManager(activity: Activity, val listener: Listener) {

    interface Listener {
        fun onAdStart() {}
        fun onAdShown() {}
        fun onAdClose() {}
    }

    fun showAd(userId: String, posId: String, extra: String) {
        Handler(Looper.getMainLooper()).post {
            listener.onAdStart()
            listener.onAdShown()
            listener.onAdClose()
        }
    }
}
