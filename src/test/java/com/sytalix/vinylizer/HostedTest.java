package com.sytalix.vinylizer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as Android would: the real VApplication, MainActivity from the launcher intent, and
 * the real MusicPlayerService handed to bindService. ShadowMediaPlayer gets a media info for every
 * data source, as a real player would find one; asset data sources are named by their offset in
 * the package so that a test can tell which noise plays.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostedTest {

    protected Application mApplication;
    protected MainActivity mActivity;
    protected ViewPager mPager;
    protected MusicPlayerService mService;
    protected List<MediaPlayer> mPlayers = new ArrayList<>();

    @Before
    public void handServiceAndMedia() {
        mApplication = RuntimeEnvironment.getApplication();
        mService = Robolectric.setupService(MusicPlayerService.class);
        shadowOf(mApplication).setComponentNameAndServiceForBindService(
                new ComponentName(mApplication, MusicPlayerService.class), mService.onBind(null));
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> mPlayers.add(player));
        DataSource.setFileDescriptorTransform((descriptor, offset) -> "asset at " + offset);
    }

    /** The app's singletons outlive a test in this JVM, as they would not outlive a process. */
    @After
    public void resetSingletons() {
        for (Class<?> singleton : new Class<?>[] {PreferencesHelper.class, Toaster.class,
                MusicPlayerManager.class, EventBusProvider.class}) {
            ReflectionHelpers.setStaticField(singleton, "mInstance", null);
        }
    }

    /** A new process: the singletons go, and the application starts again. */
    protected void restartProcess() {
        resetSingletons();
        mApplication.onCreate();
    }

    protected ActivityController<MainActivity> startMainActivity() {
        Intent launcher = mApplication.getPackageManager()
                .getLaunchIntentForPackage(mApplication.getPackageName());
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, launcher).setup();
        mActivity = controller.get();
        mPager = mActivity.findViewById(R.id.activity_main_view_pager);
        return controller;
    }

    protected NoisePagerAdapter adapter() {
        return (NoisePagerAdapter) mPager.getAdapter();
    }

    protected View record(int position) {
        NoiseItemFragment page = (NoiseItemFragment) adapter().instantiateItem(mPager, position);
        return page.getView().findViewById(R.id.activity_main_vinylize_button);
    }

    /** Picks an item of the options menu that the activity builds, as Android does. */
    protected Dialog select(int itemId) {
        RoboMenu menu = new RoboMenu(mActivity);
        assertTrue(mActivity.onCreateOptionsMenu(menu));
        assertTrue(mActivity.onOptionsItemSelected(menu.findItem(itemId)));
        return ShadowDialog.getLatestDialog();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Pages start noises on background tasks; this waits for them as a person would. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
