package com.solberia.cognitive.sdk.modules.cache

/**
 * Auto suggest card Types
 */
internal val autoSuggestTypes = listOf("IntentLookup", "RelatedContent", "AdditionalQuestion")
