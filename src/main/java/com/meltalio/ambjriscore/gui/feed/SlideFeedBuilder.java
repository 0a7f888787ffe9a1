/*
 * Builds a slide feed inside the given container from a form field's key/value data. When the data
 * is marked as type "1", each remaining value is URL-decoded, parsed as RSS XML, and its items
 * with non-blank descriptions are collected. The collected items feed a ViewPager with a circle
 * indicator, optionally followed by a horizontal strip of clickable item previews. A static
 * AutoSlider shared by all instances drives the most recently built pager. The container is hidden
 * when no item survives, and scheduleSlides does nothing until a populate call has created a
 * timer.
 */
package com.meltalio.ambjriscore.gui.feed;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.InfoWidget;
import com.meltalio.ambjriscore.gui.slide.AutoSlider;
import com.meltalio.ambjriscore.gui.slide.ScreenSlidePageFragment;
import com.meltalio.ambjriscore.gui.slide.SlideOverviewClickListener;
import com.meltalio.ambjriscore.gui.slide.SlidePagerAdapter;
import com.meltalio.ambjriscore.gui.viewPageIndicator.CirclePageIndicator;
import com.meltalio.ambjriscore.parser.Rss.RssFeed;
import com.meltalio.ambjriscore.parser.Rss.RssItem;
import com.meltalio.ambjriscore.parser.RssXmlMessage;
import com.meltalio.ambjriscore.parser.XmlMessage;
import com.meltalio.ambjriscore.data.model.KeyValuePair;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.Utils;

import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SlideFeedBuilder {

	public static final String TAG = "chhtx24xi86cnt7bfdgf9ffb4gxtcemumue92ocq28sfr5gw9mhos35298mrdyc5";

	private BaseActivity activity;
	private LinearLayout container;
	private FormBuilder formBuilder;
	private FormField feedConfig;

	/**
	 * Static, so every builder shares it; each populate that finds items replaces it, and only the
	 * newest pager is driven.
	 */
	private static AutoSlider slideTimer;

	public SlideFeedBuilder(LinearLayout container,
			FormField feedConfig, BaseActivity activity, FormBuilder formBuilder) {
		super();
		this.container = container;
		this.feedConfig = feedConfig;
		this.activity = activity;
		this.formBuilder = formBuilder;
	}

	public static void scheduleSlides() {
		if (slideTimer != null) {
			slideTimer.schedule();
		}
	}

	public void populate() {

		container.setPadding(0, 0, 0, 0);
		container.setGravity(Gravity.CENTER);
		Utils.setContentDesc(container, "");
		List<KeyValuePair> dataList = feedConfig.getData();
		if (dataList == null) {
			return;
		}

		@SuppressWarnings("unchecked")
		Map<String, String> dataMap = (HashMap<String, String>) FormField.toMap(dataList);
		// Only data whose "tipo" entry is exactly "1" is built; otherwise the method returns with
		// the container already unpadded and centered. Removing the key keeps it from being parsed
		// as a feed below.
		if (dataMap.containsKey("tipo") && "1".equals(dataMap.get("tipo"))){
			dataMap.remove("tipo");
		}else{
			return;
		}
		int nItem = 0;
		String imageUrl = null;
		// Removed for the same reason; the value is passed later to the adapter, parseDocument and
		// each click listener.
		if (dataMap.containsKey("imageUrl")) {
			imageUrl = dataMap.get("imageUrl");
			dataMap.remove("imageUrl");
		}

		ArrayList<RssItem> itemsList = new ArrayList<RssItem>();
		XmlMessage msg = new RssXmlMessage();

		// Every remaining entry is treated as one encoded RSS document, and items from all of them
		// accumulate in itemsList in the map's iteration order.
		for (Iterator<Map.Entry<String, String>> mapIterator = dataMap.entrySet().iterator(); mapIterator.hasNext();) {
			Map.Entry<String, String> entry = mapIterator.next();
			String text = entry.getValue();
			try {
				// questo può andare in eccezione (in base alla stringa che deve decodificare)
				text = URLDecoder.decode(text, "UTF-8");
			} catch (Exception e) {
				// Fallback used when URLDecoder rejects the input, for example on malformed
				// percent escapes.
				text = Uri.decode(text);
			}
			RssFeed rssFeed = null;
			try {
				// questo può andare in eccezione (in base alla stringa che deve decodificare)
				rssFeed = (RssFeed) msg.fromXml(text);
				int nItem2Retrieve = rssFeed.getChannel().getItems().size();
				// numFeed caps how many items are read per feed, counted before the description
				// filter: a cap of 5 with items 2 and 4 blank yields 3 items. A non-numeric
				// numFeed is ignored and the whole feed is read.
				if (feedConfig.getNumFeed() != null) {
					try {
						int nItemMax = Integer.parseInt(feedConfig.getNumFeed());
						if (nItemMax < nItem2Retrieve) {
							nItem2Retrieve = nItemMax;
						}
					} catch (Exception e) {

					}
				}
				for (int i = 0; i < nItem2Retrieve; i++) {
					// Keep only items that have a non-empty description
					RssItem item = rssFeed.getChannel().getItems().get(i);
					if (item != null && item.getDescription() != null && item.getDescription().trim().length() > 0) {
						itemsList.add(rssFeed.getChannel().getItems()
								.get(i));
					}
				}
				// Running total across all feeds so far, not this feed's count.
				nItem = itemsList.size();
				
			} catch (Exception e) {
				// in caso di eccezione si va diretto al cleanup
			}
			// Runs whether or not parsing failed, emptying the map as the loop goes; a feed that
			// throws keeps any items it added before the failure.
			mapIterator.remove();
		}
		// Applied before the item check, so it also holds when the container ends up hidden.
		activity.setLockFlag(true);
		if (formBuilder.isEnabled()){
			activity.setDrawerLockMode(1);
		}

		if (nItem > 0) {
			ViewPager viewPager = new ViewPager(activity);
			SecureRandom rnd = new SecureRandom();
			// Gives the pager a random id between 0 and 99998.
			viewPager.setId(rnd.nextInt(99999));
			PagerAdapter pagerAdapter = new SlidePagerAdapter(
					activity.getSupportFragmentManager(), itemsList, imageUrl,
					feedConfig);
			viewPager.setAdapter(pagerAdapter);
			new InfoWidget(feedConfig.getSubtype()).decorate(viewPager);
			CirclePageIndicator indicator = new CirclePageIndicator(activity);
			indicator.setViewPager(viewPager);
			indicator
					.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						@Override
						public void onPageSelected(int position) {
						}

						@Override
						public void onPageScrolled(int pos, float posOffset,
								int posOffsetPixels) {
							// Any scroll, whether manual or from the slider, restarts the timer.
							if (slideTimer != null) {
								slideTimer.restart();
							}
						}

						@Override
						public void onPageScrollStateChanged(int state) {
						}
					});
			new InfoWidget(feedConfig.getSubtype()).decorate(indicator);
			container.addView(viewPager);
			container.addView(indicator);
			// The preview strip is shown only when horizontalFeed equals "enable" exactly.
			boolean isEnabled = feedConfig.getHorizontalFeed() != null
					&& "enable".equals(feedConfig.getHorizontalFeed()) ? true
					: false;
			if (isEnabled) {
				HorizontalScrollView horizontalScrollView = new HorizontalScrollView(
						activity);
				// Width follows orientation (AppSettings.size in portrait, altSize otherwise);
				// height is InfoWidget.pagerWidth, matching the inner row.
				horizontalScrollView.setLayoutParams(new LinearLayout.LayoutParams(
						Utils.isPortrait(activity) ? AppSettings.size : AppSettings.altSize,
						InfoWidget.pagerWidth));

				LayoutInflater inflater = (LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				LinearLayout child = new LinearLayout(activity);
				child.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						InfoWidget.pagerWidth));
				child.setOrientation(LinearLayout.HORIZONTAL);
				child.setGravity(Gravity.CENTER_HORIZONTAL);
				String subtype = null;
				for (RssItem item : itemsList) {
					String imgLink = null;
					// subtype keeps the last non-null value; it stays null when the config has
					// none, and the InfoWidget calls receive null.
					if (feedConfig.getSubtype() != null) {
						subtype = feedConfig.getSubtype();
					}
					ViewGroup itemView = (ViewGroup) inflater.inflate(
							R.layout.screen_slide_page, null);
					new InfoWidget(subtype).decorate(itemView);
					ImageView slideImageView = (ImageView) itemView
							.findViewById(R.id.horizontal_scroll_view_slide_image);
					new InfoWidget(1, subtype).decorate(slideImageView);
					// parseDocument pulls values from the description; without an "img" key the
					// image view keeps only the decoration applied just above.
					HashMap<String, String> hashMap = ScreenSlidePageFragment
							.parseDocument(item.getDescription(), imageUrl,
									false);
					if (hashMap != null && hashMap.containsKey("img")) {
						imgLink = hashMap.get("img");
					}
					if (imgLink != null) {
						new InfoWidget(subtype, imgLink, 1)
							.decorate(slideImageView);
					}
					String titleString = item.getTitle();
					if (titleString != null) {
						TextView titleTextView = (TextView) itemView
								.findViewById(R.id.horizontal_scroll_view_slide_title_text);

						titleTextView.setText(titleString);
						new InfoWidget(subtype, 0)
							.decorate(titleTextView);
					}
					LinearLayout horizontalScrollViewItemClickLayer = (LinearLayout) itemView
							.findViewById(R.id.content_view_slide_layout);
					// Each preview gets its own listener bound to this item, the feed config and
					// the shared image URL.
					horizontalScrollViewItemClickLayer
							.setOnClickListener(new SlideOverviewClickListener(item,
									activity, feedConfig, imageUrl));

					child.addView(itemView);
				}
				new InfoWidget(subtype).decorate(horizontalScrollView);
				horizontalScrollView.addView(child);
				container.addView(horizontalScrollView);
			}
			// Created after all views are added, with the page count taken from the adapter.
			slideTimer = new AutoSlider();
			slideTimer.start(viewPager, pagerAdapter.getCount());
		} else {
			// Reached when no feed yielded an item with a non-blank description.
			container.setVisibility(LinearLayout.GONE);
		}

	}

}
