package app.veldedor

import app.datasource.SdkConfigSource
import app.veldedor.repo.EligibilityStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull

/**
 * 路由层 — 职责：根据数据源标志在 GraphQL 和 REST 实现之间切换。
 * <p>
 * 实现 [SdkConfigSource] 接口。
 * 每次调用时读取 [dataSourceSwitch] 标志以决定使用哪个仓库。
 */
class SwitchingCustomerRepository(
    private val dataSourceSwitch: Flow<Boolean>,
    private val graphImpl: CustomerRefresher,
    private val restImpl: VeldeDorPreferencesRepository
) : SdkConfigSource {

    /**
     * 内部方法 — 根据当前数据源标志选择仓库。
     * <p>
     * 如果开关已打开，选择 REST 仓库；
     * 否则选择 GraphQL 仓库。
     *
     * @return 选中的 SDK 配置仓库
     */
    private suspend fun selectRepository(): SdkConfigSource {
        // firstOrNull() collects the switch flow again on every call, so each request follows the
        // current flag. An empty flow or a null value counts as off and routes to the GraphQL
        // implementation.
        return if (dataSourceSwitch.firstOrNull() == true) {
            // REST is chosen only when the first value is exactly true.
            restImpl
        } else {
            graphImpl
        }
    }

    /**
     * 获取 SDK 配置。
     * <p>
     * 代理到内部选中的仓库。
     * 内部调用 [CustomerRefresher.fetchSdkConfig] 或 [VeldeDorPreferencesRepository.fetchSdkConfig]。
     *
     * @return SDK 配置状态结果
     */
    override suspend fun fetchSdkConfig(): Result<EligibilityStatus> =
        selectRepository().fetchSdkConfig()

    /**
     * 获取 SDK 信息。
     * <p>
     * 代理到内部选中的仓库。
     * 内部调用 [CustomerRefresher.fetchSdkInfo] 或 [VeldeDorPreferencesRepository.fetchSdkInfo]。
     *
     * @return SDK 配置状态结果
     */
    override suspend fun fetchSdkInfo(): Result<EligibilityStatus> =
        selectRepository().fetchSdkInfo()
}
