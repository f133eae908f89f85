/*
 * A FrameLayout that inflates the view_message_group layout once at construction, adds it as its
 * only child and keeps references to its bubble, icon, title, time and message views. The public
 * setters then write straight into those views, so any setter can be called at any time after
 * construction, in any order.
 */
package com.norvotro.listItem;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norvotro.R;
import com.norvotro.http.imageload.ImageLoadUtils;
import com.norvotro.widget.imageview.CustomImageView;

/**
 * 消息分组显示图标,提供设置标题,时间,内容等
 */

public class MessageGroupView extends FrameLayout {

    private TextView tvBubble;
    private CustomImageView civIcon;
    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvMessage;

    public MessageGroupView(@NonNull Context context) {
        this(context,null);
    }

    public MessageGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MessageGroupView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // Inflating with a null parent returns the layout's root detached, and addView then
        // attaches it to this FrameLayout, so the XML root's own layout params are not applied.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_message_group,null);
        tvBubble = view.findViewById(R.id.tv_message_bubble);
        civIcon = view.findViewById(R.id.civ_message_icon);
        tvTitle = view.findViewById(R.id.tv_message_title);
        tvTime = view.findViewById(R.id.tv_message_time);
        tvMessage =view.findViewById(R.id.tv_message);

        addView(view);
    }


    public void setMessageIcon(String url){
        ImageLoadUtils.displayImageByUrl(getContext(),civIcon,url);
    }

    public void setMessageIcon(int id){
        civIcon.setImageResource(id);
    }

    public void setMessageNum(int num){
        // The count is turned into a String first because TextView.setText(int) would treat the
        // number as a string resource id rather than as text to show.
        tvBubble.setText(String.valueOf(num));
    }

    public void setTitle(String title){
        tvTitle.setText(title);
    }

    public void setTime(String time) {
        tvTime.setText(time);
    }

    public void setMessage(String message){
        tvMessage.setText(message);
    }
}
