/*
 * Formats timestamps for display: millisecond and second timestamps become date text, and an
 * elapsed-time label is split into a year part and a day part with an enlarged day number.
 */
package com.tallarel.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 设置时间格式
 */
public class SetTimeStyle {

    public static SimpleDateFormat first = new SimpleDateFormat("yyyy/MM/dd/HH/mm/ss", Locale.getDefault());

    public static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy年MM月dd HH:mm", Locale.getDefault());
    private static SimpleDateFormat formatMonthDay = new SimpleDateFormat("dd M月");

    public static String formatMillis(String time) {
        // Long.valueOf throws NumberFormatException for text that is not a decimal number of
        // milliseconds.
        Date date = new Date(Long.valueOf(time));

        return first.format(date);
    }


    /**
     * 秒级时间戳转为日期字符串
     * @param time
     * @return
     */
    public static String parseTime(long time) {
        // Seconds are scaled to milliseconds, so 90 becomes 90000.
        long millTime = time * 1000L;
        return timeFormat.format(new Date(millTime));
    }

    public static CharSequence toDateMonthDayString(Date date) {
        String dm = formatMonthDay.format(date);
        SpannableString spannableStringName = new SpannableString(dm);
        RelativeSizeSpan relativeSizeSpanName = new RelativeSizeSpan(1.5f);
        // The span from 0 to 3 covers the two-digit day and the space after it in the dd M月
        // pattern, drawn 1.5 times as large.
        spannableStringName.setSpan(relativeSizeSpanName, 0, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableStringName;
    }


    public static CharSequence[] getTimeLab(long dateTime, long currentTime) {
        int timeInterval = (int) ((currentTime - dateTime) / 1000);
        CharSequence[] result = new CharSequence[2];
        int temp = 0;
        // 相差的小时数
        temp = timeInterval / 60;
        // Counts whole elapsed hours by integer division, not calendar days. For example, 30 hours
        // gives 108000 s, then 1800 min, then 30 h, and 30 / 24 == 1 marks it 昨天. Under 24 hours,
        // including a dateTime in the future, gives 今天, and 48 hours or more shows day and month.
        temp = temp / 60;
        if (temp < 24) {
            result[1] = "今天";

        } else if (temp / 24 == 1) {
            result[1] = "昨天";

        }else {
            result[1] = toDateMonthDayString(new Date(dateTime));
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateTime);
        result[0] = calendar.get(Calendar.YEAR) + "年";

        return result;
    }


}
