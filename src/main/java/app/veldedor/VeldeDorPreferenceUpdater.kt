package app.veldedor

import com.solberia.security.center.source.network.response.checklist.toUpdateRequest
import app.veldedor.repo.EligibilityValidator
import customer.model.DeliverySettings
import app.feature.VeldeDorDataSource
import kotlin.coroutines.cancellation.CancellationException

/**
 * 用例 — 职责：读取电子账单信息，转换为偏好更新请求并提交到服务端。
 */
class VeldeDorPreferenceUpdater(
    private val veldeDor: VeldeDorDataSource
) {
    /**
     * 执行电子账单偏好更新。
     * <p>
     * 流程：
     * 1. 获取电子账单信息
     * 2. 将信息转换为更新请求格式 [toUpdateRequest]
     * 3. 提交更新
     * 4. 如果更新成功，返回 [EligibilityValidator.PiValidator] 提供的设置；
     *    如果失败或任一步骤出错，返回失败结果
     *
     * @return 更新结果
     */
    suspend operator fun invoke(): Result<DeliverySettings?> = runCatching {
        // Any exception from the fetch, the conversion or the update, other than cancellation, ends
        // up inside the returned failure Result.
        val infoResult = veldeDor.getInfo()
        val request = infoResult.toUpdateRequest()
        val response = veldeDor.updateVeldeDorPreference(preference = request)
        // A non-success response is turned into a failure by the throw below.
        when (response.isSuccess()) {
            // The returned settings are the fixed enabledSettings(), not values read from the
            // response.
            true -> EligibilityValidator.PiValidator.enabledSettings()
            false -> throw Exception("Failure to update PI VeldeDor state")
        }
    }.onFailure {
        if (it is CancellationException) throw it
    }
}
