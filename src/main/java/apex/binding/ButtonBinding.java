/*
 * Wraps a LinearLayout holding one MaterialButton. bind finds the button by ID and throws a
 * NullPointerException naming that ID if it is absent. inflate inflates the layout, optionally
 * attaches it, then binds it.
 */
package apex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solberia.apex.R;
import com.google.android.material.button.MaterialButton;

public final class ButtonBinding implements ViewBinding
{
  private final LinearLayout rootView;

  public final MaterialButton button;

  private ButtonBinding(LinearLayout rootView, MaterialButton button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ButtonBinding bind(View rootView) {
    int id = R.id.apex_button;
    // With a single required child no labeled block is needed; the null check throws directly.
    MaterialButton button = ViewBindings.findChildViewById(rootView, id);
    if (button == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast comes after the lookup, so a missing button is reported before a root of the wrong
    // type.
    return new ButtonBinding((LinearLayout) rootView, button);
  }

  public static ButtonBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.apex_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
