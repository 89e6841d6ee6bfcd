/*
 * Shows each AppInfo as a list row with its icon, label and a checkbox for its enabled state. Rows
 * are reused through a ViewHolder stored in the view's tag. Ticking a box updates the app and
 * notifies the listener set through setListener, if there is one.
 */
package com.example.notificationalerter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

/**
 * A null context throws here because of the forced non-null cast.
 */
class AppAdapter(context: Context?, private val appList: List<AppInfo>) : ArrayAdapter<AppInfo>(context!!, 0, appList) {
    private val inflater = LayoutInflater.from(context)
    private var listener: OnToggleListener? = null

    interface OnToggleListener {
        fun onToggle(packageName: String, enabled: Boolean)
    }

    fun setListener(listener: OnToggleListener?) {
        this.listener = listener
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: ViewHolder

        if (convertView == null) {
            view = inflater.inflate(R.layout.item_app, parent, false)
            holder = ViewHolder()
            holder.icon = view.findViewById(R.id.app_icon)
            holder.label = view.findViewById(R.id.app_label)
            holder.checkBox = view.findViewById(R.id.app_checkbox)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }

        val app = appList[position]
        holder.icon!!.setImageDrawable(app.icon)
        holder.label!!.text = app.label
        
        // Clearing the listener first keeps setting isChecked on a reused row from firing the
        // previous app's callback and toggling the wrong app.
        holder.checkBox!!.setOnCheckedChangeListener(null)
        holder.checkBox!!.isChecked = app.isEnabled()
        // The listener is read when the box changes, so one set after rows are shown still gets
        // toggles.
        holder.checkBox!!.setOnCheckedChangeListener { _, isChecked ->
            app.setEnabled(isChecked)
            listener?.onToggle(app.packageName, isChecked)
        }

        return view
    }

    class ViewHolder {
        var icon: ImageView? = null
        var label: TextView? = null
        var checkBox: CheckBox? = null
    }
}
