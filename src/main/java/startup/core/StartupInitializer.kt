package startup.core

import android.content.Context
import com.google.firebase.FirebaseApp

/**
 * Starts at launch what the libraries' own content providers would start; their manifests are not
 * merged into this app, so those providers never run. Firebase needs its default app.
 */
object StartupInitializer {

    @JvmStatic
    fun initialize(context: Context) {
        FirebaseApp.initializeApp(context)
    }
}
