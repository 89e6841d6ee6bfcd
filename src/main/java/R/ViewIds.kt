package R

import com.example.notificationalerter.R

object ViewIds {
    const val app_icon = R.id.app_icon
    const val app_label = R.id.app_label
    const val app_checkbox = R.id.app_checkbox
}
