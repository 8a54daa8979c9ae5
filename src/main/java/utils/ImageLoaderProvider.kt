/*
 * Returns Coil's shared singleton image loader for the given context.
 */
package utils

import android.content.Context
import coil.Coil
import coil.ImageLoader

object ImageLoaderProvider {
    fun get(context: Context): ImageLoader = Coil.imageLoader(context)
}
