/*
 * Cache key constants for this module; each joins keyPrefix with its own suffix at compile time,
 * so all keys share one prefix.
 */
package com.rensavio.obdario.history.common

/*
 *
 * 心动史缓存使用到的key
 */
const val keyPrefix = "LOVE_HISTORY_"
const val dynamicTopicTypeKey = keyPrefix + "KEY_DYNAMIC_TOPIC_TYPE"
const val initConfigKey = keyPrefix + "KEY_NYAMIC_INIT_CFG"
const val storyStatusKey = keyPrefix + "KEY_LOVE_STORY_STATUS"
const val beLoveUserKey = keyPrefix + "KEY_BE_LOVE_USER"
const val loveListDataKey = keyPrefix + "KEY_LOVE_LIST_DATA"
const val loveGetInitKey = keyPrefix + "KEY_LOVE_GET_INIT"
