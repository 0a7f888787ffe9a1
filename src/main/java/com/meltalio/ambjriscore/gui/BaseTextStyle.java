/*
 * Resolves text styles defined in the theme and applies them to Android views and TextViews.
 * decorate looks up a ButtonItem through findStyle using the subclass's textKey and styleName,
 * then passes it to the subclass's applyTextStyle. The static helpers turn theme strings into
 * typefaces, sizes, line spacing, colors, gravity and letter case, reading ThemeManager's
 * typescale, palette and rules maps. The shared static sizes are filled only by scaleSizes from
 * AppSettings.scale, so it must run before those fields are read; until then they stay 0.
 */
package com.meltalio.ambjriscore.gui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltalio.ambjriscore.config.style.button.ButtonItem;
import com.meltalio.ambjriscore.core.model.FormField;
import com.meltalio.ambjriscore.util.App;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.Utils;

import java.util.HashMap;

public abstract class BaseTextStyle implements ViewDecorator {
    private static final String TAG = "t4p4cbq83uedov330b1tccixs3mgnpymjuh1vdfoxjsr41kajrtl928rbkd5g2h5";

    protected boolean enabled;
    public static final int MAX_LINES = 11;
    /**
     * Sentinel line-spacing value: when applyFontStyle receives exactly this value, it drops the
     * font padding and applies negative vertical margins instead of calling setLineSpacing.
     */
    public static final float COMPACT_LINE_SPACING = 999.0f;

    /**
     * Pixel sizes shared by all instances and read as plain fields.
     */
    public static int smallTextSize;
    public static int mediumTextSize;
    public static int largeTextSize;
    public static int basePadding;
    public static int baseSpacing;

    protected String textKey;
    protected Context context = App.getAppContext();
    protected String styleName;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public View decorate(View view) {
        // Any exception from the lookup or from the subclass is swallowed, so the view comes back
        // either unchanged or partly styled.
        try {
            // Usiamo la chiave specifica per questo stile
            ButtonItem entry = findStyle(textKey, styleName);
            // If textKey has no matching style and no "default" style, the view is left untouched.
            if (entry != null) {
                applyTextStyle(view, entry);
            }
        } catch (Exception e) {}
        return view;
    }

    /**
     * Metodo astratto che ogni sottoclasse deve implementare per applicare
     * lo stile specifico alla vista.
     */
    protected abstract View applyTextStyle(View view, ButtonItem entry);

    /**
     * Ridimensiona le misure statiche in base al fattore di scala attuale.
     */
    public static void scaleSizes() {
        smallTextSize = 30;
        final float f = AppSettings.scale;
        // With a scale of 1.5, smallTextSize becomes (int)(30 * 1.5) = 45; the int cast truncates,
        // so a scale of 0.9 gives 27.
        smallTextSize = (int) (30 * f);
        mediumTextSize = 14;
        mediumTextSize = (int) (14 * f);
        // basePadding stays 0 whatever the scale.
        basePadding = 0;
        largeTextSize = 85;
        largeTextSize = (int) (85 * f);
        baseSpacing = 2;
        baseSpacing = (int) (2 * f);
    }

    public static float scaleFont(int textSize) {
        // The result is in sp because applyTextSize passes it with COMPLEX_UNIT_SP; with a
        // textScale of 1.2, size 15 becomes 18sp.
        return textSize * AppSettings.textScale;
    }

    public static void applyTextSize(TextView tv, int size) {
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, scaleFont(size));
    }


    /**
     * Applica la trasformazione testuale (uppercase, lowercase, ecc.) definita nel tema.
     */
    public static String transformText(String text, String styleKey, String styleName) {
        ButtonItem entry = findStyle(styleKey, styleName);
        String transform = (entry != null) ? entry.getTextTransform() : null;
        return applyTextTransform(text, transform);
    }

    public static String applyTextTransform(String text, String transform) {
        if (text == null) return text;
        // A null or empty per-style transform falls back to the theme-wide
        // ThemeManager.textTransform.
        if (transform == null || transform.isEmpty()) {
            transform = ThemeManager.textTransform;
        }
        if (transform == null) return text;
        // The case conversions use the device's default locale, and any unrecognized transform
        // name returns the text as it is.
        switch (transform) {
            case "uppercase": return text.toUpperCase();
            case "lowercase": return text.toLowerCase();
            case "capitalize":
                if (text.length() == 0) return text;
                return Utils.capitalizeWords(text);
            default: return text;
        }
    }

    /**
     * A fontStyle that names a typescale class takes that class's font style and size. Its
     * underline and lineSpacing replace the defaults only when the class sets them. A negative
     * lineSpacing leaves the spacing alone; applyFont passes -1 for this.
     */
    public static void applyFontStyle(TextView tv, String fontStyle, String fontSize, float lineSpacing) {
        boolean underline = false;
        String fontId = fontStyle;

        // 1. Risoluzione della classe di stile definita nel tema
        if (fontStyle != null && ThemeManager.getInstance() != null &&
                ThemeManager.getInstance().getTypescale() != null &&
                ThemeManager.getInstance().getTypescale().containsKey(fontStyle)) {
            FormField style = (FormField) ThemeManager.getInstance().getTypescale().get(fontStyle);
            fontId = style.getFontStyle();

            // Recupero dimensione dalla definizione della classe
            String clsSize = style.getFontSize();

            // Recupero altre proprietà DA SOVRASCRIVERE se la classe le ha definite
            if (style.getUnderline() != null) {
                underline = "true".equals(style.getUnderline());
            }
            if (style.getLineSpacing() != null) {
                // A non-numeric value throws NumberFormatException here, and it is not caught, so
                // it propagates to the caller.
                lineSpacing = Float.parseFloat(style.getLineSpacing());
            }

            // Sovrascrivi fontStyle e fontSize locali con quelli della classe
            fontStyle = fontId;
            // The size is replaced even when the class defines none, so a null class size means no
            // size is applied.
            fontSize = clsSize;
        }

        // 2. Applica Tipografia
        if (fontStyle != null) {
            // Any style other than "bold" or "medium", including "regular", maps to the regular
            // font.
            switch (fontStyle) {
                case "bold":   tv.setTypeface(ThemeManager.getInstance().getBoldFont()); break;
                case "medium": tv.setTypeface(ThemeManager.getInstance().getMediumFont()); break;
                default:       tv.setTypeface(ThemeManager.getInstance().getRegularFont()); break;
            }
        } else {
            tv.setTypeface(ThemeManager.getInstance().getRegularFont());
        }

        // 3. Applica Dimensioni
        if (fontSize != null) {
            applyTextSizeValue(tv, fontSize);
        }

        // 4. Applica Interlinea
        if (lineSpacing >= 0) {
            // The sentinel selects compact mode. Any other non-negative value is a line-height
            // multiplier, for example 1.5 for one and a half lines.
            if (COMPACT_LINE_SPACING == lineSpacing) {
                tv.setIncludeFontPadding(false);
                // Margins are skipped when fontSize is null or not a number; for size "20" the
                // offset is 20 * 0.16 + 2 = 5.2, cast to 5 dp.
                try {
                    double sz = Integer.parseInt(fontSize) * 0.16 + 2;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    // The new LinearLayout params replace any layout params the view already had.
                    // The negative top and bottom margins pull neighbouring views closer.
                    params.setMargins(0, -FormBuilder.dpToPx((int) sz), 0, -FormBuilder.dpToPx((int) sz));
                    tv.setLayoutParams(params);
                } catch (NumberFormatException e) {}
            } else {
                tv.setLineSpacing(0, lineSpacing);
            }
        }

        // 5. Applica Sottolineato
        if (underline) {
            // The OR keeps the paint flags that are already set.
            tv.setPaintFlags(tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    public static void applyFont(TextView tv, String fontStyle, String fontSize) {
        applyFontStyle(tv, fontStyle, fontSize, -1f);
    }

    /** Imposta la dimensione del testo da una stringa. */
    public static void applyTextSizeValue(TextView tv, String fontSize) {
        int size;
        try {
            // Null or blank strings are ignored and the current size stays. " 14" also fails
            // parseInt and is ignored, because only the emptiness check trims.
            if (fontSize != null && fontSize.trim().length() > 0) {
                size = Integer.parseInt(fontSize);
                applyTextSize(tv, size);
            }
        } catch (NumberFormatException e) {}
    }

    /**
     * Parsifica il colore, supportando nomi dal tema e valori esadecimali.
     */
    public static int parseColor(String value, String defaultColor) {
        String color = defaultColor;
        // A non-empty value wins over the default. If it is a palette key, it is then resolved to
        // the color string stored under that key.
        if (value != null && !"".equals(value)) color = value;
        // Cerca nella mappa colori del tema
        if (ThemeManager.getInstance() != null &&
                ThemeManager.getInstance().getPalette() != null &&
                ThemeManager.getInstance().getPalette().containsKey(value)) {
            color = (String) ThemeManager.getInstance().getPalette().get(value);
        }
        String hex = color;
        // A bare hex value such as "FF0000" gets a "#" prefix. Any color that still fails to parse
        // yields Color.TRANSPARENT.
        if (!color.startsWith("#")) {
            hex = "#" + color.trim();
        }
        int result = Color.TRANSPARENT;
        try {
            result = Color.parseColor(hex);
        } catch (Exception e) {
        }
        return result;
    }

    public static int parseColorOrTransparent(String value) {
        // Fully transparent black is used when the value is null or empty.
        return parseColor(value, "#00000000");
    }

    /**
     * Only "center", "top" and "bottom" are recognized, and top and bottom also center
     * horizontally. Anything else, including "left", returns defaultGravity unchanged.
     */
    public static int parseGravity(String align, int defaultGravity) {
        if (align != null) {
            if ("center".equals(align)) {
                defaultGravity = Gravity.CENTER;
            } else if ("top".equals(align)) {
                defaultGravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            } else if ("bottom".equals(align)) {
                defaultGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            }
        }
        return defaultGravity;
    }

    /**
     * Recupera lo stile dal tema, ricadendo sullo stile "default"
     * se quello richiesto non esiste.
     */
    public static ButtonItem findStyle(String type, String name) {
        try {
            // The rules map is keyed by element type, and each value maps a style name to its
            // ButtonItem.
            HashMap<String, ButtonItem> typeMap = (HashMap) ThemeManager.getInstance().getRulesByElement().get(type);
            // Null or empty names are looked up as "default", and an unknown name falls back to
            // "default". A missing type map or any exception yields null.
            if (name == null || name.isEmpty()) name = "default";

            if (typeMap != null && typeMap.containsKey(name)) {
                return typeMap.get(name);
            } else if (typeMap != null && typeMap.containsKey("default")) {
                return typeMap.get("default");
            }
        } catch (Exception e) {}
        return null;
    }

    public BaseTextStyle() {
        super();
    }

    /**
     * Riduce proporzionalmente le due misure quando la prima supera
     * la larghezza massima consentita.
     */
    protected int[] fitToScreen(int offsetX, int offsetY) {
        int[] fittedOffset = new int[2];
        float x = offsetX, y = offsetY;

        // Both values shrink by the same ratio so the first fits within maxWidth. With maxWidth
        // 400, (800, 300) gives a scale of 2 and returns (400, 150), while (300, 300) comes back
        // unchanged; the casts truncate.
        float scale = x / AppSettings.maxWidth;
        if (scale > 1.0f) {
            x /= scale;
            y /= scale;
        }

        fittedOffset[0] = (int) x;
        fittedOffset[1] = (int) y;
        return fittedOffset;
    }
}
