package utils

import android.widget.Toast
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils

object ToastUtils {
    /** Safe from any thread: the toast is shown on the main thread. */
    fun show(msg: String) = ThreadUtils.runOnUiThread { Toast.makeText(Utils.getApp(), msg, Toast.LENGTH_SHORT).show() }
}
