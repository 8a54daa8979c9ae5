/*
 * Opens a web page in a full-screen WebView with JavaScript on, taking the URL and the screen
 * title from the intent extras that start sets.
 */
package com.melmevan.app_real.activity

import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils

/** The pay page, a web page loaded from its URL. */
class PayWebViewActivity : AppCompatActivity() {

    companion object {
        fun start(url: String?, title: String?) {
            ActivityUtils.startActivity(Intent(Utils.getApp(), PayWebViewActivity::class.java)
                .putExtra("url", url).putExtra("title", title))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both extras may be null: a null title keeps the default title, and a null URL becomes an
        // empty string before loading.
        intent.getStringExtra("title")?.let { title = it }
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        setContentView(webView)
        webView.loadUrl(intent.getStringExtra("url").orEmpty())
    }
}
