/*
 * Binding for an audio list row. inflate or bind finds the file-name and media-time views in the
 * row root, and setFileEntity fills in the name from a FileEntity.
 */
package com.norletec.projectionscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.FileUtils;
import com.norletec.projectionscreen.R;
import com.norletec.projectionscreen.entitys.FileEntity;

/**
 * Binding of layout vbps_item_media_audio, written by hand.
 */
public final class VbpsItemMediaAudioBinding implements ViewBinding {
    private final View rootView;
    public final TextView tvFileName;
    public final TextView tvMediaTime;

    private VbpsItemMediaAudioBinding(View rootView) {
        this.rootView = rootView;
        tvFileName = rootView.findViewById(R.id.tv_file_name);
        tvMediaTime = rootView.findViewById(R.id.tv_media_time);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    public static VbpsItemMediaAudioBinding bind(View rootView) {
        return new VbpsItemMediaAudioBinding(rootView);
    }

    public static VbpsItemMediaAudioBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns the row's own root, which bind needs, while parent
        // still supplies the layout params. The row is added by hand only when asked, so parent
        // must not be null in that case.
        View root = inflater.inflate(R.layout.vbps_item_media_audio, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    // 绑定文件：显示文件名
    public void setFileEntity(FileEntity fileEntity) {
        // FileUtils.getFileName keeps only the last path segment; tvMediaTime is left unchanged.
        tvFileName.setText(FileUtils.getFileName(fileEntity.getFile()));
    }
}
