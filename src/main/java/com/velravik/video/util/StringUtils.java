/*
 * Static string helpers for the UI. They cover trimmed EditText text, masking of account names,
 * loose emptiness and case-insensitive equality checks, and colouring a character range. They also
 * format file sizes with 1024-based units and test file names for photo and video extensions.
 */
package com.velravik.video.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import java.text.DecimalFormat;

/**
 * 字符串工具类
 */

public class StringUtils {
    public static final String UTF_8 = "utf-8";

    /**
     * Returns "" when the text is null; a null EditText itself throws.
     */
    public static String getEdtText(EditText etv) {
        if (etv.getText() == null)
            return "";
        return etv.getText().toString().trim();
    }

    /**
     * 获取缩略的账号名 abcd****xyz
     */
    public static String getThumbAccName(String accountName) {
        if (PatternMatchUtil.isEmailAddress(accountName)) {
            /* 邮箱 */
            int index_at = accountName.indexOf("@");
            int index_dot = accountName.indexOf(".", index_at);
            String prefix = accountName.substring(0, index_at+1);
            String suffix = accountName.substring(index_dot);
            StringBuffer newName = new StringBuffer();
            newName.append(prefix);
            for (int i=0; i<accountName.length()-prefix.length()-suffix.length(); i++) {
                newName.append("*");
            }
            newName.append(suffix);
            return newName.toString();
        } else {
            /* 手机号 */
            String prefix = accountName.substring(0, 4);
            String suffix = accountName.substring(accountName.length()-4);
            StringBuffer newName = new StringBuffer();
            newName.append(prefix);
            for (int i=0; i<accountName.length()-8; i++) {
                newName.append("*");
            }
            newName.append(suffix);
            return newName.toString();
        }

    }

    /**
     * 判断字符串是否为空
     */
    public static boolean isEmpty(String para) {
        // Blank text and the word "null" in any case also count as empty.
        if (para == null || "".equalsIgnoreCase(para.trim()) || "null".equalsIgnoreCase(para.trim())) {
            return true;
        }
        return false;
    }

    /**
     * 判断字符串是否相同
     */
    public static boolean isEquals(String... args) {
        // With no arguments this returns true. Any empty argument gives false. Otherwise each
        // argument is compared case-insensitively with the one before it.
        String lastString = null;
        for (String compareString : args) {
            if (isEmpty(compareString)) {
                return false;
            } else if (lastString != null) {
                if (!compareString.equalsIgnoreCase(lastString)) {
                    return false;
                }
            }
            lastString = compareString;
        }
        return true;
    }

    public static CharSequence getHighLightText(String content , int color , int start , int end){

        if(TextUtils.isEmpty(content)){
            return "";
        }
        // Only the outer bounds are clamped; a start past end still reaches setSpan as given.
        if(start < 0){
            start = 0;
        }
        if(end> content.length()){
            end = content.length();
        }
        CharSequence highLightText = null;
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        spannableString.setSpan(foregroundColorSpan,start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        highLightText = spannableString;
        return highLightText;
    }

    public static String formatFileSize(long size){
        return formatFileSize(size,false);
    }

    /**
     *
     * @param isKeepDecimal 大单位时是否保留小数
     */
    public static String formatFileSize(long size,boolean isKeepDecimal){
        // "#.00" always prints two decimals and "#.0" one, so 1.5 becomes "1.50" or "1.5".
        DecimalFormat format = new DecimalFormat("#.00");
        DecimalFormat format2 = new DecimalFormat("#.0");
        // Integer division truncates before the float divide, so values are cut, not rounded. For
        // example 1536 gives 1536*100/1024 = 150 and 150/100.0f = 1.5, so "1.5KB". Under 10 KB two
        // decimals are kept, under 100 KB one, under 1 MB none.
        if(size < 1024){
            return String.valueOf(size + "B");
        }
        if(size < (10 * 1024)){
            return String.valueOf((size * 100 / 1024)/100.0f) + "KB";
        }
        if(size < (100 * 1024)){
            return String.valueOf((size * 10 / 1024)/10.0f) + "KB";
        }
        if(size < (1024 * 1024)){
            return String.valueOf(size / 1024) + "KB";
        }
        if(size < (10 * 1024 * 1024)){
            if(isKeepDecimal){
                // For 1572864 bytes, 1572864*100/1048576 = 150, so this prints "1.50MB" while the
                // branch below prints "1.5MB".
                return format.format((size * 100 / 1024 / 1024)/100.0f) + "MB";
            }else{
                return String.valueOf((size * 100 / 1024 / 1024)/100.0f) + "MB";
            }

        }
        if(size < (100 * 1024 * 1024)){
            if(isKeepDecimal){
                return format2.format((size * 10 / 1024 / 1024)/10.0f) + "MB";
            }else{
                return String.valueOf((size * 10 / 1024 / 1024)/10.0f) + "MB";
            }
        }
        if(size < (1024 * 1024 * 1024)){
            return String.valueOf((size / 1024 / 1024)) + "MB";
        }else{
            // From 1 GiB up the unit is "G" with up to two truncated decimals; the long arithmetic
            // avoids int overflow.
            return String.valueOf((size * 100 / 1024 / 1024 / 1024) / 100.0f) + "G";

        }
    }

    /**
     * 配合特殊UI使用的文件大小格式化
     */
    public static String formatFileSizeFF(long size){
        // The int casts drop every fraction below 1 GiB, so 1536 bytes gives "1K". Only the
        // gigabyte branch keeps two decimals, through format.
        DecimalFormat format = new DecimalFormat("#.00");
        if(size < 1024){
            return String.valueOf(size + "B");
        }
        if(size < (10 * 1024)){
            return String.valueOf((int)((size * 100 / 1024)/100.0f)) + "K";
        }
        if(size < (100 * 1024)){
            return String.valueOf((int)((size * 10 / 1024)/10.0f)) + "K";
        }
        if(size < (1024 * 1024)){
            return String.valueOf(size / 1024) + "K";
        }
        if(size < (10 * 1024 * 1024)){
            return String.valueOf((int)((size * 100 / 1024 / 1024 )/100.0f)) + "M";
        }
        if(size < (100 * 1024 * 1024)){
            return String.valueOf((int)((size * 10 / 1024 / 1024)/10.0f)) + "M";
        }
        if(size < (1024 * 1024 * 1024)){
            return String.valueOf((int)(size / 1024 / 1024)) + "M";
        }else{
            return format.format((size * 100 / 1024 / 1024 / 1024) / 100.0f) + "G";
        }
    }

    /**
     * Matching is case-insensitive. The first five suffixes include the dot, but the rest don't,
     * so any name ending in those letters counts, such as "detail" ending in "ai".
     */
    public static boolean isPhotoRes(final String fileName){
        if(TextUtils.isEmpty(fileName)){
            return false;
        }
        final String lowerCaseFileName = fileName.toLowerCase();
        if(lowerCaseFileName.endsWith(".jpg")){
            return true;
        }
        if(lowerCaseFileName.endsWith(".png")){
            return true;
        }
        if(lowerCaseFileName.endsWith(".jpeg")){
            return true;
        }
        if(lowerCaseFileName.endsWith(".gif")){
            return true;
        }
        if(lowerCaseFileName.endsWith(".bmp")){
            return true;
        }
        if(lowerCaseFileName.endsWith("psd")){
            return true;
        }
        if(lowerCaseFileName.endsWith("tiff")){
            return true;
        }
        if(lowerCaseFileName.endsWith("pcx")){
            return true;
        }
        if(lowerCaseFileName.endsWith("tga")){
            return true;
        }
        if(lowerCaseFileName.endsWith("exif")){
            return true;
        }
        if(lowerCaseFileName.endsWith("fpx")){
            return true;
        }
        if(lowerCaseFileName.endsWith("svg")){
            return true;
        }
        if(lowerCaseFileName.endsWith("cdr")){
            return true;
        }
        if(lowerCaseFileName.endsWith("pcd")){
            return true;
        }
        if(lowerCaseFileName.endsWith("dxf")){
            return true;
        }
        if(lowerCaseFileName.endsWith("ufo")){
            return true;
        }
        if(lowerCaseFileName.endsWith("eps")){
            return true;
        }
        if(lowerCaseFileName.endsWith("ai")){
            return true;
        }
        if(lowerCaseFileName.endsWith("raw")) {
            return true;
        }
        return false;
    }

    /**
     * Case-insensitive test against five dotted extensions; a null or empty name is false.
     */
    public static boolean isVideoRes(final String fileName){
        if(TextUtils.isEmpty(fileName)){
            return false;
        }
        final String lowerCaseName = fileName.toLowerCase();
        if(lowerCaseName.endsWith(".mp4")){
            return true;
        }
        if(lowerCaseName.endsWith(".dnav")){
            return true;
        }
        if(lowerCaseName.endsWith(".mpg")){
            return true;
        }
        if(lowerCaseName.endsWith(".rmvb")){
            return true;
        }
        if(lowerCaseName.endsWith(".avi")){
            return true;
        }

        return false;
    }

    public static long getGB2B(long gb) {
        // gb is a long, so the whole product is computed in long arithmetic.
        return gb * 1024 * 1024 * 1024;
    }
}
