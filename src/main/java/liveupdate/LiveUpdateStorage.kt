/*
 * Manages the on-disk layout for live updates under the app's files directory: a versions folder,
 * an active-version text file and a version-history text file. ZIP bundles are extracted with a
 * per-entry containment check, then either flattened out of a single wrapper folder or split into
 * a content file and a signature file. Temporary folders and ZIPs get random UUID names, so
 * cleanUp can later remove everything except the three reserved names and any version folder
 * lacking index.html. Failures surface as LiveUpdateException subtypes, and methods that catch
 * other exceptions wrap them. Version strings, PEM public keys and free space are also checked
 * here.
 */
package liveupdate

import android.content.Context
import android.os.StatFs
import com.solberia.plugins.ftliveupdate.LiveUpdateException
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.UUID
import java.util.zip.ZipFile

class LiveUpdateStorage(private val context: Context) {
    /**
     * Every path is derived from context.filesDir on each call, so the class holds no state beyond
     * the context.
     */
    fun getLiveUpdatesDir(): File = File(context.filesDir, "live-updates")

    fun getVersionsDir(): File = File(getLiveUpdatesDir(), "versions")

    fun getActiveVersionFile(): File = File(getLiveUpdatesDir(), "active-version.txt")

    fun getVersionHistoryFile(): File = File(getLiveUpdatesDir(), "version-history.txt")

    /**
     * mkdirs also creates the live-updates parent, which the temp helpers rely on before creating
     * files there.
     */
    fun ensureVersionsDir() {
        if (!getVersionsDir().exists()) {
            getVersionsDir().mkdirs()
        }
    }

    /**
     * Example: "1.0.2-beta" passes, "a..b" fails the path check even though the regex would allow
     * it, and "1.0 2" fails the regex. Only the trimmed value is checked, and nothing is returned.
     */
    fun validateVersion(version: String) {
        val normalized = version.trim()
        if (normalized.isEmpty()) {
            throw LiveUpdateException.InvalidVersionException("Version must not be empty")
        }
        if (normalized.contains("..") || normalized.contains("/") || normalized.contains("\\") || normalized.contains("\n") || normalized.contains("\r") || normalized.contains("\t")) {
            throw LiveUpdateException.InvalidVersionException("Version contains invalid path characters")
        }
        // The regex allows dots, so the ".." check above is what rejects parent-directory
        // sequences.
        if (!Regex("^[A-Za-z0-9._-]+$").matches(normalized)) {
            throw LiveUpdateException.InvalidVersionException("Version contains unsupported characters")
        }
    }

    /**
     * LiveUpdateExceptions from validation pass through unchanged, and anything else becomes
     * InvalidConfigException; on success the trimmed PEM text is returned.
     */
    fun loadPublicKey(publicKeyPem: String, source: String): String {
        return try {
            validatePublicKey(publicKeyPem, source)
        } catch (exception: LiveUpdateException) {
            throw exception
        } catch (exception: Exception) {
            throw LiveUpdateException.InvalidConfigException("Failed to load public key: ${exception.message}")
        }
    }

    fun extractZip(zipFile: File, destination: File, requireIndexHtml: Boolean) {
        try {
            if (!zipFile.exists()) {
                throw LiveUpdateException.FileSystemException("ZIP file not found: ${zipFile.path}")
            }

            destination.mkdirs()
            ZipFile(zipFile).use { archive ->
                var indexFound = false
                val entries = archive.entries()
                while (entries.hasMoreElements()) {
                    val entry = entries.nextElement()
                    val entryName = entry.name

                    // Any entry with __MACOSX anywhere in its name is skipped, including files
                    // nested below such a folder.
                    if (entryName.contains("__MACOSX")) {
                        continue
                    }

                    // Strip parent-directory segments, then verify the result stays inside the destination
                    val normalized = entryName.replace("..", "")
                    val file = File(destination, normalized)
                    val canonical = file.canonicalPath
                    // Example: "a/../../x" becomes "a///x", which resolves inside the destination.
                    // Both sides are compared as canonical path strings.
                    if (!canonical.startsWith(destination.canonicalPath)) {
                        throw LiveUpdateException.ExtractionException("Path traversal detected: $entryName")
                    }

                    // Directory entries only create folders and never set indexFound.
                    if (entry.isDirectory) {
                        file.mkdirs()
                        if (normalized == "www/" || normalized == "www") {
                            continue
                        }
                    } else {
                        // The parent is created because a file entry can appear before its
                        // directory entry, or without one.
                        file.parentFile?.mkdirs()
                        BufferedInputStream(archive.getInputStream(entry)).use { input ->
                            BufferedOutputStream(FileOutputStream(file)).use { output ->
                                val buffer = ByteArray(8192)
                                // Copies in 8 KB chunks until read returns -1 at end of stream.
                                var read = input.read(buffer)
                                while (read != -1) {
                                    output.write(buffer, 0, read)
                                    read = input.read(buffer)
                                }
                            }
                        }

                        // "index.html" and "www/index.html" both count, but "myindex.html" does
                        // not, because a nested match must follow a slash.
                        if (normalized == "index.html" || normalized.endsWith("/index.html")) {
                            indexFound = true
                        }
                    }
                }

                // This runs after every entry is written, so a rejected bundle leaves its
                // extracted files in destination.
                if (requireIndexHtml && !indexFound) {
                    throw LiveUpdateException.ExtractionException("Missing index.html in bundle")
                }
            }
        } catch (exception: LiveUpdateException) {
            throw exception
        } catch (exception: Exception) {
            throw LiveUpdateException.ExtractionException("Failed to extract ZIP: ${exception.message}", exception)
        }
    }

    /**
     * Returns at once if index.html is already at the root. Hidden names and __MACOSX are ignored
     * when looking for a single wrapper folder, and the method throws if index.html is still
     * missing afterwards.
     */
    fun normalizeBundle(directory: File) {
        if (File(directory, "index.html").exists()) {
            return
        }

        val entries = directory.listFiles()
            ?.filterNot { it.name.startsWith(".") || it.name == "__MACOSX" }
            ?: emptyList()
        val files = entries.filter { it.isFile }
        val directories = entries.filter { it.isDirectory }

        // A bundle wrapped in a single top-level folder is flattened into the target directory
        if (files.isEmpty() && directories.size == 1) {
            // The wrapper is first renamed to a random name, so a child that shares the wrapper's
            // name, as in dist/dist, can move up without colliding with its own parent.
            val wrapper = File(directory, UUID.randomUUID().toString())
            Files.move(directories.last().toPath(), wrapper.toPath())
            wrapper.listFiles()?.forEach { child ->
                val target = File(directory, child.name)
                // An existing target is deleted first because REPLACE_EXISTING cannot replace a
                // non-empty directory.
                if (target.exists()) {
                    deleteRecursively(target)
                }
                Files.move(child.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING)
            }
            deleteRecursively(wrapper)
        }

        // Only one wrapper level is removed, so a bundle nested two folders deep still fails here.
        if (!File(directory, "index.html").exists()) {
            throw LiveUpdateException.ExtractionException("Missing index.html in bundle")
        }
    }

    /**
     * Hidden files and __MACOSX are ignored. The rest must be exactly two plain files with the
     * given names, returned as (content, signature).
     */
    fun splitWrapperBundle(directory: File, innerBundleName: String, signatureFileName: String): Pair<File, File> {
        val entries = directory.listFiles()
            ?.filterNot { it.name.startsWith(".") || it.name == "__MACOSX" }
            ?: emptyList()
        val directories = entries.filter { it.isDirectory }
        if (directories.isNotEmpty()) {
            throw LiveUpdateException.ExtractionException("Wrapper bundle must not contain nested directories")
        }

        if (entries.size != 2) {
            throw LiveUpdateException.ExtractionException("Wrapper bundle must contain exactly two files")
        }

        val contentFile = File(directory, innerBundleName)
        val signatureFile = File(directory, signatureFileName)

        if (!contentFile.exists() || !signatureFile.exists()) {
            throw LiveUpdateException.ExtractionException("Wrapper bundle is missing required files")
        }

        return contentFile to signatureFile
    }

    /**
     * Created under live-updates rather than versions, so cleanUp deletes it as a non-reserved
     * name.
     */
    fun createTempDir(prefix: String): File {
        ensureVersionsDir()
        val file = File(getLiveUpdatesDir(), "$prefix-${UUID.randomUUID()}")
        file.mkdirs()
        return file
    }

    fun createVersionTempDir(version: String): File {
        // Lives inside versions, so cleanUp removes it only while it lacks index.html. mkdirs
        // creates the versions folder if needed.
        val file = File(getVersionsDir(), "$version.tmp-${UUID.randomUUID()}")
        file.mkdirs()
        return file
    }

    /**
     * Only a path is returned; the file itself is not created here.
     */
    fun createTempZipFile(): File {
        ensureVersionsDir()
        return File(getLiveUpdatesDir(), "${UUID.randomUUID()}.zip")
    }

    /**
     * A missing file raises FileSystemException, while other read errors propagate unwrapped.
     * Kotlin's readText decodes as UTF-8.
     */
    fun readText(file: File): String {
        if (!file.exists()) {
            throw LiveUpdateException.FileSystemException("File not found: ${file.path}")
        }
        return file.readText()
    }

    fun readBytes(file: File): ByteArray {
        if (!file.exists()) {
            throw LiveUpdateException.FileSystemException("File not found: ${file.path}")
        }
        return file.readBytes()
    }

    /**
     * Overwrites the whole file, creating parent folders, and wraps any failure with its cause.
     */
    fun writeText(file: File, content: String) {
        try {
            file.parentFile?.mkdirs()
            file.writeText(content)
        } catch (exception: Exception) {
            throw LiveUpdateException.FileSystemException("Failed to write file: ${file.path}", exception)
        }
    }

    /**
     * The destination is removed first because an atomic move cannot replace a non-empty
     * directory. If the atomic move throws, for example where it is unsupported, a plain move is
     * tried.
     */
    fun replaceFile(source: File, destination: File) {
        deleteRecursively(destination)
        try {
            Files.move(
                source.toPath(),
                destination.toPath(),
                StandardCopyOption.REPLACE_EXISTING,
                StandardCopyOption.ATOMIC_MOVE
            )
        } catch (_: Exception) {
            Files.move(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING)
        }
    }

    fun deleteRecursively(file: File) {
        // Results of delete are ignored, and a missing file is a no-op.
        if (file.exists()) {
            if (file.isDirectory) {
                file.deleteRecursively()
            } else {
                file.delete()
            }
        }
    }

    fun deleteIfExists(file: File) {
        if (file.exists()) {
            file.deleteRecursively()
        }
    }

    fun cleanUp() {
        ensureVersionsDir()
        // Keeps only the three reserved names, removing temp folders and temp ZIPs left beside
        // versions.
        getLiveUpdatesDir().listFiles()
            ?.filter { it.name !in setOf("versions", "active-version.txt", "version-history.txt") }
            ?.forEach { deleteRecursively(it) }

        // Any version folder without a root index.html is deleted, including .tmp- folders whose
        // extraction never completed.
        getVersionsDir().listFiles()
            ?.filter { it.isDirectory }
            ?.filterNot { File(it, "index.html").exists() }
            ?.forEach { deleteRecursively(it) }
    }

    fun ensureFreeSpace(requiredBytes: Long) {
        val statFs = StatFs(context.filesDir.path)
        // Example: 1,000 free blocks of 4,096 bytes give 4,096,000 available bytes.
        val availableBytes = statFs.availableBlocksLong * statFs.blockSizeLong
        if (availableBytes < requiredBytes) {
            throw LiveUpdateException.InsufficientStorageException(requiredBytes = requiredBytes, availableBytes = availableBytes)
        }
    }

    /**
     * Only the presence of the PEM markers is checked, not the key material between them.
     */
    private fun validatePublicKey(publicKeyPem: String, sourceLabel: String): String {
        val trimmed = publicKeyPem.trim()
        if (trimmed.isEmpty()) {
            throw LiveUpdateException.InvalidConfigException("Public key '$sourceLabel' is empty")
        }

        if (trimmed.contains("@VAULT.")) {
            throw LiveUpdateException.InvalidConfigException("Public key '$sourceLabel' still contains a vault placeholder. Run vault replacement before building the app.")
        }

        if (!trimmed.contains("-----BEGIN PUBLIC KEY-----") || !trimmed.contains("-----END PUBLIC KEY-----")) {
            throw LiveUpdateException.InvalidConfigException("Public key '$sourceLabel' is not a valid PEM public key")
        }

        return trimmed
    }

    companion object
}
