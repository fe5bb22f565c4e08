/*
 * A framed view that shows a success message, with an optional icon scaled to the text height, and
 * gives feedback when start() is called. The styled attributes are read once in init and assigned
 * through the property setters, and each setter pushes its value into the inflated message text
 * view. start() makes the view visible, announces the message for accessibility, and may vibrate
 * and play a sound depending on the ringer mode. It then runs the message's animation and invokes
 * the callback. The animation lives on the message view, not on this frame.
 */
package com.lanlazo.misnap.workflow.view

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import com.google.android.material.textview.MaterialTextView
import com.lanlazo.misnap.workflow.AppResources
import com.lanlazo.misnap.workflow.util.DrawableUtil
import compat.DrawableLoader

class SuccessView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = AppResources.style.MiSnapTheme_View_SuccessView
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * A property initializer stores the field without calling the setter, so messageView is not
     * touched before init assigns it.
     */
    var drawablePadding: Int = resources.getDimension(AppResources.dimen.misnapWorkflowSuccessViewDrawablePadding).toInt()
        set(value) {
            field = value
            messageView.compoundDrawablePadding = field
        }

    var text: CharSequence = ""
        set(value) {
            field = value
            messageView.text = value
        }

    private val messageView: MaterialTextView

    /**
     * Zero means no icon. The setter loads the resource and routes it through the drawable setter,
     * but setting drawable directly leaves this id unchanged.
     */
    var drawableId = 0
        set(value) {
            field = value

            val drawable = if (value != 0) {
                DrawableLoader.getDrawable(context, value)
            } else null

            this.drawable = drawable
        }

    var drawable: Drawable? = null
        set(value) {
            // The icon is built from the incoming value before the field is stored, so it does not
            // depend on the old field.
            applyDrawableIcon(value)
            field = value
            postInvalidate()
        }

    var textAppearanceId = 0
        set(value) {
            field = value
            messageView.setTextAppearance(value)
        }

    /**
     * Java callers see the getter as shouldVibrate().
     */
    @get:JvmName("shouldVibrate")
    var vibrate: Boolean = false

    /**
     * When this is null, start() plays no sound.
     */
    var soundUri: String? = null

    init {
        val view = LayoutInflater.from(context)
            .inflate(AppResources.layout.misnap_view_success, this)
        // This must be assigned before the attribute assignments below, because their setters
        // write to messageView.
        messageView = view.findViewById(AppResources.id.successViewMessage)
        val typedArray = context.theme.obtainStyledAttributes(attrs, AppResources.styleable.SuccessView, defStyleAttr, defStyleRes)
        try {
            val animationResId = typedArray.getResourceId(AppResources.styleable.SuccessView_android_animation, 0)
            messageView.animation = if (animationResId != 0) {
                AnimationUtils.loadAnimation(context, animationResId)
            } else null

            drawableId = typedArray.getResourceId(AppResources.styleable.SuccessView_android_drawable, 0)
            text = typedArray.getText(AppResources.styleable.SuccessView_android_text) ?: ""
            // If the attribute is unset, the library's default success text appearance is used.
            textAppearanceId = typedArray.getResourceId(
                AppResources.styleable.SuccessView_android_textAppearance,
                AppResources.style.MiSnapTheme_TextAppearance_SuccessView
            )
            drawablePadding = typedArray.getDimension(
                AppResources.styleable.SuccessView_android_drawablePadding,
                typedArray.resources.getDimension(AppResources.dimen.misnapWorkflowSuccessViewDrawablePadding)
            ).toInt()

            vibrate = typedArray.getBoolean(AppResources.styleable.SuccessView_successViewVibrate, false)

            // Falls back to the bundled shutter click sound when no sound URI is set
            soundUri = if (typedArray.hasValueOrEmpty(AppResources.styleable.SuccessView_successViewSoundUri)) {
                // hasValueOrEmpty is also true for an explicit @empty value, and getString then
                // returns null, so no sound is played.
                typedArray.getString(AppResources.styleable.SuccessView_successViewSoundUri)
            } else {
                // This builds an android.resource URI made of the package name and the raw
                // resource id.
                ContentResolver.SCHEME_ANDROID_RESOURCE +
                        "://" + context.packageName + "/" +
                        AppResources.raw.camera_shutter_click
            }
        } finally {
            // Recycling in finally returns the array even if a setter above throws.
            typedArray.recycle()
        }
    }

    /**
     * The drawable is converted to a bitmap and scaled to a square as wide as the text size in
     * pixels, so a 42px text gives a 42×42 icon. The icon is placed only at the start side.
     */
    private fun applyDrawableIcon(drawable: Drawable?) {
        val bitmap = drawable?.let { DrawableUtil.drawableToBitmap(it) }

        if (bitmap != null) {
            val textSize = messageView.textSize.toInt()
            messageView.setCompoundDrawablesWithIntrinsicBounds(
                BitmapDrawable(resources, Bitmap.createScaledBitmap(bitmap, textSize, textSize, true)),
                null, null, null
            )
        } else {
            // A null drawable, or a failed conversion, clears all four compound drawables.
            messageView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
    }

    private fun Context.isRingerNormal(): Boolean {
        return (getSystemService(Context.AUDIO_SERVICE) as AudioManager).ringerMode == AudioManager.RINGER_MODE_NORMAL
    }

    private fun Context.isRingerVibrateOrNormal(): Boolean {
        return (getSystemService(Context.AUDIO_SERVICE) as AudioManager).run {
            ringerMode == AudioManager.RINGER_MODE_VIBRATE || ringerMode == AudioManager.RINGER_MODE_NORMAL
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // The icon is rebuilt on size changes so it follows the current text size.
        applyDrawableIcon(drawable)
    }

    private fun playSound(soundUri: Uri) {
        val context = context

        // Sound is played only in normal ringer mode, so silent and vibrate modes stay quiet.
        if (context.isRingerNormal()) {
            // MediaPlayer.create returns null when the URI cannot be prepared, and then nothing is
            // played. The completion listener frees the player once playback finishes.
            MediaPlayer.create(context, soundUri)?.apply {
                setOnCompletionListener {
                    releasePlayback(it)
                }

                startPlayback(this)
            }
        }
    }

    private fun startPlayback(mediaPlayer: MediaPlayer) {
        mediaPlayer.start()
    }

    private fun releasePlayback(mediaPlayer: MediaPlayer) {
        mediaPlayer.release()
    }

    private fun vibrate() {
        val context = context
        // Vibration is allowed in both vibrate and normal ringer modes. The duration, in
        // milliseconds, comes from an integer resource.
        if (context.isRingerVibrateOrNormal()) {
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

            val vibrationTime = resources
                .getInteger(AppResources.integer.misnapWorkflowSuccessViewDefaultVibrationDuration)
            if (vibrator.hasVibrator()) {
                vibrator.vibrate(VibrationEffect.createOneShot(vibrationTime.toLong(), VibrationEffect.DEFAULT_AMPLITUDE))
            }
        }
    }

    /**
     * Always returns null; the animation is held by the message text.
     *
     * @see .setAnimation
     */
    override fun getAnimation(): Animation? = null

    /**
     * Sets the animation of the message text.
     *
     * @param animation the animation
     *
     * @see .getAnimation
     */
    override fun setAnimation(animation: Animation?) {
        messageView.animation = animation
    }

    /**
     * Starts the [SuccessView] with the [animation], [text], and [drawable] provided.
     *
     * The visibility of this view will be set to [View.VISIBLE]. The [callback] is invoked
     * when the animation ends, or right away when there is no animation.
     */
    @JvmOverloads
    fun start(callback: () -> Unit = NoOpAction) {
        // The view is shown before any feedback, so the animation runs on a visible view.
        visibility = View.VISIBLE

        // A non-blank contentDescription is announced instead of the message text.
        messageView.announceForAccessibility(
            if (contentDescription.isNullOrBlank()) {
                text
            } else contentDescription
        )

        if (vibrate) {
            vibrate()
        }

        soundUri?.let {
            playSound(Uri.parse(it))
        }
        // The let block evaluates to Unit, which is non-null, so the elvis fallback runs the
        // callback only when there is no animation.
        messageView.animation?.let { animation ->
            messageView.startAnimation(animation)

            // The listener is attached right after startAnimation. The callback fires on animation
            // end and nowhere else.
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}

                override fun onAnimationEnd(animation: Animation?) {
                    callback()
                }

                override fun onAnimationRepeat(animation: Animation?) {}
            })
        } ?: callback()
    }

    /**
     * This is the default callback, and invoking it does nothing.
     */
    private object NoOpAction : () -> Unit {

        fun noOp() {}

        override fun invoke() = noOp()
    }
}
