/*
 * Runs a registration across the authenticators chosen by policy or by the user. start stores the
 * session, callback and policy matcher, then either starts the single policy set or hands all
 * matched sets to the session's chooser. Entries run one at a time through runAuthentication. Each
 * completion appends its bindings and advances session.entryIndex until all entries are done. SDK
 * extensions are generated once, before the first Embedded or ADoS entry or else before
 * completion. Completion builds the JSON response, stores each key and reports success. A failure
 * aborts entries from the first up to the current one in turn, then reports the error through the
 * callback.
 */
package com.qualevik.fido.client.sdk.reg;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.fido.client.sdk.authMan.AbortCallbacks;
import com.qualevik.fido.client.sdk.authMan.AcceptedAaidEntry;
import com.qualevik.fido.client.sdk.authMan.AssertionGroup;
import com.qualevik.fido.client.sdk.authMan.AuthenticatorCategory;
import com.qualevik.fido.client.sdk.authMan.AuthenticatorOperationEvents;
import com.qualevik.fido.client.sdk.authMan.AuthenticatorSetState;
import com.qualevik.fido.client.sdk.core.ErrorFactory;
import com.qualevik.fido.client.sdk.core.IChooseAuthenticatorCallback;
import com.qualevik.fido.client.sdk.core.IUafCancellableClientOperation;
import com.qualevik.fido.client.sdk.core.impl.FidoSdkImpl;
import com.qualevik.fido.client.sdk.db.KeyRecord;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.exts.ExtensionRegistry;
import com.qualevik.fido.client.sdk.exts.ExtensionManager2;
import com.qualevik.fido.client.sdk.exts.ExtensionResultCallback;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.AuthenticatorRegistrationAssertion;
import com.qualevik.fido.client.sdk.model.RegistrationRequest;
import com.qualevik.fido.client.sdk.model.RegistrationResponse;
import com.qualevik.fido.client.sdk.policy.PolicyMatcher;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.qualevik.fido.client.sdk.ui.RegistrationPagedUIAuthenticator;
import com.qualevik.sdk.crypto.log.LogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class RegistrationProcessor implements RegistrationFlow, IChooseAuthenticatorCallback, AuthenticatorOperationEvents.Callback {

    protected final Context context;
    /**
     * Shared run state: the entries to process, entryIndex of the current one, and the bindings
     * collected so far. Set by start and filled by startRegistration.
     */
    protected AuthenticatorSetState session;
    protected RegistrationCallback callback;
    protected PolicyMatcher policy;
    /**
     * With HTML escaping off, characters such as '<', '>' and '=' are written as-is in the
     * response JSON instead of as unicode escapes.
     */
    protected Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * True from the moment an operation is started until its complete or failed callback.
     * cancelAuthenticationUI uses it to choose between cancelling now and deferring the cancel.
     */
    private boolean inProgress;
    /**
     * Index of the next entry to abort in the abort chain. onAuthenticatorFailed resets it to 0,
     * and it runs up to session.entryIndex inclusive, stopping at the last entry.
     */
    private int authenticatorIndex;
    /**
     * Error saved by onAuthenticatorFailed so the asynchronous abort chain can pass it to each
     * abort and then to the callback.
     */
    private com.qualevik.fido.client.sdk.core.Error lastError;
    /**
     * Becomes true only after extension generation succeeds. Both generation sites check it first,
     * so a successful generation is not repeated.
     */
    private boolean extensionsDone;
    /**
     * Volatile so a cancel written on another thread is seen by runAuthentication. It records a
     * cancel made while no operation runs, so the next runAuthentication reports user-cancelled
     * instead of starting one.
     */
    private volatile boolean cancelRequested;

    public RegistrationProcessor(Context context) {
        this.context = context;
    }

    @Override
    public void onAuthenticatorComplete(int entryIndex, AssertionGroup<AuthenticatorBinding> bindings) {
        try {

            inProgress = false;
            // The group is appended before entryIndex advances, so bindings stays in entry order
            // for buildRegistrationResponse and storeRegisteredKeys.
            this.session.bindings.add(bindings);
            session.entryIndex++;
            // Example: with 3 entries, completing entry 0 moves entryIndex to 1 and starts entry
            // 1. Completing entry 2 moves it to 3, which leaves the loop and heads to completion.
            if (session.entryIndex < session.entries.size()) {
                runAuthentication();
            } else {
                // If no Embedded or ADoS entry triggered generation, extensions are generated
                // here, and completion waits for the result callback.
                if (!extensionsDone) {
                    ExtensionRegistry.getExtensionGenerator().generateExtensions(context, session, new ExtensionResultCallback() {
                        @Override
                        public void onResult(Exception e) {
                            if (e != null) {
                                LogUtils.INSTANCE.logError(context, "Exception thrown while generating SDK extensions.");
                                LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(e));
                                onAuthenticatorFailed(ErrorFactory.createError(context, ErrorFactory.UNEXPECTED_ERROR_CODE));
                            } else {
                                extensionsDone = true;
                                try {
                                    completeRegistration();
                                } catch (Exception e1) {
                                    LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(e1));
                                    onAuthenticatorFailed(ErrorFactory.createError(context, ErrorFactory.UNEXPECTED_ERROR_CODE));
                                }
                            }

                        }
                    });
                } else {
                    completeRegistration();
                }
            }
            return;
        } catch (Exception e) {
            LogUtils.INSTANCE.logError(context, "Exception thrown while attempting to complete registration.");
            LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(e));
            // Any exception here, including one from starting the next entry, starts the abort
            // chain with an unexpected-error code.
            onAuthenticatorFailed(ErrorFactory.createError(context, ErrorFactory.UNEXPECTED_ERROR_CODE));
        }
    }

    /**
     * Reads the property through ExtensionManager2 with default "false". Boolean.parseBoolean
     * returns true only for "true" in any letter case, so any other value counts as false.
     */
    protected boolean isAuthenticatorChoiceAlwaysAllowed() {
        String flag = ExtensionManager2.getInstance().getProperty("com.qualevik.sdk.alwaysAllowAuthenticatorChoice", "false");
        return Boolean.parseBoolean(flag);
    }

    @Override
    public void onAuthenticatorFailed(final com.qualevik.fido.client.sdk.core.Error error) {

        // Clearing inProgress first makes a later cancel request be recorded rather than sent to
        // an operation being aborted.
        inProgress = false;
        this.lastError = error;
        // Resets the abort index so the chain starts again at the first entry. lastError is set
        // before, because the chain reads it in every abort and in the final report.
        authenticatorIndex = 0;
        abortCurrentAuthenticator();

    }

    @Override
    public void onChooseAuthenticatorComplete(final Authenticator[] authenticatorSet) {
        // A null set means the chooser was dismissed and is reported as user-cancelled without
        // aborting anything. Any other set is validated and run by startRegistration.
        if (authenticatorSet == null) {
            LogUtils.INSTANCE.logError(context, "User cancelled authenticator selection");
            notifyFailure(ErrorFactory.createError(context, ErrorFactory.USER_CANCELLED_CODE), callback);
        } else {
            LogUtils.INSTANCE.logDebug(context, "User selected an authentication set.");
            startRegistration(authenticatorSet);
        }
    }

    @Override
    public void onChooseAuthenticatorFailed(String message) {
        // A null message is replaced with empty text before it goes into the log and the error.
        if (message == null) message = "";
        LogUtils.INSTANCE.logError(context, "Unexpected error choosing authenticators. Message: " + message);
        notifyFailure(new com.qualevik.fido.client.sdk.core.Error(ErrorFactory.UNEXPECTED_ERROR_CODE, message), callback);
    }

    @Override
    public void onAuthenticationAttemptFailed(Authenticator authenticator, Bundle parameters) {

        LogUtils.INSTANCE.logDebug(context, "***********************************");
        LogUtils.INSTANCE.logDebug(context, "SDK UAF AUTHENTICATE FAILED ATTEMPT");
        LogUtils.INSTANCE.logDebug(context, "***********************************");
        LogUtils.INSTANCE.logDebug(context, "AAID: " + authenticator.getAaid() + ", Params: " + parameters);
        // A failed attempt is only logged and forwarded. It neither clears inProgress nor starts
        // the abort chain.
        callback.onAuthenticationAttemptFailed(authenticator, parameters);

    }

    // Aborts every authenticator started so far, one after another, then reports the failure.
    protected void abortCurrentAuthenticator() {


        // Aborts the entry at authenticatorIndex. The next entry is aborted only from inside this
        // abort's callback, so aborts run one after another and never overlap.
        final AcceptedAaidEntry entry = session.entries.get(authenticatorIndex);
        entry.getOperation().abort(lastError.getCode(), lastError.getMessage(), new AbortCallbacks.AbortCallback() {
            @Override
            public void onAborted(com.qualevik.fido.client.sdk.core.Error error) {
                // An abort error is only logged. The chain moves on, and the error finally
                // reported stays lastError.
                if (error != null) {
                    LogUtils.INSTANCE.logError(context, "Failed to abort registration: " + entry.toString() + "with error code: " + error.getCode() + " and message: " + error.getMessage());
                }
                authenticatorIndex++;
                // Example: with 3 entries and entryIndex 1, entries 0 and 1 are aborted, then the
                // failure is reported, and entry 2 is skipped. The size check ends the chain when
                // entryIndex already equals the entry count after the last completion.
                if (authenticatorIndex <= session.entryIndex && authenticatorIndex < session.entries.size()) {
                    abortCurrentAuthenticator();
                } else {
                    LogUtils.INSTANCE.logDebug(context, "***********************");
                    LogUtils.INSTANCE.logDebug(context, "SDK UAF REGISTER FAILED");
                    LogUtils.INSTANCE.logDebug(context, "***********************");
                    notifyFailure(lastError, callback);
                }
            }
        });


    }

    @Override
    public void cancelAuthenticationUI() {
        LogUtils.INSTANCE.logDebug(context, "Cancel request received");
        // With no session or no entries yet, the request is dropped. Only the current entry's
        // operation is considered.
        if (session != null && session.entries != null) {
            IUafCancellableClientOperation o = session.getCurrentEntry().getOperation();
            if (o != null) {
                // A running operation has its UI cancelled directly. Otherwise the cancel is
                // recorded and applied at the next runAuthentication.
                if (inProgress) {
                    LogUtils.INSTANCE.logDebug(context, "Registration in progress, cancel it.");
                    o.cancelAuthenticationUI();
                } else {
                    LogUtils.INSTANCE.logDebug(context, "Authenticator not in use, log cancel request.");
                    cancelRequested = true;
                }
            }
        }
    }

    protected void chooseAuthenticator() {
        // The chooser is skipped only when the policy reports exactly one set and the
        // always-allow-choice property is not true. Otherwise the chooser answers through
        // onChooseAuthenticatorComplete or onChooseAuthenticatorFailed.
        if (policy.getAuthenticatorSets().length == 1 && !isAuthenticatorChoiceAlwaysAllowed()) {
            LogUtils.INSTANCE.logDebug(context, "Policy filtering resulted in one authentication set.");
            startRegistration(policy.getMatchedSets()[0]);
        } else {
            LogUtils.INSTANCE.logDebug(context, policy.getAuthenticatorSets().length + " authenticator set(s) found. Return choice to RP app.");
            session.chooser.chooseAuthenticator(policy.getMatchedSets(), this);
        }

    }

    protected String buildRegistrationResponse() {

        LogUtils.INSTANCE.logDebug(context, "Create registration response message");
        List<AuthenticatorRegistrationAssertion> regAssertions = new ArrayList<>();
        // Flattens every group's bindings, in entry order, into one assertion list.
        for (AssertionGroup<AuthenticatorBinding> group : this.session.bindings) {
            for (AuthenticatorBinding binding : group.getBindings()) {
                regAssertions.add(binding.registrationAssertion);
            }
        }
        // A single response is wrapped in a one-element array, so the JSON is an array holding one
        // object.
        RegistrationResponse[] responseMsg = {RegistrationResponseFactory.create(this.session.getRequest(), this.session.sessionId, regAssertions)};
        return gson.toJson(responseMsg);

    }

    protected void notifyFailure(com.qualevik.fido.client.sdk.core.Error error, RegistrationCallback askCallback) {

        // The session is released before the caller is told, on failure here and on success below.
        releaseOperation(context);
        askCallback.onUafRegistrationFailed(error);

    }

    protected void notifySuccess(String result, RegistrationCallback askCallback) {

        releaseOperation(context);
        askCallback.onUafRegistrationComplete(result);

    }

    protected void releaseOperation(Context context) {

        // Does nothing when no session was ever set.
        if (session != null) {
            session.release(context);
        }

    }

    protected void runAuthentication() {

        // Works on the entry at session.entryIndex; its operation type decides whether extensions
        // must be generated first.
        AuthenticatorCategory.AuthenticatorType type = session.getCurrentEntry().getOperation().getType();

        // Extensions are generated before the first Embedded or ADoS operation starts.
        // onExtensionsGenerated then calls runAuthentication again, which takes the other branch
        // because extensionsDone is now true.
        if (!extensionsDone && (type == AuthenticatorCategory.AuthenticatorType.Embedded || type == AuthenticatorCategory.AuthenticatorType.ADoS)) {
            ExtensionRegistry.getExtensionGenerator().generateExtensions(context, session, new ExtensionResultCallback() {
                @Override
                public void onResult(Exception e) {
                    onExtensionsGenerated(e);
                }
            });
        } else {
            // A cancel recorded while nothing ran becomes a user-cancelled failure here, before
            // the next operation is started.
            if (cancelRequested) {
                LogUtils.INSTANCE.logDebug(context, "Process pending cancel request. Return user cancel.");
                this.onAuthenticatorFailed(ErrorFactory.createError(context, ErrorFactory.USER_CANCELLED_CODE));
            } else {
                session.getCurrentEntry().getOperation().start(context, session.getCurrentEntry(), session, this);
                // Marks the operation as running so cancelAuthenticationUI cancels its UI
                // directly.
                inProgress = true;
            }
        }
    }

    protected void startRegistration(Authenticator[] authenticatorSet) {

        try {
            // Validates the chosen set against the matched sets, builds the session entries from
            // it in non-transaction mode, and sizes bindings to the entry count. ADoS entries are
            // refused before the first entry runs.
            UafMessageUtils.validateAuthenticatorSet(context, authenticatorSet, policy.getMatchedSets());
            session.entries = AcceptedAaidEntry.create(authenticatorSet, AcceptedAaidEntry.OperationMode.NonTransactionOperation);
            session.bindings = new ArrayList<>(session.entries.size());
            checkAdosCompatibility(session);
            runAuthentication();

        } catch (UafProcessingException e) {
            LogUtils.INSTANCE.logError(context, "Exception thrown while attempting to initialise registration. Error: [" + e.getError() + "]");
            notifyFailure(e.getError(), callback);
        } catch (Exception e) {
            LogUtils.INSTANCE.logError(context, "Exception thrown while attempting to initialise registration.");
            LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(e));
            notifyFailure(ErrorFactory.createError(context, ErrorFactory.UNEXPECTED_ERROR_CODE), callback);
        }
    }

    private void onExtensionsGenerated(Exception e) {
        // Failure goes through the abort chain. Success marks extensions done and re-enters
        // runAuthentication to start the waiting operation.
        if (e != null) {
            LogUtils.INSTANCE.logError(context, "Exception thrown while generating SDK extensions.");
            LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(e));
            onAuthenticatorFailed(ErrorFactory.createError(context, ErrorFactory.UNEXPECTED_ERROR_CODE));
        } else {
            extensionsDone = true;
            runAuthentication();
        }
    }

    protected void checkAdosCompatibility(AuthenticatorSetState state) {
        // Throws the ADoS compatibility error when any entry is ADoS while the state's
        // inProgressFlag is false. The log names the first authenticator of that entry's
        // operation.
        for (AcceptedAaidEntry entry : state.entries) {
            if (entry.getOperation().getType() == AuthenticatorCategory.AuthenticatorType.ADoS) {
                if (!state.inProgressFlag) {
                    Authenticator authenticator = entry.getOperation().getAuthenticators()[0].getAuthenticatorInfo().getAuthenticator();
                    String message = "Attempted to register ADoS authenticator, '" + authenticator.getTitle() + "' (AAID: " + authenticator.getAaid() + "), using the deprecated version of IFidoSdk.register.";
                    LogUtils.INSTANCE.logError(context, message);
                    throw new UafProcessingException(ErrorFactory.createError(context, ErrorFactory.ADOS_COMPATIBILITY_ERROR_CODE));
                }
            }
        }
    }

    @Override
    public void start(AuthenticatorSetState state, PolicyMatcher matcher, RegistrationCallback callback) {
        // Stores the run state, then picks authenticators. Anything thrown while choosing,
        // including Errors since Throwable is caught, is reported as a failure callback.
        try {
            this.session = state;
            this.callback = callback;
            this.policy = matcher;
            chooseAuthenticator();
        } catch (UafProcessingException e) {
            LogUtils.INSTANCE.logError(context, "Registration failed. Error: [" + e.getError() + "]");
            notifyFailure(e.getError(), callback);
        } catch (Throwable e) {
            LogUtils.INSTANCE.logError(context, "Exception thrown during registration");
            LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(e));
            this.notifyFailure(ErrorFactory.createError(context, ErrorFactory.UNEXPECTED_ERROR_CODE), callback);
        }
    }

    @Override
    public void onChooseAuthenticatorComplete(Authenticator[][] authenticatorSets) {
        // This overload belongs to paged UI mode and always throws in this processor.
        throw new UnsupportedOperationException("This operation must only be called in paged UI mode.");
    }

    @Override
    public void onAuthenticatorSelected(int setIndex, RegistrationPagedUIAuthenticator authenticator) {
    }

    protected void completeRegistration() {

        // The response is built before keys are stored. An exception in either skips
        // notifySuccess, and the calling code in onAuthenticatorComplete turns it into a failure.
        String message = this.buildRegistrationResponse();
        this.storeRegisteredKeys();
        LogUtils.INSTANCE.logDebug(context, message);
        LogUtils.INSTANCE.logDebug(context, "*************************");
        LogUtils.INSTANCE.logDebug(context, "SDK UAF REGISTER COMPLETE");
        LogUtils.INSTANCE.logDebug(context, "*************************");
        notifySuccess(message, callback);

    }

    protected void storeRegisteredKeys() {

        // Stores one key record per binding, in entry order, using the session's appId and the
        // username from the request, which must be a RegistrationRequest.
        for (AssertionGroup<AuthenticatorBinding> group : session.bindings)
            for (AuthenticatorBinding binding : group.getBindings()) {
                storeRegisteredKey(session.appId, binding.keyId, ((RegistrationRequest) session.getRequest()).username,
                        binding.entry.getAuthenticatorInfo().getAuthenticator().getAaid(), binding.keyInfo);
            }

    }

    protected void storeRegisteredKey(String appId, byte[] keyId, String username, String aaid, String keyInfo) {

        String keyIdString;
        // The raw key id bytes are encoded by uafEncodeKeyId into the text stored in the record
        // and shown in the log.
        keyIdString = UafMessageUtils.uafEncodeKeyId(keyId);
        LogUtils.INSTANCE.logDebug(context, "Store registered key. AppID: " + appId + ", KeyID: " + keyIdString + ", username: " + username + ", AAID: " + aaid);
        KeyRecord keyRecord = new KeyRecord();
        keyRecord.setAppId(appId);
        keyRecord.setKeyId(keyIdString);
        keyRecord.setUsername(username);
        keyRecord.setAaid(aaid);
        // Each record gets the current time and version 1 before it goes to the SDK key store.
        keyRecord.setCreatedDate(new Date());
        keyRecord.setKeyInfo(keyInfo);
        keyRecord.setVersion(1);
        FidoSdkImpl.getInstance().getKeyStore().store(keyRecord);
    }

}
