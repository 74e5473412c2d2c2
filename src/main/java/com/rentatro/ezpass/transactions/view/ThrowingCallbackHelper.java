/*
 * Bundles two things. The first is static helpers that each build a message and throw at once, so
 * none of them returns normally. The second is a callback class whose instances answer several
 * unrelated library and app interfaces by forwarding each call to a static method elsewhere. The
 * int given to the constructor is fixed for the instance and picks the delegate in the
 * single-argument apply, in extract and in then. Every other callback ignores it, and no other
 * state is kept.
 */
package com.rentatro.ezpass.transactions.view;

import android.content.Context;
import android.os.RemoteException;
import android.text.Editable;

import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.ptb.listener.OnAmountChangedListener;
import com.rentatro.ezpass.view_more_services.ViolationsActivity;
import com.rentatro.ezpass.view_more_services.fragment.DetailSearchByPlateFragment;
import com.google.android.datatransport.Transformer;
import com.google.android.gms.common.server.response.FastParser;
import com.google.android.gms.internal.fido.zzdh;
import com.google.android.gms.internal.measurement.zzmr;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.recaptcha.internal.zzce;
import com.google.android.recaptcha.internal.zznm;
import com.google.android.recaptcha.internal.zznn;
import com.google.common.base.VerifyException;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import io.reactivex.functions.Function4;

import java.security.GeneralSecurityException;

/**
 * A caller builds one instance per action code and hands it wherever one of these interfaces is
 * expected; a code that no switch lists falls to that switch's default branch instead of failing.
 */
public final class ThrowingCallbackHelper implements CommonSingleButtonDialog.OnButtonClickedWithContext, OnAmountChangedListener, Function4, ShapeAppearanceModel.CornerSizeUnaryOperator, TextInputLayout.LengthCounter, LibraryVersionComponent.VersionExtractor, OnFailureListener, Transformer, Continuation {
    /**
     * In apply(Object) only 24 differs from the default, in extract 19, 20 and 21 do, and in then
     * only 25 does.
     */
    public final int action;
    public ThrowingCallbackHelper(int action){
        this.action = action;
    }

    /**
     * Always throws zznm with a fixed message; because it is in the throws clause, callers must
     * declare or handle it.
     */
    public static void throwInvalidWireType() throws zznm {
        throw new zznm("Protocol message tag had invalid wire type.");
    }

    /**
     * Throws IllegalArgumentException whose text is the fixed prefix followed by both numbers.
     */
    public static void throwLengthTooLarge(int i, int i2) {
        StringBuilder sb = new StringBuilder("Length too large: ");
        sb.append(i);
        sb.append(i2);
        throw new IllegalArgumentException(sb.toString());
    }

    /**
     * Throws a zzce built from both ints and the cause without a throws clause. The catch hands it
     * to rethrow, which lets a checked exception leave undeclared, so callers see zzce itself and
     * not a wrapper.
     */
    public static void throwWrapped(int i, int i2, Throwable th){
        try {
            throw new zzce(i, i2, th);
        } catch (Throwable th2) {
            // rethrow never returns; the leading throw only tells the compiler that this path
            // ends.
            throw rethrow(th2);
        }
    }

    // Rethrows any throwable without declaring it as checked.
    @SuppressWarnings("unchecked")
    private static  <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged; at
        // the call site T is inferred as an unchecked type, which is why no throws clause is
        // needed there.
        throw (T) th;
    }

    /**
     * For i = 3 the text reads "Source subfield 3 is present but null: " followed by obj's text; a
     * null obj makes the toString call throw NullPointerException before the IllegalStateException
     * is built.
     */
    public static void throwNullSubfield(int i, Object obj) {
        StringBuilder sb = new StringBuilder();
        sb.append("Source subfield ");
        sb.append(i);
        sb.append(" is present but null: ");
        sb.append(obj.toString());
        throw new IllegalStateException(sb.toString());
    }

    /**
     * i is only the builder's initial capacity and never shows in the text, and a negative i makes
     * the StringBuilder constructor throw NegativeArraySizeException. i2 appears twice, first as a
     * character and then as a number, so i2 = 65 contributes "A' with value 65".
     */
    public static void throwIllegalValue(int i, Object obj, Object obj2, int i2, int i3) {
        StringBuilder sb = new StringBuilder(i);
        sb.append(obj);
        sb.append((char) i2);
        sb.append("' with value ");
        sb.append(i2);
        sb.append(" at index ");
        sb.append(i3);
        sb.append(" in '");
        sb.append(obj2);
        sb.append("'");
        throw new IllegalArgumentException(sb.toString());
    }

    /**
     * The message is str followed by i read as one character, so str "Unexpected " and i = 120
     * give "Unexpected x"; a null str throws NullPointerException from the builder.
     */
    public static void throwParseError(int i, String str) throws FastParser.ParseException {
        StringBuilder sb = new StringBuilder(str);
        sb.append((char) i);
        throw new FastParser.ParseException(sb.toString());
    }

    /**
     * Appends j and then obj's text with nothing between them before throwing zzdh.
     */
    public static void throwIntegerValue(long j, Object obj) throws zzdh {
        StringBuilder sb = new StringBuilder("Integer value ");
        sb.append(j);
        sb.append(obj);
        throw new zzdh(sb.toString());
    }

    /**
     * Wraps the checked RemoteException in the unchecked RuntimeRemoteException so callers need no
     * throws clause.
     */
    public static void throwRemote(RemoteException remoteException) {
        throw new RuntimeRemoteException(remoteException);
    }

    public static void throwSecurity(String str) throws GeneralSecurityException {
        throw new GeneralSecurityException(str);
    }

    /**
     * The double is appended in Java's decimal form, so str "Bad ratio: " and 1.5 give "Bad ratio:
     * 1.5".
     */
    public static void throwWithDouble(String str, double d) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(d);
        throw new IllegalArgumentException(sb.toString());
    }

    public static void throwWithObject(String str, Object obj) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(obj);
        throw new IllegalArgumentException(sb.toString());
    }

    /**
     * The caller's builder is changed before the throw, so it still holds obj's text afterwards.
     */
    public static void appendAndThrowState(StringBuilder sb, Object obj) {
        sb.append(obj);
        throw new IllegalStateException(sb.toString());
    }

    public static void throwMismatch(String str) throws zzmr {
        throw new zzmr(str);
    }

    public static void throwInvalidProtocol(String str) throws zznn {
        throw new zznn(str);
    }

    /**
     * VerifyException is unchecked, so this needs no throws clause, unlike the zzmr and zznn
     * helpers above.
     */
    public static void throwVerify(String str) {
        throw new VerifyException(str);
    }

    public static void throwClassCast(String str) {
        throw new ClassCastException(str);
    }

    /**
     * Transformer entry point: code 24 passes a CrashlyticsReport to the sender's static method,
     * and every other code serializes a MessagingClientEventExtension to bytes; an object of the
     * other type fails with ClassCastException.
     */
    @Override
    public Object apply(Object obj) {
        switch (this.action){
            case 24: {
                return DataTransportCrashlyticsReportSender.a((CrashlyticsReport) obj);
            }
            default: {
                return ((MessagingClientEventExtension) obj).toByteArray();
            }
        }

    }

    @Override
    public void buttonClicked(Context context) {
        // Delegates to TransitionViewHolder.onWarningDialogButtonClicked, whose body is empty, so
        // this callback has no effect.
        TransitionViewHolder.onWarningDialogButtonClicked(context);
    }

    @Override
    public int countLength(Editable editable) {
        return TextInputLayout.c(editable);
    }

    @Override
    public String extract(Object obj) {
        // Codes 19, 20 and 21 each pick a different FirebaseCommonRegistrar extractor and any
        // other code picks the fourth; obj must be a Context or the cast throws.
        switch (this.action) {

            case 19:

                return FirebaseCommonRegistrar.c((Context) obj);


            case 20:

                return FirebaseCommonRegistrar.b((Context) obj);


            case 21:

                return FirebaseCommonRegistrar.d((Context) obj);


            default:

                return FirebaseCommonRegistrar.a((Context) obj);

        }
    }

    @Override
    public void onAmountChanged(double paymentAmount) {
        ViolationsActivity.ignoreAmount(paymentAmount);
    }

    @Override
    public void onFailure(Exception exc) {
        // Hands the exception to FirebaseCrashlytics.a as is; nothing is returned or thrown here.
        FirebaseCrashlytics.a(exc);
    }

    @Override
    public Object then(Task task) {
        // Continuation entry point: code 25 uses FcmBroadcastProcessor.d and any other code uses
        // c, both receiving the finished task unchanged.
        switch (this.action){
            case 25:

                return FcmBroadcastProcessor.d(task);


            default:

                return FcmBroadcastProcessor.c(task);

        }
    }

    @Override
    public CornerSize apply(CornerSize cornerSize) {
        return MaskableFrameLayout.a(cornerSize);
    }

    @Override
    public Object apply(Object obj, Object obj2, Object obj3, Object obj4) {
        // Each argument must be a Boolean or null, or the cast throws ClassCastException before
        // allFieldsValid runs.
        return DetailSearchByPlateFragment.allFieldsValid((Boolean) obj, (Boolean) obj2, (Boolean) obj3, (Boolean) obj4);
    }
}
