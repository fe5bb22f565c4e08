/*
 * Base for reading a table with a vtable from a ByteBuffer: initTable locates the vtable, and
 * subclasses turn vtable slots into field positions and follow relative offsets.
 */
package app.table;

import java.nio.ByteBuffer;

/**
 * Generic table data structure.
 */
public class Table {

    protected ByteBuffer buffer;
    private int vtableOffset;
    private int vtableLength;
    protected int tableOffset;
    CogStateModule vtableCache;

    public Table() {
        vtableCache = CogStateModule.getInstance();
    }

    protected int readOffset(int position) {
        return position + buffer.getInt(position);
    }

    protected int getFieldOffset(int vtableOffset2) {
        // A slot past the vtable's length means the field is absent and gives 0.
        return vtableOffset2 < vtableLength
                ? buffer.getShort(this.vtableOffset + vtableOffset2)
                : 0;
    }

    protected void initTable(int position, ByteBuffer bb) {
        buffer = bb;
        if (buffer != null) {
            this.tableOffset = position;
            // The table starts with a signed int, and subtracting it gives the vtable, whose first
            // short is its byte length.
            this.vtableOffset = tableOffset - buffer.getInt(tableOffset);
            this.vtableLength = buffer.getShort(this.vtableOffset);
        } else {
            this.tableOffset = 0;
            this.vtableOffset = 0;
            this.vtableLength = 0;
        }
    }

    protected int getVectorStart(int offset) {
        final int valueOffset = offset + tableOffset;
        // For example, with table 40, field offset 6 and stored value 20, the vector's length is
        // at 66 and its data starts at 70.
        return 4 + valueOffset + buffer.getInt(valueOffset);
    }

    protected int getVectorLength(int offset) {
        final int valueOffset = offset + tableOffset;
        return buffer.getInt(valueOffset + buffer.getInt(valueOffset));
    }

}
