/*
 * Maps two-letter postal abbreviations to full state and territory names, and looks up an
 * abbreviation from a full name. Each instance fills its own map when it is constructed.
 * findStateByName then scans that map in insertion order and wraps the result in a KeyValuePair,
 * using an empty pair when no name matches.
 */
package app.geo

import com.solberia.apex.android.core.KeyValuePair

class StateNameLookup {

    /**
     * Keyed by abbreviation, so lookups by name cannot use hashing and must walk the entries. The
     * LinkedHashMap keeps insertion order, which is alphabetical by abbreviation. Every name in
     * the table is distinct, so at most one entry can match a given name.
     */
    private val stateList: LinkedHashMap<String, String> = LinkedHashMap()

    /**
     * The table is rebuilt for every new instance, since it is an instance field rather than
     * shared data.
     */
    init {
        stateList["AA"] = "Armed Forces Americas";
        stateList["AE"] = "Armed Forces Canada / Overseas";
        stateList["AK"] = "Alaska";
        stateList["AL"] = "Alabama";
        stateList["AP"] = "Armed Forces Pacific";
        stateList["AR"] = "Arkansas";
        stateList["AS"] = "American Samoa";
        stateList["AZ"] = "Arizona";
        stateList["CA"] = "California";
        stateList["CO"] = "Colorado";
        stateList["CT"] = "Connecticut";
        stateList["DC"] = "District of Columbia";
        stateList["DE"] = "Delaware";
        stateList["FL"] = "Florida";
        stateList["FM"] = "Federated States of Micronesia";
        stateList["GA"] = "Georgia";
        stateList["GU"] = "Guam";
        stateList["HI"] = "Hawaii";
        stateList["IA"] = "Iowa";
        stateList["ID"] = "Idaho";
        stateList["IL"] = "Illinois";
        stateList["IN"] = "Indiana";
        stateList["KS"] = "Kansas";
        stateList["KY"] = "Kentucky";
        stateList["LA"] = "Louisiana";
        stateList["MA"] = "Massachusetts";
        stateList["MD"] = "Maryland";
        stateList["ME"] = "Maine";
        stateList["MH"] = "Marshall Islands";
        stateList["MI"] = "Michigan";
        stateList["MN"] = "Minnesota";
        stateList["MO"] = "Missouri";
        stateList["MP"] = "Northern Mariana Islands";
        stateList["MS"] = "Mississippi";
        stateList["MT"] = "Montana";
        stateList["NC"] = "North Carolina";
        stateList["ND"] = "North Dakota";
        stateList["NE"] = "Nebraska";
        stateList["NH"] = "New Hampshire";
        stateList["NJ"] = "New Jersey";
        stateList["NM"] = "New Mexico";
        stateList["NV"] = "Nevada";
        stateList["NY"] = "New York";
        stateList["OH"] = "Ohio";
        stateList["OK"] = "Oklahoma";
        stateList["OR"] = "Oregon";
        stateList["PA"] = "Pennsylvania";
        stateList["PR"] = "Puerto Rico";
        stateList["PW"] = "Palau";
        stateList["RI"] = "Rhode Island";
        stateList["SC"] = "South Carolina";
        stateList["SD"] = "South Dakota";
        stateList["TN"] = "Tennessee";
        stateList["TX"] = "Texas";
        stateList["UT"] = "Utah";
        stateList["VA"] = "Virginia";
        stateList["VI"] = "Virgin Islands";
        stateList["VT"] = "Vermont";
        stateList["WA"] = "Washington";
        stateList["WI"] = "Wisconsin";
        stateList["WV"] = "West Virginia";
        stateList["WY"] = "Wyoming";
    }

    /**
     * Find a state by name
     *
     * @param value The full state name to search for
     * @return KeyValuePair with the key being the state abbreviation, and the value being the state name
     */
    fun findStateByName(value: String): KeyValuePair {

        // A linear scan that stops at the first entry whose name equals the argument exactly, with
        // case and spacing counted. For example, "Texas" yields "TX", while "texas" or "Texas "
        // yields null.
        val stateAbbreviation = stateList.entries.find { it: Map.Entry<String, String> ->
            it.value == value
        }?.key

        // A null result from the scan, meaning no name matched, collapses to a pair of two empty
        // strings.
        return if (stateAbbreviation.isNullOrEmpty()) {
            KeyValuePair("", "")
        } else {
            // The argument is returned as the value; it already equals the stored name.
            KeyValuePair(stateAbbreviation, value)
        }
    }

}
