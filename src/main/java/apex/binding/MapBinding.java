/*
 * Binds the apex_map layout, whose LinearLayout root must contain an ApexImageView with the
 * apex_map_image id; inflate builds the tree and delegates to bind.
 */
package apex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solberia.apex.AppResources;
import com.solberia.apex.android.core.ApexImageView;

import viewbinding.ViewBinding;
import viewbinding.ViewBindings;

public final class MapBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ApexImageView mapImage;

    private MapBinding(LinearLayout rootView, ApexImageView mapImage) {
        this.rootView = rootView;
        this.mapImage = mapImage;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static MapBinding bind(View rootView) {
        int id;
        missingId: {
            id = AppResources.id.apex_map_image;
            ApexImageView mapImage = (ApexImageView) ViewBindings.findChildViewById(rootView, id);
            if (mapImage == null) {
                break missingId;
            }

            // The root is cast only after the image is found, so a missing image is reported as a
            // NullPointerException even when the root is not a LinearLayout.
            return new MapBinding((LinearLayout) rootView, mapImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static MapBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToParent) {
        // root may be null only when attachToParent is false, since the view is attached through
        // root.addView below.
        View root_ = inflater.inflate(AppResources.layout.apex_map, root, false);
        if (attachToParent) {
            root.addView(root_);
        }

        return bind(root_);
    }
}
