/*
 * Shared ByteReader instances. The public segmentReader reads the byte at the offset straight from
 * the segment, and a private SegmentReader forwards to it, so both give the same byte for the same
 * arguments.
 */
package segments

import buffer.Segment

object ByteReaders {

    val segmentReader: ByteReader =
        object : ByteReader {
            override fun readByte(segment: Segment, offset: Int): Byte =
                segment.getByte(offset)
        }

    /**
     * Implements ByteReaderBase with no overrides, so this reader relies entirely on that
     * interface's own members.
     */
    private val emptyReader: ByteReaderBase =
        object : ByteReaderBase {}

    /**
     * Delegates to segmentReader rather than reading the segment itself, so any change to
     * segmentReader also changes what this reader returns.
     */
    private val delegatingReader: SegmentReader =
        object : SegmentReader {
            override fun readByte(segment: Segment, offset: Int): Byte =
                segmentReader.readByte(segment, offset)
        }
}
