/*
 * Reads this process's memory map in fixed-size chunks and tallies executable, file-backed
 * mappings into a SharedLibraryInfo. The static initializer fills the path prefix and suffix
 * fields through refreshPaths, and countLibraries needs them to be non-null. countLibraries drives
 * the parse: readChunk moves the unread text to the start of the buffer and appends more from the
 * reader, and skipToken steps over one space-delimited field at a time. The staticRandA and
 * staticRandB fields gate extra branches, and the values set in the static initializer keep those
 * branches from being entered.
 */
package app.device;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

class MapsLibraryScanner {
    private static final int lineScanLimit = 0x20;
    private static final int minLineLength = 0x30;
    private static final int unusedLimit = 0x78;
    private static final int maxRetries = 0xA;
    /**
     * The maps file name is built from these two fields around the decimal process id.
     */
    static String mapsPathPrefix;
    static String mapsFileSuffix;
    /**
     * countLibraries joins the three suffix fields in A, B, C order, and a mapping path ending
     * with the result sets foundExpectedLib.
     */
    static String pathSuffixA;
    static String pathSuffixB;
    static String pathSuffixC;
    /**
     * These two prefixes sort mapping paths into the app and system tallies.
     */
    static String appPathPrefix;
    static String systemPathPrefix;

    static {
        // The decoder seeds are assigned before refreshPaths makes its StringDecoderA.decode
        // calls.
        StringDecoderA.seedA = 0x1ACB;
        StringDecoderA.seedB = 0x1032;
        // 0x6D7 is 1751, one above the 1750 bound tested before each staticRandA block.
        // staticRandB equals the 0x26F6 it is XORed with, which gives 0. With these values the
        // extra branches in skipToken and refreshPaths are skipped.
        staticRandA = 0x6D7;
        staticRandB = 0x26F6;
        MapsLibraryScanner.refreshPaths(false);
    }

    private MapsLibraryScanner() {
    }

    /**
     * This is the capacity readChunk fills, and it matches the 8192-char buffer allocated in
     * countLibraries.
     */
    private static final int readBufferSize = 0x2000;
    /**
     * countLibraries refills whenever fewer than 1024 unread chars remain, so each line is parsed
     * from at least that much buffered text unless input has ended.
     */
    private static final int minBufferFill = 0x400;

    /**
     * Returns the index just after the next space at or after offset. For example, for "7f00-7f10
     * r-xp" with offset 0 the space is at 9, so it returns 10. Only one space is consumed, and
     * runs of padding are left to the caller. If no space occurs before the buffer end, it throws
     * ArrayIndexOutOfBoundsException, which countLibraries catches.
     */
    private static int skipToken(char[] buffer, int offset) {
        while (buffer[offset] != ' ') {
            if (staticRandA <= 1750) {
                while (true) {
                    int randA = staticRandA;
                    int state = randA + 26;
                    if (state == 10) {
                        while (true) {
                            staticRandA = (staticRandA ^ 0x53f) + randA;
                        }
                    }
                    if (state != 76) {
                        if (state != 193) {
                            continue;
                        }
                        staticRandA = (randA ^ 0x9a6) % 76;
                        break;
                    }
                    staticRandA = (randA + randA) * 101;
                }
            }
            offset++;
            if ((staticRandB ^ 0x26f6) != 0) {
                int state;
                do {
                    int randB = staticRandB;
                    state = randB + 26;
                    if (state == 98) {
                        staticRandB = (randB ^ 0xff6) * 90;
                        break;
                    }
                } while (state != 169);
                staticRandB = staticRandB % 55 % 11;
                if (staticRandA <= 1750) {
                    while (true) {
                        int randA = staticRandA;
                        int nextState = randA + 78;
                        if (nextState != 53) {
                            if (nextState == 194) {
                                staticRandA = (randA + randA) % 106 % 75;
                                continue;
                            }
                            if (nextState != 298) {
                                if (nextState != 420) {
                                    continue;
                                }
                                while (true) {
                                    staticRandA = staticRandA * 112 % 9;
                                }
                            }
                            staticRandA = (randA * 104 >> 62) * 122;
                        }
                        while (true) {
                            staticRandA = staticRandA * 73 % 106;
                        }
                    }
                }
            }
        }
        // Stepping past the space itself leaves the result on the first character of the next
        // field.
        offset++;
        return offset;
    }

    /**
     * Reassigns all seven path fields from StringDecoderA. Passing true first runs the same method
     * with false, and the fields are then assigned again, so both arguments end in the same
     * assignments.
     */
    public static void refreshPaths(boolean randomize) {
        if (randomize) {
            refreshPaths(false);
        }
        mapsPathPrefix = StringDecoderA.decode("");
        pathSuffixA = StringDecoderA.decode("");
        pathSuffixC = StringDecoderA.decode("");
        // staticRandB XOR 0x26F6 is 0 while the field still holds its initial value, so this whole
        // block is skipped.
        if ((staticRandB ^ 0x26f6) != 0) {
            if (staticRandA <= 1750) {
                while (true) {
                    int randA = staticRandA;
                    int state = randA + 52;
                    if (state != 18) {
                        if (state != 69) {
                            continue;
                        }
                        while (true) {
                            staticRandA = (staticRandA >> 70) * 18 >> 5;
                        }
                    }
                    staticRandA = randA >> 27;
                }
            }
            int randB;
            int randA;
            do {
                randB = staticRandB;
                randA = staticRandA;
                if (randA <= 1750) {
                    while (true) {
                        int nextA = staticRandA;
                        if (nextA + 104 != 52) {
                            continue;
                        }
                        staticRandA = nextA + nextA + nextA;
                    }
                }
            } while (randB + 26 != 92);
            int mixed = randB + randB >> 25;
            if (randA <= 1750) {
                while (true) {
                    int nextA = staticRandA;
                    int state = nextA + 117;
                    if (state != 59) {
                        if (state != 111) {
                            if (state != 181) {
                                if (state != 240) {
                                    continue;
                                }
                            } else {
                                staticRandA = ((nextA ^ 0x5f5) + nextA) * 70;
                                staticRandA = staticRandA % 77 % 123;
                            }
                        } else {
                            staticRandA = staticRandA % 77 % 123;
                        }
                        while (true) {
                            staticRandA = (staticRandA % 107 >> 59) * 92;
                        }
                    }
                    staticRandA = (nextA + nextA) * 28;
                    break;
                }
            }
            staticRandB = mixed % 104;
            if (staticRandA <= 1750) {
                while (true) {
                    int nextA = staticRandA;
                    int state = nextA + 91;
                    if (state != 70) {
                        if (state != 72) {
                            if (state != 139) {
                                continue;
                            }
                            staticRandA = nextA >> 30 ^ 0x1c17;
                            continue;
                        }
                        while (true) {
                            staticRandA = staticRandA * 78 % 21;
                        }
                    }
                    staticRandA = (nextA ^ 0x10b3) >> 98;
                    break;
                }
            }
        }
        mapsFileSuffix = StringDecoderA.decode("");
        appPathPrefix = StringDecoderA.decode("");
        if (staticRandA <= 1750) {
            while (true) {
                int randA = staticRandA;
                int state = randA + 39;
                if (state != 71) {
                    if (state == 166) {
                        staticRandA = randA % 54 % 14 >> 81;
                        continue;
                    }
                    if (state == 285) {
                        while (true) {
                            staticRandA = (staticRandA ^ 0x87e) % 25 >> 109;
                        }
                    }
                    if (state != 450) {
                        continue;
                    }
                    staticRandA = (randA ^ 0x1189) * 21 % 121;
                }
                while (true) {
                    staticRandA = staticRandA * 79 ^ 0x5f7;
                }
            }
        }
        systemPathPrefix = StringDecoderA.decode("");
        pathSuffixB = StringDecoderA.decode("");
    }

    // Walks this process's memory map and tallies the executable file mappings by path prefix.
    static IntegrityInfo.SharedLibraryInfo countLibraries() {
        FileReader reader;
        String pidMapsPath;
        int readStart;
        int authorizedSize;
        int unauthorizedSize;
        int authorizedCount;
        int unauthorizedCount;
        boolean foundExpectedLib;
        boolean skipRemainingLine;
        int searchPos;
        int endPos;
        int readEnd;
        String combinedPath;
        char[] buffer;
        // The suffix is rebuilt on every call, so a call made after refreshPaths sees the current
        // field values.
        combinedPath = pathSuffixA.concat(pathSuffixB).concat(pathSuffixC);
        buffer = new char[0x2000];
        // The file name is the prefix, then the process id in decimal, then the suffix.
        pidMapsPath = (mapsPathPrefix + android.os.Process.myPid() + mapsFileSuffix);
        try {
            reader = new FileReader(pidMapsPath);
        } catch (FileNotFoundException e) {
            // A missing file yields -1 for all four numbers and false, which callers can tell
            // apart from an empty scan that returns zeros.
            return new IntegrityInfo.SharedLibraryInfo(-1, -1, -1, -1, false);
        }
        // readStart counts the unread chars in the buffer, readEnd is the index where they begin,
        // and searchPos is the parse cursor.
        readStart = 0;
        readEnd = 0;
        skipRemainingLine = false;
        searchPos = 0;
        authorizedCount = 0;
        unauthorizedCount = 0;
        authorizedSize = 0;
        unauthorizedSize = 0;
        foundExpectedLib = false;
        // The loop continues until the reader has been dropped at end of input and the cursor has
        // passed the valid text, which drives readStart negative. Otherwise it stops through the
        // caught exception below.
        while (!((reader == null && (readStart < 0)))) {
            try {
                // A line rejected on the previous pass is finished here by moving past its
                // newline.
                if (skipRemainingLine) {
                    char c;
                    do {
                        c = buffer[searchPos];
                        searchPos += 1;
                    } while (c != '\n');
                }
                // Drops the chars consumed since readEnd from the unread count. For example,
                // readStart 900, readEnd 100 and searchPos 160 give readStart 840 and readEnd 160.
                readStart -= (searchPos - readEnd);
                readEnd = searchPos;
                // readChunk moves the unread text to index 0 before reading, even when the read
                // then hits end of input, so readEnd is reset to 0 after each call.
                while (reader != null && (readStart < minBufferFill)) {
                    int bytesRead = readChunk(buffer, readEnd, readStart, reader);
                    if (bytesRead < 0) {
                        reader = null;
                    } else {
                        readStart += bytesRead;
                    }
                    readEnd = 0;
                }
                // Skips the first field, which holds the address range.
                searchPos = skipToken(buffer, readEnd);
                // Any 'x' in the permissions field marks the mapping as executable.
                boolean foundX = false;
                {
                    char c;
                    while (true) {
                        c = buffer[searchPos];
                        if (c == ' ') break;
                        if (c == 'x') {
                            foundX = true;
                        }
                        searchPos += 1;
                    }
                }
                searchPos += 1;
                if (foundX) {
                    searchPos = skipToken(buffer, searchPos);
                    searchPos = skipToken(buffer, searchPos);
                    // After the offset and device fields, a fifth field of exactly "0" marks a
                    // mapping with no backing file, and that line is skipped.
                    if (buffer[searchPos] != '0' || buffer[searchPos + 1] != ' ') {
                        // Steps past that field, then past the padding spaces, so pathStart lands
                        // on the path's first character.
                        int pathStart = skipToken(buffer, searchPos);
                        while (buffer[pathStart] == ' ') {
                            pathStart += 1;
                        }
                        endPos = pathStart;
                        // The path runs to the newline, and the cursor is left after it, so the
                        // next pass needs no extra skipping.
                        while (buffer[endPos] != '\n') {
                            endPos += 1;
                        }
                        searchPos = endPos + 1;
                        skipRemainingLine = false;
                        String lineText = new String(buffer, pathStart, endPos - pathStart);
                        // The order matters. A path is counted only by the first test it passes:
                        // app prefix, then system prefix, then the combined suffix.
                        if (lineText.startsWith(appPathPrefix)) {
                            authorizedCount += 1;
                            // Sizes come from File.length, and the running sum is narrowed to int.
                            authorizedSize = (int) (authorizedSize + new File(lineText).length());
                        } else if (lineText.startsWith(systemPathPrefix)) {
                            // System-prefixed paths add to the count but not to the size.
                            unauthorizedCount += 1;
                        } else if (lineText.endsWith(combinedPath)) {
                            foundExpectedLib = true;
                        } else {
                            // Every other path is counted together with its file size.
                            unauthorizedCount += 1;
                            unauthorizedSize = (int) (unauthorizedSize + new File(lineText).length());
                        }
                    } else {
                        skipRemainingLine = true;
                    }
                } else {
                    skipRemainingLine = true;
                }
            } catch (ArrayIndexOutOfBoundsException | SecurityException ex) {
                CrashReporter2.getInstance().report(ex);
                break;
            }
        }
        return new IntegrityInfo.SharedLibraryInfo(authorizedCount, authorizedSize, unauthorizedCount, unauthorizedSize, foundExpectedLib);
    }

    /**
     * Moves count unread chars from offset to the front of the buffer, then appends after them.
     * For example, offset 7000 and count 500 copy chars 7000–7499 to 0–499, and then up to 7692
     * more chars are read starting at 500.
     */
    private static int readChunk(char[] buffer, int offset, int count, FileReader reader) {
        if (offset > 0) {
            System.arraycopy(buffer, offset, buffer, 0, count);
        }
        int bytesRead;
        try {
            // The read length leaves room only after the kept text, so the buffer never holds more
            // than 8192 chars. If count is 8192, the length is 0.
            bytesRead = reader.read(buffer, count, readBufferSize - count);
            // A result of 0 or end of stream closes the reader and returns -1, which makes
            // countLibraries drop the reader.
            if (bytesRead <= 0) {
                reader.close();
                return -1;
            }
        } catch (IOException e) {
            // On IOException the reader is not closed here. The -1 still makes the caller stop
            // using it.
            CrashReporter2.getInstance().report(e);
            return -1;
        }
        return bytesRead;
    }

    // State for the opaque predicates of the obfuscated control flow.
    public static int staticRandA;
    public static int staticRandB;
}
