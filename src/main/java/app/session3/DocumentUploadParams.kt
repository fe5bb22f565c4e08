package app.session3

import com.solberia.network.NetworkClient

/**
 * Configuration of a document-upload session: the network client whose services it calls.
 */
class DocumentUploadParams(val services: NetworkClient)
