package app.logging2

/**
 * The common type of every logger that FanOutLogger can hold.
 */
interface Logger
