/*
 * Builds and picks apart live, DVR and time-shift stream URLs by replacing the "[S]" and "[L]"
 * placeholders and rewriting the part after "index". It also reads values between simple
 * <tag></tag> pairs. Several URL builders use the current epoch second, so each call gives a
 * different URL.
 */
package com.brabevik.connecttotvlauncher.mediaview.utils;

import com.brabevik.connecttotvlauncher.mediaview.objects.PlayInfo;

import java.util.TimeZone;

public class VideoUriParser {

	private static final String Tag = VideoUriParser.class.getName();
	private static final int DEBUG_LEVEL = 1;
	private long recordTime = 43200;
	private static final String dvr_S = "[S]";
	private static final String dvr_L = "[L]";

	/**
	 * Any value other than a case-insensitive "true" gives false, including a missing tag.
	 */
	public static final boolean getTagBool(String tag, String xml) {

		String result = getTagValue(tag, xml);

		if ("true".equalsIgnoreCase(result)) {
			return true;
		} else {
			return false;
		}

	}

	public static String getNVR_URL(String src, long s, long l) {
		src = src.replace(dvr_S, Long.toString(s));
		src = src.replace(dvr_L, Long.toString(l));
		return src;
	}

	/**
	 * Takes the number after the first '-' in the part between "index-" and ".m3u8". For example,
	 * ".../index-100-200.m3u8" gives 200.
	 */
	public static int getProgramTime(String uri) {
		if (uri.contains("index")) {

			String indexUrl = uri.substring(uri.indexOf("index-")
					+ "index-".length(), uri.indexOf(".m3u8"));

			indexUrl.substring(0, indexUrl.indexOf("-"));

			String nowString = indexUrl.substring(indexUrl.indexOf("-") + 1,
					indexUrl.length());
			long endTime = Long.parseLong(nowString);
			return (int) endTime;
		}
		return 0;
	}

	public static final String getTumboUrl(String videoUrl, String url) {
		String start = videoUrl.substring(0,
				videoUrl.indexOf("index") + "index".length() + 1);

		String locate = "startTime-1";
		String end = videoUrl.substring(videoUrl.lastIndexOf("."),
				videoUrl.length());

		return start + locate + end + url;
	}

	public static final String getReplace(String source, String tag,
			long replayTime) {
		return source.replace(tag, Long.toString(replayTime));
	}

	public static final String getTagValue(String tag, String xml) {

		String startTag = "<" + tag + ">";
		String endTag = "</" + tag + ">";

		// indexStart is two past the match, and adding the tag length moves it past "<tag>". For
		// example, tag "a" in "<a>5</a>" gives 0+2+1=3 through 4, which is "5". indexStart>1 holds
		// only when the opening tag was found, because a miss gives -1+2=1.
		int startIndex = tag.length();
		int indexStart = xml.indexOf(startTag) + 2;
		int indexEnd = xml.indexOf(endTag);

		if (startIndex > 0 && indexStart > 1 && indexEnd > 0) {
			String result = xml.substring(indexStart + startIndex, indexEnd);
			return result;
		} else {
			return null;
		}

	}

	/**
	 * Returns -1 when the tag is missing, empty or not an integer.
	 */
	public static final int getTagValueInt(String tag, String xml) {
		int result = -1;

		String iLin = getTagValue(tag, xml);

		if (iLin != null && !iLin.equals("")) {
			try {
				result = Integer.parseInt(iLin);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * The offset is record plus the seconds elapsed since positionTime. For example, record 100,
	 * now 1000 and positionTime 900 give "index-200-now" followed by the original extension.
	 */
	public static final String goDVRURl(String url, long positionTime,
			long record) {
		long crtTime = System.currentTimeMillis() / 1000;
		long addTime = record;

		addTime = addTime + (crtTime - positionTime);

		String start = url.substring(0,
				url.indexOf("index") + "index".length() + 1);
		String end = url.substring(url.lastIndexOf("."), url.length());
		return start + addTime + "-now" + end;

	}

	public static final String goFastBackUrl(String nvrUrl, long position) {
		if (nvrUrl == null) {
			return null;
		}
		return nvrUrl.replace("[S]", Long.toString(position));
	}

	public static boolean isProxi(String checkProxy) {
		if (checkProxy != null && checkProxy.length() > 10) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * "[S]" becomes the current epoch second minus curPosition.
	 */
	public static final String runTimeShiftUrl(String shiftUrl, long curPosition) {
		long newShift = System.currentTimeMillis() / 1000;
		return shiftUrl.replace("[S]", Long.toString(newShift - curPosition));

	}


	/**
	 * Returns the current epoch seconds moved back by the gap between the local and the channel
	 * time zone. When the local zone is ahead, it moves back 24 hours less the gap. For example,
	 * local +2 and channel +1 subtract 23 h, while local +1 and channel +3 subtract 2 h.
	 */
	public static final Long getOffsetChannels(PlayInfo playInfo) {
        int timeZoneMili = TimeZone.getDefault().getRawOffset();
        // whole hours only
        double timeZoneH = timeZoneMili / 3600000;

		Long currenTime;
		if (timeZoneH > playInfo.getTimeZone()) {
			currenTime = System.currentTimeMillis();
			currenTime = currenTime
					- ((long) ((24 - (timeZoneH - playInfo.getTimeZone())) * 3600000.0));
			currenTime = currenTime / 1000;
		} else {
			currenTime = System.currentTimeMillis() / 1000;
			currenTime = currenTime
					- ((long) (Math.abs(timeZoneH - playInfo.getTimeZone()) * 3600));
		}
		return currenTime;
	}
}
