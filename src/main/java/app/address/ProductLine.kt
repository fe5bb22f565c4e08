/*
 * Defines the three ProductLine values: WI, PI and Crossover.
 */
package app.address

enum class ProductLine{
    WI,
    PI,
    Crossover
}
