/*
 * Hosts the four-tab main screen. Three tabs are fragments kept in one container and switched by
 * hide and show; the fourth reveals the mine panel built into this layout. onCreate shows the user
 * held in MyApplication.userInfoBean, picks the starting tab from the "tag" extra and registers
 * for push broadcasts. The push dot is set by the broadcast and checked again from preferences on
 * each resume. The mine panel's entries start other screens, and returning from settings (request
 * 1) redraws the user.
 */
package com.tallarel.fit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tallarel.app.MyApplication;
import com.tallarel.base.BaseActivity;
import com.tallarel.bean.UserInfoBean;
import com.tallarel.circle.CircleFragment;
import com.tallarel.circle.MineCircleListActivity;
import com.tallarel.friend.FriendFragment;
import com.tallarel.home.HomeNewFragment;
import com.tallarel.me.MActivity;
import com.tallarel.me.MyBlackListActivity;
import com.tallarel.me.MyCareListActivity;
import com.tallarel.me.MyLabelActivity;
import com.tallarel.me.MyMessageActivity;
import com.tallarel.me.NewAActivity;
import com.tallarel.me.SettActivity;
import com.tallarel.me.SignActivity;
import com.tallarel.utils.PreferencesUtil;

import java.util.List;

//主页: 首页 / 好友 / 圈子 / 我的
public class MainActivity extends BaseActivity {
    /**
     * Order matters: select and onTab use the index in this list as the tab number, 0 to 3,
     * matching TAGS for the first three.
     */
    @BindViews({R.id.tab_home, R.id.tab_friend, R.id.tab_circle, R.id.tab_mine})
    List<TextView> tabs;
    @BindView(R.id.mine)
    View mine;
    @BindView(R.id.head)
    SimpleDraweeView head;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.txt_num)
    TextView txtNum;
    @BindView(R.id.push_dot)
    View pushDot;

    // DemoIntentService's "update_view": a push arrived, mark the messages entry
    BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            pushDot.setVisibility(View.VISIBLE);
        }
    };

    // Each fragment's TAG (X.class.getSimpleName()), in tab order
    static final String[] TAGS = {HomeNewFragment.TAG, FriendFragment.TAG, CircleFragment.TAG};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        unbinder = ButterKnife.bind(this);
        // SettActivity's log out finishes this screen through onTerminate
        ((MyApplication) getApplicationContext()).addActivity(this);
        // Registered here and unregistered in onDestroy, so pushes mark the dot for the screen's
        // whole life, not only while it is resumed.
        registerReceiver(pushReceiver, new IntentFilter("update_view"));
        showUser();
        // "tag": "0" (the first tab), "friend", "circle" or "mine"
        String tag = String.valueOf(getIntent().getStringExtra("tag"));
        // A missing extra becomes the string "null" through String.valueOf, matches no name and so
        // opens tab 0, as any unknown value does.
        select(tag.equals("friend") ? 1 : tag.equals("circle") ? 2 : tag.equals("mine") ? 3 : 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // "push" is "1" from a push until MyMessageActivity is opened
        pushDot.setVisibility("1".equals(PreferencesUtil.getString(this, "push")) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(pushReceiver);
        super.onDestroy();
    }

    // The tab fragments, in tab order
    Fragment newTab(int index) {
        // default covers index 2; select only asks for indexes below TAGS.length, so 3 never
        // reaches here.
        switch (index) {
            case 0:
                return new HomeNewFragment();
            case 1:
                return new FriendFragment();
            default:
                return new CircleFragment();
        }
    }

    void select(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Walks the three fragment tags; for index 3 none matches, so every fragment is hidden and
        // only the mine panel shows.
        for (int i = 0; i < TAGS.length; i++) {
            Fragment f = fm.findFragmentByTag(TAGS[i]);
            // Every tab's fragment is added at the first select, so the friend list loads at start
            if (f == null) {
                ft.add(R.id.content, f = newTab(i), TAGS[i]);
            }
            if (i != index) {
                ft.hide(f);
            } else {
                ft.show(f);
            }
        }
        // The fragment manager applies the commit later, not at once; the tab states below change
        // right away.
        ft.commit();
        // The mine panel is a view in this layout, not a fragment, so it is toggled here.
        mine.setVisibility(index == 3 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < tabs.size(); i++) {
            // Only the chosen tab is selected, e.g. select(2) selects the circle tab and clears
            // the other three.
            tabs.get(i).setSelected(i == index);
        }
    }

    void showUser() {
        // Reads the static user, which must be set before this screen starts, since each getter is
        // called on it directly.
        UserInfoBean user = MyApplication.userInfoBean;
        head.setImageURI(user.getUHeadUrl());
        txtName.setText(user.getUNickname());
        txtNum.setText("编号:" + user.getUniqueNum());
    }

    @OnClick({R.id.tab_home, R.id.tab_friend, R.id.tab_circle, R.id.tab_mine})
    public void onTab(View view) {
        // indexOf gives the tapped view's place in tabs, which is the index select expects.
        select(tabs.indexOf(view));
    }

    // The mine page's entries.
    @OnClick({R.id.me_info, R.id.me_message, R.id.me_label, R.id.me_cert, R.id.me_sign, R.id.me_care,
            R.id.me_black, R.id.me_circle, R.id.me_notice})
    public void onMine(View view) {
        switch (view.getId()) {
            case R.id.me_info:
                // Request code 1 lets onActivityResult redraw the user after settings.
                startActivityForResult(new Intent(this, SettActivity.class), 1);
                break;
            case R.id.me_message:
                startActivity(new Intent(this, MyMessageActivity.class));
                break;
            case R.id.me_label:
                startActivity(new Intent(this, MyLabelActivity.class));
                break;
            case R.id.me_cert:
                NewAActivity.showCertified(this);
                break;
            case R.id.me_sign:
                startActivity(new Intent(this, SignActivity.class));
                break;
            case R.id.me_care:
                startActivity(new Intent(this, MyCareListActivity.class));
                break;
            case R.id.me_black:
                startActivity(new Intent(this, MyBlackListActivity.class));
                break;
            case R.id.me_circle:
                MineCircleListActivity.showMineCircle(this, MyApplication.userInfoBean);
                break;
            case R.id.me_notice:
                startActivity(new Intent(this, MActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // back from SettActivity (request 1): show the edited user
        if (requestCode == 1) {
            // Runs for any result code, so the user is redrawn even when settings is left without
            // changes.
            showUser();
        }
    }
}
