/*
 * Binds the views of the audio cast screen by id, once, when bind is called with the inflated
 * root, and exposes them as public fields. The title bar gets its own binding from the included
 * layout. setOnClickListener gives one shared listener to the back button and to the six playback
 * and volume controls.
 */
package com.norletec.projectionscreen.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.norletec.projectionscreen.R;
import com.norletec.projectionscreen.databinding.VbpsLayoutTitleBinding;

/**
 * Binding of layout vbps_activity_audio_screen, written by hand.
 */
public final class VbpsActivityAudioScreenBinding implements ViewBinding {
    private final View rootView;
    public final VbpsLayoutTitleBinding includeTitle;
    public final TextView tvDeviceName;
    public final TextView tvMediaName;
    public final TextView start;
    public final SeekBar progress;
    public final TextView end;
    public final ImageView ivPlay;
    public final TextView ivLast;
    public final TextView ivNext;
    public final TextView ivStop;
    public final TextView ivVolumeReduce;
    public final TextView ivVolumeAdd;

    private VbpsActivityAudioScreenBinding(View rootView) {
        this.rootView = rootView;
        // findViewById on the include id returns the included layout's root, which the title
        // binding then searches. If the include is absent, null is passed here and the title
        // binding throws on its first lookup.
        includeTitle = VbpsLayoutTitleBinding.bind(rootView.findViewById(R.id.include_title));
        // Any id that is not found leaves its field null, because findViewById returns null.
        tvDeviceName = rootView.findViewById(R.id.tv_device_name);
        tvMediaName = rootView.findViewById(R.id.tv_media_name);
        start = rootView.findViewById(R.id.start);
        progress = rootView.findViewById(R.id.progress);
        end = rootView.findViewById(R.id.end);
        ivPlay = rootView.findViewById(R.id.iv_play);
        ivLast = rootView.findViewById(R.id.iv_last);
        ivNext = rootView.findViewById(R.id.iv_next);
        ivStop = rootView.findViewById(R.id.iv_stop);
        ivVolumeReduce = rootView.findViewById(R.id.iv_volume_reduce);
        ivVolumeAdd = rootView.findViewById(R.id.iv_volume_add);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    public static VbpsActivityAudioScreenBinding bind(View rootView) {
        return new VbpsActivityAudioScreenBinding(rootView);
    }

    // 可点击控件的点击事件
    public void setOnClickListener(View.OnClickListener listener) {
        // The name labels, time labels and seek bar get no listener. The shared listener tells the
        // seven views apart by id.
        includeTitle.ivLeftBack.setOnClickListener(listener);
        ivPlay.setOnClickListener(listener);
        ivLast.setOnClickListener(listener);
        ivNext.setOnClickListener(listener);
        ivStop.setOnClickListener(listener);
        ivVolumeReduce.setOnClickListener(listener);
        ivVolumeAdd.setOnClickListener(listener);
    }
}
