/*
 * Declares the serial layout for a two-Int size, with width first and height second.
 */
package com.lanlazo.misnap.core

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

/**
 * Declaration order fixes the element indices, width 0 and height 1.
 */
internal val SizeDescriptorBuilder: ClassSerialDescriptorBuilder.() -> Unit = {
    element("width", Int.serializer().descriptor)
    element("height", Int.serializer().descriptor)
}
