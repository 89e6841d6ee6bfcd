package R

import com.example.notificationalerter.R

object LayoutIds {
    const val item_app = R.layout.item_app
}
