/*
 * Binds a fieldset layout: a LinearLayout root with a label and a child container LinearLayout
 * into which other views can be placed. bind finds the container first and then the label,
 * throwing with the name of whichever is missing. inflate feeds a freshly inflated layout through
 * bind.
 */
package apex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solberia.apex.R;

public final class FieldsetBinding implements ViewBinding
{
  private final LinearLayout rootView;

  /**
   * A LinearLayout found by its own ID below the root, separate from rootView.
   */
  public final LinearLayout childContainer;

  public final TextView label;

  private FieldsetBinding(LinearLayout rootView, LinearLayout childContainer, TextView label) {
    this.rootView = rootView;
    this.childContainer = childContainer;
    this.label = label;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FieldsetBinding bind(View rootView) {
    // The container is looked up before the label, so if both are absent the message names the
    // container.
    int id = R.id.child_container;
    missingId: {
      LinearLayout childContainer = ViewBindings.findChildViewById(rootView, id);
      if (childContainer == null) {
        break missingId;
      }

      id = R.id.label_group;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new FieldsetBinding((LinearLayout) rootView, childContainer, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static FieldsetBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fieldset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
