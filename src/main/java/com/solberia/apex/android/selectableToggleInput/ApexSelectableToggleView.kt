/*
 * Backs a Boolean form input with one layout that holds a checkbox and a radio button, and shows
 * only the one that toggleType picks. A tap on the shown widget goes through checkListener and
 * setViewValue to the isChecked setter, which stores the value in inputLiveData. setInputLiveData
 * can swap in a shared holder, and toggleType's setter reads that holder's value.
 */
package com.solberia.apex.android.selectableToggleInput

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import androidx.lifecycle.MutableLiveData
import com.solberia.apex.R
import com.solberia.apex.android.core.LiveDataView
import com.solberia.apex.android.core.ValidatedLiveData
import apex.binding.SelectableToggleBinding
import app.selection.SelectionType

open class ApexSelectableToggleView(context: Context, attrs: AttributeSet?, type: SelectionType) : LiveDataView<Boolean>(context, attrs) {

  /**
   * Lazy, so the setters called from init can reach the views; inflating attaches the layout to
   * this view.
   */
  override val binding: SelectableToggleBinding by lazy {
    SelectableToggleBinding.inflate(LayoutInflater.from(context), this, true)
  }

  override val currentValue: Boolean
    get() = isChecked

  /**
   * Only the shown widget's state is written, so the hidden one keeps whatever it last held.
   */
  var isChecked: Boolean = false
    set(value) {
      field = value
      inputLiveData.value = value
      if (toggleType == SelectionType.CHECKBOX) {
        binding.checkbox.isChecked = value
      } else {
        binding.radioButton.isChecked = value
      }
    }

  var isIndeterminate: Boolean = false
    set(value) {
      field = value
      if (toggleType == SelectionType.CHECKBOX) binding.checkbox.isIndeterminate = value
    }

  internal override var inputLiveData: MutableLiveData<Boolean> = MutableLiveData(false)

  /**
   * The text goes on both widgets, so it stays after a later toggleType change.
   */
  var label: String = ""
    set(value) {
      field = value
      binding.checkbox.text = value
      binding.radioButton.text = value
    }

  @Deprecated("Use readonly")
  override var readOnly: Boolean = false
    set(value) {
      field = value
      readonly = value
    }
  var readOnlyLabel: String = ""
    set(value) {
      field = value
      readonlyLabel = value
    }
  /**
   * Read-only hides the whole layout rather than disabling the widgets.
   */
  override var readonly: Boolean = false
    set(value) {
      field = value
      if (value) binding.layout.visibility = View.GONE else binding.layout.visibility = View.VISIBLE
    }
  var readonlyLabel: String = ""
  private var triState = false
  private val checkListener = CompoundButton.OnCheckedChangeListener { _, checked ->
    setViewValue(checked)
  }
  @Deprecated("Use label")
  var text: String = ""
    set(value) {
      field = value
      label = value
    }

  /**
   * The initializer writes the field directly, so the setter, which sets listeners and visibility,
   * first runs from init.
   */
  var toggleType: SelectionType = SelectionType.CHECKBOX
    set(value) {
      field = value
      when (value) {
        SelectionType.CHECKBOX -> {
          binding.radioButton.visibility = View.GONE
          // Only the shown widget gets the listener, so changes to the hidden one never reach the
          // live data; the shown widget takes the live-data value, or false when it is null.
          binding.checkbox.setOnCheckedChangeListener(checkListener)
          binding.radioButton.setOnCheckedChangeListener(null)
          binding.checkbox.visibility = View.VISIBLE
          binding.checkbox.isChecked = inputLiveData.value ?: false
        }
        SelectionType.RADIO -> {
          binding.checkbox.visibility = View.GONE
          binding.radioButton.setOnCheckedChangeListener(checkListener)
          binding.checkbox.setOnCheckedChangeListener(null)
          binding.radioButton.visibility = View.VISIBLE
          binding.radioButton.isChecked = inputLiveData.value ?: false
        }
      }
    }

  override fun getInputLiveData(): MutableLiveData<Boolean> = inputLiveData

  /**
   * Creates a checkbox-type toggle.
   */
  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, SelectionType.CHECKBOX)

  override fun setErrorMessage(errorMessage: String?) {
  }

  /**
   * The cast checks only that the holder is a MutableLiveData; any other holder leaves the current
   * one in place.
   */
  override fun setInputLiveData(input: ValidatedLiveData<*>) {
    @Suppress("UNCHECKED_CAST")
    (input.valueLiveData as? MutableLiveData<Boolean>)?.let { inputLiveData = it }
  }

  override fun setViewValue(input: Boolean) {
    isChecked = input
  }

  // Updates only the radio button's checked state.
  @JvmName("setChecked1")
  fun setChecked(flag: Boolean) {
    binding.radioButton.isChecked = flag
  }

  /**
   * The flag is stored for either type, but the cycle is set only on the checkbox.
   */
  fun setTriState(value: Boolean) {
    triState = value
    if (toggleType == SelectionType.CHECKBOX) {
      if (value) binding.checkbox.setCycle(intArrayOf(1, 1, 1, 0))
      else binding.checkbox.setCycle(intArrayOf(1, 0, 1, 0))
    }
  }

  /**
   * This block comes after every property, so checkListener and inputLiveData exist when the
   * toggleType setter runs.
   */
  init {
    toggleType = type

    // The checked attribute is read after the type is set, so it reaches the widget that is shown;
    // recycle runs in finally even if a read throws.
    val array = context.theme.obtainStyledAttributes(attrs, R.styleable.ApexSelectableToggleView, 0, 0)
    try {
      readonly = array.getBoolean(R.styleable.ApexSelectableToggleView_readonly, false)
      readOnlyLabel = array.getString(R.styleable.ApexSelectableToggleView_readonly_label) ?: ""
      isChecked = array.getBoolean(R.styleable.ApexSelectableToggleView_checked, false)
      label = array.getString(R.styleable.ApexSelectableToggleView_label) ?: ""
    } catch (e: Exception) {
    } finally {
      array.recycle()
    }
  }


}
