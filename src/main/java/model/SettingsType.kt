package model

/** What a settings row is: a link, an information row, a switch (system, don't sell, save), a theme option or a custom row. */
enum class SettingsType { Navigation, Information, CustomType, CustomColor, DarkLightMode, System, DontSell, Save }
