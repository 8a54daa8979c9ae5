/*
 * Drives the home fragment inside a started main activity and checks its video slots, feature
 * buttons, reward-ad gating, pay bar and interstitial rules. Each test writes KvStore flags before
 * it acts, then idles the main looper so that posted ad callbacks and delayed work run before the
 * check. Started activities are read from the application's queue through nextStarted, so each
 * read takes one intent in start order.
 */
package com.melmevan.jingyu

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import com.blankj.utilcode.util.TimeUtils
import com.melmevan.app_real.activity.PayWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import util.KvStore

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    /**
     * Built on first use, so a test can write KvStore flags before the activity and its home
     * fragment start.
     */
    private val controller by lazy { startMain() }
    /**
     * Reading home forces controller, so the activity starts at the first use of either one.
     */
    private val home by lazy { home(controller) }
    /**
     * A getter rather than a stored value, so each read returns the fragment's current binding.
     */
    private val binding get() = home.getBinding()

    /**
     * Turns the next started intent into its class name and type, e.g. an intent for
     * RealCameraActivity with type 5 gives "RealCameraActivity 5". A missing type extra gives 0,
     * and null means nothing was started.
     */
    private fun started() = nextStarted()?.run { component!!.shortClassName.substringAfterLast('.') + " " + getIntExtra("type", 0) }

    /**
     * The interstitial tests read this as the number of ads counted so far; it is 0 when unset.
     */
    private fun adCount() = KvStore.getInt("home_ad_count", 0)

    @Test
    fun eachVideoSlotPlaysItsVideoAndShowsItsFirstFrameUntilTheVideoRenders() {
        val app = RuntimeEnvironment.getApplication()
        // The android.resource URI that each video view is expected to hold, built from its raw
        // resource id.
        val uri = { raw: Int -> Uri.parse("android.resource://${app.packageName}/$raw") }
        // A red frame is registered for the banner's URI at time 1, so a red cover proves the
        // fragment took the banner's first frame.
        val frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        ShadowMediaMetadataRetriever.addFrame(app, uri(R.raw.home_banner), 1, frame)
        val b = binding
        listOf(b.bannerVideo to R.raw.home_banner, b.itemZeroVideo to R.raw.home_item_zero, b.itemOneVideo to R.raw.home_item_one,
            b.itemTwoVideo to R.raw.home_item_two, b.itemThreeVideo to R.raw.home_item_three,
            b.itemFourVideo to R.raw.home_item_four, b.itemFiveVideo to R.raw.home_item_five)
            .forEach { (video, raw) -> assertEquals(uri(raw).toString(), shadowOf(video).videoURIString) }
        assertEquals(Color.RED, (b.bannerCover.drawable as BitmapDrawable).bitmap.getPixel(4, 4))

        // Registers a 1000 ms clip so the player can be prepared, then hands it to the banner's
        // prepared listener as if the video were ready.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("clip"), ShadowMediaPlayer.MediaInfo(1000, 0))
        val player = MediaPlayer().apply { setDataSource("clip"); prepare() }
        shadowOf(b.bannerVideo).onPreparedListener.onPrepared(player)
        // Buffering start must leave the cover up. Only rendering start hides it, so the first
        // frame fills the gap until real frames draw.
        shadowOf(player).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0)
        assertEquals(View.VISIBLE, b.bannerCover.visibility)
        shadowOf(player).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0)
        assertEquals(View.GONE, b.bannerCover.visibility)
    }

    @Test
    fun forVipEachFeatureButtonOpensItsScreenAtOnce() {
        // Written before binding is first read, so the fragment starts in the VIP state with the
        // pay bar gone.
        KvStore.putBoolean("is_vip", true)
        val b = binding
        assertEquals(View.GONE, b.bottomBar.visibility)
        // Each click must start its screen at once, with no ad in between. The list order pairs
        // each button with its result, e.g. the banner gives the same "RealCameraActivity 1" as
        // the time camera button.
        val opened = listOf(b.timeCameraButton, b.hairDesignButton, b.faceSwapButton, b.timeCameraBanner,
            b.comicFaceButton, b.backgroundButton, b.aiPaintingButton).map { it.performClick(); started() }
        assertEquals(listOf("RealCameraActivity 1", "RealCameraActivity 5", "RealCameraActivity 2", "RealCameraActivity 1",
            "RealCameraActivity 4", "RealTempleListActivity 0", "RealAiPaintingActivity 0"), opened)
    }

    @Test
    fun otherwiseTheFeatureOpensAfterTheRewardAdClosesAndNotWhenItFails() {
        // No flags are set, so the click goes through the reward ad instead of opening the screen.
        binding.backgroundButton.performClick()
        // Nothing is started yet, because the ad posts its load, show and close callbacks to the
        // main looper.
        assertNull(started())
        // Runs the posted callbacks; the close is what opens the template list.
        ShadowLooper.idleMainLooper()
        assertEquals("RealTempleListActivity 0", started())
        // The latest dialog, shown while the ad ran, must be closed again after the ad.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        home.startIncentiveVideo("id", "ad", 6)
        // Reports a failure before the ad's posted callbacks have run.
        home.rewardAdManager.listener.onAdFailed()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // Drops the close callback that is still posted, so the null below shows that a failure
        // opens nothing.
        home.rewardAdManager.release()
        ShadowLooper.idleMainLooper()
        assertNull(started())
    }

    @Test
    fun payBarFollowsTheScrollOpensThePayPageAndGoesForVip() {
        val bar = binding.bottomBar
        val scroll = binding.scrollView
        // Starts from the top so that the listener has a known position before the downward
        // scroll.
        scroll.scrollTo(0, 0)
        scroll.scrollTo(0, 200)
        // Scrolling down 200 px hides the bar as INVISIBLE, which keeps its space.
        assertEquals(View.INVISIBLE, bar.visibility)
        // Drops the hide animation so that the return to the top must start a fresh slide-in,
        // which bar.animation then shows.
        bar.clearAnimation()
        scroll.scrollTo(0, 0)
        assertEquals(View.VISIBLE, bar.visibility)
        assertNotNull(bar.animation)

        KvStore.putBoolean("isStrategyA", true)
        bar.performClick()
        // With strategy A the click records main as the order entrance and opens
        // PayWebViewActivity with the URL stored under isPayUrlA.
        assertEquals("main", KvStore.getString("tracker_order_entrance"))
        val pay = nextStarted()!!
        assertEquals(PayWebViewActivity::class.java.name, pay.component!!.className)
        assertEquals(KvStore.getString("isPayUrlA"), pay.getStringExtra("url"))
        KvStore.putBoolean("isStrategyA", false)
        bar.performClick()
        // With the flag false, the URL comes from isPayUrlB instead.
        assertEquals(KvStore.getString("isPayUrlB"), nextStarted()!!.getStringExtra("url"))

        KvStore.putBoolean("is_vip", true)
        scroll.scrollTo(0, 200)
        // Once the user is VIP, scrolling no longer hides the bar; it only goes after a pause and
        // resume.
        assertEquals(View.VISIBLE, bar.visibility)
        controller.pause().resume()
        assertEquals(View.GONE, bar.visibility)
    }

    @Test
    fun interstitialNeedsTheFlagNoVipFiveSecondsAndFewerThanThreeToday() {
        // Each try runs the check and then idles the looper, so the posted start, show and close
        // of the interstitial finish before the count is read.
        val tryShow = { home.showInterstitialIfEligible(); ShadowLooper.idleMainLooper() }
        tryShow()
        // Without not_show_interstitial_flag nothing is shown.
        assertEquals(0, adCount())
        KvStore.putBoolean("not_show_interstitial_flag", true)
        KvStore.putBoolean("is_vip", true)
        tryShow()
        // The flag alone is not enough while is_vip is true.
        assertEquals(0, adCount())
        KvStore.putBoolean("is_vip", false)
        tryShow()
        assertEquals(1, adCount())
        // The first show counts 1 and stamps today as yyyy-MM-dd under home_ad_day.
        assertEquals(TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM-dd")), KvStore.getString("home_ad_day"))
        tryShow()
        // A second try at once is blocked, since less than five seconds have passed since
        // lastAdShownTime.
        assertEquals(1, adCount())
        // Moving the last show 5000 ms back lets the next try through, so the count becomes 2.
        home.lastAdShownTime -= 5000
        tryShow()
        assertEquals(2, adCount())
        KvStore.putInt("home_ad_count", 3)
        home.lastAdShownTime -= 5000
        tryShow()
        // With 3 already counted today, nothing more is shown, even after five seconds.
        assertEquals(3, adCount())
        // A stored day other than today restarts the count, so this show makes it 1 rather than 4.
        KvStore.putString("home_ad_day", "2000-01-01")
        tryShow()
        assertEquals(1, adCount())
    }

    @Test
    fun interstitialOnResumeNeedsAReturningUserWhileOnUnhideThatIsTheDefault() {
        // Written before home is first read, so the start and the first resume already see the
        // flag.
        KvStore.putBoolean("not_show_interstitial_flag", true)
        home
        ShadowLooper.idleMainLooper()
        // The first resume shows nothing while is_not_new_people is unset.
        assertEquals(0, adCount())
        // Unhiding shows an ad without the returning-user flag.
        home.onHiddenChanged(false)
        ShadowLooper.idleMainLooper()
        assertEquals(1, adCount())
        KvStore.putBoolean("is_not_new_people", true)
        home.lastAdShownTime -= 5000
        // With is_not_new_people set and five seconds past, a pause and resume shows the second
        // ad.
        controller.pause().resume()
        ShadowLooper.idleMainLooper()
        assertEquals(2, adCount())
    }
}
