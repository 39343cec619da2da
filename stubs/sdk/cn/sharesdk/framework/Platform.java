// Stand-in for ShareSDK's share target (cn.sharesdk.framework.Platform). Every platform hands the text and URL
// to Android's share chooser (ACTION_SEND, text/plain) through the context given to MobSDK.init, then reports
// onComplete on the main looper; onError if the chooser cannot start.
package cn.sharesdk.framework;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.mob.MobSDK;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    private static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams sp) {
        Throwable error = null;
        try {
            String link = sp.url != null ? sp.url : sp.titleUrl;
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, sp.title)
                    .putExtra(Intent.EXTRA_TEXT, link == null ? sp.text : sp.text + "\n" + link);
            Intent chooser = Intent.createChooser(send, sp.title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MobSDK.getContext().startActivity(chooser);
        } catch (Exception e) {
            error = e;
        }
        final Throwable err = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (err == null) {
                    // onComplete fires as soon as the chooser starts, whether or not anything is
                    // shared, and onCancel is never called; ShareSDK reports only once the target
                    // platform answers.
                    listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                } else {
                    listener.onError(Platform.this, ACTION_SHARE, err);
                }
            }
        });
    }

    public static class ShareParams {
        private String title;
        private String text;
        private String url;
        private String titleUrl;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        // the chooser carries text only: the image and share type are not used
        public void setImageUrl(String imageUrl) {
        }

        public void setShareType(int shareType) {
        }
    }
}
