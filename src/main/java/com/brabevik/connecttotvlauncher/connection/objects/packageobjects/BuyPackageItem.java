/*
 * Holds one purchasable package parsed from a JSON object. Id, name, price, checked flag, currency
 * and channel count are copied from their keys when present and non-null, and otherwise stay null.
 * Two further fields, the open flag and the channel text, are never read from JSON and change only
 * through their setters.
 */
package com.brabevik.connecttotvlauncher.connection.objects.packageobjects;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyPackageItem {
	private Integer packageId = null;
	private String packageName = null;
	private String price = null;
	private Boolean checked = null;
	private String currencyType = null;
	private Integer channelsCount = null;
	
	private boolean isOpen = false;
	private String packageChannels = null;
	
	/**
	 * Keys are read in order. If one holds a value of the wrong type, getInt or getBoolean throws
	 * JSONException, the trace is printed and the remaining keys are skipped, so the object may be
	 * only partly filled.
	 */
	public BuyPackageItem(JSONObject jsonObject) {
		try {
			if (jsonObject.has("packageId") && !jsonObject.isNull("packageId")) {
				this.setPackageId(jsonObject.getInt("packageId"));
			}
			if (jsonObject.has("packageName") && !jsonObject.isNull("packageName")) {
				this.setPackageName(jsonObject.getString("packageName"));
			}
			if (jsonObject.has("price") && !jsonObject.isNull("price")) 
			{
				// The price stays a string as sent; no numeric parsing happens here.
				this.setPrice(jsonObject.getString("price"));
			}
			if (jsonObject.has("checked") && !jsonObject.isNull("checked")) {
				this.setChecked(jsonObject.getBoolean("checked"));
			}
			if (jsonObject.has("currencyType") && !jsonObject.isNull("currencyType")) {
				this.setCurrencyType(jsonObject.getString("currencyType"));
			}
			if (jsonObject.has("channelsCount") && !jsonObject.isNull("channelsCount")) {
				this.setChannelsCount(jsonObject.getInt("channelsCount"));
			}
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
	}
	
	
	public Integer getPackageId() {
		return packageId;
	}
	public void setPackageId(Integer packageId) {
		this.packageId = packageId;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	
	/**
	 * Returns null when the key was absent, so unboxing it to a primitive boolean throws
	 * NullPointerException.
	 */
	public Boolean getChecked() {
		return checked;
	}
	public void setChecked(Boolean checked) {
		this.checked = checked;
	}
	
	
	public String getCurrencyType() {
		return currencyType;
	}
	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}
	public Integer getChannelsCount() {
		return channelsCount;
	}
	public void setChannelsCount(Integer channelsCount) {
		this.channelsCount = channelsCount;
	}
	

	public boolean isOpen() {
		return isOpen;
	}

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}
	
	public String getPackageChannels() {
		return packageChannels;
	}
	
	public void setPackageChannels(String packageChannels) {
		this.packageChannels = packageChannels;
	}
}
