package com.meltalio.ambjriscore.gui.countdown;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;

import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.BaseTextStyle;
import com.meltalio.ambjriscore.config.style.button.ButtonItem;
import com.meltalio.ambjriscore.util.AppSettings;

/**
 * Renderer bitmap in stile "badge".
 * Disegna su un layer lo sfondo colorato, la barra header scalata in basso
 * e una pillola che ritaglia (DST_OUT) la parte inferiore lasciando trasparenza.
 */
public class ScaledBadgeRenderer {

	private static final int headerHeightDp = 200;
	private static final int headerBarHeightDp = 30;
	/**
	 * Shared by all instances and overwritten by each constructor, so the most recently built
	 * renderer sets the gap for every instance.
	 */
	private static int gap;

	private static final Xfermode dstOutMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

	private int width = 0;
	private int height = 0;
	private int scaledWidth;
	private int contentX;
	private int pillHeight;
	private double scale = 0.9;
	private Bitmap pillBitmap;
	private Bitmap headerBitmap;
	private Bitmap backgroundBitmap;
	private Paint paint;
	private ButtonItem settings;

	public ScaledBadgeRenderer(int width, ButtonItem appSettings, double scale) {
		this.width = width;
		this.settings = appSettings;
		// clamp scale
		if (scale <= 1.0 && scale > 0) this.scale = scale;
		this.height = (int) (headerHeightDp * AppSettings.scale);
		// barHeight and gap must be set before the bitmaps below are built, because those builders
		// read them.
		barHeight = (int) (headerBarHeightDp * AppSettings.scale);
		gap = FormBuilder.dpToPx(4);

		this.pillBitmap = makePillBitmap();
		this.headerBitmap = makeHeaderBitmap();
		this.backgroundBitmap = makeBackgroundBitmap();
		this.paint = new Paint();
		this.paint.setFilterBitmap(false);
	}

	/**
	 * Crea il bitmap di sfondo con il colore di sfondo delle impostazioni
	 */
	private Bitmap makeBackgroundBitmap() {

		Bitmap bg = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bg);

		android.graphics.Paint p = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
		if(settings.getBackgroundColor() != null)
		{
			p.setColor(BaseTextStyle.parseColorOrTransparent(settings.getBackgroundColor()));
		}

		canvas.drawRect(0f, 0f, width, height, p);
		return bg;
	}

	/**
	 * Static like gap, so the most recently constructed renderer sets it for every instance.
	 */
	private static int barHeight;

	/**
	 * Crea il bitmap arrotondato della barra header
	 */
	private Bitmap makeHeaderBitmap() {

		// altezza della barra header al netto del gap
		 pillHeight = this.barHeight;

		// Larghezza scalata della barra header
		 scaledWidth = (int) (this.width * scale);

		// Aggiunge il gap a entrambe le dimensioni
		scaledWidth += gap;
		// The header is gap pixels larger than the pill mask in both dimensions. For example, with
		// width 1000, scale 0.9 and gap 8, the header is 908 wide and the mask is 900.
		pillHeight += gap;

		// Crea il bitmap comprensivo del gap
		Bitmap final_bar = Bitmap.createBitmap(scaledWidth, pillHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(final_bar);

		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		int radius = pillHeight / 2;

		if(settings.getHeaderBarBackgroundColor() != null)
		{
			p.setColor(BaseTextStyle.parseColorOrTransparent(settings.getHeaderBarBackgroundColor()));
		}

		canvas.drawRoundRect(new RectF(0, 0, scaledWidth, pillHeight), radius, radius, p);
		return final_bar;
	}

	/**
	 * Crea il bitmap della pillola usata come maschera per il bordo inferiore
	 */
	private Bitmap makePillBitmap() {
		int pillHeight = this.barHeight;

		int pillWidth = (int) (this.width * scale);

		Bitmap pill = Bitmap.createBitmap(pillWidth, pillHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(pill);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

		int radius = pillHeight / 2;
		// The default paint is opaque, so the whole rounded shape acts as the DST_OUT mask.
		canvas.drawRoundRect(new RectF(0, 0, pillWidth, pillHeight), radius, radius, p);

		return pill;
	}

	/**
	 * Renderizza il badge completo: sfondo già incluso nel bitmap.
	 */
	public Bitmap render() {
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);

		int layerBottom = height;
		// The cutout must happen inside this layer so DST_OUT erases only what was drawn here,
		// leaving transparent pixels in the result.
		int layerCount = canvas.saveLayer(0, 0, this.width, layerBottom, null, Canvas.ALL_SAVE_FLAG);

		// STEP 1: Disegna lo sfondo (proporzioni già incluse nel bitmap)
		canvas.drawBitmap(backgroundBitmap, 0, 0, paint);

		// STEP 2: Disegna l'header scalato centrato in basso
		int headerWidth = (int) (this.width * scale);
		int headerHeight = this.barHeight;
		int radius = headerHeight / 2;

		// contentX is set only here, so getContentX() returns 0 until render() has run. With the
		// numbers above, headerX is (1000 - 908) / 2 = 46.
		int headerX = this.contentX = (width - (headerWidth + this.gap)) / 2;
		// The pill starts half its height above the bottom edge, so only its upper half falls
		// inside the bitmap.
		int headerY = height - radius;

		canvas.drawBitmap(headerBitmap, headerX, headerY - gap, paint);

		paint.setXfermode(dstOutMode);

		// The mask is centred on its own width, so with the numbers above lineX is 50. It leaves a
		// gap-wide rim of header showing around the cutout.
		int lineX = (this.width - headerWidth) / 2;

		// DST_OUT removes background and header wherever the pill is opaque.
		canvas.drawBitmap(pillBitmap, lineX, headerY, paint);

		// Ripristina la modalità di disegno per i render successivi
		paint.setXfermode(null);

		//  Ripristina il canvas
		canvas.restoreToCount(layerCount);

		return result;
	}

	public int getScaledWidth() {
		return scaledWidth;
	}

	public int getContentX() {
		return contentX;
	}

	public int getPillHeight() {
		return pillHeight;
	}
}
