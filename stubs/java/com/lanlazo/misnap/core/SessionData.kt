// Stand-ins for the capture SDK's session data types (the SDK is not served by any registry).
// They only give the workflow results their types; this build's capture does no analysis, so they carry no data.
package com.lanlazo.misnap.core

import kotlinx.serialization.Serializable

@Serializable
class MiSnapMibiData

@Serializable
class Barcode

@Serializable
class DocumentExtraction

@Serializable
class DocumentClassification

@Serializable
sealed class UserAction
