/*
 * Loads a local file into the view through Coil's load extension.
 */
package extensions

import android.widget.ImageView
import coil.load
import java.io.File

fun ImageView.loadImageFile(file: File) {
    load(file)
}
