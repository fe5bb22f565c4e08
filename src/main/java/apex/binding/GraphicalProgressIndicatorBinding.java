/*
 * Binds the apex_graphical_progress_indicator layout: a LinearLayout root holding one RecyclerView
 * found by the progressIndicatorRecyclerView id. inflate builds the view tree and passes its root
 * to bind. bind either returns a binding with every field set or throws.
 */
package apex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.solberia.apex.AppResources;

import viewbinding.ViewBinding;
import viewbinding.ViewBindings;

public final class GraphicalProgressIndicatorBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final LinearLayout layout;

    public final RecyclerView progressIndicatorRecyclerView;

    private GraphicalProgressIndicatorBinding(LinearLayout rootView, LinearLayout layout, RecyclerView progressIndicatorRecyclerView) {
        this.rootView = rootView;
        this.layout = layout;
        this.progressIndicatorRecyclerView = progressIndicatorRecyclerView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static GraphicalProgressIndicatorBinding bind(View rootView) {
        // The cast runs before any lookup, so a root that is not a LinearLayout throws
        // ClassCastException even if the child exists.
        LinearLayout layout = (LinearLayout) rootView;
        int id;
        // Each failed lookup breaks out of this labelled block with id still holding the id that
        // was not found, so the error below names that view.
        missingId: {
            id = AppResources.id.progressIndicatorRecyclerView;
            RecyclerView progressIndicatorRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (progressIndicatorRecyclerView == null) {
                break missingId;
            }

            return new GraphicalProgressIndicatorBinding((LinearLayout) rootView, layout, progressIndicatorRecyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static GraphicalProgressIndicatorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToParent) {
        View root_ = inflater.inflate(AppResources.layout.apex_graphical_progress_indicator, root, false);
        if (attachToParent) {
            root.addView(root_);
        }

        return bind(root_);
    }
}
