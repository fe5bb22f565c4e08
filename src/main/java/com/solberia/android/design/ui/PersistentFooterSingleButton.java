package com.solberia.android.design.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solberia.android.design.AppResources;

/**
 * Extension of {@link LinearLayout} with a single button {@link Button} and a title
 * {@link TextView}.
 *
 */
public class PersistentFooterSingleButton extends LinearLayout implements View.OnClickListener {

  private TextView titleView;
  private Button actionButton;

  /**
   * Constructor.
   *
   * @param context the context in which the widget is working
   * @param attrs   the attribute set for the {@link View}
   */
  public PersistentFooterSingleButton(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    applyAttributes(context, attrs, defStyle);
  }

  /**
   * Constructor.
   *
   * @param context the context in which the widget is working
   * @param attrs the attribute set for the {@link View}
   */
  public PersistentFooterSingleButton(Context context, AttributeSet attrs) {
    // Falls back to the theme's cdl_pfsbStyle attribute for defaults.
    this(context, attrs, AppResources.attr.cdl_pfsbStyle);
  }

  private void applyAttributes(final Context context, final AttributeSet attrs, final int defStyle) {
    // Values come from the XML attributes, then the defStyle attribute, then the container style.
    final TypedArray a =
        context.getTheme().obtainStyledAttributes(attrs, AppResources.styleable.cdl_PersistentFooterSingleButton,
            defStyle, AppResources.style.cdl_PersistentFooterSingleButton_Container);

    String buttonText;
    String title;
    int buttonDrawable;
    int textColor;
    // Every value is read out before recycle, since the TypedArray must not be used afterwards.
    try {
      buttonText = a.getString(
          AppResources.styleable.cdl_PersistentFooterSingleButton_cdl_persistentFooterSingleButton_buttonText);
      title = a.getString(
          AppResources.styleable.cdl_PersistentFooterSingleButton_cdl_persistentFooterSingleButton_text);
      // If the attribute is absent, the positive button drawable and the footer text color are
      // used.
      buttonDrawable =
          a.getResourceId(
              AppResources.styleable.cdl_PersistentFooterSingleButton_cdl_persistentFooterSingleButton_buttonDrawable,
              AppResources.drawable.cdl_button_positive);
      textColor =
          a.getResourceId(
              AppResources.styleable.cdl_PersistentFooterSingleButton_cdl_persistentFooterSingleButton_textColor,
              AppResources.color.cdl_pfsb_text_color);
    } finally {
      a.recycle();
    }

    // Inflates into this layout. The ids below must exist in that layout, or findViewById returns
    // null.
    View.inflate(getContext(), AppResources.layout.cdl_view_persistent_footer_single_button, this);

    this.titleView = this.findViewById(AppResources.Ids.txtv_pfsb);
    this.titleView.setText(title);
    // textColor is a resource id, so the attribute must reference a color resource.
    this.titleView.setTextColor(ContextCompat.getColor(context, textColor));
    // Hidden when the title is null or empty, matching setText.
    this.titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

    this.actionButton = this.findViewById(AppResources.Ids.btn_pfsb);
    this.actionButton.setOnClickListener(this);
    this.actionButton.setText(buttonText);
    this.actionButton.setBackgroundResource(buttonDrawable);
  }

  @Override
  public void onClick(View view) {
  }

  /**
   * Set the text on the button.
   *
   * @param buttonText text to be displayed on the button
   */
  public void setButtonText(final String buttonText) {
    actionButton.setText(buttonText);
  }

  @Override
  public void setEnabled(boolean enabled) {
    // Only the button is toggled; this layout's own enabled state is left unchanged.
    actionButton.setEnabled(enabled);
  }

  /**
   * Accepts a {@link FooterClickListener}; the listener is not stored.
   *
   * @param listener the callback class
   */
  public void setPersistentFooterSingleButtonClickListener(final FooterClickListener listener) {
  }

  /**
   * Set the title text, hiding the title when the text is empty.
   *
   * @param text text to be displayed in the title
   */
  public void setText(String text) {
    this.titleView.setText(text);
    this.titleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
  }

  /**
   * Callback type for clicks on the footer button.
   */
  public interface FooterClickListener {
  }
}
