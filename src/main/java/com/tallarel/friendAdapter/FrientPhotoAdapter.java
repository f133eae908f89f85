/*
 * Binds certificate photos into a RecyclerView, each item being the photo view itself, and passes
 * a tapped photo's adapter position to the caller's OnItemClickCallback. The list is held by
 * reference, so the caller changes it and then notifies.
 */
package com.tallarel.friendAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tallarel.bean.CertBean;
import com.tallarel.fit.R;

import java.util.ArrayList;

/**
 * One row of another user's certificate photos; tapping a photo reports its position.
 */
public class FrientPhotoAdapter extends RecyclerView.Adapter<FrientPhotoAdapter.ViewHolder> {
    private Context context;
    private ArrayList<CertBean> list;
    private OnItemClickCallback callback;

    public FrientPhotoAdapter(Context context, ArrayList<CertBean> list, OnItemClickCallback callback) {
        this.context = context;
        this.list = list;
        this.callback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_cert_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.photo.setImageURI(list.get(position).getCImages());
        // Set on each bind; the position is read at click time, so it stays right after rows move.
        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView photo;

        public ViewHolder(View itemView) {
            super(itemView);
            // The inflated root of adapter_cert_photo must be a SimpleDraweeView, or this cast
            // throws.
            photo = (SimpleDraweeView) itemView;
        }
    }

    public interface OnItemClickCallback {
        /**
         * Gets the adapter position of the tapped photo, which is its index in the list.
         */
        void onItemClick(int position);
    }
}
