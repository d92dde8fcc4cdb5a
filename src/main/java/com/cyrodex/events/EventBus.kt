package com.cyrodex.events

/**
 * One object for the whole process, so every poster and observer shares subject.
 */
object EventBus {
    private val subject: g.a.v.a<Any> = g.a.v.a.e()
    fun post(event: Any) {
        subject.a(event)
    }

    fun <T> observe(eventType: Class<T>): g.a.i_2<T> {
        return subject.b(eventType)
    }
}
