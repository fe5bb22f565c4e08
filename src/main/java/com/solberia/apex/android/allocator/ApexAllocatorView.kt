/*
 * A compound view that shows allocator rows through ApexAllocatorAdapter, with a total row
 * underneath. Its property setters pass settings to the adapter and call notifyDataSetChanged so
 * the rows are rebuilt. The list and display-format setters also recompute the total from
 * sumValues and format it for the current type. The view's own value is a map held in
 * inputLiveData, which setInputLiveData can swap for an external MutableLiveData.
 */
package com.solberia.apex.android.allocator

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import app.allocator.AllocatorModel
import app.allocator.DisplayFormat
import apex.binding.AllocatorViewBinding
import com.solberia.apex.android.core.LiveDataView
import com.solberia.apex.android.core.ValidatedLiveData
import java.text.DecimalFormat
import java.util.LinkedHashMap

internal class ApexAllocatorView(context: Context, attributeSet: AttributeSet?) :
    LiveDataView<Map<String, Any?>>(context, attributeSet) {

    override val binding: AllocatorViewBinding by lazy {
        AllocatorViewBinding.inflate(LayoutInflater.from(context), this, true)
    }
    /**
     * Setting the adapter also attaches it to the recycler view.
     */
    var adapter: ApexAllocatorAdapter? = null
        set(value) {
            binding.recyclerView.setAdapter(value)
            field = value
        }

    internal override var inputLiveData: MutableLiveData<Map<String, Any?>> =
        MutableLiveData(LinkedHashMap())
    /**
     * Falls back to an empty map when the LiveData holds null.
     */
    override val currentValue: Map<String, Any?>
        get() = inputLiveData.value ?: LinkedHashMap()

    override fun setViewValue(input: Map<String, Any?>) {
        inputLiveData.p(input)
    }

    override fun getInputLiveData(): MutableLiveData<Map<String, Any?>> {
        return inputLiveData
    }

    private var decimalFormatPattern = "#,##0"

    var decimalPlaces: Int = 0
        set(value) {
            decimalFormatPattern = "#,##0"
            // For value 2 the pattern grows from "#,##0" to "#,##0.0" and then "#,##0.00". A value
            // of 0 or less leaves "#,##0", because the range is empty.
            for (i in 1..value) {
                decimalFormatPattern += if (i == 1) ".0" else "0" // we can make some thing like "#,##0.00"
            }
            // The total text picks up the new pattern only the next time the list or the format is
            // set.
            adapter?.setDecimalPlaces(value)
            field = value
        }

    var apexAllocatorModelList: List<AllocatorModel> = arrayListOf()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            adapter?.setAllocatorList(value)
            adapter?.notifyDataSetChanged()
            // The total is computed after the adapter has the new list, using the current
            // allocatorViewType.
            binding.dataRowTotal.detailText = formatByType(allocatorViewType, adapter?.sumValues())
            field = value
        }
    var readonlyShowSlottedContent = false
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            adapter?.setReadonlyShowSlottedContent(value)
            adapter?.notifyDataSetChanged()
            field = value
        }

    var allocatorViewType: DisplayFormat = DisplayFormat.PERCENTAGE
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            adapter?.setAllocatorViewType(value)
            adapter?.notifyDataSetChanged()
            // The total is recomputed here and when the list is set. If no adapter is set, it shows as zero.
            binding.dataRowTotal.detailText = formatByType(value, adapter?.sumValues())
            field = value
        }

    private fun formatAmount(total: Double): String {
        val df = DecimalFormat(decimalFormatPattern)
        return df.format(total)
    }

    /**
     * A total of 1234.5 with one decimal place gives "1,234.5%" or "$1,234.5" in a locale that
     * groups with commas. A null total is formatted as 0.
     */
    fun formatByType(type: DisplayFormat, total: Double?): String {
        return when (type) {
            DisplayFormat.PERCENTAGE -> {
                "${formatAmount(total ?: 0.0)}%"
            }
            DisplayFormat.CURRENCY -> {
                "$" + formatAmount(total ?: 0.0)
            }
            else -> {
                formatAmount(total ?: 0.0)
            }
        }
    }

    init {

        binding.dataRowTotal.title = "Total"
        binding.recyclerView.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))

        // The adapter starts with the initial empty list, so the rows and the total stay empty
        // until apexAllocatorModelList is set.
        adapter = ApexAllocatorAdapter(context, apexAllocatorModelList)
        binding.recyclerView.setAdapter(adapter)
    }

    /**
     * The live data is replaced only when the validated value LiveData is a MutableLiveData;
     * otherwise the current one is kept.
     */
    override fun setInputLiveData(input: ValidatedLiveData<*>) {
        (input.getValueLiveData() as? MutableLiveData<Map<String, Any?>>)?.let { inputLiveData = it }
    }

    override fun setErrorMessage(errorMsg: String?) {
    }

    /**
     * Reads from readonly and writes through readonly's setter, so both properties update the
     * adapter and the total row.
     */
    override var readOnly: Boolean = false
        get() = readonly
        set(value) {
            readonly = value
            field = value
        }

    @SuppressLint("NotifyDataSetChanged")
    override var readonly: Boolean = false
        set(value) {
            adapter?.apply {
                setReadonly3(value)
                notifyDataSetChanged()
            }

            // The total row is hidden while the view is readonly.
            if (value) {
                binding.dataRowTotal.visibility = GONE
            } else {
                binding.dataRowTotal.visibility = VISIBLE
            }
            field = value
        }
}
