package com.solberia.design.compose

/**
 * The cast throws if the resolved value is not a ContentStack.
 */
fun Component.findContent(): ContentStack = resolve<ContentStack>() as ContentStack
