/*
 * Binds an autocomplete layout whose ConstraintLayout root holds a write-mode container, a
 * read-mode container with a label and text, and a disclosure view. The write-mode container wraps
 * the AutoCompleteTextView inside a TextInputLayout. bind resolves the seven children in a fixed
 * order, so one instance exposes both the editable and read-only parts. Which part is shown is
 * left to whoever holds the binding. inflate creates the layout, attaches it on request and routes
 * it through bind.
 */
package apex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solberia.apex.R;
import com.solberia.apex.android.disclosure.DisclosureView;
import com.google.android.material.textfield.TextInputLayout;

public final class AutocompleteBinding implements ViewBinding
{
  /**
   * getRoot returns this ConstraintLayout, the view to place in a hierarchy.
   */
  private final ConstraintLayout rootView;

  public final AutoCompleteTextView autocomplete;

  public final TextInputLayout autocompleteContainer;

  public final DisclosureView disclosure;

  public final LinearLayout readModeContainer;

  public final TextView readOnlyLabel;

  public final TextView readOnlyText;

  public final ConstraintLayout writeModeContainer;

  private AutocompleteBinding(ConstraintLayout rootView, AutoCompleteTextView autocomplete,
      TextInputLayout autocompleteContainer, DisclosureView disclosure,
      LinearLayout readModeContainer, TextView readOnlyLabel, TextView readOnlyText,
      ConstraintLayout writeModeContainer) {
    this.rootView = rootView;
    this.autocomplete = autocomplete;
    this.autocompleteContainer = autocompleteContainer;
    this.disclosure = disclosure;
    this.readModeContainer = readModeContainer;
    this.readOnlyLabel = readOnlyLabel;
    this.readOnlyText = readOnlyText;
    this.writeModeContainer = writeModeContainer;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static AutocompleteBinding bind(View rootView) {
    // Each step sets id before its lookup and leaves the block on null, so the exception below
    // carries the ID of the first missing child; later children are not looked up at all.
    int id = R.id.apex_autocomplete;
    missingId: {
      AutoCompleteTextView autocomplete = ViewBindings.findChildViewById(rootView, id);
      if (autocomplete == null) break missingId;
      id = R.id.autocomplete_container;
      TextInputLayout autocompleteContainer = ViewBindings.findChildViewById(rootView, id);
      if (autocompleteContainer == null) break missingId;
      id = R.id.disclosure;
      DisclosureView disclosure = ViewBindings.findChildViewById(rootView, id);
      if (disclosure == null) break missingId;
      id = R.id.read_mode_container;
      LinearLayout readModeContainer = ViewBindings.findChildViewById(rootView, id);
      if (readModeContainer == null) break missingId;
      id = R.id.read_only_label;
      TextView readOnlyLabel = ViewBindings.findChildViewById(rootView, id);
      if (readOnlyLabel == null) break missingId;
      id = R.id.read_only_text;
      TextView readOnlyText = ViewBindings.findChildViewById(rootView, id);
      if (readOnlyText == null) break missingId;
      id = R.id.write_mode_container;
      ConstraintLayout writeModeContainer = ViewBindings.findChildViewById(rootView, id);
      if (writeModeContainer == null) break missingId;
      // The cast to ConstraintLayout runs last, after every child has been found.
      return new AutocompleteBinding((ConstraintLayout) rootView, autocomplete, autocompleteContainer, disclosure, readModeContainer, readOnlyLabel, readOnlyText, writeModeContainer);
    }
    // Only reachable by a break out of the labeled block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static AutocompleteBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed for layout params only; addView below attaches the root only when
    // attachToParent is true, and bind runs on the inflated root either way.
    View root = inflater.inflate(R.layout.apex_autocomplete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
