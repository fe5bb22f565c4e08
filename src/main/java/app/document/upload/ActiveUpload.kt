/*
 * Singleton upload state; being an object, every reference is the same instance.
 */
package app.document.upload

object ActiveUpload : DocumentUploadState()
