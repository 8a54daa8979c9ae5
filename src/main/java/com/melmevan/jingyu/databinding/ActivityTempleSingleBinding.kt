/*
 * Looks up the back button, the use button and the image view of activity_temple_single once, at
 * construction, and keeps them as fields.
 */
package com.melmevan.jingyu.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.melmevan.jingyu.R

/** View binding of activity_temple_single.xml, as view binding generates it. */
class ActivityTempleSingleBinding private constructor(private val rootView: View) : ViewBinding {
    @JvmField
    val btnBack: View = rootView.findViewById(R.id.btn_back)
    @JvmField
    val btnUse: View = rootView.findViewById(R.id.btn_use)
    @JvmField
    val imageView: ImageView = rootView.findViewById(R.id.image_view)

    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.activity_temple_single, null, false))

        @JvmStatic
        fun bind(view: View) = ActivityTempleSingleBinding(view)
    }
}
