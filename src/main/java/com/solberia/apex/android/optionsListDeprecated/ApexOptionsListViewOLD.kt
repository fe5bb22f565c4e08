/*
 * Older options list view that attaches an ItemAdapter to the list, reads the readonly and label
 * attributes, and sets the label's font. All of its value methods return new empty values or
 * ignore their input, so no selection flows through live data. readonly only stores the flag.
 */
package com.solberia.apex.android.optionsListDeprecated

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.lifecycle.C_2
import androidx.recyclerview.widget.LinearLayoutManager
import com.solberia.apex.AppResources
import com.solberia.apex.AppResources.styleable
import com.solberia.apex.android.core.LiveDataView
import com.solberia.apex.android.core.ValidatedLiveData
import apex.binding.OptionsListBinding
import fonts.FontLoader
import app.list.ItemAdapter

class ApexOptionsListViewOLD(context: Context, attrs: AttributeSet) : LiveDataView<ArrayList<Any>>(context, attrs) {

    override val binding : OptionsListBinding by lazy { OptionsListBinding.inflate(LayoutInflater.from(context), this, true) }

    internal override var inputLiveData : C_2<ArrayList<Any>> = C_2()

    @Deprecated("Use readonly")
    override var readOnly: Boolean = false
        set(value) {
            field = value
            // Forwards to readonly, whose setter only stores the value.
            readonly = value
        }

    override var readonly: Boolean = false
        set(value) {

            field = value
        }

    var recyclerAdapter : ItemAdapter? = null
        set(value) {
            // The adapter is attached as given; no readonly flag is passed to it.
            field = value
            binding.e.adapter = value
        }

    init {
        binding.e.layoutManager = LinearLayoutManager(context)

        context.theme.obtainStyledAttributes(attrs, styleable.ApexOptionsList, 0, 0).apply {
            try {
                // Any exception while reading attributes is swallowed, and recycle still runs in
                // finally.
                readonly = getBoolean(styleable.ApexOptionsList_readonly, false)
                // With no label attribute, getString gives null and that null is set as the text.
                binding.d.text = getString(styleable.ApexOptionsList_label)
                binding.d.typeface = FontLoader.getFont(context, AppResources.font.fidelity_sans_regular)
            } catch (ex: Exception) {
            } finally {
                recycle()
            }
        }
    }

    override fun getInputLiveData(): C_2<ArrayList<Any>> {
        // A new instance is returned on each call, so nothing can observe it.
        return C_2()
    }

    override fun getCurrentValue() : ArrayList<Any> {
        // Always an empty list, whatever the adapter holds.
        return arrayListOf()
    }

    override fun setViewValue(input: ArrayList<Any>) {
    }

    override fun setErrorMessage(errorMsg: String) {
    }

    override fun setInputLiveData(input: ValidatedLiveData<*>) {
    }
}
