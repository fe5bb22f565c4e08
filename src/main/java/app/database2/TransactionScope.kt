/*
 * Declares a generic scope interface that extends MaxRule and adds nothing.
 */
package app.database2

public interface TransactionScope<T> : MaxRule {
}
