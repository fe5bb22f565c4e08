package authutil;

import android.app.Activity;
import android.view.View;

import org.json.JSONObject;

/**
 * The fingerprint offer's enrolment context: the screen it runs over and the texts of its banner,
 * handed over before the offer starts the enrolment.
 */
public class BiometricsUtil {

    private static View rootView;
    private static JSONObject bannerContent;

    public void setRootView(View rootView, Activity activity) {
        BiometricsUtil.rootView = rootView;
    }

    public void applyBannerContent(Activity activity, JSONObject bannerContent) {
        BiometricsUtil.bannerContent = bannerContent;
    }
}
