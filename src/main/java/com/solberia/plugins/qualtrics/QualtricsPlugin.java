/*
 * Bridges the web layer to the Qualtrics SDK. initialize sets up a project from three required
 * strings. openQualtrics evaluates the project and, in its callback, displays the requested
 * intercept. setProperty stores a string or numeric property. openQualtrics keeps its call and
 * intercept id in fields that the asynchronous callback reads later, so a second openQualtrics
 * before the first callback fires replaces both values.
 */
package com.solberia.plugins.qualtrics;


import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.qualtrics.digital.IQualtricsProjectEvaluationCallback;
import com.qualtrics.digital.Qualtrics;
import com.qualtrics.digital.TargetingResult;

import java.util.Map;

@CapacitorPlugin(name = "Qualtrics")
public class QualtricsPlugin extends Plugin {

    private String interceptId = null;
    /**
     * Used as the rejection text whenever a required argument is absent; the checks below test
     * only for null.
     */
    private final String errorMessage = "Expected one non-empty string argument.";
    PluginCall pluginCallBack;

    /**
     * Reads pluginCallBack and interceptId when it runs, not when it is created, so it sees
     * whatever the latest openQualtrics stored.
     */
    private class ProjectEvaluationCallback implements IQualtricsProjectEvaluationCallback {
        @Override
        public void run(Map<String, TargetingResult> evaluationResult) {
            // The evaluation map is not consulted; the intercept named by interceptId is displayed
            // whatever the targeting results are.
            Qualtrics.instance().displayIntercept(bridge.getContext(), interceptId);
            pluginCallBack.resolve();
        }
    }

    @PluginMethod
    public void initialize(PluginCall call) {
        String brandId = call.getString("brandId");
        String projectId = call.getString("projectId");
        // The web argument is named extRefId but is passed to initializeProject in the client-code
        // position.
        String clientCode = call.getString("extRefId");
        if (brandId == null || projectId == null || clientCode == null) {
            call.reject(errorMessage);
        } else {
            // Passes the bridge's activity to the SDK, then resolves immediately without waiting
            // for project setup to finish.
            Qualtrics.instance().initializeProject(brandId, projectId, clientCode, bridge.getActivity());
            call.resolve();
        }
    }

    @PluginMethod
    public void openQualtrics(PluginCall call) {
        // Stored before the null check, so even a call rejected below replaces the previous
        // callback target.
        pluginCallBack = call;
        interceptId = call.getString("interceptId");
        if (interceptId == null) {
            call.reject(errorMessage);
        } else {
            // The call is not resolved here; it stays pending until ProjectEvaluationCallback.run
            // resolves it.
            Qualtrics.instance().evaluateProject(new ProjectEvaluationCallback());
        }
    }

    @PluginMethod
    public void setProperty(PluginCall call) {
        String type = call.getString("type");
        String propertyName = call.getString("key");
        String propertyValue = call.getString("value");
        if (type == null || propertyName == null || propertyValue == null) {
            call.reject(errorMessage);
        } else {
            // The type match is case-sensitive, so "String" or "NUMBER" falls to the final
            // rejection.
            if (type.equals("string")) {
                Qualtrics.instance().properties.setString(propertyName, propertyValue);
                call.resolve();
            } else if (type.equals("number")) {
                // For "number", value must be numeric such as "42" or "4.2"; anything else is rejected.
                try {
                    Qualtrics.instance().properties.setNumber(propertyName, Double.parseDouble(propertyValue));
                } catch (NumberFormatException e) {
                    call.reject("Expected value to be a number.");
                    return;
                }
                call.resolve();
            } else {
                call.reject("Expected type to be number or string.");
            }
        }
    }
}
