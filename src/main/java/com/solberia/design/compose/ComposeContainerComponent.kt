/*
 * Combines RootHolder and ComponentHolder into one interface that adds no members of its own.
 */
package com.solberia.design.compose

interface ComposeContainerComponent : RootHolder, ComponentHolder
