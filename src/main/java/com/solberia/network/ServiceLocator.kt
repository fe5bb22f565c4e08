/*
 * Looks up the registered ServiceResolver in the shared container. If none was added, it throws
 * IllegalArgumentException naming the missing type.
 */
package com.solberia.network

import app.container.Container
import app.container.ContainerHolderBase
import app.container.TypeKey
import app.container.resolve

object ServiceLocator : ContainerHolderBase() {

    fun getServiceResolver(): ServiceResolver {
        return requireNotNull(container.resolve(TypeKey(ServiceResolver::class)) { }) {
            "There is no instance of ${ServiceResolver::class.qualifiedName} added in the container"
        } as ServiceResolver
    }
}
