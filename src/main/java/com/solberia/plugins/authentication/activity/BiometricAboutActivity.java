/*
 * Shows a help screen whose texts come from a JSON string in the "sdlBannerContent" intent extra,
 * read from its "aboutme" object. The three headings are used as given, while the three body texts
 * are re-decoded from Latin-1 bytes as UTF-8. A missing extra or a missing JSON key logs through
 * ErrorLogger and finishes the activity, and the close button just finishes it.
 */
package com.solberia.plugins.authentication.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import autherror.ErrorLogger;

import com.solberia.plugins.authentication.R;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class BiometricAboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fingerprint_about);
        JSONObject bannerContent;
        TextView aboutTitle = findViewById(R.id.text_aboutTitle);
        TextView fpWorks = findViewById(R.id.text_fingerPrintWorks);
        TextView fpWorksContent = findViewById(R.id.text_fingerPrintWorksContent);
        TextView turnFpOn = findViewById(R.id.text_turnOnFp);
        TextView turnFpOnContent = findViewById(R.id.text_turnOnFpContent);
        TextView fpVerified = findViewById(R.id.text_fpVerified);
        TextView fpVerifiedContent = findViewById(R.id.text_fpVerifiedContent);
        Button closeButton = findViewById(R.id.btn_close);

        try {
            // BiometricAvailableActivity passes its whole banner JSON here, so the texts sit one
            // level down under "aboutme".
            if (getIntent().hasExtra("sdlBannerContent")) {
                bannerContent = new JSONObject(getIntent().getStringExtra("sdlBannerContent")).getJSONObject("aboutme");
                aboutTitle.setText(bannerContent.getString("aboutheader"));
                fpWorks.setText(bannerContent.getString("howfingerprintworks"));
                turnFpOn.setText(bannerContent.getString("howtoturnonfingerprint"));
                fpVerified.setText(bannerContent.getString("howfingerprintverified"));
                // Each char is taken as one Latin-1 byte and the bytes are decoded as UTF-8, which
                // repairs UTF-8 text that was read as Latin-1: "Ã©" gives bytes C3 A9, which
                // decode to "é". Plain ASCII passes through unchanged.
                String howFingerprintWorks = new String(bannerContent.getString("howfingerprintworkscontent").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                String turnOnFingerPrint = new String(bannerContent.getString("howtoturnonfingerprintcontent").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                String fpVerifiedContentswp = new String(bannerContent.getString("howfingerprintverifiedcontent").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                fpWorksContent.setText(howFingerprintWorks);
                turnFpOnContent.setText(turnOnFingerPrint);
                fpVerifiedContent.setText(fpVerifiedContentswp);
            } else {
                reportErrorAndFinish("String extras are null from BiometricAvailableActivity");
            }
        } catch (JSONException exception) {
            // getString throws on the first missing key, so texts set before it stay and later
            // views keep their layout defaults.
            reportErrorAndFinish(exception.getMessage());
        }

        // finish() does not end onCreate, so this listener is attached even after an error path
        // has already finished the activity.
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Shared by the missing-extra and JSON-error paths: logs under a fixed code with the message
     * appended, then finishes.
     */
    private void reportErrorAndFinish(String msg)
    {
        ErrorLogger.log("NBM-AUTH-AND-007","Generic error msg from auth plugin - BioAboutActivity"+msg,null,null);
        this.finish();
    }
}
