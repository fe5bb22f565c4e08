package app.navigation2;

import androidx.navigation.o_2;

final public class NavigatorUtils {
    // Tries the desugared "j$" name for "java..." names first, falling back to the original name.
    public static o_2 createNavigator(o_2.q_2 factory, String name, String resName) {
        if (name != null && name.startsWith("java")) {
            try {
                // Only the leading "java" is replaced, e.g. "java.time.Duration" becomes
                // "j$.time.Duration".
                return factory.a("j$" + name.substring(4), resName);
            } catch (RuntimeException e) {
                if (e.getCause() instanceof ClassNotFoundException) {
                    return factory.a(name, resName);
                }
                throw e;
            }
        }
        // A null name skips the rewrite and is passed through unchanged.
        return factory.a(name, resName);
    }
}
