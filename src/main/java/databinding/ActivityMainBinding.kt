/*
 * Looks up the bottom navigation view and the camera view of activity_main once, when the binding
 * is built, and exposes them as fields next to the root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melmevan.jingyu.R

/** View binding of activity_main.xml, as view binding generates it. */
class ActivityMainBinding private constructor(private val rootView: View) : ViewBinding {
    @JvmField
    val bottomNavigationView: BottomNavigationView = rootView.findViewById(R.id.bottom_navigation_view)
    @JvmField
    val clCamera: View = rootView.findViewById(R.id.cl_camera)

    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.activity_main, null, false))

        @JvmStatic
        fun bind(view: View) = ActivityMainBinding(view)
    }
}
