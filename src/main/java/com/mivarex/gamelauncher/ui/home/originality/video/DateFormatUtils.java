/*
 * Formats a millisecond duration as zero-padded hours:minutes:seconds text, used for the video
 * player's elapsed and total time labels.
 */
package com.mivarex.gamelauncher.ui.home.originality.video;

import java.util.Formatter;
import java.util.Locale;

public class DateFormatUtils {
    /**
     * 转换毫秒为00:00:00格式
     *
     * @param duration 毫秒
     * @return 格式化后的时长
     */
    public static String getDateFormat(int duration) {
        // Zero, negative values and anything from 24 hours upward all print as "00:00:00", so the
        // largest shown value is 23:59:59.
        if (duration <= 0 || duration >= 24 * 60 * 60 * 1000) {
            return "00:00:00";
        }
        StringBuilder mFormatBuilder = new StringBuilder();

        // Integer division drops leftover milliseconds. For example, 3723500 ms gives 3723 s,
        // which prints as 01:02:03.
        int totalSeconds = duration / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return new Formatter(mFormatBuilder, Locale.getDefault())
                .format("%02d:%02d:%02d", hours, minutes, seconds)
                .toString();
    }
}
