package com.melmevan.jingyu

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import com.melmevan.app_real.home.RealHomeFragment
import java.io.File
import org.robolectric.android.controller.ActivityController
import coil.Coil
import com.melmevan.jingyu.activity.MainActivity
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Starts the launcher as a new app process would: coil's loader and its memory cache start empty. */
fun startMain() = Robolectric.buildActivity(MainActivity::class.java).also { Coil.reset() }.setup()

/** The home fragment that the launcher's navigation shows. */
fun home(main: ActivityController<MainActivity>) = main.get().supportFragmentManager
    .findFragmentById(R.id.nav_host_fragment_activity_main)!!.childFragmentManager.primaryNavigationFragment as RealHomeFragment

/** Builds and shows the activity that an intent the app started names. */
@Suppress("UNCHECKED_CAST")
fun <T : Activity> launch(intent: Intent): T =
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()

/** A photo file of one colour. */
fun photo(dir: File, color: Int, width: Int = 40, height: Int = 60) = File(dir, "photo_$color.png").apply {
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
    outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}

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
