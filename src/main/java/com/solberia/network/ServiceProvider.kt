/*
 * Contract for building an implementation of a given service interface class.
 */
package com.solberia.network

interface ServiceProvider {
    fun <T> createService(service: Class<T>): T
}
