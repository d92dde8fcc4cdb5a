package com.cyrodex.base

/**
 * A base view contract that must be implemented by
 * android ui components that either a [Fragment] or [Activity]
 */
interface BaseView
