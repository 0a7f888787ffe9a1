/*
 * Shows a slide's feed item in a full-width dialog when a view is clicked. On click it inflates
 * the overview layout and builds a top bar whose hidden image closes the dialog. It then fills the
 * image, body text and title from the item after running its description through
 * ScreenSlidePageFragment.parseDocument, styling each piece with InfoWidget by the slide's
 * subtype. Nothing happens when the item or activity is null.
 */
package com.meltalio.ambjriscore.gui.slide;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.config.style.button.ButtonItem;
import com.meltalio.ambjriscore.gui.BaseTextStyle;
import com.meltalio.ambjriscore.gui.InfoWidget;
import com.meltalio.ambjriscore.gui.ThemeManager;
import com.meltalio.ambjriscore.parser.Rss.RssItem;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.util.AppSettings;

import java.util.HashMap;

public class SlideOverviewClickListener implements View.OnClickListener {
    private RssItem content;
    private android.app.Activity activity;
    private FormField slideInfo;
    private String language;

    public SlideOverviewClickListener(RssItem content, android.app.Activity activity,
                                      FormField slideInfo, String language) {
        this.content = content;
        this.activity = activity;
        this.slideInfo = slideInfo;
        this.language = language;
    }

    @Override
    public void onClick(View view) {
        if (this.content != null && this.activity != null) {
            // Inflated with no parent, so the content view's size comes from the dialog window
            // attributes set near the end.
            ViewGroup viewGroup = (ViewGroup) ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.screen_slide_page_overview, null);
            viewGroup.findViewById(R.id.slide_main_ll).setPadding(BaseTextStyle.basePadding, BaseTextStyle.basePadding, BaseTextStyle.basePadding, BaseTextStyle.basePadding);
            viewGroup.findViewById(R.id.slide_main_sv).setPadding(BaseTextStyle.basePadding, BaseTextStyle.basePadding, BaseTextStyle.basePadding, BaseTextStyle.basePadding);
            Dialog dialog = new Dialog(this.activity);
            // Feature 1 is Window.FEATURE_NO_TITLE; it has to be requested before setContentView,
            // which would otherwise make this call throw.
            dialog.requestWindowFeature(1);
            dialog.setContentView(viewGroup);

            // Top bar height: 100 scaled by default, or the header style's row height when set
            int rowElementHeight = (int) (((float) 100) * AppSettings.scale);
            ButtonItem headerItem = ThemeManager.getStyle("header", "default");
            final LinearLayout linearLayout = (LinearLayout) viewGroup.findViewById(R.id.topBarLayout);
            // A header row height of "60" with AppSettings.scale 2.0 gives 120 pixels, while "0"
            // or text that fails to parse (swallowed by the catch) keeps the default of 100 times
            // scale.
            if (headerItem.getRowElementHeight() != null) {
                try {
                    if (!headerItem.getRowElementHeight().equals("0")) {
                        rowElementHeight = (int) (((float) Integer.parseInt(headerItem.getRowElementHeight())) * AppSettings.scale);
                    }
                } catch (Exception e) {
                }
            }
            // The image is added to the bar hidden and becomes the dialog's close control through
            // the click listener set below.
            final ImageView imageView = new ImageView(this.activity);
            linearLayout.addView(imageView);
            imageView.setVisibility(View.GONE);
            // The bar gets a transparent color (0) and a width of MATCH_PARENT (-1) with the
            // computed height.
            linearLayout.setBackgroundColor(0);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, rowElementHeight));

            new InfoWidget(slideInfo.getSubtype(), 2).decorate(linearLayout);
            new InfoWidget(slideInfo.getSubtype(), 1).decorate(imageView);

            imageView.setOnClickListener(view1 -> dialog.dismiss());

            ImageView slideImageView = (ImageView) viewGroup.findViewById(R.id.slide_overview_slide_image);
            String subtype = (this.slideInfo == null || this.slideInfo.getSubtype() == null) ? null : this.slideInfo.getSubtype();
            new InfoWidget(subtype).decorate(slideImageView);
            // The parsed map gives the picture URL under "img" and the body under "descr", falling
            // back to the raw description when that key is absent. When the map is null, both
            // values stay null, so neither text nor image is filled.
            HashMap<String, String> parseDocument = ScreenSlidePageFragment.parseDocument(this.content.getDescription(), this.language, true);
            String imageUrl = null;
            String description = null;
            if (parseDocument != null) {
                imageUrl = parseDocument.containsKey("img") ? parseDocument.get("img") : null;
                description = parseDocument.containsKey("descr") ? parseDocument.get("descr") : this.content.getDescription();
            }
            if (description != null) {
                TextView textView = (TextView) viewGroup.findViewById(R.id.slide_overview_slide_content_text);
                // The body is rendered as HTML, and LinkMovementMethod makes its anchors respond
                // to taps.
                textView.setText(Html.fromHtml(description));
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setLinksClickable(true);
                new InfoWidget(subtype, 0).decorate(textView);
            }
            if (imageUrl != null) {
                // The URL decoration runs after the plain subtype decoration of the same image
                // view above.
                new InfoWidget(subtype, imageUrl).decorate(slideImageView);
            }
            String title = this.content.getTitle();
            if (title != null) {
                TextView titleTextView = (TextView) viewGroup.findViewById(R.id.slide_overview_slide_title_text);
                titleTextView.setText(title);
                new InfoWidget(subtype, 1).decorate(titleTextView);
            }

            // Copying the current attributes first means only the size changes: width MATCH_PARENT
            // (-1) and height WRAP_CONTENT (-2).
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            Window window = dialog.getWindow();
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = -1;
            layoutParams.height = -2;
            window.setAttributes(layoutParams);
            // Without an app background color, the dialog keeps its theme's window background.
            if (AppSettings.backgroundColor != null) {
                window.setBackgroundDrawable(new ColorDrawable(BaseTextStyle.parseColorOrTransparent(AppSettings.backgroundColor)));
            }
            dialog.show();
        }
    }
}
