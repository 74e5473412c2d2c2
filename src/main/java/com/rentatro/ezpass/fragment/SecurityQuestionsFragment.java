/*
 * Drives a settings screen where the user picks a security question, types an answer and saves it,
 * with a PIN field shown as a row of asterisks. onCreateView inflates the layout, wires the
 * toolbar, reads the security-question flag from the arguments and gets the view models. It then
 * registers FragmentObserver instances on their LiveData streams and asks AuthViewModel for
 * account details. Observer and listener objects reach the private handlers through the static
 * methods at the end of the class. Shared instance state links the steps: loadingCount stops the
 * dropdown watcher from wiping the answer, response carries the chosen question into the save
 * call, and handledSaveResult stops one save result from being handled twice.
 */
package com.rentatro.ezpass.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.DropDownItemClickListener;
import com.rentatro.ezpass.activity.MainActivity;
import com.rentatro.ezpass.callbacks.OnMainNavigationListener;
import com.rentatro.ezpass.login.view_model.AuthViewModel;
import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.SecurityQuestionResponseModel;
import com.rentatro.ezpass.security.pin.PinLengthResponse;
import com.rentatro.ezpass.security.questions.SecurityQuestionResponse;
import com.rentatro.ezpass.security.questions.SecurityQuestionsViewModel;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.GenericResult;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.rentatro.ezpass.utils.TextWatchAdapter;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class SecurityQuestionsFragment extends Fragment {
  /**
   * Number of asterisks shown when the PIN length response is null.
   */
  private static final int DEFAULT_PIN_LENGTH = 4;
  private SecurityQuestionsViewModel viewModel;
  private TextInputEditText securityAnswer;
  private TextInputEditText pinAnswer;
  /**
   * Raised and lowered around the adapter setup in loadAvailableQuestions. The dropdown text
   * watcher clears the answer only while this is zero.
   */
  private AtomicInteger loadingCount = new AtomicInteger(0);
  private AuthViewModel authViewModel;
  private ActionBarStatusesViewModel actionBarStatus;
  /**
   * A holder for the user's current question, not a server reply. onQuestionSelected writes its
   * short description and handleSaveQuestion reads it.
   */
  private SecurityQuestionResponse response;
  /**
   * Carries the argument flag. It picks the layout variant in onCreateView and is passed on to the
   * success screen.
   */
  private SecurityQuestionResponseModel securityModel;
  public static final int SUCCESS_ACTIVITY_ID = 667;
  private TextInputLayout questionAnswerLayout;
  private TextInputLayout pinAnswerLayout;
  private Button savePinBtn;
  private Button saveAnswerBtn;
  private TextView tvQuestionHeader;
  private TextView tvSecurityQuestionsAndPin;
  /**
   * Disposed in onDestroy, which also disposes anything added to it afterwards.
   */
  private CompositeDisposable disposable = new CompositeDisposable();
  private TextInputLayout dropdownLayout;
  private MaterialAutoCompleteTextView dropdown;
  private RelativeLayout rlQuestion, rlPin, rlPinLayout,rlHeaderLayout;
  private TextView tvError;
  private LinearLayout llError;
  private View view;
  private TextView tvEditAnswer;
  private TextView tvEditPin;
  private TextView questionAnswer;
  private boolean isSecurityAnswerTyped;
  private boolean isPinTyped;
  private OnMainNavigationListener onMainNavigationListener;
  /**
   * The last save result acted on, compared by reference. When the view is rebuilt, for example on
   * return from the success screen, LiveData hands the newest value to the new observer. Without
   * this field that stored success would open the success screen again.
   */
  private GenericResult handledSaveResult;

  /**
   * Packs both flags into the argument bundle. onCreateView reads the security-question flag from
   * it under MainActivity.SECURITY_QUESTION.
   */
  public static SecurityQuestionsFragment newInstance(boolean isSecurityQuestion, boolean shouldUserBeRefreshed) {
    Bundle bundle = new Bundle();
    bundle.putBoolean(MainActivity.SECURITY_QUESTION, isSecurityQuestion);
    bundle.putBoolean("EXTRA_SHOULD_USER_BE_REFRESHED", shouldUserBeRefreshed);
    SecurityQuestionsFragment securityQuestionsFragment = new SecurityQuestionsFragment();
    securityQuestionsFragment.setArguments(bundle);
    return securityQuestionsFragment;
  }

  /**
   * Keeps the host as the navigation listener only if it implements the interface. Any other host
   * leaves the field null.
   */
  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    try {
      if (context instanceof OnMainNavigationListener) {
        onMainNavigationListener = (OnMainNavigationListener) context;
      }
    } catch (ClassCastException ex) {
      throw new ClassCastException(context + " must implement OnMainNavigationListener");
    }
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Kept in a field because the later handlers look up child views by id through it, well after
    // this method returns.
    view = inflater.inflate(R.layout.activity_security_questions, container, false);
    actionBarStatus = new ViewModelProvider(getActivity()).get(ActionBarStatusesViewModel.class);
    connectToolbar(view.findViewById(R.id.toolbarSecurityQuestionsAndPin));
    // Bound to the view lifecycle owner, like the other observers here, so it stops getting
    // updates once this view is destroyed.
    new ViewModelProvider(requireActivity()).get(ActionBarStatusesViewModel.class).visibility.observe(getViewLifecycleOwner(), new FragmentObserver(this, 3));
    securityModel = new SecurityQuestionResponseModel();
    response = new SecurityQuestionResponse();
    securityModel.setSecurityQeustion(getArguments().getBoolean(MainActivity.SECURITY_QUESTION));
    authViewModel = new ViewModelProvider(this).get(AuthViewModel.class);
    questionAnswerLayout = view.findViewById(R.id.securityQuestionAnswer);
    tvSecurityQuestionsAndPin = view.findViewById(R.id.tvSecurityQuestionsAndPin);
    tvQuestionHeader = view.findViewById(R.id.tvQuestionHeader);
    pinAnswerLayout = view.findViewById(R.id.pinAnswer);
    saveAnswerBtn = view.findViewById(R.id.btnSaveSecurityQuestionAnswer);
    savePinBtn = view.findViewById(R.id.btnSavePin);
    rlQuestion = view.findViewById(R.id.rlQuestion);
    rlPin = view.findViewById(R.id.rlPin);
    dropdown = view.findViewById(R.id.securityQuestionDropdown);
    dropdownLayout = view.findViewById(R.id.securityQuestion);
    rlHeaderLayout = view.findViewById(R.id.rlHeaderLayout);
    rlPinLayout = view.findViewById(R.id.rlPinLayout);
    dropdown = view.findViewById(R.id.securityQuestionDropdown);
    questionAnswer = view.findViewById(R.id.securityQuestionAnswerInput);
    ViewModelProvider viewModelProvider = new ViewModelProvider(this);
    viewModel = viewModelProvider.get(SecurityQuestionsViewModel.class);
    // This local shadows the field, but both come from a provider owned by this fragment. They are
    // therefore the same AuthViewModel instance, so the observers at 158 and 169 watch one object.
    AuthViewModel authViewModel = viewModelProvider.get(AuthViewModel.class);
    pinAnswer = view.findViewById(R.id.pinAnswerInput);
    tvEditAnswer = view.findViewById(R.id.tvEditAnswer);
    tvEditPin = view.findViewById(R.id.tvEditPin);
    // With the flag set, the screen shows only the question section: the header is shown, the PIN
    // block is hidden and the answer gets a show/hide password toggle. With the flag unset, the
    // layout's own defaults stay.
    if (securityModel.isSecurityQeustion()) {
      rlHeaderLayout.setVisibility(View.VISIBLE);
      tvSecurityQuestionsAndPin.setText(getString(R.string.title_security_questions));
      rlPinLayout.setVisibility(View.GONE);
      questionAnswerLayout.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);
      dropdownLayout.setEnabled(true);
      tvEditAnswer.setVisibility(View.GONE);
    }

    // The text hooks go in before any question list arrives. loadAvailableQuestions must therefore
    // raise loadingCount while it sets the adapter.
    editorHooksQuestionAndAnswer();
    viewModel.getAvailableQuestions().observe(getViewLifecycleOwner(), new FragmentObserver(this, 5));
    viewModel.getSaveQuestionAnswerResult().observe(getViewLifecycleOwner(), new FragmentObserver(this, 6));
    viewModel.getPinLength().observe(getViewLifecycleOwner(), new FragmentObserver(this, 7));
    authViewModel.accountDetailsResult.observe(getViewLifecycleOwner(), new FragmentObserver(this, 8));
    viewModel.pbPinState.observe(getViewLifecycleOwner(), new FragmentObserver(this, 9));
    viewModel.errorData.observe(getViewLifecycleOwner(), new FragmentObserver(this, 0));
    // The request is sent after the observers exist, and its result comes back through the
    // accountDetailsResult observer.
    authViewModel.getAccountDetailsRequest();
    initValidation();

    savePinBtn.setOnClickListener(new SecurityQuestionsClickListener(this, 0));

    View errorSec = view.findViewById(R.id.includeErrorSecurityQuestions);
    tvError = errorSec.findViewById(R.id.tvErrorMessage);
    llError = errorSec.findViewById(R.id.llErrorMessage);
    this.authViewModel.errorData.observe(getViewLifecycleOwner(), new FragmentObserver(this, 1));
    // pbPinState now has two observers with different codes, and both receive each change.
    viewModel.pbPinState.observe(getViewLifecycleOwner(), new FragmentObserver(this, 2));
    viewModel.pbQuestionState.observe(getViewLifecycleOwner(), new FragmentObserver(this, 4));

    return view;
  }

  /**
   * Installs the toolbar as the support action bar with a custom up arrow and no title. If the
   * activity is null, nothing is set, not even the navigation click listener.
   */
  private void connectToolbar(MaterialToolbar toolbar) {
    AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
    if (appCompatActivity != null) {
      appCompatActivity.setSupportActionBar(toolbar);
      ActionBar actionBar = appCompatActivity.getSupportActionBar();
      if (actionBar != null) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_home_arrow_purple);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setHomeButtonEnabled(true);
      }
      toolbar.setNavigationOnClickListener(new SecurityQuestionsClickListener(this, 2));
    }
  }

  @Override
  public void onDestroy() {
    disposable.dispose();
    super.onDestroy();
  }

  /**
   * The home item is consumed here without navigating. Going back is handled by the toolbar's
   * navigation click listener instead.
   */
  @Override
  public boolean onOptionsItemSelected(@NonNull MenuItem item) {
    switch(item.getItemId()) {
      case android.R.id.home:
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  private void initValidation() {
  }

  @Override
  public void onPause() {
    super.onPause();
    // FLAG_SECURE blocks screenshots and blanks the recent-apps thumbnail while the screen is
    // paused. onResume clears it again.
    AdobeCalls.pauseAdobeLifeCycle();
    getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Hides both error boxes, so messages from an earlier visit don't show when the screen
    // returns.
    clearMessageFields();
    AdobeCalls.startAdobeLifeCycle();
    // Logs the page view with a null error message. showWarning logs the same state with the
    // message text instead.
    AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_security_pin), getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen), getString(R.string.account_settings), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
  }

  private void editorHooksQuestionAndAnswer() {
    dropdown.addTextChangedListener(new TextWatchAdapter() {
      @Override
      public void afterTextChanged(Editable s) {
        // A question change made by the user wipes the answer. Setting the text to empty fires the
        // answer watcher below, which validates again and disables save. While loadingCount is
        // above zero the answer is kept.
        if (loadingCount.get() == 0) {
          isSecurityAnswerTyped = false;
          questionAnswer.setText("");
        }
      }
    });
    questionAnswer.addTextChangedListener(new TextWatchAdapter() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        validateQuestionAndAnswer();
      }
    });
    saveAnswerBtn.setOnClickListener(new SecurityQuestionsClickListener(this, 1));
  }

  /**
   * Writes into the question section's error views whatever the source of the error, and unlike
   * showWarning it does not set the text color.
   */
  private void showErrorMessage(ErrorState errorState) {
    llError.setVisibility(View.VISIBLE);
    tvError.setText(errorState.getErrorMessage());
  }

  private void loadUserSelectedSecurityQuestion(AccountDetailsModel accountDetailsModel) {
    if (accountDetailsModel.getAccountInformation()!=null) {
      dropdown = view.findViewById(R.id.securityQuestionDropdown);
    }
  }

  /**
   * Shows one asterisk per PIN digit: a length of 6 gives "******" and a null response gives
   * "****". A length of zero or less gives an empty field. The text matches isPlaceholderText's
   * pattern.
   */
  private void loadPinLength(PinLengthResponse pinLengthResponse) {
    final int pinLength = pinLengthResponse == null ? DEFAULT_PIN_LENGTH : pinLengthResponse.getPinLength();
    String pin = StringUtils.leftPad("", pinLength, "*");
    pinAnswer.setText(pin);
    clearMessageFields();
  }

  private void onQuestionSelected(List<SecurityQuestionResponse> availableQuestionsList, final AdapterView<?> parent, final View aView, final int position, final long id) {
    // The position indexes the same list the adapter was built from, so it picks the matching
    // question object.
    response.setShortDescription(availableQuestionsList.get(position).getShortDescription());
    System.out.println("shortDesc" + response.getShortDescription());
  }

  private void loadAvailableQuestions(List<SecurityQuestionResponse> availableQuestionsList) {
    loadingCount.incrementAndGet();
    // Keeps the order of the list, so adapter position n is list item n.
    List<String> shortDescriptionList = availableQuestionsList.stream().map(SecurityQuestionResponse::getShortDescription).collect(Collectors.toList());
    View spinnerLayout = view.findViewById(R.id.securityQuestion);
    dropdown = view.findViewById(R.id.securityQuestionDropdown);
    ArrayAdapter<String> adapter = new ArrayAdapter<String>(spinnerLayout.getContext(), R.layout.support_simple_spinner_dropdown_item, shortDescriptionList);
    dropdown.setAdapter(adapter);
    loadingCount.decrementAndGet();
    // The listener gets the full question list so a clicked position can be mapped back to a
    // question object.
    dropdown.setOnItemClickListener(new DropDownItemClickListener(this, availableQuestionsList, 3));
  }

  private void setHomeUpEnabled(Boolean aBoolean) {
    AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
    // Needs an AppCompatActivity host that already has a support action bar, as set by
    // connectToolbar.
    appCompatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(aBoolean);
  }

  private void updatePinVisibility(Integer visibility) {
    rlPin.setVisibility(visibility);
    // Inverts the visibility for the spinner: VISIBLE content hides pbPin, while GONE or INVISIBLE
    // content shows it.
    int progressVisibility = visibility == View.VISIBLE ? View.GONE : View.VISIBLE;
    view.findViewById(R.id.pbPin).setVisibility(progressVisibility);
  }

  private void showQuestionError(ErrorState errorState) {
    // Uses the ErrorState's own message, which showWarning prefers over resource ids.
    showWarning(R.id.includeErrorSecurityQuestions, null, errorState);
  }

  private void updatePinProgress(Integer visibility) {
    rlPin.setVisibility(visibility);
    // Same behavior as updatePinVisibility: the PIN row and its spinner are never visible
    // together.
    int progressVisibility = visibility == View.VISIBLE ? View.GONE : View.VISIBLE;
    view.findViewById(R.id.pbPin).setVisibility(progressVisibility);
  }

  private void changeMessageVisibility(int containerId, int visibility) {
    // Both included error blocks use the same inner ids, so the container id decides which block
    // changes.
    view.findViewById(containerId).findViewById(R.id.llErrorMessage).setVisibility(visibility);
  }

  private void handleSaveQuestion(View view) {
    // Hides the keyboard first so the error box or success screen isn't covered. The save result
    // comes back through the saveQuestionAnswerResult observer into questionAnswerSaveResult.
    HideKeyboard.hideKeyboard(getActivity());
    String shortDescription = response.getShortDescription();
    String answer = questionAnswer.getText().toString();
    viewModel.saveQuestionAndAnswer(shortDescription, answer);
  }

  private void updateQuestionProgress(Integer visibility) {
    // Only the question spinner changes. No content section is hidden, unlike the PIN handlers.
    int progressVisibility = visibility == View.VISIBLE ? View.GONE : View.VISIBLE;
    view.findViewById(R.id.pbQuestion).setVisibility(progressVisibility);
  }

  private void savePin(View view) {
    // Sends the field text as typed. After loadPinLength that text is only asterisks unless the
    // user has edited it.
    viewModel.savePin(pinAnswer.getText().toString());
  }

  private void clearMessageFields() {
    List<Integer> components = Arrays.asList(R.id.includeErrorSecurityQuestions, R.id.includeErrorPin);
    for (Integer component : components) {
      changeMessageVisibility(component, View.GONE);
    }
  }

  private void questionAnswerSaveResult(GenericResult result) {
    // A null result also returns here on first delivery, because handledSaveResult starts as null.
    if (result == handledSaveResult) {
      return;
    }
    handledSaveResult = result;
    if (result.isSuccess()) {
      startSuccessScreenFragment(R.string.security_questions_saved_message);
    } else {
      // A failure carries one message resource, shown in the question error box.
      List<Integer> errorMessages = Collections.singletonList(result.getErrorMessageResourceId());
      showWarning(R.id.includeErrorSecurityQuestions, errorMessages, null);
    }
  }

  private void openFragment(Fragment fragment) {
    // Works on the activity's fragment manager, so the container id must exist in the activity
    // layout.
    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
    transaction.setCustomAnimations(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    transaction.replace(R.id.clLoginTypeMenuContainer, fragment);
    // Adding to the back stack means navigateBack's pop returns here from the success screen.
    transaction.addToBackStack(fragment.getClass().getName());
    transaction.commit();
  }

  private boolean isPlaceholderText(int fieldId) {
    String answer = ((TextView) view.findViewById(fieldId)).getText().toString();
    // True only for text made entirely of asterisks: "****" matches, while "12*4" and "" do not.
    return answer != null && answer.matches("\\*+");
  }

  private void validateQuestionAndAnswer() {
    // Read from the views by id each time, so the dropdown field reassignments elsewhere do not
    // matter here.
    String securityQuestion = ((TextView) view.findViewById(R.id.securityQuestionDropdown)).getText().toString();
    String answer = ((TextView) view.findViewById(R.id.securityQuestionAnswerInput)).getText().toString();
    List<Integer> errorMessages = new ArrayList<>();
    if (StringUtils.isBlank(securityQuestion)) {
      errorMessages.add(R.string.security_question_error_no_question);
    }
    if (StringUtils.isBlank(answer)) {
      errorMessages.add(R.string.security_question_error_no_answer);
    }
    // Lowercasing with the English locale keeps the phrase checks stable under device locales such
    // as Turkish. For a question like "Last 4 digits of your card", the answer must be exactly
    // four digits: "12a4" or "123" adds the code error.
    String lowerSecurityQuestion = securityQuestion.toLowerCase(Locale.ENGLISH);
    if ((lowerSecurityQuestion.contains("4 digits") || lowerSecurityQuestion.contains("pin number")) && !answer.matches("^\\d{4}$")) {
      errorMessages.add(R.string.security_question_error_bad_4_digit_code);
    }
    // An empty answer suppresses the warning, so the user isn't scolded while still typing.
    // Example: a four-digit question with an empty answer collects both the no-answer and code
    // errors, shows nothing and keeps save disabled. An error box already showing stays until the
    // list is empty.
    if (!errorMessages.isEmpty() && !isNoAnswer(errorMessages)) {
      showWarning(R.id.includeErrorSecurityQuestions, errorMessages, null);
    }
    // Save also stays disabled while the answer is all asterisks, so masked text is never
    // submitted.
    saveAnswerBtn.setEnabled(errorMessages.isEmpty() && !isPlaceholderText(R.id.securityQuestionAnswerInput));
    if (errorMessages.isEmpty()) {
      changeMessageVisibility(R.id.includeErrorSecurityQuestions, View.GONE);
    }
  }

  private static boolean isNoAnswer(List<Integer> errorMessages) {
    // True if the list holds either the no-answer or the no-PIN message id, marking a field that
    // is just empty.
    return errorMessages.indexOf(R.string.security_question_error_no_answer) != -1 || errorMessages.indexOf(R.string.security_question_error_no_pin) != -1;
  }

  private void showWarning(int containerId, List<Integer> messageResIds, ErrorState errorState) {
    TextView tvErrorMessage = view.findViewById(containerId).findViewById(R.id.tvErrorMessage);
    String message;
    // An ErrorState wins when present. Otherwise each resource id is turned into a string and the
    // results are joined with line breaks, so messageResIds must be non-null when errorState is
    // null.
    message = (errorState != null) ? errorState.getErrorMessage() : messageResIds.stream().map(this::getString).collect(Collectors.joining("\n"));
    tvErrorMessage.setText(message);
    tvErrorMessage.setTextColor(getActivity().getColor(R.color.colorRed));
    changeMessageVisibility(containerId, View.VISIBLE);
    // Logs the page view with the shown message as the last argument.
    AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_security_pin), getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen), getString(R.string.account_settings), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, message);
  }

  //success screen navigation
  private void startSuccessScreenFragment(int layoutContent) {
    // Logs the page name with a success suffix, then opens SecuritySuccessFragment with the given
    // message and the question flag.
    AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_security_pin) + getString(R.string.success_screen), getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen), getString(R.string.account_settings), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
    Fragment accountDetailsFragment = SecuritySuccessFragment.newInstance(getString(R.string.security_questions_success), getString(layoutContent), securityModel.isSecurityQeustion());
    openFragment(accountDetailsFragment);
  }

  //pop back to the previous fragment
  private void navigateBack(View v) {
    // Guards against clicks that arrive after the fragment has left its activity. With an empty
    // back stack the click does nothing.
    if (isAdded() && !isDetached() && getActivity() != null) {
      if (getActivity().getSupportFragmentManager() != null) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        int backStackEntryCount = fragmentManager.getBackStackEntryCount();
        if (backStackEntryCount > 0) {
          fragmentManager.popBackStack();
        }
      }
    }
  }

  // Entry points used by the observer and listener classes of this package
  public static TextView getQuestionAnswer(SecurityQuestionsFragment fragment) {
    // Each static entry point only forwards to a private member, so all behavior lives in the
    // instance methods above.
    return fragment.questionAnswer;
  }

  public static AtomicInteger getLoadingCount(SecurityQuestionsFragment fragment) {
    // Returns the live counter itself, so changes made through it affect the guard in the dropdown
    // watcher.
    return fragment.loadingCount;
  }

  public static void onErrorMessageChanged(SecurityQuestionsFragment fragment, ErrorState errorState) {
    fragment.showErrorMessage(errorState);
  }

  public static void onQuestionErrorChanged(SecurityQuestionsFragment fragment, ErrorState errorState) {
    // Goes through showWarning, which also colors the text red and logs analytics.
    fragment.showQuestionError(errorState);
  }

  public static void onPinVisibilityChanged(SecurityQuestionsFragment fragment, Integer visibilityGone) {
    fragment.updatePinVisibility(visibilityGone);
  }

  public static void onPinLengthLoaded(SecurityQuestionsFragment fragment, PinLengthResponse pinLengthResponse) {
    // A null response falls back to DEFAULT_PIN_LENGTH.
    fragment.loadPinLength(pinLengthResponse);
  }

  public static void showQuestionProgress(SecurityQuestionsFragment fragment, Integer visibilityVisible) {
    fragment.updateQuestionProgress(visibilityVisible);
  }

  public static void onAccountDetailsLoaded(SecurityQuestionsFragment fragment, AccountDetailsModel accountDetailsModel) {
    fragment.loadUserSelectedSecurityQuestion(accountDetailsModel);
  }

  public static void revalidateQuestionAndAnswer(SecurityQuestionsFragment fragment) {
    // Runs the same checks as typing in the answer field, including turning the save button on or
    // off.
    fragment.validateQuestionAndAnswer();
  }

  public static void onQuestionAnswerSaved(SecurityQuestionsFragment fragment, GenericResult saveQuestionAnswerResult) {
    // Repeated deliveries of the same result object are dropped by the reference check.
    fragment.questionAnswerSaveResult(saveQuestionAnswerResult);
  }

  public static void resetSecurityAnswerTyped(SecurityQuestionsFragment fragment) {
    // Resets only the flag; the answer text is left unchanged.
    fragment.isSecurityAnswerTyped = false;
  }

  public static void onToolbarNavigationClick(SecurityQuestionsFragment fragment, View v) {
    fragment.navigateBack(v);
  }

  public static void onSaveQuestionClicked(SecurityQuestionsFragment fragment, View v) {
    fragment.handleSaveQuestion(v);
  }

  public static void onHomeUpEnabledChanged(SecurityQuestionsFragment fragment, Boolean aBoolean) {
    fragment.setHomeUpEnabled(aBoolean);
  }

  public static void onAvailableQuestionsLoaded(SecurityQuestionsFragment fragment, List availableQuestions) {
    // The raw List is passed on unchecked, so its items must be SecurityQuestionResponse objects.
    fragment.loadAvailableQuestions(availableQuestions);
  }

  public static void onQuestionItemSelected(SecurityQuestionsFragment fragment, List availableQuestions, AdapterView parent, View view, int position, long id) {
    // The position must index the same list that was given to onAvailableQuestionsLoaded.
    fragment.onQuestionSelected(availableQuestions, parent, view, position, id);
  }

  public static void onSavePinClicked(SecurityQuestionsFragment fragment, View v) {
    fragment.savePin(v);
  }

  public static void onPinProgressChanged(SecurityQuestionsFragment fragment, Integer visibilityVisible) {
    // Behaves exactly like onPinVisibilityChanged.
    fragment.updatePinProgress(visibilityVisible);
  }
}
