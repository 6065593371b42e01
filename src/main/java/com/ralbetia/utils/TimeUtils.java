/*
 * Supplies the current Unix time in whole seconds, which makes the seed directory names differ
 * between runs.
 */
package com.ralbetia.utils;

import java.text.SimpleDateFormat;

public class TimeUtils {
    public static String parse(){
        SimpleDateFormat sdf = new SimpleDateFormat();
        return "";
    }
    //获取Unix时间戳
    public static long getCurrentUnixTime(){
        return System.currentTimeMillis()/1000;
    }


}
