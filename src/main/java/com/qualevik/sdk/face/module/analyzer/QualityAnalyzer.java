/*
 * Scores camera frames or bitmaps for face quality by driving a native face quality engine and
 * repackaging its pass flags, confidences, eye positions and face box into a Bundle of "result.*"
 * keys. The engine is built lazily on the first processed frame by a background loader task. That
 * task also copies the engine's XML config out of the app assets and applies any thresholds
 * received through onConfigurationChanged. processFrame serves the three direct analyze overloads:
 * it throttles by frame interval, holds one lock around engine use, smooths scores against the
 * previous result for tracked sessions, and adds centering and combined image scores.
 * onAnalysisStopped closes the engine, and the next frame loads a fresh one.
 */
package com.qualevik.sdk.face.module.analyzer;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.StrictMode;

import com.qualevik.face.quality.DaonFaceQuality;
import com.qualevik.face.quality.DaonFaceQualityException;
import com.qualevik.sdk.face.YUV;
import com.qualevik.sdk.face.license.License;
import com.qualevik.sdk.face.module.Analyzer;
import com.qualevik.sdk.face.util.AsyncTasks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Provides analysis of frames resulting in a bundle containing Face Quality scores
 */
public class QualityAnalyzer extends Analyzer {

    /**
     * Starting value, in percent, for both the smoothing tolerance and the centering window.
     */
    private final static float DEFAULT_QUALITY_THRESHOLD_PERCENT = 10;

    private DaonFaceQuality faceQuality;
    /**
     * Pending or finished engine load; null until the first processed frame and again after
     * analysis stops.
     */
    private Future loadFuture;
    /**
     * Time in ms of the last processed frame; frames arriving less than minFrameIntervalMs after
     * it are skipped and yield an empty Bundle.
     */
    private long lastFrameTime = 0;
    /**
     * Default of 200 ms allows at most five processed frames per second; the framerate setting
     * replaces it.
     */
    private int minFrameIntervalMs = 200;
    /**
     * A value of 0 turns off both the smoothing in adjustConfidence and the quantizing of adjusted
     * scores.
     */
    private float thresholdPercent = DEFAULT_QUALITY_THRESHOLD_PERCENT;
    /**
     * Half-size of the centering window as a percent of each frame side; only values from 5 to 100
     * are accepted.
     */
    private float centeredThreshold = DEFAULT_QUALITY_THRESHOLD_PERCENT;
    /**
     * Latest configuration, kept so LoaderTask can apply its thresholds once the engine exists.
     */
    private Bundle config = null;
    /**
     * Passed as forSession by analyze(YUV, Bundle), which selects non-blocking loading and score
     * smoothing.
     */
    private boolean trackingEnabled = true;
    /**
     * Scores merged in after every call; read back as the previous frame's values when smoothing.
     */
    private final Bundle lastResult = new Bundle();
    /**
     * Held around engine processing and shutdown so the engine is not closed in the middle of a
     * frame.
     */
    private final Object lock = new Object();
    private final Context context;
    /**
     * Rotation code for the engine, set from the camera angle in the constructor; codes 0 and 3
     * keep the frame's width and height, codes 1 and 2 swap them.
     */
    private int rotationQuarter = 0;

    /**
     * Truncates toward zero to a multiple of 0.05: 0.87 becomes about 0.85, and -0.07 becomes
     * -0.05 because Java's remainder keeps the dividend's sign.
     */
    private float quantizeScore(float score) {
        final float quantizedValue = 0.05f;
        return score - (score % quantizedValue);
    }

    @Override
    public void analyze(YUV frame, Bundle params, AnalyzerCallback callback) {
        // Hands the frame, parameters and callback to the base class's asynchronous entry point.
        this.startAnalyzer(frame, params, callback);
    }

    /**
     * Reads the already-adjusted values from the result Bundle, so smoothing and quantizing flow
     * into it; the integer eye distance is added unscaled, and a missing key counts as 0.
     */
    private float combinedScore(Bundle bundle) {
        return
                bundle.getFloat("result.face.eyes.found.score")
                        * bundle.getFloat("result.face.eyes.open.score")
                        + bundle.getFloat("result.global.quality.score")
                        + bundle.getInt("result.face.eyes.distance.score");
    }

    @Override
    public Bundle analyze(YUV frame, Bundle params) {

        // An empty frame gives null rather than a Bundle, so callers must check for it.
        if (frame.isEmpty()) {
            return null;
        }

        // The tracking setting decides between the streaming path (non-blocking load, smoothing)
        // and the single-shot path.
        Bundle results = processFrame(frame, this.trackingEnabled, this.rotationQuarter);
        // A frame skipped by throttling returns an empty Bundle, which also reads as no face here
        // and clears the queue.
        if (!results.getBoolean("result.face.found")) {
            if (this.queue != null) {
                this.queue.clear();
            }
        }
        return results;
    }

    /**
     * Submits LoaderTask on first use and reports whether the engine is ready; a null from
     * AsyncTasks.submit leaves the engine unloaded and the next call tries again.
     */
    private boolean ensureLoaded(final boolean nonBlocking) throws InterruptedException, ExecutionException {
        if (this.loadFuture == null) {
            this.loadFuture = AsyncTasks.submit(new LoaderTask());
        }
        if (this.loadFuture == null) {
            // submission may not yield a future
            return false;
        }
        // Blocking callers wait for the load; non-blocking callers get false until it finishes, so
        // early streaming frames come back empty. A failure inside the loader surfaces from get()
        // as ExecutionException.
        if (!nonBlocking) {
            return (Boolean) this.loadFuture.get();
        } else {
            if (this.loadFuture.isDone()) {
                return (Boolean) this.loadFuture.get();
            }
            return false;
        }
    }

    /**
     * Builds the engine on a background thread, installs its XML config and applies the saved
     * thresholds, returning true when done.
     */
    private class LoaderTask implements Callable<Boolean> {
        @Override
        public Boolean call() {
            final AssetManager assetManager = context.getAssets();

            faceQuality = new DaonFaceQuality(assetManager);
            // Clearing the previous scores keeps smoothing from comparing a new engine's output
            // with an old one.
            lastResult.clear();
            final String path = context.getFilesDir().getAbsolutePath() + "/" + "daon";
            final String daonConfigFile = path + File.separator + "DaonFaceQualityConfig.xml";
            try {
                // A failed copy is ignored; the config is then loaded only if a copy already sits
                // at the destination.
                copyAssetFile(assetManager, "quality", "DaonFaceQualityConfig.xml", path);
            } catch (IOException e) {
            }
            final boolean hasConfig = new File(daonConfigFile).exists();
            if (hasConfig) {
                faceQuality.loadConfigXML(daonConfigFile);
            }
            // Thresholds sent before the engine existed were skipped by applyThresholds, so they
            // are applied here.
            applyThresholds(config);
            return true;
        }
    }

    @Override
    public Bundle analyze(Bitmap image) {
        // Resetting the frame time makes the throttle check always pass, so single-shot calls are
        // never skipped.
        this.lastFrameTime = 0;
        return processFrame(new YUV(image), false, 0);
    }

    @Override
    public Bundle analyze(YUV frame) {
        this.lastFrameTime = 0;
        return processFrame(frame, false, this.rotationQuarter);
    }

    /**
     * Creates the destination folder if needed and copies the asset in 1 KB chunks, replacing any
     * existing file of the same name.
     */
    private void copyAssetFile(AssetManager assetManager, String folder, String assetFilename, String toFolder) throws IOException {

        File destinationFolder = new File(toFolder);
        if (!destinationFolder.exists()) {
            destinationFolder.mkdirs();
        }

        InputStream inStream = assetManager.open(folder + File.separator + assetFilename);
        final String outPath = toFolder + File.separator + assetFilename;

        try (FileOutputStream out = new FileOutputStream(outPath)) {
            byte[] buffer = new byte[1024];
            int read;
            while ((read = inStream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } finally {
            if (inStream != null) {
                inStream.close();
            }
        }
    }

    private int roundToMultipleOfFive(int value) {
        return value - value % 5;
    }

    /**
     * Lets a score just below its threshold keep the last passing score. With threshold 0.6,
     * tolerance 10 and last score 0.62, a score of 0.57 gives 0.57 + 0.06 = 0.63, which reaches
     * 0.6, so 0.62 is returned; a score of 0.5 gives 0.56 and is returned unchanged.
     */
    private float adjustConfidence(float score, float threshold, float lastScore) {
        if (score >= threshold) {
            return score;
        }
        if (this.thresholdPercent > 0 && lastScore >= threshold) {
            if (score + (threshold * this.thresholdPercent) / 100.0f >= threshold) {
                return lastScore;
            }
        }
        return score;
    }

    private void applyThresholds(Bundle thresholds) {
        // Returns early when the engine is not loaded; LoaderTask re-runs this with the saved
        // config once it is.
        if (this.faceQuality == null || thresholds == null) {
            return;
        }
        // Missing keys read as 0 and non-positive values are skipped, keeping the engine's current
        // setting. An exception from any setter ends the sequence, leaving the later thresholds
        // unapplied.
        try {
            float value = thresholds.getFloat("quality.threshold.face.found");
            if (value > 0) {
                this.faceQuality.setThresholdFaceConfidence(value);
            }

            value = thresholds.getFloat("quality.threshold.face.one");
            if (value > 0) {
                this.faceQuality.setThresholdOnlyOneFaceConfidence(value);
            }

            value = thresholds.getFloat("quality.threshold.eyes.found");
            if (value > 0) {
                this.faceQuality.setThresholdEyesFoundConfidence(value);
            }

            value = thresholds.getFloat("quality.threshold.eyes.open");
            if (value > 0) {
                this.faceQuality.setThresholdEyesOpenConfidence(value);
            }

            value = thresholds.getFloat("quality.threshold.lighting");
            if (value > 0) {
                this.faceQuality.setThresholdUniformLightingConfidence(value);
            }

            value = thresholds.getFloat("quality.threshold.face.frontal");
            if (value > 0) {
                this.faceQuality.setThresholdFrontalPoseConfidence(value);
            }

            value = thresholds.getFloat("quality.threshold.score");
            if (value > 0) {
                this.faceQuality.setThresholdGlobalFaceQualityScore(value);
            }

            value = thresholds.getFloat("quality.threshold.face.size");
            if (value > 0) {
                this.faceQuality.setMinFaceDetectionSize(value);
            }

            int intValue = thresholds.getInt("quality.threshold.eye.distance");
            if (intValue > 0) {
                this.faceQuality.setThresholdInterEyesDistance(intValue);
            }
            intValue = thresholds.getInt("quality.threshold.face.angle");
            if (intValue > 0) {
                faceQuality.setThresholdRollAngleInDegrees(intValue);
            }
            intValue = thresholds.getInt("quality.threshold.sharpness");
            if (intValue > 0) {
                faceQuality.setThresholdSharpness(intValue);
            }
            intValue = thresholds.getInt("quality.threshold.exposure");
            if (intValue > 0) {
                faceQuality.setThresholdExposure(intValue);
            }
            intValue = thresholds.getInt("quality.threshold.grayscale.density");
            if (intValue > 0) {
                faceQuality.setThresholdGrayscaleDensity(intValue);
            }
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * Returns an empty Bundle when throttled or when the engine is not ready without blocking;
     * otherwise runs the engine on the frame and copies its results, plus derived centering and
     * image scores, into the Bundle.
     */
    private Bundle processFrame(YUV frame, final boolean forSession, final int rotationQuarter) {
        final Bundle results = new Bundle();
        final long now = System.currentTimeMillis();
        // Throttling is checked outside the lock, and the frame time is updated even when
        // processing later fails.
        if (now - this.lastFrameTime >= this.minFrameIntervalMs) {
            this.lastFrameTime = now;
            try {
                synchronized (this.lock) {
                    // Streaming frames do not wait for the engine to load; single-shot frames do.
                    if (ensureLoaded(forSession)) {
                        // Code 3 is handled by rotating the pixels by 180 degrees here and passing
                        // code 0; codes 1 and 2 go to the engine with width and height swapped.
                        if (rotationQuarter == 0) {
                            faceQuality.ProcessFrame(frame.getData(), frame.getWidth(), frame.getHeight(), rotationQuarter, 0, forSession);
                        } else if (rotationQuarter == 3) {
                            // Rotate frame by 180 degrees
                            YUV rotatedFrame = frame.rotate180();
                            faceQuality.ProcessFrame(rotatedFrame.getData(), rotatedFrame.getWidth(), rotatedFrame.getHeight(), 0, 0, forSession);
                        } else {
                            // IMPORTANT! When rotating it is necessary to switch width and height
                            faceQuality.ProcessFrame(frame.getData(), frame.getHeight(), frame.getWidth(), rotationQuarter, 0, forSession);
                        }

                        float faceFoundScore = faceQuality.getFaceFoundConfidence();
                        // Only tracked sessions smooth and quantize; single-shot calls report raw
                        // engine values.
                        if (forSession) {
                            faceFoundScore = adjustConfidence(
                                    faceQuality.getFaceFoundConfidence(),
                                    faceQuality.getThresholdFaceConfidence(),
                                    this.lastResult.getFloat("result.face.found.score"));
                            if (this.thresholdPercent > 0) {
                                faceFoundScore = quantizeScore(faceFoundScore);
                            }
                        }

                        int interEyesDistance = faceQuality.getInterEyesDistance();
                        if (forSession) {
                            // The integer distance is smoothed as a float and rounded back, then
                            // truncated to a multiple of five, for example 47 to 45.
                            interEyesDistance = Math.round(adjustConfidence(
                                    faceQuality.getInterEyesDistance(),
                                    faceQuality.getThresholdInterEyesDistance(),
                                    this.lastResult.getInt("result.face.eyes.distance.score")));
                            if (this.thresholdPercent > 0) {
                                interEyesDistance = roundToMultipleOfFive(interEyesDistance);
                            }
                        }

                        int eyeDistanceThreshold = faceQuality.getThresholdInterEyesDistance();
                        // The pass flags for eye distance and global quality use the smoothed
                        // values, so smoothing can keep them passing across a slightly weaker
                        // frame.
                        boolean eyeDistancePassed = (interEyesDistance >= eyeDistanceThreshold) ? true : false;

                        float globalFaceQualityScore = faceQuality.getGlobalFaceQualityScore();
                        if (forSession) {
                            globalFaceQualityScore = adjustConfidence(
                                    faceQuality.getGlobalFaceQualityScore(),
                                    faceQuality.getThresholdGlobalFaceQualityScore(),
                                    this.lastResult.getFloat("result.global.quality.score"));
                            if (this.thresholdPercent > 0) {
                                globalFaceQualityScore = quantizeScore(globalFaceQualityScore);
                            }
                        }

                        float passThresholdScore = faceQuality.getThresholdGlobalFaceQualityScore();
                        final boolean globalFaceQualityPassed = globalFaceQualityScore >= passThresholdScore;

                        // Face detection itself is decided on the raw confidence, not the smoothed
                        // score reported under "result.face.found.score".
                        float confidenceScore = faceQuality.getFaceFoundConfidence();
                        float confidenceThreshold = faceQuality.getThresholdFaceConfidence();

                        final boolean faceFound = confidenceScore >= confidenceThreshold;

                        results.putBoolean("result.face.found", faceFound);
                        results.putBoolean("result.face.found.one", faceQuality.isOnlyOneFacePass());
                        results.putBoolean("result.face.continuity", faceQuality.isFaceContinuityPass());
                        results.putBoolean("result.face.frontal", faceQuality.isFrontalPosePass());
                        results.putBoolean("result.face.eyes.found", faceQuality.isEyesFoundPass());
                        // Eyes count as open only if they were also found.
                        results.putBoolean("result.face.eyes.open", faceQuality.isEyesFoundPass()
                                && faceQuality.isEyesOpenPass());
                        results.putBoolean("result.face.eyes.distance", eyeDistancePassed);
                        results.putBoolean("result.pose.angle", faceQuality.isPoseAngleRollPass());
                        results.putBoolean("result.lighting", faceQuality.isUniformLightingPass());
                        results.putBoolean("result.sharpness", faceQuality.isSharpnessPass());
                        results.putBoolean("result.exposure", faceQuality.isExposurePass());
                        results.putBoolean("result.grayscale.density", faceQuality.isGrayscaleDensityPass());
                        results.putBoolean("result.global.quality", globalFaceQualityPassed);
                        results.putFloat("result.face.found.score", faceFoundScore);
                        results.putFloat("result.face.found.one.score", faceQuality.getOnlyOneFaceConfidence());
                        results.putFloat("result.face.continuity.score", faceQuality.getFaceContinuityConfidence());
                        results.putFloat("result.face.frontal.score", faceQuality.getFrontalPoseConfidence());
                        results.putFloat("result.face.eyes.found.score", faceQuality.getEyesFoundConfidence());
                        results.putFloat("result.face.eyes.open.score", faceQuality.getEyesOpenConfidence());
                        results.putInt("result.face.eyes.distance.score", interEyesDistance);
                        results.putInt("result.pose.angle.score", faceQuality.getPoseAngleRoll());
                        results.putFloat("result.lighting.score", faceQuality.getUniformLightingConfidence());
                        results.putInt("result.sharpness.score", faceQuality.getSharpness());
                        results.putInt("result.exposure.score", faceQuality.getExposure());
                        results.putInt("result.grayscale.density.score", faceQuality.getGrayscaleDensity());
                        results.putFloat("result.global.quality.score", globalFaceQualityScore);
                        if (forSession) {
                            // Tracker quality is 1 when either face continuity passes or a face is
                            // found.
                            results.putInt("result.liveness.tracker.quality", faceQuality.isFaceContinuityPass() || faceFound ? 1 : 0);
                        }
                        // Eye positions stay (-1, -1) and the face box stays empty unless a face
                        // is found, and for the eyes only when eyes are found too.
                        Point leftEye = new Point(-1, -1);
                        Point rightEye = new Point(-1, -1);
                        Rect faceBox = new Rect();
                        if (faceFound && faceQuality.isEyesFoundPass()) {
                            int x = faceQuality.getLeftEyePositionX();
                            int y = faceQuality.getLeftEyePositionY();
                            leftEye = new Point(x, y);
                            x = faceQuality.getRightEyePositionX();
                            y = faceQuality.getRightEyePositionY();
                            rightEye = new Point(x, y);
                        }
                        results.putParcelable("result.face.eyes.left.position", leftEye);
                        results.putParcelable("result.face.eyes.right.position", rightEye);

                        if (faceFound) {
                            int x1 = faceQuality.getFaceBoxUpperLeftCornerX();
                            int y1 = faceQuality.getFaceBoxUpperLeftCornerY();
                            int x2 = faceQuality.getFaceBoxLowerRightCornerX();
                            int y2 = faceQuality.getFaceBoxLowerRightCornerY();
                            faceBox = new Rect(x1, y1, x2, y2);
                        }
                        results.putParcelable("result.face.rectangle", faceBox);

                        // With no face the empty box has its center at (0, 0); for a
                        // centeredThreshold of 50 or below that point lies outside the window, so
                        // the face is reported as not centered.
                        int xc = faceBox.centerX();
                        int yc = faceBox.centerY();

                        int width = frame.getWidth();
                        int height = frame.getHeight();

                        float rotatedWith = (rotationQuarter == 0 || rotationQuarter == 3) ? width : height;
                        float rotatedHeight = (rotationQuarter == 0 || rotationQuarter == 3) ? height : width;

                        // With 640x480, quarter 0 and 10 percent, the ranges are 64 and 48. The
                        // face center must then lie strictly inside x 256..384 and y 192..288.
                        // Quarters 1 and 2 swap the roles of width and height.
                        float xRange = (rotatedWith * this.centeredThreshold) / 100;
                        float yRange = (rotatedHeight * this.centeredThreshold) / 100;

                        rotatedWith = (rotationQuarter == 0 || rotationQuarter == 3) ? width : height;
                        rotatedHeight = (rotationQuarter == 0 || rotationQuarter == 3) ? height : width;

                        float xc1 = rotatedWith / 2;
                        float yc1 = rotatedHeight / 2;
                        boolean centered = (yc < yc1 + yRange && yc > yc1 - yRange)
                                && (xc < xc1 + xRange && xc > xc1 - xRange);
                        results.putBoolean("result.face.centered", centered);

                        // The image quality score is always reported, while the best score is
                        // zeroed unless the frame also passes the conditions below.
                        float score = combinedScore(results);
                        results.putFloat("result.image.quality.score", score);
                        // The best score also requires the global face quality to pass.
                        if (globalFaceQualityPassed && eyeDistancePassed && centered && faceQuality.isEyesOpenPass()) {
                            results.putFloat("result.image.best.score", score);
                        } else {
                            results.putFloat("result.image.best.score", 0.0f);
                        }
                    }
                }
            } catch (DaonFaceQualityException e) {
                // Engine errors supply a numeric code as well as a message.
                results.putInt("result.code", e.getErrorCode());
                results.putString("result.message", e.getMessage());
            } catch (final Error | Exception e) {
                // Any other failure, including ExecutionException from a failed load, is reported
                // by message only, and the Bundle holds no scores.
                results.putString("result.message", e.getMessage());
            }
        }
        // Merging rather than replacing means keys from earlier frames persist; throttled or
        // failed frames leave the smoothing baseline from the last frame that produced scores.
        this.lastResult.putAll(results);
        return results;
    }

    @Override
    public String getName() {
        return "quality";
    }

    @Override
    public boolean isSupported(License license) {

        // Are we licensed?
        if (!license.supportsFeature("quality")) {
            return false;
        }

        // Are we available?
        StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();
        try {
            // Loading the class can read from disk, so the StrictMode disk-read policy is relaxed
            // for this thread and restored in finally.
            Class.forName("com.qualevik.face.quality.DaonFaceQuality");
            return true;
        } catch (ClassNotFoundException e) {
            e.getLocalizedMessage();
        } finally {
            StrictMode.setThreadPolicy(policy);
        }
        return false;
    }

    @Override
    protected void onAnalysisStopped() {
        super.onAnalysisStopped();
        // Taking the lock waits for any frame in progress before the engine is closed.
        synchronized (this.lock) {
            if (this.faceQuality != null) {
                this.faceQuality.close();
            }
            if (this.loadFuture != null) {
                this.loadFuture.cancel(true);
            }
            // Clearing the future makes the next processed frame submit a new LoaderTask, which
            // builds a fresh engine.
            this.loadFuture = null;
        }
    }

    @Override
    public void onConfigurationChanged(final Bundle configuration) { // accept the settings
        if (configuration != null) {
            this.config = configuration;
            // A positive framerate sets the interval to 1000 divided by it, for example 5 giving
            // 200 ms and 30 giving 33 ms; a negative value removes throttling; 0 or a missing key
            // keeps the current interval.
            int frameRate = this.config.getInt("quality.settings.framerate");
            if (frameRate != 0) {
                if (frameRate > 0) {
                    this.minFrameIntervalMs = 1000 / frameRate;
                } else {
                    this.minFrameIntervalMs = 0;
                }
            }
            this.trackingEnabled = this.config.getBoolean("quality.settings.tracking", this.trackingEnabled);
            // Missing keys fall back to the current values, and out-of-range values are ignored,
            // so a partial configuration changes only what it names.
            float thrPercent = this.config.getFloat("quality.settings.threshold", this.thresholdPercent);
            if (thrPercent >= 0 && thrPercent <= 100) {
                // tolerance, in percent of a threshold, within which a score just below it keeps the last passing score
                this.thresholdPercent = thrPercent;
            }
            float centeredThresh = this.config.getFloat("quality.threshold.centered", this.centeredThreshold);
            if (centeredThresh >= 5 && centeredThresh <= 100) {
                this.centeredThreshold = centeredThresh;
            }
            // Applied at once if the engine is loaded; the stored config is applied again when a
            // later load completes.
            applyThresholds(this.config);
        }
    }

    /**
     * Constructs a new instance of QualityAnalyzer
     *
     * @param context the application context for this analyzer
     */
    public QualityAnalyzer(Context context, int cameraRotationDegree) {
        super();
        this.context = context;
        // Maps camera angles 90, 180 and 270 to codes 2, 3 and 1; any other angle leaves code 0.
        if (cameraRotationDegree == 90) {
            rotationQuarter = 2;
        } else if (cameraRotationDegree == 180) {
            rotationQuarter = 3;
        } else if (cameraRotationDegree == 270) {
            rotationQuarter = 1;
        } else if (cameraRotationDegree == 0) {
            rotationQuarter = 0;
        }
    }
}
