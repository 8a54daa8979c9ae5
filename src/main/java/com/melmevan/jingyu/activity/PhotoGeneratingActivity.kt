/*
 * Does all its work inside onCreate and finishes there, with no layout. It decodes the image at
 * the passed path and runs a lip colour change when an RgbModel extra is present, or else the
 * numbered filter. It then saves the output into the cache and hands that path on through
 * ActivitiesManager.
 */
package com.melmevan.jingyu.activity

import ai.AiImageService
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.melmevan.jingyu.model.RgbModel
import manager.ActivitiesManager
import utils.BitmapUtils

/**
 * Generates a filtered image through the AI image service, stores it as ActivitiesManager's source
 * path and returns RESULT_OK with the input path as "extra_file_path".
 */
class PhotoGeneratingActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_FILE_PATH = "extra_file_path"

        fun startFilter(activity: Activity, path: String, code: Int, forResult: Boolean, requestCode: Int) =
            start(activity, Intent(activity, PhotoGeneratingActivity::class.java).putExtra("code", code), path, forResult, requestCode)

        /**
         * Each starter sets only one of "code" or "rgb", and onCreate checks for "rgb" first.
         */
        fun startChangeLips(activity: Activity, path: String, rgbModel: RgbModel, forResult: Boolean, requestCode: Int) =
            start(activity, Intent(activity, PhotoGeneratingActivity::class.java).putExtra("rgb", rgbModel), path, forResult, requestCode)

        private fun start(activity: Activity, intent: Intent, path: String, forResult: Boolean, requestCode: Int) {
            intent.putExtra(EXTRA_FILE_PATH, path)
            // With forResult false the caller gets no result, and requestCode is ignored.
            if (forResult) activity.startActivityForResult(intent, requestCode) else activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val path = intent.getStringExtra(EXTRA_FILE_PATH)!!
        val photo = BitmapUtils.decodeFile(path)!!
        // Without an "rgb" extra, a missing "code" extra reads as 0.
        val rgb = intent.getSerializableExtra("rgb") as RgbModel?
        val output = if (rgb != null) AiImageService.changeLips(photo, rgb) else AiImageService.filter(photo, intent.getIntExtra("code", 0))
        ActivitiesManager.setSourcePath(BitmapUtils.saveToCache(this, output, "generated"))
        // The result carries the input path, not the new image; the new image is only reachable
        // through ActivitiesManager.getSourcePath.
        setResult(RESULT_OK, Intent().putExtra(EXTRA_FILE_PATH, path))
        finish()
    }
}
