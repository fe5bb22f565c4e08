/*
 * Shows a date in a text field that cannot be typed into, and opens a themed date picker dialog
 * when the field is tapped or clicked. The selected day, month and year start as today's date from
 * the device calendar. The dialog's date-set listener updates them and writes the chosen date back
 * into the field, using the current display format. Taps reach the picker both through the gesture
 * detector's single-tap callback and through the click listener, and focus gains are passed to a
 * shared select focus helper.
 */
package com.solberia.apex.android.dateSelect

import app.dates.DateFormatStyle

import android.app.DatePickerDialog
import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

import com.solberia.apex.R
import com.solberia.apex.android.select.SelectFocusHelper
import com.solberia.apex.android.textInput.ApexTextInputView
import com.google.android.material.color.MaterialColors

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ApexDateSelectView(context: Context, attrs: AttributeSet?) : ApexTextInputView(context, attrs), GestureDetector.OnGestureListener {

    /**
     * Overwritten during init from the view's display-format attribute; it keeps this starting
     * value only if reading that attribute throws.
     */
    private var displayFormat: DateFormatStyle = DateFormatStyle.MONTH_ABBREVIATED

    /**
     * Month is zero-based as returned by Calendar.MONTH, for example 0 for January, which is the
     * form DatePickerDialog takes and reports.
     */
    internal var selectedDay: Int = 0
    internal var selectedMonth: Int = 0
    internal var selectedYear: Int = 0
    private var gestureDetector: GestureDetector? = null
    /**
     * Assigned once in init; it must exist before datePickerDialog is first built, because the
     * lazy dialog passes it in.
     */
    private val dateSetListener: DatePickerDialog.OnDateSetListener

    init {
        val calendar = Calendar.getInstance()
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH)
        selectedMonth = calendar.get(Calendar.MONTH)
        selectedYear = calendar.get(Calendar.YEAR)
        gestureDetector = GestureDetector(context, this)

        dateSetListener = DatePickerDialog.OnDateSetListener { view, year, month, day ->
            selectedDay = day
            selectedMonth = month
            selectedYear = year
            // Reuses the calendar captured in init, so its fields now hold the picked date, with
            // the month still zero-based.
            calendar.set(year, month, day)
            // The pattern is read from displayFormat at the moment of selection, and the locale is
            // fixed to US whatever the device locale is.
            val simpleDateFormat = SimpleDateFormat(displayFormat.format, Locale.US)

            binding.textInputLayout.editText?.text = SpannableStringBuilder(simpleDateFormat.format(calendar.time))
        }

        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.ApexDateSelectView, 0, 0)

        try {
            val formatString = typedArray.getString(R.styleable.ApexDateSelectView_apex_display_format)
            // Any exception while reading is swallowed and recycle still runs, leaving
            // displayFormat unchanged.
            displayFormat = parseDisplayFormat(formatString)
        } catch (e: Exception) {
        } finally {
            typedArray.recycle()
        }

        // With no key listener the field accepts no typing, so the picker is the only way its text
        // gets set.
        binding.textInputLayout.editText?.keyListener = null

        binding.textInputLayout.editText?.setOnFocusChangeListener { view, hasFocus ->
            shouldValidate.p(!hasFocus)
            if (hasFocus) {
                SelectFocusHelper.handleFocus(this@ApexDateSelectView, context)
            }
        }

        // Touches go to the gesture detector, whose onSingleTapUp opens the picker; returning
        // false when no detector exists lets the field's normal touch handling continue.
        binding.textInputLayout.editText?.setOnTouchListener { v, event ->
            gestureDetector?.onTouchEvent(event) ?: false
        }

        binding.textInputLayout.editText?.setOnClickListener {
            showDatePicker()
        }

        val accessibilityDelegate = object : AccessibilityDelegateCompat() {

            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.b(AccessibilityNodeInfoCompat.AccessibilityActionCompat.g)
                if(!accessibilityDescription.isNullOrEmpty()) {
                    info.z0(accessibilityDescription)
                }
                info.m0(true)
            }
        }
        binding.textInputLayout.editText?.let { ViewCompat.setAccessibilityDelegate(it, accessibilityDelegate) }
    }

    /**
     * Built on the first showDatePicker call, so its initial date is whatever the selected fields
     * hold at that moment; every later call reuses this same dialog instance.
     */
    private val datePickerDialog: DatePickerDialog by lazy {
        DatePickerDialog(context, R.style.ApexTheme_DateSelect, dateSetListener, selectedYear, selectedMonth, selectedDay)
    }

    private fun showDatePicker() {
        // Falls back to the primary color from resources when the theme does not define the dialog
        // text color attribute.
        val DAILOG_LABEL_TEXT_COLOR = MaterialColors.getColor(context, R.attr.apex_date_select_dialog_text_color, resources.getColor(R.color.apx_colors_primary, context.theme))

        // The buttons are colored after show because getButton returns them only once the dialog
        // has been shown.
        datePickerDialog.show()
        datePickerDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(DAILOG_LABEL_TEXT_COLOR)
        datePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(DAILOG_LABEL_TEXT_COLOR)
    }

    /**
     * Matches the string against each style's key; a null string or any unmatched value yields
     * DASH_SEPARATED, so a view with no format attribute ends up dash-separated.
     */
    private fun parseDisplayFormat(dateFormat: String?): DateFormatStyle {
        return when (dateFormat) {
            DateFormatStyle.DASH_SEPARATED.key -> DateFormatStyle.DASH_SEPARATED
            DateFormatStyle.MONTH_ABBREVIATED.key -> DateFormatStyle.MONTH_ABBREVIATED
            else -> DateFormatStyle.DASH_SEPARATED
        }
    }

    override fun onDown(e: MotionEvent): Boolean {
        return false
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent) {
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onShowPress(e: MotionEvent) {
    }

    /**
     * Opens the picker on a tap and returns false, so the tap is not reported as consumed.
     */
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        showDatePicker()
        return false
    }

    public override fun getDefaultLabel(): String {
        return "Date of birth"
    }

    /**
     * Affects only the format used by later picks; the text already in the field is not
     * reformatted.
     */
    fun setApexDisplayFormat(displayFormat: DateFormatStyle) {
        this.displayFormat = displayFormat
    }

    fun getApexDisplayFormat(): DateFormatStyle {
        return displayFormat
    }
}
