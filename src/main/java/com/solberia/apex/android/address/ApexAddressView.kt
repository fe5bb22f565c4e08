/*
 * Address form view that shows five text inputs and a state picker while editable, and a single
 * formatted text when read-only. The address itself lives in a map held by a MutableLiveData,
 * keyed "address1", "address2", "address3", "city", "state" and "zipcode". The read-only text and
 * the saved instance state are read from that map, not from the per-field value properties. The
 * value properties only push text into the child views. Setting readonly swaps which views are
 * visible and adjusts the label's top margin, and the constructor applies XML attributes through
 * the same setters.
 */
package com.solberia.apex.android.address

import fonts.FontLoader
import apex.binding.AddressBinding
import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.MutableLiveData
import com.solberia.apex.R
import com.solberia.apex.android.core.ApexAddressSavedState
import com.solberia.apex.android.core.KeyValuePair
import com.solberia.apex.android.core.LiveDataView
import com.solberia.apex.android.core.ValidatedLiveData
import com.solberia.apex.android.paragraph.ParagraphView

/**
 * Address input made of address lines, city, state and zip code fields,
 * with a formatted single-text display in read-only mode.
 */
class ApexAddressView: LiveDataView<MutableMap<String, Any>> {
    /**
     * Inflated with attachToParent true, so the first access adds the layout's children to this
     * view; the constructor's first use of binding does the inflation.
     */
    override val binding: AddressBinding by lazy { AddressBinding.inflate(LayoutInflater.from(context), this, true) }

    /**
     * When false, onSaveInstanceState writes no address fields and onRestoreInstanceState ignores
     * them, leaving only the superclass state.
     */
    var handleState: Boolean = true

    /**
     * No backing field of its own: it reads and writes readonlyMode, and each set rebuilds
     * visibility and the label's top margin.
     */
    override var readonly : Boolean
        get() = readonlyMode
        set(value) {
            readonlyMode = value

            // The params object is changed in place through setMargins; only the top margin
            // differs between modes, and the other three margins are kept.
            val labelGroupLayoutParams : ViewGroup.LayoutParams = binding.lblGroup.layoutParams

            if (!value) {
                binding.addressLine1.visibility = VISIBLE
                binding.addressLine2.visibility = VISIBLE
                binding.addressLine3.visibility = if (showAddressLine3) VISIBLE else GONE
                binding.city.visibility = VISIBLE
                binding.state.visibility = VISIBLE
                binding.zipcode.visibility = VISIBLE
                binding.readOnlyAddress.visibility = GONE
                if( labelGroupLayoutParams is LinearLayout.LayoutParams ){
                    labelGroupLayoutParams.setMargins( labelGroupLayoutParams.leftMargin,
                            context.resources.getDimensionPixelSize( R.dimen.apx_border_component_margin_top),
                            labelGroupLayoutParams.rightMargin,
                            labelGroupLayoutParams.bottomMargin)
                }

            } else {
                binding.addressLine1.visibility = GONE
                binding.addressLine2.visibility = GONE
                binding.addressLine3.visibility = GONE
                binding.city.visibility = GONE
                binding.state.visibility = GONE
                binding.zipcode.visibility = GONE
                binding.subtitle.visibility = GONE
                // The text is computed once, at the moment read-only is switched on, so later
                // changes to inputLiveData are not shown until readonly is set again.
                binding.readOnlyAddress.text = formattedReadonlyText
                binding.readOnlyAddress.visibility = VISIBLE
                // A top margin of 0 lets the formatted text sit close under the label; edit mode
                // restores apx_border_component_margin_top instead.
                if( labelGroupLayoutParams is LinearLayout.LayoutParams ){
                    labelGroupLayoutParams.setMargins( labelGroupLayoutParams.leftMargin,
                            0,
                            labelGroupLayoutParams.rightMargin,
                            labelGroupLayoutParams.bottomMargin)
                }
            }
        }

    /**
     * Keeps its own field in step and forwards to readonly, so either property switches the mode.
     */
    @Deprecated("Use readonly instead")
    override var readOnly: Boolean = false
        set(value) {
            field = value
            readonly = value
        }

    /**
     * Holds the mode for readonly; starts false, matching the default of the readonly XML
     * attribute.
     */
    private var readonlyMode = false

    val componentTitle : ParagraphView
        get() = binding.lblGroup

    @Deprecated("Use label instead")
    var title: String = ""
        set(value) {
            field = value
            label = value
        }

    /**
     * An empty string hides the label group entirely instead of showing a blank line.
     */
    var label: String = ""
        set(value) {
            field = value
            if (value.isEmpty()){
                binding.lblGroup.visibility = GONE
            } else {
                binding.lblGroup.visibility = VISIBLE
                binding.lblGroup.text = label
            }
        }

    @Deprecated("Use description instead")
    var subtitle: String = ""
        set(value) {
            field = value
            description = value
        }

    /**
     * An empty description hides the subtitle view; a non-empty one shows it and sets its text.
     */
    var description: String = ""
        set(value) {
            field = value
            if (value.isEmpty()){
                binding.subtitle.visibility = GONE
            } else {
                binding.subtitle.visibility = VISIBLE
                binding.subtitle.text = description
            }
        }

    var addressLine1Label: String = ""
        set(value) {
            field = value
            binding.addressLine1.label = value
        }

    var addressLine1Placeholder : String = ""
        set(value){
            field = value
            binding.addressLine1.placeholder = value
        }

    /**
     * Sets only the child field's text; inputLiveData is not updated here, so
     * formattedReadonlyText does not see this value.
     */
    var addressLine1Value : String = ""
        set(value){
            field = value
            binding.addressLine1.value = value
        }

    var addressLine2Label: String = ""
        set(value) {
            field = value
            binding.addressLine2.label = value
        }

    var addressLine2Placeholder : String = ""
        set(value){
            field = value
            binding.addressLine2.placeholder = value
        }

    var addressLine2Value : String = ""
        set(value){
            field = value
            binding.addressLine2.value = value
        }

    var showAddressLine3: Boolean = false
        set(value) {
            field = value
            binding.addressLine3.visibility = if (value) VISIBLE else GONE
        }
    var addressLine3Label: String = ""
        set(value) {
            field = value
            binding.addressLine3.label = value
        }

    var addressLine3Placeholder : String = ""
        set(value){
            field = value
            binding.addressLine3.placeholder = value
        }

    var addressLine3Value : String = ""
        set(value){
            field = value
            binding.addressLine3.value = value
        }

    var cityLabel: String = ""
        set(value) {
            field = value
            binding.city.label = value
        }

    var cityPlaceholder : String = ""
        set(value){
            field = value
            binding.city.placeholder = value
        }

    var cityValue : String = ""
        set(value){
            field = value
            binding.city.value = value
        }

    var zipCodeLabel: String = ""
        set(value) {
            field = value
            binding.zipcode.label = value
        }


    var zipCodePlaceholder : String = ""
        set(value){
            field = value
            binding.zipcode.placeholder = value
        }

    var zipCodeValue : String = ""
        set(value){
            field = value
            binding.zipcode.value = value
        }

    var stateLabel: String = ""
        set(value) {
            field = value
            binding.state.label = value
        }

    var statePlaceholder : String = ""
        set(value){
            field = value
            binding.state.placeHolder = value
        }

    /**
     * The state picker takes a key/value pair rather than a plain string, unlike the other fields.
     */
    var stateValue : KeyValuePair = KeyValuePair("", "")
        set(value){
            field = value
            binding.state.viewValue = value
        }


    /**
     * Starts as an empty map and can be replaced by setInputLiveData; the read-only text and saved
     * state read whatever instance is held at the time.
     */
    internal override var inputLiveData: MutableLiveData<MutableMap<String, Any>> = MutableLiveData(mutableMapOf())

    override fun getInputLiveData(): MutableLiveData<MutableMap<String, Any>> = inputLiveData

    /**
     * Missing keys fall back to "" for the format arguments.
     */
    val formattedReadonlyText: String
        get() {
            val currentValue = inputLiveData.value
            val addressLine1 = currentValue?.get("address1") ?: ""
            val addressLine2 = currentValue?.get("address2") ?: ""
            val addressLine3 = currentValue?.get("address3") ?: ""
            val city = currentValue?.get("city") ?: ""
            val state = currentValue?.get("state") ?: ""
            val zipCode = currentValue?.get("zipcode") ?: ""
            val context = context
            return when {
                currentValue?.get("address2") != "" && currentValue?.get("address3") != "" -> context.getString(R.string.address_read_only_value, addressLine1, addressLine2, addressLine3, city, state, zipCode)
                currentValue?.get("address2") != "" -> context.getString(R.string.address_read_only_value_no_line_3, addressLine1, addressLine2, city, state, zipCode)
                currentValue?.get("address3") != "" -> context.getString(R.string.address_read_only_value_no_line_3, addressLine1, addressLine3, city, state, zipCode)
                else -> context.getString(R.string.address_read_only_value_no_line_2_or_3, addressLine1, city, state, zipCode)
            }
        }

    /**
     * When the live data holds null, a new empty map is returned and not stored, so writes to it
     * are lost.
     */
    override fun getCurrentValue(): MutableMap<String, Any> = inputLiveData.value ?: mutableMapOf()

    /**
     * The as? check can only confirm a MutableLiveData, since type arguments are erased. Anything
     * that isn't one, or a null valueLiveData, leaves the current live data in place.
     */
    override fun setInputLiveData(input: ValidatedLiveData<*>) {
        input.valueLiveData?.let{
            (it as? MutableLiveData<MutableMap<String, Any>>)?.let {
                inputLiveData = it
            }
        }
    }

    override fun setErrorMessage(errorMsg: String?) {
    }

    /**
     * This should never happen
     * This view should never be set value
     */
    override fun setViewValue(input: MutableMap<String, Any>) {
        TODO("Not yet implemented")
    }

    /**
     * Property initializers run before this body, so every setter below works on
     * already-initialized fields and the lazily inflated binding.
     */
    constructor(context: Context, attrSet: AttributeSet?) : super(context,attrSet){
        // Use isSaveEnabled to enable saving view value
        isSaveEnabled = true
        // These five inputs are told not to handle their own state, while this view saves and
        // restores their values through its own value setters; the state picker is not included
        // here.
        binding.addressLine1.setHandleState(false)
        binding.addressLine2.setHandleState(false)
        binding.addressLine3.setHandleState(false)
        binding.city.setHandleState(false)
        binding.zipcode.setHandleState(false)

        binding.addressLine1.setContentDescription(context.resources.getString(R.string.apex_address_line1_content_description))
        binding.addressLine2.setContentDescription(context.resources.getString(R.string.apex_address_line2_content_description))
        binding.addressLine3.setContentDescription(context.resources.getString(R.string.apex_address_line3_content_description))
        binding.city.setContentDescription(context.resources.getString(R.string.apex_city_content_description))
        binding.state.setContentDescription(context.resources.getString(R.string.apex_state_content_description))
        binding.zipcode.setContentDescription(context.resources.getString(R.string.apex_zip_code_content_description))

        // Load attributes
        val typedArray = context.theme.obtainStyledAttributes(attrSet, R.styleable.AddressView, 0,0)

        // Value attributes are applied only when present, so an absent attribute leaves the
        // field's default untouched.
        typedArray.getString(R.styleable.AddressView_address_line1)?.let {
            addressLine1Value = it
        }
        typedArray.getString(R.styleable.AddressView_address_line2)?.let {
            addressLine2Value = it
        }
        typedArray.getString(R.styleable.AddressView_address_line3)?.let {
            addressLine3Value = it
        }
        typedArray.getString(R.styleable.AddressView_city_name)?.let {
            cityValue = it
        }
        typedArray.getString(R.styleable.AddressView_zipcode)?.let {
            zipCodeValue =  it
        }
        // Each label falls back to a string resource, so the fields are always labelled even
        // without XML attributes.
        addressLine1Label = typedArray.getString(R.styleable.AddressView_address_line1_label) ?: context.getString(R.string.apex_address_addressLine1_title)
        addressLine2Label = typedArray.getString(R.styleable.AddressView_address_line2_label) ?: context.getString(R.string.apex_address_addressLine2_title)
        addressLine3Label = typedArray.getString(R.styleable.AddressView_address_line3_label) ?: context.getString(R.string.apex_address_addressLine3_title)
        cityLabel = typedArray.getString(R.styleable.AddressView_city_label) ?: context.getString(R.string.apex_address_city_title)
        zipCodeLabel = typedArray.getString(R.styleable.AddressView_zipcode_label) ?: context.getString(R.string.apex_address_zipCode_title)
        stateLabel = typedArray.getString(R.styleable.AddressView_state_label) ?: context.getString(R.string.apex_address_state_title)
        label = typedArray.getString(R.styleable.AddressView_label) ?: context.getString(R.string.address_group_label)
        description = typedArray.getString(R.styleable.AddressView_label_subtitle) ?: ""
        // Applied after label and description so that, in read-only mode, the subtitle made
        // visible by the description setter is hidden again.
        readonly = typedArray.getBoolean(R.styleable.AddressView_readonly, false)
        // The TypedArray must be recycled once all attributes are read; nothing may read from it
        // after this.
        typedArray.recycle()

        // Create typeface
        binding.lblGroup.binding.textView.setTextAppearance(R.style.HeliosTypographyBodySmall)
        // The typeface is set after setTextAppearance, since applying a text appearance can
        // replace the typeface.
        binding.lblGroup.binding.textView.typeface = FontLoader.load(context, R.font.fidelity_sans_regular)

        binding.subtitle.binding.textView.setTextAppearance(R.style.HeliosTypographyBodySmall)
        binding.subtitle.binding.textView.typeface = FontLoader.load(context, R.font.fidelity_sans_regular)

        binding.readOnlyAddress.typeface = FontLoader.load(context, R.font.fidelity_sans_regular)

    }

    /**
     * The saved-state object is always returned, wrapping the superclass state, even when
     * handleState is false.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        val savedState = ApexAddressSavedState(superState)

        if(handleState){
            val addressData = inputLiveData.value
            // The map's entries are stored in the holder's slots in a fixed pairing: address3 goes
            // into city, city into state, and zipcode into country. onRestoreInstanceState reads
            // them back with the same pairing. The as String? casts expect string values for these
            // keys.
            savedState.addressLine1 = addressData?.get("address1") as String?
            savedState.addressLine2 = addressData?.get("address2") as String?
            savedState.city = addressData?.get("address3") as String?
            savedState.state = addressData?.get("city") as String?
            savedState.country = addressData?.get("zipcode") as String?
        }

        return savedState
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // Assumes the parcel is the type produced by onSaveInstanceState; the superclass gets only
        // the wrapped state.
        val ss = state as ApexAddressSavedState
        super.onRestoreInstanceState(ss.superState)

        if(handleState){
            // Restored values go through the value setters, so they reach the child fields but not
            // inputLiveData. A missing entry becomes "".
            addressLine1Value = ss.addressLine1 ?: ""
            addressLine2Value = ss.addressLine2 ?: ""
            addressLine3Value = ss.city ?: ""
            cityValue = ss.state ?: ""
            zipCodeValue = ss.country ?: ""
        }

    }
}
