/*
 * One pager page showing a spinning vinyl button that starts or stops a noise sound. Its color,
 * path and asset flag come from the fragment arguments. Clicks check the shared MusicPlayerManager
 * and either start playback off the main thread with rotation, elevation and a notification, or
 * reverse all three. While resumed, the fragment listens on the event bus for stop requests and
 * volume changes. A volume change rescales the button and sets the player volume.
 */
package com.sytalix.vinylizer;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.squareup.otto.Subscribe;

public class NoiseItemFragment extends Fragment {

    private static final String LOG_TAG = NoiseItemFragment.class.getSimpleName();
    private static final String BUNDLE_KEY_COLOR_RES_ID = "bundle_key_color_res_id";
    private static final String BUNDLE_KEY_NOISE_PATH = "bundle_key_noise_path";
    private static final String BUNDLE_KEY_IS_ASSET = "bundle_key_is_asset";

    private int mColorResId;
    private String mNoisePath;
    private boolean mIsAsset;
    private View mVinylizeButton;
    private ObjectAnimator mRotationAnimator;
    private MusicPlayerManager mMusicPlayerManager;

    public NoiseItemFragment() {
    }

    /**
     * Values go into the arguments bundle instead of fields, so the framework restores them when
     * it recreates the fragment. initArguments reads them back in onCreate.
     */
    public static NoiseItemFragment instantiateWithArgs(Context context, Noise noise) {
        NoiseItemFragment fragment = (NoiseItemFragment)
                instantiate(context, NoiseItemFragment.class.getName());
        Bundle args = new Bundle();
        args.putInt(BUNDLE_KEY_COLOR_RES_ID, noise.mColorResId);
        args.putString(BUNDLE_KEY_NOISE_PATH, noise.mPath);
        args.putBoolean(BUNDLE_KEY_IS_ASSET, noise.mIsAsset);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArguments();
    }

    private void initArguments() {
        Bundle args = getArguments();
        if (args != null) {
            mColorResId = args.getInt(BUNDLE_KEY_COLOR_RES_ID);
            mNoisePath = args.getString(BUNDLE_KEY_NOISE_PATH);
            mIsAsset = args.getBoolean(BUNDLE_KEY_IS_ASSET);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_noise_item, container, false);
        initViews(rootView);
        initRotationAnimator();
        initMusicPlayerManager();
        return rootView;
    }

    private void initViews(View rootView) {
        initVinylizeButton(rootView);
    }

    private void initVinylizeButton(View rootView) {
        // The button is a square 80% of the screen width. On a 1080 px wide screen it is 864 by
        // 864 px.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * .8f);
        int height = width;
        float defaultScale = calcVinylizeButtonScale(PreferencesHelper.getVolumeBarValue());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mVinylizeButton = rootView.findViewById(R.id.activity_main_vinylize_button);
        mVinylizeButton.setLayoutParams(layoutParams);
        mVinylizeButton.setScaleX(defaultScale);
        mVinylizeButton.setScaleY(defaultScale);
        setVinylizeButtonTranslationZIfNeeded();
        setVinylizeButtonOnClickListener();
        // MULTIPLY tints the button background with this noise's color, so each page shows its own
        // color.
        mVinylizeButton.getBackground()
                .setColorFilter(new PorterDuffColorFilter(getResources().getColor(mColorResId),
                        PorterDuff.Mode.MULTIPLY));
    }

    private void setVinylizeButtonTranslationZIfNeeded() {
        if (isVersionAboveKitkat()) {
            mVinylizeButton.setTranslationZ(getResources().getDimension(R.dimen.z_plausing));
        }
    }

    /**
     * translationZ and its animation exist only from API 21, which is why every elevation call
     * checks this first.
     */
    private boolean isVersionAboveKitkat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    private void setVinylizeButtonOnClickListener() {
        mVinylizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickVinylize();
            }
        });
    }

    /**
     * The shared player state, not any local flag, decides whether a click stops or starts, so
     * pages stay consistent with what is actually playing.
     */
    public void onClickVinylize() {
        if (mMusicPlayerManager.isPlaying()) {
            handleStopVinylizer();
        } else {
            handleStartVinylizer();
        }
    }

    private void handleStopVinylizer() {
        handleStopAnimations();
        stopNoiseEffect();
        NotificationHelper.removeNotification(getActivity());
    }

    private void handleStopAnimations() {
        animateTranslationZIfAllowed(R.dimen.z_plausing);
        stopRotateAnimation();
    }

    private void animateTranslationZIfAllowed(int dimenResId) {
        if (isVersionAboveKitkat()) {
            mVinylizeButton.animate()
                    .translationZ(getResources().getDimension(dimenResId))
                    .setDuration(600);
        }
    }

    /**
     * This can be called before the views exist, hence the null checks. 0 and 360 look the same,
     * so the record eases to whichever is closer. For example, a stop
     * at 200 degrees carries on to 360.
     */
    public void stopRotateAnimation() {
        if (mVinylizeButton != null && mRotationAnimator != null && mRotationAnimator.isRunning()) {
            mRotationAnimator.cancel();
            float rotation = mVinylizeButton.getRotation();
            mVinylizeButton.animate()
                    .rotation(rotation < 180 ? 0 : 360)
                    .setStartDelay(0)
                    .setInterpolator(new DecelerateInterpolator());
        }
    }

    private void stopNoiseEffect() {
        mMusicPlayerManager.stopMusic();
    }

    private void handleStartVinylizer() {
        handleStartAnimations();
        startNoiseEffectAsync();
        NotificationHelper.showNotification(getActivity());
    }

    private void handleStartAnimations() {
        animateTranslationZIfAllowed(R.dimen.z_playing);
        startRotateAnimation();
    }

    public void startRotateAnimation() {
        mRotationAnimator.start();
    }

    /**
     * tryStartMusic runs on an AsyncTask background thread so that starting playback does not
     * block the main thread.
     */
    private void startNoiseEffectAsync() {
        new AsyncTask<Void,Void,Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                mMusicPlayerManager.tryStartMusic(mNoisePath, mIsAsset);
                return null;
            }
        }.execute();
    }

    /**
     * Must run after initViews, since the animator targets mVinylizeButton. One turn takes 5000 ms
     * at constant speed (72 degrees per second) and repeats forever.
     */
    private void initRotationAnimator() {
        mRotationAnimator = ObjectAnimator.ofFloat(mVinylizeButton, "rotation", 0f, 360f);
        mRotationAnimator.setDuration(5000);
        mRotationAnimator.setRepeatMode(ObjectAnimator.RESTART);
        mRotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        mRotationAnimator.setInterpolator(new LinearInterpolator());
    }

    private void initMusicPlayerManager() {
        mMusicPlayerManager = MusicPlayerManager.getInstance();
    }

    /**
     * Guards against restarting a rotation that is already running when the page becomes visible
     * again.
     */
    private void startAnimationsIfNoiseAlreadyPlaying() {
        if (mMusicPlayerManager.isPlaying() && !mRotationAnimator.isRunning()) {
            handleStartAnimations();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bus events reach this fragment only between onResume and onPause, so hidden or paused
        // pages do not react to stop or volume events.
        EventBusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBusProvider.getInstance().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mMusicPlayerManager != null && mMusicPlayerManager.isPlaying()) {
            startNoiseEffectAsync();
            startAnimationsIfNoiseAlreadyPlaying();
        } else {
            stopRotateAnimation();
        }
    }

    @Subscribe
    public void onStopVinylizer(StopVinylizerEvent stopVinylizerEvent) {
        handleStopVinylizer();
    }

    @Subscribe
    public void onProgressChanged(ProgressChangedEvent progressChangedEvent) {
        float scale = calcVinylizeButtonScale(progressChangedEvent.mProgress);
        // Small slider steps (delta under 10) set the scale at once so the button tracks the drag.
        // Larger jumps animate over 150 ms.
        if (progressChangedEvent.mDelta < 10) {
            mVinylizeButton.setScaleX(scale);
            mVinylizeButton.setScaleY(scale);
        } else {
            mVinylizeButton.animate()
                    .scaleX(scale)
                    .scaleY(scale)
                    .setStartDelay(0)
                    .setDuration(150)
                    .setInterpolator(null);
        }
        // Progress is divided by 100 for the player, so a progress of 60 gives volume 0.6.
        mMusicPlayerManager.setVolume((float) progressChangedEvent.mProgress / 100);
    }

    /**
     * Maps the volume value linearly onto the button scale. 0 gives 0.75, 60 gives 0.9, and 100
     * gives 1.0.
     */
    private float calcVinylizeButtonScale(int value) {
        return .75f + value / 400f;
    }
}
