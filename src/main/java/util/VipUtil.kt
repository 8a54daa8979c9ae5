/*
 * Reads the is_vip flag from KvStore, false when never stored.
 */
package util

object VipUtil {
    fun isVip() = KvStore.getBoolean("is_vip")
}
