package com.solberia.hybrid.foundation

import app.config.SdkModule
import org.json.JSONException

class PluginRegistry {

    companion object PluginRegistryCompanion{
        /**
         *
         * Map of plugins
         * Each key can be registered only once.
         *
         */
        val plugins: MutableMap<SdkModule, BasePlugin> = LinkedHashMap()


        /**
         *
         * Initializes all plugins.
         *
         */
        @Throws(JSONException::class)
        fun setUpAll(){
            // Iterating a copy keeps a register call made during setUp from breaking the loop;
            // LinkedHashMap keeps registration order.
            for ((_, value) in plugins.toMap())
                value.setUp()
        }

        /**
         *
         * Registers a new plugin
         *
         */
        fun register(pluginName: SdkModule, pluginRef: BasePlugin ){
            // A duplicate key throws rather than replacing the existing plugin.
            if(plugins.containsKey(pluginName)){
                throw Exception("$pluginName already registered")
            } else {
                plugins[pluginName] = pluginRef
            }
        }

        /**
         *
         * Calls all plugins' reload() method.
         *
         */
        fun reloadAll(){
            for ((_, value) in plugins.toMap())
                value.reload()
        }
    }
}
