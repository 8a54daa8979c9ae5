package util

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils

/** The app's key-value settings (SharedPreferences); objects are kept as JSON. */
object KvStore {

    private val sp get() = SPUtils.getInstance()

    @JvmStatic
    fun getInstance() = this

    @JvmOverloads
    fun getString(key: String, default: String = ""): String = sp.getString(key, default)

    fun putString(key: String, value: String) = sp.put(key, value)

    fun getInt(key: String, default: Int) = sp.getInt(key, default)

    fun putInt(key: String, value: Int) = sp.put(key, value)

    @JvmOverloads
    fun getBoolean(key: String, default: Boolean = false) = sp.getBoolean(key, default)

    fun putBoolean(key: String, value: Boolean) = sp.put(key, value)

    fun <T> getObject(key: String, type: Class<T>): T? =
        getString(key).takeIf { it.isNotEmpty() }?.let { GsonUtils.fromJson(it, type) }

    fun putObject(key: String, value: Any) = putString(key, GsonUtils.toJson(value))
}
