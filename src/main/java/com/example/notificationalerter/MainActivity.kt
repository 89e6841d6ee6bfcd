/*
 * On creation, turns the launcher activities into one row per package carrying its saved flag, and
 * writes each toggle the adapter reports back to the same preferences under that package name.
 */
package com.example.notificationalerter

import android.app.ListActivity
import android.content.Intent
import android.os.Bundle

/** Lists the launchable apps and keeps each one's alert choice under its package name. */
class MainActivity : ListActivity(), AppAdapter.OnToggleListener {
    private val prefs by lazy { getSharedPreferences("apps", MODE_PRIVATE) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        // Only the first launcher activity per package is kept, so an app with several launcher
        // entries appears once.
        val apps = packageManager.queryIntentActivities(launcher, 0)
            .distinctBy { it.activityInfo.packageName }
            .map {
                val packageName = it.activityInfo.packageName
                // A package with no stored key reads as false, so apps never toggled start
                // unticked.
                AppInfo(packageName, it.loadLabel(packageManager), it.loadIcon(packageManager), prefs.getBoolean(packageName, false))
            }
        val adapter = AppAdapter(this, apps)
        adapter.setListener(this)
        listAdapter = adapter
    }

    override fun onToggle(packageName: String, enabled: Boolean) {
        prefs.edit().putBoolean(packageName, enabled).apply()
    }
}
