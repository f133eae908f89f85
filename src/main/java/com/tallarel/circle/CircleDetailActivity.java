/*
 * Shows one post that showCircleDetail hands over through static fields before the screen starts,
 * and lets the viewer like it. onCreate fills the author's head, name, text, photo grid, time and
 * like count from that shared bean. Tapping the heart posts a like; a successful reply updates the
 * same bean, the icon and the count, then notifies the opener's callback. When the viewer wrote
 * the post, loadList fetches who liked it and showZan draws up to five small heads. finish clears
 * both static fields, so a later launch or a late reply finds null.
 */
package com.tallarel.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.RequestParams;

import com.tallarel.app.MyApplication;
import com.tallarel.base.BaseActivity;
import com.tallarel.bean.CircleBean;
import com.tallarel.bean.UserInfoBean;
import com.tallarel.fit.R;
import com.tallarel.friend.FriendInfoActivity;
import com.tallarel.net.HttpPost;
import com.tallarel.net.HttpUrl;
import com.tallarel.net.Tag;
import com.tallarel.net.RequestResult;
import com.tallarel.utils.JsonUtils;
import com.tallarel.utils.MyRequestParams;
import com.tallarel.utils.SetTimeStyle;
import com.tallarel.view.PhotoNineTable;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;

import java.util.ArrayList;

public class CircleDetailActivity extends BaseActivity {
    /**
     * Shared by every instance: showCircleDetail writes it before startActivity, onCreate and the
     * like callback read it, and finish sets it back to null.
     */
    static CircleBean bean;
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
    @BindView(R.id.heart_za)
    ImageView imgHeart;
    @BindView(R.id.ll_xan)
    LinearLayout llXan;
    @BindView(R.id.txt_zan_total)
    TextView txtTital;
    /**
     * Filled only by the getlikelist reply; the same list object is passed whole to the likers
     * screen.
     */
    ArrayList<UserInfoBean> likeList = new ArrayList<>();
    private LayoutInflater inflater;

    /**
     * Lets the screen that opened this one refresh its own row after a like succeeds here.
     */
    public interface CircleBeanCallBack {
        void update();
    }

    /**
     * May be null, so it is checked before each call; cleared together with bean in finish.
     */
    static CircleBeanCallBack circleBeanCallBack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static hand-over is gone when the system recreates this screen after the process
        // was killed: there is nothing to show.
        if (bean == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_circle_detail);
        unbinder = ButterKnife.bind(this);
        inflater = LayoutInflater.from(this);
        head.setImageURI(bean.getUser().getUHeadUrl() + "?imageView2/1/w/60/h/60");
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the author's profile by charId, the same id loadList compares with the
                // logged-in user.
                FriendInfoActivity.showFriendInfo(CircleDetailActivity.this, bean.getUser().getCharId());
            }
        });
        txtName.setText(bean.getUser().getUNickname());
        txtContent.setText(bean.getContent());

        tablePhoto.setup();
        tablePhoto.initImages(this, bean.getImageList(), true);

        txtTime.setText(SetTimeStyle.parseTime(bean.getCreate_time()));
        txtHeart.setText("" + bean.getFabulousnum());
        // An isLike of 1 means already liked: the icon shows selected and no click listener is
        // attached, so the post cannot be liked twice from here.
        if (bean.getIsLike() == 1) {
            imgHeart.setImageResource(R.mipmap.hart_selected);
            imgHeart.setOnClickListener(null);
        } else {
            imgHeart.setImageResource(R.mipmap.hart_unselected);
            imgHeart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The like request sends only the post id as "nid" and uses reply tag 31.
                    final RequestParams params = MyRequestParams.setRequestParam();
                    params.addFormDataPart("nid", bean.getId());
                    HttpPost.request(new RequestResult() {
                        @Override
                        public void rr_Success(JsonElement result, int tag) {
                            // finish() cleared bean: the screen was left before the reply came.
                            if (bean == null) {
                                return;
                            }
                            // bean is the object the caller passed in, so these setters also
                            // change the caller's copy before update() is called.
                            bean.setIsLike(1);
                            bean.setFabulousnum(bean.getFabulousnum() + 1);
                            imgHeart.setImageResource(R.mipmap.hart_selected);
                            txtHeart.setText("" + bean.getFabulousnum());
                            // Removing the listener after success keeps a second tap from sending
                            // another like.
                            imgHeart.setOnClickListener(null);
                            // Reloads the likers so the new like shows up; this only sends a
                            // request when the viewer is the author.
                            loadList();
                            if (circleBeanCallBack != null) {
                                circleBeanCallBack.update();
                            }
                        }


                        // On failure nothing changes: the heart stays unselected and keeps its
                        // listener, so the user can tap again.
                        @Override
                        public void rr_Error(int tag) {

                        }
                    }, HttpUrl.fabulousAdd, params, 31);

                }
            });
        }
        loadList();
    }


    /**
     * Asks for the likers only when the post's author charId equals the logged-in user's; the
     * reply comes back to this activity's rr_Success under Tag.getlikelist.
     */
    void loadList() {
        if (TextUtils.equals(bean.getUser().getCharId(), MyApplication.userInfoBean.getCharId())) {
            final RequestParams params = MyRequestParams.setRequestParam();
            params.addFormDataPart("nid", bean.getId());
            HttpPost.request(this, HttpUrl.getlikelist, params, Tag.getlikelist);
        }
    }

    @Override
    public void rr_Success(JsonElement result, int tag) {
        super.rr_Success(result, tag);
        if (tag == Tag.getlikelist) {
            ArrayList<UserInfoBean> beans = (ArrayList<UserInfoBean>) JsonUtils.fromJsonArray(result, UserInfoBean.class);
            // Replaces the contents instead of appending, so a reload after liking does not list
            // anyone twice.
            likeList.clear();
            likeList.addAll(beans);
            showZan();
        }
    }


    void showZan() {
        // Keeps child 0 and removes the heads added by an earlier call: with 1 + 5 children it
        // removes 5; with only 1 child it removes none.
        llXan.removeViews(1, llXan.getChildCount() - 1);
        if (!likeList.isEmpty()) {
            llXan.setVisibility(View.VISIBLE);
            // At most five heads are drawn; with 8 likers, 5 heads appear while the text still
            // reports 8.
            int size = Math.min(5, likeList.size());
            for (int i = 0; i < size; i++) {
                SimpleDraweeView simpleDraweeView = (SimpleDraweeView) inflater.inflate(R.layout.small_head, llXan, false);
                simpleDraweeView.setImageURI(likeList.get(i).getUHeadUrl() + "?imageView2/1/w/20/h/20");
                llXan.addView(simpleDraweeView);
            }
            // The label ("received N likes") counts the full list, not just the heads shown.
            txtTital.setText("收到" + likeList.size() + "个赞");
            llXan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZanUnNextListActivity.showZanList(CircleDetailActivity.this, likeList, bean.getContent());
                }
            });
        } else {
            llXan.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        // The static fields are cleared after super.finish(), so callbacks that arrive later see
        // bean as null and return early.
        super.finish();
        bean=null;
        circleBeanCallBack=null;
    }

    /**
     * Both static fields must be set before startActivity because onCreate reads them instead of
     * Intent extras.
     */
    public static void showCircleDetail(Activity activity, CircleBean circleBean, CircleBeanCallBack callBack) {

        Intent intent = new Intent(activity, CircleDetailActivity.class);
        bean = circleBean;
        circleBeanCallBack = callBack;
        // FLAG_ACTIVITY_CLEAR_TOP: if this activity is already in the task, the activities above
        // it are cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
