/*
 * Turns the content fetched for the enterprise document upload route into a stream of UploadState
 * values. observe emits Loading, then collects the content source. Each successful result is read
 * as HasContent, and its content map goes through the ContentMapper to build the upload content
 * and the document types. buildDataModel merges these with the caller's API parameters and its
 * file and compression configs into a Success. Failure results become Error, and the outer catch
 * turns exceptions thrown while building, such as a failed cast, into a final Error.
 */
package upload.datamodel

import app.content.ContentFeatureApi
import app.di.AppModule
import app.document.upload.UploadRoute
import com.solberia.document.upload.data.ApiParameters
import com.solberia.document.upload.data.CompressionConfig
import com.solberia.document.upload.data.DocumentTypeData
import com.solberia.document.upload.data.DocumentUploadContent
import com.solberia.document.upload.data.DocumentUploadDataModel
import com.solberia.document.upload.data.FilesDataConfig
import com.solberia.document.upload.util.ContentMapper
import content.model.HasContent
import flow.errors.catchAsResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class DocumentUploadFlow(
    private val digitalDocumentsViewModelDataProcessor: ContentMapper,
    private val contentFeatureUseCases: ContentFeatureApi = AppModule.contentFeature
) {
    /**
     * Starts every model with uploadedFilesCount 0 and topicCode null, while file type and size
     * limits come from filesDataConfig and compression settings from compressionConfig.
     */
    private fun buildDataModel(
        documentData: List<DocumentTypeData>, documentUploadCommonData: DocumentUploadContent,
        apiParameters: ApiParameters?,
        docTypeList: List<String>?,
        filesDataConfig: FilesDataConfig, compressionConfig: CompressionConfig
    ): DocumentUploadDataModel {
        return DocumentUploadDataModel(
            documentTypeListData = documentData,
            content = documentUploadCommonData,
            apiParameters = apiParameters,
            docTypeCodesList = docTypeList,
            uploadedFilesCount = 0,
            topicCode = null,
            acceptedFileTypes = filesDataConfig.acceptedFileTypes,
            individualFileSize = filesDataConfig.individualFileSize,
            totalFileSize = filesDataConfig.totalFileSize,
            compressionRatio = compressionConfig.compressionRatio,
            isCompressionRequested = compressionConfig.isCompressionRequested,
            compressionMinFileSize = compressionConfig.compressionMinFileSize
        )
    }

    // Emits Loading first, then a Success or Error for each content result.
    fun observe(
        docTypeList: List<String>?,
        parameters: ApiParameters?,
        filesDataConfig: FilesDataConfig,
        compressionConfig: CompressionConfig,
    ): Flow<UploadState> {
        // The flow is cold, so each collector triggers its own fetch and sees Loading again.
        return flow<UploadState> {
            emit(UploadState.Loading)
            contentFeatureUseCases.getSource()
                .fetchContent(descriptor = UploadRoute.EnterpriseDocUpload.descriptor())
                .catchAsResult()
                .collect { result ->
                    result.onSuccess { result ->
                        val data =
                            (result as HasContent).content.content
                        // A result that is not HasContent throws at the cast above; the outer
                        // catch turns that into Error and the flow ends.
                        val itemList =
                            digitalDocumentsViewModelDataProcessor.buildUploadContent(data)
                        // docTypeList feeds both buildDocumentTypes and the model's docTypeCodesList, so
                        // both get the same value, null included.
                        val docTypeData = digitalDocumentsViewModelDataProcessor.buildDocumentTypes(
                            contentMap = data, docTypeList = docTypeList
                        )
                        val model =
                            buildDataModel(
                                docTypeData,
                                itemList, parameters,
                                docTypeList, filesDataConfig,
                                compressionConfig
                            )
                        // Emitting inside collect is allowed because the lambda runs in this flow
                        // builder's own coroutine.
                        emit(UploadState.Success(model))
                    }
                    // A failure result emits Error without stopping collection, so later results
                    // can still produce Success.
                    result.onFailure { throwable ->
                        emit(UploadState.Error(throwable))
                    }
                }
        }.catch { ex -> emit(UploadState.Error(ex)) }
    }
}
