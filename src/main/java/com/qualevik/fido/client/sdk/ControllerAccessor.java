package com.qualevik.fido.client.sdk;

import android.content.Context;

import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.controller.CaptureControllerProtocol;
import com.qualevik.sdk.authenticator.controller.FingerprintCaptureControllerProtocol;
import com.qualevik.sdk.authenticator.controller.OOTPControllerProtocol;
import com.qualevik.sdk.authenticator.controller.PasscodeControllerProtocol;
import com.qualevik.sdk.authenticator.controller.PatternControllerProtocol;
import com.qualevik.sdk.authenticator.exception.ControllerInitializationException;
import com.qualevik.sdk.faceauthenticator.controller.FaceControllerProtocol;
import com.qualevik.sdk.voiceauthenticator.controller.VoiceControllerProtocol;

/**
 * ControllerAccessor is a utility class for getting the {@link CaptureControllerProtocol}
 * instances needed to perform FIDO authentication operations
 */
public class ControllerAccessor {

    /**
     * This is a static utility method to create (or reuse) an instance of the
     * {@link VoiceControllerProtocol} class used by the Voice Authentication UI
     * @param context Context provided by the application to access internal data.
     * @param authenticatorChoiceGroup The {@link AuthenticatorChoiceGroup} used to determine appropriate
     *                                 controllers.
     * @return An instance of {@link VoiceControllerProtocol}
     * @throws ControllerInitializationException if voice controller not initialized
     */
    @Deprecated
    public static VoiceControllerProtocol getVoiceController(Context context, AuthenticatorChoiceGroup authenticatorChoiceGroup) throws ControllerInitializationException {
        // A null group gives null rather than an exception. Callers must check for null as well as
        // catch ControllerInitializationException.
        if (authenticatorChoiceGroup == null)
            return null;

        // The lookup is by factor only, with no isEmbedded value. If the group holds several voice
        // authenticators, whichever one the group returns is used.
        AuthenticatorWithIndex authenticatorWithIndex = authenticatorChoiceGroup.getAuthenticatorWithFactor(Authenticator.Factor.VOICE);

        // A group without a voice authenticator also gives null.
        if (authenticatorWithIndex == null)
            return null;

        // The index from AuthenticatorWithIndex is used as a position in getAuthenticators(), so
        // both must use the same ordering. If the controller at that position is not a
        // VoiceControllerProtocol, the cast throws ClassCastException. Initialisation failures
        // from getController propagate unchanged.
        return (VoiceControllerProtocol) authenticatorChoiceGroup
                .getAuthenticators()
                .get(authenticatorWithIndex.getIndex())
                .getController(context);
    }


    /**
     * This is a static utility method to create (or reuse) an instance of the
     * {@link FaceControllerProtocol} class used by the Face Authentication UI
     * @param context Context provided by the application to access internal data.
     * @param authenticatorChoiceGroup The {@link AuthenticatorChoiceGroup} used to determine appropriate
     *                                 controllers.
     * @return An instance of {@link FaceControllerProtocol}
     * @throws ControllerInitializationException if face controller not initialized
     */
    @Deprecated
    public static FaceControllerProtocol getFaceController(Context context, AuthenticatorChoiceGroup authenticatorChoiceGroup) throws ControllerInitializationException {
        // A null group gives null, the same as in getVoiceController.
        if (authenticatorChoiceGroup == null)
            return null;

        // The lookup is by factor only, so the embedded flag plays no part in which face
        // authenticator is chosen.
        AuthenticatorWithIndex authenticatorWithIndex = authenticatorChoiceGroup.getAuthenticatorWithFactor(Authenticator.Factor.FACE);

        if (authenticatorWithIndex == null)
            return null;

        // Throws ClassCastException if the controller at that index is not a
        // FaceControllerProtocol.
        return (FaceControllerProtocol) authenticatorChoiceGroup.getAuthenticators()
                .get(authenticatorWithIndex.getIndex())
                .getController(context);
    }

    /**
     * This is a static utility method to create (or reuse) an instance of the
     * {@link FingerprintCaptureControllerProtocol} class used by the Fingerprint Authentication UI
     * @param context Context provided by the application to access internal data.
     * @param authenticatorChoiceGroup The {@link AuthenticatorChoiceGroup} used to determine appropriate
     *                                 controllers.
     * @return An instance of {@link FingerprintCaptureControllerProtocol}
     * @throws ControllerInitializationException if fingerprint controller not initialized
     */
    @Deprecated
    public static FingerprintCaptureControllerProtocol getFingerprintController(Context context, AuthenticatorChoiceGroup authenticatorChoiceGroup) throws ControllerInitializationException {
        if (authenticatorChoiceGroup == null)
            return null;

        // The lookup is by factor only. Returns null when the group has no fingerprint
        // authenticator.
        AuthenticatorWithIndex authenticatorWithIndex = authenticatorChoiceGroup.getAuthenticatorWithFactor(Authenticator.Factor.FINGERPRINT);

        if (authenticatorWithIndex == null)
            return null;

        // Throws ClassCastException if the controller at that index is not a
        // FingerprintCaptureControllerProtocol.
        return (FingerprintCaptureControllerProtocol) authenticatorChoiceGroup.getAuthenticators()
                .get(authenticatorWithIndex.getIndex())
                .getController(context);
    }

    /**
     * This is a static utility method to create (or reuse) an instance of the
     * {@link OOTPControllerProtocol} class used by the OTP Authentication UI
     * @param context Context provided by the application to access internal data.
     * @param authenticatorChoiceGroup The {@link AuthenticatorChoiceGroup} used to determine appropriate
     *                                 controllers.
     * @return An instance of {@link OOTPControllerProtocol}
     * @throws ControllerInitializationException if OTP controller not initialized
     */
    @Deprecated
    public static OOTPControllerProtocol getOOTPController(Context context, AuthenticatorChoiceGroup authenticatorChoiceGroup) throws ControllerInitializationException {
        if (authenticatorChoiceGroup == null)
            return null;

        // Looks up Factor.OTP, while the returned type is OOTPControllerProtocol. A null group or
        // no match gives null.
        AuthenticatorWithIndex authenticatorWithIndex = authenticatorChoiceGroup.getAuthenticatorWithFactor(Authenticator.Factor.OTP);

        if (authenticatorWithIndex == null)
            return null;

        // Throws ClassCastException if the OTP authenticator's controller is not an
        // OOTPControllerProtocol.
        return (OOTPControllerProtocol) authenticatorChoiceGroup.getAuthenticators()
                .get(authenticatorWithIndex.getIndex())
                .getController(context);
    }

    /**
     * This is a static utility method to create (or reuse) an instance of the
     * {@link PasscodeControllerProtocol} class used by the Passcode Authentication UI
     * @param context Context provided by the application to access internal data.
     * @param authenticatorChoiceGroup The {@link AuthenticatorChoiceGroup} used to determine appropriate
     *                                 controllers.
     * @return An instance of {@link PasscodeControllerProtocol}
     * @throws ControllerInitializationException if passcode controller not initialized
     */
    @Deprecated
    public static PasscodeControllerProtocol getPasscodeController(Context context, AuthenticatorChoiceGroup authenticatorChoiceGroup) throws ControllerInitializationException {
        if (authenticatorChoiceGroup == null)
            return null;

        // The lookup is by factor only. A null group or no passcode authenticator gives null.
        AuthenticatorWithIndex authenticatorWithIndex = authenticatorChoiceGroup.getAuthenticatorWithFactor(Authenticator.Factor.PASSCODE);

        if (authenticatorWithIndex == null)
            return null;

        // Throws ClassCastException if the controller at that index is not a
        // PasscodeControllerProtocol.
        return (PasscodeControllerProtocol) authenticatorChoiceGroup.getAuthenticators()
                .get(authenticatorWithIndex.getIndex())
                .getController(context);
    }


    /**
     * This is a static utility method to create (or reuse) an instance of the
     * {@link PatternControllerProtocol} class used by the Pattern Authentication UI
     * @param context Context provided by the application to access internal data.
     * @param authenticatorChoiceGroup The {@link AuthenticatorChoiceGroup} used to determine appropriate
     *                                 controllers.
     * @return An instance of {@link PatternControllerProtocol}
     * @throws ControllerInitializationException if pattern controller not initialized
     */
    @Deprecated
    public static PatternControllerProtocol getPatternController(Context context, AuthenticatorChoiceGroup authenticatorChoiceGroup) throws ControllerInitializationException {
        if (authenticatorChoiceGroup == null)
            return null;

        // The lookup is by factor only. A null group or no pattern authenticator gives null.
        AuthenticatorWithIndex authenticatorWithIndex = authenticatorChoiceGroup.getAuthenticatorWithFactor(Authenticator.Factor.PATTERN);

        if (authenticatorWithIndex == null)
            return null;

        // Throws ClassCastException if the controller at that index is not a
        // PatternControllerProtocol.
        return (PatternControllerProtocol) authenticatorChoiceGroup.getAuthenticators()
                .get(authenticatorWithIndex.getIndex())
                .getController(context);
    }

    /**
     * This is a static utility method to create (or reuse) an instance of the
     * {@link CaptureControllerProtocol} class used by an authenticator
     * @param context Context provided by the application to access internal data.
     * @param authenticatorChoiceGroup The {@link AuthenticatorChoiceGroup} used to determine appropriate
     *                                 controllers.
     * @return An instance of {@link CaptureControllerProtocol}
     * @throws ControllerInitializationException if silent controller not initialized
     */
    @Deprecated
    public static CaptureControllerProtocol getSilentController(Context context, AuthenticatorChoiceGroup authenticatorChoiceGroup) throws ControllerInitializationException {
        if (authenticatorChoiceGroup == null)
            return null;

        // The lookup is by factor only. A null group or no silent authenticator gives null.
        AuthenticatorWithIndex authenticatorWithIndex = authenticatorChoiceGroup.getAuthenticatorWithFactor(Authenticator.Factor.SILENT);

        if (authenticatorWithIndex == null)
            return null;

        // There is no cast here, so any CaptureControllerProtocol is returned as is and
        // ClassCastException cannot occur.
        return authenticatorChoiceGroup.getAuthenticators()
                .get(authenticatorWithIndex.getIndex())
                .getController(context);
    }

}
