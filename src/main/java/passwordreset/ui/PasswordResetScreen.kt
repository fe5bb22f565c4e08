package passwordreset.ui

import androidx.compose.runtime.Composable
import app.biometric.enroll.Bullet
import com.solberia.zalvitor.R

/** Pieces of the password-reset screen that other sign-in screens show too. */
object PasswordResetScreen {

    /** The password rules, one bullet each, in a fixed order. */
    @Composable
    fun ListOfRules() {
        Bullet(R.string.ft_pwr_bullet1)
        Bullet(R.string.ft_pwr_bullet2)
        Bullet(R.string.ft_pwr_bullet3)
        Bullet(R.string.ft_pwr_bullet4)
    }
}
