/*
 * Wraps a view inflated from the apex_help_modal layout. That view's root must itself be an
 * ApexDataRowView, so getRoot and the layout field expose the same object. inflate creates the
 * view and hands it to bind, which does no child lookups.
 */
package apex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solberia.apex.AppResources;
import com.solberia.apex.android.dataRow.ApexDataRowView;

import viewbinding.ViewBinding;

public final class GalreToBinding implements ViewBinding {
    private final ApexDataRowView rootView;

    public final ApexDataRowView layout;

    private GalreToBinding(ApexDataRowView rootView, ApexDataRowView layout) {
        this.rootView = rootView;
        this.layout = layout;
    }

    @Override
    public ApexDataRowView getRoot() {
        return rootView;
    }

    public static GalreToBinding bind(View rootView) {
        // A null view fails here with the message "rootView", before the cast is reached.
        if (rootView == null) throw new NullPointerException("rootView");

        return new GalreToBinding((ApexDataRowView) rootView, (ApexDataRowView) rootView);
    }

    public static GalreToBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToParent) {
        View root_ = inflater.inflate(AppResources.layout.apex_help_modal, root, false);
        if (attachToParent) {
            root.addView(root_);
        }

        return bind(root_);
    }
}
