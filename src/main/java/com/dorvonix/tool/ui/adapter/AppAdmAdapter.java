/*
 * Shows installed apps in a single-layout list. Each bound row fills its icon, label and size
 * views from its AppInfo, and the base class wires the tap on the whole row. A tap on the row's
 * more view goes to the BaseClickListener given at construction, with the row's position and item.
 */
package com.dorvonix.tool.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brarefen.common.baseUi.baseAdapter.BaseClickListener;
import com.dorvonix.tool.entitys.AppInfo;
import com.norletec.projectionscreen.ui.adapter.BaseRecyclerAdapter;
import com.norletec.projectionscreen.ui.adapter.BaseViewHolder;
import com.szjchl.sjsjtbzs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Installed apps: icon, label and size, with a more button reported through BaseClickListener.
 */
public class AppAdmAdapter extends BaseRecyclerAdapter<AppInfo> {
    private final BaseClickListener listener;

    public AppAdmAdapter(Context context, List<AppInfo> list, int layoutId, BaseClickListener listener) {
        super(context, list, layoutId);
        this.listener = listener;
    }

    // 用 list 替换全部数据
    public void addAllAndClear(List<AppInfo> list) {
        // Copies list first, because setDatas keeps the very list it receives; later edits to the
        // caller's list therefore do not reach the adapter.
        setDatas(new ArrayList<>(list));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The base call sets the row tap first; this method then adds the more-view listener on
        // top of it.
        super.onBindViewHolder(holder, position);
        AppInfo bean = getItem(position);
        ((ImageView) holder.itemView.findViewById(R.id.iv_icon)).setImageBitmap(bean.getIcon());
        ((TextView) holder.itemView.findViewById(R.id.tv_label)).setText(bean.getLabel());
        ((TextView) holder.itemView.findViewById(R.id.tv_size)).setText(bean.getSize());
        holder.itemView.findViewById(R.id.iv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time and can be RecyclerView.NO_POSITION while the
                // row is being removed, but bean is the item this row was bound with.
                listener.baseOnClick(v, holder.getBindingAdapterPosition(), bean);
            }
        });
    }
}
