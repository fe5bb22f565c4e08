/*
 * Binds the full-screen autocomplete layout to typed fields: an options list, a header with a
 * cancel button and a heading, and a search input with subtext. inflate creates the view and hands
 * it to bind. bind checks eight required children by ID, one after another, then wraps them with
 * the root cast to ConstraintLayout. The first child that cannot be found ends the search, and its
 * resource name goes into a NullPointerException; nothing is returned in that case.
 */
package apex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solberia.apex.AppResources;
import com.solberia.apex.android.core.ApexButtonView;
import com.solberia.apex.android.disclosure.DisclosureView;
import com.solberia.apex.android.heading.ApexHeadingView;
import com.solberia.apex.android.optionsList.ApexOptionsListView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ApexComplexAutocompleteFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up under the autoCompleteOptionsList ID, whose casing differs from the snake_case IDs
   * used for the other children; the name must match the layout exactly.
   */
  @NonNull
  public final ApexOptionsListView optionsList;

  @NonNull
  public final ApexButtonView cancelButton;

  @NonNull
  public final ConstraintLayout headerLayout;

  /**
   * Found under the content ID, as in the inline autocomplete layout; the lookup is scoped to this
   * root, so the two layouts keep separate views.
   */
  @NonNull
  public final TextInputEditText text;

  @NonNull
  public final DisclosureView searchSubtext;

  @NonNull
  public final TextInputLayout inputContainer;

  /**
   * Typed as ApexHeadingView; a view of another type with this ID would fail when the lookup
   * result is assigned, not at the null check.
   */
  @NonNull
  public final ApexHeadingView title;

  @NonNull
  public final ConstraintLayout writeModeContainer;

  private ApexComplexAutocompleteFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ApexOptionsListView optionsList, @NonNull ApexButtonView cancelButton,
      @NonNull ConstraintLayout headerLayout, @NonNull TextInputEditText text,
      @NonNull DisclosureView searchSubtext, @NonNull TextInputLayout inputContainer,
      @NonNull ApexHeadingView title, @NonNull ConstraintLayout writeModeContainer) {
    this.rootView = rootView;
    this.optionsList = optionsList;
    this.cancelButton = cancelButton;
    this.headerLayout = headerLayout;
    this.text = text;
    this.searchSubtext = searchSubtext;
    this.inputContainer = inputContainer;
    this.title = title;
    this.writeModeContainer = writeModeContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApexComplexAutocompleteFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation stays detached so parent only supplies layout params; attaching is decided by the
    // flag below.
    View root = inflater.inflate(AppResources.layout.apex_complex_autocomplete_fragment, parent, false);
    // parent may be null only when attachToParent is false; otherwise addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApexComplexAutocompleteFragmentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID, reported if that view is missing.
    int id;
    // The labeled block lets any failed lookup jump straight to the reporting code below, with id
    // already set to the ID that was searched last.
    missingId: {
      id = AppResources.id.autoCompleteOptionsList;
      ApexOptionsListView optionsList = ViewBindings.findChildViewById(rootView, id);
      if (optionsList == null) {
        break missingId;
      }

      id = AppResources.id.button_cancel;
      ApexButtonView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = AppResources.id.cl_header;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      // The content, title and write_mode_container IDs repeat in other layouts, so the message
      // alone does not tell which layout lacked them.
      id = AppResources.id.content;
      TextInputEditText text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = AppResources.id.search_subtext;
      DisclosureView searchSubtext = ViewBindings.findChildViewById(rootView, id);
      if (searchSubtext == null) {
        break missingId;
      }

      // The field is named inputContainer, but the layout ID is textInputLayout_container; a
      // maintainer renaming either must keep the ID in step with the layout.
      id = AppResources.id.textInputLayout_container;
      TextInputLayout inputContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }

      id = AppResources.id.title;
      ApexHeadingView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Last check: if only this view is missing, all seven earlier lookups succeed and the
      // message names write_mode_container.
      id = AppResources.id.write_mode_container;
      ConstraintLayout writeModeContainer = ViewBindings.findChildViewById(rootView, id);
      if (writeModeContainer == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException after every
      // child check has passed.
      return new ApexComplexAutocompleteFragmentBinding((ConstraintLayout) rootView, optionsList,
          cancelButton, headerLayout, text, searchSubtext, inputContainer, title,
          writeModeContainer);
    }
    // Reached only through a break; builds the error text from the resource name of the unfound
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
