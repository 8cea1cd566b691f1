/*
 * Generic RecyclerView adapter base. It owns the item list and inflates one layout per row from
 * layoutId. On every bind it sets a row tap that resolves the row's current position and item
 * before calling onItemClickListener. Subclasses call super.onBindViewHolder first and then fill
 * their own views.
 */
package com.norletec.projectionscreen.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter base: holds the data, and a row tap reaches onItemClickListener unless the
 * subclass sets its own click handling after calling onBindViewHolder.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected List<T> mDatas = new ArrayList<>();
    protected LayoutInflater mLayoutInflater;
    // 单一布局列表的条目布局；多布局的子类自己创建 ViewHolder
    private int layoutId;
    public OnItemClickListener<T> onItemClickListener;

    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T item);
    }

    public BaseRecyclerAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    public BaseRecyclerAdapter(Context context, List<T> datas, int layoutId) {
        this(context);
        // The constructor copies datas, but setDatas keeps the list it is given, so a caller who
        // wants isolation must pass a copy there.
        this.mDatas = new ArrayList<>(datas);
        this.layoutId = layoutId;
    }

    public void setDatas(List<T> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    public List<T> getAllDatas() {
        return mDatas;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(layoutId, parent, false);
        // ViewBinding declares only getRoot, so a lambda that returns the inflated view serves as
        // the holder's binding.
        return new BaseViewHolder<>(() -> view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = holder.getBindingAdapterPosition();
                // The position is read at tap time. A row tapped while it is being removed yields
                // NO_POSITION and the tap is ignored; with no listener set, taps do nothing.
                if (onItemClickListener != null && current != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, current, getItem(current));
                }
            }
        });
    }
}
