package com.rensavio.obdario.history.api.data

/**
 * What the publish page sends for a new love story: video_type 1 for pictures (pictures holds their local
 * paths), 0 for a video (pictures holds its cover, video_url the local video); annex is the stage's photo
 * (engagement or marriage), user_id the partner the story is about.
 */
data class LoveHistoryCommitBody(
    val video_type: Int,
    val annex: String?,
    val user_id: String,
    val description: String,
    val width: Int,
    val height: Int,
    val story_status: String,
    val pictures: List<String>,
    val video_url: String,
    val video_time: String,
    val video_rotation: Int,
    val video_bit_rate: Int
)
