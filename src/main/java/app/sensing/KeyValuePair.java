/*
 * Holds one key and its value as a pair of strings, set in the constructor.
 */
package app.sensing;

class KeyValuePair {

    public static int protocolVersion = 3205;
    protected String key;
    protected String value;

    protected KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

}
