/*
 * Receives journey output as a single string, and is notified when the journey id changes.
 */
package app.sensing;

public interface JourneyDataSink {
    void sendData(String data);

    void setNewJourneyId(String newJourneyId);
}
