/*
 * Shows each PhotoFilterModel as a TextView with its name in white, and the background marks the
 * selection. To move the highlight, show must change on the models and the rows must be bound
 * again.
 */
package adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.melmevan.jingyu.R
import com.melmevan.jingyu.model.PhotoFilterModel

/** The filters (or lip colours) of the photo filter screen; the selected one stands out. */
class PhotoFilterAdapter(filterCode: Int, list: List<PhotoFilterModel>) :
    BaseQuickAdapter<PhotoFilterModel, QuickViewHolder>(list) {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
        QuickViewHolder(LayoutInflater.from(context).inflate(R.layout.item_photo_filter, parent, false))

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: PhotoFilterModel?) {
        val view = holder.itemView as TextView
        item ?: return
        view.text = item.name
        val swatch = item.rgbModel?.let { Color.rgb(it.r, it.g, it.b) } ?: Color.DKGRAY
        // A selected item is always blue. Otherwise it takes its RGB swatch, so RgbModel(200, 16,
        // 46) gives that red, and an item with no rgbModel is dark grey.
        view.setBackgroundColor(if (item.show) Color.parseColor("#1E88E5") else swatch)
        view.setTextColor(Color.WHITE)
    }
}
