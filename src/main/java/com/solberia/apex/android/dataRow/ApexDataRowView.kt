/*
 * A LinearLayout that inflates its row layout into itself and exposes every visible part through
 * properties whose setters store the value and then update the child views at once. The
 * constructor reads XML attributes and pushes them through those same setters, so the order of
 * assignments there decides the final state. The detail column's visibility is driven by rowType,
 * which the detailText, subdetailText and trailingIcon setters choose from the values set so far.
 * alertIcon takes precedence over leadingIcon, and applyTextAppearance switches the typography and
 * colours depending on whether a subtitle or subdetail is present.
 */
package com.solberia.apex.android.dataRow

import compat.FontLoader

import notice.DisplayMode
import notice.Severity

import apex.binding.ApexDataRowBinding

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.solberia.apex.AppResources

/**
 * Displays data with text.
 */
open class ApexDataRowView(context: Context, attrs: AttributeSet?)
    : LinearLayout(context, attrs) {

    /**
     * Inflation with attachToRoot true adds the row's views to this layout. It happens on the
     * first binding access, which is the titleBold assignment in init. Property initializers such
     * as detailRightAligned = true only write the backing field without running the setter, so the
     * views keep their layout values until a setter is called.
     */
    private val bindingLazy = lazy {
        ApexDataRowBinding.inflate(LayoutInflater.from(context), this, true)
    }

    val binding: ApexDataRowBinding
        get() {
            return bindingLazy.value
        }

    /**
     * Sets an action to execute on click. Will set the module to be clickable
     */
    var action: View.OnClickListener? = null
        set(value) {
            field = value
            // Passing a non-null listener to setOnClickListener also marks the root clickable.
            binding.rootLayout.setOnClickListener(value)
        }

    /**
     * Shows an alert icon to the left of the data row
     */
    var alertIcon: Severity? = null
        @SuppressLint("ResourceType")
        set(value) {
            // Each known severity replaces the shown icon and tint, but the stored leadingIcon is
            // kept. Setting alertIcon back to null restores it through the else branch.
            when (value) {
                Severity.ERROR -> {
                    setDataRowLeadingIcon(FontLoader.getDrawable(resources, AppResources.drawable.apex_error_icon, context.theme))
                    setLeadingIconColorTint(FontLoader.getColor(resources, AppResources.color.apx_text_color_error, context.theme))
                }
                Severity.WARNING -> {
                    setDataRowLeadingIcon(FontLoader.getDrawable(resources, AppResources.drawable.apex_warning_icon, context.theme))
                    setLeadingIconColorTint(FontLoader.getColor(resources, AppResources.color.apx_colors_warning, context.theme))
                }
                Severity.INFO -> {
                    setDataRowLeadingIcon(FontLoader.getDrawable(resources, AppResources.drawable.apex_info_icon, context.theme))
                    setLeadingIconColorTint(FontLoader.getColor(resources, AppResources.color.apx_colors_secondary, context.theme))
                }
                Severity.SUCCESS -> {
                    setDataRowLeadingIcon(FontLoader.getDrawable(resources, AppResources.drawable.apex_circled_check, context.theme))
                    setLeadingIconColorTint(FontLoader.getColor(resources, AppResources.color.apx_colors_primary, context.theme))
                }
                else -> {
                    // The field must be null before leadingIcon is reassigned, because the
                    // leadingIcon setter only draws when alertIcon is null. For example, after
                    // ERROR then null, the stored drawable comes back with the theme's text-input
                    // colour.
                    field = value
                    // The self-assignment re-runs the leadingIcon setter with the stored drawable.
                    leadingIcon = leadingIcon
                }
            }
            // For the four severities this is the only write to the field. It runs after the views
            // have been updated.
            field = value
        }

    /**
     * An alternative name providing icon accessibility description.
     */
    @Deprecated("Use leadingIconDescription")
    @Suppress("UNUSED")
    var titleIconAccessibilityDescription: String? = null
        set(value) {
            field = value

            // Forwards to the current property so both names keep the same accessibility text.
            leadingIconDescription = value
        }

    /**
     * An alternative name for the leading icon.
     */
    @Deprecated("Use leadingIcon")
    @get:Suppress("UNUSED")
    @setparam:Suppress("UNUSED")
    var titleIcon: Drawable? = null
        set(value) {
            // Forwards to leadingIcon, which applies the alert-icon check.
            leadingIcon = value
            field = value
        }

    /**
     * Provides optional icon accessibility description.
     */
    @Deprecated("Use trailingIconDescription")
    @Suppress("UNUSED")
    var detailIconAccessibilityDescription: String? = null
        set(value) {
            field = value
            trailingIconDescription = value
        }

    /**
     * Provides an optional icon to right-align in the detail column of the data row container
     */
    @Deprecated("Use trailingIcon")
    @get:Suppress("UNUSED")
    @setparam:Suppress("UNUSED")
    var detailIcon: Drawable? = null
        set(value) {
            field = value
            trailingIcon = value
        }

    /**
     * Provides an optional description for the leading icon's accessibility description.
     */
    var leadingIconDescription: String? = null
        set(value) {
            field = value
            // Screen readers announce the leading icon with this text; null leaves it without a
            // description.
            binding.titleIcon.contentDescription = value
        }

    /**
     * Provides an optional description for the trailing icon's accessibility description.
     */
    var trailingIconDescription: String? = null
        set(value) {
            field = value
            binding.detailIcon.contentDescription = value
        }

    /**
     * Optional leading icon
     */
    var leadingIcon: Drawable? = null
        set(value) {
            field = value

            // While an alert icon is shown, the new drawable is only stored. It appears once
            // alertIcon is cleared.
            if (alertIcon == null) {
                val typedValue = TypedValue()
                context.theme.resolveAttribute(AppResources.attr.apex_text_input_text_color, typedValue, true)

                // The tint comes from the theme attribute. resolveRefs is true, so data holds the
                // final colour value.
                setLeadingIconColorTint(typedValue.data)
                setDataRowLeadingIcon(value)
            }
        }

    /**
     * Optional icon to right-align in the detail column of the data row container
     */
    var trailingIcon: Drawable? = null
        set(value) {
            field = value
            // A null value only clears the field. The image view keeps its previous drawable and
            // rowType is not changed.
            value?.let {
                binding.detailIcon.setImageDrawable(it)

                // With no detail texts the column shows only the icon (ICON), otherwise text and
                // icon (ALL).
                if (detailText.isNullOrEmpty() && subdetailText.isNullOrEmpty()) {
                    rowType = DisplayMode.ICON
                } else {
                    rowType = DisplayMode.ALL
                }
            }
        }

    /**
     * Whether or not the detail column is right aligned in the data row container
     */
    var detailRightAligned: Boolean = true
        set(value) {
            field = value
            // All three views of the detail column share one alignment so their edges line up.
            if (value) {
                binding.detailText.gravity = Gravity.RIGHT
                binding.subdetailText.gravity = Gravity.RIGHT
                binding.detailIconView.gravity = Gravity.RIGHT
            } else {
                binding.detailText.gravity = Gravity.LEFT
                binding.subdetailText.gravity = Gravity.LEFT
                binding.detailIconView.gravity = Gravity.LEFT
            }
        }

    /**
     * Whether or not to truncate the title
     */
    var truncateTitle: Boolean = false
        set(value) {
            field = value
            // A single line ending in an ellipsis when enabled. Int.MAX_VALUE lifts the line limit
            // again.
            if (value) {
                binding.titleText.ellipsize = TextUtils.TruncateAt.END
                binding.titleText.maxLines = 1
            } else {
                binding.titleText.ellipsize = null
                binding.titleText.maxLines = Int.MAX_VALUE
            }
        }

    /**
     * Whether or not to truncate the subtitle
     */
    var truncateSubtitle: Boolean = false
        set(value) {
            field = value
            if (value) {
                binding.subtitleText.ellipsize = TextUtils.TruncateAt.END
                binding.subtitleText.maxLines = 1
            } else {
                binding.subtitleText.ellipsize = null
                binding.subtitleText.maxLines = Int.MAX_VALUE
            }
        }

    /**
     * Content field in the detail column of the data row
     */
    var detailText: String? = null
        set(value) {
            field = value
            binding.detailText.text = field

            // When both detail texts are empty, only this view is hidden and rowType keeps its
            // last value. Otherwise rowType is ALL or DETAIL depending on whether a trailing icon
            // exists.
            if (value.isNullOrEmpty() && subdetailText.isNullOrEmpty()) {
                binding.detailText.visibility = View.GONE
            } else {
                if (trailingIcon != null) {
                    rowType = DisplayMode.ALL
                } else {
                    rowType = DisplayMode.DETAIL
                }
            }
        }

    /**
     * Content field in the detail column of the data row
     */
    var subdetailText: String? = null
        set(value) {
            field = value
            binding.subdetailText.text = field

            // Mirrors the detailText setter but checks the other text. Either text alone keeps the
            // detail column in text mode.
            if (value.isNullOrEmpty() && detailText.isNullOrEmpty()) {
                binding.subdetailText.visibility = View.GONE
            } else {
                if (trailingIcon != null) {
                    rowType = DisplayMode.ALL
                } else {
                    rowType = DisplayMode.DETAIL
                }
            }

            // This runs after rowType so its hiding wins. In init, detailText "5" sets DETAIL,
            // which makes both text views visible. subdetailText null keeps DETAIL, then this call
            // hides subdetailText and applies the regular style.
            applyTextAppearance()
        }

    /**
     * Title of the data row
     */
    var title: String = ""
        set(value) {
            field = value
            binding.titleText.text = field
        }

    /**
     * Secondary text in the title column of the data row container.
     */
    var subtitle: String? = null
        set(value) {
            field = value

            // This is called before the visibility change below, so a non-empty subtitle ends
            // visible. The else branch of applyTextAppearance never touches subtitleText.
            applyTextAppearance()

            if (!value.isNullOrEmpty()) {
                binding.subtitleText.visibility = View.VISIBLE
                binding.subtitleText.text = value
            } else {
                binding.subtitleText.visibility = View.GONE
            }
        }

    /**
     * Sets the data row display type as either detail icon only, or detail text only, or both.
     */
    @Deprecated("Use rowType")
    var tableRowType: DisplayMode? = null
        set(value) {
            field = value

            rowType = value
        }

    /**
     * Controls which views of the detail column are visible.
     */
    var rowType: DisplayMode? = null
        set(value) {
            // Only ALL re-applies the text appearance, so the hiding there can undo its VISIBLE on
            // subdetailText. A null value changes nothing.
            field = value
            when (value) {
                DisplayMode.ALL -> {
                    binding.detailText.visibility = View.VISIBLE
                    binding.subdetailText.visibility = View.VISIBLE

                    // Under ALL the icon view is shown only if a trailing icon has been stored.
                    if (trailingIcon != null) {
                        binding.detailIconView.visibility = View.VISIBLE
                    } else {
                        binding.detailIconView.visibility = View.GONE
                    }

                    applyTextAppearance()
                }

                DisplayMode.DETAIL -> {
                    binding.detailText.visibility = View.VISIBLE
                    binding.subdetailText.visibility = View.VISIBLE
                    binding.detailIconView.visibility = View.GONE
                }

                DisplayMode.ICON -> {
                    binding.detailText.visibility = View.GONE
                    binding.subdetailText.visibility = View.GONE
                    binding.detailIconView.visibility = View.VISIBLE
                }

                DisplayMode.NONE -> {
                    binding.detailText.visibility = View.GONE
                    binding.subdetailText.visibility = View.GONE
                    binding.detailIconView.visibility = View.GONE
                }

                else -> {}
            }
        }

    /**
     * Whether the title is bold
     */
    var titleBold = true
        set(value) {
            field = value

            // applyTextAppearance also sets the title's appearance, so this choice lasts only
            // until the next subtitle, subdetailText or ALL update.
            binding.titleText.setTextAppearance(if (value)
                AppResources.style.HeliosTypographyHeadlineL3
            else
                AppResources.style.HeliosTypographyHeadlineL3Regular)
        }

    init {
        // The initializer did not run the setter, so the style is applied here. This is also the
        // first binding access, which inflates the views.
        titleBold = true

        // No default style attribute or style resource is given, so values come only from the XML
        // attributes and the theme.
        val array = context.theme.obtainStyledAttributes(
                attrs,
                AppResources.styleable.ApexDataRowView,
                0, 0)

        // The title is read first and the subtitle before the detail texts. Each later setter's
        // checks see the values already set.
        title = array.getString(AppResources.styleable.ApexDataRowView_title) ?: ""
        truncateTitle = array.getBoolean(AppResources.styleable.ApexDataRowView_truncateTitle, false)
        subtitle = array.getString(AppResources.styleable.ApexDataRowView_subtitle)
        truncateSubtitle = array.getBoolean(AppResources.styleable.ApexDataRowView_truncateSubtitle, false)

        detailText = array.getString(AppResources.styleable.ApexDataRowView_detailText)

        subdetailText = array.getString(AppResources.styleable.ApexDataRowView_subdetailText)

        // alertIcon is still null during construction, so the XML icon is always drawn.
        leadingIcon = array.getDrawable(AppResources.styleable.ApexDataRowView_titleIcon)
        leadingIconDescription = array.getString(AppResources.styleable.ApexDataRowView_titleIconAccessibilityDescription)

        // The trailing icon is applied after both detail texts, so its ICON or ALL choice accounts
        // for them.
        trailingIcon = array.getDrawable(AppResources.styleable.ApexDataRowView_detailIcon)
        trailingIconDescription = array.getString(AppResources.styleable.ApexDataRowView_detailIconAccessibilityDescription)
        // Every attribute read must happen before recycle, since the array is returned for reuse.
        array.recycle()
    }

    private fun applyTextAppearance() {
        val typedValue = TypedValue()
        // With neither a subtitle nor a subdetail, the row uses the regular style and the
        // secondary colour and hides both secondary views. Otherwise it uses the headline style
        // and the text-input colour. setTextColor comes after setTextAppearance, so the theme
        // colour overrides any colour the style sets.
        if (subtitle.isNullOrEmpty() && subdetailText.isNullOrEmpty()) {
            context.theme.resolveAttribute(AppResources.attr.apex_text_secondary_color, typedValue, true)
            binding.detailText.setTextAppearance(AppResources.style.HeliosTypographyHeadlineL3Regular)
            binding.detailText.setTextColor(typedValue.data)
            binding.subtitleText.visibility = View.GONE
            binding.subdetailText.visibility = View.GONE
            binding.titleText.setTextAppearance(AppResources.style.HeliosTypographyHeadlineL3Regular)
        } else {
            context.theme.resolveAttribute(AppResources.attr.apex_text_input_text_color, typedValue, true)
            binding.detailText.setTextAppearance(AppResources.style.HeliosTypographyHeadlineL3)
            binding.detailText.setTextColor(typedValue.data)
            binding.titleText.setTextAppearance(AppResources.style.HeliosTypographyHeadlineL3)
        }
    }

    private fun setDataRowLeadingIcon (icon: Drawable?) {
        // The container and the icon share one visibility, so a null icon removes the whole
        // leading area.
        val visibilityState = if (icon == null) View.GONE else View.VISIBLE

        binding.controlsContainer.visibility = visibilityState
        binding.titleIcon.visibility = visibilityState
        binding.titleIcon.setImageDrawable(icon)
    }

    private fun setLeadingIconColorTint(tint: Int) {
        // The state list holds only the enabled state, with the given tint.
        binding.titleIcon.imageTintList = ColorStateList(arrayOf(intArrayOf(android.R.attr.state_enabled)), intArrayOf(tint))
    }
}
