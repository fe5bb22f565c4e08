/*
 * Records only whether a phone is mobile.
 */
package customer.model

public data class Phone(val isMobile: Boolean)
