/*
 * Moves a view up so that the bottom of a PDF container stays above the on-screen keyboard. Two
 * paths feed the same logic. The apply-insets listener set in init handles settled inset changes.
 * onProgress handles each frame of a keyboard animation once this callback is registered. Both
 * read the keyboard's bottom inset and pass it to translateForKeyboard, which is the only place
 * that writes view.translationY.
 */
package app.pdf.keyboard

import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Сдвигает [view] вверх, когда клавиатура перекрывает нижний край [pdfContainer].
 */
internal class KeyboardInsetsListener(
    private val view: View,
    private val windowManager: WindowManager?,
    private val pdfContainer: View?,
    dispatchMode: Int
) : WindowInsetsAnimationCompat.Callback(
    dispatchMode
) {
    
    /**
     * Replaces any apply-insets listener already set on the view, and passes the insets through
     * unconsumed.
     */
    init {
        view.setOnApplyWindowInsetsListener { _, insets ->
            handleInsets(view, insets)
        }
    }
    
    private fun handleInsets(view: View, insets: WindowInsets): WindowInsets {
        val keyboardInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
        val imeInsets = Insets.of(
            keyboardInsets.left,
            keyboardInsets.top,
            keyboardInsets.right,
            keyboardInsets.bottom
        )
        translateForKeyboard(imeInsets)
        return insets
    }
    
    private fun translateForKeyboard(keyboardInsets: Insets) {
        if (keyboardInsets.bottom == 0) {
            view.translationY = 0f
            return
        }
        
        // Нижний край PDF-контейнера.
        val pdfBottom = if (pdfContainer != null) {
            val pdfLocation = IntArray(2)
            pdfContainer.getLocationInWindow(pdfLocation)
            // This is the container's top in window coordinates plus its height; for example, a
            // top of 900 and a height of 500 give 1400.
            pdfContainer.height + pdfLocation[1]
        } else {
            0
        }
        
        // Нижний край доступной области экрана (над клавиатурой).
        val screenBottom = if (windowManager != null) {
            val metrics = windowManager.currentWindowMetrics
            // For example, a window height of 2000 minus a keyboard inset of 800 gives 1200.
            metrics.bounds.height() - keyboardInsets.bottom
        } else {
            pdfBottom
        }
        
        // Сдвигаем view, только если низ PDF-контейнера уходит под клавиатуру.
        val targetY = if (pdfBottom >= screenBottom) (screenBottom - pdfBottom).toFloat() else 0f
        // With those numbers, 1400 >= 1200, so the view is moved by -200 and lifted 200 px.
        // Without a window manager both edges are equal, and the result is 0.
        view.translationY = targetY
    }
    
    override fun onProgress(
        insets: WindowInsetsCompat,
        runningAnimations: List<WindowInsetsAnimationCompat>
    ): WindowInsetsCompat {
        val keyboardInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
        translateForKeyboard(keyboardInsets)
        return insets
    }
}
