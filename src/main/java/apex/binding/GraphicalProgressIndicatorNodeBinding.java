/*
 * Binds the apex_graphical_progress_indicator_node layout, whose LinearLayout root holds four
 * ApexGraphicalProgressIndicatorNodeImageView children and one ApexDataRowView. inflate creates
 * the tree without attaching it, optionally adds it to the parent, then calls bind. bind looks up
 * each child by id in a fixed order. Callers get either a binding whose fields are all non-null or
 * a NullPointerException naming the first child that could not be found.
 */
package apex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solberia.apex.AppResources;
import com.solberia.apex.android.dataRow.ApexDataRowView;
import com.solberia.apex.android.graphicalProgress.ApexGraphicalProgressIndicatorNodeImageView;

import viewbinding.ViewBinding;
import viewbinding.ViewBindings;

public final class GraphicalProgressIndicatorNodeBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final LinearLayout layout;

    /**
     * connectorBottom, connectorTop, nodeContainer and nodeImage share one view type and differ
     * only by the id each is found under.
     */
    public final ApexGraphicalProgressIndicatorNodeImageView connectorBottom;

    public final ApexGraphicalProgressIndicatorNodeImageView connectorTop;

    public final ApexGraphicalProgressIndicatorNodeImageView nodeContainer;

    public final ApexGraphicalProgressIndicatorNodeImageView nodeImage;

    public final ApexDataRowView dataRow;

    private GraphicalProgressIndicatorNodeBinding(LinearLayout rootView, LinearLayout layout, ApexGraphicalProgressIndicatorNodeImageView connectorBottom, ApexGraphicalProgressIndicatorNodeImageView connectorTop, ApexGraphicalProgressIndicatorNodeImageView nodeContainer, ApexGraphicalProgressIndicatorNodeImageView nodeImage, ApexDataRowView dataRow) {
        this.rootView = rootView;
        this.layout = layout;
        this.connectorBottom = connectorBottom;
        this.connectorTop = connectorTop;
        this.nodeContainer = nodeContainer;
        this.nodeImage = nodeImage;
        this.dataRow = dataRow;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static GraphicalProgressIndicatorNodeBinding bind(View rootView) {
        LinearLayout layout = (LinearLayout) rootView;
        int id;
        // Lookups run bottom connector, top connector, container, image, row, and id is
        // overwritten before each one. The block exits at the first null, so if both the container
        // and the row are missing, the message reports the container.
        missingId: {
            id = AppResources.id.progress_node_connector_bottom;
            ApexGraphicalProgressIndicatorNodeImageView connectorBottom = (ApexGraphicalProgressIndicatorNodeImageView) ViewBindings.findChildViewById(rootView, id);
            if (connectorBottom == null) {
                break missingId;
            }

            id = AppResources.id.progress_node_connector_top;
            ApexGraphicalProgressIndicatorNodeImageView connectorTop = (ApexGraphicalProgressIndicatorNodeImageView) ViewBindings.findChildViewById(rootView, id);
            if (connectorTop == null) {
                break missingId;
            }

            id = AppResources.id.progress_node_container;
            ApexGraphicalProgressIndicatorNodeImageView nodeContainer = (ApexGraphicalProgressIndicatorNodeImageView) ViewBindings.findChildViewById(rootView, id);
            if (nodeContainer == null) {
                break missingId;
            }

            id = AppResources.id.progress_node_image;
            ApexGraphicalProgressIndicatorNodeImageView nodeImage = (ApexGraphicalProgressIndicatorNodeImageView) ViewBindings.findChildViewById(rootView, id);
            if (nodeImage == null) {
                break missingId;
            }

            id = AppResources.id.progress_node_row;
            ApexDataRowView dataRow = (ApexDataRowView) ViewBindings.findChildViewById(rootView, id);
            if (dataRow == null) {
                break missingId;
            }

            return new GraphicalProgressIndicatorNodeBinding((LinearLayout) rootView, layout, connectorBottom, connectorTop, nodeContainer, nodeImage, dataRow);
        }
        // getResourceName turns the numeric id into its package:type/entry name, which is readable
        // in a crash log.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static GraphicalProgressIndicatorNodeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToParent) {
        // Passing root with false lets the inflater build layout params for root without
        // attaching, so inflate returns the new view itself rather than the parent. Attaching is
        // then done by addView, which needs a non-null root when attachToParent is true.
        View root_ = inflater.inflate(AppResources.layout.apex_graphical_progress_indicator_node, root, false);
        if (attachToParent) {
            root.addView(root_);
        }

        return bind(root_);
    }
}
