package app.assistant

import androidx.compose.runtime.Composer
import app.chat2.ExperienceAppModel

/**
 * Default for the host experience hook; always returns `true`.
 */
object DefaultHostExperience : (app.chat2.ExperienceAppModel, Composer, Int) -> Boolean {
    /**
     * The experience, composer and changed arguments are ignored, and nothing is composed here.
     */
    override fun invoke(experience: app.chat2.ExperienceAppModel, composer: Composer, changed: Int): Boolean {
        return true
    }
}
