/*
 * Receives output as a map of string keys to string values.
 */
package app.sensing;

import java.util.Map;

public interface MapDataSink {
    void sendData(Map<String, String> data);
}
