/*
 * Immutable holder pairing a shortcut icon's type with a string value, both set once in the
 * constructor.
 */
package prinefen.capacitor.androidshortcuts;

public class ShortcutData {
    private final ShortcutIconType type;
    private final String value;

    public ShortcutData(ShortcutIconType type, String value) {
        this.type = type;
        this.value = value;
    }

    public String getValue() { return this.value; }
    public ShortcutIconType getType() { return this.type; }
}
