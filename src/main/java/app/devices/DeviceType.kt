/*
 * Pairs each kind of device with a drawable resource ID, so resId gives the icon for that kind.
 */
package app.devices

import com.solberia.feature.security.center.R

public enum class DeviceType(
            public val resId: Int
) {
            TABLET(R.drawable.ic_tablet_android), IPAD(R.drawable.ic_tablet_mac), MAC(R.drawable.ic_computer),
            WINDOWS(R.drawable.ic_desktop_windows), ANDROID(R.drawable.ic_phone_android),
            IPHONE(R.drawable.ic_iphone)
}
