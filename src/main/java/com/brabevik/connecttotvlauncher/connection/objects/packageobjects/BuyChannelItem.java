package com.brabevik.connecttotvlauncher.connection.objects.packageobjects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A channel offer parsed from one entry of the channels list. checked means the user has bought
 * the channel; buyPackage means it comes with a bought package and cannot be bought or removed on
 * its own.
 */
public class BuyChannelItem {
    private Integer channelId = null;
    private Integer channelNumber = null;
    private String channelName = null;
    private String icon = null;
    private String category = null;
    private String lang = null;
    private String dsc = null;
    /**
     * Defaults to 0.0, so a missing price still formats as a number.
     */
    private Double price = 0.0;
    private String currencyType = null;
    private Boolean checked = false;
    private boolean buyPackage = false;

    /**
     * A field is written only when its key is present and non-null. A JSONException stops parsing
     * there: fields read before it are kept, later ones keep their defaults.
     */
    public BuyChannelItem(JSONObject jsonObject) {
        try {
            if (jsonObject.has("channelId") && !jsonObject.isNull("channelId")) {
                this.channelId = jsonObject.getInt("channelId");
            }
            if (jsonObject.has("channelNumber") && !jsonObject.isNull("channelNumber")) {
                this.channelNumber = jsonObject.getInt("channelNumber");
            }
            if (jsonObject.has("channelName") && !jsonObject.isNull("channelName")) {
                this.channelName = jsonObject.getString("channelName");
            }
            if (jsonObject.has("icon") && !jsonObject.isNull("icon")) {
                this.icon = jsonObject.getString("icon");
            }
            if (jsonObject.has("category") && !jsonObject.isNull("category")) {
                this.category = jsonObject.getString("category");
            }
            if (jsonObject.has("lang") && !jsonObject.isNull("lang")) {
                this.lang = jsonObject.getString("lang");
            }
            if (jsonObject.has("dsc") && !jsonObject.isNull("dsc")) {
                this.dsc = jsonObject.getString("dsc");
            }
            // Read as a double, so a whole-number price such as 3 is stored as 3.0.
            if (jsonObject.has("price") && !jsonObject.isNull("price")) {
                this.price = jsonObject.getDouble("price");
            }
            if (jsonObject.has("currencyType") && !jsonObject.isNull("currencyType")) {
                this.currencyType = jsonObject.getString("currencyType");
            }
            if (jsonObject.has("checked") && !jsonObject.isNull("checked")) {
                this.checked = jsonObject.getBoolean("checked");
            }
            if (jsonObject.has("buyPackage") && !jsonObject.isNull("buyPackage")) {
                this.buyPackage = jsonObject.getBoolean("buyPackage");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Integer getChannelId() {
        return channelId;
    }

    public Integer getChannelNumber() {
        return channelNumber;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getIcon() {
        return icon;
    }

    public String getCategory() {
        return category;
    }

    public String getLang() {
        return lang;
    }

    public String getDsc() {
        return dsc;
    }

    public Double getPrice() {
        return price;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public boolean isBuyPackage() {
        return buyPackage;
    }
}
