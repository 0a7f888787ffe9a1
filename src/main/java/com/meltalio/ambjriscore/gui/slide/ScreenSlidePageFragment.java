/*
 * Builds one slide page from an RSS item passed through fragment arguments. create packs the item,
 * the image base URL and the form field into a Bundle, and onCreate reads them back. onCreateView
 * inflates the layout and styles it with InfoWidget decorators, using the field's subtype as the
 * font name. It then fills the image, description and title from what parseDocument extracts from
 * the item's description.
 */
package com.meltalio.ambjriscore.gui.slide;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.gui.BaseTextStyle;
import com.meltalio.ambjriscore.gui.InfoWidget;
import com.meltalio.ambjriscore.gui.ViewDecorator;
import com.meltalio.ambjriscore.parser.Rss.RssItem;
import com.meltalio.ambjriscore.protocol.model.FormField;

import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;

/**
 * A fragment showing a single slide: an image, a title and an HTML description
 * taken from the item passed in the arguments.
 */
public class ScreenSlidePageFragment extends Fragment {

	private FormField jsonField;
	private String imageUrl;
	private RssItem data;

	/**
	 * Factory method for this fragment class. Constructs a new fragment for
	 * the given item, base image url and field.
	 */
	public static ScreenSlidePageFragment create(RssItem item,String imageUrl, FormField  field ) {
		ScreenSlidePageFragment fragment = new ScreenSlidePageFragment();

		Bundle bundle = new Bundle();

		// These keys must match the reads in onCreate, which is where the values come back from.
		bundle.putSerializable(ARG_DATA, item);
		bundle.putString(ARG_IMAGE_URL, imageUrl);
		bundle.putSerializable(ARG_JSON_FIELD, field);

		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * The framework recreates fragments through an empty public constructor, so all state has to
	 * come from the arguments set by create.
	 */
	public ScreenSlidePageFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This requires arguments from create, because getArguments() returns null for a fragment
		// built without them.
		this.data = ((RssItem) getArguments().getSerializable(ARG_DATA));
		this.imageUrl = getArguments().getString(ARG_IMAGE_URL);
		this.jsonField = ((FormField) getArguments().getSerializable(ARG_JSON_FIELD));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 ViewGroup rootView = (ViewGroup) inflater
		 .inflate(R.layout.fragment_screen_slide_page, null,false);
         rootView.setPadding(BaseTextStyle.smallTextSize,0,BaseTextStyle.smallTextSize,0);
         ImageView i = (ImageView)(rootView.findViewById(R.id.fragment_slide_image));
         String fontName = null;
         // jsonField must be non-null here; a null subtype leaves fontName null for every
         // decorator below.
         if(jsonField.getSubtype() != null) {
        	 fontName = jsonField.getSubtype();
         }
         // The image view is decorated first without a URL and is decorated again below only when
         // the description yields an image source.
         ViewDecorator s  = new InfoWidget(fontName);
         s.decorate(i);
 
		Object dataObj = this.data;
		 
		if (dataObj instanceof RssItem) {

			RssItem item = ((RssItem) dataObj);
			String htmlDescription = null;
			String srcImageUrl = null;
			// With removeImages true, the description comes back without img tags, so the first
			// image appears only in the ImageView.
			HashMap<String,String> map = parseDocument(item.getDescription(), imageUrl, true);
			// map is null only when the description is null, which leaves the image and both texts
			// unset.
			if(map != null) {
				if(map.containsKey(MAP_KEY_IMG)) {
					srcImageUrl = map.get(MAP_KEY_IMG);
				}

				if(map.containsKey(MAP_KEY_DESCR)) {
					htmlDescription = map.get(MAP_KEY_DESCR);
				} else {
					htmlDescription = item.getDescription();
				}
			}

			if (htmlDescription != null) {
				TextView t = (TextView) rootView
						.findViewById(R.id.fragment_slide_content_text);
				
				// Newlines and br tags are stripped first, so "a<br/>b" renders as "ab".
				t.setText(Html.fromHtml(htmlDescription.replace("\n", "").replace("<br />", "").replace("<br/>", "")));
				
				ViewDecorator s2  = new InfoWidget(fontName,0);
				s2.decorate(t);
			}

			if (srcImageUrl != null) {
				ViewDecorator s2  = new InfoWidget(fontName,srcImageUrl);
				s2.decorate(i);
			}

			String title = item.getTitle();
			if (title != null) {
				TextView t = (TextView) rootView
						.findViewById(R.id.fragment_slide_title_text);

				t.setText(title);
				ViewDecorator s2  = new InfoWidget(fontName,1);
				s2.decorate(t);
			}

			rootView.setOnClickListener(new SlideOverviewClickListener(item,getActivity(),jsonField,imageUrl));

		}
		return rootView;
	}

	/**
	 * Extracts the first image source of the HTML text (prefixing relative
	 * "../" paths with the given domain) and the description, optionally
	 * stripped of its images.
	 */
	public static HashMap<String,String> parseDocument(String htmlText, String domain, boolean removeImages) {
		// The map stays null for null input.
		HashMap<String,String> map = null;
		if(htmlText != null) {
			org.jsoup.nodes.Document document = Jsoup.parse(htmlText);
			Elements allImages  = document.select("img");
			map = new HashMap<>();

			if(allImages != null) {
				// Only the first img element supplies the source, but all of them are removed
				// below when removeImages is set.
				Node n = allImages.first();
				if(n != null) {
					String imgUrl = n.attr("src");
					// Only the leading ".." is cut, so "../img/a.png" with domain "D" becomes
					// "D/img/a.png", and with a null domain it stays "/img/a.png".
					if(imgUrl.startsWith("..")) {
						imgUrl = imgUrl.replaceFirst("\\.\\.","");
						if(domain != null) {
							imgUrl = domain+imgUrl;
						}
					}
					map.put(MAP_KEY_IMG,imgUrl);

					// Without any img element, htmlText is returned unchanged rather than
					// re-serialized.
					if(removeImages) {
						document.select("img").remove();
						// The serialized document includes the html, head and body wrappers that
						// Jsoup adds when parsing.
						htmlText = document.toString();
					}
				}

			}

			// For non-null input this key is always set, so a non-null map always holds a
			// description.
			map.put(MAP_KEY_DESCR,htmlText);

		}
		return map;
	}

	/**
	 * These are the Bundle keys shared by create and onCreate.
	 */
	public final static String ARG_DATA = "data";
	public final static String ARG_IMAGE_URL = "imageUrl";
	public final static String ARG_JSON_FIELD = "field";
	/**
	 * These are the keys of the map returned by parseDocument.
	 */
	public final static String MAP_KEY_IMG = "img";
	public final static String MAP_KEY_DESCR = "descr";

}
