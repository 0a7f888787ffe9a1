/*
 * Styles the views of a list screen from a ButtonItem style record. applyTextStyle first branches
 * on the view's class and then on the viewType given at construction, so one number means
 * different things for different view classes: 1 makes a LinearLayout a margin row but a TextView
 * a label. Colors go through the inherited parseColorOrTransparent and fonts through applyFont.
 * Images are taken only from ImageCache, and a cached drawable is handed to applyImage. applyImage
 * reads the rowLayout, imageView, imageUrl and viewType fields that applyTextStyle sets just
 * before calling it.
 */
package com.meltalio.ambjriscore.gui;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.config.style.button.ButtonItem;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.cache.ImageCache;

/**
 * One instance styles views for a single viewType, and the fields written during styling stay set
 * for later calls on the same instance.
 */
public class ListRowStyler extends BaseTextStyle implements ViewDecorator {

    /**
     * Cell types used in the TextView and ImageView branches; the ImageView default branch handles
     * any value not listed there.
     */
    static final public int TYPE_LABEL_CELL = 1;
    static final public int TYPE_VALUE_CELL = 2;
    static final public int TYPE_HEADER_CELL = 3;
    static final public int TYPE_SECTION_CELL = 4;
    static final public int TYPE_DIVIDER_CELL = 5;
    static final public int TYPE_ICON_LEFT_CELL = 6;
    static final public int TYPE_ICON_RIGHT_CELL = 7;
    static final public int TYPE_ICON_URL_CELL = 8;
    static final public int TYPE_ICON_MARGIN_CELL = 9;
    static final public int TYPE_SWIPE_CELL = 10;
    static final public int TYPE_CENTERED_IMAGE_CELL = 11;
    static final public int TYPE_OPEN_BAR_CELL = 12;
    static final public int TYPE_DETAIL_LINE_CELL = 13;
    static final public int TYPE_CLOSE_DETAIL_CELL = 14;
    static final public int TYPE_OPEN_DETAIL_CELL = 15;
    static final public int TYPE_SECTION_BACKGROUND_CELL = 16;
    static final public int TYPE_SECOND_TEXT_CELL = 17;

    /**
     * Chooses the case inside each view-class branch. It is public and mutable, and only the
     * constructors here assign it.
     */
    public int viewType;
    /**
     * Has the same value as TYPE_DIVIDER_CELL, so code that compares viewType cannot tell the two
     * apart.
     */
    static final public int TYPE_ALT_DIVIDER_CELL = 5;

    /**
     * Types read only in the LinearLayout branch. TYPE_MARGIN_ROW and TYPE_BACKGROUND_SELECTED
     * share their values with TYPE_LABEL_CELL and TYPE_VALUE_CELL.
     */
    static final public int TYPE_ROW_BACKGROUND = 0;
    static final public int TYPE_MARGIN_ROW = 1;
    static final public int TYPE_BACKGROUND_SELECTED = 2;


    /**
     * Set by the row-background and swipe cases just before applyImage, which paints this layout's
     * background.
     */
    private LinearLayout rowLayout;
    /**
     * Set at the start of the ImageView branch so that applyImage can size and fill the same view.
     */
    private ImageView imageView;

    /**
     * May come from the constructor, and applyTextStyle overwrites it whenever a matching image
     * setting exists. The new value then stays for later calls and replaces the constructor's URL.
     */
    private String imageUrl;

    /**
     * Defaults to false, so rows use the even color only when this constructor flag asks for it.
     */
    private boolean alternateColors;

    /**
     * Use this constructor for icon types that have no URL setting of their own (margin and
     * centered images), which read only this URL.
     */
    public ListRowStyler(String styleName, int viewType, String imageUrl){
        this(styleName);
        this.viewType=viewType;
        this.imageUrl=imageUrl;
    }

    public ListRowStyler(String styleName, int viewType){
        this(styleName);
        this.viewType=viewType;
    }

    public ListRowStyler(String styleName, int viewType, boolean alternateColors){
        this(styleName);
        this.viewType=viewType;
        this.alternateColors=alternateColors;
    }

    /**
     * A null styleName leaves the inherited value unchanged. Every other constructor runs this one
     * first, so textKey is always "list".
     */
    public ListRowStyler(String styleName){
        if(styleName!=null)this.styleName=styleName;

        textKey="list";
    }

    @Override
    protected View applyTextStyle(View v, ButtonItem appSettings) {
        if (v instanceof ListView) {
            ListView listView=(ListView)v;
            // A missing setting or any value other than "enable" hides the dividers with zero
            // height. "enable" without a color keeps the ListView's own divider and height.
            if (appSettings.getSeparatorRow()==null) {
                listView.setDividerHeight(0);
            } else if ("enable".equals(appSettings.getSeparatorRow())) {
                if (appSettings.getSeparatorRowColor() != null) {
                    Drawable drawable=listView.getDivider();
                    // The color filter tints the list's existing divider drawable rather than
                    // installing a new one.
                    listView.setDividerHeight(FormBuilder.dpToPx(1));
                    // Fall back to SRC_ATOP when OVERLAY cannot be applied
                    try {
                        drawable.setColorFilter(parseColorOrTransparent(appSettings.getSeparatorRowColor()), PorterDuff.Mode.OVERLAY);
                    } catch (Throwable ex) {
                        drawable.setColorFilter(parseColorOrTransparent(appSettings.getSeparatorRowColor()), PorterDuff.Mode.SRC_ATOP);
                    }
                }
            } else {
                listView.setDividerHeight(0);
                }
        } else if (v instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) v;
            switch (viewType) {
                case TYPE_BACKGROUND_SELECTED:
                    if(appSettings.getBackgroundCellSelected()!=null){
                        linearLayout.setBackgroundColor(parseColorOrTransparent(appSettings.getBackgroundCellSelected()));
                    }
                    break;

                // The even color wins only when alternateColors is true and an even color is set.
                // In every other case the plain background color is used.
                case TYPE_ROW_BACKGROUND:
                    if(appSettings.getBackgroundColorEven()!=null && alternateColors){
                        linearLayout.setBackgroundColor(parseColorOrTransparent(appSettings.getBackgroundColorEven()));
                    }else {
                        linearLayout.setBackgroundColor(parseColorOrTransparent(appSettings.getBackgroundColor()));
                    }
                    // The color is set first, so a cached image then replaces it as the
                    // background. If the image is not cached yet, the row keeps the color.
                    if(appSettings.getBackgroundRowURLImage()!=null){
                        rowLayout=linearLayout;
                        String url=appSettings.getBackgroundRowURLImage();
                        imageUrl = url;

                        Drawable object = ImageCache.getCachedDrawable(imageUrl);
                        if(object!=null)applyImage(object);
                    }
                    break;
                case TYPE_MARGIN_ROW:
                    // Throws ClassCastException unless the row's layout params are
                    // LinearLayout.LayoutParams. Only the side margins are cleared; the top and
                    // bottom margins are kept.
                    LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)linearLayout.getLayoutParams();
                    layoutParams.setMargins(0,layoutParams.topMargin,0,layoutParams.bottomMargin);
                    break;
                case TYPE_SWIPE_CELL:
                    linearLayout.setGravity(Gravity.RIGHT);
                    // Content is pushed to the right and given a right padding of smallTextSize
                    // pixels.
                    linearLayout.setPadding(0, 0, smallTextSize, 0);
                    if (appSettings.getSwipeBackgroundColor()!=null){
                        linearLayout.setBackgroundColor(parseColorOrTransparent(appSettings.getSwipeBackgroundColor()));
                        // The plain color set above is replaced by two layers, with the later
                        // layer drawn on top. The solid fill comes first, then the inner shadow at
                        // alpha 0x4C, which is 76 of 255, about 30 percent opacity.
                        Drawable[] layers=new Drawable[2];
                        ShapeDrawable mDrawable = new ShapeDrawable(new RectShape());
                        mDrawable.getPaint().setColor(parseColorOrTransparent(appSettings.getSwipeBackgroundColor()));
                        mDrawable.getPaint().setStyle(Paint.Style.FILL);

                        Drawable mDrawable1= context.getResources().getDrawable(R.drawable.innershadow);
                        mDrawable1.setAlpha(0x4C);

                        layers[0]=mDrawable;
                        layers[1]=mDrawable1;

                        LayerDrawable layerDrawable=new LayerDrawable(layers);


                        linearLayout.setBackgroundDrawable(layerDrawable);
                    }
                    // When this pattern is cached, applyImage tiles it across the whole layout and
                    // replaces the layered background.
                    if(appSettings.getPatternSwipeCellUrlImage()!=null){
                        rowLayout=linearLayout;
                        String url=appSettings.getPatternSwipeCellUrlImage();
                        imageUrl = url;
                        Drawable object = ImageCache.getCachedDrawable(imageUrl);
                        if(object!=null)applyImage(object);
                    }
                    break;
                case TYPE_DETAIL_LINE_CELL:
                    // Order of precedence: detail-line color, then the even color when
                    // alternating, then the plain background.
                    if(appSettings.getBackgroundDetailLine()!=null){
                        linearLayout.setBackgroundColor(parseColorOrTransparent(appSettings.getBackgroundDetailLine()));
                    }else if(appSettings.getBackgroundColorEven()!=null && alternateColors){
                        linearLayout.setBackgroundColor(parseColorOrTransparent(appSettings.getBackgroundColorEven()));
                    }else {
                        linearLayout.setBackgroundColor(parseColorOrTransparent(appSettings.getBackgroundColor()));
                    }

                    // This reuses the variable declared in the TYPE_MARGIN_ROW case, which is in
                    // scope across the whole switch. A non-empty detail-line color removes all
                    // margins. A null or empty one gives 3 dp above and below, even though an
                    // empty string was still sent to color parsing above.
                    layoutParams=(LinearLayout.LayoutParams)linearLayout.getLayoutParams();
                    if(appSettings.getBackgroundDetailLine()!=null && !appSettings.getBackgroundDetailLine().isEmpty()){
                        layoutParams.setMargins(0,0,0,0);
                    }else{
                        layoutParams.setMargins(0, FormBuilder.dpToPx(3), 0, FormBuilder.dpToPx(3));
                    }
                    break;
                case TYPE_SECTION_BACKGROUND_CELL:
                    if(appSettings.getSectionBackgroundColor()!=null){
                        linearLayout.setBackgroundColor(parseColorOrTransparent(appSettings.getSectionBackgroundColor()));
                    }
                    break;
            }
        } else if (v instanceof TextView) {
            TextView textView= (TextView) v;
            switch (viewType) {
                case TYPE_HEADER_CELL:
                // Both types first get the header color and font. The second-text type then
                // overrides them with its own settings where those are present.
                case TYPE_SECOND_TEXT_CELL:
                    if (appSettings.getHeaderFontColor()!=null){
                        textView.setTextColor(parseColorOrTransparent(appSettings.getHeaderFontColor()));
                    }
                    applyFont(textView, appSettings.getHeaderFontStyle(), appSettings.getHeaderFontSize());

                    if(viewType==TYPE_SECOND_TEXT_CELL){
                        if (appSettings.getSecondFontColor()!=null){
                            textView.setTextColor(parseColorOrTransparent(appSettings.getSecondFontColor()));
                        }
                        // The second font style is applied only when a second font size is set.
                        // Without a size the header font stays.
                        if (appSettings.getSecondFontSize()!=null){
                            applyFont(textView, appSettings.getSecondFontStyle(), appSettings.getSecondFontSize());
                        }
                        // Expects the TextView to sit in a RelativeLayout, since non-null params
                        // are cast to RelativeLayout.LayoutParams. It then sets side margins of
                        // smallTextSize and no top or bottom margin.
                        ViewGroup.LayoutParams layoutParams=null;
                        if(textView.getLayoutParams()!=null){
                            layoutParams=(RelativeLayout.LayoutParams)textView.getLayoutParams();
                        }
                        if(layoutParams!=null){
                            RelativeLayout.LayoutParams relativeLayoutParams=(RelativeLayout.LayoutParams)layoutParams;
                            relativeLayoutParams.leftMargin=relativeLayoutParams.rightMargin=smallTextSize;
                            relativeLayoutParams.topMargin=relativeLayoutParams.bottomMargin=0;
                        }
                    }
                    break;
                case TYPE_LABEL_CELL:
                    if (appSettings.getLabelFontColor()!=null){
                        textView.setTextColor(parseColorOrTransparent(appSettings.getLabelFontColor()));
                    }
                    applyFont(textView, appSettings.getLabelFontStyle(), appSettings.getLabelFontSize());
                    break;
                case TYPE_VALUE_CELL:
                    if (appSettings.getValueFontColor()!=null){
                        textView.setTextColor(parseColorOrTransparent(appSettings.getValueFontColor()));
                    }
                    applyFont(textView, appSettings.getValueFontStyle(), appSettings.getValueFontSize());
                    break;
                case TYPE_SECTION_CELL:
                    textView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                    if (appSettings.getSectionFontColor()!=null){
                        textView.setTextColor(parseColorOrTransparent(appSettings.getSectionFontColor()));
                    }
                    applyFont(textView, appSettings.getSectionFontStyle(), appSettings.getSectionFontSize());
                    break;
            }
        }else if (v instanceof ImageView) {
            // Stored in the field before the switch because applyImage writes to imageView, not to
            // v.
            imageView =(ImageView)v;
            switch (viewType){
                case TYPE_OPEN_DETAIL_CELL:
                case TYPE_OPEN_BAR_CELL:
                case TYPE_CLOSE_DETAIL_CELL:
                case TYPE_ICON_LEFT_CELL:
                    // Each of these four types checks only its own setting. If that setting is
                    // absent, imageUrl keeps the value from the constructor or an earlier call.
                    if(viewType==TYPE_ICON_LEFT_CELL && appSettings.getSectionURLImageZoom()!=null){
                        imageUrl=appSettings.getSectionURLImageZoom();
                    }else if(viewType==TYPE_OPEN_BAR_CELL && appSettings.getIconOpenbar()!=null){
                        imageUrl=appSettings.getIconOpenbar();
                    }else if(viewType==TYPE_CLOSE_DETAIL_CELL && appSettings.getIconCloseDetail()!=null){
                        imageUrl=appSettings.getIconCloseDetail();
                    }else if(viewType==TYPE_OPEN_DETAIL_CELL && appSettings.getIconOpenDetail()!=null){
                        imageUrl=appSettings.getIconOpenDetail();
                    }
                    // A null URL clears the background resource. A URL that is not cached leaves
                    // the view as it was.
                    if(imageUrl!=null) {
                        Drawable object = ImageCache.getCachedDrawable(imageUrl);
                        if (object != null) applyImage(object);
                    }else {
                        imageView.setBackgroundResource(0);
                    }
                    break;
                case TYPE_ICON_MARGIN_CELL:
                case TYPE_CENTERED_IMAGE_CELL:
                    // Uses only the URL given to the constructor, because no setting is read for
                    // these types.
                    Drawable object = ImageCache.getCachedDrawable(imageUrl);
                    if(object!=null)applyImage(object);
                    break;
                case TYPE_ICON_URL_CELL:
                    if (appSettings.getIconUrlImage() != null) {
                        imageUrl = appSettings.getIconUrlImage();
                        Drawable objectUrl = ImageCache.getCachedDrawable(imageUrl);
                        // applyImage does nothing with a null drawable, so an uncached URL leaves
                        // the view as it was.
                        applyImage(objectUrl);
                    }else {
                        ((View)imageView.getParent()).setVisibility(View.GONE);
                    }
                    break;
                default:
                    // Any viewType not listed above, including TYPE_OPEN_BAR_CELL's neighbours
                    // such as label types, lands here and shows the bottom-right icon.
                    if(appSettings.getIconBottomRight()!=null){
                        imageUrl = appSettings.getIconBottomRight();
                        Drawable objectIcon = ImageCache.getCachedDrawable(imageUrl);
                        applyImage(objectIcon);
                    }else {
                        // INVISIBLE keeps the icon's space in the layout, unlike the GONE used for
                        // the URL icon.
                        imageView.setVisibility(View.INVISIBLE);
                    }
            }

        } else if (v instanceof RelativeLayout) {
            RelativeLayout relativeLayout= (RelativeLayout) v;
            if(appSettings.getSectionBackgroundColor()!=null){
                relativeLayout.setBackgroundColor(parseColorOrTransparent(appSettings.getSectionBackgroundColor()));
            }
        } else {
            // A null v fails every instanceof test and reaches this branch, so this check guards
            // it. The null is then returned unchanged.
            if(v!=null && appSettings.getCellSeparatorColor()!=null){
                v.setBackgroundColor(parseColorOrTransparent(appSettings.getCellSeparatorColor()));
            }
        }
        return v;
    }

    // Row types use the image as background; other types show it scaled in the image view
    private void applyImage(Drawable object) {
        // The cast requires every cached drawable passed here to be a BitmapDrawable, or it throws
        // ClassCastException.
        if(object!=null){
            Bitmap bitmap=((BitmapDrawable)object).getBitmap();
            int convertedHeigth = bitmap.getHeight();
            int convertedWidth = bitmap.getWidth();
            if(viewType==TYPE_SWIPE_CELL) {
                // A new BitmapDrawable wraps the same bitmap so that tiling applies only to this
                // background. With REPEAT on both axes, a 10x10 pattern fills any row size.
                BitmapDrawable d=new BitmapDrawable(context.getResources(),bitmap);
                d.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                rowLayout.setBackgroundDrawable(d);
            }else if(viewType==TYPE_ROW_BACKGROUND){

                // Without a tile mode, this single bitmap is stretched to fill the row layout.
                BitmapDrawable d=new BitmapDrawable(context.getResources(),bitmap);
                rowLayout.setBackgroundDrawable(d);

            } else{

                // Icon size is the bitmap size times AppSettings.scale, truncated to an int.
                // For example, 40x40 px with a ratio of 1.5 gives 60x60.
                float valrapporto = AppSettings.scale;
                convertedHeigth = (int) (bitmap.getHeight() * valrapporto);
                convertedWidth = (int) (bitmap.getWidth() * valrapporto);
                if (viewType == TYPE_ICON_MARGIN_CELL) {
                    // Margin icons are reloaded through readDrawable instead of using the cached
                    // drawable passed in.
                    Drawable drawable = ImageCache.readDrawable(imageUrl);
                    imageView.setImageDrawable(drawable);
                } else {
                    imageView.setImageDrawable(object);
                }

                // These five types get LinearLayout params of the scaled size. For the margin type
                // those params are then replaced by ones of the same size with a 20 dp left
                // margin.
                if(viewType==TYPE_ICON_LEFT_CELL || viewType==TYPE_ICON_URL_CELL|| viewType==TYPE_ICON_MARGIN_CELL || viewType==TYPE_CLOSE_DETAIL_CELL|| viewType==TYPE_OPEN_DETAIL_CELL) {
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(convertedWidth, convertedHeigth));
                    if (viewType == TYPE_ICON_MARGIN_CELL){
                        LinearLayout.LayoutParams imageMarginlayoutParams=new LinearLayout.LayoutParams(convertedWidth,convertedHeigth);
                        imageMarginlayoutParams.setMargins(FormBuilder.dpToPx(20),0,0,0);
                        imageView.setLayoutParams(imageMarginlayoutParams);
                    }
                }else if (viewType==TYPE_CENTERED_IMAGE_CELL){
                    // A centered image gets the scaled size with 10 dp on each side.
                    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(convertedWidth,convertedHeigth);
                    imageParams.setMargins(FormBuilder.dpToPx(10),0,FormBuilder.dpToPx(10),0);
                    imageView.setLayoutParams(imageParams);
                }else{

                    // Every remaining type, including TYPE_OPEN_BAR_CELL, gets new RelativeLayout
                    // params that pin the icon to the parent's right edge. This requires the
                    // parent to be a RelativeLayout.
                    RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)imageView.getLayoutParams();

                    layoutParams=new RelativeLayout.LayoutParams(convertedWidth, convertedHeigth);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    imageView.setLayoutParams(layoutParams);

                    // The icon keeps its size and position and is shown after this.
                    imageView.setVisibility(View.VISIBLE);
                }
                // CENTER_INSIDE only shrinks an image that is larger than the view, keeping its
                // aspect ratio. adjustViewBounds lets the view's bounds follow that aspect ratio.
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setAdjustViewBounds(true);
            }
        }
    }
}
