/*
 * Base activity that owns a typed view model, clearing it and Glide's in-memory image cache when
 * the activity is destroyed.
 */
package com.cyrodex.base

import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity<T : BaseViewModel<*>> : AppCompatActivity(), BaseView {
    protected lateinit var viewModel: T
    override fun onDestroy() {
        super.onDestroy()
        // Throws if viewModel was never assigned.
        viewModel.clear()
        com.bumptech.glide.Glide.get(applicationContext).clearMemory()
    }

    override fun onStop() {
        super.onStop()
    }

    companion object
}
