package domain

/**
 * The profile domain service's repository contract.
 */
interface ProfileGateway
