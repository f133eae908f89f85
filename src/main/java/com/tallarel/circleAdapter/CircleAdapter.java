/*
 * Feeds a RecyclerView with a header row at position 0 and one note row per CircleBean after it,
 * so every note sits one position past its list index. The header shows the cover image and, once
 * setLikeList supplies likes, a count that opens ZanListActivity when tapped. A tap on a note
 * opens CircleDetailActivity, whose update callback redraws that row. The adapter keeps the
 * caller's list reference, so the caller's changes show after a notify.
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

import com.tallarel.bean.CircleBean;
import com.tallarel.bean.UseralllikeBean;
import com.tallarel.circle.CircleDetailActivity;
import com.tallarel.circle.ZanListActivity;
import com.tallarel.fit.R;
import com.tallarel.utils.SetTimeStyle;
import com.tallarel.view.PhotoNineTable;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * The circle feed: one header row (cover and the notice of new likes), then one row per note.
 */
public class CircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity context;
    private ArrayList<CircleBean> circleList;
    /**
     * Starts empty so the header can bind before any likes arrive; the like text stays hidden
     * until then.
     */
    private ArrayList<UseralllikeBean> likeList = new ArrayList<>();
    private LayoutInflater inflater;
    private String backgroundImage;

    public CircleAdapter(Activity context, ArrayList<CircleBean> list, String backgroundImage) {
        this.context = context;
        this.circleList = list;
        this.backgroundImage = backgroundImage;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the like list and redraws only the header, the one row that reads it; the header's
     * click listener reads the field at click time, so it opens the newest list.
     */
    public void setLikeList(ArrayList<UseralllikeBean> likeList) {
        this.likeList = likeList;
        notifyItemChanged(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is the header (see getItemViewType); its like-list listener is set once here, not
        // on every bind.
        if (viewType == 0) {
            HeadViewHolder holder = new HeadViewHolder(inflater.inflate(R.layout.adapter_circle_head, parent, false));
            holder.txtZan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZanListActivity.showZanList(context, likeList);
                }
            });
            return holder;
        }
        final CircleViewHolder holder = new CircleViewHolder(inflater.inflate(R.layout.adapter_circle, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so it stays right after rows move; subtracting one skips the
                // header, e.g. adapter row 3 opens circleList.get(2).
                final int position = holder.getAdapterPosition();
                CircleDetailActivity.showCircleDetail(context, circleList.get(position - 1), new CircleDetailActivity.CircleBeanCallBack() {
                    @Override
                    public void update() {
                        // Redraws the row whose note was opened, so a changed like count shows.
                        notifyItemChanged(position);
                    }
                });
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            HeadViewHolder headHolder = (HeadViewHolder) holder;
            headHolder.head.setImageURI(backgroundImage + "?imageView2/2/w/320");
            // Example: three likes show 收到3个新赞, while an empty list hides the text.
            headHolder.txtZan.setVisibility(likeList.isEmpty() ? View.GONE : View.VISIBLE);
            headHolder.txtZan.setText("收到" + likeList.size() + "个新赞");
        } else {
            // Offset by the header: position 1 binds the first note.
            CircleBean bean = circleList.get(position - 1);
            CircleViewHolder circleHolder = (CircleViewHolder) holder;
            circleHolder.head.setImageURI(bean.getUser().getUHeadUrl() + "?imageView2/1/w/60/h/60");
            circleHolder.txtName.setText(bean.getUser().getUNickname());
            circleHolder.txtContent.setText(bean.getContent());
            circleHolder.tablePhoto.initImages(context, bean.getImageList(), true);
            circleHolder.txtTime.setText(SetTimeStyle.parseTime(bean.getCreate_time()));
            circleHolder.txtHeart.setText("" + bean.getFabulousnum());
        }
    }

    @Override
    public int getItemCount() {
        // One more than the notes for the header, so an empty feed still shows the cover.
        return circleList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    static class HeadViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.head)
        SimpleDraweeView head;
        @BindView(R.id.txt_zan)
        TextView txtZan;

        public HeadViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class CircleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.head)
        SimpleDraweeView head;
        @BindView(R.id.txt_name)
        TextView txtName;
        @BindView(R.id.txt_content)
        TextView txtContent;
        @BindView(R.id.table_photo)
        PhotoNineTable tablePhoto;
        @BindView(R.id.txt_time)
        TextView txtTime;
        @BindView(R.id.txt_heart)
        TextView txtHeart;

        public CircleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Runs once per holder, when it is created, before any images are bound.
            tablePhoto.setup();
        }
    }
}
