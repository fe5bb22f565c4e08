/*
 * Binds the data-row layout to typed references for its title, subtitle, detail and subdetail
 * texts, its two icons and its containers. inflate creates the row and delegates to bind. bind
 * resolves eight children by ID in order, reuses the root as rootLayout, and returns one immutable
 * holder. The first missing child stops the process with a NullPointerException that carries its
 * resource name.
 */
package apex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solberia.apex.AppResources;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ApexDataRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout controlsContainer;

  @NonNull
  public final ImageView detailIcon;

  @NonNull
  public final LinearLayout detailIconView;

  @NonNull
  public final MaterialTextView detailText;

  /**
   * Points to the same LinearLayout as rootView; it is reached through this field as well as
   * through getRoot.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final MaterialTextView subdetailText;

  @NonNull
  public final MaterialTextView subtitleText;

  @NonNull
  public final ImageView titleIcon;

  @NonNull
  public final MaterialTextView titleText;

  private ApexDataRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout controlsContainer,
      @NonNull ImageView detailIcon, @NonNull LinearLayout detailIconView,
      @NonNull MaterialTextView detailText, @NonNull LinearLayout rootLayout,
      @NonNull MaterialTextView subdetailText, @NonNull MaterialTextView subtitleText,
      @NonNull ImageView titleIcon, @NonNull MaterialTextView titleText) {
    this.rootView = rootView;
    this.controlsContainer = controlsContainer;
    this.detailIcon = detailIcon;
    this.detailIconView = detailIconView;
    this.detailText = detailText;
    this.rootLayout = rootLayout;
    this.subdetailText = subdetailText;
    this.subtitleText = subtitleText;
    this.titleIcon = titleIcon;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApexDataRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated against parent but not attached, so it gets parent-derived layout params
    // before the optional addView below.
    View root = inflater.inflate(AppResources.layout.apex_data_row, parent, false);
    // With attachToParent true, a null parent makes addView throw; callers that pass null must
    // pass false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApexDataRowBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID, reported if that view is missing.
    int id;
    // id is set before every lookup, so a break leaves it naming the view that was not found;
    // lookups follow a fixed order and only the earliest missing view is reported.
    missingId: {
      id = AppResources.id.controlsContainer;
      LinearLayout controlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (controlsContainer == null) {
        break missingId;
      }

      id = AppResources.id.detailIcon;
      ImageView detailIcon = ViewBindings.findChildViewById(rootView, id);
      if (detailIcon == null) {
        break missingId;
      }

      id = AppResources.id.detailIconView;
      LinearLayout detailIconView = ViewBindings.findChildViewById(rootView, id);
      if (detailIconView == null) {
        break missingId;
      }

      // The detailTextView ID maps to the detailText field; the name must match the layout's ID,
      // not the field name.
      id = AppResources.id.detailTextView;
      MaterialTextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      // The root is used directly and never looked up; a root that is not a LinearLayout throws
      // ClassCastException here instead of the missing-view exception.
      LinearLayout rootLayout = (LinearLayout) rootView;

      // Subdetail and subtitle are both required; if both are absent, only subdetailTextView is
      // reported because it is checked first.
      id = AppResources.id.subdetailTextView;
      MaterialTextView subdetailText = ViewBindings.findChildViewById(rootView, id);
      if (subdetailText == null) {
        break missingId;
      }

      id = AppResources.id.subtitleTextView;
      MaterialTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = AppResources.id.titleIcon;
      ImageView titleIcon = ViewBindings.findChildViewById(rootView, id);
      if (titleIcon == null) {
        break missingId;
      }

      // Last required child; reaching the constructor means all eight lookups returned non-null.
      id = AppResources.id.titleTextView;
      MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The same rootView object is passed both as the root and as rootLayout.
      return new ApexDataRowBinding((LinearLayout) rootView, controlsContainer, detailIcon,
          detailIconView, detailText, rootLayout, subdetailText, subtitleText, titleIcon,
          titleText);
    }
    // Runs only after a break; the resource name makes the missing view readable in the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
