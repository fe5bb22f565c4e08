/*
 * Shared toggle view as a checkbox; this init runs after the base init and sets the checkbox type
 * again.
 */
package com.solberia.apex.android.selectableToggleInput

import android.content.Context
import android.util.AttributeSet
import app.selection.SelectionType

class ApexCheckboxView(context: Context, attrs: AttributeSet?) : ApexSelectableToggleView(context, attrs) {

  init {
    toggleType = SelectionType.CHECKBOX
  }
}
