/*
 * Activity base that runs initLayout and then onSetupComplete in onCreate. It owns one modal
 * loading dialog, built on first use and reused after that.
 */
package com.melmevan.common.ui.base

import android.app.Dialog
import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {

    private var loadingDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLayout()
        onSetupComplete()
    }

    abstract fun initLayout()

    abstract fun onSetupComplete()

    fun showLoading() {
        runOnUiThread {
            val dialog = loadingDialog ?: Dialog(this).apply {
                setContentView(ProgressBar(context))
                setCancelable(false)
            }
            loadingDialog = dialog
            // A finishing activity's window may be gone, so the dialog is only shown while the
            // activity is not finishing.
            if (!isFinishing) dialog.show()
        }
    }

    // Called from worker threads too, so the dialog is touched on the UI thread only.
    fun hideLoading() {
        runOnUiThread { loadingDialog?.dismiss() }
    }

    override fun onDestroy() {
        // The dialog is dismissed before the window goes away, so it does not leak the window.
        loadingDialog?.dismiss()
        super.onDestroy()
    }
}
