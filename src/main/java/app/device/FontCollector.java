/*
 * Gathers font information for a device report. collect asks Environment2.readFontInfo for the
 * font data string, which also appends a count into a StringBuilder, and stores both in fields.
 * fillReport later writes the count and a StringCodec hash of the data into the report map. Once
 * both fields are set, later collect calls do nothing, so the values are gathered only once per
 * instance.
 */
package app.device;

import java.util.Map;

class FontCollector extends Collector {
    public static int fontSeed;

    static {
        int i = 2054;
        int i2 = 3496;
        int i3 = 6859;
        int i4 = 3616;
        FontCollector.fontPhase = i;
        Logger.writeState = i2;
        StringCodec.cipherState = i3;
        Logger.configState = i4;
        fontSeed = 4343;
        // fontPhase was just set to 2054, so 2054 <= 2053 is false and the loop is skipped.
        if (FontCollector.fontPhase <= 2053) {
            while (true) {
                int current = FontCollector.fontPhase;
                int step = current + 13;
                if (step != 59) {
                    if (step != 99) {
                        continue;
                    }
                    while (true) {
                        FontCollector.fontPhase = (FontCollector.fontPhase ^ 0x1305) * 57 >> 100;
                    }
                }
                FontCollector.fontPhase = (current >> 47) * 30;
            }
        }
        StringCodec.cipherRound = 4146;
        // logTag is declared further down without an initializer, so the tag assigned here is
        // kept.
        logTag = Logger.tagOf(FontCollector.class);
    }

    private static String logTag;
    public static int fontPhase;
    private String fontData;
    private String fontCount;

    /**
     * The bitmap is handed unchanged to Collector.
     */
    FontCollector(long enableCollectorBitMap) {
        super(enableCollectorBitMap);
    }

    @Override
    CollectorName getCollectorName() {
        return CollectorName.COLLECTOR_TYPE_FONT;
    }

    @Override
    void collect(CollectorInput input, Map<String, String> dataMap) {
        // This early return happens only when both values are present; if readFontInfo returned
        // null, fontData stays null and the next call reads again.
        if (fontCount != null && fontData != null) {
            return;
        }
        StringBuilder font = new StringBuilder();
        // The count is taken from the builder only when the data string is non-null, so a failed
        // read leaves fontCount unset.
        fontData = Environment2.readFontInfo(font);
        if (null != fontData) {
            fontCount = font.toString();
        }

        // String concatenation turns a null count or null data into the text "null", so this log
        // line is written even after a failed read.
        Logger.Dev.log(
                logTag,
                StringCodec.decode("") + fontCount + StringCodec.decode("")
                        + fontData);
    }

    @Override
    void fillReport(Map<String, String> dataMap) {
        if (null == dataMap) {
            return;
        }

        String countKey = CollectorKey.DEVICE_FONT_COUNT.getKey();
        // While fontPhase holds 2054, which is 0x806, the XOR is 0 and the block is skipped.
        if ((FontCollector.fontPhase ^ 0x806) != 0) {
            while (true) {
                int current = FontCollector.fontPhase;
                if (current + 52 != 29) {
                    continue;
                }
                FontCollector.fontPhase = (current ^ 0x526) % 7 >> 32;
            }
        }
        // Values are stored as they are, so if collect never produced data, the count stored here
        // is null.
        dataMap.put(countKey, fontCount);
        dataMap.put(CollectorKey.DEVICE_FONT_HASH.getKey(), StringCodec.hash(fontData));
    }
}
