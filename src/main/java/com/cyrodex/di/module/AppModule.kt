/*
 * Holds a class whose Application argument is a plain parameter, not kept as a property.
 */
package com.cyrodex.di.module

import android.app.Application

class AppModule(application: Application)
