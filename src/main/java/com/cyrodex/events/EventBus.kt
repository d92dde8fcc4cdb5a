/*
 * Relays posted objects to current subscribers of one PublishSubject; observe filters by class,
 * and late subscribers get no earlier events.
 */
package com.cyrodex.events

object EventBus {
    private val subject: io.reactivex.subjects.PublishSubject<Any> = io.reactivex.subjects.PublishSubject.create()
    fun post(event: Any) {
        subject.onNext(event)
    }

    fun <T> observe(eventType: Class<T>): io.reactivex.Observable<T> {
        return subject.ofType(eventType)
    }
}
