/*
 * Packs one timestamped sample of six float readings into a JSONArray with fixed positions, each
 * reading rounded to five decimals by JsonRounding.
 */
package app.sensing;

import org.json.JSONArray;
import org.json.JSONException;

class LocationJsonBuilder {

    private LocationJsonBuilder() {
    }

    static JSONArray buildLocationArray(
            float x,
            float y,
            float z,
            float alpha,
            float beta,
            float gamma,
            long timeStamp
    ) throws JSONException {
        // The element order is timeStamp, beta, gamma, x, z, alpha, y, which is not the parameter
        // order, so changing it changes what each index means.
        return new JSONArray()
                .put(timeStamp)
                .put(JsonRounding.roundToDecimals(beta, 5))
                .put(JsonRounding.roundToDecimals(gamma, 5))
                .put(JsonRounding.roundToDecimals(x, 5))
                .put(JsonRounding.roundToDecimals(z, 5))
                .put(JsonRounding.roundToDecimals(alpha, 5))
                .put(JsonRounding.roundToDecimals(y, 5));
    }
}
