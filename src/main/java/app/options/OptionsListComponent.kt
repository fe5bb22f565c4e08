/*
 * Connects an ApexOptionsListView to a selection list of OptionItem values and a select-all row.
 * Its init installs an OptionsAdapter whose click listener toggles an item in multi mode or
 * replaces the single choice otherwise, then pushes the list to the view. onDetach, run at the end
 * of init, seeds an empty list and hands it to the view. selectAll and deselectAll rewrite that
 * same list and set the select-all checkbox to match.
 */
package app.options

import android.content.Context
import android.view.View
import com.solberia.apex.android.core.ApexComponent
import com.solberia.apex.android.core.KeyValuePair
import com.solberia.apex.android.core.RuleSet
import com.solberia.apex.android.core.ValidationRule
import com.solberia.apex.android.core.ValueFieldViewModel
import com.solberia.apex.android.core.Validator
import com.solberia.apex.android.optionsList.ApexOptionsListView

class OptionsListComponent(context: Context, private val view:ApexOptionsListView, private val items:List<OptionItem>):ApexComponent<ArrayList<OptionItem>>(context) {
    /**
     * Starts empty and is what getRuleSet returns.
     */
    private val ruleSet = RuleSet<ArrayList<OptionItem>, ValidationRule<ArrayList<OptionItem>>>()
    /**
     * Holds the selection; click handlers and select-all change its list in place.
     */
    private val inputData = ValueFieldViewModel<ArrayList<OptionItem>>()

    companion object {
        // Checked and indeterminate (some selected) selects all; checked alone deselects all;
        // unchecked selects all.
        private fun onCheckboxClicked(c:OptionsListComponent,view: View) {
            if (c.view.binding.selectAllRow.checkbox.isChecked) {
                if (c.view.binding.selectAllRow.checkbox.indeterminate) {
                    c.selectAll()
                } else {
                    c.deselectAll()
                }
            } else {
                c.selectAll()
            }
        }
    }

    override fun getApexView(): ApexOptionsListView {
        return view
    }

    override fun getRuleSet(): Validator<ArrayList<OptionItem>, ValidationRule<ArrayList<OptionItem>>> {
        return ruleSet
    }

    init {
        // An adapter already on the view is kept, along with its own listener, so this click
        // handling is only installed when the view has none.
        if(view.recyclerAdapter == null){
            view.recyclerAdapter = OptionsAdapter(
                context, items,
                object:OptionClickListener{
                    // Never changes here, so the adapter always inflates the regular row layout.
                    private var singleUse = false
                    override fun onItemClick(item: KeyValuePair) {
                        view.recyclerAdapter?.let {
                            // Taps are ignored while the adapter is readonly.
                            if (!it.readonly) {
                                val inputDataValue = getValidator().valueLiveData.value
                                var isSelected = inputDataValue?.contains(item) ?:false

                                //When Multi selecting, toggle selection on tap
                                if (view.multiple) {
                                    if (!isSelected) {
                                        // The list is changed in place, which does not notify
                                        // LiveData observers; assigning view.viewValue below is
                                        // what updates the view.
                                        inputData.valueLiveData.value?.add(item as OptionItem)
                                    } else {
                                        inputData.valueLiveData.value?.remove(item)
                                    }
                                    //Check to see if selected list should update state of select all checkbox
                                    view.updateSelectAllState()
                                } else {
                                    //If not multi, reset list, then only add the selected one
                                    inputData.valueLiveData.value?.clear()
                                    // Single mode: tapping the selected item clears it, any other
                                    // replaces it; e.g. [A] tap A gives [], [A] tap B gives [B].
                                    if (!isSelected) {
                                        inputData.valueLiveData.value?.add(item as OptionItem)
                                    }
                                }
                                // Falls back to an empty list when the stored value is null.
                                view.viewValue = inputData.valueLiveData.value?:arrayListOf()
                            }
                        }
                    }

                    override fun isSingleUse(): Boolean {
                        return singleUse
                    }
                }
            )
        }
        // The whole select-all row handles taps, and its checkbox button ignores direct clicks, so
        // onCheckboxClicked decides the new state.
        view.binding.selectAllRow.action = View.OnClickListener { view -> onCheckboxClicked(this,view) }
        view.binding.selectAllRow.checkbox.binding.checkboxButton.isClickable = false
        view.updateSelectAllState()
        // Calling onDetach here sets an empty list; without it a null value would make every add
        // and clear above silently do nothing.
        onDetach()
    }

    override fun onAttach() {
        TODO("Not yet implemented")
    }

    override fun onDetach() {
        // A new empty list replaces any selection, and the view is bound to inputData.
        inputData.valueLiveData.value = arrayListOf()
        view.inputLiveData = inputData
    }
    /**
     * Rebuilds the list from every item in constructor order, then marks the select-all checkbox
     * fully checked.
     */
    fun selectAll(){
        inputData.valueLiveData.value?.clear()
        for(i in items){
            inputData.valueLiveData.value?.add(i)
        }
        view.binding.selectAllRow.checkbox.isChecked = true
        view.binding.selectAllRow.checkbox.indeterminate = false
        view.viewValue = inputData.valueLiveData.value?: arrayListOf()
    }
    fun deselectAll(){
        inputData.valueLiveData.value?.clear()
        view.binding.selectAllRow.checkbox.isChecked =false
        view.binding.selectAllRow.checkbox.indeterminate = false
        view.viewValue = inputData.valueLiveData.value?: arrayListOf()
    }
    /**
     * Returns inputData itself, so the click handler reads selection state from the same list it
     * edits.
     */
    override fun getValidator(): ValueFieldViewModel<ArrayList<OptionItem>> {
        return inputData
    }
}
