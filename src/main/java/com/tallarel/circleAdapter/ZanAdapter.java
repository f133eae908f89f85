/*
 * Binds each received like to an adapter_zan row: the liker's head and nickname followed by 赞了你,
 * and the text of the note that was liked. The adapter reads the caller's list in place, so it
 * shows changes after a notify.
 */
package com.tallarel.circleAdapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallarel.bean.UseralllikeBean;
import com.tallarel.fit.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * Likes received: who liked which of my notes.
 */
public class ZanAdapter extends RecyclerView.Adapter<ZanAdapter.ZanViewHolder> {
    private ArrayList<UseralllikeBean> likeList;
    private LayoutInflater inflater;

    public ZanAdapter(Activity context, ArrayList<UseralllikeBean> list) {
        this.likeList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ZanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ZanViewHolder(inflater.inflate(R.layout.adapter_zan, parent, false));
    }

    @Override
    public void onBindViewHolder(ZanViewHolder holder, int position) {
        UseralllikeBean bean = likeList.get(position);
        // Each bean must carry both a user and a note, since both are read without a check.
        holder.head.setImageURI(bean.getUser().getUHeadUrl() + "?imageView2/1/w/60/h/60");
        holder.name.setText(bean.getUser().getUNickname() + " 赞了你");
        holder.content.setText(bean.getNote().getContent());
    }

    @Override
    public int getItemCount() {
        // One row per like, with no header, so an empty list shows nothing.
        return likeList.size();
    }

    static class ZanViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.head)
        SimpleDraweeView head;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.content)
        TextView content;

        public ZanViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
