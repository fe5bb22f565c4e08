/*
 * Builds a one-time-password authentication request from a stored, encrypted policy, runs it
 * through an AuthenticationOperation, and then pulls the OTP digits and transaction data out of
 * the signed response. generate checks its inputs and the SDK state, then starts a background
 * task. The task loads the policy, narrows it to the account's key records when a username is
 * given, and serializes a single UAF auth request. On success the task hands that request to the
 * operation together with an OtpAuthenticationCallback wrapper. The wrapper forwards the UI and
 * failure events it overrides to the caller's OOTPGenerationCallback, which is held in a shared
 * field. Separately, getRemainingSeconds reports how long the current OTP time step has left,
 * using the stored step length.
 */
package com.qualevik.fido.client.sdk.otp;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import com.qualevik.fido.client.sdk.auth.AuthenticationOperation;
import com.qualevik.fido.client.sdk.authMan.AuthenticatorCategory;
import com.qualevik.fido.client.sdk.authMan.AuthenticatorData;
import com.qualevik.fido.client.sdk.authMan.OperationHolder;
import com.qualevik.fido.client.sdk.core.AuthenticationCallback;
import com.qualevik.fido.client.sdk.core.BackupAuthenticatorInfo;
import com.qualevik.fido.client.sdk.core.ErrorFactory;
import com.qualevik.fido.client.sdk.core.IChooseAccountCallback;
import com.qualevik.fido.client.sdk.core.IChooseAuthenticatorCallback;
import com.qualevik.fido.client.sdk.core.IDisplayTransactionCallback;
import com.qualevik.fido.client.sdk.core.IExternalUafAuthenticationCallback;
import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.core.IServerDataAuthenticateCallback;
import com.qualevik.fido.client.sdk.core.IUafCancellableClientOperation;
import com.qualevik.fido.client.sdk.core.OOTPGenerationCallback;
import com.qualevik.fido.client.sdk.core.impl.FidoSdkImpl;
import com.qualevik.fido.client.sdk.db.KeyRecord;
import com.qualevik.fido.client.sdk.discover.AuthenticatorRegistry2;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.AccountInfo;
import com.qualevik.fido.client.sdk.model.AuthenticationRequest;
import com.qualevik.fido.client.sdk.model.AuthenticationResponse;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.AuthenticatorSignAssertion;
import com.qualevik.fido.client.sdk.model.Extension;
import com.qualevik.fido.client.sdk.model.MatchCriteria;
import com.qualevik.fido.client.sdk.model.Operation;
import com.qualevik.fido.client.sdk.model.OperationHeader;
import com.qualevik.fido.client.sdk.model.Policy;
import com.qualevik.fido.client.sdk.model.Transaction;
import com.qualevik.fido.client.sdk.model.Version;
import com.qualevik.fido.client.sdk.tlv.TlvDocument;
import com.qualevik.fido.client.sdk.tlv.TlvElement;
import com.qualevik.fido.client.sdk.tlv.TlvParser;
import com.qualevik.fido.client.sdk.tlv.TlvReader;
import com.qualevik.fido.client.sdk.tlv.TlvTag;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.qualevik.fido.client.sdk.ui.PagedUIAuthenticators;
import com.qualevik.fido.client.sdk.util.TaskExecutor;
import com.qualevik.sdk.crypto.log.LogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Per-run state lives in instance fields, so a second generate call on the same instance replaces
 * the callback and operation that any earlier run still in flight will use.
 */
public class OtpGenerationOperation implements IUafCancellableClientOperation {

    /**
     * This is the operation that cancelAuthenticationUI forwards to. It is set only after the
     * inputs pass validation, so it stays null, and cancel does nothing, until then.
     */
    private IUafCancellableClientOperation currentOperation;
    /**
     * Shared by the wrapper callback and the background task, both of which read it when an event
     * arrives rather than when the run starts.
     */
    private OOTPGenerationCallback mOOTPGenerationCallback;
    private Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * The callback field is set before the wrapper is built because the wrapper reads that field
     * on every event, including the validation failures reported next. A null callback throws at
     * once, since there would be nowhere to send errors. currentOperation is set before the
     * initialisation check, so cancel can already reach the operation. Results arrive through the
     * callback, never as a return value.
     */
    public void generate(Context context, AuthenticationOperation authProcessor, String appId, String username,
                         IFidoSdk.AuthenticatorFilter authenticatorFilter, IFidoSdk.OOTPGenerationMode mode,
                         OOTPGenerationCallback ootpGenerationCallback) {
        LogUtils.INSTANCE.logDebug(context, "***************************");
        LogUtils.INSTANCE.logDebug(context, "SDK UAF GENERATE OOTP START");
        LogUtils.INSTANCE.logDebug(context, "***************************");

        if (ootpGenerationCallback == null) {
            throw new NullPointerException("ootpGenerationCallback is null");
        }
        this.mOOTPGenerationCallback = ootpGenerationCallback;

        final OtpAuthenticationCallback callback = new OtpAuthenticationCallback(context);

        // The failure has already been reported through the wrapper, so there is nothing left to
        // do here.
        if (validateInputs(context, authProcessor, authenticatorFilter, mode, callback) == false) {
            return;
        }

        currentOperation = authProcessor;

        // An uninitialised SDK is reported straight to the caller's callback; the wrapper would
        // forward it to the same place.
        if (!FidoSdkImpl.getInstance().isInitialised()) {
            mOOTPGenerationCallback.onUafAuthenticationFailed(ErrorFactory.createError(context, ErrorFactory.SDK_NOT_INITIALISED_CODE));
            return;
        }
        new OtpGenerationTask(context, authProcessor, appId, username, authenticatorFilter, mode, callback).execute();
    }

    /**
     * Any failure to read or parse the stored step, such as a non-numeric value, is wrapped in a
     * RuntimeException. Callers therefore get an unchecked exception here, not an error callback.
     */
    public int getRemainingSeconds(Context context) {
        int timeStep;
        try {
            timeStep = OtpTimeIntervalStorage.getTimeInterval(context);
        } catch (Exception e) {
            throw new RuntimeException("Failed to get OOTP time interval.", e);
        }
        long epoch = Calendar.getInstance().getTime().getTime();
        // Milliseconds since the epoch become whole seconds, truncated.
        long timeNow = epoch / 1000;
        OtpTimeWindow window = computeTimeWindow(timeNow, timeStep);
        return window.remaining;
    }

    // Splits the time into the step counter and the seconds left in the current step.
    private OtpTimeWindow computeTimeWindow(long UnixTime, int timeStep) {
        // With a 60-second step at Unix time 125: counter = 125/60 = 2 and remaining = 60 - (125 -
        // 120) = 55. At an exact boundary such as 120 the remainder is the full 60, not 0, so for
        // positive inputs remaining lies between 1 and timeStep.
        OtpTimeWindow window = new OtpTimeWindow();
        window.counter = UnixTime / timeStep;
        window.remaining = (int) (timeStep - (UnixTime - window.counter * timeStep));
        return window;
    }

    /**
     * Checks run in order and only the first null found is reported, each time as
     * UNEXPECTED_ERROR_CODE. appId and username are not checked: a null username just skips the
     * key-record filtering, and a null or empty appId falls back to the facet ID during filtering.
     */
    private boolean validateInputs(Context context, AuthenticationOperation authProcessor, IFidoSdk.AuthenticatorFilter authenticatorFilter, IFidoSdk.OOTPGenerationMode mode, OtpAuthenticationCallback authenticationCallback) {
        if (authProcessor == null) {
            LogUtils.INSTANCE.logError(context, "authenticationProcessor is null");
            authenticationCallback.onUafAuthenticationFailed(ErrorFactory.createError(context, ErrorFactory.UNEXPECTED_ERROR_CODE));
            return false;
        }
        if (authenticatorFilter == null) {
            LogUtils.INSTANCE.logError(context, "authenticatorFilter is null");
            authenticationCallback.onUafAuthenticationFailed(ErrorFactory.createError(context, ErrorFactory.UNEXPECTED_ERROR_CODE));
            return false;
        }
        if (mode == null) {
            LogUtils.INSTANCE.logError(context, "mode is null");
            authenticationCallback.onUafAuthenticationFailed(ErrorFactory.createError(context, ErrorFactory.UNEXPECTED_ERROR_CODE));
            return false;
        }
        return true;
    }

    /**
     * Forwards to the stored AuthenticationOperation; before generate has validated its inputs
     * there is nothing to cancel.
     */
    @Override
    public void cancelAuthenticationUI() {
        if (currentOperation != null) {
            currentOperation.cancelAuthenticationUI();
        }
    }

    /**
     * counter is the number of whole steps since the epoch; remaining is the number of seconds
     * left in the current step.
     */
    private class OtpTimeWindow {
        long counter;
        int remaining;
    }

    /**
     * Each forwarding method copies the shared field into a local variable first, so the null
     * check and the call use the same reference. If the field is null, the method only logs and
     * the event is dropped.
     */
    protected class OtpAuthenticationCallback extends AuthenticationCallback {

        private final Context context;

        public OtpAuthenticationCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onUafAuthenticationFailed(com.qualevik.fido.client.sdk.core.Error error) {
            IExternalUafAuthenticationCallback callback = mOOTPGenerationCallback;
            if (callback != null) {
                callback.onUafAuthenticationFailed(error);
            } else {
                LogUtils.INSTANCE.logError(null, "mOOTPGenerationCallback is null");
            }
        }

        @Override
        public void onUafAuthenticationComplete(String uafMessage) {
            String otpDigits = null;
            String transactionData = null;
            Authenticator[] completedAuthenticators = null;

            try {
                // The cast assumes that validation against Operation.Auth in the Response
                // direction yields an AuthenticationResponse array.
                AuthenticationResponse[] authResponse = (AuthenticationResponse[])UafMessageUtils.validateUafMessage
                        (context, uafMessage, UafMessageUtils.OpDirection.Response, Operation.Auth);

                completedAuthenticators = new Authenticator[authResponse[0].assertions.length];

                for (int i = 0; i< authResponse[0].assertions.length; i++) {

                    String aaid = extractAaid(authResponse[0].assertions[i]);
                    OperationHolder authenticatorHolder = AuthenticatorRegistry2.getInstance().getEntry(aaid);
                    completedAuthenticators[i] = authenticatorHolder.getPayload().getAuthenticator();
                    //
                    // Get the extension values
                    //
                    if ((authenticatorHolder.getOperation().getType() == AuthenticatorCategory.AuthenticatorType.Embedded ||
                            authenticatorHolder.getOperation().getType() == AuthenticatorCategory.AuthenticatorType.ADoS) &&
                            ((AuthenticatorData) authenticatorHolder.getPayload()).getSdkAuthenticator().getFactor() == com.qualevik.sdk.authenticator.Authenticator.Factor.OTP) {
                        // Only assertions whose registry entry is Embedded or ADoS and whose SDK
                        // authenticator factor is OTP supply values. If several qualify, the later
                        // assertion's values overwrite the earlier ones. Either value stays null
                        // when no matching extension appears.
                        for (Extension ext : authResponse[0].assertions[i].exts) {
                            switch (ext.id) {
                                case "com.qualevik.otpValue":
                                    otpDigits = ext.data;
                                    break;
                                case "com.qualevik.transactionData":
                                    transactionData = ext.data;
                                    break;
                                // Extension IDs other than the two recognised ones are ignored.
                                default:
                                    break;
                            }
                        }
                    }
                }
            } catch (UafProcessingException e) {
                LogUtils.INSTANCE.logError(context, "OOTP Generation Completion failed. Error: [" + e.getError() + "]");
                this.onUafAuthenticationFailed(e.getError());
                return;
            } catch (Throwable t) {
                LogUtils.INSTANCE.logError(context, "Exception thrown during OOTP generation completion");
                LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(t));
                this.onUafAuthenticationFailed(ErrorFactory.createError(context, ErrorFactory.UNEXPECTED_ERROR_CODE));
                return;
            }
            LogUtils.INSTANCE.logDebug(context, "******************************");
            LogUtils.INSTANCE.logDebug(context, "SDK UAF GENERATE OOTP COMPLETE");
            LogUtils.INSTANCE.logDebug(context, "******************************");
            // The OTP values and authenticators go out with an empty Bundle; nulls reach the
            // caller unchanged when no OTP extension was found.
            OOTPGenerationCallback callback = mOOTPGenerationCallback;
            if (callback != null) {
                callback.onOtpGenerated(otpDigits, transactionData, completedAuthenticators, new Bundle());
            } else {
                LogUtils.INSTANCE.logError(null, "mOOTPGenerationCallback is null");
            }
        }

        @Override
        public void chooseAccount(AccountInfo[] accounts, IChooseAccountCallback chooseAccountCallback) {
            AuthenticationCallback callback = mOOTPGenerationCallback;
            if (callback != null) {
                callback.chooseAccount(accounts, chooseAccountCallback);
            } else {
                LogUtils.INSTANCE.logError(null, "mOOTPGenerationCallback is null");
            }
        }

        @Override
        public void chooseAuthenticator(Authenticator[][] authenticators, IChooseAuthenticatorCallback chooseCallback) {
            OOTPGenerationCallback callback = mOOTPGenerationCallback;
            if (callback != null) {
                callback.chooseAuthenticator(authenticators, chooseCallback);
            } else {
                LogUtils.INSTANCE.logError(null, "mOOTPGenerationCallback is null");
            }
        }

        @Override
        public void displayTransaction(Transaction transaction, IDisplayTransactionCallback transactionCallback) {
            AuthenticationCallback callback = mOOTPGenerationCallback;
            if (callback != null) {
                callback.displayTransaction(transaction, transactionCallback);
            } else {
                LogUtils.INSTANCE.logError(null, "mOOTPGenerationCallback is null");
            }
        }

        @Override
        public void onPagedUIAuthenticatorsReady(PagedUIAuthenticators pagedUIAuthenticators) {
            AuthenticationCallback callback = mOOTPGenerationCallback;
            if (callback != null) {
                callback.onPagedUIAuthenticatorsReady(pagedUIAuthenticators);
            } else {
                LogUtils.INSTANCE.logError(null, "mOOTPGenerationCallback is null");
            }
        }

        @Override
        public void onServerData(String serverData, IServerDataAuthenticateCallback serverDataAuthenticateCallback) {
            AuthenticationCallback callback = mOOTPGenerationCallback;
            if (callback != null) {
                callback.onServerData(serverData, serverDataAuthenticateCallback);
            } else {
                LogUtils.INSTANCE.logError(null, "mOOTPGenerationCallback is null");
            }
        }

        @Override
        public void onAuthenticationAttemptFailed(Authenticator authenticator, Bundle extras) {
            AuthenticationCallback callback = mOOTPGenerationCallback;
            if (callback != null) {
                callback.onAuthenticationAttemptFailed(authenticator, extras);
            } else {
                LogUtils.INSTANCE.logError(null, "mOOTPGenerationCallback is null");
            }
        }

        /**
         * Decodes the URL-safe Base64 assertion, parses it as TLV and reads the element stored
         * under the AAID tag, turning its bytes into a String with the platform default charset. A
         * parse failure becomes a RuntimeException, which the completion handler reports as an
         * unexpected error.
         */
        protected String extractAaid(AuthenticatorSignAssertion assertion) {
            byte [] decoded = Base64.decode(assertion.assertion, Base64.URL_SAFE);
            TlvReader reader = new TlvReader(decoded);
            TlvParser parser = new TlvParser();
            TlvDocument doc;
            try {
                doc = parser.parse(reader, false);
            } catch (Exception e) {
                LogUtils.INSTANCE.logError(context, "Invalid sign assertion.");
                throw new RuntimeException("Invalid sign assertion.", e);
            }
            TlvElement aaid = (TlvElement) doc.getElements().get(TlvTag.TAG_AAID.id);
            return new String(aaid.value);
        }

        @Override
        public void onChooseBackupAuthenticator(BackupAuthenticatorInfo backupAuthenticatorInfo) {
            AuthenticationCallback callback = mOOTPGenerationCallback;
            if (callback != null) {
                callback.onChooseBackupAuthenticator(backupAuthenticatorInfo);
            } else {
                LogUtils.INSTANCE.logError(null, "mOOTPGenerationCallback is null");
            }
        }
    }

    /**
     * doInBackground prepares the request and returns an Error, which onPostExecute uses to decide
     * whether to start authentication or report failure.
     */
    private class OtpGenerationTask extends TaskExecutor<com.qualevik.fido.client.sdk.core.Error> {

        private final Context context;
        private final String appId;
        private final String accountName;
        private final IFidoSdk.AuthenticatorFilter authenticatorFilter;
        private final IFidoSdk.OOTPGenerationMode mode;
        private final OtpAuthenticationCallback callback;
        private final AuthenticationOperation authProcessor;
        /**
         * Written in doInBackground and read in onPostExecute; it is only set when preparation
         * succeeds.
         */
        private String requestJson;

        OtpGenerationTask(Context context, AuthenticationOperation authProcessor, String appId, String accountName, IFidoSdk.AuthenticatorFilter authenticatorFilter, IFidoSdk.OOTPGenerationMode mode, OtpAuthenticationCallback callback) {
            this.context = context;
            this.authProcessor = authProcessor;
            this.appId = appId;
            this.accountName = accountName;
            this.authenticatorFilter = authenticatorFilter;
            this.mode = mode;
            this.callback = callback;
        }

        @Override
        protected com.qualevik.fido.client.sdk.core.Error doInBackground() {

            try {
                String policyJson = OtpPolicyStorage.loadPolicy(context);
                // With no stored policy there is no request to build, so this case is reported as
                // no suitable authenticator.
                if (policyJson == null) {
                    LogUtils.INSTANCE.logError(context, "No OOTP policy found.");
                    throw new UafProcessingException(ErrorFactory.createError(context, ErrorFactory.NO_SUITABLE_AUTHENTICATOR_CODE));
                }
                requestJson = buildRequestJson(policyJson);
            } catch (UafProcessingException e) {
                LogUtils.INSTANCE.logError(context, "OOTP Generation failed. Error: [" + e.getError() + "]");
                return e.getError();
            } catch (Throwable t) {
                LogUtils.INSTANCE.logError(context, "Exception thrown during OOTP generation");
                LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(t));
                return ErrorFactory.createError(context, ErrorFactory.UNEXPECTED_ERROR_CODE);
            }
            return ErrorFactory.createError(context, ErrorFactory.NO_ERROR_CODE);
        }

        /**
         * Wraps exactly one AuthenticationRequest in an array, which is the shape serialized into
         * the UAF request message.
         */
        protected String buildRequestJson(String policyJson) {

            AuthenticationRequest[] assertions = new AuthenticationRequest[1];
            assertions[0] = new AuthenticationRequest();
            assertions[0].header = buildOperationHeader();
            assertions[0].policy = parsePolicy(policyJson);

            return gson.toJson(assertions);
        }

        protected OperationHeader buildOperationHeader() {
            OperationHeader header = new OperationHeader();
            // The header is always an Auth operation at protocol version 1.0. appID may be null or
            // empty here, because the facet fallback is used only for the key-record lookup.
            header.op = Operation.Auth;
            header.upv = new Version(1, 0);
            header.appID = appId;

            // Only SignWithOTP mode adds the transaction-UI extension flag; every other mode sends
            // no header extensions.
            if (mode == IFidoSdk.OOTPGenerationMode.SignWithOTP) {
                header.exts = new Extension[1];
                header.exts[0] = new Extension();
                header.exts[0].id = "com.qualevik.otp.otpTransactionUI";
                header.exts[0].data = "true";
            }
            return header;
        }

        protected Policy parsePolicy(String policyJson) {
            Policy policy = new Policy();
            // The stored JSON is a two-level array: each inner array is one alternative whose
            // criteria must all match, and the outer array lists the alternatives.
            policy.accepted = gson.fromJson(policyJson, MatchCriteria[][].class);

            // Without an account name the policy goes out unfiltered and no keyIDs are pinned.
            if (accountName != null) {
                filterAuthenticators(policy);
            }
            return policy;
        }

        /**
         * An alternative survives only if every one of its criteria has at least one key record.
         * Each surviving criterion is pinned to the first record's key ID only. For example, with
         * accepted [[A],[B,C]], where A has record k1, B has records and C has none, the result is
         * [[A with keyIDs [k1]]]. Criteria may be modified even in alternatives that are later
         * dropped.
         */
        protected void filterAuthenticators(Policy policy) {
            Map<String, KeyRecord[]> aaidCache = new HashMap<>();
            List<MatchCriteria[]> filteredAccepted = new ArrayList<>();

            // A null or empty appId is replaced by this app's facet ID for the record lookup.
            String filteredAppId = appId == null || appId.length() == 0 ? UafMessageUtils.getFacetId(context) : appId;

            for (MatchCriteria[] authenticatorSpec : policy.accepted) {
                boolean suitable = true;
                // Check that all MatchCriteria can be found.
                for (MatchCriteria criteria : authenticatorSpec) {
                    KeyRecord[] matchingAuthenticators = findAuthenticators(aaidCache, criteria, filteredAppId);
                    if (matchingAuthenticators == null || matchingAuthenticators.length == 0) {
                        suitable = false;
                        break;
                    } else {
                        // It's ok.
                        criteria.keyIDs = new String[1];
                        criteria.keyIDs[0] = matchingAuthenticators[0].getKeyId();
                    }
                }
                if (suitable) {
                    filteredAccepted.add(authenticatorSpec);
                }
            }
            // An empty result throws; doInBackground catches this and reports no suitable
            // authenticator instead of sending an empty policy.
            if (filteredAccepted.isEmpty()) {
                LogUtils.INSTANCE.logError(context, "No suitable authenticators found for generating OOTP.");
                throw new UafProcessingException(ErrorFactory.createError(context, ErrorFactory.NO_SUITABLE_AUTHENTICATOR_CODE));
            } else {
                policy.accepted = filteredAccepted.toArray(new MatchCriteria[filteredAccepted.size()][]);
            }
        }

        /**
         * Only the first AAID of a criterion is consulted. The cache is keyed by AAID alone,
         * because appId and account stay fixed within one filtering pass. It lives only for that
         * pass.
         */
        protected KeyRecord[] findAuthenticators(Map<String, KeyRecord[]> aaidCache, MatchCriteria criteria, String filteredAppId) {

            // containsKey rather than a null check, so cached null or empty results are not
            // queried again.
            if (aaidCache.containsKey(criteria.aaid[0])) {
                return aaidCache.get(criteria.aaid[0]);
            }
            KeyRecord[] matchingAuthenticators = FidoSdkImpl.getInstance().getDatabase().getKeyRecords(criteria.aaid[0], filteredAppId, accountName);
            aaidCache.put(criteria.aaid[0], matchingAuthenticators);

            return matchingAuthenticators;
        }

        @Override
        protected void onPostExecute(com.qualevik.fido.client.sdk.core.Error error) {

            if (error.getCode() == 0) {
                try {
                    authProcessor.authenticate(context, requestJson, null, authenticatorFilter, callback);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            } else {
                LogUtils.INSTANCE.logError(context, "Generate OOTP error. Code: " + error.getCode() + ". Message: " + error.getMessage());
                // Preparation errors go straight to the caller's callback; authentication is never
                // started.
                IExternalUafAuthenticationCallback callback = mOOTPGenerationCallback;
                if (callback != null) {
                    callback.onUafAuthenticationFailed(error);
                } else {
                    LogUtils.INSTANCE.logError(null, "mOOTPGenerationCallback is null");
                }
            }
        }
    }
}
