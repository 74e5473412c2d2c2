package com.jalvafen.api.analytics.model

/**
 * Class -> object for analytics of compound button sessions. For each compound button session object,
 * the following parameters are collected:
 *
 * @property compound_button_session_id  Compound button session id for compound button session objects
 * @property compound_button_title  Compound button title registered for the compound button session
 * @property compound_button_tap_timestamp  Compound button tap timestamp event is registered
 * @property initial_state  Initial state registered for the compound button session
 * @property current_state  Current state registered for the compound button session
 * @property element_id  Associated element id with this compound button session
 * @property view_type  Compound button type
 * @property x_coordinate  User tap event x-coordinate position on the Android screen
 * @property y_coordinate  User tap event y-coordinate position on the Android screen
 * @property screen_x_coordinate  User tap event screen x-coordinate position on the Android screen
 * @property screen_y_coordinate  User tap event screen y-coordinate position on the Android screen
 * @property height  Integer compound button height dimension (if available)
 * @property width  Integer compound button width dimension (if available)
 */
data class CompoundButtonSession(
    var compound_button_session_id : String? = null,
    var compound_button_title : String? = null,
    var compound_button_tap_timestamp : Long = 0L,
    var initial_state : Boolean? = null,
    var current_state : Boolean? = null,
    var element_id : Int = 0,
    var view_type : String? = null,
    var x_coordinate : Double? = null,
    var y_coordinate : Double? = null,
    var screen_x_coordinate : Double? = null,
    var screen_y_coordinate : Double? = null,
    var height : Int? = null,
    var width : Int? = null
)
