/*
 * Helpers for probing classes and methods through reflection, where lookups that fail because a
 * class, method or field is missing become false instead of throwing.
 */
package app.reflect

import java.lang.reflect.Method
import java.lang.reflect.Modifier
import kotlin.reflect.KClass

object ReflectionChecks {
    @JvmStatic
    fun runIfAvailable(
        errorMessage: String,
        block: () -> Boolean
    ): Boolean = try {
        block()
    } catch (_: ClassNotFoundException) {
        false
    } catch (_: NoSuchMethodException) {
        false
    } catch (_: NoSuchFieldException) {
        false
    }

    /**
     * NoClassDefFoundError is an Error, not an Exception, so it needs its own catch.
     */
    fun isClassAvailable(classLoader: () -> Class<*>): Boolean = try {
        classLoader()
        true
    } catch (_: ClassNotFoundException) {
        false
    } catch (_: NoClassDefFoundError) {
        false
    }

    /**
     * Exact equality, so a subtype of clazz does not match.
     */
    fun Method.returnsType(clazz: Class<*>): Boolean =
        returnType == clazz

    fun Method.returnsKotlinType(clazz: KClass<*>): Boolean =
        returnsType(clazz.java)

    fun Method.isPublic(): Boolean =
        Modifier.isPublic(modifiers)

}
