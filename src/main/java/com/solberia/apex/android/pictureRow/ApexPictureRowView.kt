/*
 * Shows a picture beside a title and optional subtitle, with an optional trailing icon, by
 * combining a base data row with a left and a right picture view from an inflated binding. Each
 * property setter pushes its value straight into the binding. The setters for the picture, scale,
 * position and alignment also call updatePictureLayout, which sizes both picture views, shows the
 * one for the chosen side and sets the vertical gravity. Init reads the XML attributes through
 * those setters, resets the base row's mode and padding, and forwards clicks on the whole row to
 * onClickedRowListener.
 */
package com.solberia.apex.android.pictureRow

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import apex.binding.PictureRowBinding
import com.solberia.apex.R
import com.solberia.apex.android.core.ApexView
import notice.DisplayMode

/**
 * An Apex row component for android that shows a picture next to a title and subtitle
 */

class ApexPictureRowView(context: Context, attrs: AttributeSet?) : ApexView<String>(context, attrs), View.OnClickListener {
    /**
     * Pixel sizes are read once at construction, as width and height pairs per scale, for
     * updatePictureLayout to choose from.
     */
    private val extraSmallImageWidth = context.theme.resources.getDimensionPixelSize(R.dimen.apx_picture_row_extraSmall_image_width)
    private val extraSmallImageHeight = context.theme.resources.getDimensionPixelSize(R.dimen.apx_picture_row_extraSmall_image_height)
    private val smallImageWidth = context.theme.resources.getDimensionPixelSize(R.dimen.apx_picture_row_small_image_width)
    private val smallImageHeight = context.theme.resources.getDimensionPixelSize(R.dimen.apx_picture_row_small_image_height)
    private val mediumImageWidth = context.theme.resources.getDimensionPixelSize(R.dimen.apx_picture_row_medium_image_width)
    private val mediumImageHeight = context.theme.resources.getDimensionPixelSize(R.dimen.apx_picture_row_medium_image_height)
    private val largeImageWidth = context.theme.resources.getDimensionPixelSize(R.dimen.apx_picture_row_large_image_width)
    private val largeImageHeight = context.theme.resources.getDimensionPixelSize(R.dimen.apx_picture_row_large_image_height)

    var title: String = ""
        set(value) {
            field = value
            binding.baseDataRow.setTitle(value)
        }
    var truncateTitle: Boolean = false
        set(value) {
            field = value
            binding.baseDataRow.setTruncateTitle(value)
        }

    var subtitle: String? = null
        set(value) {
            field = value
            // The base row always gets a string, so a null subtitle is passed as an empty one.
            binding.baseDataRow.setSubtitle(value ?: "")
        }

    var truncateSubtitle: Boolean = false
        set(value) {
            field = value
            binding.baseDataRow.setTruncateSubtitle(value)
        }

    var pictureInRow: Drawable? = null
        set(value) {
            field = value
            // The drawable goes into both picture views so that switching picturePosition only
            // needs a visibility change.
            binding.leftPicture.setImageDrawable(value)
            binding.rightPicture.setImageDrawable(value)
            updatePictureLayout()
        }
    var pictureAccessibilityDescription: String? = null
        set(value) {
            field = value
            binding.leftPicture.contentDescription = value
            binding.rightPicture.contentDescription = value
        }
    /**
     * Null is accepted and is sized like MEDIUM in updatePictureLayout.
     */
    var pictureScale: PictureScale? = PictureScale.SMALL
        set(value) {
            field = value
            updatePictureLayout()
        }
    var picturePosition: PicturePosition? = PicturePosition.LEFT
        set(value) {
            field = value
            updatePictureLayout()
        }

    /**
     * Init never reads this from XML, so it stays CENTER unless code sets it.
     */
    var verticalPictureAlignment: VerticalAlignment? = VerticalAlignment.CENTER
        set(value) {
            field = value
            updatePictureLayout()
        }
    var enableSubtitle: Boolean = false
        set(value) {
            field = value
            // Turning this off clears the base row's subtitle but keeps the stored subtitle field,
            // and turning it on does not push that value back. Because init sets subtitle before
            // this, an XML subtitle stays shown only when enableSubtitle is true.
            if (!value) {
                binding.baseDataRow.setSubtitle(null)
            }
        }

    var enableTrailingIcon: Boolean = false
        set(value) {
            field = value;
            if (value) {
                binding.trailingIcon.visibility = View.VISIBLE
            } else {
                binding.trailingIcon.visibility = View.GONE
            }
        }
    var onClickedRowListener: OnClickListener? = null

    /**
     * Inflates the layout into this view on first access. It must be declared above init, because
     * Kotlin runs initializers in source order and the setters called in init use binding.
     */
    private val bindingLazy = lazy { PictureRowBinding.inflate(LayoutInflater.from(context), this, true) }

    val binding: PictureRowBinding by bindingLazy

    private var readOnlyValue: Boolean = false
    @Deprecated("This will be replaced with non-mutable readonly property")
    override var readOnly: Boolean
        get() = readOnlyValue
        set(value) {
            // The deprecated flag keeps readonly in step, so both getters return the same value
            // after this setter.
            readOnlyValue = value
            readonly = value
        }

    private var readonlyFlag: Boolean = false
    override var readonly: Boolean
        get() = readonlyFlag
        set(value) {
            readonlyFlag = value
        }

    init {
        val typedArray =
            context.theme.obtainStyledAttributes(attrs, R.styleable.ApexPictureRowView, 0, 0)
        // A missing title attribute becomes an empty string, which avoids a null title.
        title =
            typedArray.getString(R.styleable.ApexPictureRowView_title) ?: ""
        truncateTitle =
            typedArray.getBoolean(R.styleable.ApexPictureRowView_truncateTitle, false)
        subtitle = typedArray.getString(R.styleable.ApexPictureRowView_subtitle)
        truncateSubtitle =
            typedArray.getBoolean(R.styleable.ApexPictureRowView_truncateSubtitle, false)
        enableSubtitle =
            typedArray.getBoolean(R.styleable.ApexPictureRowView_enableSubtitle, false)
        enableTrailingIcon =
            typedArray.getBoolean(R.styleable.ApexPictureRowView_enableTrailingIcon, false)
        // The integer attribute is used as an ordinal. The default 1 gives SMALL, and a value
        // outside 0..3 throws an index error.
        pictureScale =
            PictureScale.values()[typedArray.getInt(R.styleable.ApexPictureRowView_pictureScale, 1)]
        // The default 0 gives LEFT. Any value other than 0 or 1 throws.
        picturePosition =
            PicturePosition.values()[typedArray.getInt(R.styleable.ApexPictureRowView_picturePosition, 0)]
        pictureInRow =
            typedArray.getDrawable(R.styleable.ApexPictureRowView_pictureInRow)
        pictureAccessibilityDescription =
            typedArray.getString(R.styleable.ApexPictureRowView_pictureAccessibilityDescription)
        // Must come after the last read, since the typed array cannot be used once recycled.
        typedArray.recycle()
        // Set the DisplayMode of the base row programmatically
        binding.baseDataRow.tableRowType = DisplayMode.NONE
        // Clears the base row container's padding so that only this view's layout sets the
        // spacing.
        binding.baseDataRow.binding.rowContainer.setPadding(0, 0, 0, 0)
        // Update the layout of the Picture
        updatePictureLayout()
        // The row listens to its own clicks and hands them on in onClick.
        setOnClickListener(this)
        readonly = true
    }

    /**
     * Function to update the layout of the picture (scale, position and alignment)
     */
    @SuppressLint("RtlHardcoded")
    private fun updatePictureLayout() {
        pictureInRow?.let {
            // Holds a (width, height) pair, not just a width. For example, LARGE gives
            // largeImageWidth and largeImageHeight.
            val imageWidth = when (pictureScale) {
                PictureScale.EXTRASMALL -> Pair(extraSmallImageWidth, extraSmallImageHeight)
                PictureScale.SMALL -> Pair(smallImageWidth, smallImageHeight)
                PictureScale.MEDIUM, null -> Pair(mediumImageWidth, mediumImageHeight)
                PictureScale.LARGE -> Pair(largeImageWidth, largeImageHeight)
            }

            // Assigning the params back to the view makes it apply the new size.
            val leftPicLayoutParams = binding.leftPicture.layoutParams
            leftPicLayoutParams.width = imageWidth.first
            leftPicLayoutParams.height = imageWidth.second
            binding.leftPicture.layoutParams = leftPicLayoutParams

            val rightPicLayoutParams = binding.rightPicture.layoutParams
            rightPicLayoutParams.width = imageWidth.first
            rightPicLayoutParams.height = imageWidth.second
            binding.rightPicture.layoutParams = rightPicLayoutParams

            when (picturePosition) {
                PicturePosition.LEFT, null -> {
                    binding.leftPicture.visibility = View.VISIBLE
                    binding.rightPicture.visibility = View.GONE
                }
                PicturePosition.RIGHT -> {
                    binding.leftPicture.visibility = View.GONE
                    binding.rightPicture.visibility = View.VISIBLE
                }
            }

            // Gravity is set on binding.layout, not on the picture views themselves.
            when (verticalPictureAlignment) {
                VerticalAlignment.TOP -> {
                    binding.layout.gravity = Gravity.TOP
                }
                VerticalAlignment.CENTER, null -> {
                    binding.layout.gravity = Gravity.CENTER
                }
                VerticalAlignment.BOTTOM -> {
                    binding.layout.gravity = Gravity.BOTTOM
                }
            }
        }

        // Runs only when there is no drawable, hiding both sides whatever position is set.
        pictureInRow ?: run {
            //If no picture is set hide the images
            binding.leftPicture.visibility = View.GONE
            binding.rightPicture.visibility = View.GONE
        }
    }

    //No errors supported
    override fun setErrorMessage(errorMsg: String?) {}

    override fun onClick(pictureRowView: View?) {
        // Passes the clicked view on unchanged. If no listener is set, the click does nothing.
        onClickedRowListener?.onClick(pictureRowView)
    }
}
