/*
 * Binds the full-name layout to typed fields: three text inputs for first, middle and last name,
 * two paragraph labels and a read-only text. inflate creates the layout and delegates to bind.
 * bind looks up six children by ID in order, casts the root to LinearLayout, and returns one
 * immutable holder. If a child is missing, bind throws a NullPointerException naming the first ID
 * it could not find.
 */
package apex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solberia.apex.AppResources;
import com.solberia.apex.android.paragraph.ParagraphView;
import com.solberia.apex.android.textInput.ApexTextInputView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ApexFullnameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each name input is a separate ApexTextInputView, found under its own ID.
   */
  @NonNull
  public final ApexTextInputView firstName;

  @NonNull
  public final ApexTextInputView lastName;

  @NonNull
  public final ParagraphView groupLabel;

  @NonNull
  public final ParagraphView subtitleLabel;

  @NonNull
  public final ApexTextInputView middleName;

  @NonNull
  public final TextView readOnlyFullName;

  private ApexFullnameBinding(@NonNull LinearLayout rootView, @NonNull ApexTextInputView firstName,
      @NonNull ApexTextInputView lastName, @NonNull ParagraphView groupLabel,
      @NonNull ParagraphView subtitleLabel, @NonNull ApexTextInputView middleName,
      @NonNull TextView readOnlyFullName) {
    this.rootView = rootView;
    this.firstName = firstName;
    this.lastName = lastName;
    this.groupLabel = groupLabel;
    this.subtitleLabel = subtitleLabel;
    this.middleName = middleName;
    this.readOnlyFullName = readOnlyFullName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApexFullnameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation gives the root parent-based layout params; attaching is left to the flag
    // check below.
    View root = inflater.inflate(AppResources.layout.apex_fullname_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApexFullnameBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID, reported if that view is missing.
    int id;
    // Each step sets id before searching, so a break leaves id naming the missing child; if
    // firstName and middleName are both absent, only firstName is reported.
    missingId: {
      id = AppResources.id.firstName;
      ApexTextInputView firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = AppResources.id.lastName;
      ApexTextInputView lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = AppResources.id.lbl_group;
      ParagraphView groupLabel = ViewBindings.findChildViewById(rootView, id);
      if (groupLabel == null) {
        break missingId;
      }

      id = AppResources.id.lbl_subTitle;
      ParagraphView subtitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (subtitleLabel == null) {
        break missingId;
      }

      id = AppResources.id.middleName;
      ApexTextInputView middleName = ViewBindings.findChildViewById(rootView, id);
      if (middleName == null) {
        break missingId;
      }

      // The read-only name is required even though all three inputs were already found; its
      // absence still aborts binding.
      id = AppResources.id.read_only_full_name;
      TextView readOnlyFullName = ViewBindings.findChildViewById(rootView, id);
      if (readOnlyFullName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here; a root of another type throws ClassCastException
      // after all six lookups succeed.
      return new ApexFullnameBinding((LinearLayout) rootView, firstName, lastName, groupLabel,
          subtitleLabel, middleName, readOnlyFullName);
    }
    // Runs only after a break; getResourceName gives the package:type/entry form of the missing
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
