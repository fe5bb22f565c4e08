/*
 * Builds a corner analyzer, two MRZ analyzers and an MRZ detector, initializes the analyzers and
 * passes everything to a MiSnapExtractionController bound to the camera. The two MRZ analyzers use
 * copies of the parameters with the document type replaced. The fragment observes the controller's
 * result and turns each non-null result into a return Intent, posted as an OnCapturedFrameEvent.
 * It also tells the camera manager that a good frame arrived. Capture-mode events release or
 * re-initialize the analyzers, and deinit tears down the controller and all three analyzers.
 */
package com.lanlazo.misnapextractioncontroller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.lifecycle.s_2;

import com.lanlazo.misnap.ControllerFragment;
import com.lanlazo.misnap.analyzer.MiSnapAnalyzer;
import com.lanlazo.misnap.camera.MiSnapCamera;
import com.lanlazo.misnap.detector.MiSnapDocumentDetector;
import com.lanlazo.misnap.detector.MiSnapDocumentDetectorFactory;
import com.lanlazo.misnap.events.OnCapturedFrameEvent;
import com.lanlazo.misnap.events.SetCaptureModeEvent;
import com.lanlazo.misnap.params.CameraParamMgr;

import org.json.JSONException;
import org.json.JSONObject;

import ta.c_2;

/**
 * This fragment provides the implementation of the MiSnap controller and the
 * flow.  It wires together the MiSnapExtractionController and the MiSnapCamera.
 */
public class MiSnapExtractionFragment extends ControllerFragment {

    private static final String TAG = MiSnapExtractionFragment.class.getCanonicalName();
    private MiSnapExtractionController controller;
    private MiSnapAnalyzer cornerAnalyzer;
    private MiSnapAnalyzer mrz3LineAnalyzer, mrz1LineAnalyzer;
    private MiSnapDocumentDetector documentDetector;

    /**
     * Handles the final frame, the one with the corners and a document that is supposed to be returned to client app
     *
     * @param finalImage
     */
    private void handleFinalFrame(final MiSnapExtractionControllerResult finalImage) {
        // add metadata to image and return to client app
        String resultCode;
        // Video mode reports "SuccessVideo" and clears any collected warnings; otherwise the code
        // is "SuccessStillCamera".
        if (camParamsMgr.isCurrentModeVideo()) {
            // Clear warnings when resultCode is SuccessVideo
            mWarnings.clear();
            resultCode = "SuccessVideo";
        } else {
            resultCode = "SuccessStillCamera";
        }

        Intent returnIntent = buildReturnIntent(
                Activity.RESULT_OK,
                finalImage.getFinalFrame(),
                resultCode,                                     // Pass in the result type
                finalImage.getFourCorners()                     // ...and the four corners
        );

        // OCR data is attached under its key only when the controller accepted a reading.
        if (finalImage.getExtractedData() != null) {
            returnIntent.putExtra("com.lanlazo.misnap.OCR_DATA", finalImage.getExtractedData());
        }
        // set data to return
        c_2.c().l(new OnCapturedFrameEvent(returnIntent));
    }

    private JSONObject replaceDocType(JSONObject json, String documentType) throws JSONException {
        // Copies through the string form so the caller's JSON, here the shared miSnapParams, keeps
        // its own document type. For example, replaceDocType(miSnapParams, "TD1") returns a copy
        // whose "MiSnapDocumentType" is "TD1".
        JSONObject tempJson = new JSONObject(json.toString());
        tempJson.put("MiSnapDocumentType", documentType);
        return tempJson;
    }

    @Override
    protected void deinit() {
        super.deinit();
        if( null != controller) {
            // end() already releases the corner and 3-line analyzers. The calls below also cover
            // mrz1LineAnalyzer, which end() does not touch.
            controller.end();
            // Nulled so that a second deinit skips end().
            controller = null;
        }

        if (null != cornerAnalyzer) {
            cornerAnalyzer.deinit();
        }

        if (null != mrz3LineAnalyzer) {
            mrz3LineAnalyzer.deinit();
        }

        if (null != mrz1LineAnalyzer) {
            mrz1LineAnalyzer.deinit();
        }
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    public void initializeController() {
        try {
            // Getting device and document orientation for init
            MiSnapCamera miSnapCamera = null;
            miSnapCamera = cameraMgr.getMiSnapCamera();
            // Without a camera nothing is built and the SDK state error is reported.
            if (null != miSnapCamera) {
                Context applicationContext = requireActivity().getApplicationContext();
                // Orientations are read once here for construction; the controller refreshes them
                // on every preview frame.
                int documentOrientation = OrientationUtils.getDocumentOrientation(requireActivity(), new CameraParamMgr(miSnapParams).getRequestedOrientation());
                int deviceOrientation = OrientationUtils.getDeviceOrientation(requireActivity());
                // Initialize analyzer
                cornerAnalyzer = new MiSnapAnalyzer(applicationContext, miSnapParams, documentOrientation, deviceOrientation, false);

                JSONObject pdf417Params = new JSONObject(this.miSnapParams.toString());
                pdf417Params.put("MiSnapDocumentType", "PDF417");

                mrz3LineAnalyzer = new MiSnapAnalyzer(applicationContext, replaceDocType(miSnapParams, "TD1"), documentOrientation, deviceOrientation, false);

                mrz1LineAnalyzer = new MiSnapAnalyzer(applicationContext, replaceDocType(miSnapParams, "1LINE_MRZ"), documentOrientation, deviceOrientation, false);

                documentDetector = MiSnapDocumentDetectorFactory.getDetector(new String[]{"MRZ_DETECTOR"});

                // The controller never calls init on the analyzers, so they are initialized here
                // before it is created and started.
                cornerAnalyzer.init();
                mrz3LineAnalyzer.init();
                mrz1LineAnalyzer.init();

                // Initialize MiSnap Controller
                controller = new MiSnapExtractionController(requireActivity(),
                        miSnapCamera,
                        cornerAnalyzer,
                        mrz3LineAnalyzer,
                        mrz1LineAnalyzer,
                        documentDetector,
                        miSnapParams);

                // Observe for result from the controller
                controller.getResult().e(this, new s_2<MiSnapExtractionControllerResult>() {
                    @Override
                    public void onChanged(MiSnapExtractionControllerResult result) {
                        // Null results are ignored. A non-null result is returned to the client,
                        // and the camera manager is told a good frame arrived.
                        if (null == result) {
                            // Nothing to handle for an empty result
                        } else {
                            handleFinalFrame(result);
                            if (null != cameraMgr) {
                                cameraMgr.receivedGoodFrame();
                            }
                        }
                    }
                });
                // Set before start() so the first frames already use the right detector
                // orientation; the camera surface is attached last.
                controller.setDetectorOrientation(documentOrientation);
                controller.start();
                ((ViewGroup)requireView()).addView(cameraMgr.getSurfaceView());
            } else {
                this.handleErrorState("RESULT_ERROR_SDK_STATE_ERROR");
            }
        } catch (Exception exception) {
            exception.toString();
            // Any failure during setup, including a JSONException from replaceDocType, ends in the
            // same SDK state error.
            this.handleErrorState("RESULT_ERROR_SDK_STATE_ERROR");
        }
    }

    @Override
    public void onEvent(final SetCaptureModeEvent event) {
        // Checked before super.onEvent handles the event. Mode 1 while video is current releases
        // all three analyzers, and mode 2 while video is not current re-initializes them.
        if (1 == event.mode && camParamsMgr.isCurrentModeVideo()) {
            cornerAnalyzer.deinit();
            mrz3LineAnalyzer.deinit();
            mrz1LineAnalyzer.deinit();
        } else if (2 == event.mode && !camParamsMgr.isCurrentModeVideo()) {
            cornerAnalyzer.init();
            mrz3LineAnalyzer.init();
            mrz1LineAnalyzer.init();
        }

        super.onEvent(event);
    }
}
