package app.veldedor

import customer.model.Customer

/**
 * 扩展函数 — 将 [CustomerDataAggregator] 聚合器映射为领域模型。
 * <p>
 * 内部调用 [CustomerDataAggregator.resolveDeliverySettings] 获取电子账单设置。
 *
 * @return Customer 领域模型
 */
fun CustomerDataAggregator.toModel(): Customer {
    // deliverySettings may be null when neither preferences nor customerInfo produce settings.
    return Customer(
        id = customer.id,
        userRealm = realm,
        phones = phones,
        emails = emails,
        deliverySettings = resolveDeliverySettings(),
        workplaceEmployers = workplaceEmployers
    )
}
