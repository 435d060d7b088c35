package home.state

/** Where the home screen's launch sequence stands (onboarding, what's new, notifications, autoplay). */
enum class OnboardingState { ONBOARDING, WHATS_NEW, NOTIFICATION, AUTOPLAY, LAUNCHED }
