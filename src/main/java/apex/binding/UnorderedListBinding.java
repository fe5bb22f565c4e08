/*
 * Binds a list layout: a LinearLayout root holding a label TextView and a RecyclerView for the
 * items. bind looks up the recycler, then the label, and throws with the resource name of the
 * first missing one. inflate inflates the layout, adds it to parent when attachToParent is true
 * and passes it to bind.
 */
package apex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solberia.apex.R;

public final class UnorderedListBinding implements ViewBinding
{
  private final LinearLayout rootView;

  /**
   * Found below the root; bind only checks that it exists and sets no adapter or layout manager on
   * it.
   */
  public final RecyclerView recyclerView;

  public final TextView unorderedListLabel;

  private UnorderedListBinding(LinearLayout rootView, RecyclerView recyclerView,
      TextView unorderedListLabel) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.unorderedListLabel = unorderedListLabel;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static UnorderedListBinding bind(View rootView) {
    // id tracks the lookup in progress; e.g. if only the label is missing, id is
    // R.id.unordered_list_label when the break happens.
    int id = R.id.rv_unordered;
    missingId: {
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.unordered_list_label;
      TextView unorderedListLabel = ViewBindings.findChildViewById(rootView, id);
      if (unorderedListLabel == null) {
        break missingId;
      }

      return new UnorderedListBinding((LinearLayout) rootView, recyclerView, unorderedListLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * With attachToParent false the returned binding's getRoot is not in any hierarchy, so the
   * caller must add it.
   */
  public static UnorderedListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.apex_unordered_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
