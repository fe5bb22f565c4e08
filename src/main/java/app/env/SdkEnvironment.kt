/*
 * Three environment constants; DEFAULT stands apart from LIVE and TEST.
 */
package app.env

enum class SdkEnvironment {
    LIVE,
    TEST,
    DEFAULT,
}
