// Stand-in for SpringView's default footer (com.liaoinstan.springview.container.DefaultFooter).
package com.liaoinstan.springview.container;

import android.content.Context;

public class DefaultFooter extends BaseFooter {
    public DefaultFooter(Context context) {
        super(context, "上拉加载", "正在加载...");
    }
}
