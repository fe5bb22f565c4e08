/*
 * Turns a string map into a request body. buildCompressedPayload joins URL-encoded key/value pairs
 * through buildQueryString and urlEncode, gzips that text with gzipCompress, and can fall back to
 * the raw UTF-8 text when compression yields nothing. Separate helpers hex-encode a key-masked,
 * length-prefixed string (encodeWithKey, then toHex), trim a set of strings, and test strings for
 * emptiness. The static initializer sets logTag, HEX_DIGITS, stateWord and stateCounter, and these
 * are the shared values the logging, hex and guard paths read.
 */
package app.device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

/**
 * All members are static and the constructor is private, so no instance is created outside this
 * class.
 */
final class RequestPayloadCodec {
    // Control-flow state; the guarded branches that update it only run once the initial values have been changed.
    public static int stateWord;
    /**
     * Like stateWord, this is public and static, so every method in the class and any other code
     * can read and change it.
     */
    public static int stateCounter;
    /**
     * toHex indexes this with nibble values 0 to 15, so the decoded text must supply at least 16
     * characters.
     */
    private static final char[] HEX_DIGITS;

    /**
     * Tag passed to Platform.Dev.e when URL encoding or gzip compression fails.
     */
    private static String logTag;
    private RequestPayloadCodec() {
    }

    static {
        // The fields of Platform and Strings are assigned before this block first calls
        // Platform.tagFor and Strings.decode.
        Platform.offsetA = 6113;
        // 6468 equals 0x1944, and the 6334 given to stateCounter equals 0x18be. Every guard in
        // this class compares against these values or against 6467 and 6333, so while they hold,
        // no guarded branch runs.
        stateWord = 6468;
        Strings.sliceA = 2015;
        Strings.sliceB = 2583;
        Platform.offsetB = 6020;
        stateCounter = 6334;
        // Set once here and never reassigned.
        logTag = Platform.tagFor(RequestPayloadCodec.class);
        int initialCounter = stateCounter;
        // 6468 is not <= 6467, so this block is skipped.
        if (stateWord <= 6467) {
            while (true) {
                int word = stateWord;
                int n = word + 13;
                if (n != 85) {
                    int next;
                    if (n != 227) {
                        if (n != 402) {
                            continue;
                        }
                        next = (word + word) * 38 ^ 0xea7;
                    } else {
                        next = (word >> 41) * 87;
                    }
                    stateWord = next;
                }
                while (true) {
                    stateWord = stateWord >> 120 ^ 0x101e;
                }
            }
        }
        // initialCounter is the 6334 read after the assignment above, so this block is skipped as
        // well.
        if (initialCounter <= 6333) {
            int n;
            do {
                int counter = stateCounter;
                n = counter + 13;
                if (n == 50) {
                    stateCounter = counter * 103 + counter;
                    break;
                }
            } while (n != 158);
            do {
                stateCounter ^= 0x1b18;
            } while ((stateWord ^ 0x1944) == 0);
            while (true) {
                int word = stateWord;
                int step = word + 52;
                int next;
                if (step != 51) {
                    if (step == 68) {
                        break;
                    }
                    if (step != 102) {
                        if (step != 122) {
                            continue;
                        }
                    } else {
                        stateWord = (word >> 121) + word;
                    }
                    next = stateWord * 51 % 8;
                } else {
                    next = word * 25 % 50 ^ 0x13a1;
                }
                stateWord = next;
                break;
            }
            while (true) {
                stateWord *= 3854;
            }
        }
        // Filled last, after the state fields have been set, from the decoded text.
        HEX_DIGITS = Strings.decode("").toCharArray();
    }

    /**
     * Each input byte becomes two characters, high nibble first, so the output is exactly twice as
     * long as the input.
     */
    private static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        int n = 0;
        while (n < bytes.length) {
            // Masking with 255 maps a negative byte into 0 to 255; for byte -1 this gives 255, so
            // both of its nibbles index position 15.
            int n2 = bytes[n] & 255;
            int n3 = n * 2;
            char[] digits = HEX_DIGITS;
            // With stateWord at 6468 this test is false.
            if (stateWord <= 6467) {
                while (true) {
                    int word = stateWord;
                    int step = word + 78;
                    if (step != 86) {
                        if (step == 244) {
                            stateWord = word * 3 + word;
                            break;
                        }
                        if (step != 262) {
                            continue;
                        }
                        stateWord = word % 57 * 30 % 10;
                    }
                    stateWord = stateWord % 65 >> 30;
                }
            }
            // The unsigned shift of the masked value keeps the high nibble in 0 to 15. The next
            // statement reads bytes[n] again for the low nibble, so ++n must stay after both
            // writes.
            chars[n3] = digits[n2 >>> 4];
            chars[n3 + 1] = HEX_DIGITS[bytes[n] & 15];
            ++n;
            // 0x18be equals the initial 6334 of stateCounter, so this whole block is skipped while
            // that value holds.
            if ((stateCounter ^ 0x18be) != 0) {
                if (stateWord <= 6467) {
                    while (stateWord + 39 != 97) {
                    }
                    while (true) {
                        stateWord = (stateWord % 38 >> 49) * 42;
                    }
                }
                while (true) {
                    int counter = stateCounter;
                    int step = counter + 26;
                    if (step != 90) {
                        if (step != 131) {
                            continue;
                        }
                    } else {
                        stateCounter = (stateCounter % 100 + counter) % 110;
                        if (stateWord <= 6467) {
                            break;
                        }
                    }
                    do {
                        stateCounter = (stateCounter ^ 0x12e3) * 51;
                        if ((stateWord ^ 0x1944) != 0) {
                            while (true) {
                                int word = stateWord;
                                int wordStep = word + 52;
                                if (wordStep != 59) {
                                    int next;
                                    if (wordStep != 76) {
                                        if (wordStep != 228) {
                                            continue;
                                        }
                                        next = (word + word) % 26;
                                    } else {
                                        next = word + word + word >> 97;
                                    }
                                    stateWord = next;
                                    break;
                                }
                                while (true) {
                                    stateWord = stateWord % 94 ^ 0x12fa;
                                }
                            }
                        }
                        stateCounter = (stateCounter % 100 + counter) % 110;
                    } while (stateWord > 6467);
                    break;
                }
                while (true) {
                    int word = stateWord;
                    int step = word + 65;
                    if (step != 63) {
                        if (step == 183) {
                            while (true) {
                                stateWord = stateWord * 48 % 20 >> 60;
                            }
                        }
                        if (step != 258) {
                            continue;
                        }
                    } else {
                        stateWord = word >> 16 ^ 0x8ef;
                    }
                    while (true) {
                        stateWord = (stateWord ^ 0xa7c) * 43 % 44;
                    }
                }
            }
        }
        // An empty input array gives an empty string.
        return new String(chars);
    }

    /**
     * Null and empty input both return null, not an encoded empty string; buildQueryString relies
     * on this to drop the pair.
     */
    static String urlEncode(String value) {
        if (RequestPayloadCodec.isEmptyText(value)) {
            return null;
        }
        try {
            // The charset name comes from Strings.decode. If the runtime does not support it, the
            // exception below is logged and null is returned.
            return URLEncoder.encode(value, Strings.decode(""));
        }
        catch (UnsupportedEncodingException unsupportedEncodingException) {
            Platform.Dev.e(logTag, Strings.decode(""), unsupportedEncodingException);
            return null;
        }
    }

    /**
     * Returns null only for a null or empty map. Pairs are joined in the map's iteration order, so
     * the output order follows the Map implementation passed in.
     */
    static String buildQueryString(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            // Both parts are encoded before the check. A pair whose key or value is null or empty,
            // or fails to encode, is left out entirely.
            String encodedValue = RequestPayloadCodec.urlEncode(entry.getValue());
            String encodedKey = RequestPayloadCodec.urlEncode(entry.getKey());
            if (RequestPayloadCodec.hasText(encodedKey) && RequestPayloadCodec.hasText(encodedValue)) {
                // The separator goes in only when the builder already holds a pair, so nothing
                // comes before the first pair.
                if (stringBuilder.length() > 0) {
                    stringBuilder.append("");
                }
                stringBuilder.append(encodedKey);
                stringBuilder.append("");
                stringBuilder.append(encodedValue);
            }
            // With stateWord at 6468 this test is false and only the pair handling above takes
            // effect.
            if (stateWord <= 6467) {
                int word;
                while (true) {
                    word = stateWord;
                    int step = word + 78;
                    if (step == 41) {
                        break;
                    }
                    if (step != 142) {
                        if (step != 227) {
                            if (step != 394) {
                                continue;
                            }
                            while (true) {
                                stateWord ^= 0x1c47;
                            }
                        }
                        while (true) {
                            stateWord = stateWord * 37 ^ 0xe16;
                        }
                    }
                    stateWord = word % 4 * 82;
                }
                stateWord = (word >> 111) + word >> 122;
            }
        }
        // If every pair was dropped, this is an empty string rather than null.
        return stringBuilder.toString();
    }

    /**
     * Returns null for null or empty text; otherwise returns the complete gzip stream as bytes.
     */
    static byte[] gzipCompress(String text) throws IOException {
        if (RequestPayloadCodec.isEmptyText(text)) {
            return null;
        }
        // The text length only sets the starting buffer capacity; the buffer grows as needed.
        ByteArrayOutputStream stream = new ByteArrayOutputStream(text.length());
        // Closing the gzip stream at the end of this block writes its remaining data and trailer,
        // so toByteArray must run after the block to get a complete stream.
        try (OutputStream gzipStream = new GZIPOutputStream(stream)) {
            // getBytes without an argument uses the platform default charset.
            gzipStream.write(text.getBytes());
        }
        // Skipped while stateCounter keeps its initial 0x18be.
        if ((stateCounter ^ 0x18be) != 0) {
            while (true) {
                int counter = stateCounter;
                int step = counter + 26;
                if (step == 8) {
                    break;
                }
                if (step != 64) {
                    continue;
                }
                while (true) {
                    stateCounter = (stateCounter ^ 0xabd) + counter ^ 0x431;
                    if ((stateWord ^ 0x1944) != 0) {
                        while (true) {
                            int word = stateWord;
                            int wordStep = word + 78;
                            if (wordStep != 70) {
                                if (wordStep != 122) {
                                    continue;
                                }
                                stateWord = (word ^ 0x14c9) % 13 + word;
                                break;
                            }
                            stateWord = (word ^ 0x1367) >> 109;
                            break;
                        }
                    }
                }
            }
            do {
                stateCounter = (stateCounter % 23 >> 109) % 113;
            } while (stateWord > 6467);
            int word;
            while (true) {
                word = stateWord;
                int step = word + 65;
                int next;
                if (step != 61) {
                    if (step == 107) {
                        break;
                    }
                    if (step != 187) {
                        if (step != 341) {
                            continue;
                        }
                    } else {
                        stateWord = (word ^ 0x13c2) * 121;
                    }
                    next = stateWord * 78 >> 22;
                } else {
                    next = (stateWord + word) % 45;
                }
                stateWord = next;
                break;
            }
            while (true) {
                stateWord ^= 0x1d43;
                stateWord = (stateWord + word) % 45;
            }
        }
        return stream.toByteArray();
    }

    /**
     * Takes a raw Set, so any element that is not a String is ignored. Returns null for a null or
     * empty set, but returns an empty set when the input holds no strings at all.
     */
    static Set<String> trimmedStringSet(Set set) {
        if (set == null || set.isEmpty()) {
            return null;
        }
        HashSet<String> hashSet = new HashSet<String>(set.size());
        for (Object obj : set) {
            if (obj instanceof String) {
                // Trimming can merge entries: " a" and "a " both become "a", so the result can be
                // smaller than the input.
                hashSet.add(((String) obj).trim());
            }
            // 6334 is not <= 6333, so this block is skipped.
            if (stateCounter <= 6333) {
                if ((stateWord ^ 0x1944) != 0) {
                    while (true) {
                        int word = stateWord;
                        int step = word + 78;
                        if (step != 7) {
                            if (step != 93) {
                                continue;
                            }
                            stateWord = word >> 23;
                            break;
                        }
                        stateWord = (word * 102 + word) * 104;
                        break;
                    }
                }
                while (true) {
                    int counter = stateCounter;
                    int step = counter + 65;
                    if (step != 8) {
                        if (step == 66) {
                            stateCounter = counter % 102 % 78 + counter;
                            break;
                        }
                        if (step != 71) {
                            continue;
                        }
                    } else {
                        stateCounter = (counter >> 84 ^ 0x478) % 33;
                        if ((stateWord ^ 0x1944) != 0) {
                            int word;
                            do {
                                word = stateWord;
                            } while (word + 117 != 68);
                            stateWord = ((word ^ 0x4a3) + word) % 23;
                        }
                    }
                    stateCounter = (stateCounter >> 122) * 104;
                    break;
                }
            }
        }
        // The returned set is a new HashSet, separate from the input set.
        return hashSet;
    }

    // Writes the decimal length of the value followed by the value, each byte XOR-ed with the
    // matching key byte masked by 0xa, and returns the result as hex.
    static String encodeWithKey(String value, String key) {
        // A null value or key gives null. The key must not be empty: the length prefix is always
        // at least one byte, and the first step reads keyBytes[0].
        if (value == null || key == null) {
            return null;
        }
        Charset charset = StandardCharsets.UTF_8;
        byte[] valueBytes = value.getBytes(charset);
        byte[] keyBytes = key.getBytes(charset);
        // The prefix counts UTF-8 bytes, not characters: "hi" gives "2", and so does a single
        // character that encodes to two bytes.
        byte[] lengthBytes = (valueBytes.length + "").getBytes(charset);
        // Prefix and value are stored back to back with no separator; for example, "hi" becomes 3
        // bytes and then 6 hex characters.
        byte[] output = new byte[valueBytes.length + lengthBytes.length];
        int keyLength = keyBytes.length;
        int prefixLength = lengthBytes.length;
        int n = 0;
        int outIndex = 0;
        // Both loops share keyIndex, so the value bytes continue the key cycle where the prefix
        // stopped.
        int keyIndex = 0;
        while (n < prefixLength) {
            byte by = lengthBytes[n];
            int nextOut = outIndex + 1;
            int nextKey = keyIndex + 1;
            // & binds tighter than ^, so the key byte is masked first and only bits 0x08 and 0x02
            // can flip. Example: key byte 0x6B masks to 0x0A, and prefix byte 0x32 becomes 0x38.
            output[outIndex] = (byte) (keyBytes[keyIndex] & 10 ^ by);
            // The index wraps to the start of the key after its last byte; with a one-byte key,
            // every position uses keyBytes[0].
            if (nextKey >= keyLength) {
                keyIndex = 0;
            } else {
                keyIndex = nextKey;
            }
            n++;
            // Skipped while stateWord keeps its initial 0x1944.
            if ((stateWord ^ 0x1944) != 0) {
                int word;
                while (true) {
                    word = stateWord;
                    int step = word + 65;
                    if (step == 44) {
                        break;
                    }
                    if (step != 197) {
                        continue;
                    }
                    stateWord = word ^ 0x145f;
                }
                while (true) {
                    stateWord = (stateWord >> 111 ^ 0xc2f) + word;
                }
            }
            outIndex = nextOut;
        }
        // Value bytes are written starting right after the prefix, at the outIndex left by the
        // first loop.
        int valueLength = valueBytes.length;
        int m = 0;
        while (m < valueLength) {
            byte by = valueBytes[m];
            int nextOut = outIndex + 1;
            int nextKey = keyIndex + 1;
            // Same masking as the prefix, with the operands in the other order; applying the same
            // key mask a second time restores the original byte.
            output[outIndex] = (byte) (by ^ keyBytes[keyIndex] & 10);
            if (nextKey >= keyLength) {
                keyIndex = 0;
            } else {
                keyIndex = nextKey;
            }
            m++;
            // Skipped while stateCounter keeps its initial 0x18be.
            if ((stateCounter ^ 0x18be) != 0) {
                while (true) {
                    int counter = stateCounter;
                    int step = counter + 104;
                    adjust: {
                        if (step != 89) {
                            if (step == 125) {
                                break adjust;
                            }
                            if (step != 309) {
                                continue;
                            }
                            stateCounter = (counter % 47 >> 38) * 75;
                        }
                        stateCounter = (stateCounter ^ 0x5a5) + counter;
                        if ((stateWord ^ 0x1944) != 0) {
                            break;
                        }
                    }
                    do {
                        stateCounter = stateCounter % 24 >> 30 ^ 0xa44;
                    } while (stateWord > 6467);
                    break;
                }
                while (true) {
                    int word = stateWord;
                    int step = word + 143;
                    if (step != 76) {
                        if (step != 244) {
                            continue;
                        }
                        while (true) {
                            stateWord = stateWord * 95 + word ^ 0x8db;
                        }
                    }
                    while (true) {
                        stateWord = stateWord % 106 % 119 * 106;
                    }
                }
            }
            outIndex = nextOut;
        }
        // The hex form doubles the byte count, so the returned string is 2 × (prefix length +
        // value byte length) characters long.
        return RequestPayloadCodec.toHex(output);
    }

    /**
     * While stateCounter keeps its initial 6334 the guard below is false, so the result is false
     * for null or empty text and true for anything else, including text that is only whitespace.
     */
    static boolean hasText(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        if (stateCounter <= 6333) {
            while (true) {
                int counter = stateCounter;
                int word = stateWord;
                if (word <= 6467) {
                    int current;
                    do {
                        current = stateWord;
                    } while (current + 143 != 57);
                    while (true) {
                        stateWord = (stateWord + current) % 6 >> 104;
                    }
                }
                int step = counter + 26;
                if (step != 76) {
                    if (step == 239) {
                        while (true) {
                            stateCounter = stateCounter + counter + counter;
                        }
                    }
                    if (step == 298) {
                        stateCounter = counter % 124 + counter;
                        if (word <= 6467) {
                            while (true) {
                                int current = stateWord;
                                int wordStep = current + 117;
                                if (wordStep == 63) {
                                    break;
                                }
                                if (wordStep != 148) {
                                    if (wordStep == 204) {
                                        stateWord = (current >> 62 >> 116) + current;
                                        break;
                                    }
                                    if (wordStep != 335) {
                                        continue;
                                    }
                                    stateWord = current * 4972 + current;
                                }
                                while (true) {
                                    stateWord = stateWord % 91 % 46 * 105;
                                }
                            }
                            stateWord *= 3828;
                            return true;
                        }
                        return true;
                    }
                    if (step != 371) {
                        continue;
                    }
                } else {
                    if ((word ^ 0x1944) != 0) {
                        while (true) {
                            int current = stateWord;
                            int wordStep = current + 104;
                            if (wordStep != 94) {
                                if (wordStep == 211) {
                                    stateWord = (current >> 98) + current;
                                    break;
                                }
                                if (wordStep == 217) {
                                    while (true) {
                                        stateWord = stateWord + current + current;
                                    }
                                }
                                if (wordStep != 345) {
                                    continue;
                                }
                                stateWord = (current ^ 0xe97) + current ^ 0xc78;
                            }
                            stateWord >>= 27;
                        }
                    }
                    stateCounter = counter % 54 + counter >> 21;
                }
                int sum = stateCounter + counter;
                if ((stateWord ^ 0x1944) != 0) {
                    while (true) {
                        int current = stateWord;
                        int wordStep = current + 130;
                        if (wordStep != 72) {
                            if (wordStep != 155) {
                                continue;
                            }
                            while (true) {
                                stateWord = (stateWord >> 13) + current + current;
                            }
                        }
                        while (true) {
                            stateWord = stateWord * 5040 % 96;
                        }
                    }
                }
                stateCounter = sum * 37 + counter;
            }
        }
        // Reached directly whenever the guard above is false.
        return true;
    }

    /**
     * Opposite of hasText: true for null or empty text, false otherwise; text that is only
     * whitespace counts as not empty.
     */
    static boolean isEmptyText(String text) {
        if (text != null && !text.isEmpty()) {
            return false;
        }
        // 6334 is not <= 6333, so null and empty text return true right away.
        if (stateCounter <= 6333) {
            if (stateWord <= 6467) {
                while (true) {
                    int word = stateWord;
                    if (word + 52 != 52) {
                        continue;
                    }
                    stateWord = (word + word) % 90;
                }
            }
            int counter;
            while (true) {
                counter = stateCounter;
                int step = counter + 39;
                if (step == 59) {
                    break;
                }
                if (step == 81) {
                    stateCounter = (counter + counter) * 103;
                    return true;
                }
            }
            int word;
            do {
                int current = stateCounter;
                word = stateWord;
                if (word <= 6467) {
                    while (stateWord + 91 != 8) {
                    }
                    while (true) {
                        stateWord = stateWord * 18 ^ 0x52a;
                    }
                }
                int mixed = (current ^ 0x892) + counter;
                if ((word ^ 0x1944) != 0) {
                    while (true) {
                        int value = stateWord;
                        int step = value + 104;
                        adjust: {
                            if (step != 8) {
                                if (step != 58) {
                                    if (step != 245) {
                                        if (step != 374) {
                                            continue;
                                        }
                                        stateWord = value + value + value;
                                        break adjust;
                                    }
                                } else {
                                    stateWord = value % 88 + value;
                                }
                                while (true) {
                                    stateWord = stateWord * 117 >> 17;
                                }
                            }
                        }
                        stateWord = (stateWord + value >> 78) % 12;
                    }
                }
                stateCounter = mixed * 102;
            } while ((word ^ 0x1944) == 0);
            while (true) {
                int value = stateWord;
                int step = value + 65;
                if (step != 48) {
                    if (step != 106) {
                        continue;
                    }
                } else {
                    stateWord = (stateWord ^ 0xf23) + value >> 26;
                }
                while (true) {
                    stateWord = stateWord % 71 + value;
                    stateWord = (stateWord ^ 0xf23) + value >> 26;
                }
            }
        }
        return true;
    }

    /**
     * Returns null for a null or empty map; the flag matters only when compression gives no bytes.
     */
    static byte[] buildCompressedPayload(Map<String, String> map, boolean allowUncompressed) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        // Never null here, since buildQueryString returns null only for the null or empty map
        // already rejected above.
        String query = RequestPayloadCodec.buildQueryString(map);
        byte[] payload = null;
        try {
            // gzipCompress returns null when every pair was dropped and the query is empty.
            payload = RequestPayloadCodec.gzipCompress(query);
        }
        catch (IOException iOException) {
            // A compression failure is logged and then treated like an empty result, leaving
            // payload null.
            Platform.Dev.e(logTag, Strings.decode(""), iOException);
        }
        if (payload != null) return payload;
        // When uncompressed output is not allowed, the null payload is returned unchanged.
        if (!allowUncompressed) return payload;
        // The fallback encodes with UTF-8 explicitly; for an empty query this gives a zero-length
        // array rather than null.
        return query.getBytes(StandardCharsets.UTF_8);
    }
}
