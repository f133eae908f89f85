package com.norvotro.widget.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvotro.R;
import com.norvotro.widget.editText.ClearEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditActivity extends AppCompatActivity{

    ImageView back;
    TextView title;
    TextView ok;
    ClearEditText cetAddressName;
    TextView sub;

    String co_option;

    /**
     * Static so setEdtent can hand the callback over before the activity exists. finish() clears
     * it, so each launch needs a fresh callback.
     */
    private static ChooseCallBack chooseCallBack;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        ok = findViewById(R.id.ok);
        cetAddressName = findViewById(R.id.cet_address_name);
        sub = findViewById(R.id.sub);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditActivity.this.finish();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // co_option is a regular expression that must match the whole input. Only a full
                // match reports the value, if a callback is set, and closes the screen.
                if (isMobileNO(co_option,cetAddressName.getText().toString())) {
                    if (chooseCallBack != null) {
                        chooseCallBack.chooseValue(cetAddressName.getText().toString());
                    }
                    EditActivity.this.finish();
                }else{
                    Toast.makeText(EditActivity.this, "请按照对应的规则输入", Toast.LENGTH_SHORT).show();
                }
            }
        });
        Intent it = getIntent();
        // A value of 0 means no custom back icon, so the layout's default stays.
        int image = it.getIntExtra("image", 0);
        if (image != 0) {
            back.setImageResource(image);
        }
        title.setText(it.getStringExtra("title"));
        // A value of 0 keeps the title style from the layout.
        int style = it.getIntExtra("title_style",0);
        if (style != 0) {
            title.setTextAppearance(this, style);
        }
        co_option = it.getStringExtra("co_option");
        cetAddressName.setHint(it.getStringExtra("hint"));
        cetAddressName.setText(it.getStringExtra("value"));
        cetAddressName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {//文本监听事件，判断确定按钮的颜色
                // Empty text turns the ok label grey and any text turns it black. The input is
                // checked only when ok is tapped.
                if (cetAddressName.getText().toString().length()>0){
                    ok.setTextColor(getResources().getColor(R.color.black));
                }else {
                    ok.setTextColor(getResources().getColor(R.color._959595));
                }
            }
        });
        sub.setText(it.getStringExtra("co_option_text"));
    }
    @Override
    public void finish() {
        super.finish();
        // Cleared so the static field does not keep the caller's listener alive once this
        // screen closes.
        chooseCallBack = null;
    }
    /**
     * Returns true only if message matches regex in full (Matcher.matches), whatever the method name
     * says. The pattern is compiled on every call, so an invalid pattern throws
     * PatternSyntaxException.
     */
    public boolean isMobileNO(String regex, String message) {
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(message);
        return m.matches();

    }

    /**
     * Stores the callback statically, then starts EditActivity with extras that onCreate reads
     * back.
     */
    public static void setEdtent(Activity context, int image, String title, int title_style, String hint,String value, String co_option, String co_option_text,ChooseCallBack chooseCallBack){
        EditActivity.chooseCallBack = chooseCallBack;

        Intent it = new Intent(context,EditActivity.class);

        it.putExtra("image",image);
        it.putExtra("title",title);
        it.putExtra("title_style",title_style);
        it.putExtra("hint",hint);
        it.putExtra("value",value);

        it.putExtra("co_option",co_option);
        it.putExtra("co_option_text",co_option_text);

        context.startActivity(it);
    }
    public interface ChooseCallBack{

        void chooseValue(String value);

    }
}
