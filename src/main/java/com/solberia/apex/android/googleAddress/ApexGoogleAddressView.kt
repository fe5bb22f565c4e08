/*
 * Hosts an address field that switches between an autocomplete lookup, a review-and-confirm
 * display, manual entry and a read-only display, with the current address held in a MailingAddress
 * LiveData. Each mode setter works like a radio button: setting it true sets the other modes false
 * and then applies its own visibility, so its own lines run last and take effect. The two buttons
 * built in init lead into manual entry. Saved state copies the address fields into
 * ApexAddressSavedState slots, and restore reads them back the same way.
 */
package com.solberia.apex.android.googleAddress

import address.form.AddressController
import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.MutableLiveData
import app.geo.StateNameLookup
import apex.autocomplete.AutoCompleteComponent
import apex.binding.ApexGoogleAddressBinding
import com.solberia.apex.R
import com.solberia.apex.android.core.ApexAddressSavedState
import com.solberia.apex.android.core.ApexButtonView
import com.solberia.apex.android.core.ButtonBinding
import com.solberia.apex.android.core.LiveDataView
import com.solberia.apex.android.core.MailingAddress
import com.solberia.apex.android.core.RuleType
import com.solberia.apex.android.core.ButtonSize
import com.solberia.apex.android.core.ButtonVariant
import com.solberia.apex.android.core.ValidatedLiveData
import com.solberia.apex.android.textInput.ApexTextInputPresenter

/**
 * Address Lookup View
 *
 * @param context [Context].
 * @param attrSet [AttributeSet].
 */
class ApexGoogleAddressView(context: Context, attrSet: AttributeSet) : LiveDataView<MailingAddress>(context, attrSet) {

    lateinit var returnFocusedView: ApexButtonView

    override fun setInputLiveData(input: ValidatedLiveData<*>) {
        // The safe cast only checks the MutableLiveData class; erasure means the MailingAddress
        // type argument is not checked. Any other LiveData type is ignored and the current
        // inputLiveData is kept.
        val liveData = input.valueLiveData as? MutableLiveData<MailingAddress>
        if (liveData != null) {
            this.inputLiveData = liveData
        }
    }

    override fun getInputLiveData(): MutableLiveData<MailingAddress> = inputLiveData

    internal override var inputLiveData: MutableLiveData<MailingAddress> = MutableLiveData()

    override val binding by lazy {
        ApexGoogleAddressBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun setViewValue(input: MailingAddress) {
        this.inputLiveData.value = input
    }

    /**
     * When no address is set, this returns a new empty address that is not stored in the LiveData.
     */
    override fun getCurrentValue() = inputLiveData.value ?: MailingAddress("", "")

    /**
     * Reading binding here triggers the lazy inflate, so the layout exists before these components
     * wrap its child views.
     */
    val manualAddressEntryComponent =
        AddressController(context, binding.apexManualAddressLookup)
    val manualButton = ButtonBinding(context, ButtonVariant.TERTIARY, binding.addressLookupButton)
    val editButton = ButtonBinding(context, ButtonVariant.TERTIARY, binding.addressLookupEditAddressButton)
    val reviewAndConfirmAptInputComponent = ApexTextInputPresenter(context, binding.addressLookupAptInput)
    val addressLookupAutoCompleteComponent = AutoCompleteComponent(context, binding.addressLookup)

    /**
     * Setting this true clears every RuleType from the lookup field, so its checks stop applying
     * during manual entry. The calls that set the other modes false change visibilities too, but
     * the four lines after the block run last and set the final state. Setting it false only
     * applies those four lines.
     */
    var manualEntryMode = false
        set(value) {
            field = value
            if (value) {
                RuleType.values().forEach {
                    addressLookupAutoCompleteComponent.removeRule(it)
                }
                reviewAndConfirmMode = false
                readonly = false
                addressLookupMode = false
            }

            manualAddressEntryComponent.view.visibility = if (value) View.VISIBLE else View.GONE
            manualAddressEntryComponent.view.readonly = !value
            binding.writeModeContainer.visibility = if (value) View.GONE else View.VISIBLE
            binding.readOnlyContainer.visibility = if (value) View.GONE else View.VISIBLE
        }

    /**
     * Only the true branch sets other modes. They are only ever set false, and a false value never
     * cascades, so these setters cannot loop into each other.
     */
    var reviewAndConfirmMode = false
        set(value) {
            field = value
            binding.apexManualAddressLookup.readonly = value

            if(value) {
                manualEntryMode = false
                readonly = false
                binding.readOnlyContainer.visibility = View.VISIBLE
                binding.apexManualAddressLookup.visibility = View.VISIBLE
                binding.addressLookupEditAddressButton.visibility = View.VISIBLE
                binding.writeModeContainer.visibility = View.GONE
            } else {
                binding.readOnlyContainer.visibility = View.GONE
                binding.apexManualAddressLookup.visibility = View.GONE
                binding.addressLookupEditAddressButton.visibility = View.GONE
                binding.writeModeContainer.visibility = View.VISIBLE
            }
        }

    /**
     * Assigning the default true does not run this setter, so the first layout comes from the XML
     * until a mode is set.
     */
    var addressLookupMode = true
        set(value) {
            field = value
            if (value) {
                manualEntryMode = false
                reviewAndConfirmMode = false
                readonly = false
            }

            manualAddressEntryComponent.view.visibility = if (value) View.GONE else View.VISIBLE
            binding.writeModeContainer.visibility = if (value) View.VISIBLE else View.GONE
            binding.readOnlyContainer.visibility = if (value) View.GONE else View.VISIBLE
        }

    /**
     * Sets the same label text on the lookup field and on the manual entry view.
     */
    var addressLookupLabel = ""
        set(value) {
            field = value
            binding.addressLookup.label = value
            manualAddressEntryComponent.view.label = value
        }
    var addressLookupPlaceholder = ""
        set(value) {
            field = value
            binding.addressLookup.placeholder = value
        }
    var addressLine1Label = ""
        set(value) {
            field = value
            manualAddressEntryComponent.addressLine1Input.view.label = value
        }

    var addressLine1Placeholder = ""
        set(value) {
            field = value
            manualAddressEntryComponent.addressLine1Input.view.placeholder = value
        }
    var addressLine2Label = ""
        set(value) {
            field = value
            manualAddressEntryComponent.addressLine2Input.view.label = value
        }
    var addressLine2Placeholder = ""
        set(value) {
            field = value
            manualAddressEntryComponent.addressLine2Input.view.placeholder = value
        }
    var cityLabel = ""
        set(value) {
            field = value
            manualAddressEntryComponent.cityInput.view.label = value
        }
    var cityPlaceholder = ""
        set(value) {
            field = value
            manualAddressEntryComponent.cityInput.view.placeholder = value
        }
    var stateLabel = ""
        set(value) {
            field = value
            manualAddressEntryComponent.stateSelect.view.label = value
        }
    var statePlaceholder = ""
        set(value) {
            field = value
            manualAddressEntryComponent.stateSelect.view.placeHolder = value
        }
    var zipCodeLabel = ""
        set(value) {
            field = value
            manualAddressEntryComponent.zipCodeInput.view.label = value
        }
    var zipCodePlaceholder = ""
        set(value) {
            field = value
            manualAddressEntryComponent.zipCodeInput.view.placeholder = value
        }

    var reviewAndConfirmAptLabel = ""
        set(value) {
            field = value
            reviewAndConfirmAptInputComponent.view.label = value
        }

    /**
     * Writes only to the lookup field's text and does not change inputLiveData.
     */
    var value = ""
        set(value) {
            field = value
            binding.addressLookup.value = value
        }

    /**
     * Forwards to readonly so both names apply the same behaviour.
     */
    @Deprecated("Use readonly instead")
    override var readOnly = false
        set(value) {
            field = value
            readonly = value
        }

    /**
     * Only true has an effect: it turns off all three modes and then shows the manual entry view
     * as read-only. Setting false leaves every view as it was, so the caller must pick a mode
     * again afterwards.
     */
    override var readonly: Boolean = false
        set(value) {
            field = value
            if (value) {
                manualEntryMode = false
                reviewAndConfirmMode = false
                addressLookupMode = false
                binding.apexManualAddressLookup.readonly = true
                manualAddressEntryComponent.view.visibility = View.VISIBLE
                binding.writeModeContainer.visibility = View.GONE
                binding.readOnlyContainer.visibility = View.GONE
            }
        }

    init {
        isSaveEnabled = true
        binding.addressLookupAptInput.setHandleState(false)
        binding.apexManualAddressLookup.setHandleState(false)
        manualButton.view.contentDescription = "Enter Address manually"
        manualButton.view.size = ButtonSize.LARGE
        manualButton.view.text = "Enter address manually"
        manualButton.view.action = { v -> onEnterManuallyClick(v) }
        editButton.view.size = ButtonSize.LARGE
        editButton.view.text = "Edit"
        editButton.view.action = { v -> onEditAddressClick(v) }


        // The label and apt label fall back to string resources when the XML omits them. The
        // readonly flag is read before recycle, because the TypedArray cannot be used after it is
        // recycled.
        val styledAttrs = context.theme.obtainStyledAttributes(
            attrSet,
            R.styleable.AddressLookupView,
            0, 0
        )

        val mainAddressLookupLabel = styledAttrs.getString(R.styleable.AddressLookupView_label)
            ?: context.getString(R.string.apex_address_lookup_group_label)
        addressLookupLabel = mainAddressLookupLabel

        reviewAndConfirmAptInputComponent.view.label = styledAttrs
            .getString(R.styleable.AddressLookupView_review_and_confirm_apt_label)
            ?: context.getString(R.string.apex_address_lookup_review_and_confirm_apt_label)

        // This runs last in init, so an XML value of true overrides the component setup done
        // above.
        readonly = styledAttrs.getBoolean(R.styleable.AddressLookupView_readonly, false)
        styledAttrs.recycle()
    }

    /**
     * Unlike the manual-entry button, this leaves focus where it is.
     */
    private fun onEditAddressClick(view: View) {
        manualEntryMode = true
    }

    private fun onEnterManuallyClick(view: View) {
        manualEntryMode = true
        // Focus is requested after the mode change, so the manual entry view is already visible
        // and can take it.
        manualAddressEntryComponent.addressLine1Input.view.requestFocus()
    }

    override fun onSaveInstanceState(): Parcelable {
        val superState: Parcelable? = super.onSaveInstanceState()
        // Slots are filled as follows: state gets city, zip gets the value of the state, and
        // country gets zip. onRestoreInstanceState reads them back in the same pairing.
        return ApexAddressSavedState(superState).apply {
            addressLine1 = this@ApexGoogleAddressView.inputLiveData.value?.line1
            addressLine2 = this@ApexGoogleAddressView.inputLiveData.value?.line2
            state = this@ApexGoogleAddressView.inputLiveData.value?.city
            zip = this@ApexGoogleAddressView.inputLiveData.value?.state?.value
            country = this@ApexGoogleAddressView.inputLiveData.value?.zip
        }
    }

    /**
     * Throws ClassCastException for any other state type. Values are written into the current
     * address, or an empty one when nothing is set, and the result is stored back into
     * inputLiveData.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        val savedState = state as ApexAddressSavedState
        super.onRestoreInstanceState(savedState.superState)
        savedState.run {
            // When an address is already set, this edits that object in place. Assigning it back
            // on the last line then notifies observers.
            val address = this@ApexGoogleAddressView.getCurrentValue()
            address.line1 = addressLine1 ?: ""
            address.line2 = addressLine2 ?: ""
            address.city = this.state ?: ""
            address.state =
                StateNameLookup().findStateByName(zip ?: "")
            address.zip = country ?: ""
            this@ApexGoogleAddressView.inputLiveData.value = address
        }
    }

    override fun setErrorMessage(errorMsg: String) {
        // This view does not display an error message.
    }
}
