/*
 * Login screen fragment whose setters can be called from outside at any time. Each setter stores
 * its value in a field and posts a message to handler, which applies it to the views when the
 * message is handled, in the order sent. onCreateView inflates the layout and finds the views but
 * adds no listeners. setQuickLogin makes handleMessage build one tappable icon-and-label column
 * per quick-login entry, tagged with the QQ or WX id so a shared click listener can tell them
 * apart. All views must exist by the time a message is handled.
 */
package com.norvotro.widget.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvotro.R;
import com.norvotro.login.LoginLayout;

public class LoginFragment extends Fragment {

    /**
     * View ids given to the quick-login columns: 0 for a label equal to "QQ", 1 for any other
     * label.
     */
    public final static int QQ = 0;
    public final static int WX = 1;

    int[] images;
    String[] name;

    LoginLayout login;
    ImageView close;
    ImageView icon;
    TextView forgetpwd;
    TextView register;
    LinearLayout linearLayout;

    LoginLayout.LoginClickListener loginClickListener;
    View.OnClickListener onClickListener;

    /**
     * what codes: 0 builds the quick-login entries, 1 sets the login listener, 2 sets the icon, 3
     * sets the click listener on close, forgot-password and register, and 4 and 5 set register and
     * forgot-password visibility from msg.obj.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    initView();
                    break;
                case 1:
                    login.setOnLoginClickListener(loginClickListener);
                    break;
                case 2:
                    // msg.obj holds a boxed Integer from setIcon, unboxed by the cast.
                    icon.setImageResource((int)msg.obj);
                    break;
                case 3:
                    close.setOnClickListener(onClickListener);
                    forgetpwd.setOnClickListener(onClickListener);
                    register.setOnClickListener(onClickListener);
                    break;
                case 4:
                    register.setVisibility((int)msg.obj);
                    break;
                case 5:
                    forgetpwd.setVisibility((int)msg.obj);
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.layout_login,null);

        close = view.findViewById(R.id.close);
        // Hidden at start; setOnClick gives it a listener but does not show it.
        close.setVisibility(View.INVISIBLE);
        icon = view.findViewById(R.id.icon);
        login = view.findViewById(R.id.login);
        register = view.findViewById(R.id.register);
        forgetpwd = view.findViewById(R.id.forgetpwd);
        linearLayout = view.findViewById(R.id.linearLayout);

        return view;
    }

    private void initView() {

        // Each column gets an equal share of the row's width through weight 1 on a zero width.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        lp.gravity = Gravity.CENTER;

        LinearLayout.LayoutParams imglp = new LinearLayout.LayoutParams(
                dip2px(40), dip2px(30));
        imglp.gravity = Gravity.CENTER;

        LinearLayout.LayoutParams txtlp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margin in raw pixels, unlike the image size, which goes through dip2px.
        txtlp.topMargin = 5;
        txtlp.gravity = Gravity.CENTER;

        // name must have at least as many entries as images, since both are indexed by i.
        for (int i = 0; i < images.length; i++) {

            ImageView imageView = new ImageView(getActivity());
            imageView.setLayoutParams(imglp);
            imageView.setImageResource(images[i]);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            TextView textView = new TextView(getActivity());
            textView.setText(name[i]);
            textView.setLayoutParams(txtlp);
            textView.setTextSize(12);
            textView.setTextColor(Color.parseColor("#FFB5B5B5"));

            LinearLayout cly=new LinearLayout(getActivity());
            if(name[i].equals("QQ")){
                cly.setId(QQ);
            }else {
                cly.setId(WX);
            }
            cly.setGravity(Gravity.CENTER);
            cly.setOrientation(LinearLayout.VERTICAL);
            cly.setLayoutParams(imglp);
            cly.addView(imageView);
            cly.addView(textView);
            // Reads onClickListener when the message is handled, so setOnClick must have run by
            // then for the columns to respond.
            cly.setOnClickListener(onClickListener);

            linearLayout.addView(cly,lp);

        }
    }

    public void setIcon(int id){
        Message message = new Message();
        message.obj = id;
        message.what = 2;
        handler.sendMessage(message);
    }
    public void setLoginClickListener(LoginLayout.LoginClickListener loginClickListener){
        this.loginClickListener = loginClickListener;
        handler.sendEmptyMessage(1);
    }
    public void setOnClick(View.OnClickListener onClickListener){
        this.onClickListener = onClickListener;
        handler.sendEmptyMessage(3);
    }
    public void setQuickLogin(int[] images, String[] name){
        this.images = images;
        this.name = name;
        handler.sendEmptyMessage(0);
    }

    /**
     * Rounds to the nearest pixel: at density 2.0, 40 dp gives 40*2+0.5 = 80.5, truncated to 80.
     */
    private int dip2px(float dipValue) {
        final float scale = getActivity().getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
    public void setRegister(int Visibility){
        Message message = new Message();
        message.obj = Visibility;
        message.what = 4;
        handler.sendMessage(message);
    }
    public void setForgetpwd(int Visibility){
        Message message = new Message();
        message.obj = Visibility;
        message.what = 5;
        handler.sendMessage(message);
    }
}
