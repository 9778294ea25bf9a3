package lorriren;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Ends a request a screen waits on: the progress dialog closes, the success message (if any) shows and
 * the success action takes the result; a failure shows the error message, or the error's own text when
 * none is set, and runs the error action. As an error action alone it only shows the failure.
 */
public class ErrorHandler<T> extends Subscriber<T> implements Action1<Throwable> {
    private final Context context;
    private final Dialog progress;
    private int successMessage;
    private int errorMessage;
    private Action1<? super T> successAction;
    private Action1<Throwable> errorAction;
    private Action0 doneAction;

    public ErrorHandler() {
        this(App.getInstance(), null);
    }

    public ErrorHandler(Context context) {
        this(context, null);
    }

    public ErrorHandler(Context context, Dialog progress) {
        this.context = context;
        this.progress = progress;
    }

    public ErrorHandler<T> setSuccessMessage(int resId) {
        successMessage = resId;
        return this;
    }

    public ErrorHandler<T> successMessage(int resId) {
        return setSuccessMessage(resId);
    }

    public ErrorHandler<T> setErrorMessage(int resId) {
        errorMessage = resId;
        return this;
    }

    public ErrorHandler<T> setMessage(int resId) {
        return setErrorMessage(resId);
    }

    public ErrorHandler<T> errorMessage(int resId) {
        return setErrorMessage(resId);
    }

    public ErrorHandler<T> withErrorMessage(int resId) {
        return setErrorMessage(resId);
    }

    public ErrorHandler<T> setNextAction(Action1<? super T> action) {
        successAction = action;
        return this;
    }

    public ErrorHandler<T> withSuccessAction(Action1<? super T> action) {
        return setNextAction(action);
    }

    public ErrorHandler<T> setErrorAction(Action1<Throwable> action) {
        errorAction = action;
        return this;
    }

    public ErrorHandler<T> withErrorAction(Action1<Throwable> action) {
        return setErrorAction(action);
    }

    /** Runs once the request has succeeded, after the success message. */
    public ErrorHandler<T> onDone(Action0 action) {
        doneAction = action;
        return this;
    }

    @Override
    public void onNext(T value) {
        if (successAction != null) {
            successAction.call(value);
        }
    }

    @Override
    public void onCompleted() {
        dismiss();
        if (successMessage != 0) {
            Toast.makeText(context, successMessage, Toast.LENGTH_SHORT).show();
        }
        if (doneAction != null) {
            doneAction.call();
        }
    }

    @Override
    public void onError(Throwable error) {
        dismiss();
        String text = errorMessage != 0 ? context.getString(errorMessage) : ErrorMessages.getMessage(context, error);
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        if (errorAction != null) {
            errorAction.call(error);
        }
    }

    @Override
    public void call(Throwable error) {
        onError(error);
    }

    private void dismiss() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }
}
