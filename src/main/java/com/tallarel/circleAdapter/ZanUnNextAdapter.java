/*
 * Lists the users who liked one note, using the same adapter_zan row as ZanAdapter. Each row shows
 * a liker's head and nickname followed by 赞了你, and every row repeats the one note text given at
 * construction.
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

import com.tallarel.bean.UserInfoBean;
import com.tallarel.fit.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * The users who liked one note.
 */
public class ZanUnNextAdapter extends RecyclerView.Adapter<ZanUnNextAdapter.ZanViewHolder> {
    private ArrayList<UserInfoBean> likeList;
    /**
     * Shared by all rows, since every like here is on the same note; it is fixed once the adapter
     * is built.
     */
    private String noteContent;
    private LayoutInflater inflater;

    public ZanUnNextAdapter(Activity context, ArrayList<UserInfoBean> list, String noteContent) {
        this.likeList = list;
        this.noteContent = noteContent;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ZanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ZanViewHolder(inflater.inflate(R.layout.adapter_zan, parent, false));
    }

    @Override
    public void onBindViewHolder(ZanViewHolder holder, int position) {
        UserInfoBean user = likeList.get(position);
        // The head URL gets the same image query suffix as the rows in the other like lists.
        holder.head.setImageURI(user.getUHeadUrl() + "?imageView2/1/w/60/h/60");
        holder.name.setText(user.getUNickname() + " 赞了你");
        holder.content.setText(noteContent);
    }

    @Override
    public int getItemCount() {
        // One row per liker, read from the caller's list in place.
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
