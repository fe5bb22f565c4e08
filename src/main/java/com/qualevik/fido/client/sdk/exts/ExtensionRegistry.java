/*
 * Builds the single ExtensionManager that callers use as the extension processor, once per
 * process. The constructor wires it with three lists: bundle providers that add request data,
 * asynchronous handlers that report through callbacks, and state processors. It also gives the
 * manager the ExtensionManager2 store, and callers reach the result through getExtensionGenerator.
 */
package com.qualevik.fido.client.sdk.exts;

import com.qualevik.fido.client.sdk.ados.AdosCertificateHandler;
import com.qualevik.fido.client.sdk.dereg.DeregistrationExtensionHandler;
import com.qualevik.fido.client.sdk.otp.OtpKeyExtension;
import com.qualevik.fido.client.sdk.otp.OtpPolicyExtension;
import com.qualevik.fido.client.sdk.state.AuthenticatorStatusProcessor;
import com.qualevik.fido.client.sdk.state.ForceUnlockExtensionProcessor;
import com.qualevik.fido.client.sdk.state.ReenrolExtensionProcessor;
import com.qualevik.fido.client.sdk.state.ReenrolRequestHandler;
import com.qualevik.fido.client.sdk.state.StateExtensionProvider;
import com.qualevik.fido.client.sdk.state.StateProcessor;

import java.util.ArrayList;
import java.util.List;

public class ExtensionRegistry {

    /**
     * Created eagerly when the class initialises, so every provider constructor runs on first use
     * of this class and getExtensionGenerator always returns a fully wired manager.
     */
    private static ExtensionRegistry instance = new ExtensionRegistry();
    private ExtensionProcessor generator;

    private ExtensionRegistry() {
        ExtensionManager extensionManager = new ExtensionManager();
        // Providers are kept in insertion order; how that order is used is up to ExtensionManager.
        List<ExtensionProvider> requestTasks = new ArrayList<>();
        requestTasks.add(new AdosCertificateHandler());
        requestTasks.add(new OtpPolicyExtension());
        requestTasks.add(new OtpKeyExtension());
        requestTasks.add(new LocationExtension());
        requestTasks.add(new HealthCheckExtension());
        requestTasks.add(new EnvironmentCheckExtension());
        StateExtensionProvider stateExtensionProvider = new StateExtensionProvider();
        // The state provider is the only entry that is explicitly enabled before registration.
        stateExtensionProvider.setEnabled(true);
        requestTasks.add(stateExtensionProvider);
        requestTasks.add(new ReenrolRequestHandler());
        requestTasks.add(new ScreenStateExtension());
        requestTasks.add(new BrowserExtension());
        requestTasks.add(new AttemptStateExtension());
        requestTasks.add(new VersionExtension());

        List<ExtensionHandler> extensionTasks = new ArrayList<>();
        extensionTasks.add(new DeregistrationExtensionHandler());
        extensionTasks.add(new PlayIntegrityExtensionGenerator());

        List<StateProcessor> states = new ArrayList<>();
        states.add(new ReenrolExtensionProcessor());
        states.add(new ForceUnlockExtensionProcessor());
        states.add(new AuthenticatorStatusProcessor());

        extensionManager.setRequestTasks(requestTasks);
        extensionManager.setStates(states);
        extensionManager.setExtensionTasks(extensionTasks);
        // The store comes from the same ExtensionManager2.getInstance() call that the health,
        // environment and location providers make in their constructors.
        extensionManager.setExtensionStore(ExtensionManager2.getInstance());

        this.generator = extensionManager;
    }

    public static ExtensionProcessor getExtensionGenerator() {
        return instance.generator;
    }
}
