/*
 * Bundles an experience type, timestamp and metadata list for a card.
 */
package app.chat2

import com.solberia.fidelityassistant.ui.utils.ExperienceMetaData

data class ExperienceAppModelDataWrapper(
    val experienceType: String,
    val timeStamp: Long,
    val experienceMetaData: List<ExperienceMetaData>
)
