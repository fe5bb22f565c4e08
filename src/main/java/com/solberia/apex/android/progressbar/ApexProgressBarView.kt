/*
 * A LinearLayout that inflates a progress bar layout into itself and styles it. Init sets the
 * default track and progress drawables, turns off clicks, then reads the styleable variant
 * attribute. The variant setter chooses the progress tint. The public setters write straight to
 * the bar, so a later call overrides what init or the variant applied.
 */
package com.solberia.apex.android.progressbar

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.solberia.apex.R
import apex.binding.ProgressBarBinding
import resources.DrawableLoader
import variant.Emphasis

class ApexProgressBarView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    /**
     * Inflation attaches the layout to this view, so the first access (in init) adds it as a
     * child.
     */
    val binding: ProgressBarBinding by lazy {
        ProgressBarBinding.inflate(LayoutInflater.from(context), this, true)
    }

    var variant: Emphasis = Emphasis.primary
        set(value) {
            field = value
            val defaultColorTint =
                DrawableLoader.getColorStateList(context, R.color.apx_colors_primary)
            // Any value other than secondary, primary included, gets the primary tint.
            val colorTint = when (value) {
                Emphasis.secondary -> DrawableLoader.getColorStateList(
                    context,
                    R.color.apx_colors_secondary
                )
                else -> defaultColorTint
            }
            binding.progressBar.progressTintList = colorTint
        }

    init {
        val defaultBackground = DrawableLoader.getDrawable(
            context,
            R.drawable.apex_progress_bar_background
        )
        val defaultColorBackground =
            DrawableLoader.getDrawable(
                context,
                R.drawable.apex_curved_progress_bar
            )
        binding.progressBar.background = defaultBackground
        binding.progressBar.progressDrawable = defaultColorBackground
        binding.progressBar.isClickable = false
        val custom =
            context.theme.obtainStyledAttributes(
                attrs, R.styleable.ApexProgressBarView, 0, 0
            )
        // This is null when the attribute is absent, which matches no variant.
        val variant = custom.getString(R.styleable.ApexProgressBarView_variant)
        custom.recycle()
        // The setter runs only for exactly "secondary". Otherwise no tint is set at startup and
        // the progress drawable's own colors show.
        if (variant == "secondary")
            this.variant = Emphasis.secondary
    }

    fun setProgress(value: Int) {
        binding.progressBar.progress = value
    }

    fun setProgressBarBackground(drawable: Drawable) {
        binding.progressBar.background = drawable
    }

    /**
     * valueOf applies one ARGB color to every state.
     */
    fun setProgressColor(value: Int) {
        binding.progressBar.progressTintList = ColorStateList.valueOf(value)
    }

    fun setProgressColorBackground(drawable: Drawable) {
        binding.progressBar.progressDrawable = drawable
    }
}
