/*
 * Shows a field for OptionItem values that is not typed into: gaining focus opens an
 * AutoCompleteDialog over the list from setupDataSource. A selected result is passed to
 * inputLiveData and copied into the field, its content description and the read-mode text. Input
 * type 0 and disabled long-click keep the keyboard and text actions away, and an accessibility
 * delegate presents the field as an edit box with an added action. The value setter and
 * setInputLiveData show the option's title, while the dialog callback shows its value.
 */
package com.solberia.apex.android.autocomplete

import apex.autocomplete.AutoCompleteDialog
import app.options.OptionItem
import accessibility.NodeInfo
import databinding.ApexComplexAutoCompleteBinding
import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import com.solberia.apex.R
import com.solberia.apex.android.core.LiveDataView
import com.solberia.apex.android.core.ValidatedLiveData

class ApexComplexAutoCompleteView(
    context: Context, attrs: AttributeSet?
) : LiveDataView<OptionItem>(context, attrs) {

    override val binding by lazy {
        ApexComplexAutoCompleteBinding.inflate(
            LayoutInflater.from(context), this, true
        )
    }

    override var inputLiveData: MutableLiveData<OptionItem> = MutableLiveData()

    override fun getInputLiveData(): MutableLiveData<OptionItem> {
        return inputLiveData
    }

    override fun getCurrentValue(): OptionItem {
        return inputLiveData.value ?: OptionItem("", "")
    }

    override fun setViewValue(input: OptionItem) {
        value = input
    }

    private var dataSource: List<OptionItem>? = null
    private fun onFocusChanged(context: Context, view: View, hasFocus: Boolean) {
        // Only a gain of focus acts. FragmentManager.findFragment throws IllegalStateException
        // when the view is not inside a Fragment, so this view must be hosted by one.
        if (hasFocus) {
            // Get a fragment manager to show the dialog
            val hostFragment = FragmentManager.findFragment<Fragment>(binding.root)

            val dialog =
                AutoCompleteDialog(
                    context
                )
            // dataSource is read on each focus, so a later setupDataSource call changes the list
            // for the next dialog.
            dialog.setItems(dataSource)
            dialog.setResultCallback { option, selected ->
                if (selected) {
                    // Only OptionItem results reach inputLiveData, but the shown text takes
                    // option?.value for any result.
                    if (option is OptionItem) {
                        inputLiveData.p(option)
                    }
                    binding.text.setText(option?.value)
                    binding.text.contentDescription = option?.value
                    binding.readOnlyText.text = option?.value
                }
                // Runs whether or not an item was selected, so the next tap gains focus again and
                // reopens the dialog.
                binding.text.clearFocus()
            }
            dialog.setTitle(label)

            // The dialog lives in the host fragment's child manager under a fixed tag.
            dialog.show(hostFragment.childFragmentManager, "ApexComplexAutoCompleteFragment")
        }
    }

    override fun setErrorMessage(errorMsg: String?) {
        TODO("Not yet implemented")
    }

    override fun setInputLiveData(input: ValidatedLiveData<*>) {
        inputLiveData = input.valueLiveData as MutableLiveData<OptionItem>? ?: run { return }
        // Shows the title of whatever the new LiveData already holds; the early return above skips
        // this when valueLiveData is absent.
        binding.text.setText((inputLiveData.value as OptionItem?)?.title)
    }

    /**
     * Setting null leaves both the text and inputLiveData as they were.
     */
    var value: OptionItem? = null
        set(value) {
            field = value
            value?.let {
                binding.text.setText(SpannableStringBuilder(it.title))
                inputLiveData.p(it)
            }
        }
    var label: String? = ""
        set(value) {
            field = value
            value?.let {
                binding.readOnlyLabel.setText(value)
                binding.layout.hint = value
                // Reads the field just assigned, so the description equals the new label.
                binding.text.contentDescription = label
            }
        }

    var placeholder: String? = ""
        set(value) {
            field = value
            value?.let { binding.layout.placeholderText = value }
        }

    var disclosure: String? = ""
        set(value) {
            field = value
            if (!value.isNullOrEmpty()) {
                binding.disclosure.visibility = View.VISIBLE
                binding.disclosure.text = disclosure ?: ""
            } else {
                binding.disclosure.visibility = View.GONE
            }
        }

    @Deprecated("Use readonly")
    override var readOnly: Boolean = false
        set(value) {
            field = value
            this.readonly = value
        }

    /**
     * The read-mode text is a copy taken when switching, not kept in sync with later selections.
     */
    override var readonly: Boolean = false
        set(value) {
            field = value
            if (value) {
                binding.writeModeContainer.visibility = View.GONE
                binding.readModeContainer.visibility = View.VISIBLE
                binding.readOnlyText.text = binding.text.text
            } else {
                binding.writeModeContainer.visibility = View.VISIBLE
                binding.readModeContainer.visibility = View.GONE
            }
        }

    /**
     * Stored as given, empty lists included; nothing is shown until the field gains focus.
     */
    fun setupDataSource(dataSource: List<OptionItem>) {
        this.dataSource = dataSource
    }

    init {
        binding.text.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            onFocusChanged(
                context, view, hasFocus
            )
        }
        val attributes = context.theme.obtainStyledAttributes(
            attrs, R.styleable.ApexTextInputView, 0, 0
        )
        try {
            // Read from the ApexTextInputView styleable. Because readonly is set before anything
            // fills the field, read mode starts with the field's initial text.
            this.readonly = attributes.getBoolean(
                R.styleable.ApexTextInputView_readonly, false
            )
            label = attributes.getString(
                R.styleable.ApexTextInputView_label
            ) ?: ""
            placeholder = attributes.getString(
                R.styleable.ApexTextInputView_placeholder
            ) ?: ""
            disclosure = attributes.getString(
                R.styleable.ApexTextInputView_disclosure
            )
        } catch (e: Exception) {
        } finally {
            attributes.recycle()
        }
        // Announce the field as an edit box whose click opens the option picker
        ViewCompat.setAccessibilityDelegate(binding.text, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                v: View, info: NodeInfo
            ) {
                super.onInitializeAccessibilityNodeInfo(v, info)
                // disclosure is read each time the node is built, so later changes reach the hint
                // text.
                info.setHintText(disclosure)
                info.setClassName(null)
                info.setRoleDescription("Edit box")
                info.setInputType(0)
                info.setLongClickable(false)
                info.addAction(NodeInfo.Action(16, "Open Options"))
                info.removeAction(NodeInfo.Action(32, null))
            }
        })
        // The label from the attributes serves as the initial description; a selection in the
        // dialog replaces it with the chosen value.
        binding.text.contentDescription = label
        // Input type 0 means no typed input, so focus alone drives selection through the dialog.
        binding.text.inputType = 0
        binding.text.isLongClickable = false
    }
}
