/*
 * Orders elements by Country name; each element is cast to Country.
 */
package com.cyrodex.fragments.waitlist

import com.cyrodex.models.Country

class NameComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as Country).name, (o2 as Country).name)
    }

}
