/*
 * Fetches the about-me content by sending a fixed content query to ContentSource and suspending
 * for the first value of the returned Flow, so any later emissions are ignored.
 */
package app.contact

import app.module.PersonalInfoException
import app.personalinfo.errors.LoggableError
import app.personalinfo.errors.PersonalInfoError
import app.personalinfo.errors.errorLogger
import app.personalinfo.errors.log
import content.model.HasContent
import content.source.ContentSource
import flow.errors.catchAsResult
import kotlinx.coroutines.flow.first
import profile.ContentReference

public class ContentFetchRepository(
    private val contentFetchUseCase: ContentSource,

) : ContentFetch {
    override suspend fun fetchContent(): Result<HasContent> {
        return contentFetchUseCase.fetchContent(
            ContentReference.AboutMeContent.contentQuery
        )
            .catchAsResult {

                errorLogger().log(it,

                    LoggableError.LogEventFactory.create(PersonalInfoError.FetchContentError)
                )
                // The error is logged first because the exception thrown here is built without the
                // original error, so the log holds the only record of the cause.
                throw PersonalInfoException.NoContentDataReturned()
            }.first()
    }
}
