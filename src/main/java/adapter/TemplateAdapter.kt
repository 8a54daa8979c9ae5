/*
 * Binds each string of the list to one ImageView row, which Coil loads from that URL. setData
 * swaps the whole list and redraws every row, and a tap hands the view and its position to the
 * listener, if one is set.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.melmevan.jingyu.R

/** Grid of template images, loaded by URL. */
class TemplateAdapter : RecyclerView.Adapter<TemplateAdapter.Holder>() {

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    private var data: List<String> = emptyList()
    private var listener: ((View, Int) -> Unit)? = null

    fun setData(list: List<String>) {
        data = list
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (View, Int) -> Unit) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_template, parent, false) as ImageView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.image.load(data[position])
        // The position is read at tap time, not at bind time, so it stays right after rows move;
        // during a layout change it can be NO_POSITION.
        holder.image.setOnClickListener { listener?.invoke(it, holder.bindingAdapterPosition) }
    }

    override fun getItemCount() = data.size
}
