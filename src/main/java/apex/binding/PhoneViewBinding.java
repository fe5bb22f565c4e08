/*
 * Binds the apex_phone_view layout, a LinearLayout root holding an ApexTextInputView and an
 * ApexSelectableToggleView. inflate creates the tree, optionally attaches it and calls bind. bind
 * requires both children and otherwise throws a NullPointerException.
 */
package apex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solberia.apex.AppResources;
import com.solberia.apex.android.selectableToggleInput.ApexSelectableToggleView;
import com.solberia.apex.android.textInput.ApexTextInputView;

import viewbinding.ViewBinding;
import viewbinding.ViewBindings;

public final class PhoneViewBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ApexTextInputView phoneInput;

    /**
     * Found under the phone_checkbox id and typed as ApexSelectableToggleView, not a platform
     * CheckBox.
     */
    public final ApexSelectableToggleView phoneCheckbox;

    private PhoneViewBinding(LinearLayout rootView, ApexTextInputView phoneInput, ApexSelectableToggleView phoneCheckbox) {
        this.rootView = rootView;
        this.phoneInput = phoneInput;
        this.phoneCheckbox = phoneCheckbox;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static PhoneViewBinding bind(View rootView) {
        int id;
        // The text input is looked up before the toggle, so when both are absent the message names
        // the phone id.
        missingId: {
            id = AppResources.id.phone;
            ApexTextInputView phoneInput = (ApexTextInputView) ViewBindings.findChildViewById(rootView, id);
            if (phoneInput == null) {
                break missingId;
            }

            id = AppResources.id.phone_checkbox;
            ApexSelectableToggleView phoneCheckbox = (ApexSelectableToggleView) ViewBindings.findChildViewById(rootView, id);
            if (phoneCheckbox == null) {
                break missingId;
            }

            return new PhoneViewBinding((LinearLayout) rootView, phoneInput, phoneCheckbox);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix joined with the resource name of id; when only the
        // toggle is missing, it ends with the name of phone_checkbox.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static PhoneViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToParent) {
        View root_ = inflater.inflate(AppResources.layout.apex_phone_view, root, false);
        if (attachToParent) {
            root.addView(root_);
        }

        return bind(root_);
    }
}
