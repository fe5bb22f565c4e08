package app.security.display

import java.time.ZoneId

sealed interface ZoneProvider {
    val zone: ZoneId

    /**
     * Default zone in java.time
     */
    data object SystemDefault : ZoneProvider {
        /**
         * Re-read on every access, so a changed JVM default zone takes effect on the next
         * formatter.
         */
        override val zone: ZoneId
            get() = ZoneId.systemDefault()
    }

    /**
     * Expected Time Zone for Device Data
     */
    data object Eastern : ZoneProvider {
        /**
         * A region ID, so the offset follows daylight saving time: UTC-5 in winter, UTC-4 in
         * summer.
         */
        private val zoneId = ZoneId.of("America/New_York")
        override val zone: ZoneId
            get() = zoneId
    }
}
