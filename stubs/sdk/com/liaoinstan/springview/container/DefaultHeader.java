// Stand-in for SpringView's default header (com.liaoinstan.springview.container.DefaultHeader).
package com.liaoinstan.springview.container;

import android.content.Context;

public class DefaultHeader extends BaseHeader {
    public DefaultHeader(Context context) {
        super(context, "下拉刷新", "正在刷新...");
    }
}
