/*
 * Binds the apex_masked_input layout, a ConstraintLayout root holding a Material TextInputLayout
 * under the txt_input id. bind either returns a binding with inputLayout set or throws a
 * NullPointerException naming the txt_input resource.
 */
package apex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solberia.apex.AppResources;
import com.google.android.material.textfield.TextInputLayout;

import viewbinding.ViewBinding;
import viewbinding.ViewBindings;

public final class MaskedInputBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final TextInputLayout inputLayout;

    private MaskedInputBinding(ConstraintLayout rootView, TextInputLayout inputLayout) {
        this.rootView = rootView;
        this.inputLayout = inputLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static MaskedInputBinding bind(View rootView) {
        int id;
        missingId: {
            id = AppResources.id.txt_input;
            // The lookup uses txt_input, so the layout must give its TextInputLayout that id for
            // bind to succeed, whatever the field here is called.
            TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) {
                break missingId;
            }

            return new MaskedInputBinding((ConstraintLayout) rootView, inputLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static MaskedInputBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToParent) {
        // Inflating with attachToRoot false makes inflate return the new ConstraintLayout instead
        // of the parent, which is the view bind must receive.
        View root_ = inflater.inflate(AppResources.layout.apex_masked_input, root, false);
        if (attachToParent) {
            root.addView(root_);
        }

        return bind(root_);
    }
}
