package com.qualevik.fido.client.sdk.auth;

import com.qualevik.fido.client.sdk.exts.ExtensionManager2;
import com.qualevik.sdk.crypto.log.LogUtils;

/*
** This class maintains the number of remaining user authentication attempts.
*/
public class UserAuthRetryAttemptManager implements IUserAuthRetryAttemptManager {

    /**
     * -1 means no retry count is known. -2 means the extension has not been read yet.
     */
    public static int USER_RETRIES_REMAINING_NONE = -1;
    private static int UNSET_RETRIES = -2;

    private int userRetryAttempts = UNSET_RETRIES;

    public UserAuthRetryAttemptManager() {
    }

    @Override
    public void decrementUserRetryAttempts() {
        userRetryAttempts--;
    }

    @Override
    public int getUserRetryAttempts() {

        // The extension is read on the first get only, and the result is cached after that.
        if(userRetryAttempts == UNSET_RETRIES) {
            setUserRetriesRemaining();
        }

        return userRetryAttempts;
    }

    // Set the user retries remaining for the user from the extension if this is set
    protected void setUserRetriesRemaining() {

        String userRetriesString = ExtensionManager2.getStore().getString("com.qualevik.user.retriesRemaining", (String)null);

        if(userRetriesString == null) {
            // User retries remaining not set
            userRetryAttempts = USER_RETRIES_REMAINING_NONE;
        }
        else {
            try {
                // For example, "3" gives 3. A value that is not an integer falls back to
                // USER_RETRIES_REMAINING_NONE.
                userRetryAttempts = Integer.parseInt(userRetriesString);
            }
            catch (Exception e) {
                LogUtils.INSTANCE.logWarn(null, "User retries remaining is not an integer. Value: " + userRetriesString);
                userRetryAttempts = USER_RETRIES_REMAINING_NONE;
            }
        }
    }

    @Override
    public void setUserRetryAttempts(int retries) {
        LogUtils.INSTANCE.logDebug(null, "UserAuthRetryAttemptManager setUserRetryAttempts :" + retries);

        // Ignored until a get has initialised the value, so the extension value is always the
        // first one read.
        if(userRetryAttempts != UNSET_RETRIES) {
            // Only set it if it has been initialised
            LogUtils.INSTANCE.logDebug(null, "UserAuthRetryAttemptManager setUserRetryAttempts");

            this.userRetryAttempts = retries;
        }
    }

}
