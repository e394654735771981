/*
 * Fills rateSize and fileSize from a JSON string and returns this same instance, so keys absent
 * from the JSON leave earlier values unchanged.
 */
package com.yuntongxun.ecsdk.core.media;

import org.json.JSONException;
import org.json.JSONObject;

public final class TransferSizeInfo {

    public int rateSize;
    public int fileSize;

    public final TransferSizeInfo parseJson(String json) {
        TransferSizeInfo ret = this;
        try {
            JSONObject jsonObject = new JSONObject(json);

            if (jsonObject.has("rateSize")) {
                ret.rateSize = jsonObject.getInt("rateSize");
            }

            if (jsonObject.has("fileSize")) {
                ret.fileSize = jsonObject.getInt("fileSize");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    }
}
