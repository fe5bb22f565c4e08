/*
 * Wraps an inflated address layout in typed fields: a LinearLayout root holding address-line,
 * city, state and zip inputs, plus label, subtitle and read-only text views. inflate builds the
 * layout and hands it to bind. bind looks up each required child by ID in a fixed order. It either
 * returns a fully populated binding or throws naming the first child it could not find. All fields
 * are final and set once in the private constructor, so a binding always refers to one view tree.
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
import com.solberia.apex.android.paragraph.ParagraphView;
import com.solberia.apex.android.select.ApexSelectView;
import com.solberia.apex.android.textInput.ApexTextInputView;

public final class AddressBinding implements ViewBinding
{
  /**
   * Root of the bound tree and the value getRoot returns; callers add it to a parent themselves
   * when inflate was not asked to attach it.
   */
  private final LinearLayout rootView;

  /**
   * Same object as rootView, exposed under the container name; bind casts the root itself rather
   * than looking up a child.
   */
  public final LinearLayout container;

  public final ApexTextInputView addressLine1;

  public final ApexTextInputView addressLine2;

  public final ApexTextInputView addressLine3;

  public final ApexTextInputView city;

  public final ParagraphView labelGroup;

  public final ParagraphView subtitle;

  public final TextView readOnlyAddress;

  public final ApexSelectView state;

  public final ApexTextInputView zipcode;

  private AddressBinding(LinearLayout rootView, LinearLayout container,
      ApexTextInputView addressLine1, ApexTextInputView addressLine2,
      ApexTextInputView addressLine3, ApexTextInputView city, ParagraphView labelGroup,
      ParagraphView subtitle, TextView readOnlyAddress, ApexSelectView state,
      ApexTextInputView zipcode) {
    this.rootView = rootView;
    this.container = container;
    this.addressLine1 = addressLine1;
    this.addressLine2 = addressLine2;
    this.addressLine3 = addressLine3;
    this.city = city;
    this.labelGroup = labelGroup;
    this.subtitle = subtitle;
    this.readOnlyAddress = readOnlyAddress;
    this.state = state;
    this.zipcode = zipcode;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static AddressBinding bind(View rootView) {
    // Because this cast comes before any lookup, a root that is not a LinearLayout fails with
    // ClassCastException before any child is checked.
    LinearLayout container = (LinearLayout) rootView;
    // id always holds the ID of the lookup in progress, so when a lookup returns null and breaks
    // out, the message below names exactly that view; e.g. if city is absent, id is R.id.city at
    // the break and the later lookups never run.
    int id = R.id.address_line1;
    missingId: {
      ApexTextInputView addressLine1 = ViewBindings.findChildViewById(rootView, id);
      if (addressLine1 == null) break missingId;
      id = R.id.address_line2;
      ApexTextInputView addressLine2 = ViewBindings.findChildViewById(rootView, id);
      if (addressLine2 == null) break missingId;
      id = R.id.address_line3;
      ApexTextInputView addressLine3 = ViewBindings.findChildViewById(rootView, id);
      if (addressLine3 == null) break missingId;
      id = R.id.city;
      ApexTextInputView city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) break missingId;
      id = R.id.lbl_group;
      ParagraphView labelGroup = ViewBindings.findChildViewById(rootView, id);
      if (labelGroup == null) break missingId;
      id = R.id.lbl_subTitle;
      ParagraphView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) break missingId;
      id = R.id.read_only_address;
      TextView readOnlyAddress = ViewBindings.findChildViewById(rootView, id);
      if (readOnlyAddress == null) break missingId;
      id = R.id.state;
      ApexSelectView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) break missingId;
      id = R.id.zipcode;
      ApexTextInputView zipcode = ViewBindings.findChildViewById(rootView, id);
      if (zipcode == null) break missingId;
      return new AddressBinding((LinearLayout) rootView, container, addressLine1, addressLine2, addressLine3, city, labelGroup, subtitle, readOnlyAddress, state, zipcode);
    }
    // Reached only through a break; the resource name turns the int ID into a readable name for
    // the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static AddressBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent with attach set to false lets the parent supply layout params without
    // adding the view; addView below attaches it only on request, and a null parent with
    // attachToParent true fails there.
    View root = inflater.inflate(R.layout.address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
