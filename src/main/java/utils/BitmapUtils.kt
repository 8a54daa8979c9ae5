package utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

object BitmapUtils {
    fun decodeFile(path: String): Bitmap? = BitmapFactory.decodeFile(path)

    /** Writes the bitmap as a PNG into the cache folder and returns its path. */
    fun saveToCache(context: Context, bitmap: Bitmap, name: String): String {
        val file = File(context.cacheDir, "${name}_${System.currentTimeMillis()}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.path
    }
}
