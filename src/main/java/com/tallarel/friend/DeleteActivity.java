/*
 * Lets one member be removed from a group after filtering the group's members by nickname.
 * onCreate asks the server for the members of the group whose id came in the "id" extra. Both that
 * reply and every edit of the search box send message 0, which rebuilds the shown list all and a
 * matching list of check flags, tag. The adapter reports each toggle through myChange, and the ok
 * click reads tag against all to find the one member to remove. A successful removal reopens the
 * group chat with the extras this screen was started with.
 */
package com.tallarel.friend;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.RequestParams;

import com.tallarel.base.BaseActivity;
import com.tallarel.bean.GMember;
import com.tallarel.fit.R;
import com.tallarel.friendAdapter.DeleteAdapter;
import com.tallarel.net.HttpPost;
import com.tallarel.net.HttpUrl;
import com.tallarel.net.Tag;
import com.tallarel.utils.JsonUtils;
import com.tallarel.utils.MyRequestParams;
import com.tallarel.view.LoadingDialog;
import com.google.gson.JsonElement;

import java.util.ArrayList;

public class DeleteActivity extends BaseActivity implements DeleteAdapter.MyChange {


    @BindView(R.id.lst)
    ListView lst;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.search)
    EditText search;
    /**
     * Full member list from the server. It stays null until the GGMBER reply arrives and is only
     * read, never filtered in place.
     */
    ArrayList<GMember> gMembers;
    /**
     * Members currently shown; index i here matches row i of the list and index i in tag.
     */
    ArrayList<GMember> all = new ArrayList<>();
    /**
     * One selection flag per shown row, all set to false on each rebuild, so any edit of the
     * search text drops earlier selections.
     */
    ArrayList<Boolean> tag = new ArrayList<>();
    /**
     * Created on the first removal and reused after that; rr_Error checks for null because it may
     * never have been created.
     */
    LoadingDialog loadingDialog = null;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete);
        unbinder = ButterKnife.bind(this);
        RequestParams requestParams = MyRequestParams.setRequestParam();
        requestParams.addFormDataPart("gId",getIntent().getStringExtra("id"));
        HttpPost.request(this, HttpUrl.getGgmber(), requestParams, Tag.GGMBER);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit triggers a full rebuild through the handler, so the list view is only
                // ever set from handleMessage.
                handler.sendEmptyMessage(0);
            }
        });
    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    all.clear();
                    tag.clear();
                    // members not loaded yet
                    if(gMembers==null){
                        break;
                    }
                    if(gMembers.size()>0){
                        for(int i=0;i<gMembers.size();i++){
                            // Case-insensitive substring match. An empty search string is
                            // contained in every nickname, so all members show; the text "an"
                            // keeps "Anna" and drops "Bob".
                            if(gMembers.get(i).getUNickname().toString().toLowerCase().contains(search.getText().toString().toLowerCase())){
                                all.add(gMembers.get(i));
                            }
                        }
                    }else{
                        // Reached only when the loaded list is empty, so this adds nothing.
                        all.addAll(gMembers);
                    }
                    for(int i=0;i<all.size();i++){
                        tag.add(false);
                    }
                    // A new adapter each time, given the same all and tag lists, so its myChange
                    // calls index the flags that onClick reads.
                    lst.setAdapter(new DeleteAdapter(DeleteActivity.this,all,tag,DeleteActivity.this));
                    break;
            }

        }
    };

    @Override
    public void rr_Success(JsonElement result, int tag) {
        super.rr_Success(result, tag);
        switch (tag){
            case Tag.GGMBER:
                gMembers =(ArrayList<GMember>) JsonUtils.fromJsonArray(result, GMember.class);
                handler.sendEmptyMessage(0);
                break;
            case Tag.REMOVEM:
                Log.i("111",result+"SSSSSSSSSSSSSSSSSSSS");
                // Not null here, because only onClick sends REMOVEM and it creates and shows the
                // dialog first.
                loadingDialog.close();
                Toast.makeText(this,"删除成功",Toast.LENGTH_SHORT).show();
                Intent it = new Intent(DeleteActivity.this, ChatActivity.class);
                it.putExtra("userId", getIntent().getStringExtra("id"));
                it.putExtra("chatType", 2);
                it.putExtra("owner",getIntent().getExtras().getString("owner"));
                it.putExtra("name", getIntent().getStringExtra("gname"));
                it.putExtra("mytag","0");
                startActivity(it);
                break;
        }
    }

    @Override
    public void rr_Error(int tag) {
        super.rr_Error(tag);
        switch (tag){
            case Tag.REMOVEM:
                if(loadingDialog!=null){
                    loadingDialog.close();
                }
                break;
        }
    }

    @Override
    public void myChange(int position, boolean tags) {
        // Replaces the flag at position in place, keeping tag the same length as all.
        tag.remove(position);
        tag.add(position,tags);
    }

    @OnClick(R.id.ok)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ok:
                String mycharID = null;
                // Stops at the second checked row: removal takes exactly one member, so two checks
                // show a warning and send nothing.
                for(int i=0;i<tag.size();i++){
                    if(tag.get(i)){
                        if(mycharID!=null){
                            Toast.makeText(this,"亲！每次只能删除一个好友哦！",Toast.LENGTH_SHORT).show();
                            return;
                        }else{
                            mycharID = all.get(i).getCharId();
                        }
                    }
                }
                if(mycharID==null){
                    Toast.makeText(this,"你还没选择删除对象",Toast.LENGTH_SHORT).show();
                    break;
                }
                if(loadingDialog==null){
                    loadingDialog = new LoadingDialog(this,"删除好友中...");
                }
                loadingDialog.show();

                RequestParams params = MyRequestParams.setRequestParam();
                params.addFormDataPart("gId",getIntent().getStringExtra("id"));
                // The chosen member's charId, taken from all and paired with the group id, names
                // the member to remove.
                params.addFormDataPart("charId",mycharID);
                HttpPost.request(this, HttpUrl.getRemovem(), params, Tag.REMOVEM);
                break;
        }
    }
}
