/*
 * Shows the suspended-account layout. When a non-empty "message" argument is given, it replaces
 * the layout's message text with it.
 */
package com.cyrodex.suspended.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.cyrodex.and.R

class SuspendedFragment : Fragment() {
    private var message = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing key gives "", which leaves the layout's own text in place.
            message = it.getString("message", "")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_suspended, container, false)
        // An empty message skips the lookup, so the text from the layout file stays.
        if (message.isNotEmpty()) {
            val messageText = rootView.findViewById<TextView>(R.id.textView_message)
            messageText.text = message
        }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
