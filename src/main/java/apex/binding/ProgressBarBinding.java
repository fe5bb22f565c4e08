/*
 * Binds the apex_progressbar layout, a LinearLayout root with a ProgressBar found under the
 * apex_progressbar id. bind gives layout and getRoot the same root object and throws when the
 * ProgressBar is absent.
 */
package apex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.solberia.apex.AppResources;

import viewbinding.ViewBinding;
import viewbinding.ViewBindings;

public final class ProgressBarBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ProgressBar progressBar;

    public final LinearLayout layout;

    private ProgressBarBinding(LinearLayout rootView, ProgressBar progressBar, LinearLayout layout) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.layout = layout;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ProgressBarBinding bind(View rootView) {
        int id;
        missingId: {
            // The view id and the layout resource share the name apex_progressbar but come from
            // different resource classes, AppResources.id and AppResources.layout.
            id = AppResources.id.apex_progressbar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // The root is cast twice to fill both rootView and layout, so both fields refer to one
            // view.
            return new ProgressBarBinding((LinearLayout) rootView, progressBar, (LinearLayout) rootView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ProgressBarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToParent) {
        View root_ = inflater.inflate(AppResources.layout.apex_progressbar, root, false);
        if (attachToParent) {
            root.addView(root_);
        }

        return bind(root_);
    }
}
