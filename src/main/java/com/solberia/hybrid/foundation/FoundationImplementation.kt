/*
 * Builds the shared config from the bridge's "FmrSharedConfig" plugin settings, wires app-level
 * services on attach and runs the content-source migration off the main thread. buildConfig's
 * result is meant for AppConfig.setConfigIfEmpty. attachBridge sets up all registered plugins
 * before the module installer, logging, activity tracking and status-bar init.
 */
package com.solberia.hybrid.foundation

import analytics2.Priority
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import app.config.SharedConfig
import app.service.registry.ZalviTorModuleInstaller
import app.statusbar.init
import com.getcapacitor.Bridge
import com.getcapacitor.PluginConfig
import featureflags.ActivityTracker
import featureflags.FeatureToggleManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference
import org.json.JSONException

class FoundationImplementation {
  /**
   * SupervisorJob keeps one failed migration from cancelling the scope for later runs.
   */
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
  @Throws(JSONException::class)
  fun buildConfig(bridge: Bridge): SharedConfig {
    val capApp = bridge.config
    val appConfig: PluginConfig =
      capApp.getPluginConfiguration("FmrSharedConfig")

    // With no plugin settings, the current AppConfig object is returned as is.
    if (appConfig.isEmpty) {
      return AppConfig.config
    } else {
      // The "android" object must be present, since !! throws if getObject returns null.
      return SharedConfig(
        appVersion = appConfig.getString("appVersion"),
        name = appConfig.getObject("android")!!.getString("appName"),
        appId = appConfig.getObject("android")!!.getString("appId"),
        snowAppId = appConfig.getObject("android")!!.getString("snowAppId"),
        environment = appConfig.getString("environment"),
        lookupString = appConfig.getObject("overrideWebViewUserAgent")?.optString("lookupString", "") ?: "",
        replaceString = appConfig.getObject("overrideWebViewUserAgent")?.optString("replaceString", "") ?: "",
        isDebuggable = this.isDebuggable(bridge),
        // keeps the user agent already taken from the WebView
        userAgent = AppConfig.config.userAgent
      )
    }
  }

  fun isDebuggable(bridge: Bridge): Boolean {
    val context: Context? = bridge.context
    // Masks the FLAG_DEBUGGABLE bit; a null context, applicationInfo or flags yields 0, which
    // gives false.
    return (0 != (context?.applicationInfo?.flags?.and(ApplicationInfo.FLAG_DEBUGGABLE) ?: 0))
  }

  @Throws(JSONException::class)
  fun attachBridge(bridge: Bridge){
    PluginRegistry.setUpAll()
    val application: Context = bridge.activity.applicationContext
    application.let { ZalviTorModuleInstaller.register(it) }
    LoggerSetup.initialize()
    val activityTracker = ActivityTracker()
    activityTracker.activityHolder.currentActivityRef =
      WeakReference(bridge.activity)
    bridge.activity.application
      .registerActivityLifecycleCallbacks(activityTracker)
    init(bridge.activity.applicationContext as Application)
  }

  fun runMigration(isCapiEnabled: Boolean, onComplete: () -> Unit) {
    scope.launch {
      FeatureToggleManager.setFeatureEnabled(
        "Android-FT-Content-Rest-Migration", isCapiEnabled, Priority.NormalPriority
      )
      app.locale.LocaleModule.init(isCapiEnabled)

      // onComplete runs on the main thread only after both migration steps have finished.
      withContext(Dispatchers.Main) {
        onComplete()
      }
    }
  }


}
