/*
 * Fills, once at class load, a static table that maps the date-select view layout to the value 1.
 */
package com.solberia.apex;

import T2.b_2;

import android.util.SparseIntArray;

public class DataBinderMapperImpl extends b_2 {
    private static final SparseIntArray layoutIds;

    static {
        layoutIds = new SparseIntArray(1);
        layoutIds.put(com.solberia.apex.R.layout.apex_date_select_view, 1);
    }
}
