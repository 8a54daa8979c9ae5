package utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory

object BitmapUtils {
    fun decodeFile(path: String): Bitmap? = BitmapFactory.decodeFile(path)
}
