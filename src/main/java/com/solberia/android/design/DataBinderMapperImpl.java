/*
 * Data-binding mapper subclass holding an empty layout-id lookup table with initial capacity zero.
 */
package com.solberia.android.design;

import databinding.BaseDataBinderMapper;

import android.util.SparseIntArray;

public class DataBinderMapperImpl extends BaseDataBinderMapper {
  private static final SparseIntArray layoutIdLookup = new SparseIntArray(0);
}
