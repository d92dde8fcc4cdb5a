/*
 * Runs the bio screen's three network calls through the injected api and hands each result or
 * failure to the view. Each chain subscribes on the io scheduler; of the two observeOn calls the
 * later one decides delivery, so callbacks arrive on a new background thread and the view must
 * switch to the UI thread itself. Each subscription is kept in the base class's disposables. The
 * view drives the order: loadBio first, its showBio then calls loadBioOptions, and updateBio runs
 * on user request.
 */
package com.cyrodex.fragments.profile.update.bio

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Every callback uses view!!, so a null view throws inside the subscriber.
 */
class UpdateBioPresenter<I : UpdateBioView>(
    private val api: AccountOpsApi,
    private val view: UpdateBioView?
): BaseViewModel<I>() {

    fun loadBio() {
        val disposable: Disposable = api.getBio()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.newThread())
            .subscribe(
                { bioInfo -> view!!.showBio(bioInfo) },
                {
                    // Other errors reach the view with their own message.
                    when (it) {
                        is HttpException -> try {
                            // The raw server body becomes the message; a null body throws and
                            // falls back to the exception message.
                            val errorBody = it.response().errorBody()!!.string()
                            it.code()
                            view!!.showError(errorBody)
                        } catch (exp: Exception) {
                            exp.printStackTrace()
                            view!!.showError(it.message ?: throw NullPointerException())
                        }
                        else -> view!!.showError(it.message ?: it.toString())
                    }
                    it.printStackTrace()
                }
            )
        disposables.add(disposable)
    }

    /**
     * Its result supplies the minimum bio length the view checks before calling updateBio.
     */
    fun loadBioOptions() {
        val disposable: Disposable = api.getBioOptions()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.newThread())
            .subscribe(
                { bioOptions -> view!!.showBioOptions(bioOptions) },
                {
                    when (it) {
                        is HttpException -> try {
                            // string() reads the whole body at once, so it can be read only this
                            // one time.
                            val errorBody = it.response().errorBody()!!.string()
                            it.code()
                            view!!.showError(errorBody)
                        } catch (exp: Exception) {
                            exp.printStackTrace()
                            // A null message here hides progress without a dialog.
                            view!!.showError(it.message)
                        }
                        else -> view!!.showError(it.message ?: it.toString())
                    }
                    it.printStackTrace()
                }
            )
        disposables.add(disposable)
    }

    /**
     * The request carries no payload back; success only tells the view to finish.
     */
    fun updateBio(bio: String) {
        val disposable: Disposable = api.updateBio(bio)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.newThread())
            .subscribe(
                { view!!.onUpdateSuccess() },
                {
                    when (it) {
                        is HttpException -> try {
                            val errorBody = it.response().errorBody()!!.string()
                            it.code()
                            view!!.showError(errorBody)
                        } catch (exp: Exception) {
                            exp.printStackTrace()
                            // Unlike loadBio, a null exception message is passed on as null here
                            // and in the else branch, so the view hides progress without a dialog.
                            view!!.showError(it.message)
                        }
                        else -> view!!.showError(it.message)
                    }
                    // Printed for every failure, handled or not.
                    it.printStackTrace()
                }
            )
        // Holding the subscription in disposables lets the base class dispose of it with the
        // others.
        disposables.add(disposable)
    }
}
