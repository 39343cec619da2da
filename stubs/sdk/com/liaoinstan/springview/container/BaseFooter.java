// Stand-in for SpringView's footer base (com.liaoinstan.springview.container.BaseFooter): same text view as the
// header, shown below the content.
package com.liaoinstan.springview.container;

import android.content.Context;

public abstract class BaseFooter extends BaseHeader {
    protected BaseFooter(Context context, String idleText, String workText) {
        super(context, idleText, workText);
    }
}
