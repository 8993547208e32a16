package com.brabevik.connecttotvlauncher.connection.objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An on-demand category parsed from one entry of the assetsCategories list. The filter rows
 * (OnDemandFiltersAdpater) bind none of its fields yet.
 */
public class OnDemandFilterItem {

    private Integer id = null;
    private String name = null;

    /**
     * A field is written only when its key is present and non-null.
     */
    public OnDemandFilterItem(JSONObject jsonObject) {
        try {
            if (jsonObject.has("id") && !jsonObject.isNull("id")) {
                this.id = jsonObject.getInt("id");
            }
            if (jsonObject.has("name") && !jsonObject.isNull("name")) {
                this.name = jsonObject.getString("name");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
