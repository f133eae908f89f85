/*
 * Shows another user's profile, loaded by the id in the "charID" extra, and lets the viewer
 * follow, befriend, message, open their circle or view their certifications. onCreate posts that
 * id to the FINFO endpoint. rr_Success parses the reply into userInfoBean, fills the header and
 * label tags, and then draws the follow and friend buttons. That bean is the state every click
 * handler reads and changes. Follow and friend actions each post with their own one-off callback,
 * which flips a flag on the bean and redraws the button through updateCare or updateFriend.
 * showFriendInfo is the entry point, and it sends the viewer's own id to the main screen instead.
 */
package com.tallarel.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.RequestParams;

import com.tallarel.app.MyApplication;
import com.tallarel.base.BaseActivity;
import com.tallarel.bean.UserInfoBean;
import com.tallarel.circle.OtherCircleListActivity;
import com.tallarel.fit.MainActivity;
import com.tallarel.fit.R;
import com.tallarel.net.HttpPost;
import com.tallarel.net.HttpUrl;
import com.tallarel.net.Tag;
import com.tallarel.net.RequestResult;
import com.tallarel.utils.JsonUtils;
import com.tallarel.utils.MyRequestParams;
import com.tallarel.view.MessageDialog;
import com.tallarel.view.TagView;
import com.tallarel.view.layouts.FlowLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;

public class FriendInfoActivity extends BaseActivity {
    @BindView(R.id.head)
    SimpleDraweeView head;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.info)
    TextView info;
    @BindView(R.id.flow)
    FlowLayout flow;
    @BindView(R.id.rl_circle)
    RelativeLayout rlCircle;
    @BindView(R.id.btn_care)
    Button btnCare;
    @BindView(R.id.btn_sendmsg)
    Button btnSendmsg;
    @BindView(R.id.btn_friend)
    Button btnFriend;
    @BindView(R.id.rl_real)
    RelativeLayout rlReal;
    @BindView(R.id.layout)
    LinearLayout layout;

    /**
     * Stays null until the FINFO reply is parsed, and onClick, updateCare and updateFriend all
     * return early while it is null, so taps before the profile arrives do nothing.
     */
    UserInfoBean userInfoBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finfo);
        // Views must be bound before any response handler touches them; the binding is kept in the
        // inherited unbinder field.
        unbinder = ButterKnife.bind(this);
        RequestParams params = MyRequestParams.setRequestParam();
        // The server field is "charId" but the extra key is "charID", matching what showFriendInfo
        // puts in the intent; changing either key alone sends a null id.
        params.addFormDataPart("charId", getIntent().getStringExtra("charID"));
        // This activity is the callback, so the reply comes back to rr_Success with Tag.FINFO.
        HttpPost.request(this, HttpUrl.getFinfo(), params, Tag.FINFO);
    }

    @Override
    public void rr_Success(JsonElement result, int tag) {
        super.rr_Success(result, tag);
        switch (tag) {
            case Tag.FINFO:
                // Everything below reads this bean, so getULabels() must be non-null for the loop
                // to run.
                userInfoBean = JsonUtils.fromJson(result, UserInfoBean.class);
                head.setImageURI(userInfoBean.getUHeadUrl());
                name.setText(userInfoBean.getUNickname());
                info.setText(userInfoBean.getUSummary());
                // Each label becomes one TagView built from its name and sign, appended to the
                // flow layout in reply order.
                for (int i = 0; i < userInfoBean.getULabels().size(); i++) {
                    UserInfoBean.ULabelBean ub = userInfoBean.getULabels().get(i);
                    flow.addView(new TagView(this, ub.getlName(), ub.getlSign()));
                }
                // The buttons are drawn only now, because both update methods need the bean that
                // was just set.
                updateCare();
                updateFriend();
                break;
            case Tag.DEFRIEND:
                Toast.makeText(FriendInfoActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                // CLEAR_TOP drops activities above an existing MainActivity in the task, and the
                // "friend" extra is what MainActivity is given to pick its view.
                Intent myintent = new Intent(FriendInfoActivity.this, MainActivity.class);
                myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                myintent.putExtra("tag", "friend");
                startActivity(myintent);
                finish();
                break;
        }
    }

    /**
     * isFollow 1 shows the circle row, and any other value hides it, so the circle screen can only
     * be opened for a followed user.
     */
    void updateCare() {
        if (userInfoBean == null)
            return;
        if (userInfoBean.getIsFollow() == 1) {
            rlCircle.setVisibility(View.VISIBLE);
            btnCare.setText("已关注");
        } else {
            rlCircle.setVisibility(View.GONE);
            btnCare.setText("加关注");
        }
    }

    /**
     * isFriend is read as 0, 1 or 2. Any other value, such as the -1 set after a successful
     * delete, falls to the last branch and shows the label whose tap sends an add request.
     */
    void updateFriend() {
        if (userInfoBean == null)
            return;
        if (userInfoBean.getIsFriend() == 0) {
            btnFriend.setText("申请中");
        } else if (userInfoBean.getIsFriend() == 1) {
            btnFriend.setText("删好友");
        }  else if (userInfoBean.getIsFriend() == 2) {
            // State 2 disables both the friend and message buttons and leaves the friend label as
            // it was.
            btnFriend.setEnabled(false);
            btnSendmsg.setEnabled(false);
        } else {
            btnFriend.setText("加好友");
        }
    }

    @OnClick({R.id.rl_circle, R.id.btn_care, R.id.btn_sendmsg, R.id.btn_friend, R.id.rl_real})
    public void onClick(View view) {
        if (userInfoBean == null) return;
        switch (view.getId()) {
            case R.id.btn_sendmsg:
                Intent it = new Intent(this, ChatActivity.class);
                it.putExtra("userId", userInfoBean.getCharId());
                it.putExtra("chatType", 1);
                it.putExtra("name", userInfoBean.getUNickname());
                // chatType 1 and mytag "1" are passed to ChatActivity as they stand.
                it.putExtra("mytag", "1");
                startActivity(it);
                break;
            case R.id.btn_friend:
                // Only states 1 and -1 send a request; 0 and 2 make the tap do nothing. Example: a
                // friend (1) taps, the delete succeeds, the flag becomes -1; the next tap sends an
                // add request and the flag becomes 0.
                if (userInfoBean.getIsFriend() == 1) {
                    RequestParams params = MyRequestParams.setRequestParam();
                    params.addFormDataPart("charId", userInfoBean.getCharId());
                    HttpPost.request(new RequestResult() {
                        @Override
                        public void rr_Error(int tag) {
                        }

                        @Override
                        public void rr_Success(JsonElement result, int tag) {
                            // The flag is updated locally instead of reloading the profile, so the
                            // button reflects the change at once.
                            userInfoBean.setIsFriend(-1);
                            updateFriend();
                        }
                    }, HttpUrl.getDelfriend(), params, Tag.DEFRIEND);
                } else if (userInfoBean.getIsFriend() == -1) {
                    RequestParams params = MyRequestParams.setRequestParam();
                    params.addFormDataPart("charId", userInfoBean.getCharId());
                    HttpPost.request(new RequestResult() {
                        @Override
                        public void rr_Error(int tag) {
                        }

                        @Override
                        public void rr_Success(JsonElement result, int tag) {
                            // 0 makes updateFriend show the pending label, and further taps are
                            // ignored until the profile is reloaded.
                            userInfoBean.setIsFriend(0);
                            updateFriend();
                            new MessageDialog(FriendInfoActivity.this, "好友申请已发出").show();
                        }
                    }, HttpUrl.getAddfriend(), params, Tag.ADDF);
                }

                break;
            case R.id.btn_care:
                // Any follow value other than 1 counts as not followed, so the tap sends an
                // add-follow request.
                if (userInfoBean.getIsFollow() == 1) {
                    RequestParams params = MyRequestParams.setRequestParam();
                    params.addFormDataPart("charId", userInfoBean.getCharId());
                    HttpPost.request(new RequestResult() {
                        @Override
                        public void rr_Error(int tag) {
                        }

                        @Override
                        public void rr_Success(JsonElement result, int tag) {
                            // Setting 0 also hides the circle row through updateCare.
                            userInfoBean.setIsFollow(0);
                            updateCare();
                        }
                    }, HttpUrl.delfollow, params, Tag.delfollow);
                } else {
                    RequestParams params = MyRequestParams.setRequestParam();
                    params.addFormDataPart("charId", userInfoBean.getCharId());
                    HttpPost.request(new RequestResult() {
                        @Override
                        public void rr_Error(int tag) {
                        }

                        @Override
                        public void rr_Success(JsonElement result, int tag) {
                            userInfoBean.setIsFollow(1);
                            updateCare();
                        }
                    }, HttpUrl.addfollow, params, Tag.addfollow);
                }
                break;
            case R.id.rl_circle:
                // The whole bean is handed over, so the circle screen gets the user's data without
                // a new request.
                OtherCircleListActivity.showOtherCircle(this, userInfoBean);
                break;
            case R.id.rl_real:

                // getUCerts() must be non-null; an empty list shows a toast instead of opening
                // FidentActivity.
                if (userInfoBean.getUCerts().size() == 0) {
                    Toast.makeText(this, "该好友还没有认证!", Toast.LENGTH_SHORT).show();
                } else {
                    FidentActivity.showFident(this, userInfoBean);
                }
                break;
        }
    }


    public static void showFriendInfo(Context activity, String friendCharId) {
        // MyApplication.userInfoBean must already hold the logged-in user, or this call throws.
        String mineCharId = MyApplication.userInfoBean.getCharId();
        // TextUtils.equals treats two nulls as equal, so a null friend id with a null own id also
        // goes to the main screen.
        if (TextUtils.equals(mineCharId, friendCharId)) {
            Intent intent = new Intent(activity, MainActivity.class);
            // The viewer's own id opens MainActivity with the "mine" tag instead of this profile
            // screen.
            intent.putExtra("tag", "mine");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, FriendInfoActivity.class);
            intent.putExtra("charID", friendCharId);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
    }
}
