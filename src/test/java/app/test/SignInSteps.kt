package app.test

import app.console.AppDriver
import org.junit.Assert.assertNull

/** Starts the page's login and signs [user] in on the form; returns the id of the login call, answered when the flow ends. */
fun AppDriver.logIn(user: String, password: String = "s3cret!"): String {
    assertNull(call("FTAuthentication", "login", waitMs = 300))
    val login = lastCallbackId
    type("Username", user)
    type("Password", password)
    tap("Log In")
    return login
}
