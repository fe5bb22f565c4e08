/*
 * Works out the SELinux mode as a SelinuxMode value. getSelinuxMode asks readConfigPath for a path
 * taken from the second field of a matching table line. Without such a path, fileContainsMarker
 * decides between UNKNOWN and NONE. With one, a fixed file name is appended and readEnforceMode
 * classifies that file's short contents. I/O and security failures are logged under logTag,
 * reported through CrashReporter2 and turned into UNKNOWN instead of reaching callers. probeSeedA
 * and probeSeedB gate extra branches, and the values set in the static initializer leave those
 * branches unentered.
 */
package app.device;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

class SelinuxModeReader {
    private static String selinuxConfigPath;
    private static String logTag;

    private SelinuxModeReader() {
    }

    /**
     * Ten is also the buffer length readEnforceMode reads into.
     */
    private static final int maxHeaderBytes = 0xA;

    /**
     * Scans a fixed file line by line and returns true at the first line containing a fixed marker
     * string. It returns false at end of file or after a logged SecurityException. IOException
     * propagates to getSelinuxMode.
     */
    private static boolean fileContainsMarker() throws IOException {
        try {
            try (FileInputStream fis = new FileInputStream(StringDecoderA.decode(""))) {
                BufferedReader br = new BufferedReader(new InputStreamReader(fis));
                String line;
                do {
                    line = br.readLine();
                    if (line == null) {
                        return false;
                    }
                } while (!line.contains(StringDecoderA.decode("")));
            }
            return true;
        } catch (SecurityException se) {
            AppLog.Dev.error(logTag, se.toString());
            CrashReporter2.getInstance().report(se);
        }
        return false;
    }

    private static SelinuxMode readEnforceMode(final File enforceFile) {
        // Only one read call is made. A result that fills all 10 bytes is treated as UNKNOWN.
        byte[] buffer = new byte[0xA];
        try {
            try (FileInputStream fis = new FileInputStream(enforceFile)) {
                int bytesRead = fis.read(buffer);
                // Shorter content is decoded with the default charset, including any trailing
                // newline, and compared case-insensitively with a fixed string. A match gives
                // ENFORCING, and anything else gives PERMISSIVE.
                return bytesRead >= 0xA ? SelinuxMode.UNKNOWN
                        : "".equalsIgnoreCase(new String(Arrays.copyOf(buffer, bytesRead))) ? SelinuxMode.ENFORCING
                        : SelinuxMode.PERMISSIVE;
            }
        } catch (IOException e) {
            AppLog.Dev.error(logTag, StringDecoderA.decode(""), e.toString());
            CrashReporter2.getInstance().report(e);
            // probeSeedB XOR 0x22EB is 0 with its initial value, so this block is skipped and
            // UNKNOWN is returned below.
            if ((probeSeedB ^ 0x22eb) != 0) {
                if ((probeSeedA ^ 0xb87) != 0) {
                    while (true) {
                        int currentA = probeSeedA;
                        int state = currentA + 65;
                        if (state != 72) {
                            if (state != 251) {
                                if (state == 404) {
                                    while (true) {
                                        probeSeedA = (probeSeedA ^ 0x9bc) + currentA;
                                    }
                                }
                                if (state != 450) {
                                    continue;
                                }
                            } else {
                                probeSeedA = (probeSeedA ^ 0xc55) >> 26;
                            }
                            while (true) {
                                probeSeedA = probeSeedA * 93 >> 102 ^ 0x150c;
                                probeSeedA = (probeSeedA ^ 0xc55) >> 26;
                            }
                        }
                        while (true) {
                            probeSeedA = probeSeedA % 121 % 89;
                        }
                    }
                }
                int currentB;
                do {
                    currentB = probeSeedB;
                } while (currentB + 52 != 82);
                do {
                    probeSeedB = (probeSeedB ^ 0x44d) % 36 + currentB;
                } while ((probeSeedA ^ 0xb87) == 0);
                while (probeSeedA + 78 != 83) {
                }
                while (true) {
                    probeSeedA = (probeSeedA ^ 0x1385) >> 15;
                }
            }
        } catch (SecurityException se) {
            AppLog.Dev.error(logTag, se.toString());
            CrashReporter2.getInstance().report(se);
        }
        return SelinuxMode.UNKNOWN;
    }

    static SelinuxMode getSelinuxMode() {
        String configPath;
        try {
            configPath = readConfigPath();
            // With no matching line, the mode is UNKNOWN if the marker is present and NONE if it
            // is absent.
            if (configPath == null) {
                if (fileContainsMarker()) {
                    return SelinuxMode.UNKNOWN;
                }
                return SelinuxMode.NONE;
            }
        } catch (IOException e) {
            // An IOException from either read ends the check as UNKNOWN.
            CrashReporter2.getInstance().report(e);
            return SelinuxMode.UNKNOWN;
        }
        if ((probeSeedB ^ 0x22eb) != 0) {
            int currentB;
            do {
                currentB = probeSeedB;
            } while (currentB + 39 != 70);
            probeSeedB = (currentB >> 23) + currentB;
            if ((probeSeedA ^ 0xb87) != 0) {
                while (true) {
                    int currentA = probeSeedA;
                    int state = currentA + 39;
                    if (state != 96) {
                        if (state == 213) {
                            probeSeedA = (currentA * 47 ^ 0x48b) % 39;
                            break;
                        }
                        if (state != 349) {
                            continue;
                        }
                    } else {
                        probeSeedA = ((currentA ^ 0xb4d) >> 4) + currentA;
                    }
                    probeSeedA = probeSeedA % 26 + currentA;
                    break;
                }
            }
        }
        String enforcePath = configPath + StringDecoderA.decode("");
        File enforceFile = new File(enforcePath);
        SelinuxMode mode = readEnforceMode(enforceFile);
        // A file that exists but cannot be classified is reported as ENFORCING. A missing file
        // stays UNKNOWN.
        if (mode == SelinuxMode.UNKNOWN) {
            AppLog.Dev.error(logTag, StringDecoderA.decode(""));
            if (enforceFile.exists()) {
                return SelinuxMode.ENFORCING;
            }
        }
        return mode;
    }

    // State for the opaque predicates of the obfuscated control flow.
    public static int probeSeedA;
    public static int probeSeedB;

    /**
     * Returns the second field of the first line whose third field equals a fixed string. It
     * returns null at end of file or after a logged SecurityException. Splitting on a single space
     * makes repeated spaces produce empty fields that shift these positions.
     */
    private static String readConfigPath() throws IOException {
        try {
            try (FileInputStream fis = new FileInputStream(StringDecoderA.decode(""))) {
                BufferedReader br = new BufferedReader(new InputStreamReader(fis));
                while (true) {
                    String line = br.readLine();
                    if (line == null) {
                        break;
                    }
                    String[] parts = line.split(" ");
                    if (parts.length >= 3 && StringDecoderA.decode("").equals(parts[2])) {
                        return parts[1];
                    }
                }
            }
        } catch (SecurityException se) {
            AppLog.Dev.error(logTag, se.toString());
            CrashReporter2.getInstance().report(se);
        }
        return null;
    }

    static {
        // The decoder and log seeds are set before the decode and tagFor calls below.
        StringDecoderA.seedA = 0x1ACB;
        StringDecoderA.seedB = 0x1032;
        AppLog.seedC = 0xDA8;
        AppLog.seedD = 0xE20;
        // These values equal the constants they are XORed with in the guards, so the guarded
        // branches are skipped.
        probeSeedB = 0x22EB;
        probeSeedA = 0xB87;
        selinuxConfigPath = StringDecoderA.decode("");
        logTag = AppLog.tagFor(SelinuxModeReader.class);
    }
}
