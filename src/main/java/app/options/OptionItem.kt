/*
 * Option row data whose key and title double as the base key-value pair.
 */
package app.options

import com.solberia.apex.android.core.KeyValuePair

class OptionItem(key: String,
                 val title: String,
                 val subtitle: String?=null,
                 val detailTitle: String? = null,
                 val detailSubtitle:String?=null):KeyValuePair(key,title)
