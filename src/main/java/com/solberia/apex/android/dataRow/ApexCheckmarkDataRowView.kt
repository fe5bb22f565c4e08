package com.solberia.apex.android.dataRow

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.MutableLiveData
import app.selection.SelectionType
import com.solberia.apex.AppResources
import com.solberia.apex.android.core.ValidatedLiveData
import com.solberia.apex.android.selectableToggleInput.ApexSelectableToggleView

/**
 * Represents an [ApexDataRowView] that shows a checkmark on the right side in the Apex Design System
 */
class ApexCheckmarkDataRowView(context: Context, attrs: AttributeSet?) :
    ApexDataRowView(context, attrs) {

    /**
     * Checkbox toggles on a tap of the row
     */
    var checkbox = ApexSelectableToggleView(context, attrs)

    init {
        // Drops whatever the base row put in the trailing slot so that only the checkbox sits
        // there.
        binding.trailingContainer.removeAllViews()
        binding.trailingContainer.visibility = View.VISIBLE
        binding.trailingContainer.addView(checkbox)
        binding.trailingContainer.minimumWidth =
            resources.getDimension(AppResources.dimen.apex_checkmark_row_checkbox_width)
                .toInt()

        // Any exception while reading these attributes is swallowed. The attributes after the
        // failing one keep their defaults.
        context.theme.obtainStyledAttributes(
            attrs,
            AppResources.styleable.ApexCheckmarkDataRowView,
            0,
            0
        ).apply {
            try {
                // Goes through the deprecated setter, which also sets readonly and hides the
                // checkbox.
                readOnly =
                    getBoolean(AppResources.styleable.ApexCheckmarkDataRowView_readonly, false)
                checkbox.setViewValue(
                    getBoolean(AppResources.styleable.ApexCheckmarkDataRowView_checked, false)
                )
                title = getString(AppResources.styleable.ApexCheckmarkDataRowView_title) ?: ""
                truncateTitle =
                    getBoolean(AppResources.styleable.ApexCheckmarkDataRowView_truncateTitle, false)
                subtitle = getString(AppResources.styleable.ApexCheckmarkDataRowView_subtitle)
                truncateSubtitle = getBoolean(
                    AppResources.styleable.ApexCheckmarkDataRowView_truncateSubtitle,
                    false
                )
                detailText = getString(AppResources.styleable.ApexCheckmarkDataRowView_detailText)
                subdetailText =
                    getString(AppResources.styleable.ApexCheckmarkDataRowView_subdetailText)
                trailingIcon =
                    getDrawable(AppResources.styleable.ApexCheckmarkDataRowView_detailIcon)
                trailingIconDescription =
                    getString(AppResources.styleable.ApexCheckmarkDataRowView_detailIconAccessibilityDescription)
            } catch (e: Exception) {
            } finally {
                recycle()
            }
        }

        // Tapping the row toggles the checkbox
        setAction { setViewValue(!getCurrentValue()) }
    }

    /**
     * Declared after init, so this initializer and those below run only once the init block has
     * finished.
     */
    private var readOnlyFlag = false

    /**
     * Defines whether the view can be edited. The view will not be interactable if set to `true`.
     * Setting this value will set [readonly] to match.
     *
     * @see [readonly]
     */
    @Deprecated("Use readonly instead.", ReplaceWith("readonly"))
    var readOnly: Boolean
        get() = readOnlyFlag
        set(value) {
            readOnlyFlag = value
            readonly = value
        }

    private var readOnlyLabelValue = ""

    /**
     * Defines the Hint that should be displayed when this view is read-only.
     * Setting this value will set [readonlyLabel] to match.
     *
     * @see [readonlyLabel]
     */
    @Deprecated("Use readonlyLabel instead.", ReplaceWith("readonlyLabel"))
    var readOnlyLabel: String
        get() = readOnlyLabelValue
        set(value) {
            readOnlyLabelValue = value
            readonlyLabel = value
        }

    /**
     * The Live Data being collected.
     */
    var inputLiveData: MutableLiveData<Boolean> = checkbox.inputLiveData

    private var readonlyFlag: Boolean = false

    /**
     * Defines whether the view can be edited. The view will not be interactable if set to `true`.
     *
     * @see [readOnly]
     */
    var readonly: Boolean
        get() = readonlyFlag
        set(value) {
            // Hiding the checkbox and the trailing container is the only effect. readonlyLabel is
            // not applied here.
            readonlyFlag = value
            if (value) {
                checkbox.visibility = View.GONE
                binding.trailingContainer.visibility = View.GONE
            } else {
                checkbox.visibility = View.VISIBLE
                binding.trailingContainer.visibility = View.VISIBLE
            }
        }

    private var readonlyLabelValue: String = ""

    /**
     * Defines the Hint that should be displayed when this view is read-only
     *
     * @see [readOnlyLabel]
     */
    var readonlyLabel: String
        get() = readonlyLabelValue
        set(value) {
            // Only stored; nothing in this view reads it.
            readonlyLabelValue = value
        }

    /**
     * Sets the error message in the case of a data validation failure. Does nothing
     * since checkbox has no error state.
     */
    fun setErrorMessage(errorMsg: String) {
    }

    /**
     * Returns the current state of the checkbox.
     * Set to `true` if ***on***, `false` if ***off***
     */
    fun getCurrentValue(): Boolean {
        // Reads the checkbox itself, not inputLiveData, so the two can differ after
        // setInputLiveData.
        return checkbox.getCurrentValue()
    }

    /**
     * Returns the view's live data object.
     */
    @JvmName("getInputLiveData1")
    fun getViewInputLiveData(): MutableLiveData<Boolean> {
        // Same object as the inputLiveData property. The JvmName avoids a clash with that
        // property's generated getInputLiveData getter.
        return inputLiveData
    }

    /**
     * Sets the View Live Data to equal another View's Live Data object, setting for chaining and links.
     */

    fun setInputLiveData(input: ValidatedLiveData<*>) {
        // The type argument is erased, so only MutableLiveData is checked, not that it holds
        // Booleans.
        val booleanLiveData: MutableLiveData<Boolean>? =
            input.valueLiveData as? MutableLiveData<Boolean>
        if (booleanLiveData != null) {
            // The checkbox takes the same LiveData, so the values it is set to go to the linked
            // data. Any other input leaves inputLiveData unchanged.
            checkbox.inputLiveData = booleanLiveData
            inputLiveData = booleanLiveData
        }
    }

    /**
     * Sets the value associated with the view. Sets the state of the checkbox.
     *
     * @param input value to set the checkbox to
     */
    fun setViewValue(input: Boolean) {
        checkbox.setViewValue(input)
    }

    var multiSelect: Boolean = true
        /**
         * Defines whether the checkbox functions as part of a group where one can be selected if this is set to `false`
         * or as a single element of the view if set to `true`.
         *
         *
         * The default value is `true`
         */
        set(value) {
            field = value
            // true gives a checkbox and false a radio button.
            checkbox.toggleType = if (value) SelectionType.CHECKBOX else SelectionType.RADIO
        }

}
