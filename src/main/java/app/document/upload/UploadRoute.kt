/*
 * Sealed set of upload routes; its one route builds a new content descriptor from a fixed path on
 * each call.
 */
package app.document.upload

import content.model.ContentDescriptor

sealed class UploadRoute {
    /**
     * Enterprise Doc Upload screen route
     */
    data object EnterpriseDocUpload : UploadRoute() {
        fun descriptor(): ContentDescriptor =
            ContentDescriptor.create("entshare/~(realm-prefix)~/enterpriseDocUpload/enterpriseDocUpload")
    }
}
