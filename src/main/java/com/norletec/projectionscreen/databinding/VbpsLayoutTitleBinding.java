/*
 * Binding for the shared title bar found inside a screen's included layout. It exposes the back
 * image and the title text, and setTitleStr writes the title.
 */
package com.norletec.projectionscreen.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.norletec.projectionscreen.R;

/**
 * Binding of layout vbps_layout_title, written by hand.
 */
public final class VbpsLayoutTitleBinding implements ViewBinding {
    private final View rootView;
    public final ImageView ivLeftBack;
    public final TextView tvTitle;

    private VbpsLayoutTitleBinding(View rootView) {
        this.rootView = rootView;
        // Both fields are null when the root lacks their ids, and a null root throws on this first
        // lookup.
        ivLeftBack = rootView.findViewById(R.id.iv_left_back);
        tvTitle = rootView.findViewById(R.id.tv_title);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    public static VbpsLayoutTitleBinding bind(View rootView) {
        return new VbpsLayoutTitleBinding(rootView);
    }

    public void setTitleStr(String titleStr) {
        tvTitle.setText(titleStr);
    }
}
