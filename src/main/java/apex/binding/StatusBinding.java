/*
 * Binds the apex_status layout, a ConstraintLayout root with a ParagraphView, an ApexHeadingView
 * and an ApexImageView found by the description, heading and imageView ids. inflate produces the
 * tree and calls bind, which returns a binding only when all three children exist. layout and
 * getRoot both give the root.
 */
package apex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solberia.apex.AppResources;
import com.solberia.apex.android.core.ApexImageView;
import com.solberia.apex.android.heading.ApexHeadingView;
import com.solberia.apex.android.paragraph.ParagraphView;

import viewbinding.ViewBinding;
import viewbinding.ViewBindings;

public final class StatusBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ParagraphView description;

    public final ApexHeadingView heading;

    public final ApexImageView imageView;

    public final ConstraintLayout layout;

    private StatusBinding(ConstraintLayout rootView, ParagraphView description, ApexHeadingView heading, ApexImageView imageView, ConstraintLayout layout) {
        this.rootView = rootView;
        this.description = description;
        this.heading = heading;
        this.imageView = imageView;
        this.layout = layout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static StatusBinding bind(View rootView) {
        int id;
        // Lookups go description, heading, image. The block exits at the first null with id still
        // set, so a layout missing only the image reports the imageView resource name.
        missingId: {
            id = AppResources.id.description;
            ParagraphView description = (ParagraphView) ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = AppResources.id.heading;
            ApexHeadingView heading = (ApexHeadingView) ViewBindings.findChildViewById(rootView, id);
            if (heading == null) {
                break missingId;
            }

            id = AppResources.id.imageView;
            ApexImageView imageView = (ApexImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            // The cast comes after the three lookups, so a root that is not a ConstraintLayout but
            // has all its children fails here with ClassCastException rather than with the
            // missing-view message.
            ConstraintLayout layout = (ConstraintLayout) rootView;
            return new StatusBinding((ConstraintLayout) rootView, description, heading, imageView, layout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static StatusBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToParent) {
        // The parent is used here only for layout params; attaching is done by addView, so inflate
        // returns the status root for bind to search under.
        View root_ = inflater.inflate(AppResources.layout.apex_status, root, false);
        if (attachToParent) {
            root.addView(root_);
        }

        return bind(root_);
    }
}
