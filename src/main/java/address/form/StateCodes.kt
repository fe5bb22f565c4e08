/*
 * Supplies a fixed map from two-letter postal codes to place names, covering states, the District
 * of Columbia, territories and armed forces codes, for filling the state select.
 */
package address.form

/**
 * Holds no other state. Each new instance builds its own copy of the map, as
 * AddressController.onDetach does whenever the state rule matches.
 */
class StateCodes {
    /**
     * linkedMapOf keeps insertion order, which here is alphabetical by code, so iteration yields
     * "AA" first and "WY" last.
     */
    val statesByCode = linkedMapOf(
        "AA" to "Armed Forces Americas",
        "AE" to "Armed Forces Canada / Overseas",
        "AK" to "Alaska",
        "AL" to "Alabama",
        "AP" to "Armed Forces Pacific",
        "AR" to "Arkansas",
        "AS" to "American Samoa",
        "AZ" to "Arizona",
        "CA" to "California",
        "CO" to "Colorado",
        "CT" to "Connecticut",
        "DC" to "District of Columbia",
        "DE" to "Delaware",
        "FL" to "Florida",
        "FM" to "Federated States of Micronesia",
        "GA" to "Georgia",
        "GU" to "Guam",
        "HI" to "Hawaii",
        "IA" to "Iowa",
        "ID" to "Idaho",
        "IL" to "Illinois",
        "IN" to "Indiana",
        "KS" to "Kansas",
        "KY" to "Kentucky",
        "LA" to "Louisiana",
        "MA" to "Massachusetts",
        "MD" to "Maryland",
        "ME" to "Maine",
        "MH" to "Marshall Islands",
        "MI" to "Michigan",
        "MN" to "Minnesota",
        "MO" to "Missouri",
        "MP" to "Northern Mariana Islands",
        "MS" to "Mississippi",
        "MT" to "Montana",
        "NC" to "North Carolina",
        "ND" to "North Dakota",
        "NE" to "Nebraska",
        "NH" to "New Hampshire",
        "NJ" to "New Jersey",
        "NM" to "New Mexico",
        "NV" to "Nevada",
        "NY" to "New York",
        "OH" to "Ohio",
        "OK" to "Oklahoma",
        "OR" to "Oregon",
        "PA" to "Pennsylvania",
        "PR" to "Puerto Rico",
        "PW" to "Palau",
        "RI" to "Rhode Island",
        "SC" to "South Carolina",
        "SD" to "South Dakota",
        "TN" to "Tennessee",
        "TX" to "Texas",
        "UT" to "Utah",
        "VA" to "Virginia",
        "VI" to "Virgin Islands",
        "VT" to "Vermont",
        "WA" to "Washington",
        "WI" to "Wisconsin",
        "WV" to "West Virginia",
        "WY" to "Wyoming"
    )
}
