/*
 * Shows a status block made of a heading, an image and a paragraph, all inflated from a
 * StatusBinding into this view. Each setter stores the value in a private field and then pushes it
 * to the matching child view. Each getter returns that stored field, not what the child currently
 * displays. The binding is inflated on first access, which happens in init, so the child views
 * exist before any setter runs. Error messages are ignored.
 */
package com.solberia.apex.android.status

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import apex.binding.StatusBinding
import com.solberia.apex.android.core.ApexView
import com.solberia.apex.android.heading.ApexHeadingView
import com.solberia.apex.android.textDisplay.TextAlignment

class ApexStatusView (context : Context, attrs: AttributeSet?) : ApexView<String>(context, attrs) {
    private var heading = ""
    private var headingLevel = ApexHeadingView.HeadingLevel.L1
    private var headingTextAlignment = TextAlignment.LEFT
    private var image: Drawable? = null
    private var imageHeight = 120
    /**
     * Starts from the heading's default of LEFT; after construction the two alignments change
     * independently.
     */
    private var paragraphTextAlignment = headingTextAlignment
    private var text = ""
    override var readOnly: Boolean = false
    override var readonly: Boolean = false

    /**
     * Inflating with attachToRoot true adds the status layout as a child of this view; the first
     * read is in init.
     */
    private val binding : StatusBinding by lazy {
        StatusBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Applies the LEFT defaults held in the fields to the children, so the getters and the display
     * agree from the start.
     */
    init {
        binding.statusParagraph.setTextAlignment(paragraphTextAlignment)
        binding.statusHeading.setTextAlignment(headingTextAlignment)
    }

    override fun setErrorMessage(errorMsg: String?) {
        //A status view shows no error message
    }

    fun setHeading(value: String) {
        heading = value
        binding.statusHeading.setText(value)
    }

    fun setHeadingLevel (value: ApexHeadingView.HeadingLevel) {
        headingLevel = value
        binding.statusHeading.setHeadingLevel(value)
    }

    fun setHeadingTextAlignment(value: TextAlignment) {
        headingTextAlignment = value
        binding.statusHeading.setTextAlignment(value)
    }

    /**
     * A null drawable is stored, but the image already shown stays in place, so getImage can
     * return null while an image is still visible.
     */
    fun setImage(value: Drawable?) {
        image = value
        if (value != null) {
            binding.statusImage.setImageDrawable(value)
        }
    }

    /**
     * Layout params heights are in pixels; for example, setImageHeight(200) makes the image 200 px
     * tall. The default of 120 only reaches the view once this is called. The params are assigned
     * back so the view lays itself out again.
     */
    fun setImageHeight(value: Int) {
        imageHeight = value
        val imgContainerLayoutParams = binding.statusImage.layoutParams
        imgContainerLayoutParams.height = value
        binding.statusImage.layoutParams = imgContainerLayoutParams
    }

    fun setParagraphTextAlignment (value: TextAlignment) {
        paragraphTextAlignment = value
        binding.statusParagraph.setTextAlignment(value)
    }

    fun setText (value: String) {
        text = value
        binding.statusParagraph.setText(value)
    }

    fun getHeading (): String {
        return heading
    }

    fun getHeadingLevel (): ApexHeadingView.HeadingLevel {
        return headingLevel
    }

    fun getHeadingTextAlignment (): TextAlignment {
        return headingTextAlignment
    }

    fun getImage (): Drawable? {
        return image
    }

    fun getImageHeight (): Int {
        return imageHeight
    }

    fun getParagraphTextAlignment (): TextAlignment {
        return paragraphTextAlignment
    }

    fun getText (): String {
        return text
    }

    fun getBinding () = binding
}
