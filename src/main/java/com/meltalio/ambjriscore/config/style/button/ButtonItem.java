/*
 * Holds one style entry of a configuration as a flat set of optional settings, nearly all of them
 * strings. The public constants at the top are the JSON keys: each @SerializedName annotation
 * tells Gson which key fills which private field, and other code can name a key through the same
 * constant. Getters pass strings through nullIfEmpty, so an absent key, a JSON null and "" all
 * reach callers as null. The four list getters and getFooterFontStyle return the stored value as
 * is. Eight setters write raw values back, and Serializable with a fixed serialVersionUID lets
 * instances also travel through Java serialization.
 */
package com.meltalio.ambjriscore.config.style.button;

import com.meltalio.ambjriscore.core.model.FormField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Has no constructor and no field initialisers, so every field is null until the matching JSON key
 * or a setter gives it a value. Nothing validates the text: colours, sizes, heights, flags and
 * URLs are kept exactly as configured. Parsing, defaults and the null case are left to whoever
 * calls the getters.
 */
public class ButtonItem implements Serializable {

    /**
     * Variabili key
     */
    public static final String DEFAULT = "default";
    /**
     * Gson matches these key strings exactly and case-sensitively, so editing a string value
     * changes which JSON key fills the field. Renaming only the Java identifier changes no JSON
     * key, because the annotations refer to the constant itself. DEFAULT, declared just above, is
     * bound to no field in this class.
     */
    public static final String NAME = "name";
    /**
     * Most keys are lower-case snake_case and equal the constant name in lower case. SHOW_TOTAL,
     * LANG_PREFERENCE and LANG_DEFAULT break that pattern, so when writing configuration JSON,
     * copy the string literal rather than deriving it from the constant name.
     */
    public static final String BACKGROUND_COLOR = "background_color";
    public static final String FONT_NAME = "font_name";
    public static final String FONT_COLOR = "font_color";
    /**
     * Size keys are bound to String fields even when they hold numbers. Gson reads a JSON number
     * into a String field as its text, so "font_size": 14 and "font_size": "14" both store "14",
     * while 14.0 is stored as "14.0". A JSON object or array under a string key makes Gson throw
     * instead.
     */
    public static final String FONT_SIZE = "font_size";
    public static final String FONT_STYLE = "font_style";
    public static final String SHADOW = "shadow";
    public static final String ACTION_TRANSITION_TYPE = "action_transition_type";
    public static final String LABEL_FONT_COLOR = "label_font_color";
    public static final String LABEL_FONT_SIZE = "label_font_size";
    public static final String LABEL_FONT_STYLE = "label_font_style";
    public static final String SUBLABEL_FONT_COLOR = "sublabel_font_color";
    public static final String SUBLABEL_FONT_SIZE = "sublabel_font_size";
    public static final String SUBLABEL_FONT_STYLE = "sublabel_font_style";
    public static final String TYPE_STYLE = "type_style";
    public static final String BORDER_COLOR = "border_color";
    public static final String ERROR_BACKGROUND_COLOR = "error_background_color";
    public static final String ERROR_MSG_COLOR = "error_msg_color";
    public static final String ERROR_FONT_COLOR = "error_font_color";
    public static final String ICON_QRCODE = "icon_qrcode";
    public static final String PICKER_FONT_SIZE = "picker_font_size";
    public static final String BACKGROUND_COLOR_GROUP = "background_color_group";
    public static final String BACKGROUND_COLOR_CHILD = "background_color_child";
    public static final String BACKGROUND_COLOR_HEADER = "background_color_header";
    public static final String BACKGROUND_COLOR_BOTTOM = "background_color_bottom";
    public static final String URL_BUTTON_MENU = "url_button_menu";
    public static final String URL_BUTTON_SUBMENU = "url_button_submenu";
    public static final String URL_BUTTON_SUBMENU_FIRST = "url_button_submenu_first";
    public static final String URL_ARROW_MENU_CLOSED = "url_arrow_menu_closed";
    public static final String URL_ARROW_MENU_OPENED = "url_arrow_menu_opened";
    public static final String FONT_SIZE_GROUP = "font_size_group";
    public static final String FONT_SIZE_FUNCTION = "font_size_function";
    public static final String FONT_STYLE_FUNCTION = "font_style_function";
    public static final String FONT_COLOR_GROUP = "font_color_group";
    public static final String FONT_COLOR_FUNCTION = "font_color_function";
    public static final String SEPARATOR_ROW = "separator_row";
    public static final String SEPARATOR_ROW_COLOR = "separator_row_color";
    public static final String IMAGE_URL = "image_url";
    public static final String MENU_ICON_URL_IMAGE = "menu_icon_url_image";
    public static final String MENU_ICON_URL_IMAGE_ACTIVATED = "menu_icon_url_image_activated";
    public static final String BACKGROUND_URL_IMAGE_PATTERN = "background_url_image_pattern";
    public static final String TEXT_FONT_COLOR = "text_font_color";
    public static final String TEXT_FONT_SIZE = "text_font_size";
    public static final String TEXT_FONT_STYLE = "text_font_style";
    public static final String VALUE_FONT_COLOR = "value_font_color";
    public static final String VALUE_FONT_SIZE = "value_font_size";
    public static final String VALUE_FONT_STYLE = "value_font_style";
    public static final String BACKGROUND_ROW_URL_IMAGE = "background_row_url_image";
    public static final String HEADER_FONT_COLOR = "header_font_color";
    public static final String HEADER_FONT_SIZE = "header_font_size";
    public static final String HEADER_FONT_STYLE = "header_font_style";
    public static final String SECTION_BACKGROUND_COLOR = "section_background_color";
    public static final String SECTION_URL_IMAGE_ZOOM = "section_url_image_zoom";
    public static final String CELL_HEADER_HEIGHT = "cell_header_height";
    public static final String CELL_ROW_HEIGHT = "cell_row_height";
    public static final String CELL_SEPARATOR_COLOR = "cell_separator_color";
    public static final String SECTION_SHADOW = "section_shadow";
    public static final String BACKGROUND_URL_IMAGE_DOWN = "background_url_image_down";
    public static final String BOTTOM_BORDER_COLOR = "bottom_border_color";
    public static final String BOTTOM_BORDER_HEIGHT = "bottom_border_height";
    /**
     * A key string here can map to only one field. Annotating a second field with a key string
     * that is already in use makes Gson reject the whole class with an exception when it builds
     * its adapter, so check for an existing value before adding a constant.
     */
    public static final String BASE_URL_REQUEST = "base_url_request";
    public static final String BASE_URL_IMAGES = "base_url_images";
    public static final String ADV_ICON_ESPANDI = "adv_icon_espandi";
    public static final String ADV_ICON_COMPATTA = "adv_icon_compatta";
    public static final String WIZARD_ICON_INDIETRO = "wizard_icon_indietro";
    public static final String WIZARD_ICON_AVANTI = "wizard_icon_avanti";
    public static final String ICON_IMAGE_URL = "icon_image_url";
    public static final String TITLE_FONT_COLOR = "title_font_color";
    public static final String TITLE_BACKGROUND_COLOR = "title_background_color";
    public static final String TITLE_FONT_SIZE = "title_font_size";
    public static final String SELECT_FONT_COLOR = "select_font_color";
    public static final String SELECT_BACKGROUND_COLOR = "select_background_color";
    public static final String SELECT_FONT_SIZE = "select_font_size";
    public static final String HEADER_BACKGROUND_COLOR = "header_background_color";
    public static final String VALUE_BACKGROUND_COLOR = "value_background_color";
    public static final String FOOTER_BACKGROUND_COLOR = "footer_background_color";
    public static final String FOOTER_FONT_COLOR = "footer_font_color";
    public static final String FOOTER_FONT_SIZE = "footer_font_size";
    public static final String FOOTER_FONT_STYLE = "footer_font_style";
    public static final String FOOTER_BACKGROUND_COLOR_1 = "footer_background_color_1";
    public static final String FOOTER_BACKGROUND_COLOR_2 = "footer_background_color_2";
    public static final String BACKGROUND_CELL_SELECTED = "background_cell_selected";
    public static final String URL_IMAGE_ONLINE = "url_image_online";
    public static final String URL_IMAGE_OFFLINE = "url_image_offline";
    public static final String TITLE_APP = "title_app";
    public static final String LOGO_APP_URL_IMAGE = "logo_app_url_image";
    public static final String IMAGE_URL_BOTTOM_RIGHT = "image_url_bottom_right";
    public static final String HELPDESK_SKYPE_CONTACT = "helpdesk_skype_contact";
    public static final String SECTION_FONT_COLOR = "section_font_color";
    public static final String BACKGROUND_COLOR_TITLEBAR = "background_color_titlebar";
    public static final String ICON_BOTTOM_RIGHT = "icon_bottom_right";
    public static final String SECTION_FONT_STYLE = "section_font_style";
    public static final String SECTION_FONT_SIZE = "section_font_size";
    public static final String PICKER_BACKGROUND_COLOR = "picker_background_color";
    public static final String PICKER_FONT_COLOR = "picker_font_color";
    public static final String HINT_FONT_COLOR = "hint_font_color";
    public static final String ICON_URL_IMAGE = "icon_url_image";
    public static final String PATTERN_SWIPE_CELL_URL_IMAGE = "pattern_swipe_cell_url_image";
    public static final String SWIPE_BACKGROUND_COLOR = "swipe_background_color";
    public static final String ICON_OPENBAR = "icon_openbar";
    public static final String SEPARATOR_COLOR = "separator_color";
    public static final String BACKGROUND_ICON_BADGE_COLOR = "background_icon_badge_color";
    public static final String BACKGROUND_ICON_BADGE_TEXT_COLOR = "background_icon_badge_text_color";
    public static final String BACKGROUND_DETAIL_LINE = "background_detail_line";
    public static final String ICON_OPEN_DETAIL = "icon_open_detail";
    public static final String ICON_CLOSE_DETAIL = "icon_close_detail";
    /**
     * Bound to an ArrayList field, so the JSON value must be an array of strings. A single string
     * here makes Gson throw rather than wrap it in a one-item list.
     */
    public static final String PREFIX_CUSTOM_IMAGES = "prefix_custom_images";
    public static final String PIE_BACKGROUND_COLOR = "pie_background_color";
    public static final String FIRST_REQUEST_PAGE = "first_request_page";
    public static final String INDICATOR_BACKGROUND_COLOR = "indicator_background_color";
    public static final String INDICATOR_STROKE_COLOR = "indicator_stroke_color";
    public static final String INDICATOR_FILL_COLOR = "indicator_fill_color";
    public static final String TEXTFIELD_CANCEL_ICON = "textfield_cancel_icon";
    public static final String ACTION_BAR = "action_bar";
    public static final String TITLE_BAR = "title_bar";
    public static final String ROW_ELEMENT_HEIGHT = "row_element_height";
    public static final String BACKGROUND_IMAGE_URL = "background_image_url";
    public static final String TITLE_FONT_STYLE = "title_font_style";
    public static final String SUBTITLE_FONT_COLOR = "subtitle_font_color";
    public static final String SUBTITLE_FONT_SIZE = "subtitle_font_size";
    public static final String SUBTITLE_FONT_STYLE = "subtitle_font_style";
    public static final String INNER_IMAGE_URL = "inner_image_url";
    public static final String IMAGE_URL_TOP_OFFSET = "image_url_top_offset";
    public static final String HEADER_BAR_BACKGROUND_COLOR = "header_bar_background_color";
    public static final String HEADER_BAR_HEIGHT = "header_bar_height";
    public static final String SECTION_BAR_BACKGROUND_COLOR = "section_bar_background_color";
    public static final String SECTION_BAR_HEIGHT = "section_bar_height";
    public static final String ANDROID_MARKET_URL = "android_market_url";
    public static final String SUBLABEL_HEIGHT = "sublabel_height";
    public static final String SUBLABEL_WIDTH = "sublabel_width";
    /**
     * The key is "showtotal" with no underscore. JSON that spells it "show_total" is skipped by
     * Gson like any unknown key, and getShowTotal then returns null.
     */
    public static final String SHOW_TOTAL = "showtotal";
    public static final String BACK_HOME = "back_home";
    public static final String TITLE_WEIGHT = "title_weight";
    public static final String VALUE_WEIGHT = "value_weight";
    public static final String CAMERA_IMAGE_URL = "camera_image_url";
    public static final String HEIGHT = "height";
    public static final String HEADER_BAR_COLOR = "header_bar_color";
    public static final String NOT_EDITABLE_FONT_COLOR = "not_editable_font_color";
    public static final String NOT_EDITABLE_BORDER_COLOR = "not_editable_border_color";
    public static final String NOT_EDITABLE_BACKGROUND_COLOR = "not_editable_background_color";
    public static final String ERROR_BORDER_COLOR = "error_border_color";
    public static final String HELPDESK_WHATSAPP_NUMBER = "helpdesk_whatsapp_number";
    public static final String LISTROW_READ_SUBTYPE = "listrow_read_subtype";
    public static final String LISTROW_UNREAD_SUBTYPE = "listrow_unread_subtype";
    public static final String TITLE_LABEL_SUBTYPE = "title_label_subtype";
    public static final String RIGHT_TITLE_LABEL_SUBTYPE = "right_title_label_subtype";
    public static final String SUBTITLE_LABEL_SUBTYPE = "subtitle_label_subtype";
    public static final String IMAGE_URL_RIGHT = "image_url_right";
    public static final String BUTTONS_BACKGROUND_COLOR = "buttons_background_color";
    public static final String TICK_BACKGROUND_COLOR = "tick_background_color";
    /**
     * Camel-case key, unlike its neighbours, and bound to a list of strings. The spellings
     * "langpreference" or "lang_preference" would not match it.
     */
    public static final String LANG_PREFERENCE = "langPreference";
    public static final String ERROR_IMAGE_URL_BOTTOM_RIGHT = "error_image_url_bottom_right";
    public static final String ADJUST_WIDTH = "adjust_width";
    public static final String BASE_URL_HOST_PUSH = "base_url_host_push";
    public static final String CHECK_IMAGES_HASH = "check_images_hash";
    public static final String ALERT_URL = "alert_url";
    public static final String ALERT_REFRESH_INTERVAL = "alert_refresh_interval";
    public static final String BAR_HEIGHT = "bar_height";
    public static final String LEGEND_BACKGROUND_COLOR = "legend_background_color";
    public static final String BACKGROUND_BAR_COLOR = "background_bar_color";
    public static final String VERTICAL_LINE_COLOR = "vertical_line_color";
    public static final String BAR_FONT_COLOR = "bar_font_color";
    public static final String BAR_FONT_STYLE = "bar_font_style";
    public static final String BAR_FONT_SIZE = "bar_font_size";
    public static final String LEGEND_FONT_COLOR = "legend_font_color";
    public static final String LEGEND_FONT_STYLE = "legend_font_style";
    public static final String LEGEND_FONT_SIZE = "legend_font_size";
    public static final String ICON_POSITIVE = "icon_positive";
    public static final String ICON_NEGATIVE = "icon_negative";
    public static final String ICON_PRIVACY = "icon_privacy";
    public static final String ICON_PRIVACY_ON = "icon_privacy_on";
    public static final String DESIGN_WIDTH = "design_width";
    public static final String TABLET_IMAGE_DESIGN = "tablet_image_design";
    public static final String BOTTOM_BACKGROUND_COLOR = "bottom_background_color";
    public static final String BOTTOM_FONT_COLOR = "bottom_font_color";
    public static final String BOTTOM_FONT_STYLE = "bottom_font_style";
    public static final String BOTTOM_FONT_SIZE = "bottom_font_size";
    public static final String PICKER_URL_IMAGE = "picker_url_image";
    public static final String VCARD_SUBTYPE = "vcard_subtype";
    public static final String VCARD_FIELDSET_SUBTYPE = "vcard_fieldset_subtype";
    public static final String VIEW_TOPLOGO_IN_LOGIN = "view_toplogo_in_login";
    public static final String BORDER_SIZE = "border_size";
    public static final String SEPARATOR_ROW_SIZE = "separator_row_size";
    public static final String SEPARATOR_HEIGHT_PERC = "separator_height_perc";
    public static final String IMAGE_PREFIX = "image_prefix";
    public static final String IMAGE_SUFFIX = "image_suffix";
    public static final String CELL_WIDTH = "cell_width";
    public static final String CELL_HEIGHT = "cell_height";
    public static final String CELL_COLOR = "cell_color";
    public static final String CELL_SELECTED_COLOR = "cell_selected_color";
    public static final String CELL_BORDER_COLOR = "cell_border_color";
    public static final String CELL_SELECTED_BORDER_COLOR = "cell_selected_border_color";
    public static final String ERROR_FONT_SIZE = "error_font_size";
    public static final String ERROR_FONT_STYLE = "error_font_style";
    public static final String ERROR_IMAGE = "error_image";
    public static final String SHOW_TEXT_ERROR = "show_text_error";
    public static final String IMAGE_URL_SELECTED = "image_url_selected";
    public static final String IMAGE_PREFIX_SELECTED = "image_prefix_selected";
    public static final String PATTERN_REPEAT_VERTICAL = "pattern_repeat_vertical";
    public static final String PATTERN_REPEAT_HORIZONTAL = "pattern_repeat_horizontal";
    public static final String GPS_AUTOSTART = "gps_autostart";
    public static final String CORNER_RADIUS = "corner_radius";
    public static final String ANDROID_TOUCHID = "android_touchid";
    public static final String SEARCH_IMAGE_URL = "search_image_url";
    public static final String PICKER_ME_URL_IMAGE = "picker_me_url_image";
    public static final String MASK_FIELD_REF = "mask_field_ref";
    public static final String FONT_COLOR_START = "font_color_start";
    public static final String FONT_SIZE_START = "font_size_start";
    public static final String FONT_STYLE_START = "font_style_start";
    public static final String FONT_COLOR_END = "font_color_end";
    public static final String FONT_SIZE_END = "font_size_end";
    public static final String FONT_STYLE_END = "font_style_end";
    public static final String BACKGROUND_BAR_COLOR_ON = "background_bar_color_on";
    public static final String SWIPE_BACKGROUND_COLOR_ON = "swipe_background_color_on";
    public static final String ICON_IMAGE_URL_ON = "icon_image_url_on";
    public static final String IMAGE_URL_LEFT_CORNER = "image_url_left_corner";
    public static final String VERTICAL_ALIGNMENT = "vertical_alignment";
    public static final String AUTH_FIELDNAME_LIST = "auth_fieldname_list";
    public static final String PUSHNOTIFICATION_LIST_URL = "pushnotification_list_url";
    public static final String NOTIFICATION_BADGE_URL = "notification_badge_url";
    public static final String AVATAR_URL_UPLOAD = "avatar_url_upload";
    public static final String AVATAR_BACKGROUND = "avatar_background";
    /**
     * Its value is an array of JSON objects that Gson turns into FormField instances. It is one of
     * two keys whose items are FormField objects rather than strings.
     */
    public static final String PALETTE = "palette";
    /**
     * Fills the scalemap field, which is read back through getTypescale rather than through a
     * getter named after the key.
     */
    public static final String SCALEMAP = "scalemap";
    public static final String PINPAD_FONT_COLOR = "pinpad_font_color";
    public static final String PINPAD_FONT_SIZE = "pinpad_font_size";
    public static final String PINPAD_FONT_STYLE = "pinpad_font_style";
    public static final String BUTTON_FONT_COLOR = "button_font_color";
    public static final String BUTTON_FONT_SIZE = "button_font_size";
    public static final String BUTTON_FONT_STYLE = "button_font_style";
    public static final String FONT_STYLE_GROUP = "font_style_group";
    public static final String SECOND_FONT_COLOR = "second_font_color";
    public static final String SECOND_FONT_SIZE = "second_font_size";
    public static final String SECOND_FONT_STYLE = "second_font_style";
    public static final String BACKGROUND_COLOR_ROW_EVEN = "background_color_row_even";
    public static final String CORNER_RADIUS_VALUE = "corner_radius_value";
    public static final String ELEMENT_SUBTYPE = "element_subtype";
    public static final String APP_MARGIN = "app_margin";
    public static final String COLUMNS_MARGIN = "columns_margin";
    public static final String STANDARD_VIEW_HEIGHT = "standard_view_height";
    public static final String TEXT_TRANSFORM = "text_transform";
    public static final String ANDROID_HANDLE_BACK_BUTTON = "android_handle_back_button";
    /**
     * Camel-case like LANG_PREFERENCE. The field it fills is read through getDefaultLanguage.
     */
    public static final String LANG_DEFAULT = "langDefault";
    public static final String SPLASHSCREEN_LOGO = "splashscreen_logo";
    public static final String STATUSBAR_COLOR = "statusbar_color";
    /**
     * Java serialization compares this number with the one stored in the stream and throws
     * InvalidClassException on a mismatch, so changing it makes every previously serialized
     * instance unreadable. Adding a field is a compatible change under default serialization:
     * older streams simply leave the new field null.
     */
    private static final long serialVersionUID = 8731114978083640653L;

    /**
     * Variabili di configurazione
     */
    @SerializedName(NAME)
    private String name;
    /**
     * backgroundColor is one of the eight fields that also has a setter. setBackgroundColor stores
     * the raw text and getBackgroundColor applies nullIfEmpty on the way out, so storing "" reads
     * back as null.
     */
    @SerializedName(BACKGROUND_COLOR)
    private String backgroundColor;
    @SerializedName(FONT_NAME)
    private String fontName;
    @SerializedName(FONT_COLOR)
    private String fontColor;
    @SerializedName(FONT_SIZE)
    private String fontSize;
    /**
     * Also written by setFontStyle, which can overwrite the value Gson loaded. Once it is
     * replaced, the configured text is no longer held anywhere in the object.
     */
    @SerializedName(FONT_STYLE)
    private String fontStyle;
    @SerializedName(SHADOW)
    private String shadow;
    @SerializedName(ACTION_TRANSITION_TYPE)
    private String actionTransitionType;
    @SerializedName(LABEL_FONT_COLOR)
    private String labelFontColor;
    @SerializedName(LABEL_FONT_SIZE)
    private String labelFontSize;
    @SerializedName(LABEL_FONT_STYLE)
    private String labelFontStyle;
    @SerializedName(SUBLABEL_FONT_COLOR)
    private String sublabelFontColor;
    @SerializedName(SUBLABEL_FONT_SIZE)
    private String sublabelFontSize;
    @SerializedName(SUBLABEL_FONT_STYLE)
    private String sublabelFontStyle;
    @SerializedName(TYPE_STYLE)
    private String typeStyle;
    @SerializedName(BORDER_COLOR)
    private String borderColor;
    @SerializedName(ERROR_BACKGROUND_COLOR)
    private String errorBackgroundColor;
    @SerializedName(ERROR_MSG_COLOR)
    private String errorMsgColor;
    @SerializedName(ERROR_FONT_COLOR)
    private String errorFontColor;
    @SerializedName(ICON_QRCODE)
    private String iconQrcode;
    /**
     * Read through getFontPickerSize, whose word order differs from both the field and the
     * "picker_font_size" key.
     */
    @SerializedName(PICKER_FONT_SIZE)
    private String pickerFontSize;
    @SerializedName(BACKGROUND_COLOR_GROUP)
    private String backgroundColorGroup;
    @SerializedName(BACKGROUND_COLOR_CHILD)
    private String backgroundColorChild;
    @SerializedName(BACKGROUND_COLOR_HEADER)
    private String backgroundColorHeader;
    @SerializedName(BACKGROUND_COLOR_BOTTOM)
    private String backgroundColorBottom;
    @SerializedName(URL_BUTTON_MENU)
    private String urlButtonMenu;
    @SerializedName(URL_BUTTON_SUBMENU)
    private String urlButtonSubmenu;
    @SerializedName(URL_BUTTON_SUBMENU_FIRST)
    private String urlButtonSubmenuFirst;
    @SerializedName(URL_ARROW_MENU_CLOSED)
    private String urlArrowMenuClosed;
    @SerializedName(URL_ARROW_MENU_OPENED)
    private String urlArrowMenuOpened;
    @SerializedName(FONT_SIZE_GROUP)
    private String fontSizeGroup;
    @SerializedName(FONT_SIZE_FUNCTION)
    private String fontSizeFunction;
    @SerializedName(FONT_STYLE_FUNCTION)
    private String fontStyleFunction;
    @SerializedName(FONT_COLOR_GROUP)
    private String fontColorGroup;
    @SerializedName(FONT_COLOR_FUNCTION)
    private String fontColorFunction;
    @SerializedName(SEPARATOR_ROW)
    private String separatorRow;
    @SerializedName(SEPARATOR_ROW_COLOR)
    private String separatorRowColor;
    /**
     * The field is named imageUrl and keyed "image_url", but it is accessed through getUrlImage
     * and setUrlImage. Search for those names when tracing its uses.
     */
    @SerializedName(IMAGE_URL)
    private String imageUrl;
    /**
     * Read through getMenuIconImage, which drops "Url" from the name. The activated variant on the
     * next field follows the same naming in getMenuIconImageActivated.
     */
    @SerializedName(MENU_ICON_URL_IMAGE)
    private String menuIconUrlImage;
    @SerializedName(MENU_ICON_URL_IMAGE_ACTIVATED)
    private String menuIconUrlImageActivated;
    /**
     * Read through getBgUrlPattern, which shortens both "background" and "image".
     */
    @SerializedName(BACKGROUND_URL_IMAGE_PATTERN)
    private String backgroundUrlImagePattern;
    @SerializedName(TEXT_FONT_COLOR)
    private String textFontColor;
    @SerializedName(TEXT_FONT_SIZE)
    private String textFontSize;
    @SerializedName(TEXT_FONT_STYLE)
    private String textFontStyle;
    @SerializedName(VALUE_FONT_COLOR)
    private String valueFontColor;
    @SerializedName(VALUE_FONT_SIZE)
    private String valueFontSize;
    @SerializedName(VALUE_FONT_STYLE)
    private String valueFontStyle;
    @SerializedName(BACKGROUND_ROW_URL_IMAGE)
    private String backgroundRowUrlImage;
    @SerializedName(HEADER_FONT_COLOR)
    private String headerFontColor;
    @SerializedName(HEADER_FONT_SIZE)
    private String headerFontSize;
    @SerializedName(HEADER_FONT_STYLE)
    private String headerFontStyle;
    @SerializedName(SECTION_BACKGROUND_COLOR)
    private String sectionBackgroundColor;
    @SerializedName(SECTION_URL_IMAGE_ZOOM)
    private String sectionUrlImageZoom;
    @SerializedName(CELL_HEADER_HEIGHT)
    private String cellHeaderHeight;
    @SerializedName(CELL_ROW_HEIGHT)
    private String cellRowHeight;
    @SerializedName(CELL_SEPARATOR_COLOR)
    private String cellSeparatorColor;
    @SerializedName(SECTION_SHADOW)
    private String sectionShadow;
    @SerializedName(BACKGROUND_URL_IMAGE_DOWN)
    private String backgroundUrlImageDown;
    @SerializedName(BOTTOM_BORDER_COLOR)
    private String bottomBorderColor;
    @SerializedName(BOTTOM_BORDER_HEIGHT)
    private String bottomBorderHeight;
    @SerializedName(BASE_URL_REQUEST)
    private String baseUrlRequest;
    @SerializedName(BASE_URL_IMAGES)
    private String baseUrlImages;
    /**
     * advIconEspandi and advIconCompatta are read through getAdvEspandi and getAdvCompatta, whose
     * names drop "Icon".
     */
    @SerializedName(ADV_ICON_ESPANDI)
    private String advIconEspandi;
    @SerializedName(ADV_ICON_COMPATTA)
    private String advIconCompatta;
    @SerializedName(WIZARD_ICON_INDIETRO)
    private String wizardIconIndietro;
    /**
     * wizardIconAvanti is read and written through getWizardAvanti and setWizardAvanti.
     * wizardIconIndietro, just above, has only a getter.
     */
    @SerializedName(WIZARD_ICON_AVANTI)
    private String wizardIconAvanti;
    @SerializedName(ICON_IMAGE_URL)
    private String iconImageUrl;
    @SerializedName(TITLE_FONT_COLOR)
    private String titleFontColor;
    @SerializedName(TITLE_BACKGROUND_COLOR)
    private String titleBackgroundColor;
    @SerializedName(TITLE_FONT_SIZE)
    private String titleFontSize;
    @SerializedName(SELECT_FONT_COLOR)
    private String selectFontColor;
    @SerializedName(SELECT_BACKGROUND_COLOR)
    private String selectBackgroundColor;
    @SerializedName(SELECT_FONT_SIZE)
    private String selectFontSize;
    @SerializedName(HEADER_BACKGROUND_COLOR)
    private String headerBackgroundColor;
    @SerializedName(VALUE_BACKGROUND_COLOR)
    private String valueBackgroundColor;
    @SerializedName(FOOTER_BACKGROUND_COLOR)
    private String footerBackgroundColor;
    @SerializedName(FOOTER_FONT_COLOR)
    private String footerFontColor;
    @SerializedName(FOOTER_FONT_SIZE)
    private String footerFontSize;
    /**
     * Its getter does not pass it through nullIfEmpty, unlike every other string field here, so an
     * empty "footer_font_style" reaches callers as "" rather than null.
     */
    @SerializedName(FOOTER_FONT_STYLE)
    private String footerFontStyle;
    /**
     * footer_background_color, footer_background_color_1 and footer_background_color_2 are three
     * independent keys, and no getter derives one from another.
     */
    @SerializedName(FOOTER_BACKGROUND_COLOR_1)
    private String footerBackgroundColor1;
    @SerializedName(FOOTER_BACKGROUND_COLOR_2)
    private String footerBackgroundColor2;
    @SerializedName(BACKGROUND_CELL_SELECTED)
    private String backgroundCellSelected;
    @SerializedName(URL_IMAGE_ONLINE)
    private String urlImageOnline;
    @SerializedName(URL_IMAGE_OFFLINE)
    private String urlImageOffline;
    /**
     * Also written by setTitleApp, so the value seen by getTitleApp can differ from the configured
     * JSON.
     */
    @SerializedName(TITLE_APP)
    private String titleApp;
    @SerializedName(LOGO_APP_URL_IMAGE)
    private String logoAppUrlImage;
    /**
     * Read through getImgUrlBottomRight. The error variant, errorImageUrlBottomRight, keeps the
     * full name in its getter.
     */
    @SerializedName(IMAGE_URL_BOTTOM_RIGHT)
    private String imageUrlBottomRight;
    @SerializedName(HELPDESK_SKYPE_CONTACT)
    private String helpdeskSkypeContact;
    @SerializedName(SECTION_FONT_COLOR)
    private String sectionFontColor;
    /**
     * Read through getBackgroundColorTitleBar, with a capital B that neither the field nor the key
     * has. Java method names are case-sensitive, so callers must use that exact spelling.
     */
    @SerializedName(BACKGROUND_COLOR_TITLEBAR)
    private String backgroundColorTitlebar;
    @SerializedName(ICON_BOTTOM_RIGHT)
    private String iconBottomRight;
    @SerializedName(SECTION_FONT_STYLE)
    private String sectionFontStyle;
    @SerializedName(SECTION_FONT_SIZE)
    private String sectionFontSize;
    /**
     * Read through getPickerBgColor. pieBackgroundColor below follows the same shortening with
     * getPieBgColor.
     */
    @SerializedName(PICKER_BACKGROUND_COLOR)
    private String pickerBackgroundColor;
    @SerializedName(PICKER_FONT_COLOR)
    private String pickerFontColor;
    @SerializedName(HINT_FONT_COLOR)
    private String hintFontColor;
    @SerializedName(ICON_URL_IMAGE)
    private String iconUrlImage;
    @SerializedName(PATTERN_SWIPE_CELL_URL_IMAGE)
    private String patternSwipeCellUrlImage;
    @SerializedName(SWIPE_BACKGROUND_COLOR)
    private String swipeBackgroundColor;
    @SerializedName(ICON_OPENBAR)
    private String iconOpenbar;
    @SerializedName(SEPARATOR_COLOR)
    private String separatorColor;
    @SerializedName(BACKGROUND_ICON_BADGE_COLOR)
    private String backgroundIconBadgeColor;
    @SerializedName(BACKGROUND_ICON_BADGE_TEXT_COLOR)
    private String backgroundIconBadgeTextColor;
    @SerializedName(BACKGROUND_DETAIL_LINE)
    private String backgroundDetailLine;
    @SerializedName(ICON_OPEN_DETAIL)
    private String iconOpenDetail;
    @SerializedName(ICON_CLOSE_DETAIL)
    private String iconCloseDetail;
    /**
     * getPrefixCustomImages returns this ArrayList object itself, so a caller that adds or removes
     * items changes this instance. An empty JSON array yields an empty list, not null, so callers
     * need both a null check and an empty check.
     */
    @SerializedName(PREFIX_CUSTOM_IMAGES)
    private ArrayList<String> prefixCustomImages;
    @SerializedName(PIE_BACKGROUND_COLOR)
    private String pieBackgroundColor;
    @SerializedName(FIRST_REQUEST_PAGE)
    private String firstRequestPage;
    @SerializedName(INDICATOR_BACKGROUND_COLOR)
    private String indicatorBackgroundColor;
    @SerializedName(INDICATOR_STROKE_COLOR)
    private String indicatorStrokeColor;
    @SerializedName(INDICATOR_FILL_COLOR)
    private String indicatorFillColor;
    @SerializedName(TEXTFIELD_CANCEL_ICON)
    private String textfieldCancelIcon;
    @SerializedName(ACTION_BAR)
    private String actionBar;
    @SerializedName(TITLE_BAR)
    private String titleBar;
    @SerializedName(ROW_ELEMENT_HEIGHT)
    private String rowElementHeight;
    @SerializedName(BACKGROUND_IMAGE_URL)
    private String backgroundImageUrl;
    @SerializedName(TITLE_FONT_STYLE)
    private String titleFontStyle;
    @SerializedName(SUBTITLE_FONT_COLOR)
    private String subtitleFontColor;
    @SerializedName(SUBTITLE_FONT_SIZE)
    private String subtitleFontSize;
    @SerializedName(SUBTITLE_FONT_STYLE)
    private String subtitleFontStyle;
    @SerializedName(INNER_IMAGE_URL)
    private String innerImageUrl;
    @SerializedName(IMAGE_URL_TOP_OFFSET)
    private String imageUrlTopOffset;
    @SerializedName(HEADER_BAR_BACKGROUND_COLOR)
    private String headerBarBackgroundColor;
    @SerializedName(HEADER_BAR_HEIGHT)
    private String headerBarHeight;
    @SerializedName(SECTION_BAR_BACKGROUND_COLOR)
    private String sectionBarBackgroundColor;
    @SerializedName(SECTION_BAR_HEIGHT)
    private String sectionBarHeight;
    @SerializedName(ANDROID_MARKET_URL)
    private String androidMarketUrl;
    @SerializedName(SUBLABEL_HEIGHT)
    private String sublabelHeight;
    @SerializedName(SUBLABEL_WIDTH)
    private String sublabelWidth;
    /**
     * The field is named after the underscore-free key and is read through getShowTotal.
     */
    @SerializedName(SHOW_TOTAL)
    private String showtotal;
    @SerializedName(BACK_HOME)
    private String backHome;
    @SerializedName(TITLE_WEIGHT)
    private String titleWeight;
    @SerializedName(VALUE_WEIGHT)
    private String valueWeight;
    @SerializedName(CAMERA_IMAGE_URL)
    private String cameraImageUrl;
    /**
     * Also written by setHeight. Like every other size here the value is text, so setHeight("")
     * makes getHeight return null.
     */
    @SerializedName(HEIGHT)
    private String height;
    @SerializedName(HEADER_BAR_COLOR)
    private String headerBarColor;
    @SerializedName(NOT_EDITABLE_FONT_COLOR)
    private String notEditableFontColor;
    @SerializedName(NOT_EDITABLE_BORDER_COLOR)
    private String notEditableBorderColor;
    @SerializedName(NOT_EDITABLE_BACKGROUND_COLOR)
    private String notEditableBackgroundColor;
    @SerializedName(ERROR_BORDER_COLOR)
    private String errorBorderColor;
    @SerializedName(HELPDESK_WHATSAPP_NUMBER)
    private String helpdeskWhatsappNumber;
    @SerializedName(LISTROW_READ_SUBTYPE)
    private String listrowReadSubtype;
    @SerializedName(LISTROW_UNREAD_SUBTYPE)
    private String listrowUnreadSubtype;
    @SerializedName(TITLE_LABEL_SUBTYPE)
    private String titleLabelSubtype;
    @SerializedName(RIGHT_TITLE_LABEL_SUBTYPE)
    private String rightTitleLabelSubtype;
    @SerializedName(SUBTITLE_LABEL_SUBTYPE)
    private String subtitleLabelSubtype;
    @SerializedName(IMAGE_URL_RIGHT)
    private String imageUrlRight;
    @SerializedName(BUTTONS_BACKGROUND_COLOR)
    private String buttonsBackgroundColor;
    @SerializedName(TICK_BACKGROUND_COLOR)
    private String tickBackgroundColor;
    @SerializedName(LANG_PREFERENCE)
    private ArrayList<String> langPreference;
    @SerializedName(ERROR_IMAGE_URL_BOTTOM_RIGHT)
    private String errorImageUrlBottomRight;
    @SerializedName(ADJUST_WIDTH)
    private String adjustWidth;
    @SerializedName(BASE_URL_HOST_PUSH)
    private String baseUrlHostPush;
    @SerializedName(CHECK_IMAGES_HASH)
    private String checkImagesHash;
    @SerializedName(ALERT_URL)
    private String alertUrl;
    @SerializedName(ALERT_REFRESH_INTERVAL)
    private String alertRefreshInterval;
    @SerializedName(BAR_HEIGHT)
    private String barHeight;
    @SerializedName(LEGEND_BACKGROUND_COLOR)
    private String legendBackgroundColor;
    @SerializedName(BACKGROUND_BAR_COLOR)
    private String backgroundBarColor;
    @SerializedName(VERTICAL_LINE_COLOR)
    private String verticalLineColor;
    @SerializedName(BAR_FONT_COLOR)
    private String barFontColor;
    @SerializedName(BAR_FONT_STYLE)
    private String barFontStyle;
    @SerializedName(BAR_FONT_SIZE)
    private String barFontSize;
    @SerializedName(LEGEND_FONT_COLOR)
    private String legendFontColor;
    @SerializedName(LEGEND_FONT_STYLE)
    private String legendFontStyle;
    @SerializedName(LEGEND_FONT_SIZE)
    private String legendFontSize;
    @SerializedName(ICON_POSITIVE)
    private String iconPositive;
    @SerializedName(ICON_NEGATIVE)
    private String iconNegative;
    @SerializedName(ICON_PRIVACY)
    private String iconPrivacy;
    @SerializedName(ICON_PRIVACY_ON)
    private String iconPrivacyOn;
    @SerializedName(DESIGN_WIDTH)
    private String designWidth;
    @SerializedName(TABLET_IMAGE_DESIGN)
    private String tabletImageDesign;
    @SerializedName(BOTTOM_BACKGROUND_COLOR)
    private String bottomBackgroundColor;
    @SerializedName(BOTTOM_FONT_COLOR)
    private String bottomFontColor;
    @SerializedName(BOTTOM_FONT_STYLE)
    private String bottomFontStyle;
    @SerializedName(BOTTOM_FONT_SIZE)
    private String bottomFontSize;
    @SerializedName(PICKER_URL_IMAGE)
    private String pickerUrlImage;
    @SerializedName(VCARD_SUBTYPE)
    private String vcardSubtype;
    @SerializedName(VCARD_FIELDSET_SUBTYPE)
    private String vcardFieldsetSubtype;
    @SerializedName(VIEW_TOPLOGO_IN_LOGIN)
    private String viewToplogoInLogin;
    @SerializedName(BORDER_SIZE)
    private String borderSize;
    @SerializedName(SEPARATOR_ROW_SIZE)
    private String separatorRowSize;
    @SerializedName(SEPARATOR_HEIGHT_PERC)
    private String separatorHeightPerc;
    @SerializedName(IMAGE_PREFIX)
    private String imagePrefix;
    @SerializedName(IMAGE_SUFFIX)
    private String imageSuffix;
    @SerializedName(CELL_WIDTH)
    private String cellWidth;
    @SerializedName(CELL_HEIGHT)
    private String cellHeight;
    @SerializedName(CELL_COLOR)
    private String cellColor;
    @SerializedName(CELL_SELECTED_COLOR)
    private String cellSelectedColor;
    @SerializedName(CELL_BORDER_COLOR)
    private String cellBorderColor;
    @SerializedName(CELL_SELECTED_BORDER_COLOR)
    private String cellSelectedBorderColor;
    @SerializedName(ERROR_FONT_SIZE)
    private String errorFontSize;
    @SerializedName(ERROR_FONT_STYLE)
    private String errorFontStyle;
    @SerializedName(ERROR_IMAGE)
    private String errorImage;
    @SerializedName(SHOW_TEXT_ERROR)
    private String showTextError;
    @SerializedName(IMAGE_URL_SELECTED)
    private String imageUrlSelected;
    @SerializedName(IMAGE_PREFIX_SELECTED)
    private String imagePrefixSelected;
    @SerializedName(PATTERN_REPEAT_VERTICAL)
    private String patternRepeatVertical;
    @SerializedName(PATTERN_REPEAT_HORIZONTAL)
    private String patternRepeatHorizontal;
    @SerializedName(GPS_AUTOSTART)
    private String gpsAutostart;
    @SerializedName(CORNER_RADIUS)
    private String cornerRadius;
    @SerializedName(ANDROID_TOUCHID)
    private String androidTouchid;
    @SerializedName(SEARCH_IMAGE_URL)
    private String searchImageUrl;
    @SerializedName(PICKER_ME_URL_IMAGE)
    private String pickerMeUrlImage;
    @SerializedName(MASK_FIELD_REF)
    private String maskFieldRef;
    @SerializedName(FONT_COLOR_START)
    private String fontColorStart;
    @SerializedName(FONT_SIZE_START)
    private String fontSizeStart;
    @SerializedName(FONT_STYLE_START)
    private String fontStyleStart;
    @SerializedName(FONT_COLOR_END)
    private String fontColorEnd;
    @SerializedName(FONT_SIZE_END)
    private String fontSizeEnd;
    @SerializedName(FONT_STYLE_END)
    private String fontStyleEnd;
    @SerializedName(BACKGROUND_BAR_COLOR_ON)
    private String backgroundBarColorOn;
    @SerializedName(SWIPE_BACKGROUND_COLOR_ON)
    private String swipeBackgroundColorOn;
    @SerializedName(ICON_IMAGE_URL_ON)
    private String iconImageUrlOn;
    @SerializedName(IMAGE_URL_LEFT_CORNER)
    private String imageUrlLeftCorner;
    @SerializedName(VERTICAL_ALIGNMENT)
    private String verticalAlignment;
    /**
     * Bound to a single String, so the JSON value must be a string, number or boolean. An array
     * under "auth_fieldname_list" makes Gson throw, and any splitting of the text into parts is
     * left to callers.
     */
    @SerializedName(AUTH_FIELDNAME_LIST)
    private String authFieldnameList;
    @SerializedName(PUSHNOTIFICATION_LIST_URL)
    private String pushnotificationListUrl;
    @SerializedName(NOTIFICATION_BADGE_URL)
    private String notificationBadgeUrl;
    @SerializedName(AVATAR_URL_UPLOAD)
    private String avatarUrlUpload;
    @SerializedName(AVATAR_BACKGROUND)
    private String avatarBackground;
    /**
     * Declared as List while scalemap is ArrayList. Java serialization of this object needs the
     * list object held here and every FormField in it to be serializable at run time; otherwise
     * writing throws NotSerializableException.
     */
    @SerializedName(PALETTE)
    private List<FormField> palette;
    /**
     * Read back through getTypescale, a name that matches neither this field nor its key.
     */
    @SerializedName(SCALEMAP)
    private ArrayList<FormField> scalemap;
    @SerializedName(PINPAD_FONT_COLOR)
    private String pinpadFontColor;
    @SerializedName(PINPAD_FONT_SIZE)
    private String pinpadFontSize;
    @SerializedName(PINPAD_FONT_STYLE)
    private String pinpadFontStyle;
    @SerializedName(BUTTON_FONT_COLOR)
    private String buttonFontColor;
    @SerializedName(BUTTON_FONT_SIZE)
    private String buttonFontSize;
    @SerializedName(BUTTON_FONT_STYLE)
    private String buttonFontStyle;
    @SerializedName(FONT_STYLE_GROUP)
    private String fontStyleGroup;
    @SerializedName(SECOND_FONT_COLOR)
    private String secondFontColor;
    @SerializedName(SECOND_FONT_SIZE)
    private String secondFontSize;
    @SerializedName(SECOND_FONT_STYLE)
    private String secondFontStyle;
    /**
     * Read through getBackgroundColorEven, which drops "Row" from the name.
     */
    @SerializedName(BACKGROUND_COLOR_ROW_EVEN)
    private String backgroundColorRowEven;
    @SerializedName(CORNER_RADIUS_VALUE)
    private String cornerRadiusValue;
    @SerializedName(ELEMENT_SUBTYPE)
    private String elementSubtype;
    @SerializedName(APP_MARGIN)
    private String appMargin;
    @SerializedName(COLUMNS_MARGIN)
    private String columnsMargin;
    @SerializedName(STANDARD_VIEW_HEIGHT)
    private String standardViewHeight;
    @SerializedName(TEXT_TRANSFORM)
    private String textTransform;
    /**
     * Read through getHandleBackButton, which drops the "android" prefix of the key.
     */
    @SerializedName(ANDROID_HANDLE_BACK_BUTTON)
    private String androidHandleBackButton;
    /**
     * Read through getDefaultLanguage.
     */
    @SerializedName(LANG_DEFAULT)
    private String langDefault;
    /**
     * Read through a getter spelled getSplascreenLogo, without the h, and callers must use that
     * exact name.
     */
    @SerializedName(SPLASHSCREEN_LOGO)
    private String splashscreenLogo;
    @SerializedName(STATUSBAR_COLOR)
    private String statusbarColor;

    /**
     * Maps null and the empty string to null and returns anything else unchanged, so "" becomes
     * null while " " (a single space) and "0" come back as they are. Nothing is trimmed. The null
     * test comes first, so isEmpty is never called on a null reference. Because it is public
     * static, other code can apply the same rule to other configuration text.
     */
    public static String nullIfEmpty(String value) {
        return (value == null || value.isEmpty()) ? null : value;
    }

    /**
     * The string getters return their field through nullIfEmpty, so callers can treat null as the
     * one "not configured" signal: "action_bar": "" and a missing action_bar key both give null.
     * The exceptions are getFooterFontStyle and the four list getters.
     */
    public String getActionBar() {
        return nullIfEmpty(actionBar);
    }

    public String getActionTransitionType() {
        return nullIfEmpty(actionTransitionType);
    }

    public String getAdjustWidth() {
        return nullIfEmpty(adjustWidth);
    }

    /**
     * Reads advIconCompatta. The getter name omits "Icon", and the JSON key is
     * "adv_icon_compatta".
     */
    public String getAdvCompatta() {
        return nullIfEmpty(advIconCompatta);
    }

    /**
     * Pairs with getAdvCompatta and reads advIconEspandi, keyed "adv_icon_espandi".
     */
    public String getAdvEspandi() {
        return nullIfEmpty(advIconEspandi);
    }

    /**
     * Returned as text. A caller wanting a number must parse it and decide what to do on null,
     * because no default value or range check is applied here.
     */
    public String getAlertRefreshInterval() {
        return nullIfEmpty(alertRefreshInterval);
    }

    public String getAlertUrl() {
        return nullIfEmpty(alertUrl);
    }

    public String getAndroidMarketUrl() {
        return nullIfEmpty(androidMarketUrl);
    }

    /**
     * No boolean conversion takes place: "true", "1" or "false" arrive as those strings, and only
     * a missing or empty value becomes null. A false setting is therefore not null.
     */
    public String getAndroidTouchid() {
        return nullIfEmpty(androidTouchid);
    }

    public String getAppMargin() {
        return nullIfEmpty(appMargin);
    }

    /**
     * The getter capitalises the N in FieldName while the field and the key do not. The value is
     * the raw string after nullIfEmpty.
     */
    public String getAuthFieldNameList() {
        return nullIfEmpty(authFieldnameList);
    }

    public String getAvatarBackground() {
        return nullIfEmpty(avatarBackground);
    }

    public String getAvatarUrlUpload() {
        return nullIfEmpty(avatarUrlUpload);
    }

    public String getBackHome() {
        return nullIfEmpty(backHome);
    }

    public String getBackgroundBarColor() {
        return nullIfEmpty(backgroundBarColor);
    }

    public String getBackgroundBarColorOn() {
        return nullIfEmpty(backgroundBarColorOn);
    }

    public String getBackgroundCellSelected() {
        return nullIfEmpty(backgroundCellSelected);
    }

    /**
     * Returns null after setBackgroundColor(null) or setBackgroundColor(""), so a colour cleared
     * in code looks the same to callers as a blank JSON value.
     */
    public String getBackgroundColor() {
        return nullIfEmpty(backgroundColor);
    }

    public String getBackgroundColorBottom() {
        return nullIfEmpty(backgroundColorBottom);
    }

    public String getBackgroundColorChild() {
        return nullIfEmpty(backgroundColorChild);
    }

    /**
     * Reads the background_color_row_even key.
     */
    public String getBackgroundColorEven() {
        return nullIfEmpty(backgroundColorRowEven);
    }

    public String getBackgroundColorGroup() {
        return nullIfEmpty(backgroundColorGroup);
    }

    public String getBackgroundColorHeader() {
        return nullIfEmpty(backgroundColorHeader);
    }

    public String getBackgroundColorTitleBar() {
        return nullIfEmpty(backgroundColorTitlebar);
    }

    public String getBackgroundDetailLine() {
        return nullIfEmpty(backgroundDetailLine);
    }

    public String getBackgroundIconBadgeColor() {
        return nullIfEmpty(backgroundIconBadgeColor);
    }

    public String getBackgroundIconBadgeTextColor() {
        return nullIfEmpty(backgroundIconBadgeTextColor);
    }

    public String getBackgroundImageUrl() {
        return nullIfEmpty(backgroundImageUrl);
    }

    /**
     * The getter spells URL in capitals while the field uses Url. The key is
     * "background_row_url_image".
     */
    public String getBackgroundRowURLImage() {
        return nullIfEmpty(backgroundRowUrlImage);
    }

    public String getBackgroundURLImageDown() {
        return nullIfEmpty(backgroundUrlImageDown);
    }

    public String getBarFontColor() {
        return nullIfEmpty(barFontColor);
    }

    public String getBarFontSize() {
        return nullIfEmpty(barFontSize);
    }

    public String getBarFontStyle() {
        return nullIfEmpty(barFontStyle);
    }

    /**
     * One of several unrelated height keys. Each getter reads only its own key, so bar_height has
     * no effect on getHeight or getHeaderBarHeight.
     */
    public String getBarHeight() {
        return nullIfEmpty(barHeight);
    }

    /**
     * Reads base_url_images. Together with getBaseURLRequest and getBaseUrlHostPush, the three
     * base-address getters use two spellings of URL.
     */
    public String getBaseURLImages() {
        return nullIfEmpty(baseUrlImages);
    }

    public String getBaseURLRequest() {
        return nullIfEmpty(baseUrlRequest);
    }

    public String getBaseUrlHostPush() {
        return nullIfEmpty(baseUrlHostPush);
    }

    /**
     * Reads background_url_image_pattern.
     */
    public String getBgUrlPattern() {
        return nullIfEmpty(backgroundUrlImagePattern);
    }

    public String getBorderColor() {
        return nullIfEmpty(borderColor);
    }

    public String getBorderSize() {
        return nullIfEmpty(borderSize);
    }

    public String getBottomBackgroundColor() {
        return nullIfEmpty(bottomBackgroundColor);
    }

    public String getBottomBorderColor() {
        return nullIfEmpty(bottomBorderColor);
    }

    public String getBottomBorderHeight() {
        return nullIfEmpty(bottomBorderHeight);
    }

    public String getBottomFontColor() {
        return nullIfEmpty(bottomFontColor);
    }

    public String getBottomFontSize() {
        return nullIfEmpty(bottomFontSize);
    }

    public String getBottomFontStyle() {
        return nullIfEmpty(bottomFontStyle);
    }

    public String getButtonFontColor() {
        return nullIfEmpty(buttonFontColor);
    }

    public String getButtonFontSize() {
        return nullIfEmpty(buttonFontSize);
    }

    public String getButtonFontStyle() {
        return nullIfEmpty(buttonFontStyle);
    }

    /**
     * The plural Buttons separates this key, buttons_background_color, from the button_font_* keys
     * read just above.
     */
    public String getButtonsBackgroundColor() {
        return nullIfEmpty(buttonsBackgroundColor);
    }

    public String getCameraImageUrl() {
        return nullIfEmpty(cameraImageUrl);
    }

    public String getCellBorderColor() {
        return nullIfEmpty(cellBorderColor);
    }

    public String getCellColor() {
        return nullIfEmpty(cellColor);
    }

    public String getCellHeaderHeight() {
        return nullIfEmpty(cellHeaderHeight);
    }

    public String getCellHeight() {
        return nullIfEmpty(cellHeight);
    }

    public String getCellRowHeight() {
        return nullIfEmpty(cellRowHeight);
    }

    public String getCellSelectedBorderColor() {
        return nullIfEmpty(cellSelectedBorderColor);
    }

    public String getCellSelectedColor() {
        return nullIfEmpty(cellSelectedColor);
    }

    public String getCellSeparatorColor() {
        return nullIfEmpty(cellSeparatorColor);
    }

    public String getCellWidth() {
        return nullIfEmpty(cellWidth);
    }

    public String getCheckImagesHash() {
        return nullIfEmpty(checkImagesHash);
    }

    public String getColumnsMargin() {
        return nullIfEmpty(columnsMargin);
    }

    /**
     * corner_radius and corner_radius_value are separate keys with separate fields, and this
     * getter never consults the other.
     */
    public String getCornerRadius() {
        return nullIfEmpty(cornerRadius);
    }

    public String getCornerRadiusValue() {
        return nullIfEmpty(cornerRadiusValue);
    }

    /**
     * Reads the camel-case langDefault key. Unlike getLangPreference, it yields a single string
     * and applies nullIfEmpty.
     */
    public String getDefaultLanguage() {
        return nullIfEmpty(langDefault);
    }

    public String getDesignWidth() {
        return nullIfEmpty(designWidth);
    }

    public String getElementSubtype() {
        return nullIfEmpty(elementSubtype);
    }

    public String getErrorBackgroundColor() {
        return nullIfEmpty(errorBackgroundColor);
    }

    public String getErrorBorderColor() {
        return nullIfEmpty(errorBorderColor);
    }

    public String getErrorFontColor() {
        return nullIfEmpty(errorFontColor);
    }

    public String getErrorFontSize() {
        return nullIfEmpty(errorFontSize);
    }

    public String getErrorFontStyle() {
        return nullIfEmpty(errorFontStyle);
    }

    /**
     * error_image and error_image_url_bottom_right are two separate keys, each read by its own
     * getter, with no fallback between them.
     */
    public String getErrorImage() {
        return nullIfEmpty(errorImage);
    }

    public String getErrorImageUrlBottomRight() {
        return nullIfEmpty(errorImageUrlBottomRight);
    }

    public String getErrorMsgColor() {
        return nullIfEmpty(errorMsgColor);
    }

    public String getFirstRequestPage() {
        return nullIfEmpty(firstRequestPage);
    }

    /**
     * The base font colour. The group, function, start and end colour keys are read by their own
     * getters and do not fall back to this one, so an absent variant reads as null even when
     * font_color is set.
     */
    public String getFontColor() {
        return nullIfEmpty(fontColor);
    }

    public String getFontColorEnd() {
        return nullIfEmpty(fontColorEnd);
    }

    public String getFontColorFunction() {
        return nullIfEmpty(fontColorFunction);
    }

    public String getFontColorGroup() {
        return nullIfEmpty(fontColorGroup);
    }

    public String getFontColorStart() {
        return nullIfEmpty(fontColorStart);
    }

    public String getFontName() {
        return nullIfEmpty(fontName);
    }

    /**
     * Reads picker_font_size.
     */
    public String getFontPickerSize() {
        return nullIfEmpty(pickerFontSize);
    }

    /**
     * Text as configured, for example "14" or "14.0" depending on how the JSON wrote it. Callers
     * that parse it must handle both forms and null.
     */
    public String getFontSize() {
        return nullIfEmpty(fontSize);
    }

    public String getFontSizeEnd() {
        return nullIfEmpty(fontSizeEnd);
    }

    public String getFontSizeFunction() {
        return nullIfEmpty(fontSizeFunction);
    }

    public String getFontSizeGroup() {
        return nullIfEmpty(fontSizeGroup);
    }

    public String getFontSizeStart() {
        return nullIfEmpty(fontSizeStart);
    }

    /**
     * Returns the JSON value, or whatever setFontStyle stored last, in both cases with "" mapped
     * to null.
     */
    public String getFontStyle() {
        return nullIfEmpty(fontStyle);
    }

    public String getFontStyleEnd() {
        return nullIfEmpty(fontStyleEnd);
    }

    public String getFontStyleFunction() {
        return nullIfEmpty(fontStyleFunction);
    }

    public String getFontStyleGroup() {
        return nullIfEmpty(fontStyleGroup);
    }

    public String getFontStyleStart() {
        return nullIfEmpty(fontStyleStart);
    }

    public String getFooterBackgroundColor() {
        return nullIfEmpty(footerBackgroundColor);
    }

    /**
     * footer_background_color_1 is independent of footer_background_color, and a missing _1 value
     * is not replaced by the plain one.
     */
    public String getFooterBackgroundColor1() {
        return nullIfEmpty(footerBackgroundColor1);
    }

    public String getFooterBackgroundColor2() {
        return nullIfEmpty(footerBackgroundColor2);
    }

    public String getFooterFontColor() {
        return nullIfEmpty(footerFontColor);
    }

    public String getFooterFontSize() {
        return nullIfEmpty(footerFontSize);
    }

    /**
     * Returns the field directly, so an empty footer_font_style comes back as "" where the other
     * font style getters would give null. Callers that check only for null will treat the empty
     * string as a set value.
     */
    public String getFooterFontStyle() {
        return footerFontStyle;
    }

    /**
     * The capital S in AutoStart differs from the field gpsAutostart and the key "gps_autostart".
     */
    public String getGpsAutoStart() {
        return nullIfEmpty(gpsAutostart);
    }

    /**
     * Reads android_handle_back_button.
     */
    public String getHandleBackButton() {
        return nullIfEmpty(androidHandleBackButton);
    }

    public String getHeaderBackgroundColor() {
        return nullIfEmpty(headerBackgroundColor);
    }

    public String getHeaderBarBackgroundColor() {
        return nullIfEmpty(headerBarBackgroundColor);
    }

    public String getHeaderBarColor() {
        return nullIfEmpty(headerBarColor);
    }

    public String getHeaderBarHeight() {
        return nullIfEmpty(headerBarHeight);
    }

    public String getHeaderFontColor() {
        return nullIfEmpty(headerFontColor);
    }

    public String getHeaderFontSize() {
        return nullIfEmpty(headerFontSize);
    }

    public String getHeaderFontStyle() {
        return nullIfEmpty(headerFontStyle);
    }

    /**
     * Pairs with setHeight. Both work on the plain "height" key, not on headerBarHeight,
     * sectionBarHeight or the other specific heights.
     */
    public String getHeight() {
        return nullIfEmpty(height);
    }

    public String getHelpdeskSkypeContact() {
        return nullIfEmpty(helpdeskSkypeContact);
    }

    /**
     * Returned as the stored text, so leading zeros or a plus sign in the configured value
     * survive, which would not happen if it were held as a number.
     */
    public String getHelpdeskWhatsappNumber() {
        return nullIfEmpty(helpdeskWhatsappNumber);
    }

    public String getHintFontColor() {
        return nullIfEmpty(hintFontColor);
    }

    public String getIconBottomRight() {
        return nullIfEmpty(iconBottomRight);
    }

    public String getIconCloseDetail() {
        return nullIfEmpty(iconCloseDetail);
    }

    public String getIconImageUrl() {
        return nullIfEmpty(iconImageUrl);
    }

    public String getIconImageUrlOn() {
        return nullIfEmpty(iconImageUrlOn);
    }

    public String getIconNegative() {
        return nullIfEmpty(iconNegative);
    }

    public String getIconOpenDetail() {
        return nullIfEmpty(iconOpenDetail);
    }

    public String getIconOpenbar() {
        return nullIfEmpty(iconOpenbar);
    }

    public String getIconPositive() {
        return nullIfEmpty(iconPositive);
    }

    public String getIconPrivacy() {
        return nullIfEmpty(iconPrivacy);
    }

    public String getIconPrivacyOn() {
        return nullIfEmpty(iconPrivacyOn);
    }

    public String getIconQrcode() {
        return nullIfEmpty(iconQrcode);
    }

    public String getIconUrlImage() {
        return nullIfEmpty(iconUrlImage);
    }

    /**
     * Prefix and suffix are kept as two separate strings, and this class never joins them with any
     * name. Building a full image name is up to callers, and either part may be null.
     */
    public String getImagePrefix() {
        return nullIfEmpty(imagePrefix);
    }

    public String getImagePrefixSelected() {
        return nullIfEmpty(imagePrefixSelected);
    }

    public String getImageSuffix() {
        return nullIfEmpty(imageSuffix);
    }

    public String getImageUrlLeftCorner() {
        return nullIfEmpty(imageUrlLeftCorner);
    }

    public String getImageUrlRight() {
        return nullIfEmpty(imageUrlRight);
    }

    public String getImageUrlSelected() {
        return nullIfEmpty(imageUrlSelected);
    }

    public String getImageUrlTopOffset() {
        return nullIfEmpty(imageUrlTopOffset);
    }

    /**
     * Reads image_url_bottom_right.
     */
    public String getImgUrlBottomRight() {
        return nullIfEmpty(imageUrlBottomRight);
    }

    public String getIndicatorBackgroundColor() {
        return nullIfEmpty(indicatorBackgroundColor);
    }

    public String getIndicatorFillColor() {
        return nullIfEmpty(indicatorFillColor);
    }

    public String getIndicatorStrokeColor() {
        return nullIfEmpty(indicatorStrokeColor);
    }

    public String getInnerImageUrl() {
        return nullIfEmpty(innerImageUrl);
    }

    public String getLabelFontColor() {
        return nullIfEmpty(labelFontColor);
    }

    public String getLabelFontSize() {
        return nullIfEmpty(labelFontSize);
    }

    public String getLabelFontStyle() {
        return nullIfEmpty(labelFontStyle);
    }

    /**
     * Returns the stored list itself, not a copy, and without empty-to-null mapping. A missing key
     * gives null, an empty array gives an empty list, and changes made through the returned
     * reference persist in this object.
     */
    public ArrayList<String> getLangPreference() {
        return langPreference;
    }

    public String getLegendBackgroundColor() {
        return nullIfEmpty(legendBackgroundColor);
    }

    public String getLegendFontColor() {
        return nullIfEmpty(legendFontColor);
    }

    public String getLegendFontSize() {
        return nullIfEmpty(legendFontSize);
    }

    public String getLegendFontStyle() {
        return nullIfEmpty(legendFontStyle);
    }

    public String getListrowReadSubtype() {
        return nullIfEmpty(listrowReadSubtype);
    }

    public String getListrowUnreadSubtype() {
        return nullIfEmpty(listrowUnreadSubtype);
    }

    public String getLogoAppUrlImage() {
        return nullIfEmpty(logoAppUrlImage);
    }

    public String getMaskFieldRef() {
        return nullIfEmpty(maskFieldRef);
    }

    /**
     * Reads menu_icon_url_image. getMenuIconImageActivated reads the separate
     * menu_icon_url_image_activated key.
     */
    public String getMenuIconImage() {
        return nullIfEmpty(menuIconUrlImage);
    }

    public String getMenuIconImageActivated() {
        return nullIfEmpty(menuIconUrlImageActivated);
    }

    public String getName() {
        return nullIfEmpty(name);
    }

    public String getNotEditableBackgroundColor() {
        return nullIfEmpty(notEditableBackgroundColor);
    }

    public String getNotEditableBorderColor() {
        return nullIfEmpty(notEditableBorderColor);
    }

    public String getNotEditableFontColor() {
        return nullIfEmpty(notEditableFontColor);
    }

    public String getNotificationBadgeUrl() {
        return nullIfEmpty(notificationBadgeUrl);
    }

    /**
     * Returns the stored FormField list as is, which is null when "palette" was absent.
     */
    public List<FormField> getPalette() {
        return palette;
    }

    /**
     * Horizontal and vertical repeat are independent keys, and reading one tells nothing about the
     * other.
     */
    public String getPatternRepeatHorizontal() {
        return nullIfEmpty(patternRepeatHorizontal);
    }

    public String getPatternRepeatVertical() {
        return nullIfEmpty(patternRepeatVertical);
    }

    public String getPatternSwipeCellUrlImage() {
        return nullIfEmpty(patternSwipeCellUrlImage);
    }

    /**
     * Reads picker_background_color.
     */
    public String getPickerBgColor() {
        return nullIfEmpty(pickerBackgroundColor);
    }

    public String getPickerFontColor() {
        return nullIfEmpty(pickerFontColor);
    }

    public String getPickerMeUrlImage() {
        return nullIfEmpty(pickerMeUrlImage);
    }

    public String getPickerUrlImage() {
        return nullIfEmpty(pickerUrlImage);
    }

    /**
     * Reads pie_background_color.
     */
    public String getPieBgColor() {
        return nullIfEmpty(pieBackgroundColor);
    }

    public String getPinpadFontColor() {
        return nullIfEmpty(pinpadFontColor);
    }

    public String getPinpadFontSize() {
        return nullIfEmpty(pinpadFontSize);
    }

    public String getPinpadFontStyle() {
        return nullIfEmpty(pinpadFontStyle);
    }

    /**
     * Hands out the stored list described at its field, so any edit a caller makes is visible to
     * every later caller.
     */
    public ArrayList<String> getPrefixCustomImages() {
        return prefixCustomImages;
    }

    public String getPushNotificationListUrl() {
        return nullIfEmpty(pushnotificationListUrl);
    }

    public String getRightTitleLabelSubtype() {
        return nullIfEmpty(rightTitleLabelSubtype);
    }

    public String getRowElementHeight() {
        return nullIfEmpty(rowElementHeight);
    }

    public String getSearchImageUrl() {
        return nullIfEmpty(searchImageUrl);
    }

    public String getSecondFontColor() {
        return nullIfEmpty(secondFontColor);
    }

    public String getSecondFontSize() {
        return nullIfEmpty(secondFontSize);
    }

    public String getSecondFontStyle() {
        return nullIfEmpty(secondFontStyle);
    }

    public String getSectionBackgroundColor() {
        return nullIfEmpty(sectionBackgroundColor);
    }

    public String getSectionBarBackgroundColor() {
        return nullIfEmpty(sectionBarBackgroundColor);
    }

    public String getSectionBarHeight() {
        return nullIfEmpty(sectionBarHeight);
    }

    public String getSectionFontColor() {
        return nullIfEmpty(sectionFontColor);
    }

    public String getSectionFontSize() {
        return nullIfEmpty(sectionFontSize);
    }

    public String getSectionFontStyle() {
        return nullIfEmpty(sectionFontStyle);
    }

    public String getSectionShadow() {
        return nullIfEmpty(sectionShadow);
    }

    /**
     * URL is in capitals in the getter name. The key is section_url_image_zoom.
     */
    public String getSectionURLImageZoom() {
        return nullIfEmpty(sectionUrlImageZoom);
    }

    public String getSelectBackgroundColor() {
        return nullIfEmpty(selectBackgroundColor);
    }

    public String getSelectFontColor() {
        return nullIfEmpty(selectFontColor);
    }

    public String getSelectFontSize() {
        return nullIfEmpty(selectFontSize);
    }

    /**
     * separator_color, separator_row and separator_row_color are three distinct keys, and no
     * getter substitutes one for another.
     */
    public String getSeparatorColor() {
        return nullIfEmpty(separatorColor);
    }

    public String getSeparatorHeightPerc() {
        return nullIfEmpty(separatorHeightPerc);
    }

    public String getSeparatorRow() {
        return nullIfEmpty(separatorRow);
    }

    public String getSeparatorRowColor() {
        return nullIfEmpty(separatorRowColor);
    }

    public String getSeparatorRowSize() {
        return nullIfEmpty(separatorRowSize);
    }

    public String getShadow() {
        return nullIfEmpty(shadow);
    }

    /**
     * No boolean conversion takes place here either. The caller compares the text, and null means
     * only that the key was missing or blank.
     */
    public String getShowTextError() {
        return nullIfEmpty(showTextError);
    }

    /**
     * Reads the "showtotal" key.
     */
    public String getShowTotal() {
        return nullIfEmpty(showtotal);
    }

    /**
     * Reads splashscreen_logo, although the getter name lacks the h.
     */
    public String getSplascreenLogo() {
        return nullIfEmpty(splashscreenLogo);
    }

    public String getStandardViewHeight() {
        return nullIfEmpty(standardViewHeight);
    }

    public String getStatusbarColor() {
        return nullIfEmpty(statusbarColor);
    }

    /**
     * SubLabel has a capital L here, while the font getters below use Sublabel. Both read
     * sublabel_* keys.
     */
    public String getSubLabelHeight() {
        return nullIfEmpty(sublabelHeight);
    }

    public String getSubLabelWidth() {
        return nullIfEmpty(sublabelWidth);
    }

    public String getSublabelFontColor() {
        return nullIfEmpty(sublabelFontColor);
    }

    public String getSublabelFontSize() {
        return nullIfEmpty(sublabelFontSize);
    }

    public String getSublabelFontStyle() {
        return nullIfEmpty(sublabelFontStyle);
    }

    public String getSubtitleFontColor() {
        return nullIfEmpty(subtitleFontColor);
    }

    public String getSubtitleFontSize() {
        return nullIfEmpty(subtitleFontSize);
    }

    public String getSubtitleFontStyle() {
        return nullIfEmpty(subtitleFontStyle);
    }

    public String getSubtitleLabelSubtype() {
        return nullIfEmpty(subtitleLabelSubtype);
    }

    public String getSwipeBackgroundColor() {
        return nullIfEmpty(swipeBackgroundColor);
    }

    public String getSwipeBackgroundColorOn() {
        return nullIfEmpty(swipeBackgroundColorOn);
    }

    public String getTabletImageDesign() {
        return nullIfEmpty(tabletImageDesign);
    }

    /**
     * Reads textfield_cancel_icon. The getter capitalises Field.
     */
    public String getTextFieldCancelIcon() {
        return nullIfEmpty(textfieldCancelIcon);
    }

    public String getTextFontColor() {
        return nullIfEmpty(textFontColor);
    }

    public String getTextFontSize() {
        return nullIfEmpty(textFontSize);
    }

    public String getTextFontStyle() {
        return nullIfEmpty(textFontStyle);
    }

    public String getTextTransform() {
        return nullIfEmpty(textTransform);
    }

    public String getTickBackgroundColor() {
        return nullIfEmpty(tickBackgroundColor);
    }

    /**
     * Returns null after setTitleApp(null) as well as when the title_app key was absent or blank.
     */
    public String getTitleApp() {
        return nullIfEmpty(titleApp);
    }

    public String getTitleBackgroundColor() {
        return nullIfEmpty(titleBackgroundColor);
    }

    public String getTitleBar() {
        return nullIfEmpty(titleBar);
    }

    public String getTitleFontColor() {
        return nullIfEmpty(titleFontColor);
    }

    public String getTitleFontSize() {
        return nullIfEmpty(titleFontSize);
    }

    public String getTitleFontStyle() {
        return nullIfEmpty(titleFontStyle);
    }

    public String getTitleLabelSubtype() {
        return nullIfEmpty(titleLabelSubtype);
    }

    /**
     * title_weight and value_weight are separate text values. Nothing here checks that they are
     * numeric or that they add up to any total.
     */
    public String getTitleWeight() {
        return nullIfEmpty(titleWeight);
    }

    /**
     * Not to be confused with getTypescale just below, which returns the scalemap list. This one
     * returns the single type_style string.
     */
    public String getTypeStyle() {
        return nullIfEmpty(typeStyle);
    }

    /**
     * Returns the scalemap list without normalisation, so the result is null when the key is
     * missing and an empty list when it is an empty array.
     */
    public ArrayList<FormField> getTypescale() {
        return scalemap;
    }

    /**
     * Returns whatever setUrlArrowMenuClosed stored last, or the JSON value if the setter was
     * never called, in both cases with "" mapped to null.
     */
    public String getUrlArrowMenuClosed() {
        return nullIfEmpty(urlArrowMenuClosed);
    }

    public String getUrlArrowMenuOpened() {
        return nullIfEmpty(urlArrowMenuOpened);
    }

    public String getUrlButtonMenu() {
        return nullIfEmpty(urlButtonMenu);
    }

    public String getUrlButtonSubmenu() {
        return nullIfEmpty(urlButtonSubmenu);
    }

    public String getUrlButtonSubmenuFirst() {
        return nullIfEmpty(urlButtonSubmenuFirst);
    }

    /**
     * Reads image_url and is the counterpart of setUrlImage.
     */
    public String getUrlImage() {
        return nullIfEmpty(imageUrl);
    }

    public String getUrlImageOffline() {
        return nullIfEmpty(urlImageOffline);
    }

    public String getUrlImageOnline() {
        return nullIfEmpty(urlImageOnline);
    }

    public String getValueBackgroundColor() {
        return nullIfEmpty(valueBackgroundColor);
    }

    public String getValueFontColor() {
        return nullIfEmpty(valueFontColor);
    }

    public String getValueFontSize() {
        return nullIfEmpty(valueFontSize);
    }

    public String getValueFontStyle() {
        return nullIfEmpty(valueFontStyle);
    }

    public String getValueWeight() {
        return nullIfEmpty(valueWeight);
    }

    public String getVcardFieldsetSubtype() {
        return nullIfEmpty(vcardFieldsetSubtype);
    }

    public String getVcardSubtype() {
        return nullIfEmpty(vcardSubtype);
    }

    public String getVerticalAlignment() {
        return nullIfEmpty(verticalAlignment);
    }

    public String getVerticalLineColor() {
        return nullIfEmpty(verticalLineColor);
    }

    /**
     * Reads view_toplogo_in_login and returns it as text with no boolean conversion.
     */
    public String getViewTopLogoInLogin() {
        return nullIfEmpty(viewToplogoInLogin);
    }

    /**
     * Reads wizard_icon_avanti, which is also writable through setWizardAvanti.
     */
    public String getWizardAvanti() {
        return nullIfEmpty(wizardIconAvanti);
    }

    /**
     * Reads wizard_icon_indietro. This class has no setter for it.
     */
    public String getWizardIndietro() {
        return nullIfEmpty(wizardIconIndietro);
    }

    /**
     * Setters store their argument unchanged, including null or "", and do no validation.
     * Normalisation happens only on the way out through the matching getter, so the field itself
     * can hold "" and keeps it if the object is serialized again.
     */
    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * Replaces the font_style value loaded from JSON. getFontStyle then returns the new text, or
     * null if the new text was empty.
     */
    public void setFontStyle(String fontStyle) {
        this.fontStyle = fontStyle;
    }

    /**
     * Writes the plain height field read by getHeight.
     */
    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * Changes the value returned by getName. The NAME key constant is unaffected.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Writes titleApp, which getTitleApp reads.
     */
    public void setTitleApp(String titleApp) {
        this.titleApp = titleApp;
    }

    /**
     * Writes urlArrowMenuClosed only. urlArrowMenuOpened has no setter in this class, so code can
     * change one of the pair without the other.
     */
    public void setUrlArrowMenuClosed(String urlArrowMenuClosed) {
        this.urlArrowMenuClosed = urlArrowMenuClosed;
    }

    /**
     * Writes the imageUrl field behind the "image_url" key, despite the setter's name.
     */
    public void setUrlImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Writes wizardIconAvanti. The parameter and the field share a name, so the this qualifier is
     * what makes the assignment reach the field.
     */
    public void setWizardAvanti(String wizardIconAvanti) {
        this.wizardIconAvanti = wizardIconAvanti;
    }
}
