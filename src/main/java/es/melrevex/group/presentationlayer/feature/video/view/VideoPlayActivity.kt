package es.melrevex.group.presentationlayer.feature.video.view

import androidx.appcompat.app.AppCompatActivity

/**
 * The video screen the full player opens for a video highlight, with the item (a MediaXVo) as
 * its "media" extra.
 */
class VideoPlayActivity : AppCompatActivity()
