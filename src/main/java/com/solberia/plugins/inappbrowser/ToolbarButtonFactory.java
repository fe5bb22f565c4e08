package com.solberia.plugins.inappbrowser;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.getcapacitor.Bridge;

public class ToolbarButtonFactory {

    public ToolbarButtonFactory() { }

    public ImageButton createToolbarButton(Bridge bridge, String customImage,
                                           String customImageColor, String defaultImage,
                                           String description, int position, int id,
                                           ImageButton existingButton) {
        ImageButton btnCustom = new ImageButton(bridge.getActivity());
        RelativeLayout.LayoutParams layoutParams = 
            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(position, 2);
        btnCustom.setLayoutParams(layoutParams);
        btnCustom.setContentDescription(description);
        btnCustom.setId(id);

        Resources resources = bridge.getActivity().getResources();
        String resourceName = "".equals(customImage) ? defaultImage : customImage;
        int drawableId = resources.getIdentifier(resourceName, "drawable",
                bridge.getActivity().getPackageName());
        Drawable icon = resources.getDrawable(drawableId);
        
        if (!"".equals(customImageColor)) {
            btnCustom.setColorFilter(Color.parseColor(customImageColor));
        }
        
        btnCustom.setBackground(null);
        btnCustom.setImageDrawable(icon);
        btnCustom.setScaleType(ImageView.ScaleType.FIT_CENTER);
        btnCustom.getAdjustViewBounds();
        return btnCustom;
    }
}
