/*
 * Writes a bitmap to the shared image collection as a JPEG through MediaStore and reports success
 * or failure by callback.
 */
package utils

import android.content.ContentValues
import android.graphics.Bitmap
import android.provider.MediaStore
import com.blankj.utilcode.util.Utils
import kotlin.concurrent.thread

object ImageSaver {
    /** Saves the bitmap to the album on a worker thread, then calls back there with a message. */
    fun saveToAlbum(bitmap: Bitmap, onSuccess: (String) -> Unit, onFail: (String) -> Unit) {
        thread {
            val values = ContentValues().apply {
                // The millisecond time keeps display names distinct between saves.
                put(MediaStore.Images.Media.DISPLAY_NAME, "jingyu_${System.currentTimeMillis()}.jpg")
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            }
            val resolver = Utils.getApp().contentResolver
            // A null insert or a null stream throws inside runCatching, and every failure becomes
            // false, so exactly one callback runs.
            val saved = runCatching {
                val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
                resolver.openOutputStream(uri)!!.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
            }.getOrDefault(false)
            if (saved) onSuccess("保存成功") else onFail("保存失败")
        }
    }
}
