package com.meltalio.ambjriscore.parser.Rss;

import java.io.Serializable;

/**
 * One item of an RSS channel: its title and its HTML description. Serializable, since each slide
 * page carries its item in its arguments.
 */
public class RssItem implements Serializable {

	private static final long serialVersionUID = 4129653801934027118L;

	private final String title;
	private final String description;

	public RssItem(String title, String description) {
		this.title = title;
		this.description = description;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}
}
