/*
 * Lets a user choose friends to add to a group whose id arrives as the id extra. onCreate requests
 * the candidates, and rr_Success turns each UserInfoBean into an unselected MyUser row for the
 * adapter, which reports toggles through myset. The ok tap joins the charIds of the selected rows
 * into a comma list and posts it with the group id. On the ADDMEMBER answer the dialog closes and
 * the screen finishes.
 */
package com.tallarel.friend;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.RequestParams;

import com.tallarel.base.BaseActivity;
import com.tallarel.bean.MyUser;
import com.tallarel.bean.UserInfoBean;
import com.tallarel.fit.R;
import com.tallarel.friendAdapter.AddFriendAdapter;
import com.tallarel.net.HttpPost;
import com.tallarel.net.HttpUrl;
import com.tallarel.net.Tag;
import com.tallarel.utils.JsonUtils;
import com.tallarel.utils.MyRequestParams;
import com.tallarel.view.LoadingDialog;
import com.google.gson.JsonElement;

import java.util.ArrayList;

public class AddFriendActivity extends BaseActivity implements AddFriendAdapter.MySet {
    @BindView(R.id.lst)
    ListView lst;
    @BindView(R.id.ok)
    TextView ok;
    // Empty until the list request answers, so a tap before that finds nobody chosen.
    ArrayList<MyUser> myUsers = new ArrayList<>();
    AddFriendAdapter addFriendAdapter;
    /**
     * Kept index-aligned with myUsers: row i was built from element i here. That alignment is how
     * onClick maps a selected row back to its charId.
     */
    ArrayList<UserInfoBean> userInfoBeen;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addfriend);
        unbinder = ButterKnife.bind(this);
        RequestParams requestParams = MyRequestParams.setRequestParam();
        requestParams.addFormDataPart("gId", getIntent().getStringExtra("id"));
        HttpPost.request(AddFriendActivity.this, HttpUrl.getGrouphy(), requestParams, Tag.GROUPHY);
    }

    @Override
    public void rr_Success(JsonElement result, int tag) {
        super.rr_Success(result, tag);
        switch (tag) {
            case Tag.GROUPHY:
                userInfoBeen = (ArrayList<UserInfoBean>) JsonUtils.fromJsonArray(result, UserInfoBean.class);
                if (userInfoBeen != null) {
                    // A fresh list replaces the old one, so selection flags from any earlier
                    // answer are dropped.
                    myUsers = new ArrayList<>();
                    for (int i = 0; i < userInfoBeen.size(); i++) {
                        MyUser myUser = new MyUser();
                        myUser.setImage(userInfoBeen.get(i).getUHeadUrl());
                        myUser.setInfo(userInfoBeen.get(i).getUSummary());
                        myUser.setTag(false);
                        myUser.setName(userInfoBeen.get(i).getUNickname());
                        myUsers.add(myUser);
                    }
                    // The adapter exists only after this answer arrives, and myset relies on it.
                    addFriendAdapter = new AddFriendAdapter(AddFriendActivity.this, myUsers, this);
                    lst.setAdapter(addFriendAdapter);
                }
                break;
            case Tag.ADDMEMBER:
                loadingDialog.close();
                Toast.makeText(AddFriendActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                setResult(0);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void myset(int position, boolean tag) {
        // position indexes myUsers, the same list the adapter was built from.
        MyUser myUser = myUsers.get(position);
        myUser.setTag(tag);
        addFriendAdapter.notifyDataSetChanged();
    }

    LoadingDialog loadingDialog = null;

    @OnClick(R.id.ok)
    public void onClick() {
        // Example: if rows 0 and 2 are selected with charIds a and c, the result is "a,c". With no
        // row selected, charId stays null and the toast asks the user to pick a friend.
        String charId = null;
        for (int i = 0; i < myUsers.size(); i++) {
            if (myUsers.get(i).isTag()) {
                if (charId == null) {
                    charId = userInfoBeen.get(i).getCharId();
                } else {
                    charId = charId + "," + userInfoBeen.get(i).getCharId();
                }
            }
        }
        if (charId == null) {
            Toast.makeText(AddFriendActivity.this, "请选择好友！", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is created on the first send and reused afterwards. The ADDMEMBER success
            // case closes it.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(AddFriendActivity.this, "添加好友中...");
            }
            loadingDialog.show();
            RequestParams requestParams = MyRequestParams.setRequestParam();
            requestParams.addFormDataPart("gId", getIntent().getStringExtra("id"));
            requestParams.addFormDataPart("charId", charId);
            HttpPost.request(AddFriendActivity.this, HttpUrl.getAddmember(), requestParams, Tag.ADDMEMBER);
        }
    }
}
