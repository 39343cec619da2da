// Stand-in for SpringView's header base (com.liaoinstan.springview.container.BaseHeader): here a text view
// that SpringView shows above (footer: below) its content while pulling and working.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public abstract class BaseHeader extends TextView {
    private final String idleText;
    private final String workText;

    protected BaseHeader(Context context, String idleText, String workText) {
        super(context);
        this.idleText = idleText;
        this.workText = workText;
        setGravity(Gravity.CENTER);
        setText(idleText);
    }

    public void setWorking(boolean working) {
        setText(working ? workText : idleText);
    }
}
