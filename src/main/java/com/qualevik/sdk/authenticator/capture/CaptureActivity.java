package com.qualevik.sdk.authenticator.capture;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.qualevik.sdk.authenticator.Resources2;
import com.qualevik.sdk.authenticator.authenticator.GlobalSettings;
import com.qualevik.sdk.authenticator.capture.controller.ControllerAware;
import com.qualevik.sdk.authenticator.controller.CaptureControllerProtocol;
import com.qualevik.sdk.authenticator.exception.FragmentInitializationException;
import com.qualevik.sdk.authenticator.messaging.AuthenticationBroker;
import com.qualevik.sdk.authenticator.util.BusyIndicator;
import com.qualevik.sdk.authenticator.util.EventHandler;
import com.qualevik.sdk.authenticator.util.EventReceiver;

import java.util.ArrayList;

/**
 * This is the container activity for capture, i.e. any fragment that will be displayed embedded in
 * the client app. Different fragments may support different authenticators, and so the fragment to
 * display is determined by the current authenticator.
 */
public class CaptureActivity extends AppCompatActivity implements EmbeddedView.CaptureCallback,
        CaptureArguments {

    private Fragment currentFragment = null;
    private String authenticatorId = null;
    private String handlerId = null;
    /**
     * onCreate uses this tag to find the restored fragment after the activity is recreated.
     */
    private static String fragmentTag = "daon_capture_fragment_tag";
    private EventReceiver eventReceiver;
    private ArrayList<MyOnTouchListener> touchListeners = new ArrayList<>();

    /*
     * This allows the fragment (UI component) to listen for touches to the activity. That could be
     * touches outside of the fragments area. It can then act on those.
     */

    public interface MyOnTouchListener {
        boolean onTouch(MotionEvent event);
    }

    public void registerMyOnTouchListener(MyOnTouchListener listener) {
        touchListeners.add(listener);
    }

    public void unregisterMyOnTouchListener(MyOnTouchListener listener) {
        touchListeners.remove(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Listeners see every touch before normal dispatch. Their return values are ignored, so
        // they cannot consume an event. Null entries are skipped.
        for (MyOnTouchListener tl: touchListeners) {
            if (tl != null) {
                tl.onTouch(event);
            }
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Returns the current fragment.
     *
     * @return the current fragment
     */
    protected Fragment getFragment() {
        return currentFragment;
    }

    /**
     * Returns authenticator ID.
     *
     * @return authenticator ID
     */
    protected String getAuthenticatorId() {
        return authenticatorId;
    }

    /**
     * Returns handler ID.
     *
     * @return handler ID
     */
    protected String getHandlerID() {
        return handlerId;
    }

    /**
     * Reacts to a successful completion of the capture process.
     *
     * @param sender the results of capture
     */
    @Override
    public void onCaptureComplete(Bundle sender) {
        // The fragment reference is cleared before finishing, so back presses and cancel events
        // that arrive later find no fragment.
        currentFragment = null;
        // With the device OS capture setting, the task is removed as well as the activity being
        // finished.
        if (GlobalSettings.getInstance().isFixDeviceOsCapture()) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }

    /**
     * Reacts to a failure during the capture process.
     *
     * @param sender  the results of capture
     * @param errCode the error code
     * @param errMsg  the error message
     */
    @Override
    public void onCaptureFailed(Bundle sender, int errCode, String errMsg) {
        currentFragment = null;
        if (GlobalSettings.getInstance().isFixDeviceOsCapture()) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }

    /**
     * Reacts to the activity being created and displays the UI of the fragment specified by the
     * current authenticator.
     *
     * @param savedInstanceState the saved instance state, or null on first creation
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Edge-to-edge must be enabled before super.onCreate.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);

        // FLAG_SECURE blocks screenshots and screen recording of the capture UI unless screen
        // capture is enabled in GlobalSettings.
        if (!GlobalSettings.getInstance().isScreenCaptureEnabled()) {
            // Disable screenshots
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        //This is where unwanted insets from an underlying activity can be removed to stop them being seen in this activity.
        View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        // The listener goes on the content root before the layout is set, so the first inset pass
        // already applies the margins.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> applyInsets(v, insets));

        setContentView(Resources2.layout.activity_capture);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Bundle extras = getIntent().getExtras();
        // The extras must carry the authenticator ID, the handler ID, and the fragment and
        // controller classes.
        authenticatorId = extras.getString("extra.id");
        handlerId = extras.getString("extra.handler.id");
        Class<?> fragmentType = (Class<?>) extras.getSerializable("extra.fragment");
        Class<?> controllerType = (Class<?>) extras.getSerializable("extra.controller");

        try {
            // After recreation the fragment manager has already restored the fragment. It is only
            // looked up by tag so that a second copy is not added.
            if (savedInstanceState == null) {
                currentFragment = onCreateFragment(fragmentType, controllerType, extras);
                if (currentFragment != null) {
                    currentFragment.setArguments(extras);
                    replaceFragment(currentFragment);
                } else {
                    replaceFragment(new NotSupportedFragment());
                }
            } else {
                currentFragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
            }

            eventReceiver = onCreateEventReceiver();
            EventHandler.getInstance(this).register(eventReceiver);
        } catch (Exception e) {
            e.printStackTrace();
            // No fragment is left to end capture, so the activity closes as on a failed capture.
            onCaptureFailed(null, e instanceof FragmentInitializationException ? ((FragmentInitializationException) e).getCode() : 2001, e.getLocalizedMessage());
        }

        // Back does not finish the activity; it cancels the embedded view, which ends capture
        // through its own callbacks.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                //Cancel capture on system back press
                EmbeddedView embeddedView = (EmbeddedView) fragmentOf(CaptureActivity.this);
                if (embeddedView != null) {
                    embeddedView.cancel();
                }
            }
        });
    }

    protected EventReceiver onCreateEventReceiver() {

        return new EventReceiver() {
            @Override
            public void onEventReceived(String event, Bundle extensions) {
                // Only "CancelAuthUI" is handled. The view is marked as cancelled by this activity
                // and the busy indicator is cleared before cancel runs.
                if (event.equals("CancelAuthUI")) {
                    EmbeddedView embeddedView = (EmbeddedView) fragmentOf(CaptureActivity.this);
                    if (embeddedView != null) {
                        embeddedView.setCancelledByParentActivity(true);
                        setBusy(false);
                        ((EmbeddedView) fragmentOf(CaptureActivity.this)).cancel();
                    }
                }
            }
        };
    }

    /**
     * The fragment (UI component) to display depends upon the current authenticator.
     * @param fragmentType The classname of the fragment to display.
     * @param controllerType The classname of the controller to associate with the fragment.
     * @param extensions The extras holding the handler ID.
     * @return The fragment (UI component), or null if no fragment type is given.
     * @throws FragmentInitializationException If the fragment does not implement EmbeddedView.
     * @throws IllegalAccessException If an IllegalAccessException is thrown when trying to create
     *                                the fragment.
     * @throws InstantiationException If an InstantiationException is thrown when trying to create
     *                                the fragment.
     */
    protected Fragment onCreateFragment(Class<?> fragmentType, Class<?> controllerType, Bundle extensions) throws FragmentInitializationException, IllegalAccessException, InstantiationException {

        // newInstance needs a public no-argument constructor on the fragment class.
        Fragment fragment = null;
        if (fragmentType != null) {
            fragment = (Fragment) fragmentType.newInstance();
        }

        if (fragment != null && !(fragment instanceof EmbeddedView)) {
            throw new FragmentInitializationException(2007, "Fragment class " + fragmentType.getName() + " must implement EmbeddedView.");
        }

        //PROCESS CONTROLLER
        if (fragment != null && fragment instanceof ControllerAware) {

            // The active controller for the handler ID is reused, so capture shares it with the
            // caller. If there is none, the fragment keeps its own controller.
            CaptureControllerProtocol activeController = AuthenticationBroker.getInstance().getActiveController(extensions.getString("extra.handler.id"));

            // Same controller should be used for capture
            if (activeController != null) {
                ((ControllerAware) fragment).setController(activeController);
            }
        }

        return fragment;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here matches the registration in onCreate, so the event handler holds no
        // reference to a destroyed activity.
        EventHandler.getInstance(this).unregister(eventReceiver);
        currentFragment = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == 0) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.q();
        // The tag given here is the one onCreate looks up after recreation.
        transaction.r(Resources2.ids.fragment, fragment, fragmentTag);
        transaction.i();
    }

    /**
     * Shows or hides a progress spinner indicating busy state.
     *
     * @param busy true indicates busy, false indicates not busy
     */
    protected void setBusy(boolean busy) {
        if (busy) {
            BusyIndicator.setBusy(this, null);
        } else {
            BusyIndicator.setNotBusy(this);
        }
    }

    /**
     * Applies the two combined inset types as root margins. Returning CONSUMED stops the child
     * views from applying the same insets again.
     */
    private static WindowInsetsCompat applyInsets(View v, WindowInsetsCompat insets) {
        Insets i = insets.f(WindowInsetsCompat.Type.i() | WindowInsetsCompat.Type.c());
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        mlp.leftMargin = i.left;
        mlp.bottomMargin = i.bottom;
        mlp.topMargin = i.top;
        mlp.rightMargin = i.right;
        v.setLayoutParams(mlp);

        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * Returns null after capture completes or fails, or after onDestroy, so callers must check
     * before casting or using it.
     */
    static Fragment fragmentOf(CaptureActivity captureActivity) {
        Fragment fragment = captureActivity.currentFragment;
        return fragment;
    }
}
