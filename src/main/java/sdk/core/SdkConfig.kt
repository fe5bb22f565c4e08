/*
 * Validates an app id and derives the id and host name the SDK uses for a given environment and
 * data center.
 */
package sdk.core

import core.config.DataCenter

internal fun resolveAppId(appId: String, isTestEnvironment: Boolean): String {
    if(appId.isBlank()) {
        throw IllegalStateException("App-id cannot be blank.")
    }

    // In a test environment the id gets a suffix, so "abc" becomes "abc_DEBUG".
    return if(isTestEnvironment) {
        appId + "_DEBUG"
    } else {
        appId
    }
}

internal fun resolveDataCenterHost(dataCenter: DataCenter, isTestEnvironment: Boolean):String{
    // There is no else branch, so every new DataCenter entry must be mapped here before the code
    // compiles.
    return when(dataCenter){
        DataCenter.DATA_CENTER_1 -> "sdk-01.moengage.com"
        DataCenter.DATA_CENTER_2 -> "sdk-02.moengage.com"
        DataCenter.DATA_CENTER_3 -> "sdk-03.moengage.com"
        DataCenter.DATA_CENTER_4 -> "sdk-04.moengage.com"
        DataCenter.DATA_CENTER_5 ->"sdk-05.moengage.com"
        DataCenter.DATA_CENTER_100 -> "sdk-100.moengage.com"
        DataCenter.DATA_CENTER_6 ->"sdk-06.moengage.com"
    }
}
