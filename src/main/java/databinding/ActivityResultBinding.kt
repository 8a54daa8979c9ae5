/*
 * Holds the views of activity_result found at construction, including a nested
 * LayoutTemplateBinding for the included template layout.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.melmevan.common.ui.widgets.TitleBar
import com.melmevan.jingyu.R

/** View binding of activity_result.xml, as view binding generates it. */
class ActivityResultBinding private constructor(private val rootView: View) : ViewBinding {
    @JvmField
    val titleBar: TitleBar = rootView.findViewById(R.id.title_bar)
    @JvmField
    val ivResult: ImageView = rootView.findViewById(R.id.iv_result)
    @JvmField
    val tvSave: TextView = rootView.findViewById(R.id.tv_save)
    @JvmField
    val layoutTemplate: LayoutTemplateBinding = LayoutTemplateBinding.bind(rootView.findViewById(R.id.layout_template))

    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.activity_result, null, false))

        @JvmStatic
        fun bind(view: View) = ActivityResultBinding(view)
    }
}
