/*
 * Turns an HTML string into styled Spanned text in legacy mode, returning null for null or empty
 * input, so callers must check before setting text.
 */
package com.rentatro.ezpass.utils;

import android.text.Html;
import android.text.Spanned;

public class ParceHTMLCode {

    public static Spanned parseHTMLCode(String htmlCode) {
        if (htmlCode != null){
            if (!htmlCode.isEmpty()){
                return Html.fromHtml(htmlCode, Html.FROM_HTML_MODE_LEGACY);
            }else {
                return null;
            }
        }else {
            return null;
        }
    }
}
