package com.qualevik.sdk.authenticator.capture;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.qualevik.sdk.authenticator.Resources2;
import com.qualevik.sdk.authenticator.VerificationAttemptParameters;
import com.qualevik.sdk.authenticator.capture.controller.ControllerAware;
import com.qualevik.sdk.authenticator.controller.AuthenticationInstance;
import com.qualevik.sdk.authenticator.controller.CaptureControllerProtocol;

public class EmptyFragment extends Fragment implements VerificationAttemptParameters, EmbeddedView, CaptureArguments, ControllerAware, AuthenticationInstance {

    @Override
    public String getInstanceId() {
        return null;
    }

    @Override
    public String getAuthenticatorId() {
        return null;
    }

    @Override
    public CaptureControllerProtocol getController() {
        return null;
    }

    /**
     * The controller CaptureActivity hands over is discarded, so getController keeps returning
     * null.
     */
    @Override
    public void setController(CaptureControllerProtocol controller) {
    }

    /**
     * Does nothing, so CaptureActivity's back press and cancel event have no effect through this
     * fragment.
     */
    @Override
    public void cancel() {
    }

    @Override
    public boolean isCancelledByParentActivity() {
        return false;
    }

    @Override
    public void setCancelledByParentActivity(boolean canceledFromActivity) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(Resources2.layout.daon_empty, container, false);
        return view;
    }
}
