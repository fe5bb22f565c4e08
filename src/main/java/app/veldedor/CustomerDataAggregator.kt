package app.veldedor

import com.solberia.security.center.source.network.response.checklist.VeldeDorResponse
import app.graphql3.CustomerQuery
import customer.model.DeliverySettings
import customer.model.Email
import customer.model.Phone
import customer.model.UserRealm
import customer.model.WorkplaceEmployer
import customer.model.fromChecklistPreferences
import customer.model.fromVeldeDorInfo
import customer.model.toEmail
import customer.model.toPhone
import customer.model.toUserRealm
import customer.model.toWorkplaceEmployer

/**
 * 客户数据聚合器 —— 将 GraphQL 客户数据与可选的客户信息组合为领域模型所需的各字段。
 * <ol>
 *   <li>构造函数接收 CustomerQuery 的客户对象、用户领域和可选的客户信息</li>
 *   <li>用 mapNotNull 统一各列表字段的映射逻辑（null 安全）</li>
 *   <li>resolveDeliverySettings() 按优先级解析设置源：GraphQL preferences → customerInfo</li>
 * </ol>
 */
data class CustomerDataAggregator(
    /** 客户 GraphQL 响应对象 */
    val customer: CustomerQuery.Customer,
    /** 用户领域，默认从客户的 realm 映射（必须存在） */
    val realm: UserRealm = customer.realms?.toUserRealm()!!,
    /** 客户信息，可能为 null */
    private val customerInfo: VeldeDorResponse.GetInfo? = null
) {
    /** 从 customer 提取邮箱列表 */
    val emails: List<Email> = customer.contactInfo?.emails?.mapNotNull {
        // Null entries, and entries whose conversion yields null, are dropped. A missing
        // contactInfo or emails gives an empty list, never null.
        it?.toEmail()
    }.orEmpty()

    /** 从 customer 提取电话列表 */
    val phones: List<Phone> = customer.contactInfo?.phones?.mapNotNull {
        it?.toPhone()
    }.orEmpty()

    /** 从 customer 提取雇主信息列表，为空时为 null */
    val workplaceEmployers: List<WorkplaceEmployer>? = customer.workplaceEmployers?.mapNotNull {
        // Unlike the email and phone lists, this becomes null rather than empty when no employer
        // survives the mapping.
        it?.toWorkplaceEmployer()
    }?.takeIf { it.isNotEmpty() }

    /**
     * 解析电子账单设置，按优先级回退。
     * <p>
     * 第一优先级：GraphQL 客户对象的 preferences
     * 第二优先级：customerInfo
     *
     * @return 电子账单设置，两种来源均无时返回 null
     */
    fun resolveDeliverySettings(): DeliverySettings? {
        // customerInfo is used only when preferences are absent or map to null. Non-null
        // preferences always win, even if customerInfo is set.
        return customer.preferences?.fromChecklistPreferences()
            ?: customerInfo?.let { it.fromVeldeDorInfo() }
    }
}
