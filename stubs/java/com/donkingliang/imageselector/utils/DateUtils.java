package com.donkingliang.imageselector.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;

/**
 * Stand-in for ImageSelector's DateUtils (com.donkingliang.imageselector, not served).
 */
public class DateUtils {

    /** The date a picture was taken, in the device's date format. */
    public static String getImageTime(Context context, long time) {
        return DateFormat.getDateFormat(context).format(new Date(time));
    }
}
