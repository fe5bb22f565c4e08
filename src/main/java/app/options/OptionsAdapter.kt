/*
 * Shows OptionItem rows in a RecyclerView and keeps a shared selection list in step with each
 * row's checkmark. onCreateViewHolder picks one of two row layouts from the listener's
 * isSingleUse, and onBindViewHolder gives each holder its item before bind draws it. Each holder
 * observes its checkmark row's input and adds, swaps or removes its item in selection, while a row
 * tap goes to the click listener. The readonly and multiSelect setters rebind every row, and
 * multiSelect also empties the selection.
 */
package app.options

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import apex.utils.ContextUtils
import fonts.FontLoader
import com.solberia.apex.R
import com.solberia.apex.android.core.ValidatedLiveData
import com.solberia.apex.android.core.ValueFieldViewModel
import com.solberia.apex.android.dataRow.ApexCheckmarkDataRowView
import com.solberia.apex.android.dataRow.ApexDataRowView

class OptionsAdapter(private val context: Context,
                     private var items:List<OptionItem>,
                     private var clickListener: OptionClickListener?=null

):RecyclerView.Adapter<OptionsAdapter.OptionViewHolder>()
{
    /**
     * When true, bind collapses every unselected row and passes readonly to checkmark rows; the
     * setter rebinds all rows.
     */
    var readonly = false
        set(value) {
            field = value
            refresh()
        }
    /**
     * Switching mode replaces the selection with a new empty list, so nothing chosen under the old
     * mode carries over.
     */
    var multiSelect = false
        set(value) {
            field = value
            selection.valueLiveData.value = arrayListOf()
            refresh()
        }
    var truncateTitle = false
        private set
    var truncateSubtitle = false
        private set
    private var typeface = Typeface.DEFAULT
    /**
     * The cast throws if the lookup yields null or a non-LifecycleOwner, so the adapter needs a
     * context that resolves to one; holders register their observers against it.
     */
    private val lifecycleOwner:LifecycleOwner = ContextUtils.findLifecycleOwner(context) as LifecycleOwner
    var selection: ValidatedLiveData<ArrayList<OptionItem>> = ValueFieldViewModel()

    init {
        // Holders add and remove on this list in place and only null-check it, so it starts as an
        // empty list rather than null.
        if(selection.valueLiveData.value == null){
            selection.valueLiveData.value = arrayListOf()
        }
        // If loading the font throws, typeface stays Typeface.DEFAULT.
        try{
            typeface = FontLoader.loadFont(context, R.font.fidelity_sans_regular)

        }catch (e:Exception){
            context.resources.getString(R.string.apex_font_not_found)
        }
    }

    override fun getItemCount() = items.size

    /**
     * setItem runs before bind so the holder's observer and tap handler act on the item now shown,
     * not on one from an earlier recycled position.
     */
    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        val item = items[position]
        holder.setItem(item)
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val view:View
        // viewType is not used, so every row gets the same layout, chosen by whether a listener
        // exists and reports single use.
        if(clickListener!=null && clickListener!!.isSingleUse()){
            view = LayoutInflater.from(context).inflate(R.layout.apex_options_list_item_single_use, parent, false)
        }else{
            view = LayoutInflater.from(context).inflate(R.layout.apex_options_list_item, parent, false)
        }
        return OptionViewHolder(view)
    }
    /**
     * Rebinds every row; used by the readonly and multiSelect setters because both change how each
     * row is drawn.
     */
    fun refresh(){
        notifyDataSetChanged()
    }

    /**
     * Holds one option row and binds an item to it
     */
    inner class OptionViewHolder(itemView:View): RecyclerView.ViewHolder(itemView) {
        /**
         * Both inflated layouts must have an ApexDataRowView at their root, or this cast throws.
         */
        private val row = itemView as ApexDataRowView
        /**
         * Keeps the inflated layout params so bind can restore them after a readonly pass has
         * shrunk the row to zero size.
         */
        private val defaultLayoutParams = itemView.layoutParams
        /**
         * Set by onBindViewHolder on each bind; stays null until the first bind.
         */
        private var item:OptionItem? = null


        init {
            // The row action is attached only when a listener exists at holder creation.
            if(clickListener!=null){

                row.action = View.OnClickListener { view -> onRowAction(this,this@OptionsAdapter,view) }
            }

            if(row is ApexCheckmarkDataRowView){
                // One observer per holder, tied to the adapter's lifecycle owner; it reads
                // getItem() when it fires, so it acts on whatever item the holder holds at that
                // moment.
                row.inputLiveData.observe(lifecycleOwner, Observer {
                    //Manually handler state change of selection
                    val item = this.getItem()
                    var selectedList: ArrayList<OptionItem>? = null
                    if (item != null) {
                        selectedList = selection.valueLiveData.value

                        // it is the checkmark's new state: true adds or swaps the item into the
                        // selection, false removes it.
                        if (it) {
                            if (multiSelect) {
                                if (selectedList != null) {
                                    if (!selectedList.contains(item)) {
                                        selectedList.add(item)
                                        // Setting the same list back on the LiveData is what
                                        // notifies its observers, since changing the list in place
                                        // does not.
                                        selection.valueLiveData.value = selectedList
                                    }
                                }
                            } else {
                                //If not Multi, uncheck all others and select this one
                                if(selectedList != null){
                                    if(!selectedList.contains(item)) {
                                        selectedList.forEach {
                                            // Each previously selected item is rebound so its row
                                            // shows unchecked; e.g. selection [A], then B is
                                            // checked: A's row is refreshed and the list becomes
                                            // [B].
                                            notifyItemChanged(items.indexOf(it))
                                        }
                                        selectedList.clear()
                                        selectedList.add(item)
                                        selection.valueLiveData.value = selectedList
                                    }
                                }
                            }
                        } else {
                            // Unchecking removes the item only if it is present, so an unchecked
                            // state for an unselected item leaves the list unchanged.
                            if( selectedList!=null){
                                if(selectedList.contains(item)){
                                    selectedList.remove(item)
                                    selection.valueLiveData.value = selectedList
                                }
                            }
                        }
                    }
                })
            }

        }
        /**
         * Passes the holder's current item to the listener; a holder not yet bound has no item and
         * the tap is ignored.
         */
        private fun onRowAction(holder:OptionViewHolder, adapter:OptionsAdapter, view: View){
            val item = holder.getItem()
            if(item!=null){
                if(clickListener!=null){
                    clickListener?.onItemClick(item)
                }
            }
        }
        fun getItem():OptionItem?{
            return item
        }
        fun setItem(option:OptionItem?){
            this.item = option
        }

        fun bind(item: OptionItem) {
            //Bind the data to the view

            row.title = item.title
            row.truncateTitle = truncateTitle

            // Missing texts become empty strings, so a recycled row never keeps text left over
            // from its previous item.
            row.subtitle = item.subtitle?:""
            row.truncateSubtitle = truncateSubtitle
            row.detailText = item.detailTitle?:""
            row.subdetailText = item.detailSubtitle?:""
            // Bold is set on every bind, so recycled rows get the right title weight.
            if(row.subdetailText.isNullOrEmpty() && row.detailText.isNullOrEmpty() && row.subtitle.isNullOrEmpty()){
                //No details, title is not bold
                row.titleBold = false
            } else {
                // Any of subtitle, detail or subdetail having text makes the title bold; e.g. an
                // item with only a subtitle gets a bold title.
                row.titleBold = true
            }

            //See if this item is part of the selected items
            var isSelected = selection.valueLiveData.value?.contains(item) ?: false
            //Hide unselected items that cannot change (readonly but unchecked)
            if(readonly && isSelected == false) {

                // In readonly mode an unselected row is given zero size and GONE, and the early
                // return skips the checkmark setup below.
                val layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT);

                layoutParams.height = 0
                layoutParams.width = 0
                row.layoutParams = layoutParams
                row.visibility = View.GONE
                return
            }

            if(row is ApexCheckmarkDataRowView){

                // Mode flags are pushed to the row on every bind, so rows follow the adapter after
                // refresh.
                row.readonly = readonly
                row.multiSelect = multiSelect

                // The checkmark shows membership in selection; its inner button ignores direct
                // clicks, so its checked state is set from here.
                row.viewValue = isSelected
                row.checkbox.binding.checkboxButton.isClickable = false

                val padding = context.resources.getDimensionPixelSize(R.dimen.apx_row_checkbox_separator_padding)
                val params = row.binding.separator.layoutParams as ViewGroup.MarginLayoutParams;
                // Sets the checkbox separator's right margin from a dimension resource.
                params.rightMargin = padding
            }

            // Restores the inflated size and visibility, undoing a collapse this recycled row may
            // have had from an earlier readonly bind.
            row.layoutParams = defaultLayoutParams
            row.visibility = View.VISIBLE
        }



    }

}
