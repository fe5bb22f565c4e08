/*
 * Defines the four channels for delivering a code and resolves a requested channel against feature
 * toggles. The toggles are read from the AppComponent registered in FeatureRegistry. Each call
 * reads the toggle again, so the result follows its current value.
 */
package app.twofa

import app.auth.AppComponent
import app.core.mvi.FeatureRegistry
import app.core.mvi.nameOf

enum class AttemptType {
    SMS, VOICE, VOIP, REP;

    companion object {
        // Falls back to SMS when the desired delivery channel is not enabled.
        fun resolveSubType(desiredFlow: AttemptType): AttemptType =
            when (desiredFlow) {
                // Each gated branch fetches AppComponent by name and invokes its toggle; e.g.
                // VOICE with voiceToggle off resolves to SMS.
                VOICE -> if (
                    FeatureRegistry.get<AppComponent>(nameOf(AppComponent::class.java))
                        .core()
                        .toggles()
                        .voiceToggle()
                        .invoke()
                ) VOICE else SMS
                REP -> if ((FeatureRegistry.get<AppComponent>(nameOf(AppComponent::class.java))
                        .core()
                        .toggles()
                        .repToggle()
                        .invoke())
                ) REP else SMS
                // VOIP has its own toggle. The else branch only catches SMS, which stays SMS.
                VOIP -> if (
                    FeatureRegistry.get<AppComponent>(nameOf(AppComponent::class.java))
                        .core()
                        .toggles()
                        .voipToggle()
                        .invoke()
                ) VOIP else SMS
                else -> SMS
            }
    }
}
