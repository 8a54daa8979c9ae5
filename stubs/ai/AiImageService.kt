// Stand-in for the online AI image service, which can't be had here: each call computes its output
// from the input pixels on this device (a colour matrix per filter, a lip-colour tint, and the photo
// drawn over the background template).
package ai

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.Rect
import com.melmevan.jingyu.model.RgbModel

object AiImageService {

    /** 1 black and white, 2 sepia, 3 cool, 4 warm, 5 negative; other codes keep the colours. */
    fun filter(photo: Bitmap, code: Int): Bitmap = applyMatrix(photo, when (code) {
        1 -> ColorMatrix().apply { setSaturation(0f) }
        2 -> ColorMatrix(floatArrayOf(.393f, .769f, .189f, 0f, 0f, .349f, .686f, .168f, 0f, 0f,
            .272f, .534f, .131f, 0f, 0f, 0f, 0f, 0f, 1f, 0f))
        3 -> ColorMatrix().apply { setScale(.8f, .95f, 1.2f, 1f) }
        4 -> ColorMatrix().apply { setScale(1.2f, 1f, .8f, 1f) }
        5 -> ColorMatrix(floatArrayOf(-1f, 0f, 0f, 0f, 255f, 0f, -1f, 0f, 0f, 255f,
            0f, 0f, -1f, 0f, 255f, 0f, 0f, 0f, 1f, 0f))
        else -> ColorMatrix()
    })

    /** Mixes 30 % of the lip colour into every pixel. */
    fun changeLips(photo: Bitmap, rgb: RgbModel): Bitmap = applyMatrix(photo, ColorMatrix(floatArrayOf(
        .7f, 0f, 0f, 0f, .3f * rgb.r, 0f, .7f, 0f, 0f, .3f * rgb.g, 0f, 0f, .7f, 0f, .3f * rgb.b, 0f, 0f, 0f, 1f, 0f)))

    /** Draws the photo over the template, scaled into its middle half. */
    fun replaceBackground(photo: Bitmap, template: Bitmap): Bitmap {
        val out = template.copy(Bitmap.Config.ARGB_8888, true)
        val w = out.width / 2
        val h = (w.toLong() * photo.height / photo.width).toInt().coerceAtMost(out.height)
        val left = (out.width - w) / 2
        val top = (out.height - h) / 2
        Canvas(out).drawBitmap(photo, null, Rect(left, top, left + w, top + h), Paint(Paint.FILTER_BITMAP_FLAG))
        return out
    }

    private fun applyMatrix(photo: Bitmap, matrix: ColorMatrix): Bitmap {
        val out = Bitmap.createBitmap(photo.width, photo.height, Bitmap.Config.ARGB_8888)
        Canvas(out).drawBitmap(photo, 0f, 0f, Paint().apply { colorFilter = ColorMatrixColorFilter(matrix) })
        return out
    }
}
