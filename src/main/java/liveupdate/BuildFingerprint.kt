/*
 * Builds a pipe-joined fingerprint from an app's version name, version code, last update time and
 * an optional native build fingerprint, and compares a stored fingerprint with the current one.
 */
package liveupdate

object BuildFingerprint {
    fun create(
        versionName: String,
        versionCode: Long,
        lastUpdateTime: Long,
        configuredNativeBuildFingerprint: String?
    ): String {
        val parts = mutableListOf(
            versionName,
            versionCode.toString(),
            lastUpdateTime.toString()
        )
        // Example: "1.2", 5, 100 and " abc " give "1.2|5|100|abc"; a blank or "@"-prefixed native
        // value adds nothing, giving "1.2|5|100".
        val normalizedNativeFingerprint = normalizeNativeFingerprint(configuredNativeBuildFingerprint)
        if (normalizedNativeFingerprint != null) {
            parts.add(normalizedNativeFingerprint)
        }
        return parts.joinToString(separator = "|")
    }

    fun unknownFingerprint(): String = "unknown|0|0"

    // Values still starting with "@" are unreplaced build placeholders
    fun normalizeNativeFingerprint(configuredNativeBuildFingerprint: String?): String? {
        val trimmed = configuredNativeBuildFingerprint?.trim().orEmpty()
        if (trimmed.isEmpty() || trimmed.startsWith("@")) {
            return null
        }

        return trimmed
    }

    fun hasFingerprintChanged(storedFingerprint: String?, currentFingerprint: String): Boolean {
        // A null stored value, such as on a first run, counts as no change.
        return storedFingerprint != null && storedFingerprint != currentFingerprint
    }
}
