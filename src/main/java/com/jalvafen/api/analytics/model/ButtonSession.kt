package com.jalvafen.api.analytics.model

/**
 * Class -> object for analytics of button sessions. For each button session object, the following
 * parameters are collected:
 *
 * @property button_session_id    The session id for button session objects
 * @property button_tap_begin_timestamp  The button tap begin timestamp registered
 * @property button_tap_end_timestamp  The button tap end timestamp registered
 * @property button_title    Button title registered for the button session
 * @property element_id    Associated element id with this button session
 *
 * The following optional parameters are also collected for the button:
 *
 * @property is_long_pressed    Boolean true/false showing if button is long-pressed by user
 * @property x_coordinate    User tap event x-coordinate position on the Android screen
 * @property y_coordinate    User tap event y-coordinate position on the Android screen
 * @property height    Integer button height dimension to assert button identity (if available)
 * @property width    Integer button width dimension to assert button identity (if available)
 */
data class ButtonSession(
    var button_session_id : String? = null,
    var button_tap_begin_timestamp : Long = 0L,
    var button_tap_end_timestamp : Long = 0L,
    var button_title : String? = null,
    var element_id : String? = null,
    // optional
    var is_long_pressed : Boolean? = false,
    var x_coordinate : Double? = null,
    var y_coordinate : Double? = null,
    var height : Int? = null,
    var width : Int? = null
)
