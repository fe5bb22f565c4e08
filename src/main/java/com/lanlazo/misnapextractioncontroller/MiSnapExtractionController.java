/*
 * Receives camera frames through IFrameHandler and runs each one as a task on a background
 * executor. The corner analyzer checks the frame first, and processExtraction keeps the latest
 * acceptable MRZ reading in lastExtractedValue. While nothing has been extracted, the document
 * detector decides which MRZ analyzer to run next. Preview frames are dropped while a task is
 * running, and their rotated corners are sent on. Successful preview frames inside a delay window
 * are marked with error code 5. handleResults encodes the final JPEG, shuts the executor down and
 * publishes a MiSnapExtractionControllerResult for getResult() observers; callers construct the
 * controller, set the detector orientation, then call start(), and call end() when done.
 */
package com.lanlazo.misnapextractioncontroller;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.r_2;

import com.lanlazo.imaging.JPEGProcessor;
import com.lanlazo.imaging.PreviewFrameConverter;
import com.lanlazo.misnap.ICamera;
import com.lanlazo.misnap.IFrameHandler;
import com.lanlazo.misnap.analyzer.MiSnapAnalyzer;
import com.lanlazo.misnap.analyzer.MiSnapAnalyzerResult;
import com.lanlazo.misnap.analyzer.MiSnapAnalyzerResultsProcessor;
import com.lanlazo.misnap.detector.MiSnapDocumentDetector;
import com.lanlazo.misnap.documents.BaseDocument;
import com.lanlazo.misnap.documents.BasicMrz;
import com.lanlazo.misnap.documents.ExtendedMrz;
import com.lanlazo.misnap.mibidata.MibiData;
import com.lanlazo.misnap.params.CameraParamMgr;
import com.lanlazo.misnap.params.ScienceParamMgr;
import com.lanlazo.misnap.utils.Utils;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONObject;

import ta.c_2;

/**
 * The Extraction Controller handles the interaction between the MiSnap
 * Camera, the Analyzer & Extractor, the results of which are then sent
 * into the View to create a functional UI.  It takes in the camera data
 * from the Camera, analyzes and extracts it using the Analyzer &
 * Extractor, then forwards the results to the UI (used by View to
 * display results/messages).
 */
public class MiSnapExtractionController implements IFrameHandler {
    private static final String TAG = MiSnapExtractionController.class.getCanonicalName();
    /**
     * Window in milliseconds, counted from the first successful preview frame, during which
     * successful frames get error code 5. A value of 0 or less disables the marking entirely,
     * because neither branch in handlePreviewFrame can then be true.
     */
    private static long DELAY_BEFORE_ALLOWING_SNAP_IN_MS = 1000;
    /**
     * Held weakly, so get() can return null once the context is gone. The preview path then drops
     * the frame, and the manual path falls back to device orientation 0.
     */
    private WeakReference<Context> weakActivityContext;

    private ICamera camera;

    // analyzes corner
    private MiSnapAnalyzer cornerAnalyzer;
    // analyzes 3 line mrz
    private MiSnapAnalyzer mrz3LineAnalyzer;
    // analyzes 1 line mrz
    private MiSnapAnalyzer mrz1LineAnalyzer;

    // detects documents
    private MiSnapDocumentDetector documentDetector;

    /**
     * Set by the running preview task and cleared in its finally block. While it is true,
     * handlePreviewFrame returns at once instead of submitting another task.
     */
    private volatile boolean analyzingInProgress = false;
    /**
     * Cleared just before each shutdownNow. Only handleManuallyCapturedFrame checks it; the
     * preview path has only the RejectedExecutionException catch.
     */
    private volatile boolean executorReady = true;

    /**
     * The default single-thread executor runs one task at a time, so the analyzer calls and the
     * writes to lastExtractedValue and lastGoodSnapTimeInMs from both frame paths do not overlap.
     */
    private ExecutorService executorService;

    /**
     * Both managers are parsed from the same JSON. cameraParamMgr supplies the passport flag,
     * front-camera, quality and size settings; scienceParamMgr supplies the OCR request and mode.
     */
    private CameraParamMgr cameraParamMgr;
    private ScienceParamMgr scienceParamMgr;

    /**
     * Result holder handed out by getResult() and written only by handleResults.
     */
    private r_2<MiSnapExtractionControllerResult> result;
    /**
     * Most recent MRZ reading accepted by processExtraction. Once it is set, later frames skip the
     * detector step. Only end() clears it, although a later accepted reading replaces it.
     */
    private BaseDocument lastExtractedValue = null;
    /**
     * 0 means no successful preview frame yet. It is set once, on the first success, and never
     * reset, so the delay counts from that frame and not from the latest one.
     */
    private long lastGoodSnapTimeInMs;

    /**
     * Only ever 0 or 90, as mapped by setDetectorOrientation, and passed to every detector call.
     */
    private int detectorOrientation;

    /**
     * Keeps the analyzers and detector exactly as given; this class never calls init on them. It
     * creates a single-thread executor and an empty result holder. No frames arrive until start()
     * registers the controller with the camera.
     */
    public MiSnapExtractionController(final Context activityContext,
                                      final ICamera camera,
                                      final MiSnapAnalyzer cornerAnalyzer,
                                      final MiSnapAnalyzer mrz3LineAnalyzer,
                                      final MiSnapAnalyzer mrz1LineAnalyzer,
                                      final MiSnapDocumentDetector documentDetector,
                                      final JSONObject newParameters) {

        weakActivityContext = new WeakReference<>(activityContext);

        this.camera = camera;
        this.cornerAnalyzer = cornerAnalyzer;
        this.mrz3LineAnalyzer = mrz3LineAnalyzer;
        this.mrz1LineAnalyzer = mrz1LineAnalyzer;
        this.documentDetector = documentDetector;

        cameraParamMgr = new CameraParamMgr(newParameters);
        scienceParamMgr = new ScienceParamMgr(newParameters);

        executorService = Executors.newSingleThreadExecutor();
        result = new r_2<>();
    }

    public MiSnapExtractionController(final Context activityContext,
                                      final ICamera camera,
                                      final MiSnapAnalyzer cornerAnalyzer,
                                      final MiSnapAnalyzer mrz3LineAnalyzer,
                                      final MiSnapAnalyzer mrz1LineAnalyzer,
                                      final MiSnapDocumentDetector documentDetector,
                                      final JSONObject newParameters,
                                      final ExecutorService executorService) {
        this(activityContext,
                camera,
                cornerAnalyzer,
                mrz3LineAnalyzer,
                mrz1LineAnalyzer,
                documentDetector,
                newParameters);

        // Replaces the single-thread executor built by the chained constructor with the supplied
        // one. That executor is the one end() and handleResults later stop with shutdownNow.
        this.executorService = executorService;
    }

    /**
     * Runs inside an executor task once a frame is accepted as final. It logs the capture events,
     * stops further frame processing, releases two analyzers, encodes the JPEG and publishes it
     * together with the corners and the extracted document.
     */
    private void handleResults(boolean isStillCameraCaptureMode,
                               final MiSnapAnalyzerResult analyzerResult,
                               final int width,
                               final int height,
                               final int deviceOrientation,
                               final byte[] rawImageData,
                               final int cameraOrientation,
                               final int imageQuality,
                               final int preferredMaxImageDimension,
                               final boolean usingFrontFacingCamera,
                               BaseDocument lastExtractedValue) {
        // Device orientation values 1 and 9 set reverseLandscape. The angle computed from it, the
        // camera orientation and the front-camera flag drives the JPEG rotation in both branches
        // below.
        final boolean reverseLandscape = 1 == deviceOrientation || 9 == deviceOrientation;
        final int rotationAngle = JPEGProcessor.getRotationAngle(Utils.needToRotateFrameBy180Degrees(cameraOrientation), reverseLandscape, usingFrontFacingCamera);

        // Logging MibiData and UXP Codes
        logMibiAndUxp(isStillCameraCaptureMode, deviceOrientation);
        // The flag is cleared first, so a manual capture arriving now returns before submitting.
        // shutdownNow then discards queued frames so they never run, while this task continues to
        // the end of the method.
        executorReady = false;
        executorService.shutdownNow();
        // Done with the corner and 3 line mrz analyzers
        cornerAnalyzer.deinit();
        // Only the corner and 3-line analyzers are released here; mrz1LineAnalyzer is released by
        // the fragment's deinit.
        mrz3LineAnalyzer.deinit();

        // Prepare the captured frame for return to Client App
        final byte[] finalJpegData;

        // Handling Manually Captured Frame
        if (isStillCameraCaptureMode) {
            // The manual path makes the same c_2.c().l call with the analyzer result that
            // sendResultToUi makes for preview frames, but without updating the corners first.
            c_2.c().l(analyzerResult);
            // Manual frames arrive as JPEG bytes, which handleManuallyCapturedFrame also decodes,
            // so no width or height is passed. The preview branch passes the frame size along.
            finalJpegData = JPEGProcessor.getFinalJpegFromManuallyCapturedFrame(rawImageData,
                    imageQuality,
                    preferredMaxImageDimension,
                    rotationAngle);
        } else { // Handling the preview frame
            finalJpegData = JPEGProcessor.getFinalJpegFromPreviewFrame(rawImageData,
                    width,
                    height,
                    imageQuality,
                    preferredMaxImageDimension,
                    rotationAngle);
        }
        // post the final result back to snap view
        result.i(new MiSnapExtractionControllerResult(finalJpegData, analyzerResult.getFourCorners(), lastExtractedValue));
    }

    /**
     * Stores an OCR reading in lastExtractedValue only when it looks complete. Results without OCR
     * extra info, or with an incomplete reading, leave the previous value in place, so a weak
     * frame never erases an earlier good reading.
     */
    private void processExtraction(MiSnapAnalyzerResult analyzerResult) {
        if (analyzerResult.getExtraInfo() instanceof MiSnapAnalyzer.MiSnapAnalyzerOCRExtraInfo) {
            BaseDocument baseDocument = ((MiSnapAnalyzer.MiSnapAnalyzerOCRExtraInfo) analyzerResult.getExtraInfo()).documentOcr;
            if (baseDocument instanceof ExtendedMrz) {
                ExtendedMrz extendedMrz = (ExtendedMrz) baseDocument;
                // An extended MRZ needs all five fields non-empty. A single blank field, such as
                // an empty expiry date, leaves the stored value unchanged.
                if (!extendedMrz.getDocNumber().isEmpty()
                        && !extendedMrz.getDateOfBirth().isEmpty()
                        && !extendedMrz.getDateOfExpiration().isEmpty()
                        && !extendedMrz.getDocType().isEmpty()
                        && !extendedMrz.getCountry().isEmpty()) {
                    lastExtractedValue = baseDocument;
                }
            } else if (baseDocument instanceof BasicMrz) {
                // A basic MRZ needs the extraction-confidence check to pass and exactly 30
                // characters after trimming. Raw data of 29 or 31 characters is rejected.
                if (analyzerResult.getCheckPassed(MiSnapAnalyzerResult.FrameChecks.EXTRACTION_CONFIDENCE)) {
                    BasicMrz basicMrz = (BasicMrz) baseDocument;
                    if (basicMrz.getRawData().trim().length() == 30) {
                        lastExtractedValue = baseDocument;
                    }
                }
            }
        }
    }

    /**
     * Recomputes the same rotation angle as handleResults. It maps the analyzer's four corners
     * back through that angle, the frame size and the front-camera flag, and only then passes the
     * result to c_2.c().l.
     */
    private void sendResultToUi(final MiSnapAnalyzerResult analyzerResult,
                                final int width,
                                final int height,
                                final int deviceOrientation,
                                final int cameraOrientation,
                                final boolean usingFrontFacingCamera) {
        final boolean reverseLandscape = 1 == deviceOrientation
                || 9 == deviceOrientation;
        final int rotationAngle = JPEGProcessor.getRotationAngle(Utils.needToRotateFrameBy180Degrees(cameraOrientation),
                reverseLandscape,
                usingFrontFacingCamera);
        //This is where we take the 4 corners and rotate them back to match rotation
        MiSnapAnalyzerResultsProcessor.updateCorners(analyzerResult, rotationAngle, width, height, usingFrontFacingCamera);
        c_2.c().l(analyzerResult);
    }

    /**
     * A preview-frame capture adds "MT" and a manual capture adds "ST"; each is followed by one
     * orientation code.
     */
    private void logMibiAndUxp(boolean isStillCameraCaptureMode, int deviceOrientation) {
        if (!isStillCameraCaptureMode) {
            final String manualTap = "MT";
            MibiData.getInstance().addUXPEvent(manualTap);
        } else {
            final String stillCaptureTap = "ST";
            MibiData.getInstance().addUXPEvent(stillCaptureTap);
        }
        logTheDeviceOrientation(deviceOrientation);
    }

    private void logTheDeviceOrientation(int deviceOrientation) {
        String deviceOrientationDetail;

        // Only 1, 9 and 8 have their own codes. Every other value, including 0, is logged as "DL".
        switch (deviceOrientation) {
            case 1:
                deviceOrientationDetail = "PU";
                break;
            case 9:
                deviceOrientationDetail = "PD";
                break;
            case 8:
                deviceOrientationDetail = "DR";
                break;
            default:
                deviceOrientationDetail = "DL";
                break;
        }

        MibiData.getInstance().addUXPEvent(deviceOrientationDetail);
    }

    /**
     * Releases the corner and 3-line analyzers, stops the executor and forgets the extracted
     * value. The flag is cleared before shutdown so that manual captures stop being submitted.
     */
    public void end() {
        if (null != cornerAnalyzer) {
            cornerAnalyzer.deinit();
        }

        if (null != mrz3LineAnalyzer) {
            mrz3LineAnalyzer.deinit();
        }

        executorReady = false;
        executorService.shutdownNow();
        lastExtractedValue = null;
    }

    /**
     * Returns the result holder typed as LiveData, so observers can read results but are not given
     * the writable holder type; handleResults publishes final frames through it.
     */
    public LiveData<MiSnapExtractionControllerResult> getResult() {
        return result;
    }

    /**
     * Analyze the received results
     *
     * @param imageData
     * @param imageWidth
     * @param imageHeight
     * @param imageFormat
     * @param frameOrientation
     */
    @Override
    public void handleManuallyCapturedFrame(final byte[] imageData,
                                            final int imageWidth,
                                            final int imageHeight,
                                            final int imageFormat,
                                            final int frameOrientation) {
        // Returns once handleResults or end() has cleared executorReady, so nothing is submitted
        // to the stopped executor.
        if (!executorReady) return;
        try {
            executorService.submit(() -> {

                // Corner analysis runs first, and its corners feed the detector. This corner
                // result is the one finalized, even when an MRZ analyzer extracts data.
                MiSnapAnalyzerResult analyzerResult = cornerAnalyzer.onManualPictureTaken(imageData);

                processExtraction(analyzerResult);

                // The detector runs only while nothing has been extracted, the document is not a
                // passport and the science parameters request OCR.
                if (lastExtractedValue == null && !cameraParamMgr.isPassport() && scienceParamMgr.requestOCR()) {
                    int[][] corners = analyzerResult.getFourCorners();
                    // Flattens the four corner pairs in order. For example,
                    // {{10,20},{30,40},{50,60},{70,80}} becomes {10,20,30,40,50,60,70,80}.
                    int[] pdfcorners = new int[8];
                    pdfcorners[0] = corners[0][0];
                    pdfcorners[1] = corners[0][1];
                    pdfcorners[2] = corners[1][0];
                    pdfcorners[3] = corners[1][1];
                    pdfcorners[4] = corners[2][0];
                    pdfcorners[5] = corners[2][1];
                    pdfcorners[6] = corners[3][0];
                    pdfcorners[7] = corners[3][1];

                    // The JPEG is decoded and converted to RGBA bytes for the detector. Width and
                    // height are read before recycle() frees the bitmap's pixels.
                    Bitmap bitmap = JPEGProcessor.convertJpegToBitmap(imageData);
                    ByteBuffer byteBuffer = PreviewFrameConverter.convertBitmapToRgbaBytes(bitmap);
                    final int bitmapWidth = bitmap.getWidth();
                    final int bitmapHeight = bitmap.getHeight();
                    bitmap.recycle();

                    // The converted buffer and the bitmap's own size go to the detector with a
                    // fixed format value of 5. The MRZ analyzers below get the original JPEG bytes
                    // instead.
                    List<String> detections = documentDetector.detections(byteBuffer.array(), bitmapWidth, bitmapHeight, 5, pdfcorners, detectorOrientation);

                    // Each returned label runs its analyzer. If both MRZ kinds are reported, a
                    // later accepted reading overwrites an earlier one.
                    for (String detection : detections) {
                        if (detection.equals("DETECTED_3LINE_MRZ")) {
                            processExtraction(mrz3LineAnalyzer.onManualPictureTaken(imageData));
                        } else if (detection.equals("DETECTED_1LINE_MRZ")) {
                            processExtraction(mrz1LineAnalyzer.onManualPictureTaken(imageData));
                        }
                    }
                }

                final boolean isStillCameraCaptureMode = true;

                // If the context is gone, device orientation falls back to 0 and the capture is
                // still finalized.
                final Context activityContext = weakActivityContext.get();
                final int deviceOrientation = null != activityContext
                        ? OrientationUtils.getDeviceOrientation(activityContext)
                        : 0;

                // Passing true selects the manual JPEG path and the "ST" event in handleResults.
                handleResults(isStillCameraCaptureMode,
                        analyzerResult,
                        imageWidth,
                        imageHeight,
                        deviceOrientation,
                        imageData,
                        frameOrientation,
                        cameraParamMgr.getImageQuality(),
                        cameraParamMgr.getImageDimensionMax(),
                        1 == cameraParamMgr.getUseFrontCamera(),
                        lastExtractedValue);

            });
        } catch (RejectedExecutionException e) {
            e.toString();
        }
    }

    /**
     * Analyze the received results
     *
     * @param imageData
     * @param imageWidth
     * @param imageHeight
     * @param imageFormat
     * @param flipCamera
     * @param frameOrientation
     */
    @Override
    public void handlePreviewFrame(final byte[] imageData,
                                   final int imageWidth,
                                   final int imageHeight,
                                   final int imageFormat,
                                   final int flipCamera,
                                   final int frameOrientation) {
        // Frames that arrive while a preview task is running are dropped, not queued.
        if (analyzingInProgress) {
            return;
        }
        try {
            executorService.submit(() -> {
                try {
                    // will allow us to ignore frames
                    analyzingInProgress = true;

                    final Context activityContext = weakActivityContext.get();
                    if (null != activityContext) {
                        // Determine orientation information before calling analyze
                        final int documentOrientation = OrientationUtils.getDocumentOrientation(activityContext, cameraParamMgr.getRequestedOrientation());
                        final int deviceOrientation = OrientationUtils.getDeviceOrientation(activityContext);
                        cornerAnalyzer.setOrientation(documentOrientation, deviceOrientation);
                        mrz1LineAnalyzer.setOrientation(documentOrientation, deviceOrientation);
                        mrz3LineAnalyzer.setOrientation(documentOrientation, deviceOrientation);

                        // Analyze the frame
                        MiSnapAnalyzerResult analyzerResult = cornerAnalyzer.analyze(imageData, imageWidth, imageHeight, imageFormat);

                        // The corner analyzer's result may already carry OCR extra info, so it is
                        // checked before the detector gate below reads lastExtractedValue.
                        processExtraction(analyzerResult);

                        if (analyzerResult.analyzeSucceeded()) {
                            // With 1000 ms, a first success at 5000 only stamps 5000 and is marked
                            // 5. A success at 5800 gives 800 < 1000 and is also marked. A success
                            // at 6000 gives 1000 and is left unmarked.
                            if (lastGoodSnapTimeInMs == 0 && DELAY_BEFORE_ALLOWING_SNAP_IN_MS > 0) {
                                lastGoodSnapTimeInMs = System.currentTimeMillis();
                                analyzerResult.setErrorCode(5);
                            } else if ((System.currentTimeMillis() - lastGoodSnapTimeInMs) < DELAY_BEFORE_ALLOWING_SNAP_IN_MS) {
                                analyzerResult.setErrorCode(5);
                            }
                        }

                        // This uses the same gate and corner flattening as the manual path, but
                        // the detector and analyzers get the raw preview buffer with its own
                        // format.
                        if (lastExtractedValue == null && !cameraParamMgr.isPassport() && scienceParamMgr.requestOCR()) {
                            int[][] corners = analyzerResult.getFourCorners();
                            int[] pdfcorners = new int[8];
                            pdfcorners[0] = corners[0][0];
                            pdfcorners[1] = corners[0][1];
                            pdfcorners[2] = corners[1][0];
                            pdfcorners[3] = corners[1][1];
                            pdfcorners[4] = corners[2][0];
                            pdfcorners[5] = corners[2][1];
                            pdfcorners[6] = corners[3][0];
                            pdfcorners[7] = corners[3][1];

                            List<String> detections = documentDetector.detections(imageData, imageWidth, imageHeight, imageFormat, pdfcorners, detectorOrientation);
                            for (String detection : detections) {
                                if (detection.equals("DETECTED_3LINE_MRZ")) {
                                    processExtraction(mrz3LineAnalyzer.analyze(imageData, imageWidth, imageHeight, imageFormat));
                                } else if (detection.equals("DETECTED_1LINE_MRZ")) {
                                    processExtraction(mrz1LineAnalyzer.analyze(imageData, imageWidth, imageHeight, imageFormat));
                                }
                            }
                        }

                        // Send the results to the UI
                        if (2 != analyzerResult.getErrorCode()) {
                            // Frames with error code 2 are not sent on. All others are sent,
                            // including those marked 5 above.
                            sendResultToUi(analyzerResult,
                                    imageWidth,
                                    imageHeight,
                                    deviceOrientation,
                                    frameOrientation,
                                    1 == cameraParamMgr.getUseFrontCamera());
                        }

                        // If it passes through all the checks, create the final image
                        if (analyzerResult.analyzeSucceeded()) {
                            // In OCR mode 2, a successful frame is finalized only once an MRZ has
                            // been extracted. Any other mode finalizes whenever analyzeSucceeded
                            // is true.
                            if (lastExtractedValue != null || scienceParamMgr.getOCRMode() != 2) {
                                final boolean isStillCameraCaptureMode = false;

                                handleResults(isStillCameraCaptureMode,
                                        analyzerResult,
                                        imageWidth,
                                        imageHeight,
                                        deviceOrientation,
                                        imageData,
                                        frameOrientation,
                                        cameraParamMgr.getImageQuality(),
                                        cameraParamMgr.getImageDimensionMax(),
                                        1 == cameraParamMgr.getUseFrontCamera(),
                                        lastExtractedValue);
                            }
                        }
                    } // end valid context check

                } finally {
                    // Cleared in finally, so an exception or a missing context does not leave
                    // every later frame dropped.
                    analyzingInProgress = false;
                }
            });
        } catch (RejectedExecutionException e) {
            // Can be thrown once handleResults or end() has shut the executor down; the frame is
            // then not analyzed.
            e.toString();
        }
    }

    /**
     * Orientation 1 or 3 gives 90 and anything else gives 0. The fragment passes its document
     * orientation, so 3 becomes 90 and 2 becomes 0.
     */
    public void setDetectorOrientation(int orientation) {
        if (orientation == 1 || orientation == 3) {
            detectorOrientation = 90;
        } else {
            detectorOrientation = 0;
        }
    }

    /**
     * Registers this controller with the camera; no frames are analyzed before this call.
     */
    public void start() {
        camera.addFrameHandler(this);
    }
}
