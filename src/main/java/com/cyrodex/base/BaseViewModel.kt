package com.cyrodex.base

open class BaseViewModel<T :BaseView?>
{
    /**
     * Protected, so only subclasses reach it; each view model holds its own instance.
     */
    protected val disposables: g.a.p.a = g.a.p.a()

    /**
     * Called when the owning view is destroyed; currently releases nothing.
     */
    fun clear() {
    }
}
