/*
 * Input filter that trims newly typed text from its end until the whole edited field fits the byte
 * limit. The constructor ignores its argument.
 */
package com.autonavi.xmgd.navigator;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.io.UnsupportedEncodingException;

/*******************************************************************************
 * 功能描述: 收藏夹名称输入过滤器（GBK编码长度须小于64字节）
 ******************************************************************************/
class FavoriteNameLengthFilter implements android.text.InputFilter {

    FavoriteNameLengthFilter(FavoriteEdit favoriteEdit) {
    }

    @Override
    public CharSequence filter(CharSequence source,
            int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence temp = source;
        boolean flag;
        do {
            flag = false;
            try {
                // Splices the kept part of source into dest, then measures the result in bytes.
                // For example, dest at 62 bytes plus two 2-byte characters gives 66. One character
                // is dropped, 64 still fails, the second is dropped, and nothing is inserted.
                flag = new SpannableStringBuilder(dest).replace(dstart, dend, temp.subSequence(start, end)).toString()
                        .getBytes("GBK").length >= 64 ? true : false;
                if (flag) {
                    end--;
                    temp = temp.subSequence(start, end);
                }
            } catch (UnsupportedEncodingException e) {
                // If GBK is not supported, flag stays false and the whole insertion is rejected.
                temp = "";
            }
        } while (flag);
        return temp;
    }
}
