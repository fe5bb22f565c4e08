/*
 * Wraps one read-only boolean for the gzip setting, fixed when the object is constructed.
 */
package app.config2

class GzipConfig(val isGzipEnabled: Boolean)
