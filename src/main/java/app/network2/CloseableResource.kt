/*
 * Marks a type as a closeable resource; it adds nothing beyond Closeable.
 */
package app.network2

import java.io.Closeable

interface CloseableResource : Closeable
