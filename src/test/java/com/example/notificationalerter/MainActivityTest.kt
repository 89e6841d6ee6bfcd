/*
 * Starts the activity under Robolectric with two fake launchable apps and checks, through rows
 * built by its list adapter, that stored choices are shown, that clicking a row's checkbox saves
 * the new choice, and that a reused row view shows and updates only its new app.
 */
package com.example.notificationalerter

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val context = RuntimeEnvironment.getApplication()
    private val prefs get() = context.getSharedPreferences("apps", Context.MODE_PRIVATE)

    @Before
    fun addLaunchableApps() {
        val pm = shadowOf(context.packageManager)
        for (name in listOf("com.one", "com.two")) {
            val app = ComponentName(name, "$name.Main")
            // The label set here is what the activity loads, so the row for com.one reads App
            // com.one.
            pm.addActivityIfNotPresent(app).nonLocalizedLabel = "App $name"
            // Without this filter the activity's launcher query would not return the app.
            pm.addIntentFilterForActivity(app, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
    }

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun row(activity: MainActivity, name: String, convertView: View? = null): View {
        val adapter = activity.listAdapter
        // Rows are found by package name, not position, since the test does not fix list order.
        val index = (0 until adapter.count).first { (adapter.getItem(it) as AppInfo).packageName == name }
        return adapter.getView(index, convertView, activity.listView)
    }

    private fun View.box() = findViewById<CheckBox>(R.id.app_checkbox)!!

    @Test
    fun listsEachAppWithItsStoredChoice() {
        // Committed synchronously before start so onCreate reads it.
        prefs.edit().putBoolean("com.two", true).commit()
        val activity = start()
        assertEquals("App com.one", row(activity, "com.one").findViewById<TextView>(R.id.app_label)!!.text.toString())
        assertFalse(row(activity, "com.one").box().isChecked)
        assertTrue(row(activity, "com.two").box().isChecked)
    }

    @Test
    fun tickingStoresTheChoiceAndItIsShownAgain() {
        row(start(), "com.one").box().performClick()
        assertTrue(prefs.getBoolean("com.one", false))
        // A fresh activity must show the saved tick; clicking again stores false, which the true
        // default below proves was actually written.
        row(start(), "com.one").box().apply { assertTrue(isChecked) }.performClick()
        assertFalse(prefs.getBoolean("com.one", true))
    }

    @Test
    fun recycledRowShowsAndTogglesOnlyItsNewApp() {
        prefs.edit().putBoolean("com.one", true).commit()
        val activity = start()
        // The row built for the ticked com.one is passed as the view to reuse for com.two.
        val box = row(activity, "com.two", row(activity, "com.one")).box()
        assertFalse(box.isChecked)
        box.performClick()
        assertTrue(prefs.getBoolean("com.two", false))
        // com.one stays true, so the click on the reused row did not reach its old app.
        assertTrue(prefs.getBoolean("com.one", false))
    }
}
