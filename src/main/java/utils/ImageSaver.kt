package utils

import android.graphics.Bitmap
import com.blankj.utilcode.util.ImageUtils
import kotlin.concurrent.thread

object ImageSaver {
    /** Saves the bitmap to the album on a worker thread, then calls back there with a message. */
    fun saveToAlbum(bitmap: Bitmap, onSuccess: (String) -> Unit, onFail: (String) -> Unit) {
        thread {
            if (ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG) != null) onSuccess("保存成功") else onFail("保存失败")
        }
    }
}
