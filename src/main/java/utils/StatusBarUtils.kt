/*
 * Forwards an activity's status-bar transparency and light-mode calls straight to BarUtils.
 */
package utils

import android.app.Activity
import com.blankj.utilcode.util.BarUtils

object StatusBarUtils {
    fun transparentStatusBar(activity: Activity) = BarUtils.transparentStatusBar(activity)

    fun setStatusBarLightMode(activity: Activity, light: Boolean) = BarUtils.setStatusBarLightMode(activity, light)
}
