/*
 * Binds a toggle layout whose LinearLayout root holds a MaterialButtonToggleGroup with its label
 * and supplement text. The root also holds an error text, a read-only selection text and a
 * more-info ImageButton. bind checks each required child in order and throws a
 * NullPointerException naming the first absent one. It exposes the root a second time as
 * toggleContainer. inflate inflates, optionally attaches and binds.
 */
package apex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solberia.apex.R;
import com.google.android.material.button.MaterialButtonToggleGroup;

public final class ToggleBinding implements ViewBinding
{
  private final LinearLayout rootView;

  public final TextView errorText;

  public final TextView readOnlySelection;

  public final ImageButton moreInfoButton;

  public final MaterialButtonToggleGroup toggleGroup;

  public final TextView toggleLabel;

  /**
   * The root itself, not a child; bind assigns it by casting rootView.
   */
  public final LinearLayout toggleContainer;

  public final TextView toggleSupplement;

  private ToggleBinding(LinearLayout rootView, TextView errorText, TextView readOnlySelection,
      ImageButton moreInfoButton, MaterialButtonToggleGroup toggleGroup, TextView toggleLabel,
      LinearLayout toggleContainer, TextView toggleSupplement) {
    this.rootView = rootView;
    this.errorText = errorText;
    this.readOnlySelection = readOnlySelection;
    this.moreInfoButton = moreInfoButton;
    this.toggleGroup = toggleGroup;
    this.toggleLabel = toggleLabel;
    this.toggleContainer = toggleContainer;
    this.toggleSupplement = toggleSupplement;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ToggleBinding bind(View rootView) {
    // Lookup order is error text, read-only selection, more-info button, toggle group, label,
    // supplement; id is reassigned before each, so the exception names the failing one.
    int id = R.id.apex_error_text;
    missingId: {
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) break missingId;
      id = R.id.apex_read_only_selection;
      TextView readOnlySelection = ViewBindings.findChildViewById(rootView, id);
      if (readOnlySelection == null) break missingId;
      id = R.id.more_info_button;
      ImageButton moreInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (moreInfoButton == null) break missingId;
      id = R.id.toggle_group;
      MaterialButtonToggleGroup toggleGroup = ViewBindings.findChildViewById(rootView, id);
      if (toggleGroup == null) break missingId;
      id = R.id.toggle_label;
      TextView toggleLabel = ViewBindings.findChildViewById(rootView, id);
      if (toggleLabel == null) break missingId;
      // This cast runs only after five lookups succeed, so a non-LinearLayout root raises
      // ClassCastException only when those children exist, and before the supplement is checked.
      LinearLayout toggleContainer = (LinearLayout) rootView;
      id = R.id.toggle_Supplement;
      TextView toggleSupplement = ViewBindings.findChildViewById(rootView, id);
      if (toggleSupplement == null) break missingId;
      return new ToggleBinding((LinearLayout) rootView, errorText, readOnlySelection, moreInfoButton, toggleGroup, toggleLabel, toggleContainer, toggleSupplement);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ToggleBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached; attaching happens only through addView below, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.apex_toggle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
