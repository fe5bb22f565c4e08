/*
 * Shows a list of OptionItem choices and keeps the chosen ones in the selection of an
 * OptionsAdapter, which this view reads and writes as its live-data value. The readonly, multiple
 * and selectAllEnabled setters push the flag into the adapter when one is set, then recompute the
 * select-all row's visibility and its tri-state checkbox from the selection count and the
 * adapter's item count. Setting recyclerAdapter copies the current readonly and multiple flags
 * into it, so flags set before the adapter still take effect. With no adapter, reads return new
 * empty values and writes do nothing.
 */
package com.solberia.apex.android.optionsList

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.C_2
import androidx.recyclerview.widget.LinearLayoutManager
import com.solberia.apex.AppResources.styleable
import com.solberia.apex.android.core.LiveDataView
import com.solberia.apex.android.core.ValidatedLiveData
import apex.binding.OptionsListBinding
import app.options.OptionItem
import app.options.OptionsAdapter
import utils.dpToPx

class ApexOptionsListView(context: Context, attrs: AttributeSet) :
    LiveDataView<ArrayList<OptionItem>>(context, attrs) {

    override val binding : OptionsListBinding by lazy { OptionsListBinding.inflate(LayoutInflater.from(context), this, true) }

    internal override var inputLiveData : C_2<ArrayList<OptionItem>> = C_2()

    @Deprecated("Use readonly")
    override var readOnly: Boolean = false
        set(value) {
            field = value
            // Forwards to readonly so that its setter updates the adapter and the select-all row.
            readonly = value
        }

    override var readonly: Boolean = false
        set(value) {
            // The field is assigned before the update calls below, because they read readonly.
            recyclerAdapter?.readonly = value

            field = value

            updateSelectAllVisibility()
            updateSelectAllState()

            // The c view shows only when the list is editable and c's text is non-empty, so
            // readonly true always hides it.
            if (!value && !binding.c.text.isNullOrEmpty()) {
                binding.c.visibility = View.VISIBLE
            } else {
                binding.c.visibility = View.GONE
            }
        }

    var multiple: Boolean = false
        set(value) {
            recyclerAdapter?.multiSelect = value

            field = value

            updateSelectAllVisibility()
            updateSelectAllState()
        }

    /**
     * The select-all row needs all three to be true: selectAllEnabled, multiple, and not readonly.
     */
    var selectAllEnabled: Boolean = true
        set(value) {
            field = value

            updateSelectAllVisibility()
            updateSelectAllState()
        }

    var selectAllTitle: String = "Select All"
        set(value) {
            field = value
            binding.f.title = value
        }
    var label: String = ""
        set(value) {
            // An empty value hides d but keeps the old field, so the getter still returns the
            // previous label.
            if (value != "") {
                field = value
                binding.d.text = value
                binding.d.visibility = View.VISIBLE
            } else {
                binding.d.visibility = View.GONE
            }
        }

    var height : Int? = null
        set(value) {
            field = value
            // The value is in dp and is converted to pixels; null restores WRAP_CONTENT.
            if (value != null) {
                binding.e.layoutParams = binding.e.layoutParams.apply {
                    height = value.dpToPx(context)
                }
            } else {
                binding.e.layoutParams = binding.e.layoutParams.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
            }
        }

    /* Programmatic access to OptionsAdapter */
    var recyclerAdapter : OptionsAdapter? = null
        set(value) {
            // The current flags are copied into the new adapter before it is attached, so it does
            // not matter whether the flags or the adapter are assigned first.
            value?.readonly = readonly
            value?.multiSelect = multiple
            binding.e.adapter = value
            field = value
            // The checkbox state depends on this adapter's selection and item count, so it is
            // recomputed.
            updateSelectAllState()
        }

    init {
        binding.e.layoutManager = LinearLayoutManager(context)

        binding.f.apply {
            title = "Select All"
            // Tri-state mode lets a partial selection show as indeterminate.
            checkbox.setTriState(true)
        }

        // The attributes go through the setters, so the adapter and the select-all row are updated
        // just as for runtime assignment.
        context.theme.obtainStyledAttributes(attrs, styleable.ApexOptionsList, 0, 0).apply {
            try {
                readonly = getBoolean(styleable.ApexOptionsList_readonly, false)
                multiple = getBoolean(styleable.ApexOptionsList_multiple, false)
                label = getString(styleable.ApexOptionsList_label) ?: ""
            } catch (_: Exception) {
            } finally {
                // Runs even when reading an attribute throws, and that exception is swallowed.
                recycle()
            }
        }
    }

    override fun getCurrentValue() : ArrayList<OptionItem> {
        // Without an adapter or selection this returns a new empty list that is not kept anywhere.
        return recyclerAdapter?.selection?.valueLiveData?.value ?: ArrayList()
    }

    override fun setViewValue(input: ArrayList<OptionItem>) {
        recyclerAdapter?.selection?.valueLiveData?.p(input)
        // Without an adapter both calls are skipped and the input is dropped.
        recyclerAdapter?.refresh()
    }

    override fun getInputLiveData(): C_2<ArrayList<OptionItem>> {
        // The fallback is a fresh C_2 that nothing else here holds.
        return recyclerAdapter?.selection?.valueLiveData ?: C_2()
    }

    override fun setInputLiveData(input: ValidatedLiveData<*>) {
        recyclerAdapter?.setSelection(input as ValidatedLiveData<ArrayList<OptionItem>>)
    }

    override fun setErrorMessage(errorMsg: String) {}

    private fun updateSelectAllVisibility() {
        binding.f.visibility = if (selectAllEnabled && multiple && !readonly) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    // Update the UI to reflect the "Select All" state
    fun updateSelectAllState() {
        // Number of currently selected items
        val selectedItemCount = getCurrentValue().size

        // Example: with an adapter of 5 items, 0 selected clears the checkbox, 5 checks it, and 2
        // shows it as indeterminate. With no adapter the count is 0, so the first branch applies.
        when {
            // If no items selected
            selectedItemCount == 0 -> {
                binding.f.checkbox.isIndeterminate = false
                binding.f.checkbox.isChecked = false
            }

            // If all options/items have been selected
            selectedItemCount == recyclerAdapter?.itemCount -> {
                binding.f.checkbox.isIndeterminate = false
                binding.f.checkbox.isChecked = true
            }

            // If some selected
            else -> {
                binding.f.checkbox.isChecked = true
                binding.f.checkbox.isIndeterminate = true
            }
        }
    }
}
