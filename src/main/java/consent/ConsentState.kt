package consent

/** Whether the consent screen has to be shown (again). */
data class ConsentState(val requiredConsent: Boolean)
