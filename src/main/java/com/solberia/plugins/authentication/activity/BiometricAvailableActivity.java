/*
 * Offers the user biometric sign-in, with texts from the "sdlBannerContent" intent extra kept in
 * bannerContent for the click handlers. Yes starts enrollment through BiometricEnroller, and when
 * its Handler receives the ENROLL_TFA code the screen finishes and reports to the WiWeb2Native
 * singleton. No stores "biometricsAvl" as true, closes WiWeb2Native and finishes. The question
 * mark opens BiometricAboutActivity with the same JSON, and back presses are ignored.
 */
package com.solberia.plugins.authentication.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import authbridge.WiWeb2Native;

import authcodes.AuthAction;

import autherror.ErrorLogger;

import authprefs.AuthPreferences;

import authutil.BiometricsUtil;

import com.solberia.plugins.authentication.R;

import enrollment.BiometricEnroller;

import org.json.JSONException;
import org.json.JSONObject;

public class BiometricAvailableActivity extends Activity implements View.OnClickListener {

    private Button noButton;
    private Button yesButton;
    /**
     * Set only when the extra parses; every click branch reuses it and passes it on to the
     * enroller, the about screen and handleEnrollResult.
     */
    private JSONObject bannerContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fingerprint_available);
        TextView banner = findViewById(R.id.text_fingerprintheader);
        TextView bannerMessage = findViewById(R.id.text_fingerprintmessage);
        yesButton = findViewById(R.id.btn_yesbutton);
        noButton = findViewById(R.id.btn_nobutton);
        ImageView questionMark = findViewById(R.id.image_questionmark);

        try {
            if (getIntent().hasExtra("sdlBannerContent")) {
                bannerContent = new JSONObject(getIntent().getStringExtra("sdlBannerContent"));
                banner.setText(bannerContent.getString("fingerprintheader"));
                bannerMessage.setText(bannerContent.getString("fingerprintmessage"));
                yesButton.setText(bannerContent.getString("yesbuttontext"));
                // Light green is applied first as the default, and the dark variants below replace
                // it only when the saved preference equals "dark", ignoring case.
                yesButton.setBackgroundColor(ContextCompat.getColor(this, R.color.fidelity_green_light));
                noButton.setTextColor(ContextCompat.getColor(this, R.color.fidelity_green_light));
                SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(BiometricAvailableActivity.this);
                // The default "" leaves a missing preference on the light colours without a null
                // check.
                String theme = sh.getString("NBThemePreference","");
                if (theme.equalsIgnoreCase("dark"))
                {
                    yesButton.setBackgroundColor(ContextCompat.getColor(this, R.color.fidelity_green_dark));
                    noButton.setTextColor(ContextCompat.getColor(this, R.color.fidelity_green_dark));
                }
                // Read after the theme step, so a missing "nobuttontext" throws after the colours
                // are already set.
                noButton.setText(bannerContent.getString("nobuttontext"));
            } else {
                reportErrorAndFinish("String extras are null from WiWebViewClient");
            }
        } catch (JSONException exception) {
            reportErrorAndFinish(exception.getMessage());
        }
        // Listeners are attached even if the error path called finish(), since onCreate keeps
        // running.
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        questionMark.setOnClickListener(this);
    }

    /**
     * Dispatches by view id to the three actions; any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_yesbutton) // Register for fingerprint
        {
            View contextView = getWindow().getDecorView().getRootView();
            BiometricsUtil biometricsUtil = new BiometricsUtil();
            biometricsUtil.setRootView(contextView, BiometricAvailableActivity.this);
            biometricsUtil.applyBannerContent(this, bannerContent);
            // The no-arg Handler binds to the looper of the thread running onClick, the UI thread,
            // so handleMessage runs there; messages with any other what value are ignored and the
            // screen stays open.
            Handler enrolHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == AuthAction.ENROLL_TFA.getCode()) {
                        BiometricAvailableActivity.this.finish();
                        WiWeb2Native wiWeb2Native = WiWeb2Native.getInstance();
                        wiWeb2Native.handleEnrollResult(bannerContent, false);
                    }
                }
            };
            // enroll receives this activity, the handler for its result message and the banner
            // JSON; this screen stays up until the handler sees ENROLL_TFA.
            new BiometricEnroller().enroll(this, enrolHandler, bannerContent, false);
        } else if (id == R.id.btn_nobutton) {
            // Swaps the buttons to fixed blue and white colours, not the themed greens, to show
            // the choice before the screen closes.
            noButton.setBackgroundColor(ContextCompat.getColor(this, R.color.blue_auth));
            noButton.setTextColor(ContextCompat.getColor(this, R.color.white));
            yesButton.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            yesButton.setTextColor(ContextCompat.getColor(this, R.color.blue_auth));
            // Records the No choice in the shared AuthPreferences store before the native bridge
            // is closed.
            AuthPreferences.preferences.edit().putBoolean("biometricsAvl", true).apply();
            WiWeb2Native wiWeb2Native = WiWeb2Native.getInstance();
            wiWeb2Native.close();
            this.finish();
        } else if (id == R.id.image_questionmark) {
            Intent i = new Intent(BiometricAvailableActivity.this, BiometricAboutActivity.class);
            // Passes the whole JSON, including the "aboutme" object the about screen reads.
            i.putExtra("sdlBannerContent", bannerContent.toString());
            startActivity(i);
        }
    }

    /**
     * The empty body swallows back presses, so the screen is left through its buttons.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Logs like the about screen but with its own message prefix, then finishes the activity.
     */
    private void reportErrorAndFinish(String msg) {
        ErrorLogger.log("NBM-AUTH-AND-007", "Generic error msg from auth plugin - BioAvailableActivity" + msg, null, null);
        this.finish();
    }

}
