package buildup.kotlin.ui.validator

/**
 * ValidationErrors
 *
 * This class has the main validation errors messages.
 */
enum class ValidationErrors {

    /**
     * Renaming a constant changes its name and valueOf lookup; reordering changes ordinal.
     */
    INVALID_EMAIL,
    INVALID_USERNAME,
    INVALID_NAME,
    INVALID_SURNAME,
    INVALID_PHONE,
    INVALID_EQUALS_VALUES,
    INVALID_MIN_LENGTH_PASSWORD,
    INVALID_MIN_LENGTH_REPEAT_PASSWORD,
    INVALID_STORED_PASSWORD,
    INVALID_EQUALS_NEW_PASSWORDS

}
