/*
 * Wraps the optional list of app descriptors that CogContent carries as its experience.
 */
package com.solberia.cognitive.sdk.core.models.conversation

import com.google.gson.annotations.SerializedName

data class CogExperienceComponents(
        @SerializedName("apps") var apps: List<CogExperienceComponentDescriptor>? = null
)
