/*
 * Carries one app's package name, label, optional icon and a changeable alert flag.
 */
package com.example.notificationalerter

import android.graphics.drawable.Drawable

class AppInfo(val packageName: String, val label: CharSequence, val icon: Drawable?, private var enabled: Boolean) {
    fun isEnabled(): Boolean = enabled

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
