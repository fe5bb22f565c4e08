/*
 * Declares the customer personal-info lookup. Implementations inherit these defaults, so a call
 * with no arguments requests identity and dei data but not govtInfo.
 */
package app.contact

import app.address.CustomerPersonalInfoResponse
import kotlinx.coroutines.flow.Flow

public interface CustomerPersonalInfoSource {
    public fun getCustomerPersonalInfo(identity: Boolean = true,
                                                dei: Boolean = true,
                                                govtInfo: Boolean = false
        ): Flow<Result<CustomerPersonalInfoResponse>>
}
