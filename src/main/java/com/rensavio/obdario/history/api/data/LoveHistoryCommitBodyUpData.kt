package com.rensavio.obdario.history.api.data

/**
 * What the publish page sends when it edits the published story id: the fields of LoveHistoryCommitBody,
 * where pictures, video_url and annex may already be URLs of the stored story.
 */
data class LoveHistoryCommitBodyUpData(
    val id: String,
    val video_type: Int,
    val user_id: String,
    val description: String,
    val width: Int,
    val height: Int,
    val annex: String?,
    val story_status: String,
    val pictures: List<String>,
    val video_url: String?,
    val video_time: String,
    val video_rotation: Int,
    val video_bit_rate: Int
)
