/*
 * Binds the address layout to typed fields: an address lookup with apartment input and buttons,
 * read-only and write-mode containers, and a manual address view. inflate creates the layout and
 * hands it to bind. bind reuses the root as container, resolves seven children by ID in order, and
 * returns one immutable holder. The first child that is absent ends binding with a
 * NullPointerException naming its resource.
 */
package apex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solberia.apex.AppResources;
import com.solberia.apex.android.address.ApexAddressView;
import com.solberia.apex.android.autocomplete.ApexAutoCompleteView;
import com.solberia.apex.android.core.ApexButtonView;
import com.solberia.apex.android.textInput.ApexTextInputView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ApexGoogleAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as the root from getRoot, exposed under a second name.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ApexAutoCompleteView addressLookup;

  @NonNull
  public final ApexTextInputView aptInput;

  @NonNull
  public final ApexButtonView lookupButton;

  @NonNull
  public final ApexButtonView editAddressButton;

  @NonNull
  public final LinearLayout readOnlyContainer;

  @NonNull
  public final LinearLayout writeModeContainer;

  @NonNull
  public final ApexAddressView manualAddress;

  private ApexGoogleAddressBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull ApexAutoCompleteView addressLookup,
      @NonNull ApexTextInputView aptInput, @NonNull ApexButtonView lookupButton,
      @NonNull ApexButtonView editAddressButton, @NonNull LinearLayout readOnlyContainer,
      @NonNull LinearLayout writeModeContainer, @NonNull ApexAddressView manualAddress) {
    this.rootView = rootView;
    this.container = container;
    this.addressLookup = addressLookup;
    this.aptInput = aptInput;
    this.lookupButton = lookupButton;
    this.editAddressButton = editAddressButton;
    this.readOnlyContainer = readOnlyContainer;
    this.writeModeContainer = writeModeContainer;
    this.manualAddress = manualAddress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApexGoogleAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false yields layout params from parent without attaching;
    // the view is added below only when asked.
    View root = inflater.inflate(AppResources.layout.apex_google_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApexGoogleAddressBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID, reported if that view is missing.
    int id;
    // After the root cast, each lookup assigns id first, so a break leaves id naming the unfound
    // view for the message after the block.
    missingId: {
      // The cast comes before any lookup and cannot break out; a non-LinearLayout root throws
      // ClassCastException before any child is checked.
      LinearLayout container = (LinearLayout) rootView;

      // Six of the IDs share the address_lookup prefix, so the message after a failure tells which
      // part of the lookup row is missing.
      id = AppResources.id.address_lookup;
      ApexAutoCompleteView addressLookup = ViewBindings.findChildViewById(rootView, id);
      if (addressLookup == null) {
        break missingId;
      }

      id = AppResources.id.address_lookup_apt_input;
      ApexTextInputView aptInput = ViewBindings.findChildViewById(rootView, id);
      if (aptInput == null) {
        break missingId;
      }

      id = AppResources.id.address_lookup_button;
      ApexButtonView lookupButton = ViewBindings.findChildViewById(rootView, id);
      if (lookupButton == null) {
        break missingId;
      }

      id = AppResources.id.address_lookup_edit_address_button;
      ApexButtonView editAddressButton = ViewBindings.findChildViewById(rootView, id);
      if (editAddressButton == null) {
        break missingId;
      }

      id = AppResources.id.address_lookup_readonly_container;
      LinearLayout readOnlyContainer = ViewBindings.findChildViewById(rootView, id);
      if (readOnlyContainer == null) {
        break missingId;
      }

      id = AppResources.id.address_lookup_write_mode_container;
      LinearLayout writeModeContainer = ViewBindings.findChildViewById(rootView, id);
      if (writeModeContainer == null) {
        break missingId;
      }

      // Last check; the manual address view is required even when the lookup views are all
      // present.
      id = AppResources.id.apex_manual_address_lookup;
      ApexAddressView manualAddress = ViewBindings.findChildViewById(rootView, id);
      if (manualAddress == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null; the root is passed both as the root
      // and as container.
      return new ApexGoogleAddressBinding((LinearLayout) rootView, container, addressLookup,
          aptInput, lookupButton, editAddressButton, readOnlyContainer, writeModeContainer,
          manualAddress);
    }
    // Reached through a break; resolves the failed integer ID to its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
