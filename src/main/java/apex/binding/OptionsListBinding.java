/*
 * Binds the apex_options_list layout: a LinearLayout root containing a ConstraintLayout, error and
 * label TextViews, a RecyclerView and an ApexCheckmarkDataRowView. bind looks up all five children
 * by id and constructs the binding only when every lookup succeeds; otherwise it throws, naming
 * the first absent id. inflate ends in bind, so both entry points apply the same checks.
 */
package apex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.solberia.apex.AppResources;
import com.solberia.apex.android.dataRow.ApexCheckmarkDataRowView;

import viewbinding.ViewBinding;
import viewbinding.ViewBindings;

public final class OptionsListBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * Found by the optionsListConstraintLayout id; it is a child of the root, not the root itself.
     */
    public final ConstraintLayout optionsListLayout;

    public final TextView optionsListError;

    public final TextView optionsListLabel;

    public final RecyclerView optionsListRecyclerView;

    public final ApexCheckmarkDataRowView selectAll;

    private OptionsListBinding(LinearLayout rootView, ConstraintLayout optionsListLayout, TextView optionsListError, TextView optionsListLabel, RecyclerView optionsListRecyclerView, ApexCheckmarkDataRowView selectAll) {
        this.rootView = rootView;
        this.optionsListLayout = optionsListLayout;
        this.optionsListError = optionsListError;
        this.optionsListLabel = optionsListLabel;
        this.optionsListRecyclerView = optionsListRecyclerView;
        this.selectAll = selectAll;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static OptionsListBinding bind(View rootView) {
        int id;
        // Lookups run in field order: layout, error, label, list, then select-all. The block exits
        // at the first null, so no later view is searched once one is missing, and id keeps the
        // failing id for the message.
        missingId: {
            id = AppResources.id.optionsListConstraintLayout;
            ConstraintLayout optionsListLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (optionsListLayout == null) {
                break missingId;
            }

            id = AppResources.id.optionsListError;
            TextView optionsListError = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (optionsListError == null) {
                break missingId;
            }

            id = AppResources.id.optionsListLabel;
            TextView optionsListLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (optionsListLabel == null) {
                break missingId;
            }

            id = AppResources.id.optionsListRecyclerView;
            RecyclerView optionsListRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (optionsListRecyclerView == null) {
                break missingId;
            }

            id = AppResources.id.optionsListSelectAll;
            ApexCheckmarkDataRowView selectAll = (ApexCheckmarkDataRowView) ViewBindings.findChildViewById(rootView, id);
            if (selectAll == null) {
                break missingId;
            }

            // The root cast comes last, so a root that is not a LinearLayout fails with
            // ClassCastException only after all five children were found.
            return new OptionsListBinding((LinearLayout) rootView, optionsListLayout, optionsListError, optionsListLabel, optionsListRecyclerView, selectAll);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static OptionsListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToParent) {
        // The parent is passed with false so its layout params apply while inflate still returns
        // the inflated root; root must be non-null when attachToParent is true.
        View root_ = inflater.inflate(AppResources.layout.apex_options_list, root, false);
        if (attachToParent) {
            root.addView(root_);
        }

        return bind(root_);
    }
}
