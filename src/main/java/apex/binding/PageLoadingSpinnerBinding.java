/*
 * Binds a loading-spinner layout: a LinearLayout root holding a ProgressBar and a progress text.
 * bind exposes the root twice, as rootView and as container. It throws a NullPointerException
 * naming the first required child it cannot find. inflate inflates, optionally attaches and binds.
 */
package apex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solberia.apex.R;

public final class PageLoadingSpinnerBinding implements ViewBinding
{
  private final LinearLayout rootView;

  public final ProgressBar progressBar;

  /**
   * Same object as the root; bind casts rootView into it rather than searching for a child.
   */
  public final LinearLayout container;

  public final TextView progressText;

  private PageLoadingSpinnerBinding(LinearLayout rootView, ProgressBar progressBar,
      LinearLayout container, TextView progressText) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.container = container;
    this.progressText = progressText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PageLoadingSpinnerBinding bind(View rootView) {
    int id = R.id.apex_loading_spinner;
    missingId: {
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // This cast sits between the two lookups, so a missing progress bar is reported as a
      // NullPointerException before a root of the wrong type would raise ClassCastException.
      LinearLayout container = (LinearLayout) rootView;
      id = R.id.progress_text;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      return new PageLoadingSpinnerBinding((LinearLayout) rootView, progressBar, container, progressText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static PageLoadingSpinnerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching; addView below attaches only when asked, and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.page_loading_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
