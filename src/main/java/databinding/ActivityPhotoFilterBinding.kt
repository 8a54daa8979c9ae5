/*
 * Holds the views of activity_photo_filter, each found once at construction: the TitleBar, the
 * filter content image, the filter list and the save text.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.melmevan.common.ui.widgets.TitleBar
import com.melmevan.jingyu.R

/** View binding of activity_photo_filter.xml, as view binding generates it. */
class ActivityPhotoFilterBinding private constructor(private val rootView: View) : ViewBinding {
    @JvmField
    val titleBar: TitleBar = rootView.findViewById(R.id.title_bar)
    @JvmField
    val ivFilterContent: ImageView = rootView.findViewById(R.id.iv_filter_content)
    @JvmField
    val rvFilter: RecyclerView = rootView.findViewById(R.id.rv_filter)
    @JvmField
    val tvSave: TextView = rootView.findViewById(R.id.tv_save)

    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.activity_photo_filter, null, false))

        @JvmStatic
        fun bind(view: View) = ActivityPhotoFilterBinding(view)
    }
}
