/*
 * Binds an inflated layout holding a title ParagraphView, a subtitle ParagraphView and a
 * LinearLayout meant to receive further child views. bind only wraps an existing view. It resolves
 * the add-view container, subtitle and title in that order and throws with the resource name of
 * the first one that is absent.
 */
package apex.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solberia.apex.R;
import com.solberia.apex.android.paragraph.ParagraphView;

public final class ParagraphPairBinding implements ViewBinding
{
  private final LinearLayout rootView;

  /**
   * A descendant found by its own ID, separate from rootView.
   */
  public final LinearLayout addViewContainer;

  public final ParagraphView paragraphSubtitle;

  public final ParagraphView paragraphTitle;

  private ParagraphPairBinding(LinearLayout rootView, LinearLayout addViewContainer,
      ParagraphView paragraphSubtitle, ParagraphView paragraphTitle) {
    this.rootView = rootView;
    this.addViewContainer = addViewContainer;
    this.paragraphSubtitle = paragraphSubtitle;
    this.paragraphTitle = paragraphTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ParagraphPairBinding bind(View rootView) {
    // id is reassigned before each lookup; e.g. if only the subtitle is missing, id is
    // R.id.paragraph_subtitle when the block is left and the title is never looked up.
    int id = R.id.linear_layout_add_view;
    missingId: {
      LinearLayout addViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (addViewContainer == null) {
        break missingId;
      }

      id = R.id.paragraph_subtitle;
      ParagraphView paragraphSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (paragraphSubtitle == null) {
        break missingId;
      }

      id = R.id.paragraph_title;
      ParagraphView paragraphTitle = ViewBindings.findChildViewById(rootView, id);
      if (paragraphTitle == null) {
        break missingId;
      }

      // Only now is the root cast, after all three children are confirmed.
      return new ParagraphPairBinding((LinearLayout) rootView, addViewContainer, paragraphSubtitle, paragraphTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
