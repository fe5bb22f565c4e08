/*
 * Binds the autocomplete layout, which holds both an editable input area and a read-only area, to
 * typed fields. inflate builds the view and delegates to bind. bind looks up seven children by ID
 * in a fixed order, casts the root to ConstraintLayout and stores the lot in one immutable holder.
 * If a child is absent, bind stops at that lookup and throws NullPointerException whose message
 * names the missing resource.
 */
package apex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solberia.apex.AppResources;
import com.solberia.apex.android.disclosure.DisclosureView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ApexComplexAutocompleteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputLayout layout;

  /**
   * Found under the content ID, which other layouts also use; findChildViewById searches only
   * beneath the given root, so the shared name does not make them clash.
   */
  @NonNull
  public final TextInputEditText text;

  @NonNull
  public final DisclosureView disclosure;

  @NonNull
  public final LinearLayout readModeContainer;

  @NonNull
  public final TextView readOnlyLabel;

  @NonNull
  public final TextView readOnlyText;

  @NonNull
  public final ConstraintLayout writeModeContainer;

  private ApexComplexAutocompleteBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout layout, @NonNull TextInputEditText text,
      @NonNull DisclosureView disclosure, @NonNull LinearLayout readModeContainer,
      @NonNull TextView readOnlyLabel, @NonNull TextView readOnlyText,
      @NonNull ConstraintLayout writeModeContainer) {
    this.rootView = rootView;
    this.layout = layout;
    this.text = text;
    this.disclosure = disclosure;
    this.readModeContainer = readModeContainer;
    this.readOnlyLabel = readOnlyLabel;
    this.readOnlyText = readOnlyText;
    this.writeModeContainer = writeModeContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApexComplexAutocompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false while still passing parent gives the root layout params from
    // parent without adding it twice.
    View root = inflater.inflate(AppResources.layout.apex_complex_autocomplete, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApexComplexAutocompleteBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID, reported if that view is missing.
    int id;
    // Every step assigns id before its lookup, so a break leaves id naming the child that was not
    // found, and the code after the block can report it.
    missingId: {
      id = AppResources.id.complex_autucomplete_container;
      TextInputLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = AppResources.id.content;
      TextInputEditText text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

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

      id = AppResources.id.read_only_label;
      TextView readOnlyLabel = ViewBindings.findChildViewById(rootView, id);
      if (readOnlyLabel == null) {
        break missingId;
      }

      id = AppResources.id.read_only_text;
      TextView readOnlyText = ViewBindings.findChildViewById(rootView, id);
      if (readOnlyText == null) {
        break missingId;
      }

      id = AppResources.id.write_mode_container;
      ConstraintLayout writeModeContainer = ViewBindings.findChildViewById(rootView, id);
      if (writeModeContainer == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only at the end; a root of another type throws
      // ClassCastException even after all seven children were found.
      return new ApexComplexAutocompleteBinding((ConstraintLayout) rootView, layout, text,
          disclosure, readModeContainer, readOnlyLabel, readOnlyText, writeModeContainer);
    }
    // getResourceName converts the integer ID into a readable package:type/entry name; it is
    // reached only when a lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
