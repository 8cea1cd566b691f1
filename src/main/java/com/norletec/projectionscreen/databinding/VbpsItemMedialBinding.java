/*
 * Binding for a selectable media row: a selection container, thumbnail, selection mark and file
 * name, all found by id in the row root. setFileEntity writes only the name.
 */
package com.norletec.projectionscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.FileUtils;
import com.norletec.projectionscreen.R;
import com.norletec.projectionscreen.entitys.FileEntity;

/**
 * Binding of layout vbps_item_medial, written by hand.
 */
public final class VbpsItemMedialBinding implements ViewBinding {
    private final View rootView;
    public final View layoutSelect;
    public final ImageView ivMedia;
    public final ImageView ivSelect;
    public final TextView tvFileName;

    private VbpsItemMedialBinding(View rootView) {
        this.rootView = rootView;
        layoutSelect = rootView.findViewById(R.id.layout_select);
        ivMedia = rootView.findViewById(R.id.iv_media);
        ivSelect = rootView.findViewById(R.id.iv_select);
        tvFileName = rootView.findViewById(R.id.tv_file_name);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    public static VbpsItemMedialBinding bind(View rootView) {
        return new VbpsItemMedialBinding(rootView);
    }

    public static VbpsItemMedialBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching returns the row root that bind needs. Adding the row to
        // parent happens by hand and requires a non-null parent.
        View root = inflater.inflate(R.layout.vbps_item_medial, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    // 绑定文件：显示文件名
    public void setFileEntity(FileEntity fileEntity) {
        // Only the last path segment is shown, so a path ending in /c.mp4 shows c.mp4. ivSelect is
        // not updated here.
        tvFileName.setText(FileUtils.getFileName(fileEntity.getFile()));
    }
}
