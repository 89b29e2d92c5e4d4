package app.shared.core.task

import android.app.Activity
import android.content.Intent
import com.prirarix.servicebao.login.LoginActivity
import io.reactivex.functions.Consumer

/**
 * Last step of the splash: once the permission prompt is answered (granted or not) the login
 * screen opens and the splash closes.
 */
class PermissionAction(private val activity: Activity) : Consumer<Boolean> {

    /**
     * granted is ignored, so a refusal still leads to login. finish removes the splash from the
     * back stack.
     */
    override fun accept(granted: Boolean) {
        activity.startActivity(Intent(activity, LoginActivity::class.java))
        activity.finish()
    }
}
