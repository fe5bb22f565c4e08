package com.solberia.cognitive.sdk.core.models.config.environment

import com.google.gson.annotations.SerializedName
import java.util.Locale

enum class CcpEnvironments(val environmentName: String) {
    @SerializedName("qa1")
    QA1("qa1"),

    @SerializedName("dit")
    DIT("dit"),

    @SerializedName("xq1")
    XQ1("xq1"),

    @SerializedName("prod")
    PROD("prod"),

    @SerializedName("local")
    LOCAL("local"),

    @SerializedName("wiremock")
    WIREMOCK("wiremock");

    companion object {

        /**
         * Function maps a string value, ignoring case, to the corresponding value of the CcpEnvironments enum class.
         * Both "qa1" and "xq1" map to XQ1.
         *
         * @return Environment enum ex. DIT with mapping value "dit", otherwise null.
         */
        fun mapEnvironmentString(environmentString: String): CcpEnvironments? =
            when (environmentString.lowercase(Locale.US)) {
                // Input is lowercased with Locale.US, so "DIT" or "Dit" match on any device
                // locale. Unknown strings return null.
                DIT.environmentName -> DIT
                // Input "qa1" resolves to XQ1, so this mapping never returns QA1.
                QA1.environmentName, XQ1.environmentName -> XQ1
                PROD.environmentName -> PROD
                LOCAL.environmentName -> LOCAL
                WIREMOCK.environmentName -> WIREMOCK
                else -> null
            }
    }
}
