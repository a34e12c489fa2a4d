/*
 * Builds a banner whose children are added in a fixed order: the pager at index 0, the title strip
 * at 1, the point row at 2, then the previous and next arrows, which start hidden. setADs gives
 * each AD one picture page and one point. Every page change, whether by swipe, arrow or
 * auto-scroll, goes through select, which shows that AD's title and marks its point.
 */
package tsou.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tsou.activity.ankangshenhuoquan.R;
import tsou.adapter.BtnsPageAdapter;
import tsou.lib.bean.ADBean;

/**
 * The AD banner: one page per AD with the current AD's title, a row of points, a navigator of
 * previous/next arrows (hidden until opened) and auto-scroll.
 */
public class ADLayout extends FrameLayout {

    private static final int SCROLL_DELAY = 3000;

    private ViewPager mPager;
    private TextView mTitle;
    private LinearLayout mPoints;
    private TextView mPrevious;
    private TextView mNext;
    private List<ADBean> mADs;

    /**
     * Advances one page and reposts itself, so once started it repeats until it is removed from
     * the view's queue.
     */
    private Runnable mScroll = new Runnable() {
        @Override
        public void run() {
            move(1);
            postDelayed(this, SCROLL_DELAY);
        }
    };

    public ADLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        // Keeps the title and points in step with whatever page the pager lands on.
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        addView(mPager);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setBackgroundColor(0x80000000);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mPoints = new LinearLayout(context);
        addView(mPoints, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        mPrevious = arrow("<", Gravity.LEFT, -1);
        mNext = arrow(">", Gravity.RIGHT, 1);
    }

    /**
     * Adds an arrow on the given side, vertically centred and hidden until openNavigator shows it.
     * A click moves the pager by step, so -1 goes back and 1 goes forward.
     */
    private TextView arrow(String text, int gravity, final int step) {
        TextView arrow = new TextView(getContext());
        arrow.setText(text);
        arrow.setTextSize(32);
        arrow.setTextColor(Color.WHITE);
        arrow.setVisibility(GONE);
        arrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                move(step);
            }
        });
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                gravity | Gravity.CENTER_VERTICAL));
        return arrow;
    }

    /** Shows the ADs, one page and one point each, starting at the first. */
    public void setADs(List<ADBean> ads) {
        // select and move index into this list and wrap by its size, so it must not be empty.
        // taskInitAD calls this method only after a non-empty load, and select(0) below relies on
        // that.
        mADs = ads;
        List<View> pages = new ArrayList<View>();
        mPoints.removeAllViews();
        for (ADBean ad : ads) {
            XImageView image = new XImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setImageURL(ad.getLogo());
            pages.add(image);
            ImageView point = new ImageView(getContext());
            point.setPadding(4, 4, 4, 4);
            mPoints.addView(point);
        }
        mPager.setAdapter(new BtnsPageAdapter(pages));
        // Setting an adapter does not fire onPageSelected, so the first page's title and point are
        // set here directly.
        select(0);
    }

    private void move(int step) {
        // Wraps around both ends; adding the size before the modulo keeps a step back from 0
        // non-negative. With 3 ADs, 0 - 1 + 3 = 2 goes to the last page, and 2 + 1 + 3 = 6, with 6
        // % 3 = 0, goes to the first.
        mPager.setCurrentItem((mPager.getCurrentItem() + step + mADs.size()) % mADs.size());
    }

    private void select(int position) {
        mTitle.setText(mADs.get(position).getTitle());
        // Only the point at position gets btns_point_1; every other point gets btns_point_2.
        for (int i = 0; i < mPoints.getChildCount(); i++) {
            ((ImageView) mPoints.getChildAt(i)).setImageResource(i == position ? R.drawable.btns_point_1 : R.drawable.btns_point_2);
        }
    }

    public void hideTitle() {
        mTitle.setVisibility(GONE);
    }

    public void hidePoint() {
        mPoints.setVisibility(GONE);
    }

    public void openNavigator() {
        mPrevious.setVisibility(VISIBLE);
        mNext.setVisibility(VISIBLE);
    }

    public LinearLayout getADPointLayout() {
        return mPoints;
    }

    /** Moves to the next AD every few seconds, from the last back to the first. */
    public void openAutoScroll() {
        // Removing any pending post first keeps repeated calls from running several scroll chains
        // at once.
        removeCallbacks(mScroll);
        postDelayed(mScroll, SCROLL_DELAY);
    }
}
