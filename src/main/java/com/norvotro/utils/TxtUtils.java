/*
 * Builds styled money strings and agreement text for Android TextViews, and pulls display text out
 * of property strings encoded with semicolons and colons. Each money method formats the amount to
 * two decimals after a yen sign, then lays size and colour spans over the symbol and the digits.
 * The money variants differ only in colour and sizes. The property methods split the input on ";"
 * into segments and each segment on ":" into fields, then join the chosen fields with a separator
 * after every kept segment. setAgreement colours three fixed character ranges and gives each one a
 * click span that forwards to one shared listener.
 */
package com.norvotro.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

public class TxtUtils {

    /**
     * Example: 3.5f becomes "¥3.50", which has length 5. Index 0, the symbol, gets 12dip, indices
     * 1 to 5 get 16dip, and the red colour covers all five. String.format uses the default locale,
     * so the decimal separator can be something other than a dot.
     */
    public static SpannableString setRedMoney(float money) {
        String yMoney = "¥" + String.format("%.2f", money).toString();
        SpannableString ss = new SpannableString(yMoney);
        //通过CharacterStyle给字符串设置属性
        //文本颜色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#C53F46"));
        //字体大小
        AbsoluteSizeSpan ySize = new AbsoluteSizeSpan(12, true);
        //字体大小
        AbsoluteSizeSpan moneySize = new AbsoluteSizeSpan(16, true);
        ss.setSpan(ySize, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(moneySize, 1, yMoney.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(colorSpan, 0, yMoney.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;
    }

    /**
     * Same layout as setRedMoney, but the symbol and the digits are both 14dip, so the text is one
     * uniform size.
     */
    public static SpannableString setRed_14Money(float money) {
        String yMoney = "¥" + String.format("%.2f", money).toString();
        SpannableString ss = new SpannableString(yMoney);
        //通过CharacterStyle给字符串设置属性
        //文本颜色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#C53F46"));
        //字体大小
        AbsoluteSizeSpan ySize = new AbsoluteSizeSpan(14, true);
        //字体大小
        AbsoluteSizeSpan moneySize = new AbsoluteSizeSpan(14, true);
        ss.setSpan(ySize, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(moneySize, 1, yMoney.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(colorSpan, 0, yMoney.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;
    }

    /**
     * Red text with both the symbol and the amount at 12dip.
     */
    public static SpannableString setRedSmallMoney(float money) {
        String yMoney = "¥" + String.format("%.2f", money).toString();
        SpannableString ss = new SpannableString(yMoney);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#C53F46"));
        AbsoluteSizeSpan ySize = new AbsoluteSizeSpan(12, true);
        //字体大小
        AbsoluteSizeSpan moneySize = new AbsoluteSizeSpan(12, true);

        ss.setSpan(ySize, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(moneySize, 1, yMoney.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(colorSpan, 0, yMoney.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * White text with a 12dip symbol and a 16dip amount, split at index 1 as in setRedMoney.
     */
    public static SpannableString setWhiteMoney(float money) {
        String yMoney = "¥" + String.format("%.2f", money).toString();
        SpannableString ss = new SpannableString(yMoney);
        //通过CharacterStyle给字符串设置属性
        //文本颜色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
        //字体大小
        AbsoluteSizeSpan ySize = new AbsoluteSizeSpan(12, true);
        //字体大小
        AbsoluteSizeSpan moneySize = new AbsoluteSizeSpan(16, true);
        ss.setSpan(ySize, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(moneySize, 1, yMoney.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(colorSpan, 0, yMoney.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;
    }

    /**
     * There is no separate symbol span here: one 16dip span and the grey colour cover the whole
     * string, symbol included.
     */
    public static SpannableString setGrayMoney(float money) {
        String yMoney = "¥" + String.format("%.2f", money).toString();
        SpannableString ss = new SpannableString(yMoney);
        //通过CharacterStyle给字符串设置属性
        //文本颜色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#959595"));
        //字体大小
        AbsoluteSizeSpan moneySize = new AbsoluteSizeSpan(16, true);
        ss.setSpan(moneySize, 0, yMoney.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(colorSpan, 0, yMoney.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;
    }

    /**
     * Grey text at 12dip over the whole string, symbol included.
     */
    public static SpannableString setGraySmallMoney(float money) {
        String yMoney = "¥" + String.format("%.2f", money).toString();
        SpannableString ss = new SpannableString(yMoney);
        //通过CharacterStyle给字符串设置属性
        //文本颜色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#959595"));
        //字体大小
        AbsoluteSizeSpan moneySize = new AbsoluteSizeSpan(12, true);
        ss.setSpan(moneySize, 0, yMoney.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(colorSpan, 0, yMoney.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;
    }

    /**
     * Black text at 16dip over the whole string, symbol included.
     */
    public static SpannableString setBlackMoney(float money) {
        String yMoney = "¥" + String.format("%.2f", money).toString();
        SpannableString ss = new SpannableString(yMoney);
        //通过CharacterStyle给字符串设置属性
        //文本颜色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#000000"));
        //字体大小
        AbsoluteSizeSpan moneySize = new AbsoluteSizeSpan(16, true);
        ss.setSpan(moneySize, 0, yMoney.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(colorSpan, 0, yMoney.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;
    }
    /**
     * Every segment must have at least four colon fields, or indexing [3] throws. An empty input
     * still splits into one empty segment, so it throws too. Fields 2 and 3 are joined by ":" and
     * followed by four spaces, so "a:b:c:d;e:f:g:h" gives "c:d    g:h    ". split drops trailing
     * empty strings, so "a:b:c:" has only three fields.
     */
    public static String getProperty(String property){
        String strPro = "";
        String[] src = property.split(";");
        for (int i = 0; i < src.length; i++) {
            strPro += src[i].split(":")[2]+":"+src[i].split(":")[3]+"    ";
        }
        return strPro;
    }

    /**
     * Only segments with exactly four fields count and the rest are skipped, so malformed or empty
     * input yields "". Field 3 of each kept segment is appended with " ，", so "a:b:c:d;x:y" gives
     * "d ，".
     */
    public static String getPropertyName(String propertyName){
        String strPro = "";
        String[] src = propertyName.split(";");
        for (int i = 0; i < src.length; i++) {
            if (src[i].split(":").length == 4) {
                strPro += src[i].split(":")[3]+" ，";
            }
        }
        return strPro;
    }
    /**
     * Uses the same exact-four-field filter as getPropertyName but keeps fields 1 and 3, so
     * "a:b:c:d" gives "b:d    ".
     */
    public static String showPropertyName(String property){
        String strPro = "";
        String[] src = property.split(";");
        for (int i = 0; i < src.length; i++) {
            if (src[i].split(":").length == 4) {
                strPro += src[i].split(":")[1]+":"+src[i].split(":")[3]+"    ";
            }
        }
        return strPro;
    }

    /**
     * The ranges 9 to 13, 14 to 18 and 19 to 24 are fixed offsets. agreeMent must be at least 24
     * characters long, or setSpan throws, and the ranges fit only text whose linked phrases sit at
     * exactly those places. All three click spans call the same listener, so the callback cannot
     * tell which range was tapped. A TextView dispatches ClickableSpan clicks only when a link
     * movement method is set on it.
     */
    public static SpannableString setAgreement(String agreeMent,OnTxtClickableSpanListener onTxtClickableSpanListener) {
        SpannableString spannable = new SpannableString(agreeMent);
        //通过CharacterStyle给字符串设置属性
        //文本颜色
        ForegroundColorSpan oneSpan = new ForegroundColorSpan(Color.parseColor("#C53F46"));

        ForegroundColorSpan twoSpan = new ForegroundColorSpan(Color.parseColor("#C53F46"));

        ForegroundColorSpan threeSpan = new ForegroundColorSpan(Color.parseColor("#C53F46"));

        spannable.setSpan(oneSpan, 9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(twoSpan, 14, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(threeSpan, 19, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);



        spannable.setSpan(new TxtClickableSpan(onTxtClickableSpanListener), 9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new TxtClickableSpan(onTxtClickableSpanListener), 14, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new TxtClickableSpan(onTxtClickableSpanListener), 19, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    public interface OnTxtClickableSpanListener {
        void txtClick();
    }

    /**
     * Click span that hides the underline and forwards taps to the listener given at construction.
     * With a null listener, taps do nothing.
     */
    static class TxtClickableSpan extends ClickableSpan {
        OnTxtClickableSpanListener onTxtClickableSpanListener;

        public TxtClickableSpan(OnTxtClickableSpanListener onTxtClickableSpanListener) {
            this.onTxtClickableSpanListener = onTxtClickableSpanListener;
        }

        /**
         * super is not called, so this span also leaves the text colour alone and the
         * ForegroundColorSpan on the same range decides it.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            //不要下划线
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            if (onTxtClickableSpanListener != null) {
                onTxtClickableSpanListener.txtClick();
            }
        }

    }

}
