/*
 * Defines the fixed set of auth screen routes as a sealed hierarchy, where each object holds a
 * path pattern whose brace-wrapped segments are argument placeholders. Objects with arguments
 * offer createRoute, which builds a concrete route by putting values into those segments in order.
 * Destinations without placeholders, such as NUR and SVIP, have a path that is already a complete
 * route.
 */
package app.auth.destination

/**
 * path is the pattern form, so createRoute output must keep the same segments in the same order
 * for each value to land in its placeholder.
 */
sealed class AuthDestination(val path : String) {

    object LoginDestination : AuthDestination("login/{promptBio}") {
        private const val routeName = "Login"
        private const val idKey = "id"

        /**
         * A Boolean interpolates as "true" or "false", so the default call gives "login/false" for
         * the {promptBio} segment.
         */
        fun createRoute(promptBio : Boolean = false) : String {
            return "login/$promptBio"
        }
    }

    object VeldeNorDestination : AuthDestination("VeldeNor/{instanceId}/{isPending}") {
        private const val routeName = "VeldeNor"
        private const val idKey = "id"

        fun createRoute(instanceId : String, isPending : Boolean = false) : String {
            // For example, createRoute("abc", true) gives "VeldeNor/abc/true", which fills both
            // placeholders in order.
            return "$routeName/$instanceId" + "/$isPending"
        }
    }

    object TotpDestination : AuthDestination("TOTP/{actionType}") {
        private const val routeName = "TOTP"
        private const val idKey = "id"

        /**
         * For example, createRoute("x") gives "TOTP/x".
         */
        fun createRoute(actionType: String) : String {
            return "$routeName/$actionType"
        }
    }

    object NurDestination : AuthDestination("NUR")
    {
        private const val routeName = "NUR"
        private const val idKey = "id"
    }

    object SvipDestination : AuthDestination("SVIP")
    {
        private const val routeName = "SVIP"
        private const val idKey = "id"
    }

    object HrtDestination : AuthDestination("HRT/{loa}")
    {
        private const val routeName = "HRT"
        private const val idKey = "id"

        /**
         * For example, createRoute("x") gives "HRT/x", filling {loa}.
         */
        fun createRoute(loa : String) : String
        {
            return "$routeName/$loa"
        }
    }

    /**
     * This object has no createRoute, so the {trusted} segment has to be filled elsewhere.
     */
    object TwoFaDestination: AuthDestination("TwoFA/{trusted}") {
        private const val routeName = "2FA"
        private const val idKey = "id"
    }

    object BiometricsDestination : AuthDestination("Biometrics/{actionType}") {
        private const val routeName = "Biometrics"
        private const val idKey = "id"

        fun createRoute(actionType: String) : String {
            return "$routeName/$actionType"
        }
    }

    object PasswordResetDestination : AuthDestination("PasswordReset/{coreLogin}") {
        private const val routeName = "PasswordReset"
        private const val idKey = "id"

        /**
         * For example, createRoute(true) gives "PasswordReset/true".
         */
        fun createRoute(coreLogin: Boolean) : String {
            return "$routeName/$coreLogin"
        }
    }
}
