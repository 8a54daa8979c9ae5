// Stand-in for the analytics SDK's loading-animation events, which can't be had here: each event
// goes to the log.
package analytics

import android.util.Log

object LoadAnimLog {
    private fun log(vararg event: String) {
        Log.d("LoadAnimLog", event.joinToString(" "))
    }

    @JvmStatic fun logTimeCamera(event: String) = log(event)

    @JvmStatic fun logAiSwap(event: String) = log(event)

    @JvmStatic fun logBackgroundReplace(event: String, detail: String) = log(event, detail)

    @JvmStatic fun logComicFace(event: String) = log(event)

    @JvmStatic fun logHairDesign(event: String) = log(event)

    @JvmStatic fun logAiPainting(event: String) = log(event)
}
