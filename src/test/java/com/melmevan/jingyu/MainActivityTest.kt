/*
 * Starts the main activity and checks the camera button's reward-ad flow, the first-start path
 * that stores the device id, and the template download record kept in KvStore. Each test writes
 * KvStore or secure settings before startMain, then idles the main looper for posted ad callbacks.
 */
package com.melmevan.jingyu

import ad.RewardAdManager
import android.provider.Settings
import com.melmevan.jingyu.activity.CameraActivity
import com.melmevan.jingyu.model.FailImageModel
import constant.FunctionCode
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import session.EditSession
import template.TemplateData
import util.KvStore

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun cameraButtonShowsTheRewardAdThenOpensThePhotoFilterCamera() {
        // A stored device id makes this a later start, so the click goes through the reward ad.
        KvStore.putString("oaIdOrImei", "device-1")
        EditSession.setFunctionCode(0)
        val camera = startMain().get().binding.clCamera
        camera.performClick()
        // The button is disabled at once and only clickable again after a second of idling.
        assertFalse(camera.isClickable)
        // Runs the posted ad callbacks, after which the function code is set and CameraActivity is
        // started.
        ShadowLooper.idleMainLooper()
        assertEquals(FunctionCode.PHOTO_FILTER_CODE.code, EditSession.getFunctionCode())
        assertEquals(CameraActivity::class.java.name, nextStarted()!!.component!!.className)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(camera.isClickable)
    }

    @Test
    fun theFirstStartStoresTheDeviceIdAndOpensTheCameraWithoutAnAdWhileALaterAdMayFail() {
        // With no stored id, the first start copies ANDROID_ID into oaIdOrImei and creates no ad
        // manager, so the camera opens without an ad.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "a1b2")
        val first = startMain().get()
        assertEquals("a1b2", KvStore.getString("oaIdOrImei"))
        assertNull(ReflectionHelpers.getField<RewardAdManager?>(first, "adManager"))
        first.binding.clCamera.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(CameraActivity::class.java.name, nextStarted()!!.component!!.className)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        val later = startMain().get()
        // The second start finds the stored id and has an ad manager. A show failure still opens
        // the camera.
        ReflectionHelpers.getField<RewardAdManager>(later, "adManager").listener.onShowFail()
        assertEquals(CameraActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun templatesDownloadOnceAndALaterRunFetchesOnlyTheFailedOnes() {
        startMain()
        assertTrue(KvStore.getBoolean("begin_download_image"))
        // Downloads run off the main thread; an empty stored fail list means every template was
        // stored.
        loopUntil("every template stored") { failed()?.isEmpty() == true }

        val missing = "file:///android_asset/templates/missing.png"
        // A saved fail list with one real template and one missing asset makes the next start
        // retry both, so only the missing one is left.
        KvStore.putObject("image_fail_model", FailImageModel(mutableListOf(TemplateData.templateList()[0], missing)))
        startMain()
        loopUntil("only the missing template left") { failed() == listOf(missing) }
    }

    private fun failed() = KvStore.getObject("image_fail_model", FailImageModel::class.java)?.imgList
}
