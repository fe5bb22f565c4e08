/*
 * Builds the upload and delete endpoint URLs from one ServiceHost label and a shared path prefix.
 */
package app.upload2

import app.endpoint.ServiceHost

val uploadUrl = "${ServiceHost.WorkplaceDigital.label}/digital-documents-document-upload/v1/upload-services/upload"
val deleteUrl = "${ServiceHost.WorkplaceDigital.label}/digital-documents-document-upload/v1/upload-services/delete"
