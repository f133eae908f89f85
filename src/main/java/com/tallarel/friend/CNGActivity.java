/*
 * Creates a new group chat from the user's friend list. onCreate fetches the friends, rr_Success
 * builds unselected MyUser rows for the adapter, and myset records each toggle. Tapping ok opens
 * GEditPop for a group name, which comes back through getMyMsg. That method gathers the selected
 * charIds and posts them with the name. On the CGROUP answer the screen opens ChatActivity for the
 * new group and finishes.
 */
package com.tallarel.friend;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.RequestParams;

import com.tallarel.app.MyApplication;
import com.tallarel.base.BaseActivity;
import com.tallarel.bean.MyUser;
import com.tallarel.bean.UserInfoBean;
import com.tallarel.fit.R;
import com.tallarel.friendAdapter.CNGAdapter;
import com.tallarel.net.HttpPost;
import com.tallarel.net.HttpUrl;
import com.tallarel.net.Tag;
import com.tallarel.utils.JsonUtils;
import com.tallarel.utils.MyRequestParams;
import com.tallarel.view.GEditPop;
import com.tallarel.view.LoadingDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class CNGActivity extends BaseActivity implements CNGAdapter.MySet, GEditPop.SetMsg {

    CNGAdapter cngAdapter;
    @BindView(R.id.lst)
    ListView lst;
    @BindView(R.id.ok)
    TextView ok;
    // Empty until the list request answers, so a tap before that finds nobody chosen.
    ArrayList<MyUser> myUsers = new ArrayList<>();
    /**
     * Kept index-aligned with myUsers: row i was built from element i here. getMyMsg relies on
     * this to map a selected row back to its charId.
     */
    ArrayList<UserInfoBean> userInfoBeen;
    // 选中的群成员
    String charIds[] = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cng);
        unbinder = ButterKnife.bind(this);
        HttpPost.request(CNGActivity.this, HttpUrl.getFriendlist(), MyRequestParams.setRequestParam(), Tag.FRIENDLIST);
    }

    @Override
    public void rr_Success(JsonElement result, int tag) {
        super.rr_Success(result, tag);
        switch (tag) {
            case Tag.FRIENDLIST:
                userInfoBeen = (ArrayList<UserInfoBean>) JsonUtils.fromJsonArray(result, UserInfoBean.class);
                if (userInfoBeen != null) {
                    // A fresh list replaces the old one, so earlier selections are dropped.
                    myUsers = new ArrayList<>();
                    for (int i = 0; i < userInfoBeen.size(); i++) {
                        MyUser myUser = new MyUser();
                        myUser.setImage(userInfoBeen.get(i).getUHeadUrl());
                        myUser.setInfo(userInfoBeen.get(i).getUSummary());
                        myUser.setTag(false);
                        myUser.setName(userInfoBeen.get(i).getUNickname());
                        myUsers.add(myUser);
                    }
                    cngAdapter = new CNGAdapter(CNGActivity.this, myUsers, this);
                    lst.setAdapter(cngAdapter);
                }
                break;
            case Tag.CGROUP:
                // The answer must be a JSON object holding g_number and g_name. g_number becomes
                // the chat id, passed as userId.
                JsonObject myJson = result.getAsJsonObject();
                myJson.get("g_number").getAsString();
                String name = myJson.get("g_name").getAsString();
                Toast.makeText(CNGActivity.this,"创建成功",Toast.LENGTH_SHORT).show();
                loadingDialog.close();
                Intent it=new Intent(CNGActivity.this,ChatActivity.class);
                it.putExtra("userId",myJson.get("g_number").getAsString());
                // ChatActivity turns every extra into its chat fragment's arguments. mytag "0"
                // sends it down the branch that shows the group details button and skips the
                // friend check.
                it.putExtra("chatType", 2);
                it.putExtra("name",name);
                it.putExtra("mytag","0");
                // owner is the current user's charId from MyApplication.userInfoBean. ChatActivity
                // forwards it to GroupActivity.
                it.putExtra("owner", MyApplication.userInfoBean.getCharId());
                startActivity(it);
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void myset(int position, boolean tag) {
        MyUser myUser = myUsers.get(position);
        myUser.setTag(tag);
        cngAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.ok)
    public void onClick() {
        GEditPop gEditPop = new GEditPop();
        gEditPop.sharePop(CNGActivity.this, this);
    }

    LoadingDialog loadingDialog = null;

    @Override
    public void getMyMsg(String msg) {
        // The dialog is shown before the selection is checked, so the no-selection path closes it
        // again before returning.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, "创建中...");
        }
        loadingDialog.show();
        // Example: selected rows with charIds a and b give charId "a,b" and mylst [a, b].
        String charId = null;
        ArrayList<String> mylst = new ArrayList<>();
        for (int i = 0; i < myUsers.size(); i++) {
            if (myUsers.get(i).isTag()) {
                mylst.add(userInfoBeen.get(i).getCharId());
                if (charId == null) {
                    charId = userInfoBeen.get(i).getCharId();
                } else {
                    charId = charId + "," + userInfoBeen.get(i).getCharId();
                }
            }
        }
        if (charId == null) {
            loadingDialog.close();
            Toast.makeText(CNGActivity.this, "请选择好友！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mylst.size()>0){
            charIds=new String[mylst.size()];
            for (int i=0;i<mylst.size();i++){
                charIds[i]=mylst.get(i);
            }
        }
        RequestParams requestParams = MyRequestParams.setRequestParam();
        requestParams.addFormDataPart("charId",charId);
        // describe is always sent empty, and groupname is the text entered in GEditPop.
        requestParams.addFormDataPart("describe","");
        requestParams.addFormDataPart("groupname",msg);
        HttpPost.request(CNGActivity.this, HttpUrl.getCgroup(), requestParams, Tag.CGROUP);
    }
}
