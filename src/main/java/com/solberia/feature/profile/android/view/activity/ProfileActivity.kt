/*
 * Hosts the profile Compose screen and picks its first page from an intent extra. createIntent
 * always asks for the personal information page. An intent without the extra, or with any other
 * value, opens the landing page. The back action finishes the activity.
 */
package com.solberia.feature.profile.android.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import app.navigation.profile.ProfileRoute
import com.solberia.android.delegates.BaseActivity
import feature.profile.ui.Profile

class ProfileActivity : BaseActivity() {

    companion object {
        private const val STARTING_SCREEN = "StartScreen"
        private const val PERSONAL_INFORMATION_SCREEN = "PersonalInformationScreen"
        fun createIntent(context: Context) =
            Intent(context, ProfileActivity::class.java).apply {
                putExtra(STARTING_SCREEN, PERSONAL_INFORMATION_SCREEN)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // getStringExtra returns null when the extra is missing, and null falls to the else
            // branch.
            val startScreen = intent.getStringExtra(STARTING_SCREEN)
            val route = when (startScreen) {
                PERSONAL_INFORMATION_SCREEN -> ProfileRoute.PersonalInformationPage
                else -> ProfileRoute.ProfileLandingPage
            }

            Profile(
                route = route, onBack = { finish() }
            )
        }
    }
}
