package authentication

/** The biometric feature's state: it keeps none beyond its companion's session values. */
class AuthState
