/*
 * Opens the system image picker at once and copies the picked image into the cache folder. It then
 * acts on EditSession's function code: a filter edit goes to PhotoFilterActivity through
 * ActivitiesManager, and a background edit runs the replacement and opens ResultActivity. It
 * finishes whatever the result.
 */
package com.melmevan.jingyu.activity

import ai.AiImageService
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.ActivityUtils
import constant.FunctionCode
import constants.PhotoFilterManager
import java.io.File
import manager.ActivitiesManager
import selection.TemplateSelection
import session.EditSession
import utils.BitmapUtils

/** Takes a photo from the system picker and hands it to the function of the current edit. */
class CameraActivity : AppCompatActivity() {

    companion object {
        private const val PICK_IMAGE = 1

        fun start() {
            ActivityUtils.startActivity(CameraActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The picker opens only on first creation, so a recreated activity waits for the pending
        // result instead of opening a second picker.
        if (savedInstanceState == null) {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && uri != null) {
            val photo = File(cacheDir, "photo_${System.currentTimeMillis()}.jpg")
            contentResolver.openInputStream(uri)!!.use { input -> photo.outputStream().use { input.copyTo(it) } }
            // Codes with no branch here, such as PHOTO_UP_COLOR_CODE, keep the copied photo and
            // only finish.
            when (EditSession.getFunctionCode()) {
                FunctionCode.PHOTO_FILTER_CODE.code -> {
                    ActivitiesManager.setFilterCode(PhotoFilterManager.PHOTO_FILTER_CODE.code)
                    ActivitiesManager.setSourcePath(photo.path)
                    startActivity(Intent(this, PhotoFilterActivity::class.java))
                }

                FunctionCode.REPLACE_BG_CODE.code -> {
                    val template = assets.open(TemplateSelection.template!!.substringAfter("android_asset/"))
                        .use { BitmapFactory.decodeStream(it) }
                    val result = AiImageService.replaceBackground(BitmapUtils.decodeFile(photo.path)!!, template)
                    EditSession.setResultPath(BitmapUtils.saveToCache(this, result, "result"))
                    ResultActivity.start()
                }
            }
        }
        finish()
    }
}
