/*
 * Launches a document upload flow from the web layer and returns its result to the same call
 * through the JalteNorPlugin singleton. setUp initializes that singleton with the bridge.
 */
package com.solberia.capacitor.jaltenor;

import com.getcapacitor.annotation.CapacitorPlugin;

import app.config.SdkModule;

import com.solberia.document.upload.data.DigitalDocResult;
import com.solberia.document.upload.data.InputParametersConfig;
import com.solberia.hybrid.foundation.BasePlugin;
import com.solberia.hybrid.foundation.PluginRegistry;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;

import jaltenor.JalteNorPlugin;
import documentupload.DocumentUploadLauncher;

@CapacitorPlugin(name = "FTJalteNor")
public class FTJalteNorPlugin extends BasePlugin {

    private final JalteNorPlugin implementation = JalteNorPlugin.INSTANCE;

    public void handleFTDocsResponse(PluginCall call, DigitalDocResult result) {
        implementation.sendResult(call, result);
    }


    @PluginMethod
    public void launchDigitalDoc(PluginCall call) {
        InputParametersConfig config = implementation.buildInputParameters(call);
        DocumentUploadLauncher launcher = DocumentUploadLauncher.INSTANCE;
        launcher.startDocumentUpload(getActivity(), config);

        // The callback is installed after the upload is started. When it fires, it sends the
        // result for this call, then calls clearCallback and trigger in that order.
        launcher.setCallback(result -> {
            handleFTDocsResponse(call, result);
            launcher.clearCallback(it -> null);
            launcher.trigger();
            return null;
        });
    }
    @Override
    public void load() {
        super.load();
        // Registers this instance under the DIGITAL_DOCS module key.
        PluginRegistry.PluginRegistryCompanion.register(SdkModule.DIGITAL_DOCS, this);
    }

    @Override
    public void setUp() {
        implementation.initialize(getBridge());
    }
}
