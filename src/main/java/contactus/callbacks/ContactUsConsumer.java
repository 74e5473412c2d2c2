/*
 * Routes each value an RxJava stream delivers to one of twelve static upload handlers on
 * ContactUsViewModel, covering the subscribe, success and error steps for four numbered uploads. A
 * consumer is built with a view model and an integer code. accept switches on that code, casts the
 * incoming object to the type the chosen handler takes, and passes both along.
 */
package contactus.callbacks;

import com.rentatro.ezpass.contact_us.view_model_contact.ContactUsViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import retrofit2.Response;

/** Forwards an Rx callback to the view model handler chosen by callbackType. */
public final class ContactUsConsumer implements Consumer {
    /**
     * Fixed at construction. Codes 0 to 10 pick a listed handler, and any other value, negative
     * ones included, falls to the upload 2 subscribe handler.
     */
    public final int callbackType;
    public final ContactUsViewModel viewModel;

    public ContactUsConsumer(ContactUsViewModel contactUsViewModel, int callbackType) {
        this.callbackType = callbackType;
        this.viewModel = contactUsViewModel;
    }

    @Override
    public final void accept(Object obj) {
        // Codes are not grouped by upload: upload 2's success and error sit at 3 and 4 while its
        // subscribe is the default, so any renumbering must keep the codes used at construction
        // aligned.
        switch (callbackType) {
            case 0:
                // If a code's branch casts to a type the stream does not deliver, this throws
                // ClassCastException. A null value passes the cast and reaches the handler as
                // null.
                ContactUsViewModel.onUploadFile1Subscribe(viewModel, (Disposable) obj);
                return;
            case 1:
                ContactUsViewModel.onUploadFile1Success(viewModel, (Response) obj);
                return;
            case 2:
                ContactUsViewModel.onUploadFile1Error(viewModel, (Throwable) obj);
                return;
            case 3:
                ContactUsViewModel.onUploadFile2Success(viewModel, (Response) obj);
                return;
            case 4:
                ContactUsViewModel.onUploadFile2Error(viewModel, (Throwable) obj);
                return;
            case 5:
                ContactUsViewModel.onUploadFile3Subscribe(viewModel, (Disposable) obj);
                return;
            case 6:
                ContactUsViewModel.onUploadFile3Success(viewModel, (Response) obj);
                return;
            case 7:
                ContactUsViewModel.onUploadFile3Error(viewModel, (Throwable) obj);
                return;
            case 8:
                ContactUsViewModel.onUploadFile4Subscribe(viewModel, (Disposable) obj);
                return;
            case 9:
                ContactUsViewModel.onUploadFile4Success(viewModel, (Response) obj);
                return;
            case 10:
                ContactUsViewModel.onUploadFile4Error(viewModel, (Throwable) obj);
                return;
            default:
                ContactUsViewModel.onUploadFile2Subscribe(viewModel, (Disposable) obj);
                return;
        }
    }
}
