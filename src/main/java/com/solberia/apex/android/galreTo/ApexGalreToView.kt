/*
 * Wraps an inflated row with a trailing icon, plus one modal bottom sheet held by this view. The
 * icon and label properties write straight into the row's layout, and content and header write
 * into the sheet. Each deprecated property writes to the same target as its replacement, so
 * whichever was set last is what shows, though each field keeps its own value. The init block goes
 * through the setters, giving a non-bold title, the help drawable as icon and a default icon
 * description.
 */
package com.solberia.apex.android.galreTo

import compat.FontLoader
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import apex.binding.GalreToBinding
import com.solberia.apex.AppResources
import modal.ModalBottomSheetFragment

class ApexGalreToView(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet) {
    /**
     * Inflated with attachToRoot true, so the layout becomes a child of this view on first access,
     * which the first setter call triggers.
     */
    val binding: GalreToBinding by lazy {
        GalreToBinding.inflate(LayoutInflater.from(context),this,true)
    }
    @Deprecated("Use icon instead")
    var helpIcon: Drawable? = null
        set(value) {
            field = value
            binding.layout.setTrailingIcon(value)
        }
    var icon: Drawable? = null
        set(value) {
            field = value
            binding.layout.setTrailingIcon(value)
        }
    var helpIconDescription: String = ""
        set(value) {
            field = value
            binding.layout.setTrailingIconDescription(value)
        }
    @Deprecated("Use label instead")
    var text: String = ""
        set(value) {
            field = value
            binding.layout.setTitle(value)
        }
    var label: String = ""
        set(value) {
            field = value
            binding.layout.setTitle(value)
        }
    var galreTo = ModalBottomSheetFragment.create()
    var content: View? = null
        set(value) {
            field = value
            galreTo.setContent(value)
        }
    var header : String? = null
        set(value) {
            field = value
            // A null header reaches the sheet as an empty string.
            galreTo.setTitle(value ?: "")
        }
    @Deprecated("Use content instead")
    var galreToContent: View ?= null
        set(value){
            field = value
            galreTo.setContent(value)
        }
    @Deprecated("Use header instead")
    var galreToTitle : String? = null
        set(value){
            field = value
            galreTo.setTitle(value ?: "")
        }
    var galreToTag : String = "ApexGalreTo"

    init {
        binding.layout.setTitleBold(false)
        icon = FontLoader.loadDrawable(
            resources, AppResources.drawable.ic_baseline_help_24, context.theme
        )
        helpIconDescription = "More Info"
    }
}
