/*
 * Shows a labelled group of toggle buttons with a supplement line, error text, a more-info button
 * and a read-only text mode, keeping the selection as a list of button texts in
 * selectedValues.valueLiveData. Setters for label, align, readonly and the more-info fields write
 * straight into the inflated binding, so the init block applies the XML attributes through them.
 * Button clicks go through onButtonClick, which edits the selection list, moves the bold typeface
 * and republishes the list. setViewValue and onRestoreInstanceState check and bold the buttons
 * whose text is in the list, and save and restore go through ApexOptionSavedState only while
 * handleState is true.
 */
package com.solberia.apex.android.toggle

import fonts.FontLoader
import androidx.lifecycle.C_2
import apex.binding.ToggleBinding
import android.content.Context
import android.graphics.Typeface
import android.os.Parcelable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import com.solberia.apex.R
import com.solberia.apex.android.core.ApexOptionSavedState
import com.solberia.apex.android.core.LiveDataView
import com.solberia.apex.android.core.ValidatedLiveData
import com.solberia.apex.android.core.ValueFieldViewModel
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ApexToggleView(context: Context, attrSet: AttributeSet?) :
    LiveDataView<ArrayList<String>>(context, attrSet) {
    /**
     * The first access inflates the layout and attaches it to this view, and since the init
     * block's setters touch binding, inflation happens during construction.
     */
    override val binding: ToggleBinding by lazy {
        ToggleBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * When false, onSaveInstanceState writes no options and onRestoreInstanceState leaves the
     * selection and buttons as they are.
     */
    var handleState = true
    /**
     * Holds the button last made bold in single-selection mode, so onButtonClick can return it to
     * the regular typeface when another button is chosen.
     */
    private var checkedButton: MaterialButton? = null
    private var buttons: ArrayList<MaterialButton> = ArrayList()
    var fit: Boolean = false
        set(value) {
            field = value
            // True gives every button zero width with weight 1, so they share the row equally; one
            // params instance is shared by all buttons, and only buttons already in the list are
            // changed.
            val params = if (value) {
                LinearLayout.LayoutParams(0, MATCH_PARENT, 1F)
            } else {
                LinearLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT)
            }
            buttons.forEach { button ->
                button.layoutParams = params
            }
        }
    private val regularTypeface: Typeface? =
        FontLoader.getFont(context, R.font.fidelity_sans_regular)

    private val boldTypeface: Typeface? =
        FontLoader.getFont(context, R.font.fidelity_sans_bold)

    /**
     * When readonly is false, the readonly setter also copies align to the label, container and
     * supplement, so setting align while readonly overrides its START gravity on the container and
     * supplement.
     */
    var align: Int = Gravity.CENTER
        set(value) {
            field = value
            binding.toggleContainer.gravity = align
            binding.toggleGroup.gravity = align
            binding.toggleSupplement.gravity = align
            binding.errorText.gravity = align
        }

    var label: String = "Label"
        set(value) {
            field = value
            binding.toggleLabel.text = label
            binding.toggleLabel.setTextAppearance(R.style.HeliosTypographyHeadlineL4)
            binding.toggleLabel.typeface = regularTypeface
            // The label doubles as the group's accessibility description.
            binding.toggleGroup.contentDescription = label
        }

    var supplement: String = "Supplement"
        set(value) {
            field = value
            binding.toggleSupplement.text = supplement
            // The init block passes "" when the attribute is missing, so an absent supplement
            // hides the view.
            binding.toggleSupplement.visibility = if (supplement.isEmpty()) GONE else VISIBLE
            binding.toggleSupplement.setTextAppearance(R.style.HeliosTypographyHeadlineL4)
            binding.toggleSupplement.typeface = regularTypeface
        }

    var exclusiveness = true

    var toggleMoreInfoTitle: String? = null
        set(value) {
            field = value
            toggleMoreInfoDialog.setTitle(field)
            // A non-blank value shows the more-info button, but a later blank value does not hide
            // it again.
            if (!field.isNullOrBlank()) {
                binding.moreInfoButton.visibility = VISIBLE
            }
        }

    var toggleMoreInfoMessage: String? = null
        set(value) {
            field = value
            toggleMoreInfoDialog.setMessage(field)
            if (!field.isNullOrBlank()) {
                binding.moreInfoButton.visibility = VISIBLE
            }
        }
    /**
     * Declared before the init block because the two more-info setters call it while the
     * attributes are applied.
     */
    var toggleMoreInfoDialog = MaterialAlertDialogBuilder(context)

    var singleSelection: Boolean = true
        set(value) {
            field = value
            binding.toggleGroup.isSingleSelection = singleSelection
        }

    var selectedValues: ValueFieldViewModel<ArrayList<String>> = ValueFieldViewModel<ArrayList<String>>()

    override var inputLiveData: C_2<ArrayList<String>> = selectedValues.valueLiveData

    private var clickListener = OnClickListener { button -> onButtonClick(this, button) }

    // Checked and unchecked state sets
    private val stateColors = arrayOf(
        intArrayOf(android.R.attr.state_checked),
        intArrayOf(-android.R.attr.state_checked) // not checked
    )

    @Deprecated("Use readonly instead")
    override var readOnly: Boolean = false
        set(value) {
            field = value
            // Forwards to readonly, so both flags always hold the same value when set through
            // here.
            readonly = value
        }

    override var readonly: Boolean = false
        set(value) {
            field = value
            val groupViewVisibility: Int
            val readOnlyVisibility: Int
            val errorVisibility: Int
            if (value) {
                groupViewVisibility    = GONE
                readOnlyVisibility     = VISIBLE
                errorVisibility        = GONE
            } else {
                groupViewVisibility    = VISIBLE
                readOnlyVisibility     = GONE
                // Outside read-only mode the error text is shown only if a message is already
                // present.
                errorVisibility        = if (binding.errorText.text.isNotBlank()) VISIBLE else GONE
            }
            binding.toggleLabel.gravity      = if (value) Gravity.START else align
            binding.toggleContainer.gravity  = if (value) Gravity.START else align
            binding.toggleSupplement.gravity = if (value) Gravity.START else align
            // The read-only text is built only when readonly is set; for example a selection of
            // ["A", "B"] shows "A, B", and no value shows an empty string.
            val readOnlySelection: String = selectedValues.valueLiveData.e()?.joinToString(", ") ?: ""
            with(binding.readOnlySelection) {
                text       = readOnlySelection
                setTextAppearance(androidx.appcompat.R.style.TextAppearance_AppCompat_Body1)
                typeface   = regularTypeface
                visibility = readOnlyVisibility
            }
            binding.toggleGroup.visibility = groupViewVisibility
            binding.errorText.visibility   = errorVisibility

            binding.errorText.typeface = regularTypeface
        }

    init {
        val typedArray =
            context.theme.obtainStyledAttributes(attrSet, R.styleable.ApexToggleView, 0, 0)
        val readOnly = typedArray.getBoolean(R.styleable.ApexToggleView_readonly, false)
        // Applied before label and supplement, so the read-only layout and gravities are in place
        // when the texts arrive.
        readonly = readOnly

        label = typedArray.getString(R.styleable.ApexToggleView_label) ?: ""
        supplement = typedArray.getString(R.styleable.ApexToggleView_supplement) ?: ""
        toggleMoreInfoTitle = typedArray.getString(R.styleable.ApexToggleView_apex_toggle_help_text_title) ?: ""
        toggleMoreInfoMessage = typedArray.getString(R.styleable.ApexToggleView_apex_toggle_help_text_message) ?: ""
        typedArray.recycle()
    }

    override fun getCurrentValue(): ArrayList<String> {
        // Gives an empty list rather than null when no selection is held.
        return selectedValues.valueLiveData.e() ?: ArrayList()
    }

    override fun setViewValue(input: ArrayList<String>) {
        selectedValues.valueLiveData.p(input)
        var matchedButtons: ArrayList<MaterialButton> = ArrayList()
        // Only marks matches: buttons whose text is not in the input keep their current checked
        // state and typeface, and with several matches checkedButton ends as the last one in
        // buttons order.
        buttons.forEach { button ->
            if (selectedValues.valueLiveData.e()?.contains(button.text.toString()) == true) {
                matchedButtons.add(button)
            }
        }
        for (matchedButton in matchedButtons) {
            matchedButton.isChecked = true
            checkedButton = matchedButton
            matchedButton.typeface = boldTypeface
        }
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // Any other Parcelable type throws ClassCastException here.
        val savedState = state as ApexOptionSavedState
        super.onRestoreInstanceState(savedState.superState)
        if (handleState) {
            // The saved array is copied into a new ArrayList, and a null options array is passed
            // on as null.
            selectedValues.valueLiveData.p(savedState.options?.toCollection(ArrayList()))
            var matchedButtons: ArrayList<MaterialButton> = ArrayList()
            buttons.forEach { button ->
                if (selectedValues.valueLiveData.e()?.contains(button.text.toString()) == true) {
                        matchedButtons.add(button)
                }
            }
            for (matchedButton in matchedButtons) {
                matchedButton.isChecked = true
                checkedButton = matchedButton
                matchedButton.typeface = boldTypeface
            }
        }
    }

    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        val myState = ApexOptionSavedState(superState)
        if (handleState) {
            // Options stay null when handleState is false or there is no selection.
            myState.options = selectedValues.valueLiveData.e()?.toTypedArray()
        }
        return myState
    }

    override fun setErrorMessage(errorMsg: String?) {
        binding.errorText.text = errorMsg
        binding.errorText.visibility =
            if (!this@ApexToggleView.readonly && binding.errorText.text.isNotBlank()) VISIBLE else GONE
    }

    override fun setInputLiveData(input: ValidatedLiveData<*>) {
        (input.valueLiveData as? C_2<ArrayList<String>>)?.apply {
            selectedValues.valueLiveData = this
        }
    }

    override fun getInputLiveData(): C_2<ArrayList<String>> {
        return selectedValues.valueLiveData
    }

    companion object {
        @JvmStatic
        private fun onButtonClick(toggle: ApexToggleView, view: View) {
            val selections = toggle.selectedValues.valueLiveData.e()
            // In exclusive single-selection mode, tapping the button whose text is first in the
            // selection re-checks it and returns; for example with ["Yes"], tapping "Yes" cannot
            // clear the choice.
            if (toggle.exclusiveness && toggle.binding.toggleGroup.isSingleSelection && selections != null && selections.size > 0 && selections[0] == (view as MaterialButton).text) {
                view.isChecked = true
                return
            }
            if ((view as MaterialButton).isChecked) {
                if (toggle.binding.toggleGroup.isSingleSelection) {
                    // Single selection replaces the list: it is cleared, the previous bold button
                    // goes back to regular, and the tapped one becomes checkedButton.
                    selections?.clear()
                    if (toggle.checkedButton != view) {
                        toggle.checkedButton?.apply {
                            typeface = toggle.regularTypeface
                        }
                        toggle.checkedButton = view
                    }
                }
                view.text?.let { toggle.selectedValues.valueLiveData.e()?.add(it.toString()) }
                view.typeface = toggle.boldTypeface
            } else {
                // Unchecking removes that button's text from the list and restores the regular
                // typeface.
                selections?.remove(view.text.toString())
                view.typeface = toggle.regularTypeface
            }
            // The same edited list instance is passed back, so observers see it only through this
            // call.
            toggle.selectedValues.valueLiveData.p(selections)
        }
    }
}
