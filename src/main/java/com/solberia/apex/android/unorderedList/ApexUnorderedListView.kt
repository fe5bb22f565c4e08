/*
 * A custom view that shows a title label above a vertical list of text bullets, with each row
 * drawn by BulletAdapter. Reading binding inflates the layout into this view, and the init block
 * does that by wiring the RecyclerView. The icon and iconColor setters forward non-null values to
 * the adapter and rebind every row, while bullets hands the list over for display.
 */
package com.solberia.apex.android.unorderedList

import android.content.Context
import android.graphics.ColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import apex.binding.UnorderedListBinding
import com.solberia.apex.android.core.ApexView

class ApexUnorderedListView constructor(
    context: Context,
    attributeSet: AttributeSet?
) : ApexView<ArrayList<String>>(
    context, attributeSet
) {

    /**
     * The inflate call attaches the layout as a child of this view; being lazy, it runs on the
     * first read of binding.
     */
    private val bindingLazy: Lazy<UnorderedListBinding> =
        lazy { UnorderedListBinding.inflate(LayoutInflater.from(context), this, true) }
    val binding: UnorderedListBinding by bindingLazy

    private val adapter = BulletAdapter(context)

    /**
     * A null assignment leaves the adapter's current icon in place, because only non-null resource
     * ids are forwarded and rebound.
     */
    var icon: Int? = null
        set(value) {
            field = value
            value?.also {
                adapter.setIconRes(value)
                adapter.notifyDataSetChanged()
            }

        }

    /**
     * As with icon, assigning null does not remove a filter the adapter already holds.
     */
    var iconColor: ColorFilter? = null
        set(value) {
            field = value
            value?.also {
                adapter.setIconColor(it)
                adapter.notifyDataSetChanged()
            }
        }

    var title: String = ""
        set(value) {
            field = value
            binding.unorderedListLabel.text = field
        }

    /**
     * The adapter copies the elements, so later edits to the passed list stay hidden until bullets
     * is assigned again.
     */
    var bullets: ArrayList<String> = arrayListOf()
        set(value) {
            field = value
            adapter.setItems(field)
        }

    /**
     * This runs after the property initializers above, so adapter already exists when it is
     * attached here.
     */
    init {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
    }

    override var readonly: Boolean
        get() = false
        set(value) {}

    override var readOnly: Boolean
        get() = false
        set(value) {}

    override fun setErrorMessage(errorMsg: String?) {
        TODO("Not yet implemented")
    }
}
