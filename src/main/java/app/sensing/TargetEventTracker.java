/*
 * Declares callbacks for view hierarchy and focus changes, plus methods that record target events
 * against a down event or timestamp and retrieve or count down events.
 */
package app.sensing;

import android.view.View;
import android.view.ViewGroup;

public interface TargetEventTracker extends ViewGroup.OnHierarchyChangeListener, View.OnFocusChangeListener {
    void addTargetEvent(DownEvents.DownEvent dEvent, TargetEvents.TargetEventType type, int component);

    void addTargetEvent(long tsc, TargetEvents.TargetEventType type, int component, double targetTime);

    DownEvents.DownEvent getDownEvent();

    DownEvents.DownEvent peekDownEvent();

    int getDownEventCount();
}
