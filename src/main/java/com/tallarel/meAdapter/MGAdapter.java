/*
 * Binds Message items to adapter_message rows, each showing its title and content, and recycles
 * rows by rebinding both texts on every call.
 */
package com.tallarel.meAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallarel.bean.Message;
import com.tallarel.fit.R;

import java.util.ArrayList;

/**
 * The messages of user/message: title and content.
 */
public class MGAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Message> list;

    public MGAdapter(Context context, ArrayList<Message> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * The return type is narrowed to Message, so callers need no cast.
     */
    @Override
    public Message getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout is inflated only the first time a row slot is used; later calls reuse the
        // view and overwrite both texts, so no text from an earlier message remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_message, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.title)).setText(list.get(position).getTitle());
        ((TextView) convertView.findViewById(R.id.content)).setText(list.get(position).getContent());
        return convertView;
    }
}
