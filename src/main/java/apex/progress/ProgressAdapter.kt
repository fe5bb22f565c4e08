/*
 * Supplies a RecyclerView with one ApexGraphicalProgressIndicatorNode per DataSource in items.
 * onCreateViewHolder builds a new node from the adapter's context and wraps it in a holder.
 * onBindViewHolder looks up the item at that position and passes it to the node through
 * setDataSource, replacing the data of a reused view.
 */
package apex.progress

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solberia.apex.android.graphicalProgress.ApexGraphicalProgressIndicatorNode

/**
 * A custom adapter to display instances of ApexGraphicalProgressIndicatorNode in a RecyclerView
 */
class ProgressAdapter(private val context: Context, private var items: List<DataSource>) : RecyclerView.Adapter<ProgressAdapter.ProgressViewHolder>() {

    override fun onBindViewHolder(holder: ProgressViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgressViewHolder {
        val progressIndicator = ApexGraphicalProgressIndicatorNode(context)
        return ProgressViewHolder(progressIndicator)
    }

    override fun getItemCount(): Int {
        // This count sets the range of positions passed to onBindViewHolder.
        return items.size
    }

    inner class ProgressViewHolder(private var itemView: ApexGraphicalProgressIndicatorNode) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: DataSource) {
            itemView.setDataSource(item)
        }
    }
}
