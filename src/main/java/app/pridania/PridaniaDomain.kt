package app.pridania

import app.auth.service.AuthApiClient
import network.api.PridaniaApi

/**
 * Wraps the PridaniaApi service in a new AuthApiClient on every call.
 */
fun PridaniaDomainStore.createService(): AuthApiClient =
    AuthApiClient(config.getRetrofitServiceBuilder().createService(PridaniaApi::class.java))
