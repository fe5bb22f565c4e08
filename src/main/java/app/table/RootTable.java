/*
 * Reads a root table from a little-endian buffer. A 4-byte offset at the buffer's position locates
 * the table, whose field 4 holds an int and whose field 6 holds a vector of offsets to
 * TableElement entries.
 */
package app.table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Class for root table.
 */
public final class RootTable extends Table {

    public static RootTable fromBuffer(ByteBuffer buffer) {
        return init(buffer, new RootTable());
    }

    public static RootTable init(ByteBuffer buffer, RootTable table) {
        // Sets little-endian order on the caller's own buffer and reads the prefix without moving
        // the position; for example, position 0 with prefix 12 puts the table at 12.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        final int prefix = buffer.getInt(buffer.position());
        return table.initAt(buffer.position() + prefix, buffer);
    }

    public RootTable initAt(int position, ByteBuffer buffer) {
        this.initFromOffset(position, buffer);
        return this;
    }

    public void initFromOffset(int position, ByteBuffer bb) {
        this.initTable(position, bb);
    }

    /**
     * obj is reinitialized and returned; j should be below getLength, and element j's offset sits
     * at the vector start plus 4j.
     */
    public TableElement getElement(TableElement obj, int j) {
        final int it_o = this.getFieldOffset(6);
        return it_o != 0
                ? obj.initAt(this.readOffset(
                        this.getVectorStart(it_o)
                        + j * 4),
                this.buffer)
                : null;
    }

    public int getLength() {
        final int db_o = this.getFieldOffset(6);
        return db_o != 0 ? this.getVectorLength(db_o) : 0;
    }

    public int getIdentifier() {
        final int s_o = this.getFieldOffset(4);
        return s_o != 0 ? this.buffer.getInt(s_o + tableOffset) : 0;
    }

}
