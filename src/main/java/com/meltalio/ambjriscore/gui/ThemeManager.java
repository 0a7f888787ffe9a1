/*
 * Builds the app's theme from a FunctionDefinition. initialize constructs the single instance, and
 * its constructor runs loadRules, which indexes each rule's variants by element and variant name.
 * While indexing, applySection copies selected values from the "main", "c_r_c_png",
 * "color_palette", "typescale" and "menu" elements into static fields of AppSettings,
 * BaseTextStyle, PinningHostnameVerifier and this instance. The constructor then loads Typefaces
 * from assets named after the main font. getInstance returns null until initialize has run, so
 * initialize must come first; variants are applied in list order, so later ones overwrite static
 * values set by earlier ones.
 */
package com.meltalio.ambjriscore.gui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import com.meltalio.ambjriscore.config.style.button.ButtonItem;
import com.meltalio.ambjriscore.core.model.FormField;
import com.meltalio.ambjriscore.request.PinningHostnameVerifier;
import com.meltalio.ambjriscore.ui.style.rules.ElementSpec;
import com.meltalio.ambjriscore.ui.style.rules.FunctionDefinition;
import com.meltalio.ambjriscore.util.App;
import com.meltalio.ambjriscore.util.AppSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Manages style rules for themes. Manages also font loading
 * Follows Singleton Pattern
 */
public final class ThemeManager {

    public static final String UPPERCASE_TRANSFORM = "uppercase";
    public static final String LOWERCASE_TRANSFORM = "lowercase";
    public static final String CAPITALIZE_TRANSFORM = "capitalize";

    /**
     * Set only from a "main" variant's text transform and stored as given, so it may hold a value
     * other than the three constants above; it stays empty until some main variant supplies one.
     */
    public static String textTransform = ""; // uppercase, lowercase, capitalize

    /**
     * Null until initialize runs; each initialize call replaces it.
     */
    private static ThemeManager instance;

    private Context context;

    /**
     * Maps element name to a map of variant name to ButtonItem; filled by loadRules and read by
     * getStyle and the font lookup in the constructor.
     */
    private HashMap<String, HashMap<String, ButtonItem>> rulesByElement;
    /**
     * Starts empty and is replaced, not merged, by each "color_palette" variant that has a
     * non-empty palette.
     */
    private HashMap<String, String> palette;
    /**
     * Keyed by each typescale entry's key, holding the whole FormField; replaced wholesale like
     * the palette.
     */
    private HashMap<String, FormField> typescale;

    /**
     * Assigned in the constructor from assets whose names derive from the main font name.
     */
    private Typeface regularFont, boldFont, mediumFont;

    public static final String DEFAULT_KEY = "default";

    public static final String IMAGE_TYPE = "image";

    public static final String BOLD_STYLE = "bold";
    public static final String MEDIUM_WEIGHT = "medium";
    public static final String BORDERED_STYLE = "bordered";

    /**
     * Constructor
     */
    private ThemeManager(FunctionDefinition fontConfig) {

        // The context's AssetManager is needed for all font loading below.
        context = App.getAppContext();
        // Both maps are created before loadRules so the getters return empty maps when the config
        // has no such element; creating them after loadRules would discard what applySection put
        // there.
        palette = new HashMap<String, String>();
        typescale = new HashMap<String, FormField>();

        // Must run before the font lookup, which reads rulesByElement; it sits outside the try, so
        // its exceptions escape the constructor and initialize.
        loadRules(fontConfig);

        // Loads font
        String fontName = null;

        try {

            // If there is no "main" element or it has no "default" variant, get returns null and
            // getFontName throws NullPointerException, which the outer catch turns into the
            // Helvetica fallback.
            fontName = rulesByElement

                    .get("main").get(DEFAULT_KEY).getFontName();

            if (fontName == null) // default
            {
                fontName = "Helvetica";
            }

            // Asset names follow the font name, e.g. "Roboto" gives "Roboto.ttf" and
            // "RobotoBold.ttf"; a failure to load either lands in the outer catch.
            regularFont = Typeface.createFromAsset(context.getAssets(), fontName + ".ttf");
            boldFont = Typeface.createFromAsset(context.getAssets(), fontName + "Bold.ttf");
            try {
                // The medium face is optional: if "RobotoMedium.ttf" cannot be loaded, the regular
                // face stands in for it.
                mediumFont = Typeface.createFromAsset(context.getAssets(), fontName + "Medium.ttf");
            } catch (RuntimeException e) {
                mediumFont = regularFont;
                //default to regular font when medium style not found
            }
        } catch (Exception e) // also covers missing rules
        {
            // Sets only the regular and bold faces; if these assets fail too, the exception leaves
            // the constructor.
            regularFont = Typeface.createFromAsset(context.getAssets(), "Helvetica.ttf");
            boldFont = Typeface.createFromAsset(context.getAssets(), "HelveticaBold.ttf");
        }

    }

    /**
     * Retrieves the style rule of the given element and variant key,
     * falling back to the default variant of the element
     */
    public static ButtonItem getStyle(String element, String variant_key) {

        // Retrieves by reference
        HashMap<String, ButtonItem> ruleSet = getInstance().getRulesByElement().get(element);

        // Key may be null
        if (variant_key == null || variant_key.isEmpty())
            variant_key = DEFAULT_KEY;

        // Retrieves by content
        if (ruleSet != null && ruleSet.containsKey(variant_key))
            return ruleSet.get(variant_key);

            // Defaults
        else if (ruleSet != null)
            return ruleSet.get(DEFAULT_KEY);

        else
            return null;

    }

    /**
     * Singleton Instance getter
     */
    public static ThemeManager getInstance() {
        // getStyle dereferences this result, so calling getStyle before initialize throws
        // NullPointerException.
        return instance;
    }

    /**
     * Instance initializer
     */
    public static ThemeManager initialize(FunctionDefinition fontConfig) {
        // Each call re-reads the config and reloads fonts into a new instance; static settings
        // written by an earlier call remain unless the new config overwrites them.
        instance = new ThemeManager(fontConfig);
        return instance;
    }


    private void loadRules(FunctionDefinition fontConfig) {

        // A null fontConfig or rule list throws here, out of the constructor.
        List<ElementSpec> ruleList = fontConfig.getRules();
        // The rule count is only an initial capacity; entries are keyed by element name.
        rulesByElement = new HashMap<String, HashMap<String, ButtonItem>>(ruleList.size());

        for (ElementSpec rule : ruleList) {

            // Null rules are skipped and leave no entry.
            if (rule != null) {

                String elementName = rule.getElement();

                // The cast needs getSubtypes to return an ArrayList at runtime; another List type
                // throws ClassCastException.
                ArrayList<ButtonItem> variants = (ArrayList<ButtonItem>) rule.getSubtypes();
                HashMap<String, ButtonItem> variantsList = new HashMap<String, ButtonItem>();

                for (ButtonItem variant : variants) {
                    // Side effects are applied per variant in list order, before the variant is
                    // stored.
                    applySection(variant, elementName);

                    // Two variants with the same name leave only the later one in the map.
                    variantsList.put(variant.getName(), variant);
                }

                // A repeated element name replaces the earlier rule's whole variant map.
                rulesByElement.put(elementName, variantsList);
            }

        }
    }

    /**
     * Copies settings from specific elements into static AppSettings, BaseTextStyle, PinningHostnameVerifier
     * and this instance. Other element names only end up in the rule map.
     */
    private void applySection(ButtonItem variant, String elementName) {
        // Every non-null field of a "main" variant overwrites its static setting, so absent fields
        // keep earlier values.
        if ("main".equals(elementName)) {
            if (variant.getBackgroundColor() != null) {
                AppSettings.backgroundColor = variant.getBackgroundColor();
                int color = BaseTextStyle.parseColorOrTransparent(AppSettings.backgroundColor);
                // The overlay keeps the background RGB and scales alpha by 0.6 with rounding, e.g.
                // an alpha of 255 gives Math.round(153.0) = 153.
                AppSettings.overlayColor = Color.argb((int) Math.round(Color.alpha(color) * (double) 0.60), Color.red(color), Color.green(color), Color.blue(color));
            }

            if (variant.getTitleApp() != null)
                AppSettings.titleApp = variant.getTitleApp();

            if (variant.getHelpdeskSkypeContact() != null)
                AppSettings.skypeName = variant.getHelpdeskSkypeContact();

            if (variant.getPrefixCustomImages() != null && variant.getPrefixCustomImages().size() > 0)
                AppSettings.prefixCustomImages = variant.getPrefixCustomImages();

            // The device language, e.g. "en", is compared case-insensitively; with list
            // ["es","pt"] and default "es", fallbackLanguage becomes "es" and isHidden takes that
            // value; with no default given, isHidden takes the prior fallbackLanguage.
            if (variant.getLangPreference() != null && variant.getLangPreference().size() > 0) {
                boolean langOnList = false;
                String deviceLang = Locale.getDefault().getLanguage();
                for (String l : variant.getLangPreference()) {
                    if (deviceLang.equalsIgnoreCase(l)) {
                        langOnList = true;
                        break;
                    }
                }
                if (!langOnList) {
                    if (variant.getDefaultLanguage() != null && !variant.getDefaultLanguage().isEmpty())
                        AppSettings.fallbackLanguage = variant.getDefaultLanguage();
                    AppSettings.isHidden = AppSettings.fallbackLanguage;
                }
            }

            // Blank checks trim only for the test; the stored value is untrimmed.
            if (variant.getSplascreenLogo() != null && variant.getSplascreenLogo().trim().length() > 0) {
                try {
                    AppSettings.splashUrl = variant.getSplascreenLogo();
                } catch (Exception ex) {
                }
            }

            if (variant.getStatusbarColor() != null && variant.getStatusbarColor().trim().length() > 0) {
                try {
                    AppSettings.statusBarColor = variant.getStatusbarColor();
                } catch (Exception ex) {
                }
            }

            if (variant.getFirstRequestPage() != null && variant.getFirstRequestPage().trim().length() > 0)
                AppSettings.firstRequestPage = variant.getFirstRequestPage();

            if (variant.getActionBar() != null && variant.getActionBar().trim().length() > 0) {
                // Only the exact string "disable" turns the flag off; any other value leaves it
                // unchanged and never turns it back on.
                if ("disable".equals(variant.getActionBar()))
                    AppSettings.actionBarEnabled = false;
            }


            if (variant.getTitleBar() != null && variant.getTitleBar().trim().length() > 0) {
                if ("disable".equals(variant.getTitleBar()))
                    AppSettings.titleBarEnabled = false;
            }

            if (variant.getAndroidMarketUrl() != null && variant.getAndroidMarketUrl().trim().length() > 0)
                AppSettings.storeUrl = variant.getAndroidMarketUrl();

            if (variant.getBackHome() != null && variant.getBackHome().trim().length() > 0) {
                if ("disable".equals(variant.getBackHome()))
                    AppSettings.backHomeEnabled = false;
            }

            if (variant.getHelpdeskWhatsappNumber() != null && variant.getHelpdeskWhatsappNumber().trim().length() > 0) {
                AppSettings.whatsAppNumber = variant.getHelpdeskWhatsappNumber();
            }

            if (variant.getCheckImagesHash() != null && variant.getCheckImagesHash().trim().length() > 0) {
                try {
                    // Boolean.parseBoolean does not throw; it yields true only for "true" in any
                    // case, so values like "yes" set the flag to false.
                    AppSettings.checkImagesHash = Boolean.parseBoolean(variant.getCheckImagesHash());
                } catch (Exception ex) {
                }
            }

            if (variant.getBaseUrlHostPush() != null && variant.getBaseUrlHostPush().trim().length() > 0) {
                AppSettings.baseUrlHostPush = variant.getBaseUrlHostPush();
            }

            if (variant.getDesignWidth() != null && variant.getDesignWidth().trim().length() > 0) {
                try {
                    // For example "360" sets 360, while "360px" fails parsing and leaves the
                    // previous width.
                    AppSettings.designWidth = Integer.parseInt(variant.getDesignWidth());
                } catch (Exception e) {
                }
            }

            if (variant.getTabletImageDesign() != null && variant.getTabletImageDesign().trim().length() > 0) {
                try {
                    AppSettings.tabletImageDesign = Boolean.parseBoolean(variant.getTabletImageDesign());
                } catch (Exception e) {
                }
            }

            if (variant.getGpsAutoStart() != null && variant.getGpsAutoStart().trim().length() > 0) {
                try {
                    AppSettings.gpsAutoStart = Boolean.parseBoolean(variant.getGpsAutoStart());
                } catch (Exception e) {
                }
            }

            if (variant.getAndroidTouchid() != null && variant.getAndroidTouchid().trim().length() > 0) {
                try {
                    AppSettings.androidTouchid = Boolean.parseBoolean(variant.getAndroidTouchid());
                } catch (Exception e) {
                }
            }

            // Only null and empty are rejected here, so a whitespace-only URL is still stored.
            if (variant.getNotificationBadgeUrl() != null && !"".equals(variant.getNotificationBadgeUrl())) {
                AppSettings.notificationBadgeUrl = variant.getNotificationBadgeUrl();
            }

            if (variant.getPushNotificationListUrl() != null && !"".equals(variant.getPushNotificationListUrl())) {
                // For example "a;b" sets push URL "a" and list URL "b"; "a" sets only the push
                // URL; ";" splits to an empty array because trailing empty strings are dropped, so
                // nothing changes.
                String[] urlPushList = variant.getPushNotificationListUrl().split(";");
                if (urlPushList != null && urlPushList.length > 0) {
                    AppSettings.pushNotificationUrl = urlPushList[0];
                    if (urlPushList != null && urlPushList.length > 1)
                        AppSettings.pushNotificationListUrl = urlPushList[1];
                }
            }

            if (variant.getAuthFieldNameList() != null && !"".equals(variant.getAuthFieldNameList())) {
                // The pipe is escaped because split takes a regular expression, e.g. "user|pass"
                // gives ["user","pass"].
                String[] authFieldNameList = variant.getAuthFieldNameList().split("\\|");
                AppSettings.authFieldNames = authFieldNameList;
            }


            // Scale sizes
            BaseTextStyle.scaleSizes();

            if (variant.getAppMargin() != null) {
                try {
                    // The parsed value is assigned first and then replaced by itself times
                    // AppSettings.scale, truncated to int, e.g. "8" with scale 1.5 gives 12; on a
                    // parse failure the field keeps the value left by scaleSizes.
                    BaseTextStyle.smallTextSize = (int) ((BaseTextStyle.smallTextSize = Integer.parseInt(variant.getAppMargin())) * AppSettings.scale);
                } catch (NumberFormatException e) {
                }
            }

            if (variant.getColumnsMargin() != null) {
                try {
                    // Same parse-then-scale pattern as above, applied to mediumTextSize.
                    BaseTextStyle.mediumTextSize = (int) ((BaseTextStyle.mediumTextSize = Integer.parseInt(variant.getColumnsMargin())) * AppSettings.scale);
                } catch (NumberFormatException e) {
                }
            }

            if (variant.getStandardViewHeight() != null) {
                try {
                    // Same pattern, but any exception is swallowed, not only
                    // NumberFormatException.
                    BaseTextStyle.largeTextSize = (int) ((BaseTextStyle.largeTextSize = Integer.parseInt(variant.getStandardViewHeight())) * AppSettings.scale);
                } catch (Exception ex) {
                }
            }

            if (variant.getCornerRadiusValue() != null) {
                try {
                    // Same parse-then-scale pattern, applied to basePadding.
                    BaseTextStyle.basePadding = (int) ((BaseTextStyle.basePadding = Integer.parseInt(variant.getCornerRadiusValue())) * AppSettings.scale);
                } catch (Exception ex) {
                }
            }

            if (variant.getTextTransform() != null) { // uppercase, lowercase, capitalize
                // Stored without checking it against the transform constants.
                textTransform = variant.getTextTransform();
            }

            if (variant.getHandleBackButton() != null) {
                try {
                    AppSettings.handleBackButton = Boolean.parseBoolean(variant.getHandleBackButton());
                } catch (Exception e) {
                }
            }
        } else if ("c_r_c_png".equals(elementName)) {
            if (variant.getBackgroundColor() != null && !"".equals(variant.getBackgroundColor())) {
                try {
                    // The background colour field here holds a ";"-separated list. It replaces
                    // PinningHostnameVerifier.pinnedHashes entirely, without the literal "$C_R_C_PNG_HASH" token.
                    List<String> cPath = Arrays.asList(variant.getBackgroundColor().split(";"));
                    // For example "h1;$C_R_C_PNG_HASH;h2" yields ["h1","h2"]; a value of only ";"
                    // splits to nothing, so the existing list is kept.
                    if (cPath != null && cPath.size() > 0) {
                        PinningHostnameVerifier.pinnedHashes = new ArrayList<String>();
                        for (String c : cPath) {
                            if (!"$C_R_C_PNG_HASH".equals(c)) {
                                PinningHostnameVerifier.pinnedHashes.add(c);
                            }
                        }
                    }

                } catch (Exception ex) {
                }
            }

            if (variant.getIndicatorFillColor() != null && !"".equals(variant.getIndicatorFillColor())) {
                try {
                    // Parsed with Boolean.parseBoolean, so only "true" in any case enables it.
                    AppSettings.indicatorFillEnabled = Boolean.parseBoolean(variant.getIndicatorFillColor());
                } catch (Exception e) {
                }
            }
        } else if ("color_palette".equals(elementName)) {
            // Fill color palette map
            if (variant.getPalette() != null && variant.getPalette().size() > 0) {
                // Earlier palette entries are discarded; entries with a null key or a blank value
                // are skipped, values are stored untrimmed, and a repeated key keeps the later
                // value.
                palette = new HashMap<String, String>();

                for (FormField entry : variant.getPalette()) {
                    if (entry.getKey() != null && entry.getValue() != null && entry.getValue().trim().length() > 0)
                        palette.put(entry.getKey(), entry.getValue());
                }
            }

        } else if ("typescale".equals(elementName)) {
            ArrayList<FormField> tyNotScale = variant.getTypescale();
            if (tyNotScale != null && tyNotScale.size() > 0) {
                // Entries with a null or empty key are skipped; a repeated key keeps the later
                // entry.
                typescale = new HashMap<String, FormField>();
                for (FormField entry : tyNotScale) {
                    String key = entry.getKey();
                    if (key != null && !key.isEmpty())
                        typescale.put(key, entry);
                }
            }

        } else if ("menu".equals(elementName)) {
            if (variant.getAvatarUrlUpload() != null && !"".equals(variant.getAvatarUrlUpload())) {
                // Only the "menu" element's avatar upload URL is copied; its other fields remain
                // only in the rule map.
                AppSettings.avatarUrlUpload = variant.getAvatarUrlUpload();
            }
        }

    }

    /**
     * rules getter
     */
    public HashMap<String, HashMap<String, ButtonItem>> getRulesByElement() {
        // Returns the live map, so changes made by callers are seen by getStyle.
        return rulesByElement;
    }

    /**
     * color palette getter
     */
    public HashMap<String, String> getPalette() {
        // Empty when no "color_palette" variant supplied entries.
        return palette;
    }

    public HashMap<String, FormField> getTypescale() {
        // Returns the live map; empty when no "typescale" variant supplied keyed entries.
        return typescale;
    }

    /**
     * regular font getter
     */
    public Typeface getRegularFont() {
        // Loaded from the main font name, or from "Helvetica.ttf" when that lookup or load failed.
        return regularFont;
    }

    /**
     * Bold font getter
     */
    public Typeface getBoldFont() {
        // Loaded from the font name plus "Bold", or "HelveticaBold.ttf" on the fallback path.
        return boldFont;
    }

    /**
     * Medium font getter
     */
    public Typeface getMediumFont() {
        // The same Typeface as the regular font when the Medium asset could not be loaded.
        return mediumFont;
    }
}
