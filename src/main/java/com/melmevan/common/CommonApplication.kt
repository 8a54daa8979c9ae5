/*
 * Holds the running Application for getContext and initialises utilcode's Utils; getContext throws
 * until onCreate has run.
 */
package com.melmevan.common

import android.app.Application
import android.content.Context
import com.blankj.utilcode.util.Utils

class CommonApplication : Application() {

    companion object {
        private lateinit var app: CommonApplication

        fun getContext(): Context = app
    }

    override fun onCreate() {
        super.onCreate()
        app = this
        Utils.init(this)
    }
}
