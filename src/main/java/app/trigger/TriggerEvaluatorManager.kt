package app.trigger

import sdk.logger.Logger
import sdk.model.SdkInstance
import android.content.Context
import campaign.trigger.TriggerEvaluatorHandlerImpl
import com.moengage.core.internal.model.ModuleInfo
import sdk.storage.DatabaseAdapter

object TriggerEvaluatorManager {

    /**
     * Empty when the module is not integrated.
     */
    val moduleInfo: List<ModuleInfo> get() = handler?.getModuleInfo() ?: emptyList()

    // Null when the trigger evaluator module is not part of the build.
    private val handler by lazy {
        try {
            // A missing class surfaces as an Error such as NoClassDefFoundError, so the catch
            // takes Throwable, not Exception. Lazy runs this once; a failure stays null and is not
            // retried.
            TriggerEvaluatorHandlerImpl::class.java
                .newInstance() as TriggerEvaluatorHandler
        } catch (e: Throwable) {
            Logger.print(3) {
                "Core_TriggerEvaluatorManager loadHandler() : TriggerEvaluator module not integrated"
            }
            null
        }
    }

    /**
     * Logs the migration and forwards it to the trigger evaluator handler, if the module is integrated.
     */
    fun migrateDatabase(
        context: Context,
        unencryptedSdkInstance: SdkInstance,
        encryptedSdkInstance: SdkInstance,
        unencryptedDbAdapter: DatabaseAdapter,
        encryptedDbAdapter: DatabaseAdapter
    ) {
        // Logged before the null check, so it appears even when no handler exists.
        encryptedSdkInstance.logger.log {
            "Core_TriggerEvaluatorManager onDatabaseMigration() : "
        }
        handler?.onDatabaseMigration(
            context,
            unencryptedSdkInstance,
            encryptedSdkInstance,
            unencryptedDbAdapter,
            encryptedDbAdapter
        )
    }
}
