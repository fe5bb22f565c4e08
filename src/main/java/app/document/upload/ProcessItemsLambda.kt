/*
 * Each retry request gets its own async child in the caller's scope, which calls
 * callProcessRetryRequest with the flag false. The returned list holds one Unit per request, in
 * input order.
 */
package app.document.upload

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Processes every retry request in parallel and waits until all are done.
 */
class ProcessItemsLambda(
    private val items: List<DocumentUploadViewModel.RetryRequest>,
    private val viewModel: DocumentUploadViewModel,
) : suspend (CoroutineScope) -> List<Unit> {
    override suspend fun invoke(coroutineScope: CoroutineScope): List<Unit> {
        val arrayList = ArrayList<Deferred<Unit>>(items.size)
        for (retryRequest in items) {
            val deferred = coroutineScope.async {
                viewModel.callProcessRetryRequest(retryRequest, false)
            }
            arrayList.add(deferred)
        }
        // awaitAll resumes with an exception if any child throws, and returns an empty list at
        // once when there are no requests.
        return arrayList.awaitAll()
    }
}
