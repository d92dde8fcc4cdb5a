package com.cyrodex

import android.app.Application
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.cyrodex.di.AppComponent
import com.cyrodex.di.DaggerAppComponent
import com.cyrodex.di.module.AppModule
import com.cyrodex.di.module.NetworkModule
import com.cyrodex.utilities.Prefs

class Kumneger : Application() {

    /**
     * Runs during construction, before onCreate. instance_ must be set first because
     * createComponent reads it through requireInstance. In the other order, the lateinit read
     * throws.
     */
    init {
        instance_ = this
        component_ = createComponent()
    }

    lateinit var firebaseAnalytics: FirebaseAnalytics

    lateinit var logger : AppEventsLogger

    override fun onCreate() {
        super.onCreate()

        // Firebase's own init provider is not merged into this app's manifest, so the default app
        // starts here.
        FirebaseApp.initializeApp(this)

        Prefs.setInstance(instance_)

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        //Create App Event Logger
        logger = AppEventsLogger.newLogger(this);

        //Activate Facebook App Events
        AppEventsLogger.activateApp(this);
        
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)

    }

    companion object {
        //property to hold the singleton
        private lateinit var instance_: Kumneger

        /**
         * Nullable so resetComponent can drop the graph. It is only assigned here, during
         * construction.
         */
        private var component_: AppComponent? = null

        /**
         * The graph, or after a reset a new one built on each read (see getOrCreateComponent).
         */
        val component: AppComponent
            @JvmName("requireComponent") get() = getOrCreateComponent()

        fun getComponent() = component

        fun component() = component

        fun appComponent() = component

        val instance: Kumneger
            @JvmName("requireKumneger") get() = instance_

        fun getInstance() = instance_

        fun resetComponent() {
            component_ = null
        }

        /**
         * Drops the graph at logout; the session itself is cleared by the caller.
         */
        fun logout() = resetComponent()

        fun createComponent(): AppComponent {

            return DaggerAppComponent
                .builder()
                .appModule(AppModule(requireInstance()))
                .networkModule(NetworkModule())
                .build()
        }

        /**
         * A component built after a reset is returned but not stored, so each such call builds a
         * new graph.
         */
        fun getOrCreateComponent(): AppComponent = component_ ?: createComponent()

        fun requireInstance() = instance_

    }
}
