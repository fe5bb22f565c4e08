/*
 * Draws frames from a camera SurfaceTexture onto a bound SurfaceView or TextureView. While
 * recording, it also draws them onto a VideoWriter's input surface for encoding. Binding registers
 * a display listener for rotation, then either attaches at once or waits for the view's surface
 * callbacks. attachSurface builds an EGL core, display and encoder window surfaces, and an OES
 * texture whose SurfaceTexture is published through surfaceLiveData. Frame draws, start, stop,
 * reset and release all run on one single-thread executor, so EGL state and the writer are touched
 * from one thread in submission order.
 */
package com.lanlazo.misnap.camera.recording

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.display.DisplayManager
import android.os.Handler
import android.os.Looper
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.TextureView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanlazo.misnap.camera.gl.EglContextProvider
import com.lanlazo.misnap.camera.gl.EglCore
import com.lanlazo.misnap.camera.gl.EglWindowSurface
import com.lanlazo.misnap.camera.gl.OesTextureRenderer
import com.lanlazo.misnap.core.LiveDataUtil
import com.lanlazo.misnap.core.MiSnapSettings
import com.lanlazo.misnap.core.OrientationUtil
import java.lang.ref.WeakReference
import java.util.concurrent.Executors

/**
 * Supports recording of video content shown on [SurfaceView] or [TextureView]
 *
 * @param videoSettings Settings for how the resulting video should be encoded
 * @param outputPath Path pointing to resulting location and name of video file
 *
 * Call [bindSurfaceView] or [bindTextureView] to bind to a [SurfaceView] or [TextureView]
 * Call [unbindView] to stop listening for surface redraws
 */
@Deprecated("Video recording is deprecated")
class SurfaceRecorder(private var videoSettings: MiSnapSettings.Camera.VideoRecord, private var outputPath: String) {
    /**
     * EGL surface over the view's surface; it stays current between frames, and drawFrame only
     * switches to encoderSurface briefly.
     */
    private var displaySurface: EglWindowSurface? = null
    /**
     * EGL surface over videoWriter.inputSurface, rebuilt whenever videoWriter is replaced so
     * frames reach the current writer.
     */
    private var encoderSurface: EglWindowSurface? = null
    private var eglCore: EglCore? = null
    private var oesRenderer: OesTextureRenderer? = null
    private var surfaceTexture: SurfaceTexture? = null
    /**
     * Set at bind time and by rotationUpdater on the main thread, but read by draws on the
     * executor.
     */
    private var rotationDegrees = 0f
    /**
     * Reused 4x4 matrix that getTransformMatrix fills on every frame and both draws read.
     */
    private val transformMatrix = FloatArray(16)
    /**
     * Held weakly so the recorder does not keep the view's Context reachable; rotation updates and
     * listener removal are skipped once it is gone.
     */
    private var contextRef: WeakReference<Context>? = null

    /**
     * Only executor tasks change it, while isRecording reads it from any thread.
     */
    @Volatile
    private var recording = false

    /**
     * Set on the binding thread so a second bind returns early, and cleared on the executor after
     * EGL release, after which queued frame draws are skipped.
     */
    @Volatile
    private var bound = false
    /**
     * Replaced on the executor by startRecording once its stream has finished, and by
     * resetSettings.
     */
    private var videoWriter: VideoWriter = VideoWriter(videoSettings, outputPath)

    // Single thread used to offset UI thread. We don't want to read/write/encode on the UI thread
    // Guaranteed to not have simultaneous processes
    private val executor = Executors.newSingleThreadExecutor()

    // Callbacks for SurfaceTexture and SurfaceHolder calls
    private val callbacks = SurfaceCallbacks()

    /**
     * Debounces display changes: each change cancels a pending rotationUpdater and reschedules it
     * 100 ms later, so a burst of changes updates rotation once.
     */
    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) = Unit
        override fun onDisplayRemoved(displayId: Int) = Unit
        @SuppressLint("UnsafeExperimentalUsageError")
        override fun onDisplayChanged(displayId: Int) {
            // Remove and recreate the callback to avoid stacking actions
            mainHandler.removeCallbacks(rotationUpdater)
            mainHandler.postDelayed(rotationUpdater, 100)
        }
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Recomputes rotationDegrees only while the bound view's Context is still reachable.
     */
    private val rotationUpdater = Runnable {
        contextRef?.get()?.let { context ->
            rotationDegrees =
                OrientationUtil.getDegreeRotationFromNaturalOrientation(context).toFloat()
        }
    }

    /** Sets up the EGL surfaces and the camera texture for the given view surface */
    private fun attachSurface(anySurface: Any?, adapter: SurfaceCallbacks) {
        // Setup runs on the executor so the EGL context made current here is current on the same
        // thread that later draws frames.
        executor.submit {
            anySurface?.let {
                val eglContext = EglContextProvider.currentContext()
                val eglCore = EglCore(eglContext)
                // A SurfaceView supplies a Surface and a TextureView a SurfaceTexture; anything
                // else throws inside the task, so no field is set.
                val windowSurface = when (it) {
                    is Surface -> {
                        EglWindowSurface(eglCore, it)
                    }
                    is SurfaceTexture -> {
                        EglWindowSurface(eglCore, it)
                    }
                    else -> {
                        throw RuntimeException("Invalid surface: $it")
                    }
                }
                displaySurface = windowSurface
                // The encoder surface shares eglCore with the display surface, so one OES texture
                // can be drawn to both.
                encoderSurface = EglWindowSurface(eglCore, videoWriter.inputSurface)
                this.eglCore = eglCore
                // The display surface is made current before OesTextureRenderer is created and is
                // left current, which drawFrame relies on for its first draw.
                displaySurface?.makeCurrent()
                val renderer = OesTextureRenderer()
                val texture = SurfaceTexture(renderer.textureId())
                surfaceTexture = texture
                oesRenderer = renderer
                // Every camera image written into this texture triggers adapter.onFrameAvailable,
                // which queues a draw.
                texture.setOnFrameAvailableListener(adapter)
            }
            // If anySurface was null, this republishes any earlier texture, or nothing.
            surfaceTexture?.let {
                LiveDataUtil.updateValue(surfaceLiveData, it)
            }
        }
    }

    /** Shows/renders frame in view (display surface only) or records frame (encoder surface) based on [recording] state */
    private fun drawFrame() {
        // Latches the newest camera image into the OES texture; this needs the EGL context made
        // current on this executor thread.
        surfaceTexture?.updateTexImage()
        surfaceTexture?.getTransformMatrix(transformMatrix)
        displaySurface?.let {
            oesRenderer?.draw(transformMatrix, it.width(), it.height(), rotationDegrees)
            it.swapBuffers()
        }

        // While recording, the same frame is drawn a second time into the encoder surface with a
        // System.nanoTime presentation time. The display surface is then made current again, and
        // the writer is told to write without ending the stream.
        if (recording) {
            val timestamp = System.nanoTime()
            if (timestamp == 0L) return

            encoderSurface?.let {
                it.makeCurrent()
                oesRenderer?.draw(transformMatrix, it.width(), it.height(), rotationDegrees)
                it.setPresentationTime(timestamp)
                it.swapBuffers()
            }

            displaySurface?.makeCurrent()
            videoWriter.writeVideo(false)
        }

    }

    /** Stops the stream to the [VideoWriter] and saves locally */
    @JvmOverloads
    fun stopRecording(writeFinishedCallback: () -> Unit = {}) {
        // Queued behind any pending frame draws, so frames already submitted are written before
        // writeVideo(true) ends the stream.
        executor.submit {
            try {
                if (recording) {
                    recording = false
                    videoWriter.writeVideo(true)
                }
            } finally {
                // Runs on the executor even if nothing was recording or the final write throws.
                writeFinishedCallback()
            }
        }
    }

    /**
     * Changes only once queued tasks run, so it can still be false right after startRecording
     * returns.
     */
    fun isRecording() = recording

    /** Start listening for surface redraws and bind to a surface */
    fun bindSurfaceView(surfaceView: SurfaceView) {
        // Only the first bind takes effect until unbindView's executor task clears bound.
        if (bound) return
        bound = true
        contextRef = WeakReference(surfaceView.context)
        rotationDegrees =
            OrientationUtil.getDegreeRotationFromNaturalOrientation(surfaceView.context).toFloat()
        (surfaceView.context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager).registerDisplayListener(
            displayListener, Handler(Looper.myLooper() ?: Looper.getMainLooper())
        )
        // A surface that already exists will not trigger surfaceCreated again, so it is attached
        // now; otherwise the holder callback attaches it later.
        if (surfaceView.holder.surface != null && surfaceView.holder.surface.isValid) {
            attachSurface(surfaceView.holder.surface, callbacks)
        } else {
            surfaceView.holder.addCallback(callbacks)
        }
    }

    /** Start listening for surface redraws and bind to a surface */
    fun bindTextureView(textureView: TextureView) {
        if (bound) return
        bound = true
        contextRef = WeakReference(textureView.context)
        rotationDegrees =
            OrientationUtil.getDegreeRotationFromNaturalOrientation(textureView.context).toFloat()
        (textureView.context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager).registerDisplayListener(
            displayListener, Handler(Looper.myLooper() ?: Looper.getMainLooper())
        )

        // An existing texture is attached now; otherwise onSurfaceTextureAvailable attaches it.
        // Setting the listener replaces any listener the view already had.
        if (textureView.surfaceTexture != null) {
            attachSurface(textureView.surfaceTexture, callbacks)
        } else {
            textureView.surfaceTextureListener = callbacks
        }
    }

    /**
     * Set from the executor thread through LiveDataUtil once attachSurface has created the camera
     * texture.
     */
    private val surfaceLiveData = MutableLiveData<SurfaceTexture>()
    fun getSurfaceLiveData(): LiveData<SurfaceTexture> {
        return surfaceLiveData
    }

    /** Stop attempting to record and stop listening for surface redraws */
    fun unbindView() {
        // The final write is queued ahead of the release task below, so the writer finishes while
        // the EGL surfaces still exist.
        stopRecording()
        var contextSafe: Context? = null
        contextRef?.get()?.let {
            contextSafe = it
        }

        (contextSafe?.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager?)?.unregisterDisplayListener(
            displayListener
        )
        // Drops a pending rotation update so it cannot run after unbinding.
        mainHandler.removeCallbacks(rotationUpdater)
        executor.submit {
            if (bound) {
                eglCore?.makeNothingCurrent()
                displaySurface?.release()
                encoderSurface?.release()
                eglCore?.release()
                bound = false
            }
        }
    }

    /** Start recording from the surface in view to a file */
    fun startRecording() {
        executor.submit {
            // A writer whose stream has finished is replaced with a new one and a new encoder
            // surface built from the current settings; an unfinished writer keeps going.
            if (bound && videoWriter.hasStreamFinished()) {
                videoWriter = VideoWriter(videoSettings, outputPath)
                encoderSurface?.release()
                eglCore?.let {
                    encoderSurface = EglWindowSurface(it, videoWriter.inputSurface)
                }
            }
            recording = true
        }
    }

    /**
     * Fields change at once on the caller's thread, but the writer swap is queued, so frames
     * already queued still reach the old writer. An active recording is ended and not restarted.
     */
    fun resetSettings(videoSettings: MiSnapSettings.Camera.VideoRecord, outputPath: String) {
        this.videoSettings = videoSettings
        this.outputPath = outputPath

        executor.submit {
            if (recording) {
                recording = false
                videoWriter.writeVideo(streamFinished = true)
            }

            videoWriter = VideoWriter(videoSettings, outputPath)
            encoderSurface?.release()
            eglCore?.let {
                encoderSurface = EglWindowSurface(it, videoWriter.inputSurface)
            }
        }
    }

    /** Callbacks for when surfaces are created, destroyed, or updated */
    private inner class SurfaceCallbacks : SurfaceHolder.Callback, TextureView.SurfaceTextureListener,
        SurfaceTexture.OnFrameAvailableListener {

        override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
            attachSurface(surfaceTexture, this)
        }

        override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) = Unit
        override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) = Unit
        /**
         * Unbinds when the texture goes away; returning true lets the TextureView release its
         * SurfaceTexture itself.
         */
        override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
            unbindView()
            return true
        }

        override fun surfaceCreated(surfaceHolder: SurfaceHolder) {
            attachSurface(surfaceHolder.surface, this)
        }

        override fun surfaceChanged(surfaceHolder: SurfaceHolder, format: Int, width: Int, height: Int) = Unit
        /**
         * The SurfaceView path mirrors the TextureView one: attach on create, unbind on destroy.
         */
        override fun surfaceDestroyed(surfaceHolder: SurfaceHolder) {
            unbindView()
        }

        /**
         * Frame callbacks only queue work; the draw happens on the executor and is skipped once
         * unbound.
         */
        override fun onFrameAvailable(surfaceTexture: SurfaceTexture) {
            executor.submit {
                if (bound) {
                    drawFrame()
                }
            }
        }
    }
}
