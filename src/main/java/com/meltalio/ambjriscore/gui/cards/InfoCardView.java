package com.meltalio.ambjriscore.gui.cards;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.ViewDecorator;
import com.meltalio.ambjriscore.gui.BaseTextStyle;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.image.ImageListener;
import com.meltalio.ambjriscore.util.image.ImageLoader;
import com.meltalio.ambjriscore.util.cache.ImageCache;
import com.meltalio.ambjriscore.config.style.button.ButtonItem;

public class InfoCardView extends BaseTextStyle implements ViewDecorator, ImageListener {

    public final static int TYPE_PHOTO = 1;					// View con foto
    public final static int TYPE_BARCODE = 2;					// View con barcode
    public final static int TYPE_HEADER_BAR = 3;				// View con titolo in una barra
    public final static int TYPE_SECTION_BAR = 4;			// Section bar
    public final static int TYPE_TITLE_TEXT = 5;				// Text
    public final static int TYPE_CARD = 6;					// Card
    public final static int TYPE_CAMERA_IMAGE = 7;			// View con foto da camera
    public final static int TYPE_ICON = 8;					// Icona
    public final static int TYPE_VALUE_TEXT = 9;
    public final static int TYPE_CENTERED_IMAGE = 10;		// Immagine non scalata
    public final static int TYPE_BUTTONS = 11;				// Tipo di View per I bottoni
    public final static int TYPE_HEADER = 12;                // Tipo di View per l'header

    /**
     * These values live in a different group from the view types above, so 1 and 2 also equal
     * TYPE_PHOTO and TYPE_BARCODE.
     */
    public final static int TYPE_LAST_ITEM = 1;
    public final static int TYPE_FOOTER = 2;

    private String imageUrl;
    private ImageView imageView;
    /**
     * Used only to cap widths of non-image types in applyImage, and multiplied by
     * AppSettings.scale there.
     */
    private int maxWidth = 200;			// dimensione nominale a cui scalare le immagini
    private boolean flat = false;       // Se impostato a true non viene disegnato ne il bordo ne l'eventuale spazio tra le celle della VCard
    private int viewType; // Memorizza il type con cui è stata istanziata la view
    private boolean headerMode;    // indica se c'e' il bg per l'header nel caso TYPE_HEADER
    private boolean adjustWidth;   //indica cosa fare quando c'e' troppo spazio tra ValueText e TitleText
    private boolean widthAdjusted;

    //Construcors
    public InfoCardView(String styleName) {
        // A null style name keeps the inherited default styleName.
        if(styleName!=null)	{
            this.styleName = styleName;
        }
        this.textKey = "widget_vcard";
    }

    public void setFlat(boolean flat) {
        this.flat = flat;
    }



    /**
     * costruttore che permette di istanziare InfoCardView con un tipo in fase di creazione
     * @param styleName
     * @param adjustWidth
     * @param type
     */
    public InfoCardView(String styleName, boolean adjustWidth, int type) {
        this(styleName);
        this.viewType = type;
        this.adjustWidth=adjustWidth;
    }

    /**
     * costruttore che permette di istanziare InfoCardView con un tipo in fase di creazione
     * @param styleName
     * @param type
     * @param headerMode
     */
    public InfoCardView(String styleName, int type, boolean headerMode) {
        this(styleName);
        this.viewType = type;
        this.headerMode = headerMode;
    }

    public InfoCardView(String styleName, int type) {
        this(styleName);
        this.viewType = type;

    }

    /**
     * Imposta tutti i campi in una volta sola
     * @param type
     * @param imgurl
     */
    /** The image of a part: setContent under the name the card widget uses. */
    public void setImage(String style, int type, String imgurl) {
        setContent(style, type, imgurl);
    }

    public void setContent(String style,int type, String imgurl) {
        // A null style keeps the current style; type and URL are always overwritten, even with
        // null.
        if(style!=null)	{
            this.styleName = style;
        }
        this.viewType = type;
        this.imageUrl = imgurl;
    }


    /**
     * Calcola e imposta il valore della proprietà ImageView
     *
     * @param drawable
     * @param viewType
     */
    private void applyImage(Drawable drawable, int viewType) {
        if (drawable == null)
            return;

        // Only BitmapDrawable is handled here; any other Drawable subclass fails this cast with a
        // ClassCastException.
        BitmapDrawable bmp = (BitmapDrawable) drawable;
        Bitmap bmp2 = bmp.getBitmap();

        // Bitmap sizes are multiplied by AppSettings.scale before any limit is applied, so
        // maxWidth is compared in the same scaled pixel units.
        int h = bmp2.getHeight();
        int w = bmp2.getWidth();
        h *= AppSettings.scale;
        w *= AppSettings.scale;
        imageView.setImageDrawable(drawable);

        //Se non è un tipo immagine allora limito la larghezza
        if (viewType != InfoCardView.TYPE_PHOTO &&
                viewType != InfoCardView.TYPE_CAMERA_IMAGE &&
                viewType != InfoCardView.TYPE_ICON &&
                viewType != InfoCardView.TYPE_CENTERED_IMAGE) {

            // Non-image types are scaled down to fit maxWidth, keeping the aspect ratio. With
            // maxWidth 200 and scale 2, mW is 400, so a 600x300 bitmap (1200x600 after scaling)
            // gets r = 3 and becomes 400x200. Smaller images are never enlarged.
            int mW = (int) (maxWidth * AppSettings.scale); //calcola la nuova larghezza in pixel
            if (w > mW) {
                float r = (float) w / (float) mW;
                if (r > 0) {
                    w = (int) ((float) w / r);
                    h = (int) ((float) h / r);
                }
            }
        }
        //Se e' il tipo Centered Image allora fissa un margine a sinistra
        if (viewType == InfoCardView.TYPE_CENTERED_IMAGE) {
            LinearLayout.LayoutParams opl = new LinearLayout.LayoutParams(w, h);
            // Centered images keep their computed size and get a fixed 20 dp left offset instead
            // of vertical margins.
            opl.setMargins(FormBuilder.dpToPx(20),0,0,0);
            imageView.setLayoutParams(opl);
        } else {
            //Non impostare il margine se e' flat
            LinearLayout.LayoutParams opl = new LinearLayout.LayoutParams(w, h);
            // Flat images get no vertical margin, so rows sit flush.
            if(!flat) {
                int p = FormBuilder.dpToPx(5);
                opl.setMargins(0, p, 0, p);
            }
            imageView.setLayoutParams(opl);
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setAdjustViewBounds(true);
    }

    @SuppressLint("ResourceType")
    @Override
    protected View applyTextStyle(View theView, ButtonItem b) {

        //Caso contenitore LinearLayout
        if(theView instanceof LinearLayout){
            LinearLayout ll = (LinearLayout) theView;
            // Card styling happens only when a background color is set; otherwise the layout is
            // left as it is.
            if(TYPE_CARD==viewType) {
                if(b.getBackgroundColor()!=null) {
                    // Only non-flat cards get rounded corners, elevation, margins and padding.
                    // Flat cards get just the plain background color.
                    if(!flat) {
                        GradientDrawable shape = new GradientDrawable();
                        shape.setCornerRadius(FormBuilder.dpToPx(23));
                        shape.setColor(parseColorOrTransparent(b.getBackgroundColor()));
                        ll.setBackgroundDrawable(shape);
                        ll.setElevation(10f);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        int p = FormBuilder.dpToPx(5);
                        lp.setMargins(p, p, p, p);
                        ll.setPadding(p, p, p, p);
                        ll.setLayoutParams(lp);
                    }else
                        ll.setBackgroundColor(parseColorOrTransparent(b.getBackgroundColor()));
                }
            }else if(TYPE_HEADER==viewType){
                // headerMode chooses between the header and the section background color for
                // TYPE_HEADER.
                if(headerMode){
                    if(b.getHeaderBackgroundColor()!=null) {
                        ll.setBackgroundColor(parseColorOrTransparent(b.getHeaderBackgroundColor()));
                    }
                }else{
                    if(b.getSectionBackgroundColor()!=null) {
                        ll.setBackgroundColor(parseColorOrTransparent(b.getSectionBackgroundColor()));
                    }
                }
            }else if(TYPE_PHOTO==viewType) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ll.setLayoutParams(lp);
                ll.setOrientation(LinearLayout.VERTICAL);
                ll.setGravity(Gravity.CENTER);
                if(b.getUrlImage()!=null) {
                    imageUrl = b.getUrlImage();
                    // Looking up the ImageView by tag before creating one lets this method run
                    // again on the same layout without stacking extra images.
                    imageView = (ImageView) ll.findViewWithTag(Integer.valueOf(TYPE_PHOTO));
                    if(imageView==null) {
                        imageView = new ImageView(context);
                        imageView.setTag(Integer.valueOf(TYPE_PHOTO));
                        imageView.setId(12345);
                        ll.addView(imageView);
                    }
                    applyImage(ImageCache.getCachedDrawable(imageUrl), viewType);
                }
            }else if(TYPE_BARCODE==viewType) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ll.setLayoutParams(lp);
                ll.setOrientation(LinearLayout.VERTICAL);
                ll.setGravity(Gravity.CENTER);
                // The barcode ImageView is looked up and tagged with 1, the same value as
                // TYPE_PHOTO, and is reused on later calls.
                imageView = (ImageView) ll.findViewWithTag(Integer.valueOf(1));
                if(imageView==null) {
                    imageView = new ImageView(context);
                    imageView.setTag(Integer.valueOf(1));
                    ll.addView(imageView);
                }
                //Il path dell'immagine è dentro l'url immagine
                if(imageUrl!=null && !"".equals(imageUrl.trim())) {
                    // The barcode image arrives later through notifyImage, not from this call.
                    // Nothing is generated when imageUrl is null or blank.
                    new ImageLoader(this).load(imageUrl);
                }


            }else if(TYPE_CAMERA_IMAGE==viewType) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ll.setLayoutParams(lp);
                ll.setOrientation(LinearLayout.VERTICAL);
                ll.setGravity(Gravity.CENTER);
                if(b.getCameraImageUrl()!=null) {
                    // The camera ImageView is tagged with 2, and the lookup reuses it on repeated
                    // styling.
                    imageView = (ImageView) ll.findViewWithTag(Integer.valueOf(2));
                    if(imageView==null) {
                        imageView = new ImageView(context);
                        imageView.setTag(Integer.valueOf(2));
                        ll.addView(imageView);
                    }
                    imageUrl = b.getCameraImageUrl();
                    applyImage(ImageCache.getCachedDrawable(imageUrl), viewType);
                }
            }else if(TYPE_BUTTONS==viewType) {
                ll.setOrientation(LinearLayout.HORIZONTAL);
                ll.setGravity(Gravity.RIGHT);
                if(b.getButtonsBackgroundColor()!=null) {
                    ll.setBackgroundColor(parseColorOrTransparent(b.getButtonsBackgroundColor()));
                }
            }else if(TYPE_HEADER_BAR==viewType) { //Header bar
                // Without a configured color the bar is explicitly transparent, overriding any
                // earlier background.
                if (b.getHeaderBarBackgroundColor()!=null)
                    ll.setBackgroundColor(parseColorOrTransparent(b.getHeaderBarBackgroundColor()));
                else
                    ll.setBackgroundColor(Color.TRANSPARENT);

                int height = 0;
                if (b.getHeaderBarHeight()!=null)
                    try
                    {
                        // The fallback is assigned before parsing so a non-numeric height leaves a
                        // 1-unit bar instead of 0. A null height skips this block and keeps 0. For
                        // example, "4" with scale 1.5 gives 6 px.
                        height = (int) (1 * AppSettings.scale); //valore usato se il parsing fallisce
                        height = (int)(Integer.parseInt(b.getHeaderBarHeight()) * AppSettings.scale);
                    }
                    catch (Exception ex)
                    {
                        // altezza non valida: resta il valore precedente
                    }

                // Negative configured heights are clamped to 0 because LayoutParams treats
                // negative values as MATCH_PARENT or WRAP_CONTENT.
                if (height<0) //sicurezza
                    height = 0;

                    LinearLayout.LayoutParams liparms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                    ll.setLayoutParams(liparms);
            }else if(TYPE_SECTION_BAR==viewType) { //Section Bar
                if (b.getSectionBarBackgroundColor()!=null)
                    ll.setBackgroundColor(parseColorOrTransparent(b.getSectionBarBackgroundColor()));
                else
                    ll.setBackgroundColor(Color.TRANSPARENT);

                int height = 0;
                if (b.getSectionBarHeight()!=null)
                    try
                    {
                        // Same fallback as the header bar: a non-numeric section height gives 1 *
                        // scale, and a null height gives 0.
                        height = (int) (1 * AppSettings.scale); //valore usato se il parsing fallisce
                        height = (int)(Integer.parseInt(b.getSectionBarHeight()) * AppSettings.scale);
                    }
                    catch (Exception ex)
                    {
                        // altezza non valida: resta il valore precedente
                    }

                if (height<0) //sicurezza
                    height = 0;

                LinearLayout.LayoutParams liparms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                ll.setLayoutParams(liparms);
            }else{ //altri tipi: altezza nulla
                LinearLayout.LayoutParams liparms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                ll.setLayoutParams(liparms);
            }
            return ll;
        }else if(theView instanceof RelativeLayout) {
            // RelativeLayout containers are returned unchanged.
            return (RelativeLayout) theView;
        }


        //Caso Text
        if(theView instanceof TextView){
            // ottiene un riferimento all'oggetto componente corrente e lo casta al tipo giusto
            TextView tv = (TextView) theView;

            //recupero e determino se va allargato il testo in TextView
            boolean isWidthAdjusted = false;
            if(b.getAdjustWidth()!=null){
                try {
                    isWidthAdjusted = Boolean.parseBoolean(b.getAdjustWidth());
                } catch (Exception e) {
                    isWidthAdjusted = false;
                }
            }
            // Widening happens only when both the constructor flag and the item's adjustWidth are
            // true. Boolean.parseBoolean returns false for null or for any text other than "true"
            // (ignoring case), so the catch is never reached.
            this.widthAdjusted = (adjustWidth && isWidthAdjusted);

            if(TYPE_HEADER_BAR==viewType) // Se e' un Title Header
            {
                if(b.getHeaderFontColor()!=null)
                    tv.setTextColor(parseColorOrTransparent(b.getHeaderFontColor()));

                applyFont(tv, b.getHeaderFontStyle(),
                        b.getHeaderFontSize());

                LinearLayout.LayoutParams liparms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                tv.setLayoutParams(liparms);
            }
            else if(TYPE_SECTION_BAR==viewType) // Se e' una Section Title
            {
                if(b.getTitleFontColor()!=null)
                    tv.setTextColor(parseColorOrTransparent(b.getTitleFontColor()));


                BaseTextStyle.applyFont(tv, b.getTitleFontStyle(),
                        b.getTitleFontSize());

                // Weights apply only when both title and value weights are set. A non-numeric
                // weight is swallowed by the catch, leaving the view's layout params unchanged.
                if(b.getTitleWeight()!=null && b.getValueWeight()!=null){
                    LinearLayout.LayoutParams liparms;
                    try {
                        int lw = Integer.parseInt(b.getTitleWeight());
                        // A weight of 0 removes the title from the layout entirely. A non-zero
                        // weight shares the row width with the value text unless widthAdjusted
                        // forces full width.
                        if(lw!=0){
                            if(widthAdjusted) //se la width va adattata occupa tutta la larghezza
                                 liparms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                            else
                                liparms = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, lw);
                            tv.setLayoutParams(liparms);
                        }
                        else{ //peso 0: nasconde la view
                            tv.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }
                }
            }
            else if(TYPE_TITLE_TEXT==viewType) // Se e' un Value Text
            {
                if(b.getValueFontColor()!=null)
                    tv.setTextColor(parseColorOrTransparent(b.getValueFontColor()));

                //allinea il valore alla fine della riga
                tv.setGravity(Gravity.RIGHT | Gravity.END);
                BaseTextStyle.applyFont(tv, b.getValueFontStyle(),
                        b.getValueFontSize());

                if(b.getTitleWeight()!=null && b.getValueWeight()!=null){
                    LinearLayout.LayoutParams liparms;
                    try {
                        int vw = Integer.parseInt(b.getValueWeight());
                        // Mirrors the title branch: value weight 0 hides the text, and otherwise
                        // the weight or full width applies.
                        if(vw!=0){
                            if(widthAdjusted)
                                liparms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                            else
                                liparms = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, vw);
                            tv.setLayoutParams(liparms);
                        }
                        else{ //peso 0: nasconde la view
                            tv.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }
                }
            }

            //impedisce che una stringa lunga tronchi la riga e qundi tutto il parent
            tv.setEllipsize(TextUtils.TruncateAt.END);

            return tv;

        } // endif view TextView
        //Caso immagine
        if(theView instanceof ImageView){
            imageView = (ImageView) theView;
            // The icon URL replaces imageUrl only for TYPE_ICON. Other types reuse whatever
            // imageUrl was set earlier, for example by setContent.
            if(viewType == InfoCardView.TYPE_ICON && b.getIconUrlImage()!=null)
                imageUrl=b.getIconUrlImage();
            // With no URL the ImageView is returned without an image.
            if(imageUrl!=null){
                applyImage(ImageCache.getCachedDrawable(imageUrl), viewType);
            }

            return (ImageView) theView;
        } // endif view ImageView
        // Views of any other class pass through unchanged.
        return theView;
    }

    @Override
    public void notifyImage(Drawable d, int id) {
        // The id is ignored; the image is always laid out by the viewType this instance holds when
        // the callback arrives.
        applyImage(d, viewType);
    }

    @Override
    public void showPlaceholder(int barcodeCode) {
        // A missing image is left to the listener's default placeholder handling.
        ImageListener.super.showPlaceholder(barcodeCode);
    }
}// end class
