package com.qualevik.fido.client.sdk.ui;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.fido.client.sdk.authMan.AcceptedAaidEntry;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.sdk.authenticator.controller.CaptureControllerProtocol;
import com.qualevik.sdk.authenticator.exception.ControllerInitializationException;

/**
 * Abstract class encapsulating the details of an authenticator and its AuthenticatorSet
 */
public abstract class PagedUIAuthenticator {

    ////////////////////////////////////////////////////
    // Datamembers
    ////////////////////////////////////////////////////

    Authenticator authenticator;
    com.qualevik.sdk.authenticator.Authenticator sdkAuthenticator;
    /**
     * Built from the aaids passed in. This authenticator's own AAID is expected to be among them;
     * otherwise getFactorIndex returns -1.
     */
    AuthenticatorSet authenticatorSet;
    Bundle bundle;
    com.qualevik.sdk.authenticator.Authenticator.AuthenticatorCallback callback;
    /**
     * Records, per AAID, an instance id and whether it belongs to a controller or a fragment.
     * getController both reads and writes it.
     */
    AcceptedAaidEntry authManager;

    ////////////////////////////////////////////////////
    // Constructor
    ////////////////////////////////////////////////////

    /**
     * Construct the PagedUIAuthenticator
     * @param authenticator metadata - the metadata of the authenticator
     * @param sdkAuthenticator sdkAuthenticator - the sdk's authenticator representation
     * @param bundle any parameters for the authenticator
     * @param authenticatorCallback authenticatorCallback - the Client's callback
     * @param acceptedAaidEntry store of the controller instances per AAID
     * @param aaids aaids - the AAIDs of all the authenticators in this "set". If unifactor, then just the one AAID must be supplied.
     */
    public PagedUIAuthenticator(Authenticator authenticator, com.qualevik.sdk.authenticator.Authenticator sdkAuthenticator, Bundle bundle, com.qualevik.sdk.authenticator.Authenticator.AuthenticatorCallback authenticatorCallback, AcceptedAaidEntry acceptedAaidEntry, String[] aaids) {
        this.authenticator = authenticator;
        this.sdkAuthenticator = sdkAuthenticator;
        this.bundle = bundle;
        this.callback = authenticatorCallback;
        this.authManager = acceptedAaidEntry;
        this.authenticatorSet = new AuthenticatorSet(aaids);
    }

    ////////////////////////////////////////////////////
    // Public methods
    ////////////////////////////////////////////////////

    /**
     * Get the AuthenticatorInfo for this authenticator
     * @return AuthenticatorInfo
     */
    public AuthenticatorDescriptor getAuthenticatorInfo() {
        // Returns a new descriptor on every call.
        return new AuthenticatorDescriptor(authenticator);
    }

    /**
     * Get the AuthenticatorSet (within which this authenticator may reside)
     * @return AuthenticatorSet
     */
    public AuthenticatorSet getAuthenticatorSet() {
        return authenticatorSet;
    }

    /**
     * Get the CaptureController for this authenticator
     * @param context Context required for retrieving an existing CaptureController
     * @return CaptureController
     * @throws ControllerInitializationException
     */
    public CaptureControllerProtocol getController(Context context) throws ControllerInitializationException {
        // With no stored instance id, a fresh controller is created and its id stored as
        // CONTROLLER. With a stored id that is not a FRAGMENT entry, the existing controller is
        // fetched by id. A FRAGMENT entry returns null, as does a fresh controller that could not
        // be created.
        CaptureControllerProtocol captureController = null;
        // The AAID keys the store, so two instances with the same AAID share one controller.
        String instanceId = authManager.getInstanceId(authenticator.getAaid());
        if(instanceId == null) {
            captureController = getFreshController();
            if(captureController != null) {
                // Storing the id is what makes the next call reuse this controller instead of
                // creating another.
                authManager.putEntry(authenticator.getAaid(), captureController.getInstanceId(), AcceptedAaidEntry.StoreEntryType.CONTROLLER);
            }
        } else if(authManager.getEntryType(authenticator.getAaid()) != AcceptedAaidEntry.StoreEntryType.FRAGMENT) {
            captureController = getControllerWithInstanceId(context, instanceId);
        }
        return captureController;
    }

    /**
     * Get a CaptureController with the specified instance
     * @param context Context required for retrieving an existing CaptureController
     * @param instanceId instanceId - the instance of the controller
     * @return CaptureController
     */
    protected abstract CaptureControllerProtocol getControllerWithInstanceId(Context context, String instanceId);

    /**
     * The index of this authenticator within the AuthenticatorSet
     * @return index, or -1 if not found
     */
    public int getFactorIndex() {
        //find the factorIndex of this authenticator in the set...
        if (authenticatorSet!=null) {
            // Linear search in set order, with one registry lookup per step. For aaids ["x","y"]
            // and this authenticator's AAID "y", it returns 1.
            for (int factorIndex = 0; factorIndex < authenticatorSet.getNumberOfFactors(); ++factorIndex) {
                if (authenticatorSet.getAuthenticatorInfo(factorIndex).getAaid().equals(authenticator.getAaid())) {
                    return factorIndex;
                }
            }
        }
        return -1;
    }

    /**
     * Retrieve a fresh CaptureController object
     * @return CaptureController
     * @throws ControllerInitializationException
     */
    protected abstract CaptureControllerProtocol getFreshController() throws ControllerInitializationException;

    /**
     * Get the metadata for the Authenticator
     * @return Authenticator
     */
    public Authenticator getMetadata() {
        return authenticator;
    }
}
