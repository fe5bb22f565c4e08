/*
 * Does the same work as ProcessItemsLambda: it starts one async child per retry request in the
 * caller's scope, each child calls callProcessRetryRequest with false, and the results come back
 * in input order.
 */
package app.document.upload

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Processes every retry request in parallel and waits until all are done.
 */
class RetryItemsLambda(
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
        // If any child throws, awaitAll rethrows the failure. With no requests, an empty list is
        // returned straight away.
        return arrayList.awaitAll()
    }
}
