package com.solberia.apex.android.core

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import binding.ButtonBinding
import font.FontLoader
import com.solberia.apex.R
import com.google.android.material.button.MaterialButton

/**
 * The [ApexButtonView] class provides a view of a button in a custom design.
 *
 * This class supports a main [action]
 *
 * It also supports a [descriptiveIcon] configurable icon to provide extra details about the button, although
 * this property will be overridden by the [behavioralIcon] property, when the latter is set.
 *
 * If there is a need to provide a configurable icon to change the behavior of a button, ex.: to open an ethernal
 * link, or copying the text, this behavior is supported by the [behavioralIcon] property, and it overrides
 * the [descriptiveIcon]. It is possible to set [behavioralIcon] to be null, and therefore to set it
 * the [descriptiveIcon], in case this is required to toggle among different icons.
 *
 * It also allows setting the [ButtonVariant] and the [ButtonSize] for it to configure design details.
 *
 */
class ApexButtonView(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs) {

    /**
     * Inflated and attached to this layout on first access, so the first setter call that touches
     * binding creates the views.
     */
    val binding by lazy {
        val layoutInflater = LayoutInflater.from(context)
        ButtonBinding.inflate(layoutInflater, this, true)
    }

    /**
     * These start as the PRIMARY lists but reach the button only through the variant setter, which
     * init runs once.
     */
    var backgroundColorStateList: ColorStateList = resources.getColorStateList(
        R.color.apex_button_primary_background_state_list,
        context.theme
    )
    var strokeColorStateList: ColorStateList =
        resources.getColorStateList(
            R.color.apex_button_primary_stroke_state_list,
            context.theme
        )
    var textColorStateList: ColorStateList =
        resources.getColorStateList(
            R.color.apex_button_primary_font_state_list,
            context.theme
        )

    /**
     * [disabled] is a boolean property to determine if the button is enabled or not. When disabled
     * it will consume the [disabledAction] as the action, and when enabled, it will go back to the
     * [action].
     */
    var disabled: Boolean = false
        set(value) {
            field = value
            // With a disabledAction, the listener follows the disabled flag. Without one, action
            // stays attached even while disabled.
            if (disabledAction != null) {
                binding.button.setOnClickListener(if (value) disabledAction else action)
            } else {
                binding.button.setOnClickListener(action)
            }
            // Activated and enabled mirror the flag so the color state lists track it.
            binding.button.isActivated = !value
            // While disabled, the button stays clickable only if a disabledAction exists.
            binding.button.isClickable = !value || disabledAction != null
            binding.button.isEnabled = !value
        }

    /**
     * [action] is a configurable property where it is possible to set the action to be
     * triggered with it it's pressed.
     */
    var action: OnClickListener? = null
        set(value) {
            field = value
            // While disabled, only the field is stored. The disabled setter attaches it once the
            // button is enabled again.
            if (!disabled) {
                binding.button.setOnClickListener(value)
            }
        }

    /**
     * [disabledAction] is a configurable property where it is possible to set the action to be
     * triggered when the button is [disabled].
     */
    var disabledAction: OnClickListener? = null
        set(value) {
            field = value
            // Takes effect immediately only while disabled. Otherwise the disabled setter picks it
            // up when the flag turns true.
            if (disabled) {
                binding.button.setOnClickListener(value)
            }
        }

    /**
     * [descriptiveIcon] is a configurable property where it is possible to set an icon drawable
     * to be displayed inside the button.
     *
     * This property should it be used as a descriptive icon, otherwise it might create unwanted confusion with the user.
     * This whole behavior is ignored, cause the [behavioralIcon] has higher priority to
     * show an icon, which is intended to define a new behavior to the button.
     *
     * There is a setter configured to dispatch a UI update when, internally, the [behavioralIcon] is changed.
     */
    var descriptiveIcon: Drawable? = null
        set(value) {
            field = value
            // The behavioralIcon takes priority; this icon is only shown when none is set.
            if (behavioralIcon == null) {
                // Descriptive icons sit at the start; behavioral ones sit at the end.
                binding.button.iconGravity = MaterialButton.ICON_GRAVITY_START
                binding.button.icon = value
            }
        }

    /**
     * [behavioralIcon] is a configurable property where it is possible to set an icon drawable
     * to be displayed inside the button.
     *
     * This property should it be used to change the default behavior (where there will be an icon)
     * of the button.
     *
     * Ex.: When pressing, it will take the user to another page, download some doc, etc.
     *
     */
    var behavioralIcon: Drawable? = null
        set(value) {
            field = value
            // Always replaces the shown icon, even with null. The null case then restores
            // descriptiveIcon below.
            binding.button.iconGravity = MaterialButton.ICON_GRAVITY_END
            binding.button.icon = value

            // When the behavioralIcon is not being used, we change the descriptiveIcon priority.
            if (behavioralIcon == null) {
                // Self-assignment reruns the descriptiveIcon setter so it is redrawn at start
                // gravity.
                descriptiveIcon = descriptiveIcon
            }
        }

    /**
     * [text] is a configurable property where it is possible to set a text, which will be displayed
     * in the button.
     */
    var text: String = "Button"
        set(value) {
            field = value
            binding.button.text = value
            // The label doubles as the accessibility description.
            binding.button.contentDescription = value
        }

    /**
     * [buttonTypeVariant] is a configurable enum class where it is possible to set a [ButtonVariant], which will be displayed
     * in the button dictating the style of it.
     * This field is deprecated and us: [variant].
     */
    @Deprecated("Deprecated in future for more to be added from the enum class")
    var buttonTypeVariant: ButtonVariant = ButtonVariant.PRIMARY
        set(value) {
            field = value
            // Forwards to variant so the styling is applied; both fields end up holding the same
            // value.
            variant = value
        }

    /**
     * [variant] is a configurable enum class where it is possible to set a [ButtonVariant], which will be displayed
     * in the button dictating the style of it.
     */
    var variant: ButtonVariant = ButtonVariant.PRIMARY
        set(value) {
            field = value
            // Each listed variant reloads all three lists against the current theme. Any other
            // value keeps the lists already loaded.
            when (value) {
                ButtonVariant.PRIMARY -> {
                    backgroundColorStateList =
                        resources.getColorStateList(
                            R.color.apex_button_primary_background_state_list,
                            context.theme,
                        )
                    strokeColorStateList =
                        resources.getColorStateList(
                            R.color.apex_button_primary_stroke_state_list,
                            context.theme,
                        )
                    textColorStateList =
                        resources.getColorStateList(
                            R.color.apex_button_primary_font_state_list,
                            context.theme,
                        )
                }

                ButtonVariant.ALT_PRIMARY -> {
                    backgroundColorStateList =
                        resources.getColorStateList(
                            R.color.apex_button_alt_primary_background_state_list,
                            context.theme,
                        )
                    strokeColorStateList =
                        resources.getColorStateList(
                            R.color.apex_button_alt_primary_stroke_state_list,
                            context.theme,
                        )
                    textColorStateList =
                        resources.getColorStateList(
                            R.color.apex_button_alt_primary_font_state_list,
                            context.theme,
                        )
                }

                ButtonVariant.SECONDARY -> {
                    backgroundColorStateList =
                        resources.getColorStateList(
                            R.color.apex_button_secondary_background_state_list,
                            context.theme,
                        )
                    strokeColorStateList =
                        resources.getColorStateList(
                            R.color.apex_button_secondary_stroke_state_list,
                            context.theme,
                        )
                    textColorStateList =
                        resources.getColorStateList(
                            R.color.apex_button_secondary_font_state_list,
                            context.theme,
                        )
                }

                ButtonVariant.TERTIARY -> {
                    backgroundColorStateList =
                        resources.getColorStateList(
                            R.color.apex_button_tertiary_background_state_list,
                            context.theme,
                        )
                    strokeColorStateList =
                        resources.getColorStateList(
                            R.color.apex_button_tertiary_stroke_state_list,
                            context.theme,
                        )
                    textColorStateList =
                        resources.getColorStateList(
                            R.color.apex_button_tertiary_font_state_list,
                            context.theme,
                        )
                }

                ButtonVariant.WARNING -> {
                    backgroundColorStateList =
                        resources.getColorStateList(
                            R.color.apex_button_warning_background_state_list,
                            context.theme,
                        )
                    strokeColorStateList =
                        resources.getColorStateList(
                            R.color.apex_button_warning_stroke_state_list,
                            context.theme,
                        )
                    textColorStateList =
                        resources.getColorStateList(
                            R.color.apex_button_warning_font_state_list,
                            context.theme,
                        )
                }

                else -> {}
            }
            // The icon tint reuses the text colors, so icon and label always match.
            binding.button.backgroundTintList = backgroundColorStateList
            binding.button.strokeColor = strokeColorStateList
            binding.button.setTextColor(textColorStateList)
            binding.button.iconTint = textColorStateList
        }

    /**
     * [buttonSize] is a configurable enum class where it is possible to set a [ButtonSize], which will be displayed
     * in the button dictating the size of it.
     * This field is deprecated and use: [size].
     */
    @Deprecated("Deprecated in future for more to be added from the enum class")
    var buttonSize: ButtonSize = ButtonSize.SMALL
        set(value) {
            field = value
            // Forwards to size so the layout params are applied.
            size = value
        }

    /**
     * [size] is a configurable enum class where it is possible to set a [ButtonSize], which will be displayed
     * in the button dictating the size of it.
     */
    var size: ButtonSize = ButtonSize.SMALL
        set(value) {
            field = value
            // SMALL wraps its content, and LARGE fills the parent's width. Any other value leaves
            // the layout params unchanged.
            when (value) {
                ButtonSize.SMALL -> {
                    binding.button.layoutParams =
                        LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }

                ButtonSize.LARGE -> {
                    binding.button.layoutParams =
                        LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }

                else -> {}
            }
        }

    init {
        // Runs the disabled setter so the initial listener and the enabled, activated and
        // clickable flags reach the button.
        disabled = false
        binding.button.typeface = FontLoader.load(context, R.font.fidelity_sans_regular)
        // Reads the XML attributes. A missing text attribute falls back to "Button".
        val attrsArray =
            context.theme.obtainStyledAttributes(
                attrs, R.styleable.ApexButtonView,
                0, 0
            )

        text = attrsArray.getString(R.styleable.ApexButtonView_text) ?: "Button"
        attrsArray.recycle()
        // Assigning runs the setter. The declared default alone never sets layout params.
        size = ButtonSize.SMALL
        variant = ButtonVariant.PRIMARY
    }
}
