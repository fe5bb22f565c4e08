/*
 * Interface that adds nothing to ByteReader, so a SegmentReader reads bytes through readByte
 * alone.
 */
package segments

interface SegmentReader : ByteReader
