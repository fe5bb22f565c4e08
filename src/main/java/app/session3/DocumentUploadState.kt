package app.session3

/**
 * State of a document-upload session; the session keeps none beyond its configuration.
 */
class DocumentUploadState
