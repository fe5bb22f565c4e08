/*
 * Lists the two outcomes a push confirmation reports through VeldeNorConfirmDomainRequest.status.
 */
package com.solberia.pridania.domain.model

enum class PushStatus {
    COMPLETED_SUCCESSFUL, DECLINED
}
