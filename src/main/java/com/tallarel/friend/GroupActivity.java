/*
 * Shows a group's members in a grid and lets the user invite people, remove members, send friend
 * requests, and leave or dissolve the group. It needs the extras "id", "owner" and "gname".
 * Comparing "owner" with the logged-in user picks the delete button's label, and that label later
 * decides which request a tap sends. The member list from GGMBER gets two placeholder entries
 * appended. mySetA maps the last two grid positions to the add and delete screens, and any other
 * position to a friend-request popup that calls back into myAdddFriend. All requests here return
 * through rr_Success and are told apart by tag.
 */
package com.tallarel.friend;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.RequestParams;

import com.tallarel.app.MyApplication;
import com.tallarel.base.BaseActivity;
import com.tallarel.bean.GMember;
import com.tallarel.fit.MainActivity;
import com.tallarel.fit.R;
import com.tallarel.friendAdapter.GroupAdapter;
import com.tallarel.net.HttpPost;
import com.tallarel.net.HttpUrl;
import com.tallarel.net.Tag;
import com.tallarel.utils.JsonUtils;
import com.tallarel.utils.MyRequestParams;
import com.tallarel.view.AddFriendPop;
import com.tallarel.view.LoadingDialog;
import com.google.gson.JsonElement;

import java.util.ArrayList;

public class GroupActivity extends BaseActivity implements GroupAdapter.MySetA, AddFriendPop.MyAddFriend {
    @BindView(R.id.gdv)
    GridView gdv;
    @BindView(R.id.delete)
    TextView delete;


    /**
     * Created on the first delete tap and reused; the REMOVEG and EXITG handlers rely on it being
     * set by then.
     */
    LoadingDialog loadingDialog = null;
    /**
     * Server members followed by two placeholder entries; null until the first GGMBER reply, and
     * mySetA reads its size.
     */
    ArrayList<GMember> gMembers;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);
        unbinder = ButterKnife.bind(this);

        // getExtras() must be non-null here, so the activity has to be started with extras.
        if (TextUtils.equals(MyApplication.userInfoBean.getCharId(),
                getIntent().getExtras().getString("owner")))
            delete.setText("解散该群");
        else
            delete.setText("退出该群");

        RequestParams requestParams = MyRequestParams.setRequestParam();
        requestParams.addFormDataPart("gId", getIntent().getStringExtra("id"));
        HttpPost.request(this, HttpUrl.getGgmber(), requestParams, Tag.GGMBER);
    }

    @OnClick(R.id.delete)
    public void onClick() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, "正在删除中...");
        }
        loadingDialog.show();
        // The label text decides the action, so this string must stay identical to the one set for
        // non-owners in onCreate.
        if (delete.getText().toString().equals("退出该群")) {
            RequestParams params = MyRequestParams.setRequestParam();
            params.addFormDataPart("gId", getIntent().getStringExtra("id"));
            HttpPost.request(this, HttpUrl.getExitg(), params, Tag.EXITG);
        } else {
            RequestParams params = MyRequestParams.setRequestParam();
            params.addFormDataPart("gId", getIntent().getStringExtra("id"));
            HttpPost.request(this, HttpUrl.getRemoveg(), params, Tag.REMOVEG);

        }
    }

    @Override
    public void rr_Success(JsonElement result, int tag) {
        super.rr_Success(result, tag);
        switch (tag) {
            case Tag.ADDF:
                Toast.makeText(this, "邀请已发送", Toast.LENGTH_SHORT).show();
                break;
            case Tag.GGMBER:
                // The cast assumes fromJsonArray returns an ArrayList; add() below needs a mutable
                // list.
                gMembers = (ArrayList<GMember>) JsonUtils.fromJsonArray(result, GMember.class);
                // Two empty placeholders back the grid's last two cells. Example: 5 members give 7
                // entries, with positions 5 and 6 as the action cells.
                gMembers.add(new GMember());
                gMembers.add(new GMember());
                // The adapter gets the group id, the owner and this activity as its MySetA
                // callback.
                gdv.setAdapter(new GroupAdapter(this, gMembers, getIntent().getStringExtra("id"), this, getIntent().getExtras().getString("owner")));
                break;
            case Tag.REMOVEG:
                loadingDialog.close();
                Toast.makeText(this, "解散该群成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(GroupActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("tag", "friend");
                startActivity(intent);
                finish();
                break;
            case Tag.EXITG:
                loadingDialog.close();
                Toast.makeText(this, "退群成功", Toast.LENGTH_SHORT).show();
                Intent myintent = new Intent(GroupActivity.this, MainActivity.class);
                myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                myintent.putExtra("tag", "friend");
                startActivity(myintent);
                finish();
                break;
        }
    }

    @Override
    public void mySetA(int position) {
        // With 7 entries, position 5 opens AddFriendActivity, position 6 opens DeleteActivity, and
        // positions 0 to 4 open the friend popup for that member.
        if (position == gMembers.size() - 2) {
            Intent it = new Intent(this, AddFriendActivity.class);
            it.putExtra("id", getIntent().getStringExtra("id"));
            // Started for a result so that onActivityResult can reload the member list when it
            // returns.
            startActivityForResult(it, 0);
        } else if (position == gMembers.size() - 1) {
            Intent it = new Intent(this, DeleteActivity.class);
            it.putExtra("owner", getIntent().getExtras().getString("owner"));
            it.putExtra("gname", getIntent().getStringExtra("gname"));
            it.putExtra("id", getIntent().getStringExtra("id"));
            startActivity(it);
        } else {
            AddFriendPop addFriendPop = new AddFriendPop();
            // The popup reports the chosen id back through myAdddFriend.
            addFriendPop.sharePop(this, this, gMembers.get(position).getCharId());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // It switches on resultCode, not requestCode. 0 equals Activity.RESULT_CANCELED, so any
        // child that returns without setting a result, such as on back, also triggers the reload,
        // which builds a new adapter.
        switch (resultCode) {
            case 0:
                RequestParams requestParams = MyRequestParams.setRequestParam();
                requestParams.addFormDataPart("gId", getIntent().getStringExtra("id"));
                HttpPost.request(this, HttpUrl.getGgmber(), requestParams, Tag.GGMBER);
                break;
        }
    }

    @Override
    public void myAdddFriend(String charID) {
        RequestParams params = MyRequestParams.setRequestParam();
        params.addFormDataPart("charId", charID);
        // The reply arrives as Tag.ADDF, which only shows the sent toast.
        HttpPost.request(this, HttpUrl.getAddfriend(), params, Tag.ADDF);
    }
}
