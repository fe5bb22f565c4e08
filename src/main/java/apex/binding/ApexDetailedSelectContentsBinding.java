/*
 * Binds the contents layout of the detailed select, a LinearLayout root that holds one options
 * list. inflate builds the view and passes it to bind. bind uses the root as containerLayout and
 * looks up the options list by ID. If the list is absent, bind throws a NullPointerException
 * naming the ID.
 */
package apex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solberia.apex.AppResources;
import com.solberia.apex.android.optionsList.ApexOptionsListView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ApexDetailedSelectContentsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Points to the same object as the root from getRoot.
   */
  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final ApexOptionsListView optionsList;

  private ApexDetailedSelectContentsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerLayout, @NonNull ApexOptionsListView optionsList) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.optionsList = optionsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApexDetailedSelectContentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout params but detached; addView below attaches it only on
    // request.
    View root = inflater.inflate(AppResources.layout.apex_detailed_select_contents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApexDetailedSelectContentsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID, reported if that view is missing.
    int id;
    // Only one lookup can break out, so the message can only name detailed_select_options_list.
    missingId: {
      // The cast happens before id is first set and cannot break; a non-LinearLayout root throws
      // ClassCastException here.
      LinearLayout containerLayout = (LinearLayout) rootView;

      id = AppResources.id.detailed_select_options_list;
      ApexOptionsListView optionsList = ViewBindings.findChildViewById(rootView, id);
      if (optionsList == null) {
        break missingId;
      }

      return new ApexDetailedSelectContentsBinding((LinearLayout) rootView, containerLayout,
          optionsList);
    }
    // Builds the message from the resource name of the ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
