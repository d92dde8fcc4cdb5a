/*
 * Base fragment holding a typed view model, set through setViewModel, that is retained across
 * configuration changes and offers a releaseViews hook run after its view is destroyed.
 */
package com.cyrodex.base

import android.os.Bundle
import androidx.fragment.app.Fragment

abstract class BaseFragment<T : BaseViewModel<*>> : Fragment(), BaseView {
    @set:JvmName("assignViewModel")
    lateinit var viewModel: T

    fun setViewModel(viewModel: T) {
        this.viewModel = viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, and so its viewModel, when the host activity is recreated.
        retainInstance = true
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
    }

    open fun releaseViews() {}

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }
}
