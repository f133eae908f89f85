/*
 * Single-choice list screen. A caller passes a title, back icon, list of strings and the current
 * choice through setRatent, which stores the callback in a static field and starts the activity
 * with those values as extras. onCreate reads the extras back, and RadioAdapter draws each string
 * with a checkmark beside the one equal to the current choice. Tapping a row records it, reports
 * it to the callback if one is set, and closes the screen. finish clears the callback, so each
 * launch must supply its own.
 */
package com.norvotro.widget.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvotro.R;

import java.util.ArrayList;

public class RadioActivity extends AppCompatActivity {

    ImageView back;
    TextView title;
    ListView lst;

    ArrayList<String> all;
    String selected = "";

    /**
     * Static so setRatent can hand it over before the activity exists; every instance shares it,
     * so a second launch replaces the first one's callback.
     */
    static ChooseCallBack chooseCallBack;

    RadioAdapter radioAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        lst = findViewById(R.id.lst);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadioActivity.this.finish();
            }
        });
        Intent it = getIntent();
        int image = it.getIntExtra("image", 0);
        if (image != 0) {
            back.setImageResource(image);
        }
        title.setText(it.getStringExtra("title"));
        int style = it.getIntExtra("title_style",0);
        if (style != 0) {
            title.setTextAppearance(this, style);
        }

        all = it.getStringArrayListExtra("all");
        // May be null when no choice was passed; then no row's equals test matches and no
        // checkmark shows.
        selected = it.getStringExtra("selected");

        radioAdapter = new RadioAdapter(this);

        lst.setAdapter(radioAdapter);
        lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped string, not its position, becomes the choice, so duplicate strings in
                // all would each show the checkmark.
                selected = all.get(position);
                radioAdapter.notifyDataSetChanged();
                if(chooseCallBack != null){
                    chooseCallBack.chooseValue(selected);
                }
                RadioActivity.this.finish();
            }
        });

    }
    @Override
    public void finish() {
        super.finish();
        // Cleared so the static field does not hold the caller's listener after this screen
        // closes.
        chooseCallBack = null;
    }
    /**
     * Inner class, so getCount and getView read the outer all and selected directly; it needs the
     * "all" extra to be present.
     */
    public class RadioAdapter extends BaseAdapter{

        Context context;
        public RadioAdapter(Context context) {
            this.context = context;
        }
        @Override
        public int getCount() {
            return all.size();
        }
        @Override
        public Object getItem(int position) {
            return null;
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when no recycled view is given; recycled rows carry their
            // ViewHolder as the tag.
            if(convertView == null){
                convertView = View.inflate(context,R.layout.adapter_radio,null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            if(all.get(position).equals(selected)){
                holder.icon.setVisibility(View.VISIBLE);
            }else {
                holder.icon.setVisibility(View.GONE);
            }
            holder.title.setText(all.get(position));

            return convertView;
        }

        public class ViewHolder {
            TextView title;
            ImageView icon;

            ViewHolder(View view) {
                title = view.findViewById(R.id.title);
                icon = view.findViewById(R.id.icon);

            }
        }
    }

    public static void setRatent(Activity context, int image, String title, int title_style, ArrayList<String> all,String select, ChooseCallBack chooseCallBack){

        // Set before startActivity so it is in place by the time a row can be tapped.
        RadioActivity.chooseCallBack = chooseCallBack;

        Intent it = new Intent(context,RadioActivity.class);
        it.putExtra("image",image);
        it.putExtra("title",title);
        it.putExtra("title_style",title_style);
        it.putStringArrayListExtra("all",all);
        it.putExtra("selected",select);
        context.startActivity(it);
    }

    public interface ChooseCallBack{

        void chooseValue(String value);

    }
}
