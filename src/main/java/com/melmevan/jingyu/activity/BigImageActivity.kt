package com.melmevan.jingyu.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity

/** Shows one bitmap full screen; a tap closes it. */
class BigImageActivity : AppCompatActivity() {

    companion object {
        // Held here, not in the intent, as a full photo is larger than an intent may carry.
        private var bitmap: Bitmap? = null

        fun start(context: Context, bitmap: Bitmap) {
            this.bitmap = bitmap
            context.startActivity(Intent(context, BigImageActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ImageView(this).apply {
            setBackgroundColor(Color.BLACK)
            setImageBitmap(bitmap)
            setOnClickListener { finish() }
        })
    }
}
