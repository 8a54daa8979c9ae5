/*
 * Follows background replacement from the home's background button through the template list, the
 * template detail and the camera to the result screen. It also checks the result screen's saving,
 * template row and other modes. Screens are chained by launching each intent that the previous
 * screen started. Bundled assets are compared by their top-left pixel. Work done on worker threads
 * is awaited with loopUntil.
 */
package com.melmevan.jingyu

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melmevan.app_real.activity.RealTempleListActivity
import com.melmevan.jingyu.activity.BigImageActivity
import com.melmevan.jingyu.activity.CameraActivity
import com.melmevan.jingyu.activity.ResultActivity
import com.melmevan.jingyu.activity.SingleTempleActivity
import constant.FunctionCode
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import selection.TemplateSelection
import session.EditSession
import template.TemplateData
import util.KvStore

@RunWith(RobolectricTestRunner::class)
class ReplaceBackgroundTest {

    private fun title(activity: Activity) = activity.findViewById<TextView>(R.id.tv_title).text.toString()

    /**
     * The top-left pixel of a bundled asset, compared with a point in the screen's image that only
     * that asset covers.
     */
    private fun asset(name: String) =
        RuntimeEnvironment.getApplication().assets.open(name).use { BitmapFactory.decodeStream(it) }.getPixel(0, 0)

    /**
     * Clicks and returns the position extra of the screen that the click starts, or -1 when the
     * extra is missing.
     */
    private fun openedPosition(view: View): Int {
        view.performClick()
        return nextStarted()!!.getIntExtra("position", -1)
    }

    @Test
    fun theBackgroundButtonLeadsThroughTheTemplatesToThePhotoOnTheChosenBackground() {
        // VIP, so the button opens the list directly without a reward ad.
        KvStore.putBoolean("is_vip", true)
        home(startMain()).getBinding().backgroundButton.performClick()
        val list = launch<RealTempleListActivity>(nextStarted()!!)
        assertEquals(FunctionCode.REPLACE_BG_CODE.code, EditSession.getFunctionCode())
        // The list's RecyclerView is the first child of android.R.id.content.
        val grid = list.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as RecyclerView
        // Position 3 is chosen so that the result can be checked against templates/template_3.png.
        grid.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        launch<SingleTempleActivity>(nextStarted()!!).binding.btnUse.performClick()
        val camera = launch<CameraActivity>(nextStarted()!!)

        val pick = shadowOf(camera).nextStartedActivityForResult
        // The camera asks for a picture with ACTION_GET_CONTENT, which a blue file then answers.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val picked = Intent().setData(Uri.fromFile(photo(camera.filesDir, Color.BLUE)))
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, picked)
        // The camera finishes itself once it has passed the photo on.
        assertTrue(camera.isFinishing)
        val result = launch<ResultActivity>(nextStarted()!!)
        assertEquals("替换背景成功", title(result))
        val shown = (result.binding.ivResult.drawable as BitmapDrawable).bitmap
        // The corner at (2, 2) still shows the template, while the centre shows the blue photo
        // drawn into the middle half.
        assertEquals(asset("templates/template_3.png"), shown.getPixel(2, 2))
        assertEquals(Color.BLUE, shown.getPixel(shown.width / 2, shown.height / 2))
    }

    @Test
    fun resultSavesItsImageOffersFourConsecutiveTemplatesAndTheBigImage() {
        EditSession.setFunctionCode(FunctionCode.REPLACE_BG_CODE.code)
        // A green photo is set as the result path, so the screen has an image without running the
        // flow.
        EditSession.setResultPath(photo(RuntimeEnvironment.getApplication().filesDir, Color.GREEN).path)
        val result = Robolectric.buildActivity(ResultActivity::class.java).setup().get()
        val templates = result.binding.layoutTemplate
        assertEquals(View.VISIBLE, templates.root.visibility)
        // The row holds 4 templates at consecutive positions, e.g. a first position of 2 makes the
        // fourth open at 5.
        assertEquals(4, templates.rvTemplate.adapter!!.itemCount)
        val first = openedPosition(templates.rvTemplate.findViewHolderForAdapterPosition(0)!!.itemView)
        assertTrue(first in 0..5)
        assertEquals(first + 3, openedPosition(templates.rvTemplate.findViewHolderForAdapterPosition(3)!!.itemView))

        // tv_right opens the big image screen.
        result.findViewById<View>(R.id.tv_right).performClick()
        assertEquals(BigImageActivity::class.java.name, nextStarted()!!.component!!.className)

        result.binding.tvSave.performClick()
        // Save disables its button, reports success once written, closes its dialog, and is
        // clickable again after a further second.
        assertFalse(result.binding.tvSave.isClickable)
        loopUntil("the saved toast") { ShadowToast.getTextOfLatestToast() == "保存成功" }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(result.binding.tvSave.isClickable)
    }

    @Test
    fun withoutAResultImageSavingFailsAndOtherModesShowNoTemplates() {
        EditSession.setFunctionCode(FunctionCode.PHOTO_UP_COLOR_CODE.code)
        EditSession.setResultPath(null)
        val result = Robolectric.buildActivity(ResultActivity::class.java).setup().get()
        // In colouring mode with no result path the title follows the mode, the template row is
        // hidden and saving reports failure.
        assertEquals("上色成功", title(result))
        assertEquals(View.GONE, result.binding.layoutTemplate.root.visibility)
        result.binding.tvSave.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun templateDetailShowsThePreviewUsesTheFullImageAndFollowsANewPosition() {
        val controller = Robolectric.buildActivity(SingleTempleActivity::class.java, Intent().putExtra("position", 2)).setup()
        val detail = controller.get()
        // The preview loads off the main thread while a dialog shows, so the test waits until the
        // dialog closes.
        loopUntil("the preview loaded") { !ShadowDialog.getLatestDialog().isShowing }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val image = detail.binding.imageView
        // Draws the view into a bitmap and checks its centre against preview_2.png. The page event
        // under PageTracker must name the same file.
        val drawn = Bitmap.createBitmap(image.width, image.height, Bitmap.Config.ARGB_8888).also { image.draw(Canvas(it)) }
        assertEquals(asset("templates/preview_2.png"), drawn.getPixel(image.width / 2, image.height / 2))
        assertTrue(ShadowLog.getLogsForTag("PageTracker").any { it.msg.endsWith("preview_2.png") })

        detail.binding.btnUse.performClick()
        // Use stores template 2 as the chosen template and opens the camera.
        assertEquals(TemplateData.templateList()[2], TemplateSelection.template)
        assertEquals(CameraActivity::class.java.name, nextStarted()!!.component!!.className)
        // A new intent with position 4 makes the next use store template 4 instead.
        controller.newIntent(Intent().putExtra("position", 4))
        detail.binding.btnUse.performClick()
        assertEquals(TemplateData.templateList()[4], TemplateSelection.template)
        detail.binding.btnBack.performClick()
        // The back button finishes the detail screen.
        assertTrue(detail.isFinishing)
    }
}
