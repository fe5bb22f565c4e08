/*
 * Fetches autosuggest predictions for one utterance from the host API and turns them into a
 * capped, score-ordered list of options. Each call builds a single-utterance request with no extra
 * host payloads. On success it stores the raw response so load can return it later through the
 * cache interface. The cap comes from the initializer's autosuggest configuration, read through
 * the toggle cache each time it is needed. clear empties the stored reference rather than dropping
 * it, so load returns null both before the first success and after a clear.
 */
package app.remote

import com.solberia.cognitive.sdk.core.models.AdditionalHostConversationPayload
import com.solberia.cognitive.sdk.core.models.autosuggest.AutoSuggestOption
import com.solberia.cognitive.sdk.models.extensions.toAutoSuggestConfiguration
import com.solberia.cognitive.sdk.models.internal.autosuggest.AutoSuggestConfiguration
import com.solberia.cognitive.sdk.models.internal.autosuggest.AutoSuggestPredictions
import com.solberia.cognitive.sdk.models.internal.autosuggest.AutoSuggestRequest
import com.solberia.cognitive.sdk.models.internal.autosuggest.AutoSuggestResponse
import com.solberia.cognitive.sdk.modules.cache.AutoSuggestRepoCache
import api.host.HostApi
import cognitive.client.CognitiveContext
import config.endpoints.UrlProvider
import toggle.cache.ToggleCache
import result.Failure
import result.Outcome
import result.Success
import java.util.concurrent.atomic.AtomicReference

internal class AutoSuggestRepositoryImpl(
    private val networking: HostApi,
    private val cogStateModule: CognitiveContext,
    private val toggleModule: ToggleCache,
    private val environmentModule: UrlProvider,
) : AutoSuggestRepository, AutoSuggestRepoCache {

    /**
     * Builds the configuration afresh on each call rather than keeping a copy, and the cap check
     * below calls it up to three times.
     */
    private fun getAutoSuggestConfiguration(): AutoSuggestConfiguration =
        cogStateModule.initializer().autoSuggestConfig.toAutoSuggestConfiguration(toggleModule)

    /**
     * Null until the first successful response; each success installs a new reference instead of
     * setting the value in the old one.
     */
    private var lastResponse: AtomicReference<AutoSuggestResponse>? = null

    override suspend fun autoSuggest(utterance: String): Outcome<List<AutoSuggestOption>> {
        val url = environmentModule.getAutoSuggestUrl()
        val request = AutoSuggestRequest(listOf(utterance))
        val additionalHostReqData: List<AdditionalHostConversationPayload> = emptyList()
        return when (
            val response = networking.request(
                url,
                request,
                additionalHostReqData,
                AutoSuggestResponse::class.java,
            )
        ) {
            is Success -> {
                val successResponse: AutoSuggestResponse = response.value
                val predictions = successResponse.predictions
                // Stored before the predictions are checked, so a response with no predictions
                // still replaces the cached one.
                lastResponse = AtomicReference(successResponse)
                val result = mutableListOf<AutoSuggestOption>()
                if (!predictions.isNullOrEmpty()) {
                    // Example: a cap of 5 with 8 predictions takes 5, while a cap of 0, or a cap
                    // of 10 with 8 predictions, takes all 8, so subList never runs past the end.
                    val maxNumSuggestionsToGet =
                        if (getAutoSuggestConfiguration().maxNumSuggestionsToReturn > 0 &&
                            getAutoSuggestConfiguration().maxNumSuggestionsToReturn <= predictions.size
                        ) {
                            getAutoSuggestConfiguration().maxNumSuggestionsToReturn
                        } else {
                            predictions.size
                        }

                    // Slicing happens before blank suggestions are dropped, so the result can hold
                    // fewer options than the cap.
                    predictions.sortedWith(ScoreComparator())
                        .subList(0, maxNumSuggestionsToGet)
                        .forEach { prediction ->
                            if (prediction.suggestion != null && !prediction.suggestion.isNullOrBlank()) {
                                // A missing score is reported as 0.0f here, although the
                                // comparator has already placed it last.
                                result.add(
                                    AutoSuggestOption(
                                        prediction.suggestion,
                                        prediction.score ?: 0.0f,
                                    ),
                                )
                            }
                        }
                    Success(result)
                } else {
                    Success(emptyList())
                }
            }

            is Failure -> Failure(response.exception)
        }
    }

    override fun clear() {
        lastResponse?.set(null)
    }

    override fun load(): AutoSuggestResponse? = lastResponse?.get()

    // Orders predictions by descending score.
    internal class ScoreComparator : Comparator<AutoSuggestPredictions> {
        @Override
        override fun compare(o1: AutoSuggestPredictions?, o2: AutoSuggestPredictions?): Int {
            // The arguments are swapped to get descending order; compareValues ranks null below
            // any value, so predictions without a score end up last.
            return compareValues(o2?.score, o1?.score)
        }
    }
}
