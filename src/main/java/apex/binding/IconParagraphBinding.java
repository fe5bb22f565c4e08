/*
 * Binds an already inflated layout whose LinearLayout root holds an icon ImageView and a
 * ParagraphView. The only entry point is bind, so the caller must supply the inflated view.
 */
package apex.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solberia.apex.R;
import com.solberia.apex.android.paragraph.ParagraphView;

public final class IconParagraphBinding implements ViewBinding
{
  private final LinearLayout rootView;

  public final ImageView icon;

  public final ParagraphView paragraph;

  private IconParagraphBinding(LinearLayout rootView, ImageView icon, ParagraphView paragraph) {
    this.rootView = rootView;
    this.icon = icon;
    this.paragraph = paragraph;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static IconParagraphBinding bind(View rootView) {
    // The icon is looked up first, then the paragraph; id tracks the current lookup, so the
    // exception names the first missing child.
    int id = R.id.iv_icon;
    missingId: {
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.pv_text;
      ParagraphView paragraph = ViewBindings.findChildViewById(rootView, id);
      if (paragraph == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both children are found.
      return new IconParagraphBinding((LinearLayout) rootView, icon, paragraph);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
