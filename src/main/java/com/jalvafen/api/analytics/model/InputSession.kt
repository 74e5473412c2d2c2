package com.jalvafen.api.analytics.model

/**
 * Every field has a default, so a session can be built empty and filled in step by step. Equality
 * and hash codes cover all fields, so a session changed while it is a hash set entry or map key is
 * no longer found. copy() shares the same list objects.
 */
data class InputSession (
    var input_session_id: String? = null,
    var element_id: Int = 0,
    var input_session_start_timestamp: Long = 0L,
    var focus_start_timestamp: Long = 0L, // time when focus start timestamp in epoch.
    var focus_stop_timestamp: Long = 0L, // time when focus stop timestamp in epoch.
    var focus_method: String? = null, //method that focuses this view
    var is_pasted: Boolean = false, //if text pasted.
    var is_hardware_keyboard: Boolean? = false, //check if keyboard connected
    var view_type: String? = null, //type of view
    var threshold: Int? = null,
    var epoch_autofill : ArrayList<Long>? = null,
    var autofilled_item_indices: ArrayList<Int>? = null,
    var autofilled_item_coordinates: ArrayList<AutofillItemCoordinate>? = null, //coordinates of the autofill.
    var first_character_timestamp: Long = 0L, // timestamp of the first character typed in the item
    var last_character_timestamp: Long = 0L, // timestamp of the last caracter typed in the item
    var all_epoch_input_keys: ArrayList<Long> = ArrayList(),
    var epoch_input_keys: ArrayList<Long> = ArrayList(),
    var ms_difference_between_characters: ArrayList<Int> = ArrayList(),
    var all_ms_difference_between_characters: ArrayList<Int>  = ArrayList(),
    var epoch_deletions: ArrayList<Long> = ArrayList(),
    var input_length: Int = 0, // length of the string inputted
    var number_of_keys_tapped : Int = 0, // number of keystrokes
    var current_ms_per_character: Float = 0f,
    var ms_total_time_focused : Int = 0, // total time spent before focus changes
    var height: Int? = null, //height of the selected view
    var width: Int? = null // width of the selected view
)
