/*
 * Shows the certificate photos of a CertBean list in a RecyclerView, followed by one add cell that
 * always takes the last position. getItemViewType splits positions into photo cells (0) and the
 * add cell (1), and getItemCount adds one for it. Photo taps and add taps go to
 * OnItemClickCallback. Tapping a status label changes the CertBean in the list directly, so the
 * caller reads the new statuses from its own list.
 */
package com.tallarel.meAdapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tallarel.bean.CertBean;
import com.tallarel.fit.R;

import java.util.ArrayList;

/**
 * One row of my certificate photos and, last, the add cell. In edit mode (1) each photo shows its
 * status (0 公开 shown, 1 隐藏 hidden), which a tap switches.
 */
public class MePhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private ArrayList<CertBean> list;
    private OnItemClickCallback callback;
    /**
     * 0 by default, so status labels stay hidden until changeMode(1) is called.
     */
    private int mode;

    public MePhotoAdapter(Activity activity, ArrayList<CertBean> list, OnItemClickCallback callback) {
        this.activity = activity;
        this.list = list;
        this.callback = callback;
    }

    public void changeMode(int mode) {
        this.mode = mode;
        // A full redraw is needed because every bound photo cell must show or hide its status
        // label.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to size-1 are photos; position size is the add cell, for example position 3
        // when there are three photos.
        return position < list.size() ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            ImageView add = new ImageView(activity);
            add.setImageResource(R.drawable.add_photo);
            add.setScaleType(ImageView.ScaleType.CENTER);
            // Converts 88 dp to pixels: at density 3 the cell is 264 px square.
            int size = (int) (88 * activity.getResources().getDisplayMetrics().density);
            add.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onCreatePhoto();
                }
            });
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the add
            // view.
            return new RecyclerView.ViewHolder(add) {
            };
        }
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_me_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The add cell has nothing to bind; its click listener was set when it was created.
        if (!(viewHolder instanceof ViewHolder)) {
            return;
        }
        final ViewHolder holder = (ViewHolder) viewHolder;
        final CertBean certBean = list.get(position);
        holder.photo.setImageURI(certBean.getCImages());
        holder.status.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        holder.status.setText(certBean.getStatus() == 0 ? "公开" : "隐藏");
        holder.status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips 0 to 1 and 1 to 0, then updates the label in place without notifying the
                // adapter.
                certBean.setStatus(certBean.getStatus() == 0 ? 1 : 0);
                holder.status.setText(certBean.getStatus() == 0 ? "公开" : "隐藏");
            }
        });
        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size() + 1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView photo;
        TextView status;

        public ViewHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.photo);
            status = itemView.findViewById(R.id.status);
        }
    }

    public interface OnItemClickCallback {
        void onItemClick(int position);

        void onCreatePhoto();
    }
}
