/*
 * Feeds a RecyclerView with one header row followed by one row per LinkCircleBean. Position 0 is
 * always the header, which shows a background image and a small head image. Any position p ≥ 1
 * shows circleList.get(p - 1), so getItemCount, getItemViewType, onBindViewHolder and the click
 * handler all apply the same one-row offset. Post rows hide the year and time labels when they
 * match the previous bean's, and lay out up to four thumbnails by image count. Tapping a row opens
 * a detail screen whose update callback redraws that row.
 */
package com.tallarel.circleAdapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallarel.bean.LinkCircleBean;
import com.tallarel.circle.CircleDetailActivity;
import com.tallarel.fit.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Calendar;

public class MineCircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity context;
    /**
     * Defaults to an empty list so that a null list from the caller still gives a header-only
     * adapter; a non-null list is held by reference, not copied.
     */
    private ArrayList<LinkCircleBean> circleList = new ArrayList<>();
    private LayoutInflater inflater;
    private String backgroundImage;
    private String head;

    public MineCircleAdapter(Activity context, ArrayList<LinkCircleBean> list, String backgroundImage, String head) {
        this.context = context;
        if (list != null) {
            this.circleList = list;
        }
        this.backgroundImage = backgroundImage;
        this.head=head;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // View type 0 comes only from position 0, as set by getItemViewType.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.adapter_mine_cert_head, parent, false);
            viewHolder = new HeadViewHolder(view);
        } else {
            final View view = inflater.inflate(R.layout.new_adapter_cert_history, parent, false);
            final CircleViewHolder holder = new CircleViewHolder(view);
            // The listener reads the holder's position at click time rather than at creation,
            // because a recycled holder is rebound to different rows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = holder.getAdapterPosition();
                    // Subtracts one for the header: a tap on adapter position 3 opens
                    // circleList.get(2).
                    CircleDetailActivity.showCircleDetail(context, circleList.get(position - 1), new CircleDetailActivity.CircleBeanCallBack() {
                        @Override
                        public void update() {
                            // Redraws the row that was tapped, using the position read when the
                            // click happened.
                            notifyItemChanged(position);
                        }
                    });
                }
            });
            viewHolder = holder;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            HeadViewHolder headHolder = (HeadViewHolder) holder;
            // Both image URLs get a fixed query suffix appended before loading.
            headHolder.head.setImageURI(backgroundImage + "?imageView2/2/w/320");
            headHolder.headSmall.setImageURI(head + "?imageView2/2/w/60/h/60");
        } else {
            final LinkCircleBean bean = circleList.get(position - 1);
            final CircleViewHolder circleHolder = (CircleViewHolder) holder;
            // timePrint is read at index 0 for the year label and index 1 for the time label, so
            // it must hold at least two entries. The year label is shown only when it differs from
            // the previous bean's.
            if (bean.previous != null) {
                if (TextUtils.equals(bean.timePrint[0], bean.previous.timePrint[0])) {
                    circleHolder.year.setVisibility(View.GONE);
                } else {
                    circleHolder.year.setText(bean.timePrint[0]);
                    circleHolder.year.setVisibility(View.VISIBLE);
                }
            } else {
                // With no previous bean, the year comes from create_time instead. The value is
                // multiplied by 1000, so it is taken as seconds. The label is hidden when that
                // year equals the current year; a post from an earlier year shows that year
                // followed by the 年 suffix.
                Calendar calendar = Calendar.getInstance();
                int yearNow = calendar.get(Calendar.YEAR);
                calendar.setTimeInMillis(bean.getCreate_time() * 1000L);
                int year = calendar.get(Calendar.YEAR);
                if (year == yearNow) {
                    circleHolder.year.setVisibility(View.GONE);
                } else {
                    circleHolder.year.setText(year + "年");
                    circleHolder.year.setVisibility(View.VISIBLE);
                }
            }
            circleHolder.time.setText(bean.timePrint[1]);
            // INVISIBLE rather than GONE keeps the time label's space in the layout while hiding a
            // repeated time.
            if (bean.previous != null && TextUtils.equals(bean.timePrint[1], bean.previous.timePrint[1])) {
                circleHolder.time.setVisibility(View.INVISIBLE);
            } else {
                circleHolder.time.setVisibility(View.VISIBLE);
            }
            circleHolder.txtContent.setText(bean.getContent());
            ArrayList<String> images = bean.getImageList();
            // 处理图片显示
            circleHolder.llImage.setVisibility(View.VISIBLE);
            circleHolder.llRight.setVisibility(View.VISIBLE);
            if (images == null || images.size() == 0) {
                circleHolder.llImage.setVisibility(View.GONE);
            } else if (images.size() == 1) {
                circleHolder.llRight.setVisibility(View.GONE);
                circleHolder.photo2.setVisibility(View.GONE);
                circleHolder.photo3.setVisibility(View.GONE);
                circleHolder.photo4.setVisibility(View.GONE);
                circleHolder.photo1.setVisibility(View.VISIBLE);
                circleHolder.photo1.setImageURI(images.get(0) + "?imageView2/1/w/60/h/60");
            } else if (images.size() == 2) {
                circleHolder.photo3.setVisibility(View.GONE);
                circleHolder.photo4.setVisibility(View.GONE);
                circleHolder.photo1.setVisibility(View.VISIBLE);
                circleHolder.photo1.setImageURI(images.get(0) + "?imageView2/1/w/60/h/60");
                circleHolder.photo2.setVisibility(View.VISIBLE);
                circleHolder.photo2.setImageURI(images.get(1) + "?imageView2/1/w/60/h/60");
            } else if (images.size() == 3) {
                circleHolder.photo3.setVisibility(View.GONE);
                circleHolder.photo1.setVisibility(View.VISIBLE);
                circleHolder.photo1.setImageURI(images.get(0) + "?imageView2/1/w/60/h/60");
                circleHolder.photo2.setVisibility(View.VISIBLE);
                circleHolder.photo2.setImageURI(images.get(1) + "?imageView2/1/w/60/h/60");
                circleHolder.photo4.setVisibility(View.VISIBLE);
                circleHolder.photo4.setImageURI(images.get(2) + "?imageView2/1/w/60/h/60");
            } else {
                circleHolder.photo1.setVisibility(View.VISIBLE);
                circleHolder.photo1.setImageURI(images.get(0) + "?imageView2/1/w/60/h/60");
                circleHolder.photo2.setVisibility(View.VISIBLE);
                circleHolder.photo2.setImageURI(images.get(1) + "?imageView2/1/w/60/h/60");
                circleHolder.photo3.setVisibility(View.VISIBLE);
                circleHolder.photo3.setImageURI(images.get(2) + "?imageView2/1/w/60/h/60");
                circleHolder.photo4.setVisibility(View.VISIBLE);
                circleHolder.photo4.setImageURI(images.get(3) + "?imageView2/1/w/60/h/60");
            }
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header, so an empty list still yields one row.
        return circleList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    /**
     * Header row views, filled by ButterKnife in the constructor.
     */
    static class HeadViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.head)
        SimpleDraweeView head;
        @BindView(R.id.head_small)
        SimpleDraweeView headSmall;

        public HeadViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Views of one post row, filled by ButterKnife in the constructor; onBindViewHolder sets all
     * their visibilities on every bind.
     */
    static class CircleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.year)
        TextView year;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.photo_1)
        SimpleDraweeView photo1;
        @BindView(R.id.photo_3)
        SimpleDraweeView photo3;
        @BindView(R.id.photo_2)
        SimpleDraweeView photo2;
        @BindView(R.id.photo_4)
        SimpleDraweeView photo4;
        @BindView(R.id.ll_image)
        LinearLayout llImage;
        @BindView(R.id.txt_content)
        TextView txtContent;
        @BindView(R.id.llright)
        LinearLayout llRight;

        public CircleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
