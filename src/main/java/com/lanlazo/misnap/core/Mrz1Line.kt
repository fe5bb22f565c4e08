/*
 * A serializable Mrz subtype whose whole content is the single string mrzString.
 */
package com.lanlazo.misnap.core

import kotlinx.serialization.Serializable

@Serializable
data class Mrz1Line(val mrzString: String) : Mrz()
