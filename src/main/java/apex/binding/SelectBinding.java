/*
 * Binds the apex_select layout, a LinearLayout root holding a MaterialAutoCompleteTextView and a
 * TextInputLayout. inflate builds the tree and delegates to bind. bind throws a
 * NullPointerException with the resource name of the first child it cannot find.
 */
package apex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solberia.apex.AppResources;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;

import viewbinding.ViewBinding;
import viewbinding.ViewBindings;

public final class SelectBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * The dropdown text field, found by select_exposed_dropdown. It is looked up separately from
     * selectInputLayout, and the binding does not check how the two sit in the hierarchy.
     */
    public final MaterialAutoCompleteTextView selectDropdown;

    public final TextInputLayout selectInputLayout;

    private SelectBinding(LinearLayout rootView, MaterialAutoCompleteTextView selectDropdown, TextInputLayout selectInputLayout) {
        this.rootView = rootView;
        this.selectDropdown = selectDropdown;
        this.selectInputLayout = selectInputLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SelectBinding bind(View rootView) {
        int id;
        missingId: {
            // The dropdown is found before the input layout, so when both ids are absent only
            // select_exposed_dropdown is named.
            id = AppResources.id.select_exposed_dropdown;
            MaterialAutoCompleteTextView selectDropdown = (MaterialAutoCompleteTextView) ViewBindings.findChildViewById(rootView, id);
            if (selectDropdown == null) {
                break missingId;
            }

            id = AppResources.id.select_text_input;
            TextInputLayout selectInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (selectInputLayout == null) {
                break missingId;
            }

            return new SelectBinding((LinearLayout) rootView, selectDropdown, selectInputLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static SelectBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToParent) {
        // With attachToRoot false, inflate returns the new root instead of the parent; root must
        // be non-null when attachToParent is true.
        View root_ = inflater.inflate(AppResources.layout.apex_select, root, false);
        if (attachToParent) {
            root.addView(root_);
        }

        return bind(root_);
    }
}
