package com.melmevan.app_real.activity

import com.blankj.utilcode.util.ActivityUtils

/** The AI painting screen, a plain screen like the feature cameras (the feature is not in this code). */
class RealAiPaintingActivity : RealCameraActivity() {

    companion object {
        fun open() {
            ActivityUtils.startActivity(RealAiPaintingActivity::class.java)
        }
    }

    override fun featureTitle() = "AI作画"
}
