/*
 * Binds the detailed select layout, which holds a read-only area and an editable dropdown area, to
 * typed fields. inflate builds the layout and delegates to bind. bind checks seven children by ID
 * in a fixed order, takes the root itself as rootLayout, and returns an immutable holder. A child
 * that cannot be found causes a NullPointerException naming its resource.
 */
package apex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solberia.apex.AppResources;
import com.solberia.apex.android.disclosure.DisclosureView;
import com.solberia.apex.android.textDisplay.TextDisplayView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ApexDetailedSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DisclosureView disclosure;

  @NonNull
  public final LinearLayout readModeContainer;

  @NonNull
  public final TextView readOnlyEditText;

  @NonNull
  public final TextDisplayView readOnlyLabel;

  /**
   * Points to the same view as rootView, cast to LinearLayout; it is the root, not a separate
   * child.
   */
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * A TextInputEditText found under select_exposed_dropdown; the field name differs from the ID,
   * so renaming the layout ID needs this lookup changed too.
   */
  @NonNull
  public final TextInputEditText selectDropdown;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final LinearLayout writeModeContainer;

  private ApexDetailedSelectBinding(@NonNull LinearLayout rootView,
      @NonNull DisclosureView disclosure, @NonNull LinearLayout readModeContainer,
      @NonNull TextView readOnlyEditText, @NonNull TextDisplayView readOnlyLabel,
      @NonNull LinearLayout rootLayout, @NonNull TextInputEditText selectDropdown,
      @NonNull TextInputLayout textInputLayout, @NonNull LinearLayout writeModeContainer) {
    this.rootView = rootView;
    this.disclosure = disclosure;
    this.readModeContainer = readModeContainer;
    this.readOnlyEditText = readOnlyEditText;
    this.readOnlyLabel = readOnlyLabel;
    this.rootLayout = rootLayout;
    this.selectDropdown = selectDropdown;
    this.textInputLayout = textInputLayout;
    this.writeModeContainer = writeModeContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApexDetailedSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; whether the view joins parent is decided by the flag
    // below.
    View root = inflater.inflate(AppResources.layout.apex_detailed_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApexDetailedSelectBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID, reported if that view is missing.
    int id;
    // Assigning id before each lookup means a break leaves the unfound ID ready for the message
    // after the block.
    missingId: {
      id = AppResources.id.disclosure;
      DisclosureView disclosure = ViewBindings.findChildViewById(rootView, id);
      if (disclosure == null) {
        break missingId;
      }

      id = AppResources.id.read_mode_container;
      LinearLayout readModeContainer = ViewBindings.findChildViewById(rootView, id);
      if (readModeContainer == null) {
        break missingId;
      }

      // read_only_edit_text is looked up as a plain TextView, so any TextView subclass with this
      // ID satisfies it.
      id = AppResources.id.read_only_edit_text;
      TextView readOnlyEditText = ViewBindings.findChildViewById(rootView, id);
      if (readOnlyEditText == null) {
        break missingId;
      }

      id = AppResources.id.read_only_label;
      TextDisplayView readOnlyLabel = ViewBindings.findChildViewById(rootView, id);
      if (readOnlyLabel == null) {
        break missingId;
      }

      // Cast without a lookup, between two checks; a root that is not a LinearLayout fails here
      // with ClassCastException, before the dropdown checks run.
      LinearLayout rootLayout = (LinearLayout) rootView;

      // With both the dropdown and txt_input missing, only select_exposed_dropdown is reported,
      // since lookups stop at the first failure.
      id = AppResources.id.select_exposed_dropdown;
      TextInputEditText selectDropdown = ViewBindings.findChildViewById(rootView, id);
      if (selectDropdown == null) {
        break missingId;
      }

      id = AppResources.id.txt_input;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = AppResources.id.write_mode_container;
      LinearLayout writeModeContainer = ViewBindings.findChildViewById(rootView, id);
      if (writeModeContainer == null) {
        break missingId;
      }

      // Reached only after all seven lookups returned non-null views.
      return new ApexDetailedSelectBinding((LinearLayout) rootView, disclosure, readModeContainer,
          readOnlyEditText, readOnlyLabel, rootLayout, selectDropdown, textInputLayout,
          writeModeContainer);
    }
    // Reached only through a break; the numeric ID is resolved to its resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
