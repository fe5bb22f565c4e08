/*
 * Marker interface for lookup keys, where F fixes the type of the value stored under the key.
 */
package app.container

interface ContainerKey<F>
