package analytics

/** Sign-in service calls that send device sensor data, named in the analytics events logged before them. */
enum class ZalviTorBapEndpoint(val label: String) {
    ZALVITOR_SESSIONUPDATE("ft_bap_session_update"),
    ZALVITOR_SESSIONUPDATERISK("ft_bap_session_update_risk"),
    ZALVITOR_IDENTITYNAME("ft_bap_identity_username"),
    ZALVITOR_IDENTITYSEARCH("ft_bap_identity_search"),
    ZALVITOR_PASSWORDRESET("ft_bap_password_reset"),
    ZALVITOR_SESSIONLOGIN("ft_bap_session_login"),
}
