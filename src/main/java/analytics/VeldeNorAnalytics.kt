package analytics

/** Section and page names of the push-authentication (approve or decline) screens' analytics. */
enum class VeldeNorAnalytics(val label: String) {
    PUSH_AUTH_SECTION("Push Authentication"),
    PUSH_AUTH_ATTEMPT_APPROVED("Push Authentication Attempt"),
    PUSH_AUTH_PUSH_AUTHENTICATOR("Push Authentication Approved"),
    PUSH_AUTH_ATTEMPT_BLOCKED("Push Authentication Declined"),
    PUSH_AUTH_SESSION_EXPIRED("Push Authentication Session Expired"),
    PUSH_AUTH_BIO_FAILURE("Push Authentication Biometric Failure"),
    PUSH_AUTH_ANOTHER_DEVICE_RESPONDED("Push Authentication Another Device Responded"),
    PUSH_AUTH_SOMETHING_WENT_WRONG("Push Authentication Something Went Wrong"),
    PUSH_AUTH_RETRIEVE_PENDING_PUSH("Retrieve Pending Push"),
}
