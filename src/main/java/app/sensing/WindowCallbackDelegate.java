/*
 * Intercepts an activity window's callbacks by putting itself in place of the window's existing
 * Window.Callback and forwarding every call to that saved callback. Touch events and window focus
 * changes are also reported to the owning ActivityTimingTracker before they are forwarded.
 * attachWindow saves the current callback and installs this object, and detachWindow puts the
 * saved callback back. Both are synchronized on this object, so attaching and detaching cannot
 * interleave. While nothing is attached, the forwarding methods do nothing and return false or
 * null.
 */
package app.sensing;

import android.app.Activity;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

class WindowCallbackDelegate implements Window.Callback {

	/**
	 * The window's callback as it was before attaching. It is null while detached, which makes
	 * every forwarding method return false or null instead of delegating.
	 */
	Window.Callback wrappedCallback;
	/**
	 * Window whose callback currently points at this delegate. attachWindow compares against it by
	 * identity to ignore repeated calls for the same window.
	 */
	Window attachedWindow;

	/**
	 * Receives touch and window focus notifications; set once in the constructor.
	 */
	ActivityTimingTracker owner;

	WindowCallbackDelegate(ActivityTimingTracker owner) {
		this.owner = owner;
	}

	/**
	 * Hands the window back its original callback, so events stop passing through this object.
	 * When nothing is attached, this only clears the already-null fields.
	 */
	synchronized void detachWindow() {
		if (attachedWindow != null) {
			attachedWindow.setCallback(wrappedCallback);
		}
		wrappedCallback = null;
		attachedWindow = null;
	}

	/**
	 * Attach window to its wrap if the same window is not already wrapped.
	 * @param activity Activity whose window is to be wrapped.
	 */
	synchronized void attachWindow(Activity activity) {
		Window window = activity.getWindow();
		/* if this is a duplicate call, do nothing */
		if (attachedWindow == window) {
			return;
		}
		/* restore the previously wrapped window before wrapping the new one */
		detachWindow();
		attachedWindow = window;
		// Must be read before the next line replaces it. Otherwise the saved callback would be
		// this object itself, and every forwarded call would call back into itself without end.
		wrappedCallback = window.getCallback();
		window.setCallback(this);
	}

	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent event) {
		return wrappedCallback != null ? wrappedCallback.dispatchGenericMotionEvent(event) : false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return wrappedCallback != null ? wrappedCallback.dispatchKeyEvent(event) : false;
	}

	@Override
	public boolean dispatchKeyShortcutEvent(KeyEvent event) {
		return wrappedCallback != null ? wrappedCallback.dispatchKeyShortcutEvent(event) : false;
	}

	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
		return wrappedCallback != null ? wrappedCallback.dispatchPopulateAccessibilityEvent(event) : false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The owner sees each touch before the original callback handles it, so it observes the
		// event whatever the result. While detached, a touch is neither reported nor handled.
		if (wrappedCallback != null) {
			owner.dispatchTouchEvent(event);
			return wrappedCallback.dispatchTouchEvent(event);
		}
		return false;
	}

	@Override
	public boolean dispatchTrackballEvent(MotionEvent event) {
		return wrappedCallback != null ? wrappedCallback.dispatchTrackballEvent(event) : false;
	}

	@Override
	public void onActionModeFinished(ActionMode mode) {
		if (wrappedCallback != null) {
			wrappedCallback.onActionModeFinished(mode);
		}
	}

	@Override
	public void onActionModeStarted(ActionMode mode) {
		if (wrappedCallback != null) {
			wrappedCallback.onActionModeStarted(mode);
		}
	}

	@Override
	public void onAttachedToWindow() {
		if (wrappedCallback != null) {
			wrappedCallback.onAttachedToWindow();
		}
	}

	@Override
	public void onContentChanged() {
		if (wrappedCallback != null) {
			wrappedCallback.onContentChanged();
		}
	}

	@Override
	public boolean onCreatePanelMenu(int featureId, Menu menu) {
		return wrappedCallback != null ? wrappedCallback.onCreatePanelMenu(featureId, menu) : false;
	}

	@Override
	public View onCreatePanelView(int featureId) {
		return wrappedCallback != null ? wrappedCallback.onCreatePanelView(featureId) : null;
	}

	@Override
	public void onDetachedFromWindow() {
		if (wrappedCallback != null) {
			wrappedCallback.onDetachedFromWindow();
		}
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		return wrappedCallback != null ? wrappedCallback.onMenuItemSelected(featureId, item) : false;
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		return wrappedCallback != null ? wrappedCallback.onMenuOpened(featureId, menu) : false;
	}

	@Override
	public void onPanelClosed(int featureId, Menu menu) {
		if (wrappedCallback != null) {
			wrappedCallback.onPanelClosed(featureId, menu);
		}
	}

	@Override
	public boolean onPreparePanel(int featureId, View view, Menu menu) {
		return wrappedCallback != null ? wrappedCallback.onPreparePanel(featureId, view, menu) : false;
	}

	@Override
	public boolean onSearchRequested() {
		return wrappedCallback != null ? wrappedCallback.onSearchRequested() : false;
	}

	@Override
	public boolean onSearchRequested(SearchEvent searchEvent) {
		return wrappedCallback != null ? wrappedCallback.onSearchRequested(searchEvent) : false;
	}

	@Override
	public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
		if (wrappedCallback != null) {
			wrappedCallback.onWindowAttributesChanged(attrs);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Unlike touches, focus changes reach the owner even while no callback is wrapped, because
		// this call is outside the null check.
		owner.onWindowFocusChanged(hasFocus);
		if (wrappedCallback != null) {
			wrappedCallback.onWindowFocusChanged(hasFocus);
		}
	}

	@Override
	public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
		// A null result means no action mode is supplied while detached.
		return wrappedCallback != null ? wrappedCallback.onWindowStartingActionMode(callback) : null;
	}

	@Override
	public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
		return wrappedCallback != null ? wrappedCallback.onWindowStartingActionMode(callback, type) : null;
	}

}
