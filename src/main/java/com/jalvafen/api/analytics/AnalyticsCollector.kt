/*
 * Attaches itself as touch, click, focus, key and adapter listener to the views of a layout and
 * turns those callbacks into timed records: typing, buttons, progress bars, spinners, text,
 * images, compound buttons and raw touches. The records are appended to the shared
 * AnalyticsConstants.formSession. The two-argument constructor walks the view tree once and reads
 * View's private listener holder through reflection, so the collector installs a listener only in
 * a slot the app left empty, or else in a fallback slot. Typing goes through a per-field
 * TextWatcher into the current InputSession, which moves into the form session when focus leaves
 * or a button is pressed. Many callbacks then post Utils.getPostPayload() through PostData, and
 * the companion object writes configuration into AnalyticsConstants.
 */
package com.jalvafen.api.analytics

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.CheckedTextView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.RatingBar
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.chip.Chip
import com.jalvafen.api.DataCollector
import com.jalvafen.api.analytics.model.AutofillItemCoordinate
import com.jalvafen.api.analytics.model.ButtonSession
import com.jalvafen.api.analytics.model.CompoundButtonSession
import com.jalvafen.api.analytics.model.FormSession
import com.jalvafen.api.analytics.model.ImageViewSession
import com.jalvafen.api.analytics.model.InputSession
import com.jalvafen.api.analytics.model.LoginSession
import com.jalvafen.api.analytics.model.ProgressbarSession
import com.jalvafen.api.analytics.model.SpinnerSession
import com.jalvafen.api.analytics.model.TextViewSession
import com.jalvafen.api.analytics.model.TouchCoordinate
import com.jalvafen.api.analytics.network.PostData
import com.jalvafen.api.analytics.utils.TimeUtils
import com.jalvafen.api.analytics.utils.Utils

import java.lang.reflect.Field
import java.util.WeakHashMap

/**
 * One instance implements every listener it installs, so all views it walked report to the same
 * object and share its session fields.
 */
class AnalyticsCollector : View.OnTouchListener, View.OnClickListener,
    View.OnFocusChangeListener, View.OnKeyListener, AdapterView.OnItemClickListener,
    AdapterView.OnItemSelectedListener {

    /**
     * Used for the reflection probe View, the clipboard and hardware-keyboard checks, and every
     * PostData call.
     */
    lateinit var context: Context
    /**
     * The session being filled for the focused EditText. It is created on focus gain, or lazily by
     * the watcher, and cleared by submitInputSession.
     */
    private var inputSession: InputSession? = null
    /**
     * Built on ACTION_DOWN over a Button and moved into formSession on ACTION_UP.
     */
    private var buttonSession: ButtonSession? = null
    private var progressBarSession: ProgressbarSession? = null
    /**
     * Set by a touch or click on an EditText so that the next focus gain is labelled "Tapped". It
     * is consumed by initializeInputSession.
     */
    private var isEditFocusedOnTouch = false
    /**
     * Set by onKey and reset for each new input session. It is copied into the session after every
     * text change.
     */
    private var isHardwareKeyPressed: Boolean = false
    /**
     * Copy of the last ACTION_DOWN on a Spinner. It is held until onItemSelected so the selection
     * can carry the tap position.
     */
    private var spinnerTouchEvent: MotionEvent? = null
    /**
     * Time of the last Spinner touch, copied into each SpinnerSession built afterwards.
     */
    private var spinnerTapTimestamp: Long? = null
    /**
     * Weak keys let detached EditTexts be collected. The map ensures one TextWatcher per EditText
     * even when RecyclerView layout passes walk the same rows again.
     */
    private val watchedEditTexts = WeakHashMap<View, Boolean>()
    private lateinit var viewGroup: ViewGroup

    /**
     * This listener is the base listener for all the events and acts as a starting point for the tracking
     */
    constructor(view: View, context: Context) : this(context) {
        this.context = context
        // The cast throws ClassCastException for a non-ViewGroup root. The walk runs first, and
        // then the root itself gets a listener, so a plain layout root records raw touch
        // coordinates.
        trackUIElements(view as ViewGroup)
        viewGroup = view
        setUIListeners(viewGroup)
    }

    constructor(context: Context) {
        // This constructor walks no views, so the instance gets no view callbacks by itself.
        this.context = context
    }

    /**
     * This looks for the layout that has to be tracked for all the events and assigns listeners for all the events
     */
    private fun trackUIElements(view: View) {
        // Depth-first walk. Spinners and RecyclerViews are handled whole, other ViewGroups are
        // only descended into and get no listener here, and leaf views get listeners. Example: a
        // LinearLayout holding an EditText and a Spinner gives listeners to both children but none
        // to the LinearLayout.
        if (!isWidget(view)) {
            if (view is ViewGroup) {
                val childCount = view.childCount
                for (i in 0 until childCount) {
                    val child = view.getChildAt(i)
                    trackUIElements(child) //recursive call
                }
            } else {
                setUIListeners(view)
            }
        } else {
            setUIListeners(view)
        }
    }

    private fun isWidget(view: View): Boolean {
        // These views are treated as one unit by trackUIElements instead of being descended into.
        return when {
            view is Spinner -> true
            view is RecyclerView -> true
            else -> false
        }
    }

    private fun setUIListeners(childView: View?) {
        if (childView == null) return
        // Branch order matters because the first matching type wins. CompoundButton and Button are
        // TextViews and must be caught before the TextView branch, EditText must come before
        // TextView, and Spinner and RadioGroup must come before the generic ViewGroup branch. Any
        // failure is logged, and the view is left untracked.
        try {
            if (childView is RecyclerView) {
                // A global layout listener fires after every layout pass, so rows bound later are
                // walked as well. Repeat walks are harmless for touch slots, because addListener
                // recognises the collector's own listener.
                childView.viewTreeObserver.addOnGlobalLayoutListener {
                    val childCount: Int = childView.childCount
                    for (i in 0 until childCount) {
                        val child: View = childView.getChildAt(i)
                        trackUIElements(child)
                    }
                }
            } else if (childView is ImageView || childView is CompoundButton || childView is ProgressBar || childView is Button) {
                // The view gets a touch listener, or a click listener when the app already owns
                // the touch slot.
                addListener(childView, "mOnTouchListener")
            } else if (childView is EditText) {
                addListener(childView, "mOnTouchListener")
                // The focus slot drives the start and end of an InputSession for this field.
                addListener(childView, "mOnFocusChangeListener")
                // put returns the previous value, which is null only the first time this EditText
                // is seen.
                if (watchedEditTexts.put(childView, true) == null) {
                    childView.addTextChangedListener(getTextWatcher(childView))
                }
                if (childView is AutoCompleteTextView) {
                    addAutoCompleteListener(childView)
                }
                // onKey fires only for key events, which is how hardware typing is told apart from
                // soft-keyboard input.
                if (Utils.isHardwareKeyboardAvailable(context)) {
                    childView.setOnKeyListener(this)
                }
            } else if (childView is TextView) {
                // Plain TextViews, including CheckedTextView, reach this branch.
                addListener(childView, "mOnTouchListener")
            } else if (childView is Spinner) {
                addSpinnerListener(childView)
            } else if (childView is RadioGroup) {
                // The RadioGroup itself gets no listener. Its children, usually RadioButtons and
                // so CompoundButtons, are handled one by one.
                val childCount = childView.childCount
                for (i in 0 until childCount) {
                    val child = childView.getChildAt(i)
                    setUIListeners(child)
                }
            } else if (childView is ViewGroup) {
                // Any remaining ViewGroup gets a touch listener so that onTouch can log raw touch
                // coordinates on it.
                addListener(childView, "mOnTouchListener")
            }
        } catch (e: Exception) {
            Utils.logException("AnalyticsCollector", e)
        }
    }

    private fun getTextWatcher(childView: View): TextWatcher {
        // Each EditText gets its own watcher, so timing state such as the previous length and the
        // last change time stays per field. All watchers still write into the collector's single
        // inputSession.
        return myTextWatcher().apply {
            this.childView = childView
        }
    }

    private fun addAutoCompleteListener(view: AutoCompleteTextView) {
        // An app-set item click listener is kept, and suggestion picks are recorded only when none
        // is set.
        if (view.onItemClickListener == null) {
            view.onItemClickListener = this
        }
    }

    private fun addSpinnerListener(childView: Spinner) {
        // The touch listener is set directly, replacing any existing one, while item selection is
        // taken only when the slot is empty.
        childView.setOnTouchListener(this)
        if (childView.onItemSelectedListener == null) {
            childView.onItemSelectedListener = this
        }
    }

    private fun addListener(childView: View, listener: String) {
        // The decision comes from View's private listener holder. If the holder or the requested
        // slot is empty, the collector fills that slot. If the slot already holds this collector,
        // nothing happens. Otherwise isPresent=true makes setListener use a fallback. Example: a
        // Button with an app touch listener and no click listener gets the collector as its click
        // listener.
        val totalListenerInfo = getTotalListenerInfo(childView, context)
        if (totalListenerInfo == null) {
            setListener(listener, childView, false)
            return
        }
        if (getListenerInfo(listener, totalListenerInfo) == null) {
            setListener(listener, childView, false)
            return
        }
        val listenerInfo = getListenerInfo(listener, totalListenerInfo)!!
        // listenerInfo is the stored listener object itself, so its runtime class name tells
        // whether it is this collector.
        if (isListenerFromAnalytics(listenerInfo.javaClass.name)) {
            return
        }
        setListener(listener, childView, true)
    }

    private fun isListenerFromAnalytics(listenerName: String): Boolean {
        // This is an exact class-name match, so a subclass or a wrapper around the collector is
        // not recognised.
        return listenerName == "com.jalvafen.api.analytics.AnalyticsCollector"
    }

    private fun getTotalListenerInfo(childView: View, context: Context): Any? {
        // The field is looked up through a plain View because getDeclaredField searches only the
        // exact class, and mListenerInfo is declared on android.view.View rather than on
        // subclasses such as Button. A null result, from an empty holder or from blocked
        // reflection, is treated by addListener as "no listener set".
        return try {
            val view = View(context)
            val viewClass = view.javaClass
            val infoField: Field = viewClass.getDeclaredField("mListenerInfo")
            infoField.isAccessible = true
            infoField[childView]
            infoField[childView]
        } catch (e: Exception) {
            Utils.logException("AnalyticsCollector", e)
            null
        }
    }

    private fun getListenerInfo(listener: String, viewInfo: Any): Any? {
        // Reads the named slot, such as mOnTouchListener, from the holder object. A missing field
        // is logged and yields null, the same as an empty slot.
        return try {
            val fieldInfoClass: Class<*> = viewInfo.javaClass
            fieldInfoClass.getDeclaredField(listener) //will throw NoSuchFieldException
            val field: Field = fieldInfoClass.getDeclaredField(listener)
            field.isAccessible =
                true //accessing the field within class so setting as accessible as true will be enough
            field[viewInfo] //null when no listener of this kind is set
        } catch (e: Exception) {
            Utils.logException("AnalyticsCollector", e)
            null
        }
    }

    private fun setListener(listener: String, childView: View, isPresent: Boolean) {
        // With isPresent false the collector takes the requested slot. When the app already owns
        // the touch slot, the collector takes the click slot only if it is empty. When the app
        // owns the focus slot, nothing is installed, and that field's sessions then start only
        // from the watcher.
        when (listener) {
            "mOnClickListener" -> if (!isPresent) {
                childView.setOnClickListener(this)
            } else {
                childView.setOnTouchListener(this)
            }

            "mOnFocusChangeListener" -> if (!isPresent) {
                childView.onFocusChangeListener = this
            }
            "mOnTouchListener" -> if (!isPresent) {
                childView.setOnTouchListener(this)
            } else if (!childView.hasOnClickListeners()) {
                childView.setOnClickListener(this)
            }
        }
    }

    private fun createInputSession() {
        // Replaces only the current session. A session still referenced by inputSessionData stays
        // pending until it is submitted.
        inputSession = InputSession()
    }

    private fun initializeInputSession(view: View, hasFocus: Boolean) {
        // Precondition: createInputSession has just run, because every line here dereferences
        // inputSession. The hardware-key flag is reset so that it reflects only this session.
        isHardwareKeyPressed = false
        inputSession!!.input_session_id = Utils.getUUID()
        inputSession!!.input_session_start_timestamp =
            TimeUtils.currentTime
        inputSession!!.focus_start_timestamp = TimeUtils.currentTime
        inputSession!!.element_id = view.id
        inputSession!!.view_type = view::class.java.simpleName
        // The three autofill lists exist only for AutoCompleteTextView, and onItemClick depends on
        // them.
        if (view is AutoCompleteTextView) {
            inputSession!!.threshold = view.threshold
            inputSession!!.epoch_autofill = ArrayList()
            inputSession!!.autofilled_item_indices = ArrayList()
            inputSession!!.autofilled_item_coordinates = ArrayList()
        }
        // Focus gained right after a touch or click on an EditText counts as "Tapped", and any
        // other focus gain counts as "Tabbed". The flag is cleared so the next focus gain is
        // judged afresh.
        if (isEditFocusedOnTouch && hasFocus) {
            isEditFocusedOnTouch = false
            inputSession!!.focus_method = "Tapped"
        } else {
            inputSession!!.focus_method = "Tabbed"
        }
    }

    /**
     * Records the typing timings of the current input session
     */
    inner class myTextWatcher : TextWatcher {

        /**
         * Wall-clock time of the previous change. afterTextChanged measures the gap between
         * consecutive changes from it.
         */
        var endTime: Long = 0
        var startTime: Long = 0
        /**
         * Set in onTextChanged when the text shrank, then read and cleared in afterTextChanged.
         */
        var isDeletion = false
        /**
         * Text length captured before the change, compared with the new length in onTextChanged.
         */
        var before: Int = 0
        var elapsedTime = 0
        /**
         * The EditText this watcher is attached to, set right after construction by
         * getTextWatcher.
         */
        var childView: View? = null

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            try {
                // A session starts here only when none is current or pending and the field has
                // focus. This covers fields whose focus slot stayed with the app.
                if (inputSession == null && inputSessionData == null) {
                    if ((childView as EditText).isFocused) {
                        createInputSession()
                        initializeInputSession(childView!!, true)
                    }
                }
                // input_session_id is set only by initializeInputSession, so this check confirms
                // that the session was initialized.
                if (inputSession != null && inputSession!!.input_session_id != null) {
                    // An empty gap list marks the first change of a session, so a timestamp left
                    // over from an earlier session is dropped.
                    if (inputSession!!.all_ms_difference_between_characters.isEmpty()) {
                        startTime = 0
                    }
                    before = s!!.length
                    // The session is published as pending, so onFocusChange and submitInputSession
                    // can see it even if no later callback runs.
                    inputSessionData = inputSession
                }
            } catch (e: Exception) {
                Utils.logException(this::class.java.simpleName, e)
            }
        }

        override fun onTextChanged(s: CharSequence?, start: Int, replacedCount: Int, count: Int) {
            try {
                if (inputSession != null && inputSession!!.input_session_id != null) {
                    // Zero means unset, so only the first change of the session sets this
                    // timestamp.
                    if (inputSession!!.first_character_timestamp == 0L) {
                        inputSession!!.first_character_timestamp = TimeUtils.currentTime
                    }
                    val currentLength = s!!.length
                    // A drop in length marks a deletion and logs its time. Example: going from 5
                    // to 4 characters gives -1.
                    if (currentLength - before < 0) {
                        isDeletion = true
                        inputSession!!.epoch_deletions.add(TimeUtils.currentTime)
                    }
                    // If the clipboard text appears anywhere in the new text, the session is
                    // marked as pasted and that change adds no key timestamps.
                    val copiedText = Utils.getCopiedString(context)
                    if (copiedText != null && 0 != copiedText.length && s.contains(
                            Utils.getCopiedString(context).toString()
                        )
                    ) {
                        inputSession!!.is_pasted = true
                    } else if (currentLength - before <= 1) {
                        if (!isDeletion) {
                            inputSession!!.last_character_timestamp =
                                TimeUtils.currentTime
                            inputSession!!.all_epoch_input_keys.add(TimeUtils.currentTime)
                            inputSession!!.epoch_input_keys.add(TimeUtils.currentTime)
                        } else {
                            inputSession!!.all_epoch_input_keys.add(TimeUtils.currentTime)
                        }
                    }
                }
            } catch (e: Exception) {
                Utils.logException(this::class.java.simpleName, e)
            }
        }

        override fun afterTextChanged(s: Editable?) {
            try {
                if (inputSession != null && inputSession!!.input_session_id != null) {
                    inputSession!!.is_hardware_keyboard = isHardwareKeyPressed
                    endTime = System.currentTimeMillis()
                    // The first change of a session stores a gap of 0, and later changes store the
                    // milliseconds since the previous change. Example: changes at 1000 and 1250 ms
                    // store gaps 0 and 250.
                    elapsedTime = if (inputSession!!.all_ms_difference_between_characters.isEmpty())
                        0
                    else
                        (endTime - startTime).toInt()
                    startTime = endTime
                    // Deletion gaps go only into the all-keys list, so
                    // ms_difference_between_characters holds gaps for non-deleting changes only.
                    if (isDeletion) {
                        inputSession!!.all_ms_difference_between_characters.add(elapsedTime)
                    } else {
                        inputSession!!.ms_difference_between_characters.add(elapsedTime)
                        inputSession!!.all_ms_difference_between_characters.add(elapsedTime)
                    }
                    isDeletion = false
                    inputSession!!.input_length = s!!.length
                    // This count includes deletions, because all_epoch_input_keys also receives
                    // deletion times.
                    inputSession!!.number_of_keys_tapped =
                        inputSession!!.all_epoch_input_keys.size
                    // Recomputed after each change from the first and last typed-character times
                    // and the key count.
                    inputSession!!.current_ms_per_character = TimeUtils.getMsPerCharacter(
                        inputSession!!.first_character_timestamp,
                        inputSession!!.last_character_timestamp,
                        inputSession!!.number_of_keys_tapped
                    )
                    // Focus stop time and total focused time are refreshed on every change, so a
                    // session submitted without a focus loss still covers the time up to its last
                    // edit.
                    inputSession!!.focus_stop_timestamp = TimeUtils.currentTime
                    inputSession!!.ms_total_time_focused = TimeUtils.getTimeDiff(
                        inputSession!!.focus_start_timestamp,
                        inputSession!!.focus_stop_timestamp
                    )
                    inputSessionData = inputSession
                }
            } catch (e: Exception) {
                Utils.logException(this::class.java.simpleName, e)
            }
        }
    }

    private fun addButtonSession(source: View, motionEvent: MotionEvent?) {
        // An unsubmitted session object is reused and every field overwritten, so only the latest
        // press survives until ACTION_UP submits it. The caller must pass a Button, or the cast
        // below throws.
        buttonSession = buttonSession ?: ButtonSession()

        buttonSession!!.button_session_id = Utils.getUUID()
        buttonSession!!.button_title = (source as Button).text?.toString()
        buttonSession!!.element_id = source.id.toString()
        buttonSession!!.button_tap_begin_timestamp = TimeUtils.currentTime
        buttonSession!!.height = source.height
        buttonSession!!.width = source.width

        motionEvent?.let {
            // MotionEvent x and y from onTouch are relative to the touched view.
            buttonSession!!.x_coordinate = it.x.toDouble()
            buttonSession!!.y_coordinate = it.y.toDouble()
        }
    }

    private fun addProgressBarSession(source: ProgressBar, motionEvent: MotionEvent?) {
        // A fresh session is built for each press. It joins formSession only on ACTION_UP, which
        // adds the end time and the progress range.
        progressBarSession = ProgressbarSession().apply {
            progressbar_session_id = Utils.getUUID()
            progressbar_tap_begin_timestamp = TimeUtils.currentTime
            element_id = source.id
            initial_progress = source.progress
            view_type = source::class.java.simpleName
            height = source.height
            width = source.width
            motionEvent?.let {
                x_coordinate = it.x.toDouble()
                y_coordinate = it.y.toDouble()
            }
        }
    }

    private fun addSpinnerSession(source: Spinner, selectedIndex: Int, motionEvent: MotionEvent?) {
        try {
            // The form session and its list are created on demand. Every add* method repeats this,
            // so none of them depends on call order.
            AnalyticsConstants.formSession =
                AnalyticsConstants.formSession
                    ?: FormSession()

            AnalyticsConstants.formSession!!.spinner_sessions =
                AnalyticsConstants.formSession!!.spinner_sessions
                    ?: ArrayList()

            val spinnerSession = SpinnerSession().apply {
                spinner_session_id = Utils.getUUID()
                element_id = source.id
                selected_item_timestamp = TimeUtils.currentTime
                selected_item_index = selectedIndex
                height = source.height
                width = source.width
                if (spinnerTapTimestamp != null) spinner_tap_timestamp = spinnerTapTimestamp!!

                // With a stored touch, the tap position inside the spinner is used. Without one,
                // as when a selection arrives with no touch first, the spinner's position in its
                // parent goes into the screen_* fields instead.
                motionEvent?.let {
                    x_coordinate = it.x.toDouble()
                    y_coordinate = it.y.toDouble()
                } ?: kotlin.run {
                    screen_x_coordinate = source.x.toDouble()
                    screen_y_coordinate = source.y.toDouble()
                }
            }

            AnalyticsConstants.formSession!!.spinner_sessions?.add(spinnerSession)
        } catch (e: Exception) {
            Utils.logException("AnalyticsCollector", e)
        }
    }

    private fun addTextViewSession(source: View, motionEvent: MotionEvent?) {
        // There is no try here. Exceptions reach onTouch or onClick, which log them.
        AnalyticsConstants.formSession =
            AnalyticsConstants.formSession
                ?: FormSession()

        AnalyticsConstants.formSession!!.text_sessions =
            AnalyticsConstants.formSession!!.text_sessions
                ?: ArrayList()

        (source as TextView).let {
            TextViewSession().apply {
                text_session_id = Utils.getUUID()
                text_tap_timestamp = TimeUtils.currentTime
                text_title = it.text.toString()
                element_id = it.id
                height = it.height
                width = it.width
                motionEvent?.let {
                    x_coordinate = it.x.toDouble()
                    y_coordinate = it.y.toDouble()
                } ?: kotlin.run {
                    screen_x_coordinate = source.x.toDouble()
                    screen_y_coordinate = source.y.toDouble()
                }
                view_type = source::class.java.simpleName
                // current_state is stored as the inverse of the state at tap time, which is the
                // state after the toggle.
                if (source is CheckedTextView) {
                    initial_state = source.isChecked
                    current_state = !source.isChecked
                }
                AnalyticsConstants.formSession!!.text_sessions?.add(this)
            }
        }
    }

    private fun addImageViewSession(source: View, motionEvent: MotionEvent?) {
        try {
            AnalyticsConstants.formSession =
                AnalyticsConstants.formSession
                    ?: FormSession()

            AnalyticsConstants.formSession!!.image_sessions =
                AnalyticsConstants.formSession!!.image_sessions
                    ?: ArrayList()

            val imageViewSession = ImageViewSession().apply {
                image_view_session_id = Utils.getUUID()
                image_view_tap_timestamp = TimeUtils.currentTime
                // The content description serves as the image's label and may be null.
                image_view_description = source.contentDescription?.toString()
                view_type = source::class.java.simpleName
                element_id = source.id
                height = source.height
                width = source.width
                motionEvent?.let {
                    x_coordinate = it.x.toDouble()
                    y_coordinate = it.y.toDouble()
                } ?: kotlin.run {
                    screen_x_coordinate = source.x.toDouble()
                    screen_y_coordinate = source.y.toDouble()
                }
            }
            AnalyticsConstants.formSession!!.image_sessions?.add(imageViewSession)
        } catch (e: Exception) {
            Utils.logException("AnalyticsCollector", e)
        }
    }

    private fun addCompoundButtonSession(
        source: CompoundButton,
        motionEvent: MotionEvent?,
        isTouch: Boolean
    ) {
        try {
            AnalyticsConstants.formSession =
                AnalyticsConstants.formSession
                    ?: FormSession()

            AnalyticsConstants.formSession!!.compound_button_sessions =
                AnalyticsConstants.formSession!!.compound_button_sessions
                    ?: ArrayList()

            val compoundButtonSession = CompoundButtonSession().apply {
                compound_button_session_id = Utils.getUUID()
                compound_button_tap_timestamp = TimeUtils.currentTime
                compound_button_title = source.text.toString()
                element_id = source.id
                view_type = source::class.java.simpleName
                height = source.height
                width = source.width
                motionEvent?.let {
                    x_coordinate = it.x.toDouble()
                    y_coordinate = it.y.toDouble()
                } ?: kotlin.run {
                    screen_x_coordinate = source.x.toDouble()
                    screen_y_coordinate = source.y.toDouble()
                }
            }

            // A non-checkable Chip has no state, so both state fields are left unset.
            if (source is Chip && !source.isCheckable) {
                AnalyticsConstants.formSession!!.compound_button_sessions?.add(
                    compoundButtonSession
                )
            } else {
                compoundButtonSession.initial_state =
                    if (isTouch) source.isChecked else !source.isChecked
                compoundButtonSession.current_state = !compoundButtonSession.initial_state!!
                AnalyticsConstants.formSession!!.compound_button_sessions?.add(
                    compoundButtonSession
                )
            }
        } catch (e: Exception) {
            Utils.logException("AnalyticsCollector", e)
        }
    }

    override fun onClick(view: View?) {
        // Clicks arrive only where the collector holds the click slot, meaning the app owns the
        // touch slot. Buttons and progress bars record nothing here because their sessions need
        // DOWN and UP times. Every click ends with a post of the current payload.
        try {
            if (view is CompoundButton) {
                addCompoundButtonSession(view, null, false)
            } else if (view is EditText) {
                isEditFocusedOnTouch = true
            } else if (view is ImageView) {
                addImageViewSession(view, null)
            } else if (view is Button || view is ProgressBar) {
            } else if (view is TextView) {
                addTextViewSession(view, null)
            }
            PostData(Utils.getPostPayload(), context)
        } catch (e: Exception) {
            Utils.logException("AnalyticsCollector", e)
        }
    }

    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        // Only ACTION_DOWN and ACTION_UP are handled. Returning false leaves the event to the
        // view's own handling, so normal clicks still fire. A non-clickable CardView or other
        // ViewGroup returns true, which consumes the gesture.
        try {
            // The form session must exist before the ViewGroup and UP branches below dereference
            // it.
            AnalyticsConstants.formSession = AnalyticsConstants.formSession ?: FormSession()
            if (motionEvent!!.action == MotionEvent.ACTION_DOWN) {
                // The order of cases matters. CompoundButton must come before Button, EditText and
                // Button before TextView, and Spinner and CardView before ViewGroup.
                when (view) {
                    is CompoundButton -> {
                        addCompoundButtonSession(view, motionEvent, true)
                    }
                    is EditText -> isEditFocusedOnTouch = true
                    is Button -> {
                        // A button press first closes any pending input session, so typed text is
                        // stored before the button record.
                        submitInputSession()
                        addButtonSession(view, motionEvent)
                    }
                    is ImageView -> addImageViewSession(view, motionEvent)
                    is RatingBar, is SeekBar -> addProgressBarSession(
                        view,
                        motionEvent
                    )
                    is Spinner -> {
                        // The framework may reuse the passed event after dispatch, so a copy is
                        // kept and the previous copy is recycled.
                        spinnerTouchEvent?.recycle()
                        spinnerTouchEvent = MotionEvent.obtain(motionEvent)
                        spinnerTapTimestamp = TimeUtils.currentTime
                    }
                    is TextView -> addTextViewSession(view, motionEvent)
                    is CardView -> return !view.isClickable
                    is ViewGroup -> {
                        AnalyticsConstants.formSession!!.touch_location_coordinates =
                            AnalyticsConstants.formSession!!.touch_location_coordinates
                                ?: ArrayList()

                        AnalyticsConstants.formSession!!.touch_location_coordinates?.add(
                            TouchCoordinate(
                                TimeUtils.currentTime,
                                motionEvent.x.toDouble(), motionEvent.y.toDouble(),
                                view.height, view.width
                            )
                        )
                        return !view.isClickable
                    }
                }
            } else if (motionEvent.action == MotionEvent.ACTION_UP) {
                if (view is Button) {
                    buttonSession?.let {
                        it.button_tap_end_timestamp = TimeUtils.currentTime
                        // A press held longer than 2000 ms counts as long. Example: DOWN at 1000
                        // and UP at 3500 gives 2500, which is true.
                        it.is_long_pressed = TimeUtils.getTimeDiff(
                            it.button_tap_begin_timestamp,
                            it.button_tap_end_timestamp
                        ) > 2000
                        submitButtonSession()
                    }
                } else if (view is RatingBar || view is SeekBar) {
                    progressBarSession?.let {
                        // The progress session is completed and stored on release, when the final
                        // progress is known.
                        AnalyticsConstants.formSession!!.progressbar_sessions =
                            AnalyticsConstants.formSession!!.progressbar_sessions
                                ?: ArrayList()

                        it.progressbar_tap_end_timestamp = TimeUtils.currentTime
                        it.max_progress = view.max
                        it.min_progress = view.min
                        it.current_progress = view.progress
                        AnalyticsConstants.formSession!!.progressbar_sessions?.add(progressBarSession!!)
                    }
                } else if (view is EditText) {
                    // Releases on EditText and Spinner return before the post. Spinners post from
                    // onItemSelected instead.
                    return false
                } else if (view is Spinner) {
                    return false
                }
                // Reached on release for buttons, progress bars and any other handled view.
                PostData(Utils.getPostPayload(), context)
            }
        } catch (e: Exception) {
            Utils.logException("AnalyticsCollector", e)
        }
        return false
    }

    private fun submitButtonSession() {
        // Moves the pressed button's session into formSession and clears it, so each press is
        // stored once.
        if (buttonSession != null) {
            AnalyticsConstants.formSession =
                AnalyticsConstants.formSession
                    ?: FormSession()
            AnalyticsConstants.formSession!!.button_sessions =
                AnalyticsConstants.formSession!!.button_sessions
                    ?: ArrayList()
            AnalyticsConstants.formSession!!.button_sessions?.add(buttonSession!!)
            buttonSession = null
        }
    }

    fun submitInputSession() {
        // inputSessionData lives in the companion object, so it is shared by all collector
        // instances. Both references are cleared after the add, so a session is stored only once.
        // Nothing happens when no session is pending.
        if (inputSessionData != null) {
            AnalyticsConstants.formSession =
                AnalyticsConstants.formSession
                    ?: FormSession()
            if (AnalyticsConstants.formSession!!.input_sessions == null) {
                AnalyticsConstants.formSession!!.input_sessions = ArrayList()
            }
            AnalyticsConstants.formSession!!.input_sessions?.add(inputSessionData!!)
            inputSessionData = null
            inputSession = null
        }
    }

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        try {
            // On focus loss, the pending session gets its final focus time and is submitted, then
            // the payload is posted if the form holds any input sessions. On focus gain, a new
            // session starts for this view.
            if (!hasFocus) {
                if (inputSessionData != null) {
                    inputSession!!.focus_stop_timestamp = TimeUtils.currentTime
                    inputSession!!.ms_total_time_focused = TimeUtils.getTimeDiff(
                        inputSession!!.focus_start_timestamp,
                        inputSession!!.focus_stop_timestamp
                    )
                    inputSessionData = inputSession
                    submitInputSession()
                }
                if (AnalyticsConstants.formSession!!.input_sessions != null) {
                    PostData(Utils.getPostPayload(), context)
                }
                return
            } else {
                createInputSession()
                initializeInputSession(view!!, hasFocus)
            }
        } catch (e: Exception) {
            Utils.logException("AnalyticsCollector", e)
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Records the time of the suggestion pick, its index and its row position in the dropdown.
        // The text change from the pick grows the text by more than one character, so the watcher
        // does not count it as a keystroke.
        inputSession!!.epoch_autofill!!.add(TimeUtils.currentTime)
        inputSession!!.autofilled_item_indices!!.add(position)
        inputSession!!.autofilled_item_coordinates!!.add(
            AutofillItemCoordinate(
                view!!.x.toDouble(),
                view.y.toDouble()
            )
        )
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Consumes the stored touch so that a later selection made without a new touch falls back
        // to the spinner position.
        addSpinnerSession(parent as Spinner, position, spinnerTouchEvent)
        spinnerTouchEvent?.recycle()
        spinnerTouchEvent = null
        PostData(Utils.getPostPayload(), context)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // No operation performed on Nothing Selected
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // Returning false lets the key reach the view as usual. Only the flag is recorded.
        isHardwareKeyPressed = true
        return false
    }

    companion object {
        /**
         * Codes accepted by setEnvironment to choose the collection host.
         */
        const val ENVIRONMENT_TEST = 1
        const val ENVIRONMENT_PRODUCTION = 2
        const val REQUEST_PERMISSION_LOCATION = 1234

        /**
         * Pending input session shared by every collector, written by the watchers and read by
         * submitInputSession.
         */
        private var inputSessionData: InputSession? = null

        @JvmStatic
        fun getSessionId(): String? {
            return AnalyticsConstants.sessionId
        }

        /**
         * Enables or disables data collection to the analytics server for the screen
         *
         * @param screenLevel should pass true to enable data collection to analytics
         */
        @JvmStatic
        fun collectAnalyticsForScreen(screenLevel: Boolean) {
            // Writes the screen-level switch, which trackLoginEvent checks together with the
            // app-level switch.
            AnalyticsConstants.collectAnalyticsScreenLevel = screenLevel
        }

        /**
         * This method depicts the collection of device data for Session
         *
         * @pre the context is non-null
         * @pre the onCompletion is non-null
         * @pre the onFailure is non-null
         * @param context Context used to create the DeviceDataCollector instance.
         */
        @JvmStatic
        fun collectDeviceDataForSession(
            context: Context,
            onCompletion: (sessionId: String?) -> Unit,
            onFailure: (sessionId: String?, error: DataCollector.Error) -> Unit
        ) {
            // isReadyToCollect becomes true only if app-level collection is already on at call
            // time. A failure resets it to false, and success leaves it unchanged.
            if (AnalyticsConstants.collectAnalyticsAppLevel) {
                AnalyticsConstants.isReadyToCollect = true
            }

            // Both callbacks are forwarded unchanged. Only the failure path also changes the ready
            // flag.
            DeviceDataCollector(context).startDeviceDataCollection(
                { sessionId ->
                    onCompletion(sessionId)
                },
                { sessionId, error ->
                    onFailure(sessionId, error)
                    AnalyticsConstants.isReadyToCollect = false
                })
        }

        @JvmStatic
        private fun stopCollectDeviceDataForSession() {
            // Clears the ready flag without touching any running device-data collection.
            AnalyticsConstants.isReadyToCollect = false
        }

        /**
         * This method depicts the status of device data that is being collected
         */
        @JvmStatic
        fun getCollectionStatus(): DeviceDataCollector.CollectionStatus? {
            // Returns whatever status AnalyticsConstants holds and may be null.
            return AnalyticsConstants.deviceDataCollectionStatus
        }

        @JvmStatic
        fun setEnvironment(environment: Int) {
            // The URL is a base, which a JVM system property can override, plus the fixed path
            // "formAnalytics/". An unrecognised code stores a null URL. Example: ENVIRONMENT_TEST
            // with no property set gives the test host followed by that path.
            AnalyticsConstants.environment = environment
            AnalyticsConstants.collectionUrl =
                when (environment) {
                    ENVIRONMENT_TEST -> {
                        System.getProperty("ezpass.backend", "https://tst.collector.example/") + "formAnalytics/"
                    }
                    ENVIRONMENT_PRODUCTION -> {
                        System.getProperty("ezpass.backend", "https://ssl.collector.example/") + "formAnalytics/"
                    }
                    999999 -> {
                        System.getProperty("ezpass.backend", "https://mbl.collector.example/") + "formAnalytics/"
                    }
                    else -> {
                        null
                    }
                }
        }

        /**
         * Enables or disables the collection of battery data
         *
         * @param batteryLevel battery level can be disabled by sending false
         */
        @JvmStatic
        fun collectBatteryInfo(batteryLevel: Boolean) {
            // Only stores the flag for code that reads it from AnalyticsConstants.
            AnalyticsConstants.batteryDataCollectionFlag = batteryLevel
        }

        /**
         * Enables or disables data collection to the analytics server for the app
         *
         * @param collectAnalytics should pass false if analytics should be disabled
         */
        @JvmStatic
        fun collectAnalytics(collectAnalytics: Boolean) {
            // Writes the app-level switch, which collectDeviceDataForSession and trackLoginEvent
            // check.
            AnalyticsConstants.collectAnalyticsAppLevel = collectAnalytics
        }

        /**
         * This method tracks the login status
         *
         * @param loginStatus should pass true for a successful login and false for an unsuccessful login
         */
        @JvmStatic
        fun trackLoginEvent(loginStatus: Boolean) {
            try {
                // Records only when either the screen-level or the app-level switch is on.
                // login_attempts counts the sessions already in the current form session plus one.
                // Example: the third call on one form session stores 3.
                if (AnalyticsConstants.collectAnalyticsScreenLevel || AnalyticsConstants.collectAnalyticsAppLevel) {
                    val loginSession = LoginSession()
                    AnalyticsConstants.formSession = AnalyticsConstants.formSession ?: FormSession()
                    if (AnalyticsConstants.formSession!!.login_sessions == null)
                        AnalyticsConstants.formSession!!.login_sessions = ArrayList()
                    loginSession.apply {
                        login_session_id = Utils.getUUID()
                        login_success = loginStatus
                        login_failure = !loginStatus
                        login_attempts = AnalyticsConstants.formSession!!.login_sessions?.size!! + 1
                        login_timestamp = TimeUtils.currentTime
                    }
                    AnalyticsConstants.formSession!!.login_sessions?.add(loginSession)
                }
            } catch (e: Exception) {
                Utils.logException(AnalyticsCollector::class.java.name, e)
            }
        }

        /**
         * This method sets the merchantId for the analytics server
         *
         * @param  merchantId passed by the merchant
         */
        @JvmStatic
        fun setMerchantId(merchantId: String) {
            // Only stored in AnalyticsConstants for whatever code reads it from there.
            AnalyticsConstants.merchantId = merchantId
        }

        /**
         * This method sets the sessionId
         *
         * @param  sessionId passed by the merchant
         */
        @JvmStatic
        fun setSessionId(sessionId: String) {
            // Overwrites the session id that getSessionId returns.
            AnalyticsConstants.sessionId = sessionId
        }
    }
}
