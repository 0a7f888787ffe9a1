package com.meltalio.ambjriscore.parser;

import com.meltalio.ambjriscore.parser.XmlMessage;
import com.meltalio.ambjriscore.parser.Rss.RssFeed;
import com.meltalio.ambjriscore.parser.Rss.RssItem;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

/**
 * Reads an RSS 2.0 document (rss/channel/item with title and description) into an RssFeed. The
 * description keeps its HTML, whether it came escaped or as CDATA.
 */
public class RssXmlMessage implements XmlMessage {

	@Override
	public Object fromXml(String xml) throws Exception {
		Document document = Jsoup.parse(xml, "", Parser.xmlParser());
		Element channel = document.selectFirst("rss > channel");
		if (channel == null) {
			throw new IllegalArgumentException("not an RSS document");
		}
		RssFeed feed = new RssFeed();
		for (Element item : channel.select("> item")) {
			feed.getChannel().getItems().add(new RssItem(childText(item, "title"), childText(item, "description")));
		}
		return feed;
	}

	/** The text of the first child of that name, or null without one. */
	private static String childText(Element parent, String name) {
		Element child = parent.selectFirst("> " + name);
		return child != null ? child.text() : null;
	}
}
