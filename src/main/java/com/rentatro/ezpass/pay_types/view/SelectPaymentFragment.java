/*
 * Shows the payment-method picker: saved primary and secondary methods plus options to add a bank
 * account, card or check. The title and labels depend on the current pay type in the
 * PaymentInformationModel argument and on the requested new pay type. Each card tap is forwarded
 * as a PayMethod to the host activity, which onAttach requires to implement OnPayMethodSelected.
 * onCreateView builds the screen and starts a status call whose result shows or hides the check
 * card. onResume then publishes titleId and the PAYMENT status line through activity-scoped view
 * models, so titleId must already be set by onCreateView.
 */
package com.rentatro.ezpass.pay_types.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.StatusCallSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.enums.CurrentPayType;
import com.rentatro.ezpass.enums.StatusCall;
import com.rentatro.ezpass.login.view_model.AuthViewModel;
import com.rentatro.ezpass.model.pay_types.PaymentInformationModel;
import com.rentatro.ezpass.model.status_call.StatusCallResponse;
import com.rentatro.ezpass.pay_types.enums.PayMethod;
import com.rentatro.ezpass.pay_types.enums.StatusLine;
import com.rentatro.ezpass.pay_types.listeners.OnPayMethodSelected;
import com.rentatro.ezpass.pay_types.view_model.ManualStatusLineViewModel;
import com.rentatro.ezpass.payments.enums.PaymentType;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;
import com.rentatro.ezpass.view_more_services.ViolPaySelectedActivity;
import com.google.android.material.card.MaterialCardView;

public class SelectPaymentFragment extends Fragment {

  /**
   * Host activity, cast in onAttach; every wired card tap is sent to it.
   */
  private OnPayMethodSelected listener;
  /**
   * String resource for the action-bar title, chosen in onCreateView and read in onResume; it
   * stays 0 when the new pay type matches none of the three branches.
   */
  private int titleId;
  private StatusCallResponse statusCallResponse;
  private ActionBarStatusesViewModel actionBarStatus;
  private AuthViewModel authViewModel;
  private ManualStatusLineViewModel statusLineViewModel;

  public SelectPaymentFragment() {
    // Required empty public constructor
  }

  /**
   * Stores the model and the requested pay type in the arguments Bundle under the keys
   * onCreateView reads back; a null newPayType selects the plain payment-selection title.
   */
  public static SelectPaymentFragment newInstance(final PaymentInformationModel model, final String newPayType) {
    final SelectPaymentFragment sel = new SelectPaymentFragment();
    final Bundle args = new Bundle();
    args.putParcelable("PAYMENT_INFO_MODEL", model);
    args.putString("NEW_PAY_TYPE", newPayType);
    sel.setArguments(args);
    return sel;
  }

  @Override
  public void onAttach(@NonNull final Context context) {
    super.onAttach(context);
    try {
      // A failed cast is rethrown with a message naming the context, so a host without
      // OnPayMethodSelected fails at attach time rather than on the first tap.
      listener = (OnPayMethodSelected) context;
    } catch (final ClassCastException e) {
      throw new ClassCastException(context + " must implement OnPayMethodSelected");
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
      @Nullable final Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fragment_select_payment, container, false);
    // The action-bar and status-line models are scoped to the activity so that values posted in
    // onResume reach the host's UI; the auth model is scoped to this fragment only.
    actionBarStatus = new ViewModelProvider(requireActivity()).get(ActionBarStatusesViewModel.class);
    statusLineViewModel = new ViewModelProvider(getActivity()).get(ManualStatusLineViewModel.class);
    authViewModel = new ViewModelProvider(this).get(AuthViewModel.class);
    statusCallResponse = StatusCallSingleton.getInstance().getStatusCallResponse();
    final String newPayType = getArguments().getString("NEW_PAY_TYPE");
    if (CurrentPayType.AUTOPAY.getCorrectValue().equals(newPayType)) {
      titleId = R.string.switch_to_auto_pay;
    } else if (CurrentPayType.MANUAL.getCorrectValue().equals(newPayType)) {
      titleId = R.string.title_caution;
    } else if (newPayType == null) {
      titleId = R.string.pay_selected_title;
    }
    final View includeView = view.findViewById(R.id.includeSwitchManual);
    final MaterialCardView cvPrimary = includeView.findViewById(R.id.cvPrimaryManual);
    final MaterialCardView cvSecondary = includeView.findViewById(R.id.cvSecondaryManual);
    final MaterialCardView cvBank = includeView.findViewById(R.id.cvAddBankAccountManual);
    final MaterialCardView cvCredit = includeView.findViewById(R.id.cvAddCreditCardManual);
    final MaterialCardView cvAddCheck = includeView.findViewById(R.id.cvAddCheckdManual);
    final TextView tvTitle = includeView.findViewById(R.id.tvSelectPaymentTitle);
    final TextView tvNewCredit = includeView.findViewById(R.id.tvNewCreditCard);
    final TextView tvBankAccount = includeView.findViewById(R.id.tvNewCheckingAccount);
    final TextView tvDesc = includeView.findViewById(R.id.tvSelectPaymentDesc);

    final PaymentInformationModel model = getArguments().getParcelable("PAYMENT_INFO_MODEL");
    if (model != null) {
      // Relabels only when a new pay type was requested. From manual, the options read as "add".
      // From pay-per-trip to autopay, they read as "replace". Any other combination keeps the
      // layout's text.
      if (newPayType != null) {
        if (model.getCurrentPayType().equals(CurrentPayType.MANUAL.getCorrectValue())) {
          tvTitle.setText(R.string.select_payment_autopay_title);
          tvDesc.setVisibility(View.GONE);
          tvNewCredit.setText(R.string.add_credit_card);
          tvBankAccount.setText(R.string.add_bank_account);
        } else if (model.getCurrentPayType().equals(CurrentPayType.PAYPERTRIP.getCorrectValue())
            && CurrentPayType.AUTOPAY.getCorrectValue().equals(newPayType)) {
          tvTitle.setText(R.string.select_payment_pay_per_trip_title);
          tvDesc.setVisibility(View.GONE);
          tvNewCredit.setText(R.string.replace_credit_card);
          tvBankAccount.setText(R.string.replace_checking_account);
        }
      }
      // Saved methods are listed only for non-manual accounts, and each card only when its info is
      // present.
      if (!model.getCurrentPayType().equals(CurrentPayType.MANUAL.getCorrectValue())) {
        if (model.getPrimaryPaymentMethodInfo() != null) {
          cvPrimary.setVisibility(View.VISIBLE);
          final PaymentType accountType = model.getPrimaryPaymentMethodInfo().getAccountType();
          // Bank-type accounts get the bank icon; every other type keeps the layout's default
          // image.
          if (accountType.equals(PaymentType.CHECKING) || accountType.equals(PaymentType.ACHCPPT) || accountType.equals(
              PaymentType.ACHPPT)) {
            final ImageView imageView = includeView.findViewById(R.id.ivPrimary);
            imageView.setImageResource(R.drawable.ic_bank_purple);
          }
          final TextView tvType = includeView.findViewById(R.id.tvPrimaryType);
          tvType.setText(accountType.getSimpleName());

          final TextView tvNumber = includeView.findViewById(R.id.tvPrimaryNumber);
          // Masks each word character that has at least four more word characters after it, so
          // 123456789 becomes five bullets followed by 6789; a dash or space ends a run, and each
          // run is masked separately.
          tvNumber.setText(model.getPrimaryPaymentMethodInfo()
              .getAccountNumber()
              .replaceAll("\\w(?=\\w{4})", Consts.BULLET_CIRCLE));
        }
        if (model.getSecondaryCardInfo() != null) {
          cvSecondary.setVisibility(View.VISIBLE);
          final TextView tvType = includeView.findViewById(R.id.tvSecondaryType);
          tvType.setText(model.getSecondaryCardInfo().getCardType().getSimpleName());
          final TextView tvNumber = includeView.findViewById(R.id.tvSecondaryNumber);
          tvNumber.setText(model.getSecondaryCardInfo()
              .getAccountNumber()
              .replaceAll("\\w(?=\\w{4})", Consts.BULLET_CIRCLE));
        }
      }
      // Listeners are attached only when a model exists; without one, these cards react only if
      // the activity branch below wires them.
      cvPrimary.setOnClickListener(v -> listener.onPayMethodClick(PayMethod.PRIMARY));
      cvSecondary.setOnClickListener(v -> listener.onPayMethodClick(PayMethod.SECONDARY));
      cvBank.setOnClickListener(v -> listener.onPayMethodClick(PayMethod.NEW_BANK));
      cvCredit.setOnClickListener(v -> listener.onPayMethodClick(PayMethod.NEW_CARD));
    }
    // Inside ViolPaySelectedActivity the add options are wired even with no model, and this is the
    // only place the check card gets a listener.
    if (getActivity() instanceof ViolPaySelectedActivity) {
      cvBank.setOnClickListener(v -> listener.onPayMethodClick(PayMethod.NEW_BANK));
      cvCredit.setOnClickListener(v -> listener.onPayMethodClick(PayMethod.NEW_CARD));
      cvAddCheck.setOnClickListener(v -> listener.onPayMethodClick(PayMethod.CHECK));
    }
    // The call is started before observing; the observer follows the view's lifecycle, so it stops
    // receiving once the view is destroyed.
    authViewModel.executeStatusCall();
    // Hide the check option while the NFS lock flag is set
    authViewModel.statusCallResult.observe(getViewLifecycleOwner(), response -> onStatusCallResponse(cvAddCheck, response));

    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    // postValue delivers later on the main thread; repeating it on each resume restores this
    // screen's title and status line after another screen has changed the shared models.
    actionBarStatus.title.postValue(getString(titleId));
    statusLineViewModel.statusLine.postValue(StatusLine.PAYMENT);
  }

    // ---- static entry points for the merged-lambda dispatchers
  /** Checked on every emission, so the check card reappears once the NFS lock flag clears. */
  public static void onStatusCallResponse(MaterialCardView cvAddCheck, StatusCallResponse response) {
    // The card is passed in rather than held in a field, so this static method keeps no reference
    // to the fragment.
    if (Utils.checkStatusCallInfoBool(response, StatusCall.NFS_LOCK_FLAG)) {
      cvAddCheck.setVisibility(View.GONE);
      return;
    }
    cvAddCheck.setVisibility(View.VISIBLE);
  }
}
