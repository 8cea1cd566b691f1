/*
 * Shows a list of FileEntity items in a RecyclerView, using one of three row layouts picked from
 * each entity's own view type: a thumbnail tile, a video row and an audio row. The tile layout has
 * two selection states. selectIndex highlights one adapter position. isSelect turns on a
 * multi-select mode in which taps flip each entity's own selected flag, and getSelectedData reads
 * those flags back. Row taps and the video row's more button go to the onItemClickListener
 * inherited from BaseRecyclerAdapter.
 */
package com.norletec.projectionscreen.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.norletec.projectionscreen.R;
import com.norletec.projectionscreen.databinding.VbpsItemMediaAudioBinding;
import com.norletec.projectionscreen.databinding.VbpsItemMediaVideoBinding;
import com.norletec.projectionscreen.databinding.VbpsItemMedialBinding;
import com.norletec.projectionscreen.entitys.FileEntity;

import java.util.ArrayList;
import java.util.List;

public class FileRecycleAdapter extends BaseRecyclerAdapter<FileEntity> {

    /**
     * These match the values returned by FileEntity.getViewType. onCreateViewHolder gives 1 the
     * video row, 2 the audio row, and every other value, picture included, the tile holder.
     */
    public static int VIEWTYPE_PICTURE = 0;
    public static int VIEWTYPE_VIDEO = 1;
    public static int VIEWTYPE_AUDIO = 2;
    /**
     * Adapter position of the highlighted tile; -1 means none. It is tied to the position, not the
     * entity, so it stays on the same slot if the list changes.
     */
    public int selectIndex = -1;
    /**
     * True while the multi-select mode is on. It makes ivSelect visible on tiles and turns a row
     * tap into a toggle instead of a listener call.
     */
    public boolean isSelect = false;

    public FileRecycleAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The entity decides its own layout, so one list can mix pictures, videos and audio.
        return getItem(position).getViewType();
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * Builds a new list on each call from the entities' flags, in list order. With no data it
     * returns an empty list, not null.
     */
    public List<FileEntity> getSelectedData() {
        List<FileEntity> selectedData = new ArrayList<>();
        if (getAllDatas() != null) {
            for (FileEntity data : getAllDatas()) {
                if (data.isSelected()) {
                    selectedData.add(data);
                }
            }
        }
        return selectedData;
    }


    /**
     * Switching the mode either way clears the highlight. Entering it also clears every entity's
     * flag, so each session starts with nothing selected. Leaving it keeps the flags. A full
     * rebind then shows or hides every checkbox.
     */
    public void setSelect(boolean select) {
        selectIndex = -1;
        isSelect = select;
        if (select&&getAllDatas()!=null) {
            //editmode 默认全取消选择
            for (FileEntity data : getAllDatas()) {
                data.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    public void setSelectIndex(int selectIndex) {
        // The old index is notified before it is overwritten, so that row rebinds without its
        // highlight. Moving from 2 to 5 rebinds only rows 2 and 5.
        notifyItemChanged(this.selectIndex);
        this.selectIndex = selectIndex;
        notifyItemChanged(this.selectIndex);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof MediaViewholder) {
            final MediaViewholder mediaHolder = (MediaViewholder) holder;
            if (selectIndex == position) {
                mediaHolder.getViewDataBinding().layoutSelect.setVisibility(View.VISIBLE);
            } else
                mediaHolder.getViewDataBinding().layoutSelect.setVisibility(View.GONE);
            mediaHolder.getViewDataBinding().setFileEntity(getItem(position));
            if (getItemViewType(position) == VIEWTYPE_PICTURE) {
                mediaHolder.getViewDataBinding().ivMedia.setScaleType(ImageView.ScaleType.FIT_XY);
                // The picture and video branches use the same Glide call. Glide loads the file
                // into ivMedia, stretched to fill it.
                Glide.with(holder.itemView.getContext()).load(getItem(position).getFile()).into(mediaHolder.getViewDataBinding().ivMedia);

            } else if (getItemViewType(position) == VIEWTYPE_VIDEO) {

                mediaHolder.getViewDataBinding().ivMedia.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(holder.itemView.getContext())
                        .load(getItem(position).getFile())
                        .into(mediaHolder.getViewDataBinding().ivMedia);
            } else if (getItemViewType(position) == VIEWTYPE_AUDIO) {
                mediaHolder.getViewDataBinding().tvFileName.setText(FileUtils.getFileName((getItem(position)).file));
                // Audio has no thumbnail, so it shows the file name and a fixed icon, centred and
                // not scaled.
                mediaHolder.getViewDataBinding().ivMedia.setScaleType(ImageView.ScaleType.CENTER);
                mediaHolder.getViewDataBinding().ivMedia.setImageResource(R.mipmap.vbps_local_audio);

            }
            // The listener below is set even when the checkbox is hidden. Outside the mode it
            // cannot be tapped.
            mediaHolder.getViewDataBinding().ivSelect.setVisibility(isSelect ? View.VISIBLE : View.GONE);
            mediaHolder.getViewDataBinding().ivSelect.setImageResource(getItem(position).isSelected() ? R.mipmap.vbps_icon_selected : R.mipmap.vbps_icon_select_none);
            mediaHolder.getViewDataBinding().ivSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the flag on the entity and redraws only this icon, with no notify
                    // call. getSelectedData later picks the change up from the entity.
                    getItem(position).setSelected(!getItem(position).isSelected());
                    mediaHolder.getViewDataBinding().ivSelect.setImageResource(getItem(position).isSelected() ? R.mipmap.vbps_icon_selected : R.mipmap.vbps_icon_select_none);
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In multi-select mode a row tap toggles selection like the checkbox.
                    // Otherwise the tap goes to the listener with the holder's current position,
                    // and is dropped while the holder has no position.
                    if (isSelect) {
                        getItem(position).setSelected(!getItem(position).isSelected());
                        mediaHolder.getViewDataBinding().ivSelect.setImageResource(getItem(position).isSelected() ? R.mipmap.vbps_icon_selected : R.mipmap.vbps_icon_select_none);

                    } else if (onItemClickListener != null && holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemClick(v, holder.getBindingAdapterPosition(), getItem(holder.getBindingAdapterPosition()));
                    }
                }
            });
        } else if (holder instanceof VideoViewholder) {
            final VideoViewholder videoViewholder = (VideoViewholder) holder;
            if (selectIndex == position) {
                videoViewholder.getViewDataBinding().layoutSelect.setVisibility(View.VISIBLE);
            } else
                videoViewholder.getViewDataBinding().layoutSelect.setVisibility(View.GONE);
            Glide.with(holder.itemView.getContext())
                    .load(getItem(position).getFile())
                    .into(videoViewholder.getViewDataBinding().ivMedia);
            // Video rows show the file name, a Glide thumbnail, the creation time and the
            // highlight, but have no multi-select checkbox.
            videoViewholder.getViewDataBinding().tvFileName.setText(FileUtils.getFileName((getItem(position)).file));
            // createTime is parsed as whole seconds, so "90" becomes 90000 ms. When it is empty
            // the text is cleared. A non-numeric value makes Long.parseLong throw.
            if (!TextUtils.isEmpty((getItem(position)).createTime)) {
                videoViewholder.getViewDataBinding().tvMediaTime.setText(TimeUtils.millis2String(Long.parseLong((getItem(position)).createTime) * 1000));
            } else {
                videoViewholder.getViewDataBinding().tvMediaTime.setText("");
            }
            videoViewholder.getViewDataBinding().ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The ivMore view is passed as the clicked view, so the listener can tell
                        // this button apart from a tile tap. The item comes from mDatas at the
                        // position captured when the row was bound.
                        onItemClickListener.onItemClick(videoViewholder.getViewDataBinding().ivMore, position, mDatas.get(position));
                    }
                }
            });
        } else if (holder instanceof AudioViewholder) {
            final AudioViewholder audioViewholder = (AudioViewholder) holder;
            // Audio rows only show data here. They set no click handlers and no selection state.
            audioViewholder.getViewDataBinding().setFileEntity(getItem(position));
            audioViewholder.getViewDataBinding().tvFileName.setText(FileUtils.getFileName((getItem(position)).file));
            if (!TextUtils.isEmpty((getItem(position)).createTime)) {
                audioViewholder.getViewDataBinding().tvMediaTime.setText(TimeUtils.millis2String(Long.parseLong((getItem(position)).createTime) * 1000));
            } else {
                audioViewholder.getViewDataBinding().tvMediaTime.setText("");
            }
        }

    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any unknown view type falls through to the tile layout, built from the same inflater and
        // parent without attaching.
        if (viewType == VIEWTYPE_VIDEO) {
            return new VideoViewholder(VbpsItemMediaVideoBinding.inflate(mLayoutInflater, parent, false));
        } else if (viewType == VIEWTYPE_AUDIO) {
            return new AudioViewholder(VbpsItemMediaAudioBinding.inflate(mLayoutInflater, parent, false));
        }
        return new MediaViewholder(VbpsItemMedialBinding.inflate(mLayoutInflater, parent, false));
    }

    /**
     * Each holder is typed to its binding class, so getViewDataBinding gives direct access to that
     * layout's views.
     */
    class MediaViewholder extends BaseViewHolder<VbpsItemMedialBinding> {
        public MediaViewholder(VbpsItemMedialBinding viewDataBinding) {
            super(viewDataBinding);
        }
    }

    class VideoViewholder extends BaseViewHolder<VbpsItemMediaVideoBinding> {
        public VideoViewholder(VbpsItemMediaVideoBinding viewDataBinding) {
            super(viewDataBinding);
        }
    }

    class AudioViewholder extends BaseViewHolder<VbpsItemMediaAudioBinding> {
        public AudioViewholder(VbpsItemMediaAudioBinding viewDataBinding) {
            super(viewDataBinding);
        }
    }


}
