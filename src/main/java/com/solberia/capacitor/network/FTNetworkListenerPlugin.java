package com.solberia.capacitor.network;

import com.getcapacitor.annotation.CapacitorPlugin;

import com.capacitorjs.plugins.network.NetworkPlugin;

import java.util.Map;

import app.logging3.FanOutLogger;

@CapacitorPlugin(name = "FTNetworkListener")
public class FTNetworkListenerPlugin extends NetworkPlugin {

  /**
   * Per instance, and nothing here resets it;
   * only the first resume of each instance reaches super.
   */
  private boolean initialised;

  @Override
  protected void handleOnResume() {
    // Later resumes skip the superclass, so its resume work runs at most once per instance.
    if (!initialised) {
      initialised = true;
      super.handleOnResume();
    }
  }

  /**
   * Left empty so a pause does not run the superclass pause step.
   */
  @Override
  protected void handleOnPause() {}

  @Override
  protected void handleOnDestroy() {
    if (initialised) {
      // The superclass pause step runs here instead; a failure is logged and still lets
      // super.handleOnDestroy run below.
      try {
        super.handleOnPause();
      } catch (Exception e) {
        FanOutLogger.INSTANCE.recordException(e, Map.of(
          "errorCode", "ft-networklistener-on-pause-error",
          "logLevel", "ERROR"
        ));
      }
    }

    super.handleOnDestroy();
  }
}
