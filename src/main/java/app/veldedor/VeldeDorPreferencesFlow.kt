/*
 * Fetches delivery preferences, builds an enable request from them, submits it and emits one
 * Result from a cold flow that runs again on each collection. A SUCCESS status emits the enabled
 * settings, and any other status emits a failure. Errors thrown while fetching, building or
 * updating are caught and emitted as failures wrapped in ErrorsException.
 */
package app.veldedor

import com.solberia.security.center.source.network.response.checklist.enableVeldeDor
import app.veldedor.repo.EligibilityValidator
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import customer.model.DeliverySettings
import app.feature.VeldeDorPreferencesService
import app.status2.ErrorsException
import app.status2.ResultStatus

/**
 * 以 Kotlin Flow 形式执行电子账单偏好的读取与更新。
 */
class VeldeDorPreferencesFlow(
    private val veldeDorService: VeldeDorPreferencesService,
    private val decHeaders: Map<String, String>
) {
    /**
     * 更新电子账单偏好设置。
     * <p>
     * 业务流程：
     * 1. 获取偏好设置
     * 2. 调用 enableVeldeDor() 构建更新请求
     * 3. 提交更新到服务端
     * 4. 根据更新状态发出成功或失败结果
     *
     * @return 发出单个结果的流；任何异常都以包装为 [ErrorsException] 的失败结果发出
     */
    fun updatePreferences(): Flow<Result<DeliverySettings?>> = flow {
        val prefs = veldeDorService.fetchVeldeDorPreferences(decHeaders = decHeaders)
        // The request is derived from the fetched preference, so if the fetch throws, the update
        // is never sent.
        val updateRequest = prefs.deliveryPrefInquiry.deliveryPref.enableVeldeDor()
        val status = veldeDorService.updatePreferences(headers = decHeaders, preferences = updateRequest)
        // Only ResultStatus.SUCCESS counts as success. Any other status emits a failure directly,
        // without going through catch.
        if (status.status == ResultStatus.SUCCESS) {
            emit(Result.success(EligibilityValidator.PiValidator.enabledSettings()))
        } else {
            emit(
                Result.failure(
                    ErrorsException(
                        RuntimeException("Failure to update PI VeldeDor state")
                    )
                )
            )
        }
    }.catch { emit(Result.failure(ErrorsException(it))) }
}
