/*
 * Holds typed references to a LinearLayout whose children are a total data row, an error text and
 * a RecyclerView. bind looks the three up in order and either returns the binding or throws a
 * NullPointerException naming the first one absent. inflate inflates the layout, optionally
 * attaches it, then calls bind.
 */
package apex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solberia.apex.R;
import com.solberia.apex.android.dataRow.ApexDataRowView;
import com.solberia.apex.android.errortext.ErrorTextView;

public final class AllocatorViewBinding implements ViewBinding
{
  private final LinearLayout rootView;

  public final ApexDataRowView dataRowTotal;

  public final ErrorTextView errorText;

  public final RecyclerView recyclerView;

  private AllocatorViewBinding(LinearLayout rootView, ApexDataRowView dataRowTotal,
      ErrorTextView errorText, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.dataRowTotal = dataRowTotal;
    this.errorText = errorText;
    this.recyclerView = recyclerView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static AllocatorViewBinding bind(View rootView) {
    // Lookups run data row, then error text, then recycler; id is updated before each, so the
    // thrown message names the one that failed and skips the rest.
    int id = R.id.data_row_total;
    missingId: {
      ApexDataRowView dataRowTotal = ViewBindings.findChildViewById(rootView, id);
      if (dataRowTotal == null) {
        break missingId;
      }

      id = R.id.error_text_allocator;
      ErrorTextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.recycle_view_data;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast only after all three children are found, so a missing child is reported
      // before a wrong root type.
      return new AllocatorViewBinding((LinearLayout) rootView, dataRowTotal, errorText, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static AllocatorViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.apex_allocator_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
