package com.cyrodex

import com.cyrodex.and.R
import org.junit.Assert.assertEquals
import org.junit.Test

class ViewIdsTest {
    @Test
    fun pinnedIdsKeepTheGivenNumbers() {
        assertEquals(ViewIds.tab_iLiked, R.id.tab_iLiked)
        assertEquals(ViewIds.title, R.id.title)
        assertEquals(ViewIds.expandableLayout, R.id.expandableLayout)
        assertEquals(ViewIds.support_phone, R.id.support_phone)
    }
}
