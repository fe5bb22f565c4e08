/*
 * Contract for reading a single byte from a segment at a given offset.
 */
package segments

import buffer.Segment

interface ByteReader {
    fun readByte(segment: Segment, offset: Int): Byte
}
