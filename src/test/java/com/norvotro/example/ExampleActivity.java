/*
 * Builds one padded vertical screen in code with no layout file: a price line, a row with a label
 * and a switch, and a list of two sample addresses, then sets it as the content view.
 */
package com.norvotro.example;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvotro.adapter.AddressAdapter;
import com.norvotro.entity.AddressData;
import com.norvotro.utils.PixelUtil;
import com.norvotro.utils.TxtUtils;
import com.norvotro.widget.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The library's example: a program's screen built from a few of its components with sample data
 * (README: mvn -q test -Dtest=StartApp -Dstart.activity=com.norvotro.example.ExampleActivity).
 */
public class ExampleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 16dp converted to pixels, used as the padding on all four sides.
        int pad = PixelUtil.dp2px(this, 16);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView price = new TextView(this);
        // setRedMoney returns styled text; HttpTest checks that 12.5 becomes "¥12.50", with size
        // and colour spans.
        price.setText(TxtUtils.setRedMoney(128.5f));
        root.addView(price);

        LinearLayout row = new LinearLayout(this);
        row.setGravity(Gravity.CENTER_VERTICAL);
        final TextView state = new TextView(this);
        state.setText("积分抵现: 关");
        SwitchButton switchButton = new SwitchButton(this, null);
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The label follows the switch, showing 开 when it is checked and 关 when it is not.
                state.setText(isChecked ? "积分抵现: 开" : "积分抵现: 关");
            }
        });
        // A zero width with weight 1 lets the label take the spare width and pushes the switch to
        // the right end.
        row.addView(state, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        row.addView(switchButton);
        root.addView(row);
        // The tap is simulated after the listener is attached, so the label reflects the state the
        // tap leaves.
        switchButton.performClick();

        RecyclerView addresses = new RecyclerView(this);
        addresses.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets a modifiable ArrayList copy rather than the fixed-size list from
        // Arrays.asList.
        addresses.setAdapter(new AddressAdapter(new ArrayList<>(Arrays.asList(
                new AddressData("张三", "13800000001", "广东省 广州市", "天河路1号", 1),
                new AddressData("李四", "13800000002", "北京市", "长安街2号", 0)))));
        root.addView(addresses);
        setContentView(root);
    }
}
