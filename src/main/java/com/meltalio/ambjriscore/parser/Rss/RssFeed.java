package com.meltalio.ambjriscore.parser.Rss;

import java.util.ArrayList;
import java.util.List;

/**
 * An RSS document: its channel and the channel's items, in document order.
 */
public class RssFeed {

	private final Channel channel = new Channel();

	public Channel getChannel() {
		return channel;
	}

	/** The channel of the document; the items are added as the parser reads them. */
	public static class Channel {

		private final List<RssItem> items = new ArrayList<RssItem>();

		public List<RssItem> getItems() {
			return items;
		}
	}
}
