/*
 * Runs the photo filter screen from a picked photo through filter generation to saving, and checks
 * the lip-colour tint. The helpers find the filter list, tap an item after idling so its holders
 * are bound, and read the shown image's pixel at (5, 5). generate plays the generating screen by
 * hand: it takes the last request started for a result, builds PhotoGeneratingActivity from that
 * intent and feeds its result back to the filter screen.
 */
package com.melmevan.jingyu

import adapters.PhotoFilterAdapter
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.melmevan.jingyu.activity.CameraActivity
import com.melmevan.jingyu.activity.PhotoFilterActivity
import com.melmevan.jingyu.activity.PhotoGeneratingActivity
import constant.FunctionCode
import constants.PhotoFilterManager
import java.util.concurrent.TimeUnit
import manager.ActivitiesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import session.EditSession

@RunWith(RobolectricTestRunner::class)
class PhotoFilterTest {

    private fun list(screen: Activity) = screen.findViewById<RecyclerView>(R.id.rv_filter)

    private fun tap(screen: Activity, position: Int) {
        // Idles first so the list has laid out its holders, without which
        // findViewHolderForAdapterPosition can return null.
        ShadowLooper.idleMainLooper()
        list(screen).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * The indexes of the items marked show; the tests expect just one, e.g. [1] after the first
     * filter.
     */
    private fun selected(screen: Activity) = (list(screen).adapter as PhotoFilterAdapter).items.filter { it.show }.map { it.index }

    private fun shownPixel(screen: Activity) =
        (screen.findViewById<ImageView>(R.id.iv_filter_content).drawable as BitmapDrawable).bitmap.getPixel(5, 5)

    /** Taps a filter with no result yet: the generating screen runs and hands its output back. */
    private fun generate(screen: Activity, position: Int): Intent {
        tap(screen, position)
        // Drains every request the screen started for a result and keeps the last one, so an
        // earlier request can't be taken for the generating one.
        val request = generateSequence { shadowOf(screen).nextStartedActivityForResult }.last()
        // Clears the plain-start queue so that nextStarted in the test sees only later starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        assertEquals(273, request.requestCode)
        // setup runs the generator through to resume, by which time it must have set RESULT_OK.
        val generator = shadowOf(Robolectric.buildActivity(PhotoGeneratingActivity::class.java, request.intent).setup().get())
        assertEquals(Activity.RESULT_OK, generator.resultCode)
        shadowOf(screen).receiveResult(request.intent, generator.resultCode, generator.resultIntent)
        return request.intent
    }

    @Test
    fun thePickedPhotoGetsAFilterGeneratedOnceShownAgainWithoutGeneratingAndSaved() {
        EditSession.setFunctionCode(FunctionCode.PHOTO_FILTER_CODE.code)
        val camera = Robolectric.buildActivity(CameraActivity::class.java).setup().get()
        val pick = shadowOf(camera).nextStartedActivityForResult
        // With the photo-filter code set, the camera asks for a photo; answering with a red 40x60
        // file makes it start the filter screen.
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo(camera.filesDir, Color.RED))))
        val screen = launch<PhotoFilterActivity>(nextStarted()!!)
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        assertEquals(Color.RED, shownPixel(screen))
        // At first only item 0, the original, is selected.
        assertEquals(listOf(0), selected(screen))
        assertEquals("原图", (list(screen).adapter as PhotoFilterAdapter).items[0].name)

        tap(screen, 0)
        // Tapping the original that is already shown starts no generation.
        assertNull(nextStarted())
        screen.findViewById<android.view.View>(R.id.tv_save).performClick()
        ShadowLooper.idleMainLooper()
        // Saving the unchanged original is refused with a toast.
        assertEquals("原图暂无修改", ShadowToast.getTextOfLatestToast())
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        generate(screen, 1)
        val gray = shownPixel(screen)
        assertNotEquals(Color.RED, gray)
        // Item 1 shows a gray pixel: red, green and blue are equal, and it differs from the
        // original red.
        assertTrue(Color.red(gray) == Color.green(gray) && Color.green(gray) == Color.blue(gray))
        assertEquals(listOf(1), selected(screen))

        tap(screen, 0)
        tap(screen, 1)
        // Going back to the original and then to item 1 reuses the stored result, so no generating
        // screen starts and the pixel is the same gray.
        assertNull(nextStarted())
        assertEquals(gray, shownPixel(screen))
        val save = screen.findViewById<android.view.View>(R.id.tv_save)
        save.performClick()
        // Save disables its button at once; the success toast comes once the worker's write ends.
        assertFalse(save.isClickable)
        loopUntil("the saved toast") { ShadowToast.getTextOfLatestToast() == "保存成功" }
    }

    @Test
    fun lipColoursTintThePhotoWithTheirRgb() {
        ActivitiesManager.setFilterCode(PhotoFilterManager.CHANGE_LIPS_CODE.code)
        // The lips mode and a white photo are set directly, so the screen starts without the
        // camera.
        ActivitiesManager.setSourcePath(photo(RuntimeEnvironment.getApplication().filesDir, Color.WHITE).path)
        val screen = Robolectric.buildActivity(PhotoFilterActivity::class.java).setup().get()
        // Item 2 carries the lip colour that generation must mix in.
        val lip = (list(screen).adapter as PhotoFilterAdapter).items[2].rgbModel!!
        generate(screen, 2)
        val tinted = shownPixel(screen)
        // On a white photo each channel must be 0.7 × 255 + 0.3 × colour, within 2. For example, a
        // red value of 200 gives 178.5 + 60 = 238.5.
        listOf(Color.red(tinted) to lip.r, Color.green(tinted) to lip.g, Color.blue(tinted) to lip.b)
            .forEach { (shown, colour) -> assertEquals(0.7 * 255 + 0.3 * colour, shown.toDouble(), 2.0) }
    }
}
