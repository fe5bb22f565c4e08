/*
 * A RecyclerView adapter that turns strings into rows, each pairing an icon with a paragraph. It
 * keeps its own copy of the items, plus one icon resource and an optional color filter shared by
 * every row. onBindViewHolder applies these at each bind, so the icon setters alone change nothing
 * on screen until the caller notifies the adapter, as ApexUnorderedListView does.
 */
package com.solberia.apex.android.unorderedList

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.ColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import apex.binding.IconParagraphBinding
import com.solberia.apex.R

class BulletAdapter(private val context: Context) :
    RecyclerView.Adapter<BulletAdapter.BulletViewHolder>() {

    private val items: MutableList<String> = mutableListOf()

    /**
     * This check-circle drawable is shown until setIconRes supplies another resource.
     */
    private var iconRes: Int = R.drawable.ic_baseline_check_circle_24

    private var colorFilter: ColorFilter? = null

    override fun onBindViewHolder(holder: BulletViewHolder, position: Int) {
        val currentItem = items[position]
        holder.binding.paragraph.text = currentItem
        holder.binding.icon.setImageResource(iconRes)
        // With no filter set, the recycled ImageView is cleared so the icon shows its own colors.
        colorFilter?.let {
            holder.binding.icon.colorFilter = it
        } ?: kotlin.run {
            holder.binding.icon.clearColorFilter()
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BulletViewHolder {
        val inflater = LayoutInflater.from(context)
        val rootView = inflater.inflate(R.layout.apex_unordered_item, parent, false)
        return BulletViewHolder(rootView)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(mutableList: List<String>) {
        // Each call replaces the whole contents and redraws every row, with no diffing.
        items.clear()
        items.addAll(mutableList)
        notifyDataSetChanged()
    }

    fun setIconRes(icon: Int) {
        iconRes = icon
    }

    fun setIconColor(iconColor: ColorFilter) {
        colorFilter = iconColor
    }

    override fun getItemCount(): Int = items.size

    class BulletViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The binding is made once per holder, so views are looked up at creation rather than on
         * each bind.
         */
        val binding = IconParagraphBinding.bind(itemView)
    }
}
