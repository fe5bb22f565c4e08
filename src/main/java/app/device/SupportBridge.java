package app.device;

import com.tortazo.threatmetrix.ReactNativeSupport;

/**
 * SupportBridge is a class that extends {@link BaseNetworkInfo} and
 * implements {@link ReactNativeSupport} to support React Native apps.
 */
public class SupportBridge extends BaseNetworkInfo implements ReactNativeSupport {

    /**
     * Creates the bridge for the given manager.
     *
     * @param manager The manager passed to the base class
     */
    SupportBridge(ProfileManager manager) {
        super(manager);
    }
}
