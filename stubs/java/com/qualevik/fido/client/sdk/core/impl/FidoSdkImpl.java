package com.qualevik.fido.client.sdk.core.impl;

import android.content.Context;
import android.os.Bundle;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import com.qualevik.fido.client.sdk.core.*;
import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.db.KeyRecord;
import com.qualevik.fido.client.sdk.init.Initialiser;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.AuthenticatorReg;
import com.qualevik.fido.client.sdk.model.DeviceInfo;
import com.qualevik.fido.client.sdk.model.DiscoveryData;
import com.qualevik.fido.client.sdk.model.Version;
import com.qualevik.fido.client.sdk.state.Keys;
import com.qualevik.sdk.authenticator.CaptureFragmentFactory;

/** Stand-in for the FIDO client SDK's FidoSdkImpl (the SDK's core is not in the tree): only the members the SDK's present files call. */
public class FidoSdkImpl implements IFidoSdk {
    private static final FidoSdkImpl instance = new FidoSdkImpl();

    /** The licence loaded at initialisation; none can be verified without the vendor's key. */
    public static class License {
        private final byte[] data;

        public License(byte[] data) {
            this.data = data;
        }

        public byte[] getData() { return data; }

        public boolean isVerified() { return false; }
    }

    /** The registered keys; none exist, since initialisation never succeeds. */
    public static class Database {
        public KeyRecord[] getKeyRecords(String aaid, String appId, String username) {
            return new KeyRecord[0];
        }
    }

    private boolean initialised;
    private License license = new License(null);
    private String facetId;
    private DataStore<Preferences> dataStore;
    private String pushToken;
    private AuthenticatorChoiceUI authenticatorChoiceUI = AuthenticatorChoiceUI.Standard;
    private final Database database = new Database();

    public static FidoSdkImpl getInstance() { return instance; }

    public void setInitialised(boolean initialised) { this.initialised = initialised; }

    public License getLicense() { return license; }

    public void setLicense(License license) { this.license = license != null ? license : new License(null); }

    public String getFacetId() { return facetId; }

    public void setFacetId(String facetId) { this.facetId = facetId; }

    public Version[] getSupportedVersions() { return new Version[] { new Version(1, 0), new Version(1, 1) }; }

    public Database getDatabase() { return database; }

    public DataStore<Preferences> getDataStore() { return dataStore; }

    private static Error notInitialised(Context context) {
        return ErrorFactory.createError(context, ErrorFactory.SDK_NOT_INITIALISED_CODE);
    }

    @Override
    public IUafClientOperation initialise(Context context, IUafInitialiseCallback initialiseCallback) {
        new Initialiser().initialise(context, null, null, initialiseCallback);
        return null;
    }

    @Override
    public IUafClientOperation initialise(Context context, Bundle extras, CaptureFragmentFactory captureFactory, IUafInitialiseCallback initialiseCallback) {
        new Initialiser().initialise(context, extras, captureFactory, initialiseCallback);
        return null;
    }

    @Override
    public IUafClientOperation initialise(Context context, Bundle extras, IUafInitialiseCallback initialiseCallback) {
        new Initialiser().initialise(context, extras, null, initialiseCallback);
        return null;
    }

    @Override
    public boolean isInitialised() {
        return initialised;
    }

    @Override
    public Authenticator[] checkForUnsupportedAuthenticators(Context context, String[] aaidArray) {
        return new Authenticator[0];
    }

    @Override
    public void reenrol(Context context, String register_request, String appId, String username) {
    }

    @Override
    public IUafClientOperation register(Context context, String regRequest, IUafRegistrationExCallback uafRegExCallback) {
        uafRegExCallback.onUafRegistrationFailed(notInitialised(context));
        return null;
    }

    @Override
    public IUafClientOperation register(Context context, String regRequest, IUafRegistrationCallback uafRegCallback) {
        return null;
    }

    @Override
    public IUafClientOperation register(Context context, String regRequest, Bundle extras, IUafRegistrationExCallback uafRegExCallback) {
        uafRegExCallback.onUafRegistrationFailed(notInitialised(context));
        return null;
    }

    @Override
    public void unlock(Context context, String username, String appId, String aaid) {
    }

    @Override
    public LockStatus getLockStatus(Context context, String aaid) {
        return null;
    }

    @Override
    public IUafClientOperation deregister(Context context, String dereg_request, IUafDeregistrationCallback uafDeregCallback) {
        uafDeregCallback.onUafDeregistrationFailed(ErrorFactory.SDK_NOT_INITIALISED_CODE, notInitialised(context).getMessage());
        return null;
    }

    @Override
    public void reset(Context context, IUafDeregistrationCallback uafDeregCallback) {
        uafDeregCallback.onUafDeregistrationFailed(ErrorFactory.SDK_NOT_INITIALISED_CODE, notInitialised(context).getMessage());
    }

    @Override
    public void reset(Context context, String username, IUafDeregistrationCallback uafDeregCallback) {
        uafDeregCallback.onUafDeregistrationFailed(ErrorFactory.SDK_NOT_INITIALISED_CODE, notInitialised(context).getMessage());
    }

    @Override
    public void reset(Context context, String appId, String username, IUafDeregistrationCallback uafDeregCallback) {
        uafDeregCallback.onUafDeregistrationFailed(ErrorFactory.SDK_NOT_INITIALISED_CODE, notInitialised(context).getMessage());
    }

    @Override
    public IUafClientOperation checkForRegistrations(Context context, String appId, String username, String aaid, IUafCheckForRegistrationsCallback uafCallback) {
        return null;
    }

    @Override
    public AuthenticatorReg[] getMatchingAuthenticatorList(Context context, String appId, String username, String aaid) {
        return new AuthenticatorReg[0];
    }

    @Override
    public AuthenticatorReg[][] getMatchingAuthenticators(Context context, String appId, String username, String aaid) {
        return new AuthenticatorReg[0][];
    }

    @Override
    public boolean isRegistered(Context context, String appId, String username, String aaid) {
        return false;
    }

    @Override
    public IUafClientOperation checkPolicy(Context context, String checkPolicyRequest, IUafCheckPolicyCallback checkPolicyCallback) {
        checkPolicyCallback.onUafCheckPolicyFailed(ErrorFactory.SDK_NOT_INITIALISED_CODE, notInitialised(context).getMessage());
        return null;
    }

    @Override
    public IUafClientOperation checkPolicy(Context context, String appId, AuthenticatorFilter filter, IUafCheckPolicyCallback checkPolicyCallback) {
        checkPolicyCallback.onUafCheckPolicyFailed(ErrorFactory.SDK_NOT_INITIALISED_CODE, notInitialised(context).getMessage());
        return null;
    }

    @Override
    public IUafClientOperation authenticate(Context context, String authRequest, IUafAuthenticationCallback uafAuthCallback) {
        return null;
    }

    @Override
    public IUafClientOperation authenticate(Context context, String authRequest, IUafAuthenticationExCallback uafAuthExCallback) {
        return null;
    }

    @Override
    public IUafClientOperation authenticate(Context context, String authRequest, AuthenticatorFilter authenticatorFilter, IUafAuthenticationCallback uafAuthCallback) {
        return null;
    }

    @Override
    public IUafClientOperation authenticate(Context context, String authRequest, AuthenticatorFilter authenticatorFilter, IUafAuthenticationExCallback uafAuthExCallback) {
        return null;
    }

    @Override
    public IUafClientOperation authenticate(Context context, String authRequest, AuthenticationCallback authCallback) {
        authCallback.onUafAuthenticationFailed(notInitialised(context));
        return null;
    }

    @Override
    public IUafClientOperation authenticate(Context context, String authRequest, Bundle extras, AuthenticationCallback authCallback) {
        authCallback.onUafAuthenticationFailed(notInitialised(context));
        return null;
    }

    @Override
    public IUafClientOperation authenticate(Context context, String authRequest, Bundle extras, AuthenticatorFilter authenticatorFilter, AuthenticationCallback authCallback) {
        authCallback.onUafAuthenticationFailed(notInitialised(context));
        return null;
    }

    @Override
    public IUafClientOperation authenticate(Context context, String authRequest, AuthenticatorFilter authenticatorFilter, AuthenticationCallback authCallback) {
        authCallback.onUafAuthenticationFailed(notInitialised(context));
        return null;
    }

    @Override
    public IUafClientOperation generateOOTP(Context context, OOTPGenerationParams generationParams, OOTPGenerationCallback callback) {
        callback.onUafAuthenticationFailed(notInitialised(context));
        return null;
    }

    @Override
    public int getOOTPTimeToLive(Context context) {
        return 0;
    }

    @Override
    public IUafClientOperation notifyUafResult(Context context, String asmRequest, short responseCode, INotifyUafResultCallback callback) {
        return null;
    }

    @Override
    public IUafClientOperation notifyUafResult(Context context, String asmRequest, short responseCode) {
        return null;
    }

    @Override
    public IUafClientOperation notifyUafResult(Context context, String asmRequest, short responseCode, NotifyResultCallback callback) {
        callback.onNotifyUafResultComplete(notInitialised(context));
        return null;
    }

    @Override
    public IUafClientOperation discover(Context context, IUafDiscoverCallback discoverCallback) {
        return null;
    }

    @Override
    public DiscoveryData discover(Context context) {
        return null;
    }

    @Override
    public boolean startLocator(Context context, ILocationListener locationCallback) {
        return false;
    }

    @Override
    public void stopLocator(Context context) {
    }

    @Override
    public String[] getAccounts() {
        return new String[0];
    }

    @Override
    public Bundle getStatus(Context context) {
        return new Bundle();
    }

    @Override
    public boolean isSdkAuthenticator(Context context, String aaid) {
        return false;
    }

    @Override
    public Keys getKeys(Context context, String appId) {
        return new Keys();
    }

    @Override
    public Keys getKeys(Context context, String appId, String pwd) {
        return new Keys();
    }

    @Override
    public boolean hasValidKeys(Context context, String appId) {
        return false;
    }

    @Override
    public boolean hasValidKeys(Context context, String appId, String username) {
        return false;
    }

    @Override
    public void setDataStore(DataStore<Preferences> dataStore) {
        this.dataStore = dataStore;
    }

    @Override
    public void setPushNotificationServiceToken(String token) {
        this.pushToken = token;
    }

    @Override
    public DeviceInfo getDeviceInfo(Context context) {
        return null;
    }

    @Override
    public AuthenticatorChoiceUI getAuthenticatorChoiceUI() {
        return authenticatorChoiceUI;
    }

    @Override
    public void setAuthenticatorChoiceUI(AuthenticatorChoiceUI choiceUI) {
        this.authenticatorChoiceUI = choiceUI;
    }
}
