/*
 * Binds the error screen layout to a button, its root container and a status view. inflate creates
 * the layout and calls bind. bind looks up two children by ID and reuses the root itself as the
 * container, then returns the holder. A missing child raises a NullPointerException naming that
 * ID.
 */
package apex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solberia.apex.AppResources;
import com.solberia.apex.android.core.ApexButtonView;
import com.solberia.apex.android.status.ApexStatusView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ApexCriticalErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ApexButtonView button;

  /**
   * Refers to the same object as the root from getRoot; it is the root cast, not a separate child.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ApexStatusView statusView;

  private ApexCriticalErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ApexButtonView button, @NonNull ConstraintLayout container,
      @NonNull ApexStatusView statusView) {
    this.rootView = rootView;
    this.button = button;
    this.container = container;
    this.statusView = statusView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApexCriticalErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation lets parent supply layout params; the flag below decides on adding.
    View root = inflater.inflate(AppResources.layout.apex_critical_error_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApexCriticalErrorBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID, reported if that view is missing.
    int id;
    // Each lookup records its ID first, so a break leaves id naming the missing child for the
    // message below.
    missingId: {
      id = AppResources.id.button;
      ApexButtonView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // Needs no lookup and cannot break out; a root that is not a ConstraintLayout throws
      // ClassCastException here, before status_view is checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // If status_view is absent, the button lookup has already passed, so the message names
      // status_view.
      id = AppResources.id.status_view;
      ApexStatusView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      return new ApexCriticalErrorBinding((ConstraintLayout) rootView, button, container,
          statusView);
    }
    // getResourceName turns the failed integer ID into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
