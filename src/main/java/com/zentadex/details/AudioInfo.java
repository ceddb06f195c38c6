/*
 * Holds a page number, starting sura number and starting verse number as strings, with getters and
 * setters.
 */
package com.zentadex.details;

public class AudioInfo {

	/**
	 * Kept as strings; nothing here parses or checks them.
	 */
	private String pageNo, suraNoStart, verseNoStart;

	public AudioInfo () {

	}

	public AudioInfo (String pageNo, String suraNoStart, String verseNoStart) {
		this.pageNo = pageNo;
		this.suraNoStart = suraNoStart;
		this.verseNoStart = verseNoStart;
	}

	public String getPageNo () {
		return pageNo;
	}

	public void setPageNo (String pageNo) {
		this.pageNo = pageNo;
	}

	public String getSuraNoStart () {
		return suraNoStart;
	}

	public void setSuraNoStart (String suraNoStart) {
		this.suraNoStart = suraNoStart;
	}

	public String getVerseNoStart () {
		return verseNoStart;
	}

	public void setVerseNoStart (String verseNoStart) {
		this.verseNoStart = verseNoStart;
	}

}
