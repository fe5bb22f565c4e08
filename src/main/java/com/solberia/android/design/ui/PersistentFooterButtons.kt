/*
 * A LinearLayout that inflates a two-button footer into itself and fills each button's text from
 * XML attributes or from setters. During construction, initialize reads both texts from styled
 * attributes, inflates the layout, finds the buttons by id and calls refreshButtons. That method
 * hides any button without text and registers this view as the click listener of both buttons. The
 * public text setters take string resource ids, resolve them, and pass the text to private
 * overloads that also make the button visible again.
 */
package com.solberia.android.design.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.solberia.android.design.AppResources

/**
 * defStyleAttr defaults to the cdl_pfbStyle theme attribute, and initialize falls back to the
 * Container style when the theme does not set it.
 */
class PersistentFooterButtons @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = AppResources.attr.cdl_pfbStyle
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

  private var firstButton: Button? = null
  private var secondButton: Button? = null

  private var firstButtonText: String? = null
  private var secondButtonText: String? = null

  init {
    initialize(context, attrs, defStyleAttr)
  }

  /**
   * Resolves the resource id through the context, so a button hidden for lacking XML text becomes
   * visible once this sets its text.
   */
  fun setFirstButtonText(string: Int) {
    val string = this.context.getString(string)
    this.setFirstButtonText(string)
  }

  fun setSecondButtonText(string: Int) {
    val string = this.context.getString(string)
    this.setSecondButtonText(string)
  }

  /**
   * Stores the text, shows it and makes the button visible; nothing is stored when the button
   * reference is null.
   */
  private fun setFirstButtonText(text: String) {
    if (firstButton != null) {
      this.firstButtonText = text
      this.firstButton!!.text = firstButtonText
      this.firstButton!!.visibility = VISIBLE
      this.invalidate()
    }
  }

  private fun setSecondButtonText(text: String) {
    if (secondButton != null) {
      this.secondButtonText = text
      this.secondButton!!.text = secondButtonText
      this.secondButton!!.visibility = VISIBLE
      this.invalidate()
    }
  }

  private fun refreshButtons() {
    // Example: an XML text of "" or no attribute at all makes hasFirstText false, so the first
    // button is set to GONE and keeps its layout text.
    if (hasFirstText()) {
      if (firstButton != null) {
        firstButton!!.text = firstButtonText
      }
    } else {
      if (firstButton != null) {
        firstButton!!.visibility = GONE
      }
    }

    if (hasSecondText()) {
      if (secondButton != null) {
        secondButton!!.text = secondButtonText
      }
    } else {
      if (secondButton != null) {
        secondButton!!.visibility = GONE
      }
    }

    if (firstButton != null) {
      firstButton!!.setOnClickListener(this)
    }

    if (secondButton != null) {
      secondButton!!.setOnClickListener(this)
    }
  }

  private fun initialize(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
    val theme = context.theme
    val cdl_pfbAttrs = theme.obtainStyledAttributes(
        attrs, AppResources.styleable.cdl_PersistentFooterButtons, defStyleAttr,
        AppResources.style.cdl_PersistentFooterButtons_Container
    )

    try {
      firstButtonText = cdl_pfbAttrs.getString(
          AppResources.styleable.cdl_PersistentFooterButtons_cdl_persistentFooterButtons_firstButtonText
      )
      secondButtonText = cdl_pfbAttrs.getString(
          AppResources.styleable.cdl_PersistentFooterButtons_cdl_persistentFooterButtons_secondButtonText
      )
    } finally {
      // Recycled in finally, so the typed array is returned even if a read throws.
      cdl_pfbAttrs.recycle()
    }

    // Inflating with this as the parent makes the layout's views children of this footer, so the
    // id lookups below search them.
    View.inflate(this.context, AppResources.layout.cdl_view_persistent_footer_buttons, this)

    firstButton = this.findViewById<View>(AppResources.id.btn_pfb_first) as Button
    secondButton = this.findViewById<View>(AppResources.id.btn_pfb_second) as Button

    refreshButtons()
  }

  private fun hasFirstText(): Boolean {
    // Null and empty text both count as missing.
    return firstButtonText != null && firstButtonText!!.length > 0
  }

  private fun hasSecondText(): Boolean {
    return secondButtonText != null && secondButtonText!!.length > 0
  }

  interface FooterButtonClickListener

  override fun onClick(v: View) {
  }

  /**
   * Changes only the enabled state; text and visibility stay as they are.
   */
  fun setFirstButtonEnabled(enabled: Boolean) {
    if (firstButton != null) {
      firstButton!!.isEnabled = enabled
    }
  }

  fun setPersistentFooterButtonClickListener(listener: FooterButtonClickListener) {

  }

  fun setSecondButtonEnabled(enabled: Boolean) {
    if (secondButton != null) {
      secondButton!!.isEnabled = enabled
    }
  }
}
