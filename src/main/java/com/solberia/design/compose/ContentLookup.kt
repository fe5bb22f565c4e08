/*
 * Extension on Component that gets a ContentStack from resolve, passing ContentContainer's class
 * and Int.MAX_VALUE.
 */
package com.solberia.design.compose

fun Component.findContent(): ContentStack? = resolve(ContentContainer::class, Int.MAX_VALUE)
