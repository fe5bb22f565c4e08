/*
 * Binds the apex_picture_row layout, whose LinearLayout root holds an ApexDataRowView, two
 * ShapeableImageViews and a trailing ImageView. bind looks each of the four children up by id and
 * builds the binding only when all are present. layout is the root itself cast to LinearLayout, so
 * layout and getRoot return the same object.
 */
package apex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solberia.apex.AppResources;
import com.solberia.apex.android.dataRow.ApexDataRowView;
import com.google.android.material.imageview.ShapeableImageView;

import viewbinding.ViewBinding;
import viewbinding.ViewBindings;

public final class PictureRowBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ApexDataRowView baseDataRow;

    public final ShapeableImageView leftPicture;

    /**
     * Same object as rootView; it is not looked up by id.
     */
    public final LinearLayout layout;

    public final ShapeableImageView rightPicture;

    public final ImageView trailingIcon;

    private PictureRowBinding(LinearLayout rootView, ApexDataRowView baseDataRow, ShapeableImageView leftPicture, LinearLayout layout, ShapeableImageView rightPicture, ImageView trailingIcon) {
        this.rootView = rootView;
        this.baseDataRow = baseDataRow;
        this.leftPicture = leftPicture;
        this.layout = layout;
        this.rightPicture = rightPicture;
        this.trailingIcon = trailingIcon;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static PictureRowBinding bind(View rootView) {
        int id;
        // The order is base row, left picture, right picture, trailing icon. id holds the id of
        // the lookup in progress, so the error names the first missing view.
        missingId: {
            id = AppResources.id.baseDataRow;
            ApexDataRowView baseDataRow = (ApexDataRowView) ViewBindings.findChildViewById(rootView, id);
            if (baseDataRow == null) {
                break missingId;
            }

            id = AppResources.id.leftShapeablePicture;
            ShapeableImageView leftPicture = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (leftPicture == null) {
                break missingId;
            }

            // This cast sits between the lookups. A root that is not a LinearLayout passes the
            // first two lookups, then throws ClassCastException here before rightPicture is
            // searched.
            LinearLayout layout = (LinearLayout) rootView;
            id = AppResources.id.rightShapeablePicture;
            ShapeableImageView rightPicture = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (rightPicture == null) {
                break missingId;
            }

            id = AppResources.id.trailingIcon;
            ImageView trailingIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (trailingIcon == null) {
                break missingId;
            }

            return new PictureRowBinding((LinearLayout) rootView, baseDataRow, leftPicture, layout, rightPicture, trailingIcon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static PictureRowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToParent) {
        // inflate returns the new view because attachToRoot is false, and attaching is then done
        // below, so root must be non-null whenever attachToParent is true.
        View root_ = inflater.inflate(AppResources.layout.apex_picture_row, root, false);
        if (attachToParent) {
            root.addView(root_);
        }

        return bind(root_);
    }
}
