package com.melmevan.app_real.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils

/**
 * The camera of a home feature, titled by its type (1 time camera, 2 face swap, 4 comic face,
 * 5 hair design). The features themselves are not in this code.
 */
open class RealCameraActivity : AppCompatActivity() {

    companion object {
        fun start(type: Int, source: String?) {
            ActivityUtils.startActivity(Intent(Utils.getApp(), RealCameraActivity::class.java)
                .putExtra("type", type).putExtra("source", source))
        }
    }

    open fun featureTitle() = when (intent.getIntExtra("type", 0)) {
        1 -> "时光相机"
        2 -> "AI换脸"
        4 -> "漫画脸"
        5 -> "发型设计"
        else -> ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = featureTitle()
        setContentView(TextView(this).apply {
            text = title
            gravity = Gravity.CENTER
        })
    }
}
