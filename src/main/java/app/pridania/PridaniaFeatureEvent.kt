package app.pridania

/** State of the sign-in service feature; its calls keep no state between them. */
class PridaniaFeatureEvent
