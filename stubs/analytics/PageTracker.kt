// Stand-in for the analytics SDK's page events, which can't be had here: each event goes to the log.
package analytics

import android.util.Log

object PageTracker {
    fun trackPage(name: String, detail: String? = null) {
        Log.d("PageTracker", "page $name ${detail.orEmpty()}")
    }

    fun trackPageWithSource(name: String, source: String) {
        Log.d("PageTracker", "page $name from $source")
    }
}
