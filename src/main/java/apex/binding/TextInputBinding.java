/*
 * Binds a text-input layout whose LinearLayout root holds a write-mode container, a read-mode
 * container with a label and read-only text, and a disclosure view. The write-mode container holds
 * a TextInputLayout and its TextInputEditText. bind resolves seven children in a fixed order and
 * returns only when all are present. Callers can therefore switch between the edit and read-only
 * parts without null checks. inflate creates the layout, attaches it when asked and passes it to
 * bind.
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
import com.solberia.apex.android.disclosure.DisclosureView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class TextInputBinding implements ViewBinding
{
  private final LinearLayout rootView;

  public final DisclosureView disclosure;

  public final LinearLayout readModeContainer;

  /**
   * Typed as a plain TextView and looked up by R.id.read_only_edit_text.
   */
  public final TextView readOnlyEditText;

  public final TextView readOnlyLabel;

  public final TextInputLayout textInput;

  /**
   * Found by its own ID; bind does not check that it sits inside textInput.
   */
  public final TextInputEditText textInputEditText;

  public final LinearLayout writeModeContainer;

  private TextInputBinding(LinearLayout rootView, DisclosureView disclosure,
      LinearLayout readModeContainer, TextView readOnlyEditText, TextView readOnlyLabel,
      TextInputLayout textInput, TextInputEditText textInputEditText,
      LinearLayout writeModeContainer) {
    this.rootView = rootView;
    this.disclosure = disclosure;
    this.readModeContainer = readModeContainer;
    this.readOnlyEditText = readOnlyEditText;
    this.readOnlyLabel = readOnlyLabel;
    this.textInput = textInput;
    this.textInputEditText = textInputEditText;
    this.writeModeContainer = writeModeContainer;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static TextInputBinding bind(View rootView) {
    // Order is disclosure, read-mode container, read-only text, label, input layout, edit text,
    // write-mode container; id always names the lookup in progress, so a null result reports that
    // view and skips the rest.
    int id = R.id.disclosure;
    missingId: {
      DisclosureView disclosure = ViewBindings.findChildViewById(rootView, id);
      if (disclosure == null) break missingId;
      id = R.id.read_mode_container;
      LinearLayout readModeContainer = ViewBindings.findChildViewById(rootView, id);
      if (readModeContainer == null) break missingId;
      id = R.id.read_only_edit_text;
      TextView readOnlyEditText = ViewBindings.findChildViewById(rootView, id);
      if (readOnlyEditText == null) break missingId;
      id = R.id.read_only_label;
      TextView readOnlyLabel = ViewBindings.findChildViewById(rootView, id);
      if (readOnlyLabel == null) break missingId;
      id = R.id.txt_input;
      TextInputLayout textInput = ViewBindings.findChildViewById(rootView, id);
      if (textInput == null) break missingId;
      id = R.id.txt_input_edit_txt;
      TextInputEditText textInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditText == null) break missingId;
      id = R.id.write_mode_container;
      LinearLayout writeModeContainer = ViewBindings.findChildViewById(rootView, id);
      if (writeModeContainer == null) break missingId;
      // The root is cast last, once all seven children exist.
      return new TextInputBinding((LinearLayout) rootView, disclosure, readModeContainer, readOnlyEditText, readOnlyLabel, textInput, textInputEditText, writeModeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static TextInputBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent contributes layout params only; addView attaches the root when attachToParent is
    // true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.apex_text_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
