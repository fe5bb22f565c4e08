// Stand-in for the capture SDK's session settings (the SDK is not served by any registry).
// Holds what the app sets for a capture: use case, licence, torch, enhanced manual capture and the workflow steps.
package com.lanlazo.misnap.core;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

public class MiSnapSettings {

    public enum UseCase { CHECK_FRONT, CHECK_BACK, PASSPORT, ID_FRONT, ID_BACK, GENERIC_DOCUMENT, FACE, VOICE, NFC }

    public final UseCase useCase;
    public final String license;
    public final Workflow workflow = new Workflow();
    public final Camera camera = new Camera();
    public final Analysis analysis = new Analysis();

    public MiSnapSettings(UseCase useCase, String license) {
        this.useCase = useCase;
        this.license = license;
    }

    public static class Workflow {
        private Boolean showExitConfirmationDialog;
        private Integer forceOrientation;
        private final Map<String, Bundle> steps = new LinkedHashMap<>();

        public Boolean getShowExitConfirmationDialog() { return showExitConfirmationDialog; }

        public void setShowExitConfirmationDialog(boolean show) { showExitConfirmationDialog = show; }

        public Integer getForceOrientation() { return forceOrientation; }

        public void add(String label, Bundle settings) { steps.put(label, settings); }
    }

    public static class Camera {
        public enum TorchMode { ON, OFF, AUTO }

        private TorchMode torchMode = TorchMode.AUTO;

        public void setTorchMode(TorchMode mode) { torchMode = mode; }
    }

    public static class Analysis {
        public final Document document = new Document();

        public static class Document {
            private boolean enableEnhancedManual;

            public void setEnableEnhancedManual(boolean enable) { enableEnhancedManual = enable; }
        }
    }
}
