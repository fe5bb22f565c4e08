package com.solberia.cognitive.sdk.core.models.config

import com.google.gson.annotations.SerializedName

/**
 * A enum representing the endpoints types for the services.
 *
 * @property PRE_LOGIN pre login property type.
 * @property PRE_AUTO_SUGGEST pre auto suggest type.
 * @property POST_LOGIN post login type.
 * @property POST_AUTO_SUGGEST post auto suggest type.
 * @property COG_SEARCH cog search type.
 * @property PRE_INITIALIZE_SERVICE initialize service type.
 * @property POST_INITIALIZE_SERVICE post initialize service type.
 * @property PERSONALIZATION_SERVICE personalization service type.
 * @property PRE_LOGIN_INITIALIZATION_DATA pre login initialization data.
 * @property POST_LOGIN_INITIALIZATION_DATA post login initialization data.
 */
enum class CcpEndpointType {
    /**
     * Gson matches each endpoint's "name" value in the configuration file against these strings,
     * not the constant names. A constant can be renamed freely, but changing a string stops
     * existing files from matching. A name that matches no string deserializes to null.
     */
    @SerializedName("preLoginService")
    PRE_LOGIN,

    @SerializedName("postLoginService")
    POST_LOGIN,

    @SerializedName("cogSearchService")
    COG_SEARCH,

    @SerializedName("preLoginAutoSuggest")
    PRE_AUTO_SUGGEST,

    @SerializedName("postLoginAutoSuggest")
    POST_AUTO_SUGGEST,

    @SerializedName("preInitializeService")
    PRE_INITIALIZE_SERVICE,

    @SerializedName("postInitializeService")
    POST_INITIALIZE_SERVICE,

    @SerializedName("personalizationService")
    PERSONALIZATION_SERVICE,

    @SerializedName("preLoginInitializationDataService")
    PRE_LOGIN_INITIALIZATION_DATA,

    @SerializedName("postLoginInitializationDataService")
    POST_LOGIN_INITIALIZATION_DATA,

}
