/*
 * Shows route-trace hops in a single-layout list. The list can be emptied before a new trace and
 * then grows by one row as each hop arrives.
 */
package com.dorvonix.tool.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvonix.tool.entitys.RouteEntity;
import com.norletec.projectionscreen.ui.adapter.BaseRecyclerAdapter;
import com.norletec.projectionscreen.ui.adapter.BaseViewHolder;
import com.szjchl.sjsjtbzs.R;

import java.util.List;

/**
 * Hops of a route trace: number, answering address (* when none) and time.
 */
public class WhoisAdapter extends BaseRecyclerAdapter<RouteEntity> {

    public WhoisAdapter(Context context, List<RouteEntity> list, int layoutId) {
        super(context, list, layoutId);
    }

    public void clearItems() {
        // Empties the list in place and redraws every row.
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void addItem(RouteEntity entity) {
        mDatas.add(entity);
        // Notified after the add, so the new row's index is size - 1: adding to an empty list
        // gives size 1 and inserts at 0.
        notifyItemInserted(mDatas.size() - 1);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        RouteEntity entity = getItem(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_hop)).setText(String.valueOf(entity.getHop()));
        ((TextView) holder.itemView.findViewById(R.id.tv_ip)).setText(entity.getIp() == null ? "*" : entity.getIp());
        ((TextView) holder.itemView.findViewById(R.id.tv_time)).setText(entity.getTime() < 0 ? "*" : entity.getTime() + " ms");
    }
}
