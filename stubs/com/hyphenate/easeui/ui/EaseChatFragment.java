// Stand-in for EaseUI (com.hyphenate.easeui), which no registry serves: the chat screen of the
// conversation named by the "userId" argument (a group when "chatType" is 2). It lists the
// messages (sender's nickname, then text), marks them read, and sends typed text.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.List;

/**
 * Besides onSetMessageAttributes and onAvatarClick, nothing in this stub calls the helper's
 * methods, whereas EaseUI's fragment calls them for the title bar, long presses, bubble taps, the
 * extend menu and custom rows.
 */
public class EaseChatFragment extends Fragment implements EMMessageListener {
    public interface EaseChatFragmentHelper {
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    private EaseChatFragmentHelper helper;
    private String toChatUsername;
    private EMMessage.ChatType chatType;
    private LinearLayout messages;
    private EditText input;

    public void setChatFragmentListener(EaseChatFragmentHelper helper) {
        this.helper = helper;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        toChatUsername = getArguments().getString("userId");
        chatType = getArguments().getInt("chatType", 1) == 2 ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat;
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(getActivity());
        messages = new LinearLayout(getActivity());
        messages.setId(android.R.id.list);
        messages.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(messages);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(getActivity());
        input = new EditText(getActivity());
        input.setId(android.R.id.edit);
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(getActivity());
        send.setId(android.R.id.button1);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        bar.addView(send);
        root.addView(bar);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(this);
        show();
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }

    private void send() {
        String text = input.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(text, toChatUsername);
        message.setChatType(chatType);
        if (helper != null) {
            helper.onSetMessageAttributes(message);
        }
        input.setText("");
        // Unlike EaseUI, which refreshes the list right after sending, this stub does not redraw
        // here, so the sent text appears only at the next show().
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    private void show() {
        messages.removeAllViews();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        if (conversation == null) {
            return;
        }
        conversation.markAllMessagesAsRead();
        String me = EMClient.getInstance().getCurrentUser();
        // All messages show at once, while EaseUI pages them.
        for (final EMMessage message : conversation.getAllMessages()) {
            LinearLayout row = new LinearLayout(getActivity());
            TextView avatar = new TextView(getActivity());
            avatar.setText(message.getStringAttribute("uNickname", message.getFrom()) + ": ");
            if (!TextUtils.equals(me, message.getFrom())) {
                avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (helper != null) {
                            helper.onAvatarClick(message.getFrom());
                        }
                    }
                });
            }
            TextView text = new TextView(getActivity());
            text.setText(message.getText());
            row.addView(avatar);
            row.addView(text);
            messages.addView(row);
        }
    }

    /** Closes the chat. */
    public void onBackPressed() {
        getActivity().finish();
    }

    @Override
    public void onMessageReceived(List<EMMessage> list) {
        // The list is redrawn for any received message, even from other conversations, whereas
        // EaseUI refreshes only for this conversation's messages.
        messages.post(new Runnable() {
            @Override
            public void run() {
                if (isResumed()) {
                    show();
                }
            }
        });
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {
    }

    @Override
    public void onMessageRead(List<EMMessage> list) {
    }

    @Override
    public void onMessageDelivered(List<EMMessage> list) {
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
    }
}
