/*
 * Models the screen as loading, failed, or loaded with personal information.
 */
package app.profile.employerinfo

import com.solberia.feature.profile.android.model.ProfileAppBarModel

sealed class InfoState {
    data object LoadingState : InfoState()
    data object ErrorState : InfoState()
    /**
     * The employer-shared section is nullable, so it can be absent while the user's own section is
     * not.
     */
    data class PersonalInformation(
        val appBarModel: ProfileAppBarModel,
        val infoYouHaveShared: InfoYouHaveSharedModel,
        val infoEmployerShared: InfoEmployerShared?
    ) : InfoState()
}
