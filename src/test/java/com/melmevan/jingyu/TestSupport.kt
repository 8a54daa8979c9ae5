package com.melmevan.jingyu

import android.content.Intent
import coil.Coil
import com.melmevan.jingyu.activity.MainActivity
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Starts the launcher as a new app process would: coil's loader and its memory cache start empty. */
fun startMain() = Robolectric.buildActivity(MainActivity::class.java).also { Coil.reset() }.setup()

/** The next activity the app started, or null. */
fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

/** Runs the main looper until the condition holds, letting worker threads (coil, saving) finish. */
fun loopUntil(what: String, condition: () -> Boolean) {
    repeat(200) {
        ShadowLooper.idleMainLooper()
        if (condition()) return
        Thread.sleep(25)
    }
    fail("timed out waiting for $what")
}
