/*
 * Hosts a RecyclerView laid out vertically by a LinearLayoutManager and fed by a ProgressAdapter
 * built over this view's nodes list; init wires both once the binding is inflated.
 */
package com.solberia.apex.android.graphicalProgress

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import apex.binding.GraphicalProgressIndicatorBinding
import apex.progress.DataSource
import apex.progress.ProgressAdapter

class ApexGraphicalProgressIndicatorView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    val binding: GraphicalProgressIndicatorBinding by lazy {
        GraphicalProgressIndicatorBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private var nodes: MutableList<DataSource> = mutableListOf()
    private var adapter: ProgressAdapter = ProgressAdapter(context, nodes)

    init {
        val layoutManager = LinearLayoutManager(context)
        binding.progressIndicatorRecyclerView.run {
            this.layoutManager = layoutManager
            // The labeled this selects the outer view's adapter field, not the RecyclerView's own
            // adapter property being assigned.
            this.adapter = this@ApexGraphicalProgressIndicatorView.adapter
        }
    }
}
