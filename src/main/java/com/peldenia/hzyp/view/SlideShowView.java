/*
 * Shows a list of images in a ViewPager with a row of dots over its bottom center, and loads each
 * page with Glide from the URLs given to setImagePath. After startPlay, a Runnable posted on the
 * view's own handler moves one page on every INTERVAL ms, wraps back to the first page, and
 * reposts itself. The playing flag outlives detaching, so the cycle stops in onDetachedFromWindow
 * and restarts in onAttachedToWindow. Every page change, by swipe or by timer, goes through the
 * page listener, which repaints the dots.
 */
package com.peldenia.hzyp.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.peldenia.hzyp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: a ViewPager of images with page dots, advancing every few seconds after startPlay().
 */
public class SlideShowView extends FrameLayout {

    /**
     * Delay between automatic page turns, in milliseconds.
     */
    private static final long INTERVAL = 4000;

    private final List<String> imageUrls = new ArrayList<>();
    private final ViewPager viewPager;
    private final LinearLayout dots;
    /**
     * Set by startPlay and never cleared here; it decides whether reattaching restarts the cycle.
     */
    private boolean playing;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With zero or one image there is no page to turn to, but the Runnable keeps
            // reposting, so images added later start cycling.
            if (imageUrls.size() > 1) {
                // Wraps around: with 3 images, page 2 goes to (2 + 1) % 3 = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageUrls.size());
            }
            postDelayed(this, INTERVAL);
        }
    };

    public SlideShowView(Context context) {
        this(context, null);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // 8 dp above the bottom edge, converted with the screen density, e.g. 16 px at density 2.
        lp.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
        addView(dots, lp);
        // The adapter reads imageUrls directly, so that list decides what the pages show.
        viewPager.setAdapter(new ImageAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
    }

    public void setImagePath(List<String> imageUrls) {
        // Copies the items into this view's own list, so later changes to the caller's list do not
        // reach the pager.
        this.imageUrls.clear();
        this.imageUrls.addAll(imageUrls);
        // The adapter is notified before moving to page 0, so the pager works with the new count.
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        dots.removeAllViews();
        // 3 dp of space on each side of every dot.
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        // A single image shows no dots; e.g. one URL gives a count of 0, and three URLs give three
        // dots.
        int count = this.imageUrls.size() > 1 ? this.imageUrls.size() : 0;
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            dots.addView(new ImageView(getContext()), lp);
        }
        // Marks the first dot as selected; with no dots, showDot does nothing.
        showDot(0);
    }

    public void startPlay() {
        playing = true;
        // Removing the pending Runnable first keeps repeated calls from stacking several timers,
        // which would turn pages faster.
        removeCallbacks(next);
        postDelayed(next, INTERVAL);
    }

    private void showDot(int position) {
        // Only the dot at position gets the selected image, and all the others are reset.
        for (int i = 0; i < dots.getChildCount(); i++) {
            ((ImageView) dots.getChildAt(i)).setImageResource(i == position
                    ? R.mipmap.carousel_point_select : R.mipmap.carousel_point);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the cycle with a full interval after the view comes back to a window.
        if (playing) {
            startPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the Runnable so a detached view does not keep turning pages; playing stays true
        // for the next attach.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView);
            // Each page is a new ImageView that Glide fills on its own schedule; the view itself
            // is returned as the page key, which isViewFromObject compares by identity.
            Glide.with(getContext()).load(imageUrls.get(position)).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Rebuild every page when the list is replaced.
            return POSITION_NONE;
        }
    }
}
