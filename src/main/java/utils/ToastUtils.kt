package utils

object ToastUtils {
    /** Safe from any thread: blankj posts the toast to the main thread. */
    fun show(msg: String) = com.blankj.utilcode.util.ToastUtils.showShort(msg)
}
