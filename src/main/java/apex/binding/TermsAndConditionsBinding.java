/*
 * Binds a ConstraintLayout holding one ApexButtonView for terms and conditions. bind finds that
 * button by ID and throws a NullPointerException carrying the resource name if it is absent.
 * inflate inflates the layout without attaching, adds it to parent when attachToParent is true,
 * and returns bind's result.
 */
package apex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solberia.apex.R;
import com.solberia.apex.android.core.ApexButtonView;

public final class TermsAndConditionsBinding implements ViewBinding
{
  private final ConstraintLayout rootView;

  public final ApexButtonView termsAndConditionsButton;

  private TermsAndConditionsBinding(ConstraintLayout rootView,
      ApexButtonView termsAndConditionsButton) {
    this.rootView = rootView;
    this.termsAndConditionsButton = termsAndConditionsButton;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TermsAndConditionsBinding bind(View rootView) {
    int id = R.id.apex_terms_and_conditions_button;
    // There is a single required child, so the null check throws directly instead of breaking out
    // of a labeled block.
    ApexButtonView termsAndConditionsButton = ViewBindings.findChildViewById(rootView, id);
    if (termsAndConditionsButton == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root is cast only after the lookup succeeds.
    return new TermsAndConditionsBinding((ConstraintLayout) rootView, termsAndConditionsButton);
  }

  public static TermsAndConditionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.apex_terms_and_conditions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
