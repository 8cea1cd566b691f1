/*
 * Binding for a video list row with a selection container, thumbnail, file name, media time and
 * more view, all found by id in the row root. inflate creates the row, and bind wraps a row that
 * already exists.
 */
package com.norletec.projectionscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.norletec.projectionscreen.R;

/**
 * Binding of layout vbps_item_media_video, written by hand.
 */
public final class VbpsItemMediaVideoBinding implements ViewBinding {
    private final View rootView;
    public final View layoutSelect;
    public final ImageView ivMedia;
    public final TextView tvFileName;
    public final TextView tvMediaTime;
    public final TextView ivMore;

    private VbpsItemMediaVideoBinding(View rootView) {
        this.rootView = rootView;
        // Each field is null when the layout lacks its id.
        layoutSelect = rootView.findViewById(R.id.layout_select);
        ivMedia = rootView.findViewById(R.id.iv_media);
        tvFileName = rootView.findViewById(R.id.tv_file_name);
        tvMediaTime = rootView.findViewById(R.id.tv_media_time);
        ivMore = rootView.findViewById(R.id.iv_more);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    public static VbpsItemMediaVideoBinding bind(View rootView) {
        return new VbpsItemMediaVideoBinding(rootView);
    }

    public static VbpsItemMediaVideoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is false so that inflate returns the row root rather than parent, while parent
        // still sets the layout params. The row is added by hand afterwards if asked, which needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.vbps_item_media_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
