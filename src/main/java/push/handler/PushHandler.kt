/*
 * Declares a push handler as an SdkModuleProvider with five operations: initialising, turning
 * PushMetaData into a PushMetaDataResult, showing a notification from a Bundle, handling logout
 * and checking a PushPayload. Each operation is passed its Context and v_2 instance instead of
 * holding them.
 */
package push.handler

import Qf.v_2
import android.content.Context
import android.os.Bundle
import push.model.PushMetaData
import push.model.PushMetaDataResult
import push.model.PushPayload
import sdk.core.SdkModuleProvider

internal interface PushHandler : SdkModuleProvider {

    fun initialise(context: Context, sdkInstance: v_2)

    fun processPushMetaData(
        context: Context,
        metaData: PushMetaData,
        sdkInstance: v_2
    ): PushMetaDataResult

    fun showPushNotification(
        context: Context,
        payload: Bundle,
        sdkInstance: v_2
    )

    fun onLogout(context: Context, sdkInstance: v_2)

    fun canHandlePayload(
        context: Context,
        payload: PushPayload,
        sdkInstance: v_2
    ): Boolean

}
