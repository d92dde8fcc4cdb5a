package com.cyrodex.base

import androidx.appcompat.app.e_2

abstract class BaseActivity<T : BaseViewModel<*>> : e_2(), BaseView {
    protected lateinit var viewModel: T
    override fun onDestroy() {
        super.onDestroy()
        // Subclasses must assign viewModel before the activity is destroyed, or reading it here
        // throws.
        viewModel.clear()
        com.bumptech.glide.b.d(applicationContext).l()
    }

    override fun onStop() {
        super.onStop()
    }

    companion object
}
