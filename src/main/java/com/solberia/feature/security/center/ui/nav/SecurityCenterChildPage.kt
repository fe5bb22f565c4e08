/*
 * Groups the child page sections; VeldeDor carries no preference or toggle key and takes its title
 * from the edTitle key.
 */
package com.solberia.feature.security.center.ui.nav

import com.solberia.feature.security.center.ui.core.Localization
import kotlinx.serialization.Serializable

object SecurityCenterChildPage {

    @Serializable
    data object VeldeDor : Section<Unit>(
        sectionId = "veldedor",
        localization = Localization("edTitle")
    )

}
