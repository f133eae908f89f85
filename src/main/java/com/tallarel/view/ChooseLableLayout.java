/*
 * Builds a two-level tag picker: loadData posts a request for the tag tree with this view as the
 * RequestResult receiver, and rr_Success fills tagLabelList, whose entries the first list shows as
 * group names. Tapping a group stores its position in level1Selection, which Level2Adapter reads
 * to list that group's lower-level tags. Tapping one of those hands its name and sign to the
 * ChooseCallback. show and hide toggle between a collapsed state, where only the show button is
 * visible, and the expanded panel. Neither adapter keeps its own copy; both read tagLabelList and
 * level1Selection each time the list asks.
 */
package com.tallarel.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.RequestParams;

import com.tallarel.bean.TagLabel;
import com.tallarel.fit.R;
import com.tallarel.net.HttpPost;
import com.tallarel.net.HttpUrl;
import com.tallarel.net.RequestResult;
import com.tallarel.utils.JsonUtils;
import com.tallarel.utils.MyRequestParams;
import com.google.gson.JsonElement;

import java.util.ArrayList;

public class ChooseLableLayout extends LinearLayout implements RequestResult {
    LinearLayout llChooselable;
    LinearLayout llLevel1;
    ListView lvLevel1;
    ListView lvLevel2;
    ImageButton ibtnShow;
    ImageButton ibtnHide;
    /**
     * Shared by both adapters. Its contents change only in rr_Success.
     */
    ArrayList<TagLabel> tagLabelList = new ArrayList<>();
    /**
     * A value of -1 means no group has been tapped, so Level2Adapter.getCount returns 0. Otherwise
     * it is a position in tagLabelList.
     */
    int level1Selection = -1;
    Level1Adapter level1Adapter = new Level1Adapter();
    Level2Adapter level2Adapter = new Level2Adapter();
    /**
     * It may be null, in which case taps on second-level rows do nothing.
     */
    ChooseCallback callback;
    private Context mContext;

    public ChooseLableLayout(Context context) {
        super(context);
        initView(context);
    }

    public ChooseLableLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChooseLableLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setCallback(ChooseCallback callback) {
        this.callback = callback;
    }

    /**
     * hasMine true sends type 1 and false sends type 0. The reply arrives through rr_Success or
     * rr_Error on this view.
     */
    public void loadData(boolean hasMine) {
        RequestParams params = MyRequestParams.setRequestParam();
        params.addFormDataPart("type", hasMine ? 1 : 0);
        HttpPost.request(this, HttpUrl.selectlists, params, -1);
    }

    private void initView(Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_chooselabel_layout, this);
        llChooselable = findViewById(R.id.ll_chooselable);

        // Losing focus collapses the panel the same way the hide button does.
        llChooselable.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hide();
                }
            }
        });

        ibtnShow = llChooselable.findViewById(R.id.ibtnShow);
        ibtnShow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });

        llLevel1 = llChooselable.findViewById(R.id.llLevel1);
        lvLevel1 = llLevel1.findViewById(R.id.lvLevel1);
        lvLevel1.setAdapter(level1Adapter);
        lvLevel1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The second list is made visible before the group is stored. notifyDataSetChanged
                // then makes Level2Adapter recount for the new level1Selection. Setting the
                // selection to 0 scrolls it back to the top, and only when there are rows to
                // select.
                lvLevel2.setVisibility(View.VISIBLE);
                level1Selection = position;
                level2Adapter.notifyDataSetChanged();
                if (level2Adapter.getCount() > 0) {
                    lvLevel2.setSelection(0);//滑动置顶
                }
            }
        });

        ibtnHide = llLevel1.findViewById(R.id.ibtnHide);
        ibtnHide.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        lvLevel2 = llChooselable.findViewById(R.id.lvLevel2);
        lvLevel2.setAdapter(level2Adapter);
        lvLevel2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row is resolved through level1Selection at click time, so it belongs
                // to the group tapped last.
                if (callback != null) {
                    callback.onChoosed(level2Adapter.getItem(position).getName(), level2Adapter.getItem(position).getSign());
                }
            }
        });
    }

    /**
     * hide clears the checked state of the group list. The second list is made INVISIBLE, keeping
     * its space, while the group panel is GONE, and only the show button remains.
     */
    public void hide() {
        lvLevel1.clearChoices();
        lvLevel2.setVisibility(View.INVISIBLE);
        llLevel1.setVisibility(View.GONE);
        ibtnShow.setVisibility(View.VISIBLE);
    }

    /**
     * show does not touch the second list, so after hide it stays invisible until a group is
     * tapped. The group list is scrolled to the top only when it has rows.
     */
    public void show() {
        llLevel1.setVisibility(View.VISIBLE);
        if (level1Adapter.getCount() > 0) {
            lvLevel1.setSelection(0);//滑动置顶
        }
        ibtnShow.setVisibility(View.GONE);
    }

    @Override
    public void rr_Success(JsonElement result, int tag) {
        // The list is emptied before new rows are added, so a null parse result leaves no groups.
        // Both adapters read tagLabelList directly when queried; the group list is told of the change.
        ArrayList<TagLabel> tagLabels = (ArrayList<TagLabel>) JsonUtils.fromJsonArray(result, TagLabel.class);
        tagLabelList.clear();
        if (tagLabels != null) {
            tagLabelList.addAll(tagLabels);
        }
        level1Adapter.notifyDataSetChanged();
    }

    /**
     * Errors are ignored, and tagLabelList keeps whatever it held before.
     */
    @Override
    public void rr_Error(int tag) {

    }

    /**
     * Each row of this adapter is one group. getItem returns the group's name rather than the
     * TagLabel.
     */
    class Level1Adapter extends BaseAdapter {
        public Level1Adapter() {
        }

        @Override
        public int getCount() {
            return tagLabelList.size();
        }

        @Override
        public String getItem(int position) {
            return tagLabelList.get(position).getName();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused. It is inflated only when the list offers none.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_tag_group, null);
            }
            // 填充数据
            TextView textName = convertView.findViewById(R.id.txt_tag_name);
            textName.setText(getItem(position));
            return convertView;
        }
    }

    /**
     * This adapter lists the lower-level tags of the group at level1Selection.
     */
    class Level2Adapter extends BaseAdapter {
        public Level2Adapter() {
        }

        @Override
        public int getCount() {
            // For example, level1Selection 2 with a group holding five lower-level tags gives 5.
            // The same group with a null lower-level list gives 0, and -1 gives 0 without reading
            // the list.
            return level1Selection == -1 ? 0 : (tagLabelList.get(level1Selection).getLowerLevel() == null ? 0 : tagLabelList.get(level1Selection).getLowerLevel().size());
        }

        @Override
        public TagLabel getItem(int position) {
            return tagLabelList.get(level1Selection).getLowerLevel().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_tag_child, null);
            }
            // 填充数据
            TagLabel tagLabel = getItem(position);
            TextView textName = convertView.findViewById(R.id.txt_tag_name);
            textName.setText(tagLabel.getName());
            TextView txtType = convertView.findViewById(R.id.type);
            // Sign 0 hides the type label, and any other value shows getSignLabel. Both branches
            // set visibility because rows are recycled, and a reused row would otherwise keep the
            // previous row's state.
            if (tagLabel.getSign() == 0) {
                txtType.setVisibility(View.GONE);
            } else {
                txtType.setText(tagLabel.getSignLabel());
                txtType.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    /**
     * Receives the chosen tag's name and sign from a second-level tap.
     */
    public interface ChooseCallback {
        void onChoosed(String tagName, int sign);
    }
}
