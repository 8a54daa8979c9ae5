package utils

import com.blankj.utilcode.util.DeviceUtils
import util.KvStore

object InitHelper {
    /** Stores the device id and the pay page URLs where none are stored yet. */
    fun initAfterMain() {
        putIfEmpty("oaIdOrImei", DeviceUtils.getAndroidID())
        putIfEmpty("isPayUrlA", "file:///android_asset/pay.html?plan=A")
        putIfEmpty("isPayUrlB", "file:///android_asset/pay.html?plan=B")
    }

    private fun putIfEmpty(key: String, value: String) {
        if (KvStore.getString(key).isEmpty()) KvStore.putString(key, value)
    }
}
