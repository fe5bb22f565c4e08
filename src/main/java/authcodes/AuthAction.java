package authcodes;

/**
 * Authentication actions, as the codes of the messages that report their end.
 */
public enum AuthAction {
    ENROLL_TFA(1);

    private final int code;

    AuthAction(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
