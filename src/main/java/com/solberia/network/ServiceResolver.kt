/*
 * Contract returned by ServiceLocator for building implementations of service interfaces.
 */
package com.solberia.network

interface ServiceResolver {
    fun <T> createService(service: Class<T>): T
}
