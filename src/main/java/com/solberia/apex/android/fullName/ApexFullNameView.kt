/*
 * A compound full-name input with first, middle and last name fields, a group title, a subtitle
 * and a read-only summary. Its values are a map keyed "firstName", "middleName" and "lastName",
 * read through inputLiveData.e(). init passes the XML attribute values to inputLiveData.p and also
 * writes them into the edit texts. Switching readonly swaps the three fields for one formatted
 * text, and the middle field comes back only when showMiddleName is set. Saved state copies the
 * three strings out of the map and restores them straight into the field views.
 */
package com.solberia.apex.android.fullName

import android.content.Context
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.lifecycle.C_2
import apex.binding.ApexFullnameBinding
import com.solberia.apex.AppResources
import com.solberia.apex.android.core.ApexFullNameSavedState
import com.solberia.apex.android.core.LiveDataView
import com.solberia.apex.android.core.ValidatedLiveData
import com.solberia.apex.android.paragraph.ParagraphView
import fonts.FontLoader

class ApexFullNameView(context: Context, attrSet: AttributeSet?) :
    LiveDataView<Map<String, Any>>(context, attrSet) {

    /**
     * This starts as a holder of an empty map. setInputLiveData may replace it, and all later
     * reads go to the new holder.
     */
    override var inputLiveData: C_2<Map<String, Any>> = C_2(LinkedHashMap())

    private val bindingLazy: Lazy<ApexFullnameBinding> = lazy {
        ApexFullnameBinding.inflate(LayoutInflater.from(context), this, true)
    }
    
    override val binding: ApexFullnameBinding by bindingLazy

    private var readOnlyFlag = false
    private var readonlyFlag = false


    override fun getInputLiveData(): C_2<Map<String, Any>> = inputLiveData

    private var title: String = ""
    private var subtitle: String = ""
    /**
     * The false default is overwritten in init, where the showMiddleName attribute defaults to
     * true.
     */
    private var showMiddleName: Boolean = false

    /**
     * This is the same view that init fills from the label attribute. setTitle later overrides
     * that text, or hides the view when the title is empty.
     */
    val componentTitle: ParagraphView
        get() {
            return binding.lblGroup
        }

    @Deprecated("Use readonly")
    public override var readOnly: Boolean
        get() = readOnlyFlag
        set(value) {
            readOnlyFlag = value
            // The value is forwarded so that the view swap in the readonly setter also runs.
            readonly = value
        }

    public override var readonly: Boolean
        get() = readonlyFlag
        set(value) {
            readonlyFlag = value
            if (readonlyFlag) {
                binding.firstName.visibility = GONE
                binding.middleName.visibility = GONE
                binding.lastName.visibility = GONE
                binding.readOnlyFullName.visibility = VISIBLE

                // The summary is built only at the moment readonly turns on, so later value
                // changes do not update it. A null map or a missing key becomes "". For example,
                // "Ann", no middle name and "Lee" fill the format with "Ann", "" and "Lee".
                binding.readOnlyFullName.text = context.getString(
                    AppResources.string.full_name_read_me,
                    inputLiveData.e()?.get("firstName") ?: "",
                    inputLiveData.e()?.get("middleName") ?: "",
                    inputLiveData.e()?.get("lastName") ?: ""
                )
            } else {
                binding.firstName.visibility = VISIBLE
                // When showMiddleName is false, the middle field stays GONE as set above.
                if (showMiddleName) {
                    binding.middleName.visibility = VISIBLE
                }
                binding.lastName.visibility = VISIBLE
                binding.readOnlyFullName.visibility = GONE
            }
        }

    override fun setViewValue(input: Map<String, Any>) {
        // NoOp
    }

    override fun setErrorMessage(errorMsg: String?) {
        // NoOp
    }

    override fun getCurrentValue(): Map<String, Any> {
        // If e() yields null, a new empty map is returned each time.
        return inputLiveData.e() ?: LinkedHashMap()
    }

    override fun setInputLiveData(input: ValidatedLiveData<*>) {
        // as? checks only the C_2 class, not its map type argument. If the result is null, the
        // current holder is kept.
        val liveData = input.liveData() as? C_2<Map<String, Any>>
        if (liveData != null) {
            this.inputLiveData = liveData
        }
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // This expects the state produced by onSaveInstanceState below; any other Parcelable makes
        // the cast throw.
        val savedState = state as ApexFullNameSavedState

        super.onRestoreInstanceState(savedState.superState)

        // Restored names are written to the field views only; the map is not changed here.
        binding.firstName.value = savedState.firstName
        binding.middleName.value = savedState.middleName
        binding.lastName.value = savedState.lastName
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        val savedState = ApexFullNameSavedState(superState)

        // Names are read from the map, not from the fields. A missing key gives null.
        savedState.firstName = inputLiveData.e()?.get("firstName") as String?
        savedState.middleName = inputLiveData.e()?.get("middleName") as String?
        savedState.lastName = inputLiveData.e()?.get("lastName") as String?

        return savedState
    }

    fun getTitle(): String {
        return title
    }

    fun getShowMiddleName(): Boolean {
        return showMiddleName
    }

    fun getSubtitle():String{
        return subtitle
    }

    fun setTitle(value:String){
        title = value
        // An empty title hides the title view instead of showing blank text.
        if (title.isEmpty())
            componentTitle.visibility = GONE
        else{
            componentTitle.visibility = VISIBLE
            componentTitle.text = title
        }
    }

    fun setShowMiddleName(value: Boolean) {
        showMiddleName = value
        if (showMiddleName)
            binding.middleName.visibility = VISIBLE
        else
            binding.middleName.visibility = GONE
    }

    fun setSubtitle(value:String) {
        subtitle = value

        if (subtitle.isEmpty())
            binding.subtitleLabel.visibility = GONE
        else{
            binding.subtitleLabel.visibility = VISIBLE
            binding.subtitleLabel.text = subtitle
        }
    }

    init {
        binding.firstName.setHandleState(false)
        binding.middleName.setHandleState(false)
        binding.lastName.setHandleState(false)

        // Android also needs a view id to save state; without one, onSaveInstanceState is skipped.
        isSaveEnabled = true

        val a = context.theme.obtainStyledAttributes(attrSet, AppResources.styleable.ApexFullNameView, 0, 0)
        setShowMiddleName(a.getBoolean(AppResources.styleable.ApexFullNameView_showMiddleName, true))
        // Label
        binding.firstName.setLabel(a.getString(AppResources.styleable.ApexFullNameView_firstNameLabel) ?: "First Name")
        binding.middleName.setLabel(a.getString(AppResources.styleable.ApexFullNameView_middleName) ?: "Middle Name")
        binding.lastName.setLabel(a.getString(AppResources.styleable.ApexFullNameView_lastNameLabel) ?: "Last Name")
        binding.lblGroup.text = a.getString(AppResources.styleable.ApexFullNameView_label) ?: "Full Name"
        // Value
        val firstNameValue = a.getString(AppResources.styleable.ApexFullNameView_firstName) ?: "";
        val otherNameValue = a.getString(AppResources.styleable.ApexFullNameView_middleName) ?: "";
        val lastNameValue = a.getString(AppResources.styleable.ApexFullNameView_lastName) ?: "";

        // The map holds all three keys, with "" for any attribute that is absent.
        inputLiveData.p(mapOf(
            "firstName" to firstNameValue,
            "middleName" to otherNameValue,
            "lastName" to lastNameValue
        ))

        binding.firstName.binding.textInputLayout.editText?.text = SpannableStringBuilder(firstNameValue)
        binding.middleName.binding.textInputLayout.editText?.text = SpannableStringBuilder(otherNameValue)
        binding.lastName.binding.textInputLayout.editText?.text = SpannableStringBuilder(lastNameValue)
        // ReadOnly Mode
        readonly = a.getBoolean(AppResources.styleable.ApexFullNameView_readonly, false)
        a.recycle()

        binding.readOnlyFullName.typeface = FontLoader.getFont(context, AppResources.font.fidelity_sans_regular)

        binding.lblGroup.binding.textView.setTextAppearance(AppResources.style.HeliosTypographyBodySmall)
        binding.lblGroup.binding.textView.typeface = FontLoader.getFont(context, AppResources.font.fidelity_sans_regular)
        binding.subtitleLabel.binding.textView.setTextAppearance(AppResources.style.HeliosTypographyBodySmall)
        binding.subtitleLabel.binding.textView.typeface = FontLoader.getFont(context, AppResources.font.fidelity_sans_regular)

        // These plain assignments bypass setTitle and setSubtitle. The label text set above and
        // the current visibility of both views stay as they are.
        title = ""
        subtitle = ""
    }
}
