package app.device;

import android.annotation.TargetApi;

/**
  * Helper Class to Check Android SDK for API LEVEL
  */
class ApiLevelChecker {

    /**
     * Hide constructor
     */
    private ApiLevelChecker() {
        // hidden constructor
    }

    /**
     * Asks if the given api level is 17
     * @param apiLevel apiLevel
     * @return Whether the provided api level is 17
     */
    @TargetApi(21)
    static boolean isExpectedApiCode(int apiLevel) {
        return apiLevel == 17;
    }

}
