/*
 * Shared toggle view as a radio button; this init runs after the base checkbox setup and switches
 * it to radio.
 */
package com.solberia.apex.android.selectableToggleInput

import android.content.Context
import android.util.AttributeSet
import app.selection.SelectionType

class ApexRadiobuttonView(context: Context, attrs: AttributeSet?) : ApexSelectableToggleView(context, attrs) {

  init {
    toggleType = SelectionType.RADIO
  }
}
