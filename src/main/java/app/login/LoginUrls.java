package app.login;

import android.content.Context;
import android.content.res.Resources;

/**
 * Gets and holds common login URLs specified in the project resource
 * string file.
 */
public class LoginUrls {

    public static String loginPageUrl;
    public static String ccLoginPageUrl;
    public static String loginResponseUrl;
    public static String loginResponseUrlSps;
    public static String loginResponseUrlWeb;

    public static String nonMobileLoginSuccessUrl;

    public Context context;
    public static LoginUrls instance;

    /**
     * The static URL fields stay null until init has run on some instance.
     */
    public static LoginUrls getInstance() {
        if (instance == null) {
            instance = new LoginUrls();
        }
        return instance;
    }

    public LoginUrls() {
    }

    public void init(Context context) {

        // Must be set first, because getStringResource reads it.
        this.context = context;

        // getIdentifier returns 0 for a missing name, and getString(0) throws. A single try
        // therefore leaves the first missing field, and every field after it, unassigned.
        try {
            loginPageUrl = getStringResource("login_page");

            ccLoginPageUrl = getStringResource("cc_login_page");

            loginResponseUrl = getStringResource("login_response_url");

            loginResponseUrlSps
                    = getStringResource("login_response_url_sps");

            loginResponseUrlWeb
                    = getStringResource("login_response_url_web");

            nonMobileLoginSuccessUrl
                    = getStringResource("url_login_success_for_non_mobile_user_1");
        } catch (Exception e) {
            // Missing resources are ignored.
            String message = e.getMessage();
        }
    }

    /**
     * Get the specified string from the resources.
     *
     * @param name Name of the resource
     * @param type Resource type; "string" if not given
     * @return The string for the resource
     */
    private String getStringResource(String name, String... type) {

        // Only the first type argument is used.
        String className = "string";
        if (type.length > 0) {
            className = type[0];
        }

        Context appContext = context.getApplicationContext();
        Resources appResources = appContext.getResources();
        int resId = appResources.getIdentifier(name, className,
                context.getPackageName());
        return context.getString(resId);
    }

}
