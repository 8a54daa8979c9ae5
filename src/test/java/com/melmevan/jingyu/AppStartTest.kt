package com.melmevan.jingyu

import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melmevan.app_real.home.RealHomeFragment
import com.melmevan.jingyu.activity.MainActivity
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The app's start, as a device starts it: the launcher activity through the Application. Prints the
 * main screen's visible texts and writes a picture of it to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun startsOnTheMainScreenWithTheHomeFragment() {
        val main = startMain()
        val activity = main.get()
        // The home scrolls back to the top 300 ms after it is shown.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val navigation = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view)
        assertTrue(navigation.isShown)
        assertEquals(R.id.navigation_home, navigation.selectedItemId)
        assertNull(navigation.itemIconTintList)
        assertEquals(activity.resources.getDimensionPixelSize(R.dimen.menu_icon_size), navigation.itemIconSize)
        val title = navigation.menu.getItem(0).title as Spanned
        assertEquals(12, title.getSpans(0, title.length, AbsoluteSizeSpan::class.java).single().size)
        val home = home(main)
        assertTrue(home.binding.getValue(home, RealHomeFragment.bindingProperties[0]) != null)
        assertNotNull(home.requireView().findViewById<View>(R.id.background_button))

        val root = activity.window.decorView
        // A frame runs the home's scroll back to the top, which shows the pay bar again.
        picture(root)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val payBar = home.requireView().findViewById<View>(R.id.bottom_bar)
        assertTrue(payBar.isShown)
        // Its slide-in has ended by now, but a bare draw would still use the frame time it started at.
        payBar.clearAnimation()
        println("Visible texts: " + texts(root))
        val picture = picture(root)
        File("target/main-screen.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun picture(root: View) =
        Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
