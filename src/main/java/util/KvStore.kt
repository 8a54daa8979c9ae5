/*
 * Reads and writes one private SharedPreferences file, kv_store, through CommonApplication's
 * context; objects go through Gson as JSON strings.
 */
package util

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.melmevan.common.CommonApplication

/** The app's key-value settings (SharedPreferences); objects are kept as JSON. */
object KvStore {

    /**
     * The preferences are fetched on every access, so CommonApplication's onCreate must have run
     * first.
     */
    private val sp get() = CommonApplication.getContext().getSharedPreferences("kv_store", Context.MODE_PRIVATE)

    @JvmStatic
    fun getInstance() = this

    @JvmOverloads
    fun getString(key: String, default: String = ""): String = sp.getString(key, default)!!

    /**
     * apply writes in the background, but later reads in this process already see the value.
     */
    fun putString(key: String, value: String) = sp.edit().putString(key, value).apply()

    fun getInt(key: String, default: Int) = sp.getInt(key, default)

    fun putInt(key: String, value: Int) = sp.edit().putInt(key, value).apply()

    @JvmOverloads
    fun getBoolean(key: String, default: Boolean = false) = sp.getBoolean(key, default)

    fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    fun <T> getObject(key: String, type: Class<T>): T? =
        getString(key).takeIf { it.isNotEmpty() }?.let { GsonUtils.fromJson(it, type) }

    fun putObject(key: String, value: Any) = putString(key, GsonUtils.toJson(value))
}
