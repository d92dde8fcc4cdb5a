package com.cyrodex.base

open class BaseViewModel<T :BaseView?>
{
    /**
     * Protected, so only subclasses reach it; each view model holds its own instance.
     */
    protected val disposables: io.reactivex.disposables.CompositeDisposable = io.reactivex.disposables.CompositeDisposable()

    protected val compositeDisposable: io.reactivex.disposables.CompositeDisposable
        get() = disposables

    /**
     * Called when the owning view is destroyed; currently releases nothing.
     */
    fun clear() {
    }
}
