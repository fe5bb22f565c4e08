/*
 * Material card that inflates its own layout and fills its title, text, image and action button
 * from setters or XML attributes. The title, text, actionText, icon and image setters apply only
 * non-null values, so assigning null keeps the previous content on screen. icon and image share
 * one ImageView, so whichever is set last decides its scale type. addView sends every child except
 * the inflated root into the inner cardView.
 */
package com.solberia.apex.android.core

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import apex.binding.ApexCardBinding
import com.solberia.apex.R
import com.google.android.material.card.MaterialCardView

class ApexCardView(context: Context, attrs: AttributeSet) :
    MaterialCardView(context, attrs) {

    /**
     * Raw pixel values written straight into layout params, unscaled by screen density.
     */
    val IMAGE_HEIGHT = 110
    val ICON_HEIGHT = 64
    val ICON_MARGIN_HOR = 64
    val ICON_MARGIN_VER = 32

    val binding by lazy {
        val layoutInflater = LayoutInflater.from(context)
        ApexCardBinding.inflate(layoutInflater, this, true)
    }

    var icon: Int? = null
        set(value) {
            field = value
            value?.let {
                binding.image.setImageResource(value)
                binding.image.scaleType = ImageView.ScaleType.FIT_START
                // The cast assumes the ImageView's parent gives margin-capable params; any other
                // params type would throw here.
                binding.image.layoutParams = (binding.image.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    height = ICON_HEIGHT
                    setMargins(ICON_MARGIN_HOR, ICON_MARGIN_VER, ICON_MARGIN_HOR, ICON_MARGIN_VER)
                }
                binding.image.visibility = View.VISIBLE
            }
        }

    var image: Int? = null
        set(value) {
            field = value
            value?.let {
                binding.image.setImageResource(value)
                binding.image.scaleType = ImageView.ScaleType.CENTER_CROP
                // Height drops to IMAGE_HEIGHT only while content is visible; otherwise the image
                // keeps the height it already had.
                if (binding.content.visibility == View.VISIBLE) {
                    binding.image.layoutParams = binding.image.layoutParams.apply {
                        height = IMAGE_HEIGHT
                    }
                }
                binding.image.visibility = View.VISIBLE
            }
        }

    var title: String? = null
        set(value) {
            field = value
            value?.let {
                binding.title.text = value
                binding.title.contentDescription = value
            }
        }

    var text: String? = null
        set(value) {
            field = value
            value?.let {
                binding.text.text = value
                binding.text.contentDescription = value
            }
        }

    var actionText: String? = null
        set(value) {
            field = value
            value?.let {
                binding.actionButton.text = value
                binding.actionButton.contentDescription = value
            }
        }

    var action: OnClickListener? = null
        set(value) {
            field = value
            binding.actionButton.setOnClickListener(value)
        }

    init {
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.ApexCardView,
            0,
            0
        ).apply {
            // Either attribute may be absent, giving null, which the setters ignore.
            title = getString(R.styleable.ApexCardView_title)
            text = getString(R.styleable.ApexCardView_text)
            recycle()
        }
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams?) {
        // Inflating the binding attaches its root through this method, so the root, identified by
        // apex_card_view, goes to the card itself, while any other child, such as one declared in
        // XML, goes inside binding.cardView.
        if (child.id == R.id.apex_card_view) {
            super.addView(child, index, params)
        } else {
            binding.cardView.addView(child, index, params)
        }
    }
}
