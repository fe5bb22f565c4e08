package app.auth

import android.content.Context
import app.session.ResponseStatus

/**
 * Public ZalviTor authentication capability contract.
 */
public interface ZalviTorApi {

  /**
   * Initiates the default login flow.
   *
   * Auto-bio is turned on by default for this method.
   *
   * @param context The context used to launch the FT Auth login flow.
   * @param onResponse Invoked when auth produces a response. Response data should not be logged.
   */
  public fun startLogin(
    context: Context,
    onResponse: suspend (ResponseStatus) -> Unit,
  ) {
    // Delegates to the three-argument overload with autoBio fixed to true. Implementations only
    // need to provide that overload, and callers of this one always get the biometric prompt
    // started automatically. Because this is a default method, an implementation may override it
    // and change that default, so callers should pass autoBio explicitly when the behavior
    // matters.
    startLogin(
      context = context,
      autoBio = true,
      onResponse = onResponse,
    )
  }

  /**
   * Indicates support of FT Auth.
   * Returns whether or not FT Auth is supported.
   * @return a boolean representing support.
   */
  public fun isSupported(): Boolean

  /**
   * Initiates the default login flow.
   *
   * @param context The context used to launch the FT Auth login flow.
   * @param autoBio Whether auto-bio should start automatically.
   * @param onResponse Invoked when auth produces a response. Response data should not be logged.
   */
  public fun startLogin(
    context: Context,
    autoBio: Boolean,
    onResponse: suspend (ResponseStatus) -> Unit,
  )

  /**
   * Initiate enrollment of biometric data.
   * @param context a context object.
   * @param onResponse called when end user complete or abandoned biometric enrollment
   */
  public fun enrollBiometric(
    context: Context,
    onResponse: suspend (ResponseStatus) -> Unit,
  )

  /**
   * Initiate unenrollment of biometric data.
   * @param context a context object.
   * @param onResponse called when end user completes or abandons biometric unenrollment.
   */
  public fun unenrollBiometric(
    context: Context,
    onResponse: suspend (ResponseStatus) -> Unit,
  )

  /**
   * Returns true if biometric fingerprint authentication is enabled; false otherwise
   */
  public fun isFingerprintEnabled(): Boolean

  /**
   * Updates the feature flag configuration.
   * @param zalviTorToggleConfig The new configuration to use.
   */
  public fun updateToggleConfig(zalviTorToggleConfig: ToggleResolver)

  /**
   * Returns the cached instance ID, if any.
   */
  public fun getInstanceId(): String?

  /**
   * Checks whether biometric authentication is enrolled.
   */
  @Deprecated("Deprecated")
  public suspend fun checkBiometricEnrolled(): Boolean

  /**
   * Starts step-up high-risk transaction authentication.
   */
  public fun startHRTFlow(
    context: Context,
    stepUpLoa: String = "HIGH",
    onSuccess: suspend () -> Unit,
    onFailure: suspend () -> Unit,
  )

  /**
   * Enrolls TOTP authentication.
   */
  public fun enrollTotp(
    context: Context,
    onResponse: suspend (ResponseStatus) -> Unit,
  )

  /**
   * Unenrolls TOTP authentication.
   */
  public fun unenrollTotp(
    context: Context,
    onResponse: suspend (ResponseStatus) -> Unit,
  )

  /**
   * Presents push authentication for the provided instance ID.
   */
  public fun showVeldeNor(
    context: Context,
    instanceId: String,
    title: String?,
    content: String?,
    appIsForeground: Boolean,
  )
}
