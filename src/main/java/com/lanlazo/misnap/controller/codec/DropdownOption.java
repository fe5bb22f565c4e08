/*
 * Supplies text by index from a table kept only as encoded bytes, decoding the whole table once
 * through StringDecoder and caching the resulting array for later calls.
 */
package com.lanlazo.misnap.controller.codec;

class DropdownOption {
    /**
     * Stays null until the first getString call fills it; later calls reuse the decoded array.
     */
    private static String[] strings = null;

    // Decodes the string table on first use and returns the entry at the given index.
    public static String getString(int index) {
        if (strings == null) {
            StringDecoder dec = new StringDecoder(1554930628);
            byte[] msg = new byte[]{(byte) 150, (byte) 158, (byte) 113, (byte) 39, (byte) 162, (byte) 188, (byte) 65, (byte) 50, (byte) 177, (byte) 169, (byte) 74, (byte) 57, (byte) 179, (byte) 135, (byte) 121, (byte) 68, (byte) 228, (byte) 219, (byte) 28, (byte) 46, (byte) 141, (byte) 220, (byte) 32, (byte) 47, (byte) 170, (byte) 222, (byte) 53, (byte) 42, (byte) 172, (byte) 216, (byte) 57, (byte) 36, (byte) 165, (byte) 174, (byte) 80, (byte) 109, (byte) 205, (byte) 242, (byte) 53, (byte) 7, (byte) 164, (byte) 245, (byte) 8, (byte) 28, (byte) 153, (byte) 243, (byte) 13, (byte) 3, (byte) 137, (byte) 149, (byte) 49, (byte) 62, (byte) 178, (byte) 168, (byte) 43, (byte) 69, (byte) 180, (byte) 217, (byte) 125, (byte) 108, (byte) 239, (byte) 242, (byte) 109};
            strings = dec.decode(msg);
        }
        // An index outside the decoded array throws ArrayIndexOutOfBoundsException.
        return strings[index];
    }
}
