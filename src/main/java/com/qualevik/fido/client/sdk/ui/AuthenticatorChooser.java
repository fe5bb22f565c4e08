/*
 * Asks the user to pick one set of authenticators from several candidate sets and reports the pick
 * through a callback. chooseAuthenticator handles zero or one set directly. For more sets it
 * flattens them to AAID strings, passes them as JSON to ChooseAuthenticatorActivity and keeps the
 * listener. The hosting activity must then forward its result to processActivityResult, which maps
 * the returned AAIDs back to Authenticator objects through AuthenticatorRegistry2 and clears the
 * stored callback.
 */
package com.qualevik.fido.client.sdk.ui;

import android.app.Activity;
import android.content.Intent;

import com.qualevik.fido.client.sdk.core.IChooseAuthenticator;
import com.qualevik.fido.client.sdk.core.IChooseAuthenticatorCallback;
import com.qualevik.fido.client.sdk.discover.AuthenticatorRegistry2;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fidosdklib.SdkResources;
import com.google.gson.Gson;

/**
 * Class to show "Choose authenticator" UI.
 * @deprecated
 */
@Deprecated
public class AuthenticatorChooser extends AbstractFidoSdkUI implements IChooseAuthenticator {

    /**
     * Listener for the choice in progress; it is set only when the chooser activity is launched
     * and cleared after its result is handled.
     */
    IChooseAuthenticatorCallback callback;
    private Gson gson = new Gson();

    /**
     * Keeps the nesting, so two sets holding two and one authenticators become [[a,b],[c]].
     */
    private String[][] toAaidSets(Authenticator[][] authenticatorsAaids) {
        String [][] aaidSets = new String[authenticatorsAaids.length][];
        for (int i=0; i<authenticatorsAaids.length; ++i) {
            aaidSets[i] = new String[authenticatorsAaids[i].length];
            for (int j=0; j<authenticatorsAaids[i].length; ++j) {
                aaidSets[i][j] = authenticatorsAaids[i][j].getAaid();
            }
        }
        return aaidSets;
    }

    /**
     * Looks up each AAID in the registry, keeping the order and length of the input array.
     */
    private Authenticator[] toAuthenticators(String[] aaids) {
        Authenticator[] authenticators = new Authenticator[aaids.length];
        for (int i=0; i<aaids.length; ++i) {
            authenticators[i] = AuthenticatorRegistry2.getInstance().getAuthenticator(aaids[i]);
        }
        return authenticators;
    }

    public AuthenticatorChooser(Activity activity, int requestCode) {
        super(activity, requestCode);
    }

    /* (non-Javadoc)
     * @see com.qualevik.fido.client.sdk.core.IChooseAuthenticator#chooseAuthenticator(com.qualevik.fido.client.sdk.model.Authenticator[][], com.qualevik.fido.client.sdk.core.IChooseAuthenticatorCallback)
     */
    public void chooseAuthenticator(Authenticator[][] authenticatorsAaids, IChooseAuthenticatorCallback listener) {
        // When not initialised, nothing happens and the listener is never called.
        if (isInitialised()) {
            if ((authenticatorsAaids == null) || (authenticatorsAaids.length == 0)) {
                if (listener!=null) {
                    listener.onChooseAuthenticatorFailed(getActivity().getString(SdkResources.string.uaf_error_unexpected));
                }
            } else if (authenticatorsAaids.length == 1){
                if (listener!=null) {
                    listener.onChooseAuthenticatorComplete(authenticatorsAaids[0]);
                }
            } else {
                Intent intent = new Intent(getActivity(), ChooseAuthenticatorActivity.class);
                String[][] aaids = toAaidSets(authenticatorsAaids);
                intent.putExtra(ChooseAuthenticatorActivity.EXTRA_AUTHENTICATOR_SETS, gson.toJson(aaids));
                getActivity().startActivityForResult(intent, getRequestCode());
                // Stored after launching, because the result arrives later through
                // processActivityResult.
                this.callback = listener;
            }
        }
    }

    /* (non-Javadoc)
     * @see com.qualevik.fido.client.sdk.ui.IFidoSdkUI#onPagedUIAuthenticatorsReady(com.qualevik.fido.client.sdk.ui.PagedUIAuthenticators)
     */
    public void onPagedUIAuthenticatorsReady(PagedUIAuthenticators authenticators) {
        //do nothing
    }

    /* (non-Javadoc)
     * @see com.qualevik.fido.client.sdk.ui.IFidoSdkUI#processActivityResult(int, int, android.content.Intent)
     */
    public void processActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, or results that arrive with no pending choice, are
        // ignored.
        if ((callback != null) && (requestCode == getRequestCode())) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    String[] aaids = data.getStringArrayExtra(ChooseAuthenticatorActivity.EXTRA_CHOSEN_AUTHENTICATOR_SET);
                    // The chooser's cancel button finishes with RESULT_OK but no extra, so a user
                    // cancel reaches the listener as a completed choice of null rather than as a
                    // failure.
                    if (aaids == null) {
                        callback.onChooseAuthenticatorComplete(null);
                    } else {
                        callback.onChooseAuthenticatorComplete(toAuthenticators(aaids));
                    }
                    break;
                // Android reports RESULT_CANCELED when the activity finishes without setting a
                // result, for example when BaseUIActivity closes it on the cancel event.
                case Activity.RESULT_CANCELED:
                    if (callback != null) {
                        callback.onChooseAuthenticatorFailed(getActivity().getString(SdkResources.string.ui_activity_unexpected_cancel));
                    }
                    break;
                default:
                    break;
            }
            // Cleared for every result code, including unrecognised ones that call no listener.
            callback = null;
        }
    }

}
