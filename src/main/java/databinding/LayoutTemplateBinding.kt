/*
 * Finds the template RecyclerView of layout_template once. bind also wraps a view that is already
 * inflated, as ActivityResultBinding does for its included layout.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.melmevan.jingyu.R

/** View binding of layout_template.xml, as view binding generates it. */
class LayoutTemplateBinding private constructor(private val rootView: View) : ViewBinding {
    @JvmField
    val rvTemplate: RecyclerView = rootView.findViewById(R.id.rv_template)

    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.layout_template, null, false))

        @JvmStatic
        fun bind(view: View) = LayoutTemplateBinding(view)
    }
}
