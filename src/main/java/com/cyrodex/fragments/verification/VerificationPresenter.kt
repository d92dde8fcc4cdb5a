/*
 * Runs three account API calls: loading verification, uploading text with an image as multipart,
 * and submitting text alone. Each runs on the io scheduler and delivers its result on the Android
 * main thread. Each subscription is added to the inherited disposables, so its lifetime follows
 * whatever clears that container. Successes go to the view. Every failure gets the same handling:
 * an HttpException's error body text is shown, and if reading it throws, the exception message is
 * shown instead; any other error shows its message.
 */
package com.cyrodex.fragments.verification

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * The view is kept as a nullable constructor field and forced with !! inside every callback, so a
 * null view fails only when a result or error arrives.
 */
class VerificationPresenter<I : VerificationView>(
    private val api: AccountOpsApi,
    private val view: VerificationView?
) : BaseViewModel<I>() {
    fun loadVerification() {
        disposables.add(
            api.getVerification()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(
                    { response -> view!!.showVerificationResult(response) }, { throwable ->
                        // Prefer the server's error body; fall back to the exception message
                        if (throwable is HttpException) {
                            try {
                                val code = throwable.code()
                                // If errorBody() is null, the !! throws into the catch below,
                                // which falls back to the exception message; string() reads the
                                // body out to text.
                                val errorBody = throwable.response().errorBody()!!.string()
                                view!!.showError(errorBody)
                            } catch (error: Exception) {
                                error.printStackTrace()
                                view!!.showError(throwable.message)
                            }
                        } else {
                            view!!.showError(throwable.message)
                        }
                        // Logs the original error after whichever message was shown.
                        throwable.printStackTrace()
                    })
        )
    }

    /**
     * On success the view switches to the suspended screen; no response data is passed to it.
     */
    fun submitVerification(
        verificationText: RequestBody,
        verificationImage: MultipartBody.Part
    ) {
        disposables.add(api.uploadVerification(verificationText, verificationImage)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
            .subscribe(
                { view!!.showSuspendedScreen() }, { throwable ->
                    if (throwable is HttpException) {
                        try {
                            val code = throwable.code()
                            val errorBody = throwable.response().errorBody()!!.string()
                            view!!.showError(errorBody)
                        } catch (error: Exception) {
                            error.printStackTrace()
                            view!!.showError(throwable.message)
                        }
                    } else {
                        view!!.showError(throwable.message)
                    }
                    throwable.printStackTrace()
                }))
    }

    /**
     * Sends the text as a plain String rather than a RequestBody, and success leads to the same
     * suspended screen as the multipart upload.
     */
    fun submitVerificationText(verificationText: String) {
        disposables.add(api.submitVerificationText(verificationText)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
            .subscribe(
                { view!!.showSuspendedScreen() }, { throwable ->
                    if (throwable is HttpException) {
                        try {
                            val code = throwable.code()
                            val errorBody = throwable.response().errorBody()!!.string()
                            view!!.showError(errorBody)
                        } catch (error: Exception) {
                            error.printStackTrace()
                            view!!.showError(throwable.message)
                        }
                    } else {
                        view!!.showError(throwable.message)
                    }
                    throwable.printStackTrace()
                }))
    }

}
