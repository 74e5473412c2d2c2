/*
 * Declares the app's HTTP API as a Retrofit interface with no logic of its own: every method
 * returns a Single<Response<T>>, so a Retrofit instance built with an RxJava2 call adapter makes
 * each call a cold request that runs once per subscription and emits the whole Response, non-2xx
 * statuses included. Paths that start with a slash resolve against the host of the configured base
 * URL, while methods taking @Url get a complete address from the caller. Authenticated methods
 * receive the access token as an explicit Authorization header argument, since the interface keeps
 * no state between calls. Request bodies and typed responses go through whatever converter the
 * Retrofit builder registers, and streaming methods return raw ResponseBody objects that the
 * caller must read and close.
 */
package com.rentatro.ezpass.service;

import com.rentatro.ezpass.closure.model.closeAccount.CloseAccountResponse;
import com.rentatro.ezpass.closure.model.closeAccount.ClosureAccountRequest;
import com.rentatro.ezpass.closure.model.transponderPrice.TransponderPriceRequest;
import com.rentatro.ezpass.closure.model.transponderPrice.TransponderPriceResponse;
import com.rentatro.ezpass.collections.model.GetCollectionTransactionRequestModel;
import com.rentatro.ezpass.dispute.model.CategoryResponseModel;
import com.rentatro.ezpass.dispute.model.DisputeFileUploadResponseModel;
import com.rentatro.ezpass.dispute.model.DisputeTransactionRequestModel;
import com.rentatro.ezpass.dispute.model.DisputeTransactionResponseModel;
import com.rentatro.ezpass.dispute.model.EntryPlazaResponseModel;
import com.rentatro.ezpass.dispute.model.SubCategoryResponseModel;
import com.rentatro.ezpass.inquiry.model.CaseDetailsResponse;
import com.rentatro.ezpass.inquiry.model.MyCasesModel;
import com.rentatro.ezpass.inquiry.model.SendCommentModel;
import com.rentatro.ezpass.inquiry.model.UpdateCommentResponse;
import com.rentatro.ezpass.inquiry.model.createacase.CreateCaseRequestModel;
import com.rentatro.ezpass.inquiry.model.createacase.CreateCaseResponseModel;
import com.rentatro.ezpass.inquiry.model.createacase.InquiryTypeResponseModel;
import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.model.AuthModel;
import com.rentatro.ezpass.model.ChangePasswordModel;
import com.rentatro.ezpass.model.ChangePasswordResponse;
import com.rentatro.ezpass.model.CommonResponseModel;
import com.rentatro.ezpass.model.EditMailingAddressModel;
import com.rentatro.ezpass.model.EditNixieAddressModel;
import com.rentatro.ezpass.model.EditProfileModel;
import com.rentatro.ezpass.model.EditProfileResponseModel;
import com.rentatro.ezpass.model.EditSecurityAndEmailModel;
import com.rentatro.ezpass.model.EditSecurityAndEmailModelPin;
import com.rentatro.ezpass.model.ForgotUserDetailsModel;
import com.rentatro.ezpass.model.ForgotUserNameResponse;
import com.rentatro.ezpass.model.MerchantIdRequestModel;
import com.rentatro.ezpass.model.MerchantIdResponse;
import com.rentatro.ezpass.model.NSFSuccessResponse;
import com.rentatro.ezpass.model.PTBInvoiceRes;
import com.rentatro.ezpass.model.PushServiceRequestModel;
import com.rentatro.ezpass.model.PushServiceResponseModel;
import com.rentatro.ezpass.model.RefreshTokenResponseModel;
import com.rentatro.ezpass.model.ResidencyEligibilityModel;
import com.rentatro.ezpass.model.ResidencyEligiblityResponse;
import com.rentatro.ezpass.model.SearchDateModel;
import com.rentatro.ezpass.model.SearchStatementModel;
import com.rentatro.ezpass.model.SystemStatusModel;
import com.rentatro.ezpass.model.UpdateQuestionAnswerAndPin;
import com.rentatro.ezpass.model.add_funds.AddFundsBodyRequest;
import com.rentatro.ezpass.model.add_funds.GooglePayRequestModel;
import com.rentatro.ezpass.model.add_funds.InvoicePaymentRequestModel;
import com.rentatro.ezpass.model.add_funds.PaymentExistingRequestModel;
import com.rentatro.ezpass.model.add_funds.PaymentValidationRequest;
import com.rentatro.ezpass.model.add_funds.PaymentValidationResponse;
import com.rentatro.ezpass.model.appUpgradeModel;
import com.rentatro.ezpass.model.appUpgradeResponse;
import com.rentatro.ezpass.model.contact_us_model.UploadFile;
import com.rentatro.ezpass.model.correspondence.CorrespondenceRequest;
import com.rentatro.ezpass.model.correspondence.CorrespondenceResponse;
import com.rentatro.ezpass.model.forgot_password.ConfirmationOptionsModel;
import com.rentatro.ezpass.model.forgot_password.ConfirmationResponseModel;
import com.rentatro.ezpass.model.forgot_password.ContactInfoResponse;
import com.rentatro.ezpass.model.forgot_password.ForgotPasswordNewPwdModel;
import com.rentatro.ezpass.model.forgot_password.PasswordContactInfoModel;
import com.rentatro.ezpass.model.forgot_password.RequestFPSuccessResponse;
import com.rentatro.ezpass.model.forgot_password.RequestResetModel;
import com.rentatro.ezpass.model.forgot_password.ResetPasswordSecurityQuesModel;
import com.rentatro.ezpass.model.forgot_password.SecurityAnswerModel;
import com.rentatro.ezpass.model.forgot_password.SecurityAnswers;
import com.rentatro.ezpass.model.forgot_password.SetNewPasswordFirstTimeLoginModel;
import com.rentatro.ezpass.model.forgot_password.UpdateEmailorPhoneModel;
import com.rentatro.ezpass.model.forgot_password.UpdateEmailorPhoneResponse;
import com.rentatro.ezpass.model.forgot_password.UserAccountDetailsModel;
import com.rentatro.ezpass.model.forgot_password.ValidateSecurityResponse;
import com.rentatro.ezpass.model.forgot_password.VerifyOTPRequestModel;
import com.rentatro.ezpass.model.forgot_password.VerifyRequestSuccess;
import com.rentatro.ezpass.model.notifications.NotificationAlertModel;
import com.rentatro.ezpass.model.notifications.NotificationClearRequestModel;
import com.rentatro.ezpass.model.pay_types.PayTypePayment;
import com.rentatro.ezpass.model.pay_types.PaymentInformationModel;
import com.rentatro.ezpass.model.pay_types.SwitchPayTypeResult;
import com.rentatro.ezpass.model.ptb_invoice.DetailInvoice;
import com.rentatro.ezpass.model.ptb_invoice.PTBInvoices;
import com.rentatro.ezpass.model.recent_transactions.RecentTransactionResponseModel;
import com.rentatro.ezpass.model.status_call.StatusCallResponse;
import com.rentatro.ezpass.model.status_call.StatusCallTBMResponse;
import com.rentatro.ezpass.model.tbm.EzpassMaxTollRequestModel;
import com.rentatro.ezpass.model.transactions.CBDChildTransactionResponseModel;
import com.rentatro.ezpass.model.transactions.SearchTransactionsModel;
import com.rentatro.ezpass.model.transactions.StvaTransactionExportRequestModel;
import com.rentatro.ezpass.model.transactions.TransactionExportRequestModel;
import com.rentatro.ezpass.model.transactions.TransactionResponseModel;
import com.rentatro.ezpass.model.vehicle.DeleteVehicleRequestModel;
import com.rentatro.ezpass.model.vehicle.DeleteVehicleResponseModel;
import com.rentatro.ezpass.model.vehicle.RequestVehicle;
import com.rentatro.ezpass.model.vehicle.VehicleListResponse;
import com.rentatro.ezpass.model.vehicle.update_vehicle.request.UpdateVehicleRequestModel;
import com.rentatro.ezpass.model.vehicle.update_vehicle.response.UpdateVehicleResponseModel;
import com.rentatro.ezpass.notification.model.CustomerPreferencesRequestModel;
import com.rentatro.ezpass.notification.model.EmailNumberModel;
import com.rentatro.ezpass.notification.model.EmailOptRequest;
import com.rentatro.ezpass.notification.model.NotificationResponse;
import com.rentatro.ezpass.otg.datamodels.AddExistingTransponderRequest;
import com.rentatro.ezpass.otg.datamodels.RegisterTagValidationRequest;
import com.rentatro.ezpass.otg.datamodels.response.AddExistingTransponderResponse;
import com.rentatro.ezpass.otg.datamodels.response.RegisterTagValidationResponse;
import com.rentatro.ezpass.paybill.model.PayBillModel;
import com.rentatro.ezpass.paybill.model.PayInvoiceResponseModel;
import com.rentatro.ezpass.paybill.model.PayViolationModel;
import com.rentatro.ezpass.paybill.model.TbmCheckPaymentRequestModel;
import com.rentatro.ezpass.payments.model.AddCardResponse;
import com.rentatro.ezpass.payments.model.CheckFinalResultModel;
import com.rentatro.ezpass.payments.model.CheckScanFinalModel;
import com.rentatro.ezpass.payments.model.CheckScanPayModel;
import com.rentatro.ezpass.payments.model.EditPaymentRequestModel;
import com.rentatro.ezpass.payments.model.InsertImageResult;
import com.rentatro.ezpass.payments.model.PaymentMethodsModel;
import com.rentatro.ezpass.payments.model.ReplenishmentResult;
import com.rentatro.ezpass.payments.model.SwapMethodRequest;
import com.rentatro.ezpass.payments.model.SwapMethodResponse;
import com.rentatro.ezpass.plans.datamodels.AddPlanAmountRequest;
import com.rentatro.ezpass.plans.datamodels.CancelSuspendPlanRequest;
import com.rentatro.ezpass.plans.datamodels.RemovePlanRequest;
import com.rentatro.ezpass.plans.datamodels.RenewPaymentRequest;
import com.rentatro.ezpass.plans.datamodels.RenewPlanRequest;
import com.rentatro.ezpass.plans.datamodels.ResidencyCaseCreationRequest;
import com.rentatro.ezpass.plans.datamodels.SuspendPlanRequest;
import com.rentatro.ezpass.plans.datamodels.addplanpaymentrequest.AddPlanPaymentRequest;
import com.rentatro.ezpass.plans.datamodels.response.AddPlanAmountResponse;
import com.rentatro.ezpass.plans.datamodels.response.AddPlanPaymentResponse;
import com.rentatro.ezpass.plans.datamodels.response.AddResidencyResponse;
import com.rentatro.ezpass.plans.datamodels.response.AllowedTransponderResponse;
import com.rentatro.ezpass.plans.datamodels.response.GetPlansForSignupResponse;
import com.rentatro.ezpass.plans.datamodels.response.RenewPlanPaymentResponse;
import com.rentatro.ezpass.plans.datamodels.response.RenewPlanResponse;
import com.rentatro.ezpass.plans.datamodels.response.ResidencyCaseCreationResponse;
import com.rentatro.ezpass.plans.datamodels.response.planDetails.PlanDetailsGraphQLRequest;
import com.rentatro.ezpass.plans.datamodels.response.planDetails.PlanDetailsGraphQLResponse;
import com.rentatro.ezpass.plans.datamodels.response.planlist.GetPlansResponseModel;
import com.rentatro.ezpass.plans.datamodels.response.suspendedplanlist.GetSuspendedPlansResponseModel;
import com.rentatro.ezpass.ptb.model.AccountProfileModel;
import com.rentatro.ezpass.ptb.model.AllInvoiceTransactionResponseModel;
import com.rentatro.ezpass.ptb.model.CollectionInvoicePaymentRequest;
import com.rentatro.ezpass.ptb.model.CollectionInvoicePaymentResponse;
import com.rentatro.ezpass.ptb.model.EntryPlazaRequestModel;
import com.rentatro.ezpass.ptb.model.GetAllInvoiceTransactionsModel;
import com.rentatro.ezpass.ptb.model.GetInvoiceTransactionsModel;
import com.rentatro.ezpass.ptb.model.InvoicePlateDetailsModel;
import com.rentatro.ezpass.ptb.model.InvoiceTransactionResponseModel;
import com.rentatro.ezpass.ptb.model.OtpModel;
import com.rentatro.ezpass.ptb.model.QRCodeResult;
import com.rentatro.ezpass.ptb.model.Suspension;
import com.rentatro.ezpass.ptb.model.missingEntryPlazaTransactions.TbmMaxTollDetailsRequest;
import com.rentatro.ezpass.ptb.model.missingEntryPlazaTransactions.TbmMaxTollDetailsResponse;
import com.rentatro.ezpass.ptb.transferToEZpass.model.invoiceHomeDispute.InvoiceHomeDisputeRequestModel;
import com.rentatro.ezpass.ptb.transferToEZpass.model.invoiceHomeDispute.InvoiceHomeDisputeResponseModel;
import com.rentatro.ezpass.ptb.transferToEZpass.model.loginModel.TransferToEZPassLoginRequestModel;
import com.rentatro.ezpass.ptb.transferToEZpass.model.loginModel.TransferToEZPassLoginResponseModel;
import com.rentatro.ezpass.search_plate.model.LoginAnonymousAddRequest;
import com.rentatro.ezpass.search_plate.model.LoginAnonymousCellOTP;
import com.rentatro.ezpass.search_plate.model.LoginAnonymousCellPhoneModel;
import com.rentatro.ezpass.search_plate.model.LoginAnynomusRequest;
import com.rentatro.ezpass.search_plate.model.ResponseModel;
import com.rentatro.ezpass.search_plate.model.SearchByPlateModel;
import com.rentatro.ezpass.search_plate.model.SecurityCodeModel;
import com.rentatro.ezpass.search_plate.model.VerificationPhoneModel;
import com.rentatro.ezpass.search_plate.model.VerificationResponseModel;
import com.rentatro.ezpass.security.pin.PinLengthResponse;
import com.rentatro.ezpass.security.pin.SavePinRequest;
import com.rentatro.ezpass.security.questions.QuestionAnswerRequest;
import com.rentatro.ezpass.signupflow.datamodels.AccountSignupConfirmationDigitalWallet;
import com.rentatro.ezpass.signupflow.datamodels.ApiTokenResponse;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.AccountHolderSignUpModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.AddressRequest;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.EmailVerificationSignUpRequestModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.MobileOtpRequest;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.PaymentRequest;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.ProfileRequest;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.ResidencyPlanRequest;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignupOtpRequest;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignupVerificationRequest;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.UsernameAvailableRequest;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.VehicleHttpModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.transpondersplansrequest.TranspondersPlansRequest;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.AccountCreationResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.AccountHolderSignupResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.AddVehicleResponseModel;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.AddressResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.GetResidencyResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.PaymentResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.ProfileResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.SignupOtpResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.SignupOtpValidationResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.TranspondersAndPlansSignupResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.UsernameAvailableResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCacheResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.plansForSignup.PlansForSignupResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.reference.SignupReferenceResponse;
import com.rentatro.ezpass.stva.datamodels.GetAgencyRequestModel;
import com.rentatro.ezpass.stva.datamodels.GetAgencyResponseModel;
import com.rentatro.ezpass.stva.datamodels.PaymentInfo;
import com.rentatro.ezpass.stva.datamodels.StvaAccountDetailsSignupRequest;
import com.rentatro.ezpass.stva.datamodels.StvaAddVehicleRequest;
import com.rentatro.ezpass.stva.datamodels.StvaAddVehicleSignupRequest;
import com.rentatro.ezpass.stva.datamodels.StvaAddVehicleSignupResponse;
import com.rentatro.ezpass.stva.datamodels.StvaConfirmationRequest;
import com.rentatro.ezpass.stva.datamodels.StvaLoginOtpValidationRequest;
import com.rentatro.ezpass.stva.datamodels.StvaLoginRequest;
import com.rentatro.ezpass.stva.datamodels.StvaOverviewResponse;
import com.rentatro.ezpass.stva.datamodels.StvaSearchTransactionRequestModel;
import com.rentatro.ezpass.stva.datamodels.StvaSignupConfirmResponse;
import com.rentatro.ezpass.stva.datamodels.StvaSignupOtpValidationRequest;
import com.rentatro.ezpass.stva.datamodels.StvaSignupOtpValidationResponse;
import com.rentatro.ezpass.stva.datamodels.StvaSignupOtpVerificationRequest;
import com.rentatro.ezpass.stva.datamodels.StvaUpdateProfileRequest;
import com.rentatro.ezpass.stva.datamodels.stvaTransaction.StvaTollTransactionListResponse;
import com.rentatro.ezpass.tags.model.BusinessRequestTagRequest;
import com.rentatro.ezpass.tags.model.BusinessRequestTagResponse;
import com.rentatro.ezpass.tags.model.CalculatedRequestTagAmountRequest;
import com.rentatro.ezpass.tags.model.CalculatedRequestTagAmountResponse;
import com.rentatro.ezpass.tags.model.QuantityToOrderModel;
import com.rentatro.ezpass.tags.model.ReportLostModel;
import com.rentatro.ezpass.tags.model.ReportLostStolenModelRequest;
import com.rentatro.ezpass.tags.model.ResidencyAccountEligibilityModel;
import com.rentatro.ezpass.tags.model.ResidencyAccountEligibilityResponseModel;
import com.rentatro.ezpass.tags.model.SuppliesModel;
import com.rentatro.ezpass.tags.model.TransponderTags;
import com.rentatro.ezpass.tags.model.ValidateTransponderSuppliesResponse;
import com.rentatro.ezpass.tbm.model.InvoiceStatementRequestModel;
import com.rentatro.ezpass.tbm.model.searchTollBillInvoiceStatements.SearchTollBillInvoiceStatementsResponse;
import com.rentatro.ezpass.tbm_view_more.model.CategoryRequestModel;
import com.rentatro.ezpass.tbm_view_more.model.FeedbackParameterModel;
import com.rentatro.ezpass.text_me.datamodels.SuccessResponse;
import com.rentatro.ezpass.text_me.datamodels.TextMeRequest;
import com.rentatro.ezpass.view_more_services.model.ViolationDetailRequest;
import com.rentatro.ezpass.view_more_services.model.ViolationDetails;
import com.rentatro.ezpass.view_more_services.model.ViolationInfo;
import com.rentatro.ezpass.view_more_services.model.ViolationModel;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Only signatures live here; Retrofit's create() builds the implementation at runtime from the
 * annotations, so a mistyped path, query name or header name compiles cleanly and only shows up in
 * the server's reply. Because the result is Response<T> rather than T, a 4xx or 5xx arrives as a
 * successful emission whose body() is null and whose errorBody() holds the server text, so
 * subscribers must check isSuccessful() before reading the body.
 */
public interface RxJava2ApiRequestService {

    @Multipart
    @POST("/upload-ms/api/uploadFile")
    Single<Response<UploadFile>> uploadFile(
            @Part MultipartBody.Part file
    );

    /**
     * Same multipart shape as uploadFile, but each element of the list becomes its own section of
     * a single request, so several files go up in one call. The response model is shared with
     * uploadFileDispute, which adds a token header and an isTbmFlow query flag.
     */
    @Multipart
    @POST("/anonymous/fileUpload")
    Single<Response<DisputeFileUploadResponseModel>> uploadFileSignUp(
            @Part List<MultipartBody.Part> file);

    /**
     * The body is typed as Object, so any request class can be passed and its JSON shape depends
     * on the registered converter and the runtime object. No Authorization header is taken, and
     * the AuthModel in the response is what later calls receive as their token argument.
     */
    @POST("/mobileapp/api/account/login")
    Single<Response<AuthModel>> loginRequest(@Body
                                                     Object requestModel);

    /**
     * Uses the /api/mobileapp prefix and a V2 segment, while requestCode below posts the same
     * RequestResetModel to /mobileapp/api/account/deviceVerification; both return
     * RequestFPSuccessResponse, so the caller picks the endpoint and the response handling can be
     * shared.
     */
    @POST("/api/mobileapp/account/V2/deviceVerification")
    Single<Response<RequestFPSuccessResponse>> requestCodeForCommercialAccount(@Header("Authorization") String accessToken,
                                                                               @Body RequestResetModel requestModel);

    /**
     * Unauthenticated POST whose request and response classes keep their lowercase names;
     * appUpgradeModel is both the parameter type and the parameter name here.
     */
    @POST("/api/version")
    Single<Response<appUpgradeResponse>> appUpgrade(@Body
                                                            appUpgradeModel appUpgradeModel
    );

    @POST("/mobileapp/api/account/deviceVerification")
    Single<Response<RequestFPSuccessResponse>> requestCode(@Header("Authorization") String accessToken,
                                                           @Body RequestResetModel requestModel
    );

    /**
     * Like loginRequest, the body is a bare Object and is serialised by the converter from
     * whatever instance is passed; the VerifyRequestSuccess result type is shared with verifyOTP
     * and verifyOTPFirstTimeLogin.
     */
    @POST("/mobileapp/api/account/loginDeviceOtpVerify")
    Single<Response<VerifyRequestSuccess>> verifyRequestCode(@Header("Authorization") String accessToken,
                                                             @Body Object requestModel
    );

    /**
     * Members of the forgotPassword group are split between /mobileapp/api and /mobileapps/api
     * prefixes (compare userSecurityQuestion and verifySecurityAnswerOrPin), so each path must be
     * copied exactly rather than derived from a sibling.
     */
    @POST("/mobileapp/api/forgotPassword/requestReset")
    Single<Response<RequestFPSuccessResponse>> requestReset(@Header("Authorization") String accessToken,
                                                            @Body RequestResetModel requestModel
    );

    /**
     * Counterpart of requestReset under the registerOnline prefix: same RequestResetModel body and
     * RequestFPSuccessResponse result, differing only in path, which lets one caller switch flows
     * by choosing the method.
     */
    @POST("/mobileapps/api/registerOnline/requestReset")
    Single<Response<RequestFPSuccessResponse>> requestResetFirstTimeLogin(@Header("Authorization") String accessToken,
                                                                          @Body RequestResetModel requestModel
    );

    /**
     * Sends the VerifyOTPRequestModel with the caller's token header; the registerOnline twin
     * below takes identical arguments and returns the same type.
     */
    @POST("/mobileapp/api/forgotPassword/verifyOTP")
    Single<Response<VerifyRequestSuccess>> verifyOTP(@Header("Authorization") String accessToken,
                                                     @Body VerifyOTPRequestModel verifyOTPRequestModel);

    @POST("/mobileapps/api/registerOnline/verifyOTP")
    Single<Response<VerifyRequestSuccess>> verifyOTPFirstTimeLogin(@Header("Authorization") String accessToken,
                                                                   @Body VerifyOTPRequestModel verifyOTPRequestModel);

    /**
     * Posts a ForgotPasswordNewPwdModel, while the registerOnline variant below takes a different
     * model, SetNewPasswordFirstTimeLoginModel; both reply with RequestFPSuccessResponse.
     */
    @POST("/mobileapp/api/forgotPassword/setNewPassword")
    Single<Response<RequestFPSuccessResponse>> setNewPassword(@Header("Authorization") String accessToken,
                                                              @Body ForgotPasswordNewPwdModel authModel
    );

    @POST("/mobileapps/api/registerOnline/setNewPassword")
    Single<Response<RequestFPSuccessResponse>> setNewPasswordFirstTimeLogin(@Header("Authorization") String accessToken,
                                                                            @Body SetNewPasswordFirstTimeLoginModel model
    );

    /**
     * GET with languageCode as a query parameter; Retrofit URL-encodes the value, so it is passed
     * raw, for example "en" produces ?languageCode=en.
     */
    @GET("/mobileapps/api/forgotPassword/userSecurityQuestion")
    Single<Response<ResetPasswordSecurityQuesModel>> userSecurityQuestion(@Header("Authorization") String accessToken,
                                                                          @Query("languageCode") String languageCode);

    @GET("/mobileapps/api/registerOnline/userSecurityQuestion")
    Single<Response<ResetPasswordSecurityQuesModel>> userSecurityQuestionFirstTimeLogin(@Header("Authorization") String accessToken,
                                                                                        @Query("languageCode") String languageCode);

    /**
     * Method name starts with a capital, as does its registerOnline twin; both post a
     * SecurityAnswers body and return SecurityAnswerModel, whereas validateSecurityDetails posts
     * the same body type but returns ValidateSecurityResponse.
     */
    @POST("/mobileapps/api/forgotPassword/verifySecurityAnswerOrPin")
    Single<Response<SecurityAnswerModel>> SecurityAnswer(@Header("Authorization") String accessToken,
                                                         @Body SecurityAnswers values);

    @POST("/mobileapps/api/registerOnline/verifySecurityAnswerOrPin")
    Single<Response<SecurityAnswerModel>> SecurityAnswerFirstTimeLogin(@Header("Authorization") String accessToken,
                                                                       @Body SecurityAnswers values);

    /**
     * Reuses the SecurityAnswers body of the forgot-password checks but lives under
     * /mobileapp/api/account and returns its own ValidateSecurityResponse.
     */
    @POST("/mobileapp/api/account/validateSecurityDetails")
    Single<Response<ValidateSecurityResponse>> validateSecurityDetails(@Header("Authorization") String accessToken,
                                                                       @Body SecurityAnswers values);

    /**
     * Unlike the neighbouring forgotPassword calls this takes no Authorization header; only the
     * ConfirmationOptionsModel body is sent.
     */
    @POST("/mobileapp/api/forgotPassword/confirmOptions")
    Single<Response<ConfirmationResponseModel>> confirmationOptions(@Body
                                                                            ConfirmationOptionsModel values);

    /**
     * No token header, matching confirmationOptions; the two differ only in path and share request
     * and response types.
     */
    @POST("/mobileapps/api/registerOnline/confirmOptions")
    Single<Response<ConfirmationResponseModel>> confirmOptionFirstTimeLogin(@Body
                                                                                    ConfirmationOptionsModel values);

    /**
     * Returns ContactInfoResponse; the registerOnline variant below has identical parameters and
     * result.
     */
    @POST("/mobileapp/api/forgotPassword/saveContactInformation")
    Single<Response<ContactInfoResponse>> saveContactInformation(@Header("Authorization") String accessToken,
                                                                 @Body PasswordContactInfoModel contactInfoModel);

    @POST("/mobileapps/api/registerOnline/saveContactInformation")
    Single<Response<ContactInfoResponse>> saveContactInformationFirstTimeLogin(@Header("Authorization") String accessToken,
                                                                               @Body
                                                                                       PasswordContactInfoModel contactInfoModel);

    @POST("/mobileapp/api/account/forgotUsername?agencyId=1")
    Single<Response<ForgotUserNameResponse>> forgotUsername(@Body ForgotUserDetailsModel forgotUserDetailsModel);

    /**
     * Token-authenticated POST returning UpdateEmailorPhoneResponse; unrelated in shape to the
     * emailOrPhoneVerification and emailOrPhoneValidation pairs further down.
     */
    @POST("/mobileapp/api/account/updateEmailorPhone")
    Single<Response<UpdateEmailorPhoneResponse>> updateEmailorPhone(@Header("Authorization") String accessToken,
                                                                    @Body UpdateEmailorPhoneModel updateEmailorPhoneModel);

    /**
     * GET under /mobileapp/api/account/details returning UserAccountDetailsModel, distinct from
     * getAccountDetailsRequest below, which hits /overview and returns AccountDetailsModel.
     */
    @GET("/mobileapp/api/account/details")
    Single<Response<UserAccountDetailsModel>> userAccountDetailForLogin(@Header("Authorization") String accessToken);

    @GET("/mobileapp/api/account/overview")
    Single<Response<AccountDetailsModel>> getAccountDetailsRequest(@Header("Authorization") String accessToken
    );

    /**
     * Lives under the /payments prefix rather than /mobileapp, like secondaryAsPrimary and
     * getNSFFlag.
     */
    @GET("/payments/api/account/paytypes/paymentInformation")
    Single<Response<PaymentInformationModel>> getPaymentInformation(@Header("Authorization") String accessToken);

    /**
     * Start of the unauthenticated /anonymous signup calls: none of the methods through
     * getAgencyIdByGuid takes an Authorization header.
     */
    @POST("/anonymous/username/available")
    Single<Response<UsernameAvailableResponse>> getUsernameAvailableRequest(@Body
                                                                                    UsernameAvailableRequest requestModel);

    @POST("/anonymous/addressStandardization")
    Single<Response<AddressResponse>> getAddressValidationRequest(@Body
                                                                          AddressRequest requestModel);

    /**
     * Sends a code request for a mobile number; the matching check is
     * getOtpMobileVerificationRequest, and both reply with SignupOtpResponse.
     */
    @POST("/anonymous/signup/cellPhoneValidateSignup")
    Single<Response<SignupOtpResponse>> getSendOtpMobileRequest(@Body
                                                                         MobileOtpRequest requestModel);

    /**
     * Uses the v1 emailAddressValidateSignup path with EmailVerificationSignUpRequestModel, while
     * getEmailVerificationRequest posts a SignupVerificationRequest to the same path without v1.
     */
    @POST("/anonymous/signup/v1/emailAddressValidateSignup")
    Single<Response<SignupOtpResponse>> getSendOtpEmailRequest(@Body
                                                                       EmailVerificationSignUpRequestModel requestModel);


    /**
     * Posts a SignupOtpRequest and returns SignupOtpResponse, the same types as the email check
     * below, so one handler can process either channel.
     */
    @POST("/anonymous/signup/phoneNumberValidationVerification")
    Single<Response<SignupOtpResponse>> getOtpMobileVerificationRequest(@Body
                                                                                SignupOtpRequest requestModel);


    @POST("/anonymous/signup/emailValidationVerification")
    Single<Response<SignupOtpResponse>> getOtpEmailVerificationRequest(@Body
                                                                               SignupOtpRequest requestModel);


    /**
     * Language is the only parameter, sent as ?language=value after encoding.
     */
    @GET("/anonymous/dynamicCache")
    Single<Response<DynamicCacheResponse>> getDynamicCacheRequest(@Query("language") String language);

    /**
     * Parameterless anonymous GET; getPlansForSignup further down is a different,
     * token-authenticated POST under /mobileapps/api/account.
     */
    @GET("/anonymous/signup/plansForSignup")
    Single<Response<PlansForSignupResponse>> getPlansForSignupRequest();

    /**
     * v1 signup endpoint that takes the AccountHolderSignUpModel, which
     * getAccountSignupConfirmation also accepts.
     */
    @POST("/anonymous/signup/v1/accountHolderSignup")
    Single<Response<AccountHolderSignupResponse>> accountHolderSignup(@Body
                                                                              AccountHolderSignUpModel requestModel);

    /**
     * getAccountSignupConfirmation and the digital wallet variant below post to the same path;
     * Retrofit treats them as separate methods, so the JSON sent depends only on which model class
     * the caller passes.
     */
    @POST("/anonymous/signup/v1/accountSignupConfirmation")
    Single<Response<AccountCreationResponse>> getAccountSignupConfirmation(@Body
                                                                                   AccountHolderSignUpModel requestModel);

    @POST("/anonymous/signup/v1/accountSignupConfirmation")
    Single<Response<AccountCreationResponse>> getAccountSignupConfirmationDigitalWallet(@Body
                                                                                                AccountSignupConfirmationDigitalWallet requestModel);

    /**
     * Posts the vehicle collection wrapped in VehicleHttpModel and returns
     * AddVehicleResponseModel.
     */
    @POST("/anonymous/signup/vehicleSignup")
    Single<Response<AddVehicleResponseModel>> saveAllVehicles(@Body
                                                                      VehicleHttpModel requestModel);


    /**
     * Posts a PaymentRequest (the parameter keeps the name vehicleList) to the v1 payment signup
     * path.
     */
    @POST("/anonymous/signup/v1/paymentSignup")
    Single<Response<PaymentResponse>> getPaymentRequest(@Body
                                                                PaymentRequest vehicleList);

    /**
     * getEmailVerificationRequest and getEmailOrPhoneVerificationRequest take the same
     * SignupVerificationRequest and return SignupOtpResponse, differing only in path.
     */
    @POST("/anonymous/signup/emailAddressValidateSignup")
    Single<Response<SignupOtpResponse>> getEmailVerificationRequest(@Body
                                                                            SignupVerificationRequest vehicleList);

    @POST("/anonymous/signup/emailOrPhoneValidation")
    Single<Response<SignupOtpResponse>> getEmailOrPhoneVerificationRequest(@Body
                                                                                   SignupVerificationRequest vehicleList);


    /**
     * Three GET query parameters, each URL-encoded by Retrofit, so a last name with spaces or an
     * apostrophe is passed as typed. The path segment is spelled refrenceNumberSignup and must
     * stay that way to match the server route.
     */
    @GET("/anonymous/signup/refrenceNumberSignup")
    Single<Response<SignupReferenceResponse>> referenceSignup(@Query("lastName") String lastName,
                                                              @Query("referenceNumber") String referenceNumber,
                                                              @Query("zipCode") String zipCode);


    /**
     * Posts ResidencyPlanRequest; an account-scoped residency check with a different model is
     * getZipCodeResidencyEligibility.
     */
    @POST("/anonymous/signup/residencyPlan")
    Single<Response<GetResidencyResponse>> getResidencyPlan(@Body
                                                                    ResidencyPlanRequest residencyPlanRequest);

    @POST("/anonymous/signup/transpondersAndPlansSignup")
    Single<Response<TranspondersAndPlansSignupResponse>> postTranspondersAndPlansSignup(@Body TranspondersPlansRequest transpondersPlansRequest);

    /**
     * Posts a GetAgencyRequestModel and returns GetAgencyResponseModel.
     */
    @POST("/anonymous/signup/getAgencyIdByGuid")
    Single<Response<GetAgencyResponseModel>> getAgencyIdByGuid(@Body GetAgencyRequestModel getAgencyRequestModel);

    // The full URL and function key are supplied by the caller.
    @GET
    Single<Response<ApiTokenResponse>> getProfileApiToken(@Url String url,
                                                          @Header("x-functions-key") String functionsKey);

    /**
     * POST to a caller-supplied absolute URL that ignores the base URL; every entry of the headers
     * map is added to the request alongside the x-functions-key header, and the ProfileRequest is
     * serialised as the body. It shares the key header with getProfileApiToken above.
     */
    @POST
    Single<Response<ProfileResponse>> getProfileDetails(@HeaderMap Map<String, String> headers,
                                                        @Url String url,
                                                        @Header("x-functions-key") String functionsKey,
                                                        @Body ProfileRequest profileRequest);

    /**
     * Under /api/account rather than /mobileapp; sends the token and a ResidencyEligibilityModel.
     */
    @POST("/api/account/residencyEligibility")
    Single<Response<ResidencyEligiblityResponse>> getZipCodeResidencyEligibility(@Header("Authorization") String accessToken,
                                                                                 @Body
                                                                                         ResidencyEligibilityModel residencyEligibilityModel);

    /**
     * Token-only GET returning AllowedTransponderResponse.
     */
    @GET("/mobileapps/api/account/allowedTransponders")
    Single<Response<AllowedTransponderResponse>> allowedTransponders(@Header("Authorization") String accessToken);

    /**
     * Posts AddPlanAmountRequest to a calculate endpoint and returns AddPlanAmountResponse;
     * addPlanPayment is the separate V2 call that submits payment.
     */
    @POST("/mobileapps/api/account/addPlan/calculate")
    Single<Response<AddPlanAmountResponse>> getTransponderPlanAmount(@Header("Authorization") String accessToken,
                                                                     @Body AddPlanAmountRequest vehicleList);

    @HTTP(method = "DELETE", path = "/mobileapps/api/account/plans", hasBody = true)
    Single<Response<Void>> removePlan(@Header("Authorization") String accessToken,
                                      @Body RemovePlanRequest removePlanRequest);

    /**
     * Token-authenticated POST with no body parameter, so Retrofit sends an empty request body.
     */
    @POST("/mobileapps/api/account/getplansforSignup")
    Single<Response<GetPlansForSignupResponse>> getPlansForSignup(@Header("Authorization") String accessToken);

    @POST("/mobileapps/api/account/V2/addplans")
    Single<Response<AddPlanPaymentResponse>> addPlanPayment(@Header("Authorization") String accessToken,
                                                            @Body AddPlanPaymentRequest vehicleList);

    /**
     * POST to a caller-supplied URL with no Authorization header; the request and response models
     * are the PlanDetailsGraphQL pair, so any auth the target needs must be part of the URL or
     * added elsewhere.
     */
    @POST
    Single<Response<PlanDetailsGraphQLResponse>> getPlansDetails(@Url String url,
                                                                 @Body PlanDetailsGraphQLRequest planDetailsGraphQLRequest);

    @GET("/mobileapps/api/account/downloadFile")
    @Streaming
    Single<Response<ResponseBody>> getDownloadFileAPI(@Header("Authorization") String accessToken, @Query("fileId") String selectedFileId);


    /**
     * Transaction search sends the filter in a SearchTransactionsModel body rather than as query
     * parameters.
     */
    @POST("/mobileapp/api/transactions")
    Single<Response<TransactionResponseModel>> getTransactions(@Header("Authorization") String accessToken,
                                                               @Body SearchTransactionsModel transactionsModel);

    /**
     * The lane transaction id goes in the laneTxid query parameter; the method's own parameter is
     * spelled laneTxId.
     */
    @GET("/mobileapp/api/transactions/childTransactions")
    Single<Response<CBDChildTransactionResponseModel>> cbdChildTransactions(@Header("Authorization") String accessToken,
                                                                            @Query("laneTxid") String laneTxId);

    @POST("/mobileapp/api/account/paymentmethod/primary")
    Single<Response<AddCardResponse>> addPrimaryPayment(@Header("Authorization") String accessToken,
                                                        @Body EditPaymentRequestModel editProfileModel);

    @PUT("/mobileapp/api/account/paymentmethod/primary")
    Single<Response<Void>> editPrimaryPayment(@Header("Authorization") String accessToken,
                                              @Body EditPaymentRequestModel editProfileModel);

    @POST("/mobileapp/api/account/paymentmethod/secondary")
    Single<Response<AddCardResponse>> addSecondaryPayment(@Header("Authorization") String accessToken,
                                                          @Body EditPaymentRequestModel editProfileModel);

    @PUT("/mobileapp/api/account/paymentmethod/secondary")
    Single<Response<Void>> editSecondaryPayment(@Header("Authorization") String accessToken,
                                                @Body EditPaymentRequestModel editProfileModel);

    @HTTP(method = "DELETE", path = "/mobileapp/api/account/paymentmethod/secondary", hasBody = true)
    Single<Response<Void>> deleteSecondaryPayment(@Header("Authorization") String accessToken,
                                                  @Body SwapMethodRequest editProfileModel);

    @HTTP(method = "DELETE", path = "/mobileapp/api/account/paymentmethod/primary", hasBody = true)
    Single<Response<Void>> deletePrimaryPayment(@Header("Authorization") String accessToken,
                                                @Body SwapMethodRequest editProfileModel);

    /**
     * Posts a SwapMethodRequest and returns SwapMethodResponse; secondaryAsPrimary further down is
     * a body-less PUT under /payments.
     */
    @POST("/mobileapp/api/account/secondaryToPrimary")
    Single<Response<SwapMethodResponse>> getPaymentMethodSwap(@Header("Authorization") String accessToken,
                                                              @Body SwapMethodRequest changePasswordModel);

    @GET("/mobileapp/api/account/paymentmethods")
    Single<Response<PaymentMethodsModel>> getPaymentMethods(@Header("Authorization") String accessToken);


    @PUT("/payments/api/account/secondaryAsPrimary")
    Single<Response<Void>> secondaryAsPrimary(@Header("Authorization") String accessToken);

    @GET("/mobileapp/api/account/recentTransactions")
    Single<Response<RecentTransactionResponseModel>> getRecentTransactions(@Header("Authorization") String accessToken);

    /**
     * Streaming POST that combines a TransactionExportRequestModel body with a type query
     * parameter; the response is a raw file stream to be consumed and closed by the caller.
     */
    @POST("/mobileapps/api/account/transactionExport")
    @Streaming
    Single<Response<ResponseBody>> getTransactionExport(@Header("Authorization") String accessToken,
                                                        @Body TransactionExportRequestModel transactionExportRequestModel,
                                                        @Query("type") String type);

    /**
     * Under /api/account rather than /mobileapp; posts ChangePasswordModel with the token and
     * returns ChangePasswordResponse.
     */
    @POST("/api/account/changePassword")
    Single<Response<ChangePasswordResponse>> changePassword(@Header("Authorization") String accessToken,
                                                            @Body ChangePasswordModel changePasswordModel);

    /**
     * Date range is sent in a SearchDateModel body; the matching file fetch is getPdf, which takes
     * a file id from this result.
     */
    @POST("/mobileapp/api/account/statement")
    Single<Response<SearchStatementModel>> getStatementsByDate(@Header("Authorization") String accessToken,
                                                               @Body
                                                                       SearchDateModel searchDateModel);

    @GET("/mobileapp/api/account/viewStatement")
    @Streaming
    Single<Response<ResponseBody>> getPdf(@Header("Authorization") String accessToken,
                                          @Query("fileId") String selectedFileId);

    /**
     * Six methods post different models to this single accountProfile path; each partial update is
     * its own method so the converter serialises only the fields of the chosen model, and the
     * response types vary (EditProfileResponseModel, NotificationResponse or none).
     */
    @POST("/mobileapp/api/account/accountProfile")
    Single<Response<EditProfileResponseModel>> editProfileAccount(@Header("Authorization") String accessToken,
                                                                  @Body
                                                                          EditProfileModel editProfileModel);

    @POST("/mobileapp/api/account/accountProfile")
    Single<Response<EditProfileResponseModel>> editMailingAddress(@Header("Authorization") String accessToken,
                                                                  @Body
                                                                          EditMailingAddressModel editProfileModel);

    @POST("/mobileapp/api/account/accountProfile")
    Single<Response<EditProfileResponseModel>> editSecurityAndEmail(@Header("Authorization") String accessToken,
                                                                    @Body
                                                                            EditSecurityAndEmailModel editProfileModel);

    @POST("/mobileapp/api/account/accountProfile")
    Single<Response<EditProfileResponseModel>> editSecurityAndEmailPin(@Header("Authorization") String accessToken,
                                                                       @Body
                                                                               EditSecurityAndEmailModelPin editProfileModel);

    /**
     * Same accountProfile endpoint as the edit methods, but the response is parsed as
     * NotificationResponse.
     */
    @POST("/mobileapp/api/account/accountProfile")
    Single<Response<NotificationResponse>> updateEmailNumber(@Header("Authorization") String accessToken,
                                                             @Body EmailNumberModel emailNumberModel);

    /**
     * Same accountProfile endpoint again; Response<Void> discards any body, so only the status
     * code reports the result.
     */
    @POST("/mobileapp/api/account/accountProfile")
    Single<Response<Void>> updateQuestionAndAns(@Header("Authorization") String accessToken,
                                                @Body UpdateQuestionAnswerAndPin updateQuestionAnswerAndPin);

    /**
     * Token-only POST with an empty body; the result type NSFSuccessResponse is shared with
     * getNSFFlag.
     */
    @POST("/mobileapp/api/account/logout")
    Single<Response<NSFSuccessResponse>> forceLogout(@Header("Authorization") String accessToken);

    /**
     * Carries no Authorization header: grant type, refresh token and source all travel as query
     * parameters, URL-encoded by Retrofit, and the POST body is empty. The returned
     * RefreshTokenResponseModel is what a caller would use to obtain the token strings the other
     * methods take.
     */
    @POST("/mobileapp/api/V1/account/refreshToken")
    Single<Response<RefreshTokenResponseModel>> _refreshToken(@Query("grant_type") String grantType,
                                                              @Query("refresh_token") String refreshToken,
                                                              @Query("source") String source);

    /**
     * GET under /payments returning NSFSuccessResponse, the same type forceLogout uses.
     */
    @GET("/payments/api/account/isNsfLocked")
    Single<Response<NSFSuccessResponse>> getNSFFlag(@Header("Authorization") String accessToken);

    /**
     * Paging is done with string query parameters; for example count "10" and startIndex "20"
     * request the third page of ten, assuming zero-based indexing, along with a category and
     * language filter.
     */
    @GET("/mobileapps/api/account/alerts")
    Single<Response<NotificationAlertModel>> getNotificationAlerts(@Header("Authorization") String accessToken,
                                                                   @Query("category") String category,
                                                                   @Query("count") String count,
                                                                   @Query("startIndex") String startIndex,
                                                                   @Query("language") String language);

    /**
     * markAsRead and clearAllNotifications take the same NotificationClearRequestModel and both
     * return NotificationAlertModel, differing only in the final path segment.
     */
    @POST("/mobileapps/api/account/alerts/markAsRead")
    Single<Response<NotificationAlertModel>> markAsRead(@Header("Authorization") String accessToken,
                                                        @Body NotificationClearRequestModel notificationClearRequestModel);

    @POST("/mobileapps/api/account/alerts/dismiss")
    Single<Response<NotificationAlertModel>> clearAllNotifications(@Header("Authorization") String accessToken,
                                                                   @Body NotificationClearRequestModel notificationClearRequestModel);

    /**
     * The invoice-scoped verification call; it posts SignupOtpRequest and returns
     * SignupOtpResponse, and the matching code check is emailOrPhoneValidation with an OtpModel
     * body.
     */
    @POST("/mobileapp/api/invoice/emailorPhoneVerification")
    Single<Response<SignupOtpResponse>> emailOrPhoneVerification(@Header("Authorization") String accessToken,
                                                                 @Body
                                                                         SignupOtpRequest requestModel);

    @POST("/mobileapp/api/invoice/emailorPhoneValidation")
    Single<Response<SignupOtpValidationResponse>> emailOrPhoneValidation(@Header("Authorization") String accessToken,
                                                                         @Body
                                                                                 OtpModel requestModel);

    /**
     * Account-scoped twins of the invoice verification pair above, with identical types and only
     * the path prefix changed.
     */
    @POST("/mobileapp/api/account/emailorPhoneVerification")
    Single<Response<SignupOtpResponse>> emailOrPhoneVerificationAfterLogin(@Header("Authorization") String accessToken,
                                                                           @Body
                                                                                   SignupOtpRequest requestModel);

    @POST("/mobileapp/api/account/emailorPhoneValidation")
    Single<Response<SignupOtpValidationResponse>> emailOrPhoneValidationAfterLogin(@Header("Authorization") String accessToken,
                                                                                   @Body
                                                                                           OtpModel requestModel);

    /**
     * Path uses /api/accounts (plural), unlike most account calls here.
     */
    @POST("/mobileapps/api/accounts/addExistingTransponder")
    Single<Response<AddExistingTransponderResponse>> addExistingTransponder(@Header("Authorization") String accessToken,
                                                                            @Body AddExistingTransponderRequest requestModel);

    /**
     * Anonymous tag validation with no Authorization header, under /api/account.
     */
    @POST("/api/account/registerTagValidation")
    Single<Response<RegisterTagValidationResponse>> registerTagValidation(@Body RegisterTagValidationRequest requestModel);

    @POST("/mobileapp/api/account/deleteVehicle")
    Single<Response<DeleteVehicleResponseModel>> deleteVehicle(@Header("Authorization") String accessToken,
                                                               @Body DeleteVehicleRequestModel requestModel);


    /**
     * Invoice statements are searched with an InvoiceStatementRequestModel body and returned as
     * SearchTollBillInvoiceStatementsResponse.
     */
    @POST("/mobileapp/api/inv/invoiceStatement")
    Single<Response<SearchTollBillInvoiceStatementsResponse>> getInvoiceStatementsByDate(@Header("Authorization") String accessToken,
                                                                                         @Body
                                                                                                 InvoiceStatementRequestModel invoiceStatementRequestModel);

    /**
     * Streaming PDF download that identifies the file by name and agency through two query
     * parameters.
     */
    @GET("/mobileapps/api/invoice/pdf")
    @Streaming
    Single<Response<ResponseBody>> getInvoicePDF(@Header("Authorization") String accessToken,
                                                 @Query("pdfFileName") String pdfFileName,
                                                 @Query("agencyId") String agencyId);

    @POST("/mobileapps/api/account/transpondersPrice")
    Single<Response<TransponderPriceResponse>> transponderPrice(@Header("Authorization") String accessToken,
                                                                @Body TransponderPriceRequest transponderPriceRequest);

    /**
     * V2 closure path; posts ClosureAccountRequest and returns CloseAccountResponse.
     */
    @POST("/mobileapps/api/account/V2/accountClosure")
    Single<Response<CloseAccountResponse>> closureAccount(@Header("Authorization") String accessToken,
                                                          @Body ClosureAccountRequest closureAccountRequest);


    @POST("/mobileapp/api/account/correspondence")
    Single<Response<CorrespondenceResponse>> getCorrespondence(@Header("Authorization") String accessToken,
                                                               @Body CorrespondenceRequest correspondenceRequest);

    /**
     * Posts a PayTypePayment and returns SwitchPayTypeResult.
     */
    @POST("/mobileapps/api/account/payTypes/switchPayType")
    Single<Response<SwitchPayTypeResult>> switchPayType(@Header("Authorization") String accessToken,
                                                        @Body PayTypePayment payTypePayment);

    /**
     * registerDeregisterCall sends no token, while updatePushServiceCall below posts the same
     * PushServiceRequestModel with one; both return PushServiceResponseModel.
     */
    @POST("/mobileapps/api/account/pushService")
    Single<Response<PushServiceResponseModel>> registerDeregisterCall(@Body PushServiceRequestModel requestModel);

    @POST("/mobileapps/api/account/userUpdatePushService")
    Single<Response<PushServiceResponseModel>> updatePushServiceCall(@Header("Authorization") String accessToken, @Body PushServiceRequestModel requestModel);

    /**
     * Capitalised method name; anonymous POST returning FeedbackParameterModel for a
     * CategoryRequestModel body.
     */
    @POST("/customer-notices/api/account/parameters")
    Single<Response<FeedbackParameterModel>> CategoryList(@Body CategoryRequestModel communicationName);

    /**
     * Creates a case; the list and detail reads are getCaseList and getCaseDetailsList, and
     * sendComment updates it.
     */
    @POST("/mobileapps/api/account/case")
    Single<Response<CreateCaseResponseModel>> createCaseAPI(@Header("Authorization") String accessToken,
                                                            @Body CreateCaseRequestModel createCaseRequestModel);

    // The full status URL is supplied by the caller.
    @GET
    Single<Response<SystemStatusModel>> getSystemStatus(@Url String url);

    /**
     * Declared exactly like getSystemStatus; the two differ only by the URL the caller passes, so
     * the language of the reply is decided entirely by that address.
     */
    @GET
    Single<Response<SystemStatusModel>> getSystemStatusSpanish(@Url String url);

    /**
     * updateTBMCustomerPreference further down posts the same CustomerPreferencesRequestModel to
     * an invoice-scoped path.
     */
    @POST("/mobileapps/api/account/updateCustomerPreference")
    Single<Response<NotificationResponse>> updateCustomerPreference(@Header("Authorization") String accessToken, @Body CustomerPreferencesRequestModel emailNumberModel);

    @POST("/mobileapps/api/account/emailOpt")
    Single<Response<NotificationResponse>> setEmailOpt(@Header("Authorization") String accessToken, @Body EmailOptRequest emailOptRequest);

    /**
     * Anonymous POST returning MerchantIdResponse for a MerchantIdRequestModel.
     */
    @POST("/anonymous/merchantId")
    Single<Response<MerchantIdResponse>> getMerchantId(@Body MerchantIdRequestModel merchantIdRequestModel);

    /**
     * The stva signup calls (contact, confirmation, replenishment, vehicle) post under /api/stva,
     * while the logged-in stva calls use /api/accounts/stva.
     */
    @POST("/api/stva/contact")
    Single<Response<StvaAddVehicleSignupResponse>> stvaSignupContact(@Header("Authorization") String accessToken, @Body StvaAccountDetailsSignupRequest accountDetailsSignupRequest);

    @POST("/api/stva/confirmation")
    Single<Response<StvaSignupConfirmResponse>> stvaSignupConfirmation(@Header("Authorization") String accessToken, @Body StvaConfirmationRequest confirmationRequest);

    /**
     * Token-only GET returning StvaOverviewResponse.
     */
    @GET("/api/accounts/stva/overview")
    Single<Response<StvaOverviewResponse>> stvaOverview(@Header("Authorization") String accessToken);

    /**
     * Plan management: this GET lists plans, renewPlan and renewPlanPayment post renewal requests,
     * and the suspendPlan path is used both as a GET for suspended plans and as a POST to suspend
     * one.
     */
    @GET("/mobileapps/api/account/plans")
    Single<Response<GetPlansResponseModel>> getUserPlans(@Header("Authorization") String accessToken);

    @POST("/mobileapps/api/account/renewPlan")
    Single<Response<RenewPlanResponse>> renewPlan(@Header("Authorization") String accessToken, @Body RenewPlanRequest vehicleList);

    /**
     * Same path as suspendPlan below; the GET reads suspended plans and the POST creates a
     * suspension.
     */
    @GET("/mobileapps/api/account/suspendPlan")
    Single<Response<GetSuspendedPlansResponseModel>> getSuspendedUserPlans(@Header("Authorization") String accessToken);

    /**
     * Response<Void>, so the caller learns the outcome only from the status code.
     */
    @POST("/mobileapps/api/account/suspendPlan")
    Single<Response<Void>> suspendPlan(@Header("Authorization") String accessToken, @Body SuspendPlanRequest vehicleList);

    @POST("/mobileapps/api/account/cancelSuspendedPlan")
    Single<Response<Void>> cancelSuspendPlan(@Header("Authorization") String accessToken, @Body CancelSuspendPlanRequest vehicleList);

    /**
     * V2 renewal verification; posts RenewPaymentRequest and returns RenewPlanPaymentResponse.
     */
    @POST("/mobileapps/api/account/V2/renewPlanVerification")
    Single<Response<RenewPlanPaymentResponse>> renewPlanPayment(@Header("Authorization") String accessToken, @Body RenewPaymentRequest vehicleList);

    /**
     * requestBusinessTag submits the order, while calculateRequestTagAmount below posts a separate
     * request type to price it.
     */
    @POST("/mobileapps/api/account/business/transponder")
    Single<Response<BusinessRequestTagResponse>> requestBusinessTag(@Header("Authorization") String accessToken, @Body BusinessRequestTagRequest businessRequestTagRequest);

    @POST("/mobileapps/api/account/transponders/business/calculate")
    Single<Response<CalculatedRequestTagAmountResponse>> calculateRequestTagAmount(@Header("Authorization") String accessToken, @Body CalculatedRequestTagAmountRequest calculatedRequestTagAmountRequest);

    /**
     * Older lost or stolen endpoint with ReportLostModel; reportLostStolenTag posts a
     * ReportLostStolenModelRequest to the v1 path.
     */
    @POST("/mobileapp/api/account/transponder/loststolen")
    Single<Response<Void>> reportLostTag(@Header("Authorization") String accessToken, @Body ReportLostModel vehicleList);

    @POST("mobileapp/api/account/transponderSupplies")
    Single<Response<Void>> sendSupplies(@Header("Authorization") String accessToken, @Body SuppliesModel suppliesModel);

    /**
     * Posts a QuantityToOrderModel to the account transponder path; a GET on the same path is
     * getTransponder.
     */
    @POST("/mobileapp/api/account/transponder")
    Single<Response<Void>> postQuantityOrder(@Header("Authorization") String accessToken, @Body QuantityToOrderModel quantityToOrderModel);

    /**
     * agencyId is an int query parameter, which Retrofit converts with String.valueOf, so 5 is
     * sent as agencyId=5; no token is sent.
     */
    @POST("/customer-notices/api/account/external/violations")
    Single<Response<ViolationModel>> postViolation(@Query("agencyId") int agencyId, @Body ViolationInfo violationInfo);

    /**
     * Anonymous plate search sharing the ViolationModel result with postViolation.
     */
    @POST("/customer-notices/api/account/external/violationsByPlate")
    Single<Response<ViolationModel>> findViolationsByPlate(@Query("agencyId") int agencyId, @Body SearchByPlateModel info);

    /**
     * Unlike the two violation searches above, paying and fetching details also send the
     * Authorization header alongside the int agencyId.
     */
    @POST("/customer-notices/api/account/external/payViolations")
    Single<Response<PayInvoiceResponseModel>> postPayViolation(@Header("Authorization") String accessToken, @Query("agencyId") int agencyId, @Body PayViolationModel info);

    @POST("/customer-notices/api/account/external/violation/details")
    Single<Response<ViolationDetails>> getViolationDetails(@Header("Authorization") String accessToken, @Query("agencyId") int agencyId, @Body ViolationDetailRequest info);

    /**
     * Anonymous invoice login: this first call takes no token, and the address, cell phone and
     * cell OTP steps below take one; all four return ResponseModel.
     */
    @POST("/mobileapp/api/invoice/loginAnonymous")
    Single<Response<ResponseModel>> loginAnonymous(@Body LoginAnynomusRequest info);

    @POST("/mobileapp/api/invoice/loginAnonymousAddress")
    Single<Response<ResponseModel>> loginAnonymousAddress(@Header("Authorization") String accessToken, @Body LoginAnonymousAddRequest info);

    @POST("/mobileapp/api/invoice/loginAnonymousCellPhone")
    Single<Response<ResponseModel>> loginAnonymousCellPhone(@Header("Authorization") String accessToken, @Body LoginAnonymousCellPhoneModel info);

    @POST("/mobileapp/api/invoice/loginAnonymousCellOTP")
    Single<Response<ResponseModel>> loginAnonymousCellOTP(@Header("Authorization") String accessToken, @Body LoginAnonymousCellOTP info);

    /**
     * Here agencyId is a String query value, while the violation calls take an int.
     */
    @POST("/mobileapp/api/payInvoices")
    Single<Response<PayInvoiceResponseModel>> payInvoices(@Header("Authorization") String accessToken, @Query("agencyId") String agencyId, @Body PayBillModel vehicleList);

    @POST("/mobileapp/api/invoicePayment/GooglePay")
    Single<Response<PayInvoiceResponseModel>> payInvoicesGooglePay(@Header("Authorization") String accessToken, @Body InvoicePaymentRequestModel vehicleList);

    /**
     * PUT returning no body; only the status code shows whether the EditNixieAddressModel was
     * accepted.
     */
    @PUT("/mobileapps/api/account/nixie")
    Single<Response<Void>> UpdateNixieAdddress(@Header("Authorization") String accessToken,
                                               @Body EditNixieAddressModel editNixieAddressModel);

    /**
     * The /bosuser calls handle security questions and PIN: getPinLength reads a length and
     * savePin writes the PIN, both with the token header.
     */
    @PUT("/bosuser/api/account/securityQuestions")
    Single<Response<Void>> saveSecurityQuestionAndAnswer(@Header("Authorization") String accessToken,
                                                         @Body QuestionAnswerRequest questionAnswerRequest);

    @GET("/bosuser/api/account/pin/length")
    Single<Response<PinLengthResponse>> getPinLength(@Header("Authorization") String accessToken);

    @PUT("/bosuser/api/account/pin")
    Single<Response<Void>> savePin(@Header("Authorization") String accessToken,
                                   @Body SavePinRequest questionAnswerRequest);

    /**
     * Posts ResidencyAccountEligibilityModel and returns ResidencyAccountEligibilityResponseModel.
     */
    @POST("/mobileapp/api/account/residencyAccountEligibility")
    Single<Response<ResidencyAccountEligibilityResponseModel>> getResidencyAccountEligibility(@Header("Authorization") String accessToken,
                                                                                              @Body ResidencyAccountEligibilityModel residencyAccountEligibilityModel);

    /**
     * Token-only POST with an empty body, returning AddResidencyResponse.
     */
    @POST("/mobileapps/api/accounts/addResidencyPlan")
    Single<Response<AddResidencyResponse>> isResidencyEligible(@Header("Authorization") String accessToken);

    /**
     * residencyCaseCreation and vehicleCaseCreation take the same ResidencyCaseCreationRequest and
     * return the same response type from different paths.
     */
    @POST("/mobileapps/api/accounts/ResidencyCaseCreation")
    Single<Response<ResidencyCaseCreationResponse>> residencyCaseCreation(@Header("Authorization") String accessToken,
                                                                          @Body ResidencyCaseCreationRequest caseCreationRequest);

    @POST("/mobileapp/accounts/vehicle/discount")
    Single<Response<ResidencyCaseCreationResponse>> vehicleCaseCreation(@Header("Authorization") String accessToken,
                                                                        @Body ResidencyCaseCreationRequest caseCreationRequest);

    /**
     * POST on the account vehicle path creates a vehicle, while updateVehicle uses PUT on the same
     * path and returns UpdateVehicleResponseModel.
     */
    @POST("/mobileapp/api/account/vehicle")
    Single<Response<Void>> saveVehicle(@Header("Authorization") String accessToken,
                                       @Body RequestVehicle updateVehicleRequestModel);

    /**
     * Paged transponder listing with every filter as a string query parameter, each URL-encoded by
     * Retrofit.
     */
    @GET("/mobileapp/api/account/transponder")
    Single<Response<TransponderTags>> getTransponder(@Header("Authorization") String accessToken,
                                                     @Query("activeSearch") String activeSearch,
                                                     @Query("count") String count,
                                                     @Query("transponderNumber") String transponderNumber,
                                                     @Query("startIndex") String startIndex);

    @POST("/api/accounts/transponder/export")
    @Streaming
    Single<Response<ResponseBody>> getTransponderExport(@Header("Authorization") String accessToken,
                                                        @Query("activeSearch") String activeSearch,
                                                        @Query("count") String count,
                                                        @Query("startIndex") String startIndex,
                                                        @Query("transponderNumber") String transponderNumber,
                                                        @Query("type") String type);

    @POST("/api/accounts/stva/vehicle")
    Single<Response<Void>> stvaVehicleAdd(@Header("Authorization") String accessToken,
                                          @Body StvaAddVehicleRequest caseCreationRequest);

    @HTTP(method = "DELETE", path = "/api/accounts/stva/vehicle", hasBody = true)
    Single<Response<Void>> stvaDeleteVehicle(@Header("Authorization") String accessToken,
                                             @Body DeleteVehicleRequestModel requestModel);

    /**
     * Posts PaymentInfo with the token and returns StvaAddVehicleSignupResponse.
     */
    @POST("/api/stva/replenishment")
    Single<Response<StvaAddVehicleSignupResponse>> stvaSignupReplenishment(@Header("Authorization") String accessToken,
                                                                           @Body PaymentInfo caseCreationRequest);

    /**
     * stvaSignupVehicleAdd is overloaded: this form sends no Authorization header and the next
     * adds one, both posting StvaAddVehicleSignupRequest to the same path.
     */
    @POST("/api/stva/vehicle")
    Single<Response<StvaAddVehicleSignupResponse>> stvaSignupVehicleAdd(@Body StvaAddVehicleSignupRequest caseCreationRequest);

    @POST("/api/stva/vehicle")
    Single<Response<StvaAddVehicleSignupResponse>> stvaSignupVehicleAdd(@Header("Authorization") String accessToken,
                                                                        @Body StvaAddVehicleSignupRequest caseCreationRequest);

    /**
     * v1 stva profile update by PUT; Void response, so success is read from the status code.
     */
    @PUT("/api/accounts/stva/v1/profile")
    Single<Response<Void>> stvaProfileUpdate(@Header("Authorization") String accessToken,
                                             @Body StvaUpdateProfileRequest updateProfileRequest);

    /**
     * Logged-in stva verification and validation take different request models but both return
     * StvaSignupOtpValidationResponse; the signup versions further down share that result type.
     */
    @POST("/api/accounts/stva/emailorPhoneVerification")
    Single<Response<StvaSignupOtpValidationResponse>> stvaLoginEmailOrPhoneVerification(@Header("Authorization") String accessToken,
                                                                                        @Body StvaSignupOtpVerificationRequest StvaSignupOtpVerificationRequest);

    @POST("/api/accounts/stva/emailorPhoneValidation")
    Single<Response<StvaSignupOtpValidationResponse>> stvaLoginEmailOrPhoneValidation(@Header("Authorization") String accessToken,
                                                                                      @Body StvaLoginOtpValidationRequest otpValidationRequest);

    /**
     * Searches stva toll transactions with a StvaSearchTransactionRequestModel body.
     */
    @POST("/api/accounts/stva/tollTransactions")
    Single<Response<StvaTollTransactionListResponse>> getStvaTransactions(@Header("Authorization") String accessToken,
                                                                          @Body StvaSearchTransactionRequestModel searchDateModel);

    /**
     * Streaming export combining a body and a type query parameter; the body must be consumed and
     * closed.
     */
    @POST("/api/accounts/stva/Export")
    @Streaming
    Single<Response<ResponseBody>> getStvaTransactionExport(@Header("Authorization") String accessToken, @Body StvaTransactionExportRequestModel transactionExportRequestModel,
                                                            @Query("type") String type);

    /**
     * This streaming download names its query parameter imgId, unlike the fileId downloads.
     */
    @GET("/api/accounts/stva/downloadFile")
    @Streaming
    Single<Response<ResponseBody>> getTTADownloadFile(@Header("Authorization") String accessToken

            , @Query("imgId") String selectedFileId);

    /**
     * Anonymous stva signup codes: both calls carry no token and return
     * StvaSignupOtpValidationResponse.
     */
    @POST("/api/stva/signup/emailOrPhoneValidation")
    Single<Response<StvaSignupOtpValidationResponse>> stvaSignupEmailOrPhoneValidation(@Body
                                                                                               StvaSignupOtpValidationRequest requestModel);

    @POST("/api/stva/signup/emailOrPhoneVerification")
    Single<Response<StvaSignupOtpValidationResponse>> stvaSignupEmailOrPhoneVerification(@Body
                                                                                                 StvaSignupOtpVerificationRequest requestModel);

    /**
     * Same path and fileId query as getDownloadFileAPI; the two methods are interchangeable at the
     * HTTP level.
     */
    @GET("/mobileapps/api/account/downloadFile")
    @Streaming
    Single<Response<ResponseBody>> getCorrpondancePDF(@Header("Authorization") String accessToken
            , @Query("fileId") String selectedFileId);

    /**
     * The stva login posts StvaLoginRequest but returns the same AuthModel as loginRequest.
     */
    @POST("/api/accounts/stva/login")
    Single<Response<AuthModel>> stvaLoginRequest(@Body
                                                         StvaLoginRequest loginRequest);

    /**
     * Token-only GET returning ValidateTransponderSuppliesResponse.
     */
    @GET("/mobileapp/api/account/validateTransponderSupplies")
    Single<Response<ValidateTransponderSuppliesResponse>> validateTransponderSupplies(@Header("Authorization") String accessToken);

    /**
     * Account and invoice case calls come in pairs with identical parameters: details by
     * caseNumber, lists paged by startIndex and count, and comments by PUT, differing only in
     * path.
     */
    @GET("/mobileapps/api/accounts/caseDetails")
    Single<Response<CaseDetailsResponse>> getCaseDetailsList(@Header("Authorization") String accessToken,
                                                             @Query("caseNumber") String caseNumber);

    @GET("/mobileapp/api/invoice/caseDetails")
    Single<Response<CaseDetailsResponse>> getTBMCaseDetailsList(@Header("Authorization") String accessToken,
                                                                @Query("caseNumber") String caseNumber);


    @GET("/mobileapps/api/account/case")
    Single<Response<MyCasesModel>> getCaseList(@Header("Authorization") String accessToken,
                                               @Query("startIndex") String startIndex,
                                               @Query("count") String count);

    @GET("/mobileapp/api/invoice/case")
    Single<Response<MyCasesModel>> getTBMCaseList(@Header("Authorization") String accessToken,
                                                  @Query("startIndex") String startIndex,
                                                  @Query("count") String count);

    @PUT("/mobileapps/api/accounts/case")
    Single<Response<UpdateCommentResponse>> sendComment(@Header("Authorization") String accessToken, @Body SendCommentModel comment);

    /**
     * The invoice-side comment uses the /inv/accounts/case path, while the account side uses
     * /mobileapps/api/accounts/case.
     */
    @PUT("/inv/accounts/case")
    Single<Response<UpdateCommentResponse>> sendCommentTBM(@Header("Authorization") String accessToken, @Body SendCommentModel comment);

    @GET("/mobileapp/api/account/subCategory")
    Single<Response<ResponseBody>> getInquiryReason(@Query("category") String category
            , @Query("language") String language, @Query("accountType") String accountType);

    /**
     * getInquiryType and getCategoryData share the anonymous category path; the second adds the
     * token header and parses into CategoryResponseModel instead.
     */
    @GET("/anonymous/category")
    Single<Response<InquiryTypeResponseModel>> getInquiryType(@Query("language") String language);
    @GET("/anonymous/category")
    Single<Response<CategoryResponseModel>> getCategoryData(@Header("Authorization") String accessToken, @Query("language") String language);

    @GET("/mobileapp/api/account/subCategory")
    Single<Response<SubCategoryResponseModel>> getSubCategoryData(@Header("Authorization") String accessToken, @Query("category") String category
            , @Query("language") String language, @Query("accountType") String accountType);
    /**
     * CheckScanImage and InvoceCheckInsert have identical declarations; both post a
     * CheckScanFinalModel to check/insert and return InsertImageResult.
     */
    @POST("/mobileapps/api/check/insert")
    Single<Response<InsertImageResult>> CheckScanImage(@Header("Authorization") String accessToken, @Body CheckScanFinalModel vehicleList);

    @POST("/mobileapps/api/check/insert")
    Single<Response<InsertImageResult>> InvoceCheckInsert(@Header("Authorization") String accessToken, @Body CheckScanFinalModel vehicleList);

    /**
     * Both check deposit methods post to the same tokens path, CheckScanPayModel here and
     * TbmCheckPaymentRequestModel below, and parse the reply as CheckFinalResultModel.
     */
    @POST("/mobileapps/api/check/deposit/tokens")
    Single<Response<CheckFinalResultModel>> CheckScanResultImage(@Header("Authorization") String accessToken, @Body CheckScanPayModel checkScanPayModel);

    @POST("/mobileapps/api/check/deposit/tokens")
    Single<Response<CheckFinalResultModel>> TBMCheckDeposit(@Header("Authorization") String accessToken, @Body TbmCheckPaymentRequestModel vehicleList);

    /**
     * Invoice details paged by startIndex and count with agencyId as a string query value.
     */
    @GET("/mobileapp/invoice/details")
    Single<Response<PTBInvoices>> getDetails(@Header("Authorization") String accessToken,
                                             @Query("agencyId") String agencyId,
                                             @Query("startIndex") String startIndex,
                                             @Query("count") String count);

    /**
     * getEzpassEntryPlaza and getEntryPlaza take the same token, plazaId and agencyId and return
     * EntryPlazaResponseModel from different paths.
     */
    @GET("/mobileapps/api/accounts/allowedPlazaList")
    Single<Response<EntryPlazaResponseModel>> getEzpassEntryPlaza(
            @Header("Authorization") String accessToken,
            @Query("plazaId") String plazaId,
            @Query("agencyId") String agencyId
    );

    @GET("/inv/invoice/allowedPlazaList")
    Single<Response<EntryPlazaResponseModel>> getEntryPlaza(
            @Header("Authorization") String accessToken,
            @Query("plazaId") String plazaId,
            @Query("agencyId") String agencyId
    );

    /**
     * The two invoice downloads share a path and differ only in the query name, fileId here and
     * imgId below.
     */
    @GET("/mobileapps/invoice/api/account/downloadFile")
    @Streaming
    Single<Response<ResponseBody>> getTBMDownloadFileAPI(@Header("Authorization") String accessToken, @Query("fileId") String selectedFileId);
    @GET("/mobileapps/invoice/api/account/downloadFile")
    @Streaming
    Single<Response<ResponseBody>> getTBMDownloadFile(@Header("Authorization") String accessToken, @Query("imgId") String selectedFileId);

    /**
     * Streaming POST with no body: all filters are query parameters and Retrofit sends an empty
     * body.
     */
    @POST("/mobileapps/api/account/vehicleExport")
    @Streaming
    Single<Response<ResponseBody>> getPDFVehicles(@Header("Authorization") String accessToken,
                                                  @Query("activeSearch") String activeSearch,
                                                  @Query("count") String count,
                                                  @Query("plateNumber") String plateNumber,
                                                  @Query("startIndex") String startIndex,
                                                  @Query("type") String type);


    /**
     * Paged vehicle list; the Java parameter isActive is sent as activeSearch, and isReviewed is
     * an extra filter.
     */
    @GET("/mobileapp/api/account/vehicle")
    Single<Response<VehicleListResponse>> getVehicleList(@Header("Authorization") String accessToken,
                                                         @Query("activeSearch") String isActive,
                                                         @Query("count") String count,
                                                         @Query("plateNumber") String plateNumber,
                                                         @Query("startIndex") String startIndex,
                                                         @Query("isReviewed") String isReviewed);


    //PTB
    @GET("/mobileapp/invoice/plateDetails")
    Single<Response<InvoicePlateDetailsModel>> getTBMPlateDetails(
            @Header("Authorization") String accessToken,
            @Query("tollBillNumber") String tollBillNumber,
            @Query("isMaxToll") String isMaxToll
    );

    /**
     * A static agencyId query lives in the path, and Retrofit appends the dynamic startIndex and
     * count after it; for example "0" and "25" give ?agencyId=1&startIndex=0&count=25.
     */
    @POST("/mobileapp/api/invoice/transactions?agencyId=1")
    Single<Response<InvoiceTransactionResponseModel>> getInvoiceTransactions(@Header("Authorization") String authorization,
                                                                             @Body GetInvoiceTransactionsModel getInvoiceTransactionsModel,
                                                                             @Query("startIndex") String startIndex,
                                                                             @Query("count") String count);

    /**
     * Same static-plus-dynamic query pattern as getInvoiceTransactions, with agencyId=ALL fixed in
     * the path.
     */
    @POST("/mobileapp/api/invoice/dispute/transactionList?agencyId=ALL")
    Single<Response<InvoiceTransactionResponseModel>> getInvoiceDisputeTransactions(@Header("Authorization") String authorization,
                                                                                    @Body GetInvoiceTransactionsModel getInvoiceTransactionsModel,
                                                                                    @Query("startIndex") String startIndex,
                                                                                    @Query("count") String count);

    /**
     * getTransactionDispute and getTBMDispute post the same DisputeTransactionRequestModel and
     * return DisputeTransactionResponseModel from different paths.
     */
    @POST("/mobileapps/api/transaction/dispute")
    Single<Response<DisputeTransactionResponseModel>> getTransactionDispute(@Header("Authorization") String authorization,
                                                                            @Body DisputeTransactionRequestModel disputeRequest);

    @POST("/mobileapps/invoice/appeal/dispute")
    Single<Response<DisputeTransactionResponseModel>> getTBMDispute(@Header("Authorization") String authorization,
                                                                    @Body DisputeTransactionRequestModel disputeRequest);

    @POST("/mobileapp/api/inv/invoice/home/dispute")
    Single<Response<InvoiceHomeDisputeResponseModel>> invoiceHomeDispute(@Header("Authorization") String authorization, @Body InvoiceHomeDisputeRequestModel invoiceHomeDispute);

    /**
     * The body is an ArrayList serialised as a JSON array; the result is Response<Object>, so its
     * runtime shape depends on the converter and the caller must cast.
     */
    @POST("/inv/invoice/maxToll/request")
    Single<Response<Object>> sendMissingEntryPlazaDispute(
            @Header("Authorization") String accessToken,
            @Body ArrayList<EntryPlazaRequestModel> entryPlazaRequestModel);

    /**
     * Multipart upload with the token and a boolean query flag; Retrofit sends isTbmFlow as "true"
     * or "false", and each list element becomes its own part.
     */
    @Multipart
    @POST("/api/file/upload")
    Single<Response<DisputeFileUploadResponseModel>> uploadFileDispute(@Header("Authorization") String accessToken,
                                                                       @Part List<MultipartBody.Part> file,
                                                                       @Query("isTbmFlow") boolean isTbmFlow);

    @GET("/mobileapp/inv/suspension")
    Single<Response<Suspension>> getSuspension(@Header("Authorization") String accessToken);

    /**
     * Posts an EzpassMaxTollRequestModel and returns CommonResponseModel.
     */
    @POST("/mobileapps/api/account/maxToll/request")
    Single<Response<CommonResponseModel>> sendEzpassMaxTollDispute(
            @Header("Authorization") String accessToken,
            @Body EzpassMaxTollRequestModel ezpassMaxTollRequestModel);

    @GET("inv/invoice/statusCall")
    Single<Response<StatusCallTBMResponse>> statusCallTBM(@Header("Authorization") String accessToken);

    /**
     * The anonymous invoice lookup and its phone verification pair share the /tbm/api/12 prefix
     * and send no token.
     */
    @POST("/tbm/api/12/invoice/details/anonymous")
    Single<Response<PTBInvoices>> getPtbInvoicesAnonymous(@Body SearchByPlateModel searchByPlateModel);

    /**
     * sendCellPhoneWithCodeToVerify and validateCode both return VerificationResponseModel.
     */
    @POST("/tbm/api/12/invoice/details/anonymous/requestValidationCode")
    Single<Response<VerificationResponseModel>> sendCellPhoneWithCodeToVerify(@Body VerificationPhoneModel verificationPhoneModel);

    @POST("/tbm/api/12/invoice/details/anonymous/validateCode")
    Single<Response<VerificationResponseModel>> validateCode(@Body SecurityCodeModel securityCodeModel);

    /**
     * Posts TransferToEZPassLoginRequestModel with an existing token and returns
     * TransferToEZPassLoginResponseModel.
     */
    @POST("/mobileapp/api/inv/invoiceDispute/Login")
    Single<Response<TransferToEZPassLoginResponseModel>> tbmLoginRequest(@Header("Authorization") String accessToken,
                                                                         @Body TransferToEZPassLoginRequestModel tbmLoginRequest);

    /**
     * Combines a JSON body with three string query parameters, so paging and agency selection sit
     * in the URL while the filter sits in the TbmMaxTollDetailsRequest body.
     */
    @POST("/mobileapp/maxtoll/details")
    Single<Response<TbmMaxTollDetailsResponse>> getTbmMaxTollDetails(@Header("Authorization") String authorization,
                                                                     @Query("agencyId") String agencyId,
                                                                     @Query("count") String count,
                                                                     @Query("startIndex") String startIndex,
                                                                     @Body TbmMaxTollDetailsRequest tbmMaxTollDetailsRequest);

    /**
     * v1 counterpart of reportLostTag with its own ReportLostStolenModelRequest and a Void result.
     */
    @POST("/mobileapp/api/account/transponder/v1/loststolen")
    Single<Response<Void>> reportLostStolenTag(@Header("Authorization") String accessToken,
                                               @Body ReportLostStolenModelRequest vehicleList);

    /**
     * Posts a PaymentValidationRequest and returns PaymentValidationResponse.
     */
    @POST("/mobileapps/api/account/achPay/validation")
    Single<Response<PaymentValidationResponse>> paymentValidation(@Header("Authorization") String accessToken,
                                                                  @Body PaymentValidationRequest vehicleList);

    /**
     * Anonymous POST with no token; the result type is SuccessResponse.
     */
    @POST("/mobileapp/api/invoice/textMe")
    Single<Response<SuccessResponse>> textMe(@Body TextMeRequest textMeRequest);

    /**
     * All three replenishment calls return ReplenishmentResult and differ in path and body model:
     * GooglePayRequestModel, AddFundsBodyRequest and PaymentExistingRequestModel.
     */
    @POST("/mobileapps/api/account/replenish/GooglePay")
    Single<Response<ReplenishmentResult>> sendGooglePayPayments(@Header("Authorization") String accessToken,
                                                                @Body
                                                                        GooglePayRequestModel addFundsBodyRequest);

    @POST("/mobileapp/api/account/replenishment")
    Single<Response<ReplenishmentResult>> sendPayments(@Header("Authorization") String accessToken,
                                                       @Body
                                                               AddFundsBodyRequest addFundsBodyRequest);

    @POST("/mobileapp/api/account/replenishExisting")
    Single<Response<ReplenishmentResult>> sendPaymentsExisting(@Header("Authorization") String accessToken,
                                                               @Body
                                                                       PaymentExistingRequestModel paymentExistingRequestModel);

    /**
     * Token-only GET returning StatusCallResponse; the invoice-side status call is statusCallTBM.
     */
    @GET("/mobileapp/api/account/statusCall")
    Single<Response<StatusCallResponse>> statusCall(@Header("Authorization") String accessToken);

    /**
     * PUT on the same path that saveVehicle posts to; this one returns UpdateVehicleResponseModel.
     */
    @PUT("/mobileapp/api/account/vehicle")
    Single<Response<UpdateVehicleResponseModel>> updateVehicle(@Header("Authorization") String accessToken,
                                                               @Body
                                                                       UpdateVehicleRequestModel updateVehicleRequestModel);

    @POST("/mobileapps/api/invoice/account/updateCustomerPreference")
    Single<Response<NotificationResponse>> updateTBMCustomerPreference(@Header("Authorization") String accessToken,
                                                                       @Body
                                                                               CustomerPreferencesRequestModel customerPreferencesRequestModel);

    /**
     * The url is a query value, so Retrofit percent-encodes it and the caller passes it unencoded;
     * for example "a?b=c" is sent as url=a%3Fb%3Dc, and agencyId is an int converted to its
     * decimal string.
     */
    @GET("/mobileapp/api/decode")
    Single<Response<QRCodeResult>> getPtbDecodeUrl(@Query("agencyId") int agencyId,
                                                    @Query("url") String url,
                                                    @Query("configSet") String configSet);

    /**
     * Mixes an int and a boolean query, sent as decimal and as "true" or "false", with a
     * DetailInvoice body; no token header is taken.
     */
    @POST("/mobileapp/api/authenticate")
    Single<Response<PTBInvoiceRes>> ptbInvoice(@Query("agencyId") int agencyId,
                                                @Query("returnInvoiceInformation") boolean returnInvoiceInformation,
                                                @Body DetailInvoice detailInvoice);

    /**
     * Posts GetAllInvoiceTransactionsModel and returns AllInvoiceTransactionResponseModel.
     */
    @POST("/mobileapp/invoice/TransactionDetail")
    Single<Response<AllInvoiceTransactionResponseModel>> getAllInvoiceTransactions(@Header("Authorization") String accessToken,
                                                                                   @Body
                                                                                           GetAllInvoiceTransactionsModel getAllInvoiceTransactionsModel);

    /**
     * Posts a GetCollectionTransactionRequestModel but parses the reply as
     * InvoiceTransactionResponseModel, the type the invoice transaction calls use.
     */
    @POST("/mobileapp/invoice/collectionDetails")
    Single<Response<InvoiceTransactionResponseModel>> getCollectionTransactions(@Header("Authorization") String accessToken,
                                                                                @Body
                                                                                        GetCollectionTransactionRequestModel getCollectionTransactionRequestModel);

    /**
     * Posts CollectionInvoicePaymentRequest and returns CollectionInvoicePaymentResponse.
     */
    @POST("/mobileapp/invoice/invoiceAgency")
    Single<Response<CollectionInvoicePaymentResponse>> getInvoiceAgencyId(@Header("Authorization") String accessToken,
                                                                          @Body
                                                                                  CollectionInvoicePaymentRequest collectionInvoicePaymentRequest);

    @POST("/mobileapps/invoice/api/account/accountProfile")
    Single<Response<ResponseBody>> setProfile(@Header("Authorization") String accessToken, @Body AccountProfileModel accountProfileModel);

}
