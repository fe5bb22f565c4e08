/*
 * Drops every entry whose type equals "AcctInfoC" and keeps the rest in their original order.
 */
package app.accountfilter

import accounts.AccountEntry

fun List<AccountEntry>.filterOutAcctInfoC():List<AccountEntry> {
    val filtered = arrayListOf<AccountEntry>()
    forEach {
        if (it.type != "AcctInfoC") {
            filtered.add(it)
        }
    }
    return filtered
}
