/*
 * Holds one recording schedule entry parsed from a JSON object: title and times, seven weekday
 * flags, and three nested objects for the channel, the status and the repeat frequency, each built
 * into its own inner class. The constructor copies top-level keys only when present and non-null,
 * leaving the rest null, and stores the source object so print can log it. Integer codes declared
 * mid-class name status values, and DvrStatus.isDeactive compares its id against one of them.
 * Every parsed field also has a public setter.
 */
package com.brabevik.connecttotvlauncher.connection.objects.packageobjects;

import com.brabevik.connecttotvlauncher.tv.utils.TVLog;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordingsResultItem
{
	/**
	 * The constructor's argument as given; print reads its text.
	 */
	private JSONObject jsonObject;
	
	private Boolean monday = null;
	private Boolean tuesday = null;
	private Boolean wednesday = null;
	private Boolean thursday = null;
	private Boolean friday = null;
	private Boolean saturday = null;
	private Boolean sunday = null;
	private Channel channel = null;
	private DvrStatus dvrStatus = null;
	private RecordingFrequency recordingFrequency = null;
	private Long requestDt = null;
	private Integer userTimeZone = null;

	private Integer id = null;
	private String title = null;
	private String subTitle = null;
	private Integer duration = null;
	private String programStartTime = null;
	private String programStopTime = null;
	private Long programStartDate = null;
	private Long programStopDate = null;

	/**
	 * Parsing runs in a fixed order and stops at the first JSONException, whose trace is printed;
	 * fields after that point stay null. A null argument is stored, and then the first has call
	 * throws NullPointerException.
	 */
	public RecordingsResultItem(JSONObject jsonObject)
	{
		this.jsonObject 		= jsonObject;

		try
		{
			if(jsonObject.has("id") && !jsonObject.isNull("id"))
			{
				this.id 			= jsonObject.getInt("id");
			}

			if(jsonObject.has("title") && !jsonObject.isNull("title"))
			{
				this.title 			= jsonObject.getString("title");
			}

			// Only the channel key itself is checked. Its four inner keys are read with no
			// presence test, so a missing channelId, number, name or logo throws after channel is
			// already assigned. That leaves a partly filled Channel and skips subTitle and every
			// later key.
			if(jsonObject.has("channel") && !jsonObject.isNull("channel"))
			{
				channel = new Channel();

				channel.setChannelId(jsonObject.getJSONObject("channel").getInt("channelId"));
				channel.setNumber(jsonObject.getJSONObject("channel").getInt("number"));
				channel.setName(jsonObject.getJSONObject("channel").getString("name"));
				channel.setLogo(jsonObject.getJSONObject("channel").getString("logo"));
			}

			if(jsonObject.has("subTitle") && !jsonObject.isNull("subTitle"))
			{
				this.subTitle 			= jsonObject.getString("subTitle");
			}

			// Each weekday flag stays null, not false, when its key is absent or null.
			if(jsonObject.has("monday") && !jsonObject.isNull("monday"))
			{
				this.monday 			= jsonObject.getBoolean("monday");
			}

			if(jsonObject.has("tuesday") && !jsonObject.isNull("tuesday"))
			{
				this.tuesday 			= jsonObject.getBoolean("tuesday");
			}

			if(jsonObject.has("wednesday") && !jsonObject.isNull("wednesday"))
			{
				this.wednesday 			= jsonObject.getBoolean("wednesday");
			}

			if(jsonObject.has("thursday") && !jsonObject.isNull("thursday"))
			{
				this.thursday 			= jsonObject.getBoolean("thursday");
			}

			if(jsonObject.has("friday") && !jsonObject.isNull("friday"))
			{
				this.friday 			= jsonObject.getBoolean("friday");
			}

			if(jsonObject.has("saturday") && !jsonObject.isNull("saturday"))
			{
				this.saturday 			= jsonObject.getBoolean("saturday");
			}

			if(jsonObject.has("sunday") && !jsonObject.isNull("sunday"))
			{
				this.sunday 			= jsonObject.getBoolean("sunday");
			}

			// As with channel, a missing id or title inside dvrStatus throws after dvrStatus is
			// assigned. Its id can then remain null, and isDeactive would throw on it.
			if(jsonObject.has("dvrStatus") && !jsonObject.isNull("dvrStatus"))
			{
				dvrStatus = new DvrStatus();

				dvrStatus.setId(jsonObject.getJSONObject("dvrStatus").getInt("id"));
				dvrStatus.setTitle(jsonObject.getJSONObject("dvrStatus").getString("title"));
			}

			if(jsonObject.has("duration") && !jsonObject.isNull("duration"))
			{
				this.duration 			= jsonObject.getInt("duration");
			}

			// Start and stop times are kept as the raw strings from the JSON, separate from the
			// numeric programStartDate and programStopDate read below.
			if(jsonObject.has("programStartTime") && !jsonObject.isNull("programStartTime"))
			{
				programStartTime = jsonObject.getString("programStartTime");
			}

			if(jsonObject.has("programStopTime") && !jsonObject.isNull("programStopTime"))
			{
				programStopTime = jsonObject.getString("programStopTime");
			}

			if(jsonObject.has("programStartDate") && !jsonObject.isNull("programStartDate"))
			{
				programStartDate 			= jsonObject.getLong("programStartDate");
			}

			if(jsonObject.has("programStopDate") && !jsonObject.isNull("programStopDate"))
			{
				programStopDate = jsonObject.getLong("programStopDate");
			}

			if(jsonObject.has("requestDt") && !jsonObject.isNull("requestDt"))
			{
				requestDt 	= jsonObject.getLong("requestDt");
			}

			if(jsonObject.has("userTimeZone") && !jsonObject.isNull("userTimeZone"))
			{
				userTimeZone = jsonObject.getInt("userTimeZone");
			}

			// Read last, so any earlier failure leaves recordingFrequency null; a missing inner id
			// or title leaves it partly filled.
			if(jsonObject.has("recordingFrequency") && !jsonObject.isNull("recordingFrequency"))
			{
				recordingFrequency = new RecordingFrequency();

				recordingFrequency.setId(jsonObject.getJSONObject("recordingFrequency").getInt("id"));
				recordingFrequency.setTitle(jsonObject.getJSONObject("recordingFrequency").getString("title"));
			}

		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
	}

	public void print()
	{
		// Logs the stored JSON text through TVLog.wtf at TVLog.LOG_LEVEL_5.
		TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(),jsonObject.toString());
	}

	/**
	 * Integer codes with fixed values 1 to 8. DvrStatus.isDeactive tests its id against DEACTIVE,
	 * so a status id of 2 counts as deactive.
	 */
	public static final int ACTIVE = 1;
	public static final int DEACTIVE = 2;
	public static final int DELETED = 3;
	public static final int NEW = 4;

	public static final int WATCHED = 5;


	public static final int INRECORDING = 6;
	public static final int PROBLE = 7;
	public static final int RECORDING = 8;

	public Boolean getMonday() {
		return monday;
	}

	public void setMonday(Boolean monday) {
		this.monday = monday;
	}

	public Boolean getTuesday() {
		return tuesday;
	}

	public void setTuesday(Boolean tuesday) {
		this.tuesday = tuesday;
	}

	public Boolean getWednesday() {
		return wednesday;
	}

	public void setWednesday(Boolean wednesday) {
		this.wednesday = wednesday;
	}

	public Boolean getThursday() {
		return thursday;
	}

	public void setThursday(Boolean thursday) {
		this.thursday = thursday;
	}

	public Boolean getFriday() {
		return friday;
	}

	public void setFriday(Boolean friday) {
		this.friday = friday;
	}

	public Boolean getSaturday() {
		return saturday;
	}

	public void setSaturday(Boolean saturday) {
		this.saturday = saturday;
	}

	public Boolean getSunday() {
		return sunday;
	}

	public void setSunday(Boolean sunday) {
		this.sunday = sunday;
	}

	/**
	 * Null when the JSON had no channel key; otherwise the constructor builds it, even if some of
	 * its fields failed to parse.
	 */
	public Channel getChannel() {
		return channel;
	}

	public void setChannel(Channel channel) {
		this.channel = channel;
	}

	public DvrStatus getDvrStatus() {
		return dvrStatus;
	}

	public void setDvrStatus(DvrStatus dvrStatus) {
		this.dvrStatus = dvrStatus;
	}

	public RecordingFrequency getRecordingFrequency() {
		return recordingFrequency;
	}

	public void setRecordingFrequency(RecordingFrequency recordingFrequency) {
		this.recordingFrequency = recordingFrequency;
	}

	public Long getRequestDt() {
		return requestDt;
	}

	public void setRequestDt(Long requestDt) {
		this.requestDt = requestDt;
	}

	public Integer getUserTimeZone() {
		return userTimeZone;
	}

	public void setUserTimeZone(Integer userTimeZone) {
		this.userTimeZone = userTimeZone;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public Integer getDuration() {
		return duration;
	}

	public void setDuration(Integer duration) {
		this.duration = duration;
	}

	public String getProgramStartTime() {
		return programStartTime;
	}

	public void setProgramStartTime(String programStartTime) {
		this.programStartTime = programStartTime;
	}

	public String getProgramStopTime() {
		return programStopTime;
	}

	public void setProgramStopTime(String programStopTime) {
		this.programStopTime = programStopTime;
	}

	public Long getProgramStartDate() {
		return programStartDate;
	}

	public void setProgramStartDate(Long programStartDate) {
		this.programStartDate = programStartDate;
	}

	public Long getProgramStopDate() {
		return programStopDate;
	}

	public void setProgramStopDate(Long programStopDate) {
		this.programStopDate = programStopDate;
	}

	/**
	 * A non-static inner class, so an instance needs an enclosing RecordingsResultItem. The
	 * constructor creates it with new Channel() on the current item; code elsewhere would need
	 * item.new Channel().
	 */
	public class Channel
	{
		private Integer channelId 		= null;
		private Integer number 			= null;
		private String name 			= null;
		private String logo 			= null;

		public Integer getChannelId()
		{
			return channelId;
		}

		public void setChannelId(Integer channelId)
		{
			this.channelId = channelId;
		}

		public Integer getNumber()
		{
			return number;
		}

		public void setNumber(Integer number)
		{
			this.number = number;
		}

		public String getName()
		{
			return name;
		}

		public void setName(String name)
		{
			this.name = name;
		}

		public String getLogo()
		{
			return logo;
		}

		public void setLogo(String logo)
		{
			this.logo = logo;
		}
	}

	/**
	 * An inner class like Channel; it reads the outer DEACTIVE constant in isDeactive.
	 */
	public class DvrStatus
	{
		private Integer id 			= null;
		private String title 		= null;

		public Integer getId()
		{
			return id;
		}

		public void setId(Integer id)
		{
			this.id = id;
		}

		public String getTitle()
		{
			return title;
		}

		public void setTitle(String title)
		{
			this.title = title;
		}

		/**
		 * Unboxes id for the comparison, so it throws NullPointerException when id is null; an id
		 * of 2 returns true and any other value false.
		 */
		public boolean isDeactive()
		{
			return this.id == DEACTIVE;
		}
	}

	/**
	 * Built from the recordingFrequency JSON object's id and title; unlike DvrStatus, it has no
	 * test against the status codes.
	 */
	public class RecordingFrequency
	{
		private Integer id			= null;
		private String title 		= null;

		public Integer getId()
		{
			return id;
		}

		public void setId(Integer id)
		{
			this.id = id;
		}

		public String getTitle()
		{
			return title;
		}

		public void setTitle(String title)
		{
			this.title = title;
		}
	}
}
