/*
 * Holds one on-demand asset parsed from a JSON object, with its title, file and trailer locations,
 * rating, price, credits and purchase flags. The constructor copies each key only when present and
 * non-null. The currency is passed in separately rather than read from the JSON, and it has no
 * setter. Every other field has a setter, and the price is stored as a Double but returned as
 * text.
 */
package com.brabevik.connecttotvlauncher.connection.objects.packageobjects;

import org.json.JSONException;
import org.json.JSONObject;

public class OnDemandItem {

	private Integer assetId = null;
	private String fileUrl = null;
	private String fileTitle = null;
	private Integer ratingAge = null;
	private String ratingTitle = null;
	/**
	 * Defaults to 0.0 rather than null, so an item whose JSON lacks filePrice reports a price of
	 * "0.0".
	 */
	private Double filePrice = 0.0;
	private String fileName = null;
	private Integer category = null;
	private String productionCompany = null;
	private Integer productionYear = null;
	private String producer = null;
	private String director = null;
	/**
	 * Stored as the raw string from the poster key; no URL handling happens here.
	 */
	private String poster = null;
	private String actor = null;
	private String assetTrailer = null;
	private Boolean bought = null;
	private Boolean boughtInPack = null;
	/**
	 * Fixed by the constructor argument; no setter exists, so it cannot change after construction.
	 */
	private String currencyType = null;

	/**
	 * A null jsonObject throws NullPointerException from the first has call, which the
	 * JSONException handler does not catch; a null currencyType is simply stored before parsing
	 * starts.
	 */
	public OnDemandItem(JSONObject jsonObject,String currencyType) {
		this.currencyType = currencyType;
		try {
			if (jsonObject.has("assetId")
					&& !jsonObject.isNull("assetId")) {
				this.setAssetId(jsonObject.getInt("assetId"));
			}
			if (jsonObject.has("fileUrl")
					&& !jsonObject.isNull("fileUrl")) {
				this.setFileUrl(jsonObject.getString("fileUrl"));
			}
			if (jsonObject.has("fileTitle")
					&& !jsonObject.isNull("fileTitle")) {
				this.setFileTitle(jsonObject
						.getString("fileTitle"));
			}
			if (jsonObject.has("ratingAge")
					&& !jsonObject.isNull("ratingAge")) {
				this.setRatingAge(jsonObject.getInt("ratingAge"));
			}
			if (jsonObject.has("ratingTitle")
					&& !jsonObject.isNull("ratingTitle")) {
				this.setRatingTitle(jsonObject
						.getString("ratingTitle"));
			}
			if (jsonObject.has("filePrice")
					&& !jsonObject.isNull("filePrice")) {
				// getDouble accepts integer JSON numbers as well, so a price of 3 is stored as
				// 3.0.
				this.setFilePrice(jsonObject.getDouble("filePrice"));
			}
			if (jsonObject.has("fileName")
					&& !jsonObject.isNull("fileName")) {
				this.setFileName(jsonObject.getString("fileName"));
			}
			if (jsonObject.has("category")
					&& !jsonObject.isNull("category")) {
				this.setCategory(jsonObject.getInt("category"));
			}
			if (jsonObject.has("productionCompany")
					&& !jsonObject.isNull("productionCompany")) {
				this.setProductionCompany(jsonObject
						.getString("productionCompany"));
			}
			if (jsonObject.has("productionYear")
					&& !jsonObject.isNull("productionYear")) {
				this.setProductionYear(jsonObject
						.getInt("productionYear"));
			}
			if (jsonObject.has("producer")
					&& !jsonObject.isNull("producer")) {
				this.setProducer(jsonObject.getString("producer"));
			}
			if (jsonObject.has("director")
					&& !jsonObject.isNull("director")) {
				this.setDirector(jsonObject
						.getString("director"));
			}
			if (jsonObject.has("poster")
					&& !jsonObject.isNull("poster")) {
				this.setPoster(jsonObject.getString("poster"));
			}
			if (jsonObject.has("actor")
					&& !jsonObject.isNull("actor")) {
				this.setActor(jsonObject.getString("actor"));
			}
			if (jsonObject.has("assetTrailer")
					&& !jsonObject.isNull("assetTrailer")) {
				this.setAssetTrailer(jsonObject
						.getString("assetTrailer"));
			}
			if (jsonObject.has("bought")
					&& !jsonObject.isNull("bought")) {
				this.setBought(jsonObject
						.getBoolean("bought"));
			}
			if (jsonObject.has("boughtInPack")
					&& !jsonObject.isNull("boughtInPack")) {
				this.setBoughtInPack(jsonObject
						.getBoolean("boughtInPack"));
			}
		} catch (JSONException e) {
			// A key whose value has the wrong type throws before this point. Its trace is printed,
			// the keys after it are not read, and those fields keep their defaults.
			e.printStackTrace();
		}
	}

	public String getCurrencyType() {
		return currencyType;
	}

	public Integer getAssetId() {
		return assetId;
	}

	public void setAssetId(Integer assetId) {
		this.assetId = assetId;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getFileTitle() {
		return fileTitle;
	}

	public void setFileTitle(String fileTitle) {
		this.fileTitle = fileTitle;
	}

	public Integer getRatingAge() {
		return ratingAge;
	}

	public void setRatingAge(Integer ratingAge) {
		this.ratingAge = ratingAge;
	}

	public String getRatingTitle() {
		return ratingTitle;
	}

	public void setRatingTitle(String ratingTitle) {
		this.ratingTitle = ratingTitle;
	}

	/**
	 * Formats the stored Double with Double.toString: 12.5 gives "12.5" and 3.0 gives "3.0", with
	 * no currency attached. If setFilePrice was given null, unboxing makes this throw
	 * NullPointerException.
	 */
	public String getFilePrice() {
		return Double.toString(filePrice);
	}

	public void setFilePrice(Double filePrice) {
		this.filePrice = filePrice;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public Integer getCategory() {
		return category;
	}

	public void setCategory(Integer category) {
		this.category = category;
	}

	public String getProductionCompany() {
		return productionCompany;
	}

	public void setProductionCompany(String productionCompany) {
		this.productionCompany = productionCompany;
	}

	public Integer getProductionYear() {
		return productionYear;
	}

	public void setProductionYear(Integer productionYear) {
		this.productionYear = productionYear;
	}

	public String getProducer() {
		return producer;
	}

	public void setProducer(String producer) {
		this.producer = producer;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public String getPoster() {
		return poster;
	}

	public void setPoster(String poster) {
		this.poster = poster;
	}

	public String getActor() {
		return actor;
	}

	public void setActor(String actor) {
		this.actor = actor;
	}

	public String getAssetTrailer() {
		return assetTrailer;
	}

	public void setAssetTrailer(String assetTrailer) {
		this.assetTrailer = assetTrailer;
	}

	/**
	 * Null when the JSON lacked bought, which is distinct from false; callers unboxing it must
	 * handle that case.
	 */
	public Boolean getBought() {
		return bought;
	}

	public void setBought(Boolean bought) {
		this.bought = bought;
	}

	/**
	 * As with getBought, null means the boughtInPack key was absent or null.
	 */
	public Boolean getBoughtInPack() {
		return boughtInPack;
	}

	public void setBoughtInPack(Boolean boughtInPack) {
		this.boughtInPack = boughtInPack;
	}
}
