/*
 * Login screen that signs a user in and then opens the toll bill details. While the user types, Rx
 * combines both fields through isFormValid to enable the login button. A tap sends the credentials
 * to TransferToEZPassViewModel, whose LiveData streams drive the rest. A login result either sends
 * a user with a non-compliant password off to change it, or stores the tokens and requests the
 * invoice home dispute; that result opens DetailPayTollBillActivity and finishes the host. The
 * error and progress streams update the error panel and swap the button for a spinner.
 */
package com.rentatro.ezpass.ptb.transferToEZpass.fragment;

import com.rentatro.ezpass.view_more_services.fragment.ViewClickDispatcher;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.rentatro.ezpass.activity.ChangePasswordActivity;
import com.rentatro.ezpass.activity.EZPassActivity;
import com.rentatro.ezpass.activity.PdfViewerActivity;
import com.rentatro.ezpass.add_funds.view.DialogHelper;
import com.rentatro.ezpass.callbacks.OnLoggedInSuccessListener;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.errors.Error;
import com.rentatro.ezpass.forgot_password.view.FirstTimeLoginActivity;
import com.rentatro.ezpass.forgot_password.view.ForgotPasswordActivity;
import com.rentatro.ezpass.fragment.ForgotUsernameFragment;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.ptb_invoice.PTBInvoices;
import com.rentatro.ezpass.ptb.DetailPayTollBillActivity;
import com.rentatro.ezpass.ptb.transferToEZpass.model.invoiceHomeDispute.InvoiceHomeDisputeRequestModel;
import com.rentatro.ezpass.ptb.transferToEZpass.model.invoiceHomeDispute.InvoiceHomeDisputeResponseModel;
import com.rentatro.ezpass.ptb.transferToEZpass.model.loginModel.TransferToEZPassLoginResponseModel;
import com.rentatro.ezpass.ptb.view_model_ptb.TransferToEZPassViewModel;
import com.rentatro.ezpass.security.service.AuthService;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.DisableCopyingCallBack;
import com.rentatro.ezpass.utils.EditTextUtils;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.regex.Pattern;

public class TransferToEZPassLoginFragment extends Fragment {
    /**
     * Key and value placed in the details screen's extras to mark that this login flow completed.
     */
    public static final String TRANSFER_TO_EZPASS_SUCCESS = "TRANSFER_TO_EZPASS_SUCCESS";
    public static final String LICENSE_PLATE = "LICENSE_PLATE";
    public static final String SUCCESS = "SUCCESS";
    /**
     * Extra keys sent to ChangePasswordActivity when the login reports a non-compliant password.
     */
    private final String REQUEST_CHANGE_NEW_PASSWORD = "REQUEST_CHANGE_NEW_PASSWORD";
    private final String TOKEN = "TOKEN";
    private EditText login, password;
    private TextInputLayout tvUserIdLayout;
    private TextView tvError;
    private LinearLayout llError;
    /**
     * Holds the form-validation subscription made in onCreateView, and is disposed in onDestroy.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    private Button btnLogin;
    private ProgressBar progressBar;
    private TransferToEZPassViewModel loginModel;
    /**
     * Last login response, kept so that handleLoginResponse can read its token parts.
     */
    private TransferToEZPassLoginResponseModel authModel;
    /**
     * Read from the arguments in onCreate and passed unchanged to the details screen; null if the
     * fragment was created without newInstance.
     */
    private PTBInvoices ptbInvoice;
    private String licensePlateNumber;

    public TransferToEZPassLoginFragment() {
        super();
    }

    /**
     * The "DETAIL_PAY_TOLL_BILL" key must match the one read in onCreate and the one written in
     * openDisputeDetails.
     */
    public static TransferToEZPassLoginFragment newInstance(PTBInvoices ptbInvoices, String licensePlateNumber) {
        TransferToEZPassLoginFragment transferToEZPassLoginFragment = new TransferToEZPassLoginFragment();
        Bundle bundle = new Bundle();
        bundle.putString(LICENSE_PLATE, licensePlateNumber);
        bundle.putParcelable("DETAIL_PAY_TOLL_BILL", ptbInvoices);
        transferToEZPassLoginFragment.setArguments(bundle);
        return transferToEZPassLoginFragment;
    }

    /**
     * Installs the layout's toolbar as the action bar, with a home-up icon and no title. The cast
     * throws ClassCastException if the host is not an AppCompatActivity.
     */
    private void connectToolbar(MaterialToolbar loginToolbar) {
        AppCompatActivity mActivity = (AppCompatActivity) getActivity();
        if (mActivity != null) {
            mActivity.setSupportActionBar(loginToolbar);
            ActionBar actionbar = mActivity.getSupportActionBar();
            if (actionbar != null) {
                actionbar.setDisplayHomeAsUpEnabled(true);
                actionbar.setHomeAsUpIndicator(R.drawable.ic_home_white);
                actionbar.setDisplayShowTitleEnabled(false);
                actionbar.setHomeButtonEnabled(true);
            }
            // Go back only while the fragment is attached and the back stack can be popped safely
            loginToolbar.setNavigationOnClickListener(v -> {
                if (isAdded() && !isDetached() && getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    // Popping after the state is saved would throw IllegalStateException, and with
                    // zero entries there is nothing to go back to.
                    if (!fragmentManager.isStateSaved() && fragmentManager.getBackStackEntryCount() > 0) {
                        fragmentManager.popBackStack();
                    }
                }
            });

        }
    }

    /**
     * The spinner always takes the opposite state. VISIBLE shows the button and hides the spinner,
     * while GONE or INVISIBLE hides the button and shows the spinner.
     */
    private void handleLoginBtnStates(int visibility) {
        btnLogin.setVisibility(visibility);
        progressBar.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Runs for every latest pair of field values. An empty login short-circuits before
     * isValidLogin, so a blank field shows no login error, and the password only needs one
     * character.
     */
    private boolean isFormValid(CharSequence emailAddress, CharSequence password) {
        return (emailAddress.length() > 0)
                && isValidLogin(emailAddress.toString()) &&
                isValidPassword(password.toString());
    }

    private boolean isValidLogin(CharSequence login) {

        // matches() anchors the pattern at both ends, so a single character outside the class
        // anywhere in the input rejects the whole login.
        boolean value = Pattern.matches("([\\w-\\@\\_\\%\\+\\-\\.]+)", login.toString());

        // As a side effect, the layout's error text is set or cleared on each check, so it follows
        // the user's typing.
        if (!value) {
            Utils.setTextInputError(tvUserIdLayout, getString(R.string.incorrect_login));
        } else {
            tvUserIdLayout.setError(null);
        }
        return value;
    }


    private boolean isValidPassword(CharSequence password) {
        return password.length() > 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // If the host does not implement OnLoggedInSuccessListener, a message dialog is shown
        // instead of letting the cast exception stop attachment.
        try {
            OnLoggedInSuccessListener onLoggedInSuccessListener = (OnLoggedInSuccessListener) context;
        } catch (ClassCastException e) {
            DialogHelper.showMessageDialog(context, " must implement LoggedInSuccess");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are missing only when the no-argument constructor is used directly, and then
        // the invoice and plate stay null.
        if (getArguments() != null) {
            ptbInvoice = getArguments().getParcelable("DETAIL_PAY_TOLL_BILL");
            licensePlateNumber = getArguments().getString(LICENSE_PLATE);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views must be bound before the observers and the Rx subscription below, because
        // their callbacks write to these fields.
        View view = inflater.inflate(R.layout.fragment_tbm_login, container, false);

        connectToolbar(view.findViewById(R.id.loginToolbar));
        TextView tvForgot = view.findViewById(R.id.tvForgotUsername);
        login = view.findViewById(R.id.tvUserId);
        password = view.findViewById(R.id.tvPass);
        tvUserIdLayout = view.findViewById(R.id.tvUserIdLayout);
        // Copy actions are blocked on both fields: the login through EditTextUtils and the
        // password through a custom selection callback.
        EditTextUtils.disableCopy(login, false);
        password.setCustomSelectionActionModeCallback(new DisableCopyingCallBack());
        btnLogin = view.findViewById(R.id.btnLogin);
        progressBar = view.findViewById(R.id.progressBar);
        View errorView = view.findViewById(R.id.includeErrorLogin);
        tvError = errorView.findViewById(R.id.tvErrorMessage);
        llError = errorView.findViewById(R.id.llErrorMessage);

        // The view model is scoped to this fragment, so it outlives view recreation. The observers
        // use the view lifecycle and are removed when the view is destroyed.
        loginModel = new ViewModelProvider(this).get(TransferToEZPassViewModel.class);
        loginModel.result.observe(getViewLifecycleOwner(), response -> {
            handleLoginResponse(response);

        });
        loginModel.invoiceHomeDisputeResult.observe(
                getViewLifecycleOwner(),
                this::openDisputeDetails
        );

        loginModel.errorData.observe(
                getViewLifecycleOwner(),
                this::showError
        );

        loginModel.progressBarState.observe(
                getViewLifecycleOwner(),
                this::handleLoginBtnStates
        );

        Observable<CharSequence> emailField = RxTextView.textChanges(login);
        Observable<CharSequence> passwordField = RxTextView.textChanges(password);

        // combineLatest waits until both fields have emitted once. After that it re-runs
        // isFormValid on every change and sets the button's enabled state from the result.
        disposable.add(
                Observable.combineLatest(
                                emailField,
                                passwordField,

                                this::isFormValid
                        )
                        .subscribe(btnLogin::setEnabled)
        );
        // The button starts enabled, and the next validation emission overrides this.
        btnLogin.setEnabled(true);
        btnLogin.setOnClickListener(v -> submitLogin(v));


        // The tap is routed through ViewClickDispatcher, which receives this fragment and the
        // tapped view.
        tvForgot.setOnClickListener(new ViewClickDispatcher(this, tvForgot, 6));
        view.findViewById(R.id.tvForgotPassword).setOnClickListener(v -> openForgotPassword(v));

        view.findViewById(R.id.txtFirstTimeLogin).setOnClickListener(v -> openFirstTimeLogin(v));


        return view;
    }


    @Override
    public void onDestroy() {
        // Ends the validation subscription so that it stops touching the button once the fragment
        // is gone.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Hides the keyboard so it does not stay open over whatever screen follows.
        HideKeyboard.hideKeyboard(getActivity());
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // restrictCopyPaste is applied only when the host is an EZPassActivity, and it runs on
        // both pause and resume.
        if (getActivity() != null && getActivity() instanceof EZPassActivity) {
            ((EZPassActivity) getActivity()).restrictCopyPaste();
        }

        AdobeCalls.pauseAdobeLifeCycle();
        // FLAG_SECURE is set here and cleared in onResume, so the window is marked secure whenever
        // it leaves the foreground.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null && getActivity() instanceof EZPassActivity) {
            ((EZPassActivity) getActivity()).restrictCopyPaste();
        }

        // Resets to the idle state in case the screen was left while a request was showing the
        // spinner.
        progressBar.setVisibility(View.GONE);
        btnLogin.setVisibility(View.VISIBLE);


        // Reports the login page state to analytics with a null error text.
        AdobeCalls.trackStateBeforeLogin(getString(R.string.login_page), getString(R.string.login_page_type), AdobeCalls.getLanguage(), getString(R.string.login_page_type), getString(R.string.landing_page), null, null);


        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * With a non-compliant password, the typed password is cleared and ChangePasswordActivity
     * starts with the change flag and a "Bearer "-prefixed token; no tokens are stored and no
     * dispute request is made. Otherwise the token, refresh token and expiry go to AuthService,
     * and the dispute request for the returned vehicle list follows. Its answer arrives through
     * invoiceHomeDisputeResult.
     */
    private void handleLoginResponse(TransferToEZPassLoginResponseModel authModel) {
        this.authModel = authModel;

        if (!authModel.getLogin().isPasswordCompliant()) {
            Intent intent = new Intent(getActivity(), ChangePasswordActivity.class);
            password.setText("");
            Bundle extras = new Bundle();
            extras.putBoolean(REQUEST_CHANGE_NEW_PASSWORD, true);

            extras.putString(TOKEN, "Bearer " + this.authModel.getLogin().getToken());
            intent.putExtras(extras);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        } else {
            // Long.parseLong throws NumberFormatException if expiresIn is not a whole number, and
            // that stops the dispute request below from being sent.
            AuthService.addToken(this.authModel.getLogin().getToken(),
                    this.authModel.getLogin().getRefreshToken(),
                    Long.parseLong(this.authModel.getLogin().getExpiresIn()));
            InvoiceHomeDisputeRequestModel invoiceHomeDisputeRequestModel = new InvoiceHomeDisputeRequestModel(
                    this.authModel.getVehicleList()
            );

            // The bare token is stored above, while the request gets the "Bearer " prefix added
            // here.
            loginModel.invoiceHomeDispute("Bearer " + this.authModel.getLogin().getToken(), invoiceHomeDisputeRequestModel);

        }
    }

    /**
     * Opens the details screen with the invoice and plate from the arguments, the success marker
     * and two boolean flags. Finishing the host activity keeps back navigation from returning to
     * this login.
     */
    private void openDisputeDetails(InvoiceHomeDisputeResponseModel invoiceHomeDisputeResponseModel) {

        Intent detailsPayToBillIntent = new Intent(getActivity(), DetailPayTollBillActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString(TRANSFER_TO_EZPASS_SUCCESS, SUCCESS);
        bundle.putString(LICENSE_PLATE, licensePlateNumber);
        bundle.putParcelable("DETAIL_PAY_TOLL_BILL", ptbInvoice);
        bundle.putBoolean("IS_FROM_SEARCH", false);
        bundle.putBoolean("https://www.tollsbymailny.com/en/routers/invoices.html", true);
        detailsPayToBillIntent.putExtras(bundle);
        startActivity(detailsPayToBillIntent);
        getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

        getActivity().finish();
    }

    /**
     * The button is disabled for 500 ms against double taps, and the previous error is cleared
     * before sending. The text is sent as typed, so the only gate is the button's enabled state
     * set by isFormValid.
     */
    private void submitLogin(View view) {
        preventTwoClick(btnLogin);

        tvError.setText("");
        llError.setVisibility(View.GONE);

        String txtLogin = login.getText().toString();
        String txtPass = password.getText().toString();

        loginModel.transferToEZPassLogin(txtLogin, txtPass);
    }

    /**
     * Static entry point that lets code holding the fragment reach the private method; only view
     * is passed on.
     */
    public static void openForgotUsername(TransferToEZPassLoginFragment fragment, TextView tvForgot, View view) {
        fragment.openForgotUsername(view);
    }

    /**
     * Adds the forgot-username fragment on top of this one through openFragment.
     */
    private void openForgotUsername(View view) {
        preventTwoClick((TextView) view);
        openFragment(ForgotUsernameFragment.newInstance(true));
    }

    private void openForgotPassword(View view) {

        // View.findViewById returns the view itself when its id matches, so this disables the link
        // that was tapped.
        preventTwoClick(view.findViewById(R.id.tvForgotPassword));
        startActivity(new Intent(getContext(), ForgotPasswordActivity.class).putExtra(PdfViewerActivity.TBM, true));
    }

    private void openFirstTimeLogin(View view) {
        // Same double-tap guard as above, then the first-time login screen opens with the TBM
        // extra.
        preventTwoClick(view.findViewById(R.id.txtFirstTimeLogin));
        startActivity(new Intent(getContext(), FirstTimeLoginActivity.class).putExtra(PdfViewerActivity.TBM, true));
    }

    /**
     * Shows the error panel and picks the text by error code, compared as a string. "403" uses the
     * fixed allowed-login message and "401" uses the error_401 resource, ignoring the server text;
     * for example, a 401 with any message shows error_401. Any other code, or no code at all,
     * shows the server message, rendered as HTML when Utils.containsHtml reports markup. Every
     * branch reports the shown text to analytics.
     */
    private void showError(ErrorState errorState) {
        llError.setVisibility(View.VISIBLE);
        if (errorState.getError() != null) {
            switch (errorState.getError().toString()) {
                case "403":
                    tvError.setText(Error.ALLOWED_LOGIN_ERROR.getMessage());
                    AdobeCalls.trackStateBeforeLogin(getString(R.string.login_page), getString(R.string.login_page_type), AdobeCalls.getLanguage(), getString(R.string.login_page_type), getString(R.string.landing_page), Error.ALLOWED_LOGIN_ERROR.getMessage(), null);
                    break;
                case "401":
                    tvError.setText(getString(R.string.error_401));
                    AdobeCalls.trackStateBeforeLogin(getString(R.string.login_page), getString(R.string.login_page_type), AdobeCalls.getLanguage(), getString(R.string.login_page_type), getString(R.string.landing_page), getString(R.string.error_401), null);
                    break;
                default:
                    boolean htmlText = Utils.containsHtml(errorState.getErrorMessage());
                    if (htmlText) {
                        tvError.setText(Html.fromHtml(errorState.getErrorMessage()));
                    } else {
                        tvError.setText(errorState.getErrorMessage());
                    }
                    AdobeCalls.trackStateBeforeLogin(getString(R.string.login_page), getString(R.string.login_page_type), AdobeCalls.getLanguage(), getString(R.string.login_page_type), getString(R.string.landing_page), errorState.getErrorMessage(), null);
                    break;
            }
        } else {
            boolean htmlText = Utils.containsHtml(errorState.getErrorMessage());
            if (htmlText) {
                tvError.setText(Html.fromHtml(errorState.getErrorMessage()));

            } else {
                tvError.setText(errorState.getErrorMessage());
            }
            AdobeCalls.trackStateBeforeLogin(getString(R.string.login_page), getString(R.string.login_page_type), AdobeCalls.getLanguage(), getString(R.string.login_page_type), getString(R.string.landing_page), errorState.getErrorMessage(), null);
        }
    }

    /**
     * Adds rather than replaces inside drawer_layout, so this login stays underneath. The
     * back-stack entry, named after the class, lets back remove the new fragment.
     */
    private void openFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.drawer_layout, fragment);
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        fragmentTransaction.commit();
    }

    /**
     * Disables the view and re-enables it 500 ms later through the view's message queue, so a
     * second tap within half a second does nothing. The re-enable runs whatever the click started.
     */
    private void preventTwoClick(final View view) {
        view.setEnabled(false);
        view.postDelayed(() -> view.setEnabled(true), 500);
    }

}
