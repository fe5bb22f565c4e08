/*
 * Shows each AllocatorModel as a list row with an optional title and subtitle and one input view
 * per child, where the kind of input view depends on the display format. onBindViewHolder builds
 * new input views on every bind. It feeds each view's inputLiveData back into its child's value
 * and stores the binding in valueViews by child key, so that key's old observer can be removed on
 * the next bind. sumValues reads those child values back to give a total. The readonly,
 * decimal-place, format and slotted-content settings are plain fields read at bind time, so
 * callers must call notifyDataSetChanged after changing them, as ApexAllocatorView does.
 */
package com.solberia.apex.android.allocator

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.allocator.AllocatorModel
import app.allocator.DisplayFormat
import app.numeric.NumericInputPresenter
import app.percentage.ApexPercentageRangeState
import apex.binding.ParagraphPairBinding
import apex.currency.input.CurrencyInputPresenter
import apex.utils.ContextUtils
import com.solberia.apex.R
import com.solberia.apex.android.core.EditTextBinding
import com.solberia.apex.android.core.RuleType
import com.solberia.apex.android.currency.ApexCurrencyView
import com.solberia.apex.android.numeric.ApexNumericView
import com.solberia.apex.android.percentage.ApexPercentageView
import java.math.BigDecimal
import java.util.LinkedHashMap

class ApexAllocatorAdapter(
    private val context: Context,
    private var allocatorList: List<AllocatorModel>,
    valueChange: ValueChangeListener? = null
) :
    RecyclerView.Adapter<ApexAllocatorAdapter.ItemViewHolder>() {

    interface ValueChangeListener

    fun sumValues(): Double {
        // Adding through BigDecimal built from each value's string form avoids binary rounding
        // drift, so 0.1 and 0.2 sum to 0.3 rather than 0.30000000000000004. Children with a null
        // value are skipped, and an empty list gives 0.0.
        return allocatorList.fold(BigDecimal("0.0")) { sum, model ->
            val itemFold = model.childrenViewList.filter { child -> child.value != null }
                .fold(BigDecimal("0.0")) { childrenSum, child ->
                    childrenSum.add(BigDecimal(child.value.toString()))
                }
            sum.add(itemFold)
        }.toDouble()
    }

    private var readonly = false
    private var decimalPlaces = 0
    private var readonlyShowSlottedContent: Boolean = false
    private var allocatorViewType: DisplayFormat = DisplayFormat.PERCENTAGE
    /**
     * Keyed by child.key in insertion order; a later child with the same key replaces the earlier
     * entry.
     */
    private val valueViews: MutableMap<String, EditTextBinding<*>> = LinkedHashMap()
    /**
     * The cast throws ClassCastException if the unwrapped context is not a LifecycleOwner, so the
     * adapter needs an activity-like context.
     */
    private val lifecycleOwner: LifecycleOwner = ContextUtils.unwrap(context) as LifecycleOwner

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = allocatorList[position]

        // The title is shown only when it is non-empty and the row is either editable or readonly
        // with slotted content enabled; the subtitle below follows the same rule.
        if (item.title.isNullOrEmpty()) {
            holder.binding.paragraphTitle.visibility = View.GONE
        } else {
            if (readonly && !readonlyShowSlottedContent) {
                holder.binding.paragraphTitle.visibility = View.GONE
            } else {
                holder.binding.paragraphTitle.text = item.title
                holder.binding.paragraphTitle.visibility = View.VISIBLE
            }
        }
        if (item.subTitle.isNullOrEmpty()) {
            holder.binding.paragraphSubtitle.visibility = View.GONE
        } else {
            if (readonly && !readonlyShowSlottedContent) {
                holder.binding.paragraphSubtitle.visibility = View.GONE
            } else {
                holder.binding.paragraphSubtitle.text = item.subTitle

                holder.binding.paragraphSubtitle.visibility = View.VISIBLE
            }
        }

        // Clear all views from the container before adding new ones
        holder.binding.addViewContainer.removeAllViews()

        // Formats other than PERCENTAGE and CURRENCY fall through to the plain numeric view.
        item.childrenViewList?.forEach { child ->
            val editTextBinding: EditTextBinding<Double> = when (allocatorViewType) {
                DisplayFormat.PERCENTAGE -> {
                    val apexPercentageView = ApexPercentageView(context, null)
                    apexPercentageView.setDecimalPlaces(decimalPlaces)
                    ApexPercentageRangeState(context, apexPercentageView)
                }
                DisplayFormat.CURRENCY -> {
                    val numericInputCurrency = ApexCurrencyView(context, null)
                    numericInputCurrency.setDecimalPlaces(decimalPlaces)
                    CurrencyInputPresenter(context, numericInputCurrency)
                }
                else -> {
                    val apexNumericView = ApexNumericView(
                        context, null
                    )
                    apexNumericView.setDecimalPlaces(decimalPlaces)
                    NumericInputPresenter(context, apexNumericView)
                }
            }
            // The MIN, MAX and REQUIRED rules are switched on before the child's own rule values
            // are added.
            editTextBinding.enableRule(RuleType.MIN)
            editTextBinding.enableRule(RuleType.MAX)
            editTextBinding.enableRule(RuleType.REQUIRED)
            child.values?.let { editTextBinding.addRules(it) }
            editTextBinding.getView().label = child.name
            editTextBinding.getView().setValue(child.value)
            editTextBinding.getView().readonly = readonly
            holder.binding.addViewContainer.addView(editTextBinding.getView())

            // Rebinding makes a new view for the same key, so the old view's observer is removed
            // first; otherwise it would keep writing into the model.
            valueViews[child.key]?.getView()?.inputLiveData?.removeObservers(lifecycleOwner)
            // Cleared input is stored as 0.0, so sumValues counts it instead of skipping it as
            // null.
            editTextBinding.getView().inputLiveData.observe(lifecycleOwner) { value ->
                child.value = value ?: 0.0
                getValueChangeListener()
            }
            valueViews.put(child.key, editTextBinding)
            // In readonly mode, errorText is shown for a positive value or when slotted content is
            // on. For example, 0.0 with slotted content off hides it.
            if (readonly) {
                if ((child.value != null && child.value!! > 0.0) || readonlyShowSlottedContent) {
                    editTextBinding.getView().binding.errorText.visibility = View.VISIBLE
                } else {
                    editTextBinding.getView().binding.errorText.visibility = View.GONE
                }

            }

        }

    }

    override fun getItemCount(): Int {
        return allocatorList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view =
            LayoutInflater.from(context)
                .inflate(R.layout.apex_allocator_item, parent, false)
        return ItemViewHolder(view)
    }

    fun getValueChangeListener(): ValueChangeListener? {
        return null
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val binding: ParagraphPairBinding = ParagraphPairBinding.bind(itemView)
    }

    /**
     * None of these setters refreshes rows; callers must notify the adapter afterwards.
     */
    fun setAllocatorList(list: List<AllocatorModel>) {
        this.allocatorList = list
    }

    fun setAllocatorViewType(type: DisplayFormat) {
        this.allocatorViewType = type
    }

    fun setDecimalPlaces(value: Int) {
        this.decimalPlaces = value
    }

    fun setReadonly3(value : Boolean) {
        readonly = value
    }

    fun setReadonlyShowSlottedContent(value: Boolean) {
        readonlyShowSlottedContent = value
    }

}
