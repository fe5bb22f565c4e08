/*
 * Abstracts creating an implementation for a service interface class.
 */
package com.solberia.network

interface ServiceFactory {

    fun <T> create(service: Class<T>): T
}
