package app.fds.test

/**
 * Base of the component test-tag classes: the shared suffixes each class appends to its own tag.
 */
abstract class TestTagBase {
    protected fun defaultSuffix(): String = "default"

    protected fun contentSuffix(): String = "content"

    protected fun suffix(): String = "container"

    protected fun rootSuffix(): String = "root"

    protected fun labelSuffix(): String = "label"

    protected fun sublabelSuffix(): String = "sublabel"

    protected fun valueSuffix(): String = "value"

    protected fun navigationIconSuffix(): String = "navigationIcon"
}
