package enrollment;

import android.app.Activity;
import android.os.Handler;

import authcodes.AuthAction;

import com.solberia.capacitor.authentication.AuthenticationPlugin;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * Runs the app's biometric enrolment (the sign-in module's, as the plugin's enroll does) over the
 * given screen; its outcome reaches the handler as a message whose what is ENROLL_TFA's code.
 */
public class BiometricEnroller {

    public void enroll(Activity activity, Handler handler, JSONObject bannerContent, boolean silent) {
        AuthenticationPlugin.INSTANCE.enrollBiometric(activity, result -> {
            handler.obtainMessage(AuthAction.ENROLL_TFA.getCode(), result).sendToTarget();
            return Unit.INSTANCE;
        });
    }
}
