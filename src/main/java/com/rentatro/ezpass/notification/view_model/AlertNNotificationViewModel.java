/*
 * Keeps the checkbox state of a notification-settings screen and sends three kinds of update
 * requests. Three channel toggles (email, text, device) decide which of nine section checks
 * (account, customer, payment) select-all may touch, and whether select-all is enabled and
 * checked. setCheckBoxes records per-channel checkbox lists, and the select-all test reads them.
 * Each request method fetches a token, calls the Retrofit API on an io thread, and reports
 * progress, body or error through LiveData on the main thread. Every subscription is collected so
 * that onCleared can dispose it.
 */
package com.rentatro.ezpass.notification.view_model;

import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.notification.model.CustomerPreferencesRequestModel;
import com.rentatro.ezpass.notification.model.EmailNumberModel;
import com.rentatro.ezpass.notification.model.EmailOptRequest;
import com.rentatro.ezpass.notification.model.NotificationResponse;
import com.rentatro.ezpass.utils.GenerateToken;
import com.rentatro.ezpass.view_model.BaseViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class AlertNNotificationViewModel extends BaseViewModel {

	/**
	 * One private MutableLiveData per section and channel. Only the three email ones are exposed
	 * read-only; the text and device ones are written by setAllCheck and the set*Check methods.
	 */
	private MutableLiveData<Boolean> _accountEmailCheck = new MutableLiveData<>();
	public LiveData<Boolean> accountEmailCheck = _accountEmailCheck;

	private MutableLiveData<Boolean> _accountTextCheck = new MutableLiveData<>();
	private MutableLiveData<Boolean> _accountDeviceCheck = new MutableLiveData<>();

	private MutableLiveData<Boolean> _customerEmailCheck = new MutableLiveData<>();
	public LiveData<Boolean> customerEmailCheck = _customerEmailCheck;

	private MutableLiveData<Boolean> _customerTextCheck = new MutableLiveData<>();
	private MutableLiveData<Boolean> _customerDeviceCheck = new MutableLiveData<>();

	private MutableLiveData<Boolean> _paymentEmailCheck = new MutableLiveData<>();
	public LiveData<Boolean> paymentEmailCheck = _paymentEmailCheck;

	private MutableLiveData<Boolean> _paymentTextCheck = new MutableLiveData<>();
	private MutableLiveData<Boolean> _paymentDeviceCheck = new MutableLiveData<>();
	/**
	 * True while at least one channel toggle is on; isSelectAllEnabled recomputes it.
	 */
	private MutableLiveData<Boolean> _selectAllCheck = new MutableLiveData<>();
	/**
	 * Channel toggles. A null value (never set) is read as off everywhere.
	 */
	private MutableLiveData<Boolean> _deviceCheck = new MutableLiveData<>();
	public LiveData<Boolean> deviceCheck = _deviceCheck;
	private MutableLiveData<Boolean> _textCheck = new MutableLiveData<>();
	public LiveData<Boolean> textCheck = _textCheck;
	private MutableLiveData<Boolean> _emailCheck = new MutableLiveData<>();
	public LiveData<Boolean> emailCheck = _emailCheck;

	/**
	 * Checkbox states per channel, keyed "email", "text" or "device". The map stays null until the
	 * first setCheckBoxes call. Its lists are changed in place, so those edits do not notify
	 * observers.
	 */
	private MutableLiveData<HashMap<String, List<Boolean>>> _checkBoxes = new MutableLiveData<>();
	/**
	 * Whether select-all is checked, as computed by isSelectALlChecked.
	 */
	private MutableLiveData<Boolean> _selctAll = new MutableLiveData<>();
	public LiveData<Boolean> selectAll = _selctAll;

	// "Select all" is checked when every checkbox of each enabled channel is checked.
	private void isSelectALlChecked(){
		boolean isEmail = false;
		boolean isText = false;
		boolean isDvice = false;
		if(_emailCheck.getValue()!=null)
			 isEmail = _emailCheck.getValue();
		if(_deviceCheck.getValue()!=null)
			  isDvice = _deviceCheck.getValue();
		if(_textCheck.getValue()!=null)
			  isText = _textCheck.getValue();

			// An enabled channel with no list under its key counts as not all checked. With no
			// channel enabled nothing is posted, so select-all keeps its last value.
			if(_checkBoxes.getValue()!=null)
			{
				// Example: with email and text on and device off, the first three branches fail
				// and the fourth posts allChecked("email") && allChecked("text"). With email
				// [true,true,true] and text [true,false,true], that posts false.
				if(isEmail && isDvice && isText)
					_selctAll.postValue(allChecked("device") && allChecked("text") && allChecked("email"));
				else if(isDvice && isText)
					_selctAll.postValue(allChecked("device") && allChecked("text"));
				else if(isEmail && isDvice)
					_selctAll.postValue(allChecked("device") && allChecked("email"));
				else if(isEmail && isText)
					_selctAll.postValue(allChecked("email") && allChecked("text"));
				else if(isEmail)
					_selctAll.postValue(allChecked("email"));
				else if(isText)
					_selctAll.postValue(allChecked("text"));
				else if(isDvice)
					_selctAll.postValue(allChecked("device"));
			}

	}

	/**
	 * Looks up the list for key and tests that every entry is true. The map value must be
	 * non-null, and the only caller checks this first. An empty list counts as all checked,
	 * because allMatch on an empty stream returns true.
	 */
	private boolean allChecked(String key) {
		List<Boolean> list = _checkBoxes.getValue().get(key);
		return list != null && list.stream().allMatch(x -> x);
	}

	/**
	 * Holds View.VISIBLE while a request is starting and View.GONE once it has ended.
	 */
	public MutableLiveData<Integer> progressBarState = new MutableLiveData<>();
	/**
	 * Bodies of successful responses, one LiveData per request kind; the posted body may be null.
	 */
	public MutableLiveData<NotificationResponse> emailResponse = new MutableLiveData<>();
	public MutableLiveData<NotificationResponse> prefrencesResponse = new MutableLiveData<>();
	public MutableLiveData<NotificationResponse> numberEmailResponse = new MutableLiveData<>();

	/**
	 * The most recently started request; earlier ones stay reachable only through mDisposables.
	 */
	private Disposable mDisposable;
	private final CompositeDisposable mDisposables = new CompositeDisposable();

	/**
	 * Posts true when any channel toggle is on. It reads the toggles with getValue, so they must
	 * already have been set with setValue to reflect the latest state.
	 */
	private void isSelectAllEnabled() {
		_selectAllCheck.postValue(
				(_deviceCheck.getValue() != null && _deviceCheck.getValue()) || (_textCheck.getValue() != null && _textCheck.getValue()) || (_emailCheck.getValue() != null && _emailCheck.getValue())
		);
	}

	private void onEmailOptInSubscribe(Disposable disposable) throws Exception {
		progressBarState.postValue(View.VISIBLE);
	}

	/**
	 * A successful response hides the progress bar and posts its body. An unsuccessful one with an
	 * error body hides it and goes to handleError. An unsuccessful response whose errorBody() is
	 * null matches neither branch, so progressBarState stays VISIBLE.
	 */
	private void onEmailOptInResponse(Response<NotificationResponse> response) throws Exception {
		if (response.isSuccessful()) {
			progressBarState.postValue(View.GONE);
			NotificationResponse responseDate = response.body();
			emailResponse.postValue(responseDate);
		} else if (response.errorBody() != null) {
			progressBarState.postValue(View.GONE);
			handleError(response);
		}
	}

	/**
	 * Network or parsing failures land here instead of in onEmailOptInResponse; the progress bar
	 * is hidden before the error is handed on.
	 */
	private void onEmailOptInError(Throwable throwable) throws Exception {
		progressBarState.postValue(View.GONE);
		handleServerError(throwable);
	}

	private void onCustomerPreferencesSubscribe(Disposable disposable) throws Exception {
		progressBarState.postValue(View.VISIBLE);
	}

	/**
	 * Same handling as onEmailOptInResponse, but the body goes to prefrencesResponse.
	 */
	private void onCustomerPreferencesResponse(Response<NotificationResponse> response) throws Exception {
		if (response.isSuccessful()) {
			progressBarState.postValue(View.GONE);
			NotificationResponse responseDate = response.body();
			prefrencesResponse.postValue(responseDate);
		} else if (response.errorBody() != null) {
			progressBarState.postValue(View.GONE);
			handleError(response);
		}

	}

	/**
	 * Hides the progress bar only after handleServerError returns.
	 */
	private void onCustomerPreferencesError(Throwable throwable) throws Exception {
		handleServerError(throwable);
		progressBarState.postValue(View.GONE);
	}

	private void onEmailNumberSubscribe(Disposable disposable) throws Exception {
		progressBarState.postValue(View.VISIBLE);
	}

	/**
	 * Same handling as onEmailOptInResponse, but the body goes to numberEmailResponse.
	 */
	private void onEmailNumberResponse(Response<NotificationResponse> response) throws Exception {
		if (response.isSuccessful()) {
			progressBarState.postValue(View.GONE);
			NotificationResponse responseDate = response.body();
			numberEmailResponse.postValue(responseDate);
		} else if (response.errorBody() != null) {
			progressBarState.postValue(View.GONE);
			handleError(response);
		}

	}

	private void onEmailNumberError(Throwable throwable) throws Exception {
		handleServerError(throwable);
		progressBarState.postValue(View.GONE);
	}

	/**
	 * Disposes the pending request when the ViewModel is destroyed.*/

	@Override
	public void onCleared() {
		// Every started request is also kept in mDisposables, so all of them are disposed here.
		if (mDisposable != null && !mDisposable.isDisposed()) {
			mDisposable.dispose();
		}
		// After the composite is disposed, any later add to it disposes its argument at once.
		mDisposables.dispose();
		super.onCleared();
	}

	/**
	 * Sets the account, customer and payment checks of each channel that is on to state. Channels
	 * that are off or unset keep their checks. The values are posted, so observers see them on a
	 * later main-thread pass.
	 */
	public void setAllCheck(boolean state){
			if(_emailCheck.getValue()!=null && _emailCheck.getValue()) {
				_accountEmailCheck.postValue(state);
				_customerEmailCheck.postValue(state);
				_paymentEmailCheck.postValue(state);
			}
			if(_textCheck.getValue()!=null && _textCheck.getValue()) {
				_accountTextCheck.postValue(state);
				_customerTextCheck.postValue(state);
				_paymentTextCheck.postValue(state);
			}
			if(_deviceCheck.getValue()!=null && _deviceCheck.getValue()){
				_accountDeviceCheck.postValue(state);
				_paymentDeviceCheck.postValue(state);
				_customerDeviceCheck.postValue(state);
			}

	}

	/**
	 * Any key other than "email", "text" or "device" is ignored. A null key throws
	 * NullPointerException from the string switch.
	 */
	public void setAccountCheck(String key, boolean state) {
		switch (key){
			case "email" : _accountEmailCheck.postValue(state); break;
			case "text" : _accountTextCheck.postValue(state); break;
			case "device" : _accountDeviceCheck.postValue(state); break;
		}
	}
	public void setCustomerCheck(String key, boolean state) {
		switch (key){
			case "email" : _customerEmailCheck.postValue(state); break;
			case "text" : _customerTextCheck.postValue(state); break;
			case "device" : _customerDeviceCheck.postValue(state); break;
		}
	}
	public void setPaymentCheck(String key, boolean state) {
		switch (key){
			case "email" : _paymentEmailCheck.postValue(state); break;
			case "text" : _paymentTextCheck.postValue(state); break;
			case "device" : _paymentDeviceCheck.postValue(state); break;
		}
	}
	/**
	 * While key's list holds fewer than three entries, each call appends state and ignores pos.
	 * Once it holds three, pos selects the entry to replace and must lie between 0 and size-1.
	 * Only this replace path recomputes select-all. Example: three calls for "text" build [a,b,c],
	 * and a fourth call with pos 1 replaces b.
	 */
	public void setCheckBoxes(String key, boolean state, int pos) {
			if(_checkBoxes.getValue()!=null){
				if(_checkBoxes.getValue().containsKey(key)){
					if(_checkBoxes.getValue().get(key).size()>=3){
						_checkBoxes.getValue().get(key).set(pos, state);
						isSelectALlChecked();
					}else {
						_checkBoxes.getValue().get(key).add(state);
					}
				}else {
					List<Boolean> list = new ArrayList<>();
					list.add(state);
					_checkBoxes.getValue().put(key, list);
				}
			}else {
				HashMap<String, List<Boolean>> hashMap = new HashMap<>();
				List<Boolean> list = new ArrayList<>();
				list.add(state);
				hashMap.put(key,list);
				// The first call uses setValue, so it must run on the main thread; later calls
				// edit the stored map directly.
				_checkBoxes.setValue(hashMap);
			}


	}

	/**
	 * setValue after postValue makes the new toggle readable at once for the two recomputations
	 * below, which both read the toggles through getValue. The post delivers the same value again
	 * later.
	 */
	public void setDeviceState(boolean state) {
		this._deviceCheck.postValue(state);
		this._deviceCheck.setValue(state);
		isSelectAllEnabled();
		isSelectALlChecked();
	}

	/**
	 * Same sequence as setDeviceState, for the text toggle.
	 */
	public void setTextState(boolean state) {
		this._textCheck.postValue(state);
		this._textCheck.setValue(state);
		isSelectAllEnabled();
		isSelectALlChecked();
	}

	/**
	 * Same sequence as setDeviceState, for the email toggle.
	 */
	public void setEmailState(boolean state) {
		this._emailCheck.postValue(state);
		this._emailCheck.setValue(state);
		isSelectAllEnabled();
		isSelectALlChecked();
	}

	/**
	 * Updates the device toggle like setDeviceState, but leaves select-all's enabled and checked
	 * state unchanged.
	 */
	public void setDeviceCheck(boolean state) {
		this._deviceCheck.postValue(state);
		this._deviceCheck.setValue(state);
	}

	/**
	 * The token is fetched from GenerateToken on each call. doOnSubscribe shows the progress bar
	 * as soon as subscribe runs, and both result handlers run on the main thread.
	 */
	public void emailOptIn(String email) {
		String str_token = GenerateToken.getS_TOKEN();
		mDisposable = NJZPASSApp.getsRetrofitApi()
				.setEmailOpt(str_token,new EmailOptRequest(email))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnSubscribe(this::onEmailOptInSubscribe)
				.subscribe(this::onEmailOptInResponse, this::onEmailOptInError);
		mDisposables.add(mDisposable);
	}

	/**
	 * Same pipeline as emailOptIn, sending the given preferences model to
	 * updateCustomerPreference.
	 */
	public void updateCustomerPrefrences(CustomerPreferencesRequestModel customerPreferencesRequestModel) {
		String str_token = GenerateToken.getS_TOKEN();
		mDisposable = NJZPASSApp.getsRetrofitApi()
				.updateCustomerPreference(str_token,customerPreferencesRequestModel)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnSubscribe(this::onCustomerPreferencesSubscribe)
				.subscribe(this::onCustomerPreferencesResponse, this::onCustomerPreferencesError);
		mDisposables.add(mDisposable);
	}

	/**
	 * Same pipeline as emailOptIn, sending the given model to updateEmailNumber.
	 */
	public void updateEmailNumber(EmailNumberModel emailNumberModel) {
		String str_token = GenerateToken.getS_TOKEN();
		mDisposable = NJZPASSApp.getsRetrofitApi()
				.updateEmailNumber(str_token,emailNumberModel)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnSubscribe(this::onEmailNumberSubscribe)
				.subscribe(this::onEmailNumberResponse, this::onEmailNumberError);
		mDisposables.add(mDisposable);
	}

    // Entry points of the merged-lambda classes
    public static void onEmailOptInSubscribe(AlertNNotificationViewModel target, Disposable disposable) throws Exception {
        // Each static method forwards to the private handler of the same name on target, so code
        // outside the class can run a handler for a given instance. The raw Response parameter is
        // passed on unchanged.
        target.onEmailOptInSubscribe(disposable);
    }

    public static void onEmailOptInResponse(AlertNNotificationViewModel target, Response response) throws Exception {
        target.onEmailOptInResponse(response);
    }

    public static void onEmailOptInError(AlertNNotificationViewModel target, Throwable throwable) throws Exception {
        target.onEmailOptInError(throwable);
    }

    public static void onCustomerPreferencesSubscribe(AlertNNotificationViewModel target, Disposable disposable) throws Exception {
        target.onCustomerPreferencesSubscribe(disposable);
    }

    public static void onCustomerPreferencesResponse(AlertNNotificationViewModel target, Response response) throws Exception {
        target.onCustomerPreferencesResponse(response);
    }

    public static void onCustomerPreferencesError(AlertNNotificationViewModel target, Throwable throwable) throws Exception {
        target.onCustomerPreferencesError(throwable);
    }

    public static void onEmailNumberSubscribe(AlertNNotificationViewModel target, Disposable disposable) throws Exception {
        target.onEmailNumberSubscribe(disposable);
    }

    public static void onEmailNumberResponse(AlertNNotificationViewModel target, Response response) throws Exception {
        target.onEmailNumberResponse(response);
    }

    public static void onEmailNumberError(AlertNNotificationViewModel target, Throwable throwable) throws Exception {
        target.onEmailNumberError(throwable);
    }

    // The all-checked tests of isSelectALlChecked, one a checkbox channel list (x -> x)
    public static boolean firstFlagFilter(Boolean x) {
        // Returns x unboxed, so a null element throws NullPointerException; each filter below
        // behaves the same.
        return x;
    }
    public static boolean secondFlagFilter(Boolean x) {
        return x;
    }
    public static boolean thirdFlagFilter(Boolean x) {
        return x;
    }
    public static boolean fourthFlagFilter(Boolean x) {
        return x;
    }
    public static boolean fifthFlagFilter(Boolean x) {
        return x;
    }
    public static boolean sixthFlagFilter(Boolean x) {
        return x;
    }
    public static boolean seventhFlagFilter(Boolean x) {
        return x;
    }
    public static boolean eighthFlagFilter(Boolean x) {
        return x;
    }
    public static boolean ninthFlagFilter(Boolean x) {
        return x;
    }
    public static boolean tenthFlagFilter(Boolean x) {
        return x;
    }
    public static boolean eleventhFlagFilter(Boolean x) {
        return x;
    }
    public static boolean isBoxTicked(Boolean x) {
        // Same test as the filters above, under another name.
        return x;
    }
}
