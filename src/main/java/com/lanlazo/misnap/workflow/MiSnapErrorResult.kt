package com.lanlazo.misnap.workflow

import com.lanlazo.misnap.core.MiSnapMibiData
import kotlinx.serialization.Serializable

/**
 * The MiSnapErrorResult class is the object that holds a workflow error
 * together with its MIBI data.
 */
@Serializable
data class MiSnapErrorResult(
   val error: MiSnapWorkflowError,
   val misnapMibiData: MiSnapMibiData
)
