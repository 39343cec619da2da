/*
 * Builds MainActivity once against the test server, waits until the home list has items, prints
 * every visible text, and draws the window into target/start.png. It asserts nothing and serves as
 * a runnable start of the app.
 */
package com.peldenia.hzyp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.peldenia.hzyp.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: `mvn test -Dtest=AppStart`. Launches the app as a user does, against the replacement server, lets the
 * home tab load, prints the texts on screen and writes target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("server: " + server.url());
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> {
            ListView list = (ListView) main.findViewById(R.id.listView);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        // The half-second pause and the extra looper pass let work posted after the list filled
        // run before the texts are read.
        Thread.sleep(500);
        waitUntil(() -> true);
        System.out.println("---- on screen ----");
        for (String text : texts(main)) System.out.println(text);
        View root = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; NATIVE graphics mode makes draw produce
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // The quality of 100 has no effect on PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }
}
