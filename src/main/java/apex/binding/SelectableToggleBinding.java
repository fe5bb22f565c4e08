/*
 * Binds the apex_selectable_toggle layout, a ConstraintLayout root containing both a three-state
 * CheckBox3 and a MaterialRadioButton. bind requires both children to exist, so every binding
 * exposes both controls. The binding itself does not choose between them.
 */
package apex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solberia.apex.AppResources;
import com.google.android.material.radiobutton.MaterialRadioButton;

import it.sephiroth.android.library.checkbox3state.CheckBox3;

import viewbinding.ViewBinding;
import viewbinding.ViewBindings;

public final class SelectableToggleBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * Comes from the checkbox3state library and is found by the apex_checkbox id.
     */
    public final CheckBox3 checkbox;

    public final MaterialRadioButton radioButton;

    public final ConstraintLayout layout;

    private SelectableToggleBinding(ConstraintLayout rootView, CheckBox3 checkbox, MaterialRadioButton radioButton, ConstraintLayout layout) {
        this.rootView = rootView;
        this.checkbox = checkbox;
        this.radioButton = radioButton;
        this.layout = layout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static SelectableToggleBinding bind(View rootView) {
        int id;
        missingId: {
            // The checkbox is looked up first and the radio button second. id holds whichever was
            // being searched when the block is left, and that name goes into the exception.
            id = AppResources.id.apex_checkbox;
            CheckBox3 checkbox = (CheckBox3) ViewBindings.findChildViewById(rootView, id);
            if (checkbox == null) {
                break missingId;
            }

            id = AppResources.id.apex_radiobutton;
            MaterialRadioButton radioButton = (MaterialRadioButton) ViewBindings.findChildViewById(rootView, id);
            if (radioButton == null) {
                break missingId;
            }

            // The cast happens only after both children are found, so a missing child is reported
            // even when the root is not a ConstraintLayout.
            ConstraintLayout layout = (ConstraintLayout) rootView;
            return new SelectableToggleBinding((ConstraintLayout) rootView, checkbox, radioButton, layout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static SelectableToggleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToParent) {
        View root_ = inflater.inflate(AppResources.layout.apex_selectable_toggle, root, false);
        if (attachToParent) {
            root.addView(root_);
        }

        return bind(root_);
    }
}
