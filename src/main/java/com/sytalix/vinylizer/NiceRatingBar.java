/*
 * A horizontal row of five clickable star icons that records which star was tapped and animates
 * each star to its new selected state. Each star's tag holds its index from 0 to 4. A click stores
 * the tapped index and then runs a shrink-then-overshoot animation on every star. The animations
 * start in a ripple outward from the tapped star. getRating turns the stored index into a 1-to-5
 * value.
 */
package com.sytalix.vinylizer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class NiceRatingBar extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private int mSelectedTag = -1;
    private Interpolator mOvershootInInterpolator;
    /**
     * Display density, used to turn dp values into pixels for the star padding.
     */
    private float mDensity;
    private List<View> mStarIcons;

    public NiceRatingBar(Context context) {
        super(context);
        mContext = context;
        mStarIcons = new ArrayList<>();
        initViews();
    }

    private void initViews() {
        mDensity = getResources().getDisplayMetrics().density;
        mOvershootInInterpolator = AnimationUtils.loadInterpolator(
                mContext, android.R.interpolator.overshoot);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        initStarIcons();
    }

    private void initStarIcons() {
        ColorStateList colorStateList = getResources().getColorStateList(R.color.rate_icon_selector);
        for (int i = 0; i < 5; i++) {
            IconView star = new IconView(mContext);
            star.setClickable(true);
            star.setIcon(R.string.icon_star_rate);
            star.setTextColor(colorStateList);
            star.setTextSize(34);
            star.setOnClickListener(this);
            star.setTag(i);
            // Padding is given in dp and multiplied by density, so at density 2 the 3 dp sides
            // become 6 px and the 12 dp top becomes 24 px.
            star.setPadding((int) (3 * mDensity), (int) (12 * mDensity), (int) (3 * mDensity), 0);
            mStarIcons.add(star);
            addView(star);
        }
    }

    @Override
    public void onClick(View v) {
        mSelectedTag = (int) v.getTag();
        for (final View star : mStarIcons) {
            int tag = (int) star.getTag();
            // Every star up to and including the tapped one is selected. Tapping index 2 selects
            // stars 0, 1 and 2 and clears stars 3 and 4.
            final boolean isSelected = tag <= mSelectedTag;
            // Delay grows by 50 ms for each step away from the tapped star. Tapping index 2 gives
            // delays of 100, 50, 0, 50 and 100 ms.
            animateOverShootAndSelection(star, Math.abs(mSelectedTag - tag) * 50, isSelected);
        }
    }

    private void animateOverShootAndSelection(final View star, int startDelay, final boolean isSelected) {
        star.animate().scaleX(0.6f).scaleY(0.6f).setDuration(150).setStartDelay(startDelay)
                .setInterpolator(null).setListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // Selection changes while the star is shrunk, so the color from the selector
                // switches out of view before the star grows back with overshoot. Clearing the
                // listener stops this callback from running again when the second animation ends.
                star.setSelected(isSelected);
                star.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).setStartDelay(0)
                        .setInterpolator(mOvershootInInterpolator).setListener(null);
            }
        });
    }

    /**
     * Returns 0 before any star has been tapped, because the stored index starts at -1.
     */
    public int getRating() {
        return mSelectedTag + 1;
    }
}
