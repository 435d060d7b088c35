/*
 * Shared constants for the domain layer: fallback values, app display names, remote-configuration
 * keys, fragment and preference tags, stream URLs, channel slugs, notification and media-item
 * extra keys, podcast identifiers and ad positions. None of them holds logic, so the values must
 * match the keys used wherever they are read or written.
 */
package es.melrevex.group.domainlayer.utils

/**
 * This is the four-letter text "null", not Kotlin null, for comparing against strings that contain
 * that word.
 */
const val NULL_STRING = "null"
/**
 * Negative, so it cannot be mistaken for a real duration of zero or more milliseconds.
 */
const val DURATION_DEFAULT_VALUE = -1L
const val BROADCAST_ID_DEFAULT_VALUE = ""
const val SUB_SECTION_ID_DEFAULT_VALUE = ""

const val COPE_APP_NAME = "Cope"
const val CADENA100_APP_NAME = "Cadena 100"
const val MEGASTAR_APP_NAME = "MegaStar"
const val FENDENIX_APP_NAME = "FendeNix"
const val ECCLESIA_APP_NAME = "Ecclesia"
const val TDJ_APP_NAME = "Tiempo de Juego"


/**
 * Key names looked up in remote configuration; renaming one breaks the lookup unless the
 * configured key changes too.
 */
const val KEY_FORCE_UPDATE_TEXT = "FORCE_UPDATE_TEXT"
const val KEY_SUGGEST_UPDATE_TEXT = "SUGGEST_UPDATE_TEXT"
const val KEY_APP_IN_MAINTENANCE = "APP_IN_MAINTENANCE"
const val KEY_APP_IN_MAINTENANCE_TEXT = "MAINTENANCE_TEXT"
const val KEY_MIN_VERSION = "MIN_ANDROID_VERSION"
const val KEY_LAST_VERSION = "LAST_ANDROID_VERSION"

const val MAINTENANCE_FRAGMENT_TAG = "MaintenanceFragment"
const val FORCE_UPDATE_FRAGMENT_TAG = "ForceUpdateFragment"

const val GOOGLE_PLATFORM = "google"
const val HUAWEI_PLATFORM = "huawei"

/**
 * 3600 seconds equals one hour between fetches.
 */
const val FETCH_INTERVAL_SECONDS = 3600L
const val NULL_ATTRIBUTE_MESSAGE = "Requested attribute has returned null"


const val ZERO_FLOAT = 0f
const val ONE_ITEM = 1

const val VIDEO_ACTIVITY_IS_RUNNING_TAG = "VIDEO_ACTIVITY_IS_RUNNING"
const val BROADCAST_FIRST_TAG = "BROADCAST_FIRST"
const val UPDATE_SUGGESTED_TAG = "UPDATE_SUGGESTED"

const val STREAMING_CADENA100 = "https://stream-a.example/playlist.m3u8"
const val STREAMING_MEGASTAR = "https://stream-b.example/playlist.m3u8"
const val STREAMING_FENDENIX = "https://stream-c.example/playlist.m3u8"

const val SLUG_TRECE = "trece"
const val SLUG_NET_1 = "net1"
const val SLUG_NET_2 = "net2"
const val SLUG_NET_3 = "net3"

const val NOTIFICATION_TITLE_TAG = "title"
const val NOTIFICATION_BODY_TAG = "body"
const val NOTIFICATION_URL_TAG = "url"

const val MEDIA_ITEM_EXTRA_SECTION_URL = "Url"
const val MEDIA_ITEM_EXTRA_AUDIO_TYPE = "Audio Type"
const val MEDIA_ITEM_EXTRA_SUB_SECTION = "subSection"
const val MEDIA_ITEM_EXTRA_DURATION = "Duration"

const val PODCAST_ID_TYPE_SECTION = "PodcastSection"
const val PODCAST_ID_TYPE_SUBSECTION = "PodcastSubsection"
const val PODCAST_ID_TYPE_AUDIO = "PodcastAudio"

const val DEFAULT_PODCAST_SECTION = "Portada"

/**
 * Positions 1, 3 and 5 leave one non-ad slot between consecutive ads.
 */
const val FIRST_AD_INDEX = 1
const val SECOND_AD_INDEX = 3
const val THIRD_AD_INDEX = 5
