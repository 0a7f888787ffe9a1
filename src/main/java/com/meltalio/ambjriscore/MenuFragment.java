/*
 * Builds a side drawer menu as a list fragment. onCreate reads a serialized MenuRoot from the
 * fragment arguments, and initializeMenu turns its top section into top-level rows plus one
 * alphabetically sorted group of links used for searching. Top-level rows are either collapsible
 * groups or single links. onActivityCreated then installs MenuAdapter, configures row dividers,
 * optionally wires a search field and styles the surrounding views through MenuItemView, using the
 * subtype chosen during initialization. Typing two or more characters swaps in SearchAdapter with
 * the matching links, and clearing the text restores MenuAdapter. Tapping a link resets
 * AppSettings' id map, closes the drawer and passes the link's url to the hosting BaseActivity.
 */
package com.meltalio.ambjriscore;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.ListFragment;

import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.MenuItemView;
import com.meltalio.ambjriscore.gui.BaseTextStyle;
import com.meltalio.ambjriscore.gui.ThemeManager;
import com.meltalio.ambjriscore.config.style.button.ButtonItem;
import com.meltalio.ambjriscore.model.menu.MenuRoot;
import com.meltalio.ambjriscore.model.menu.LinkEntry;
import com.meltalio.ambjriscore.model.menu.KABI_TOKEN;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.AvatarUtils;
import com.meltalio.ambjriscore.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment per la gestione del menù laterale
 */
public class MenuFragment extends ListFragment {

    public static final String TAG = MenuAdapter.class.getSimpleName();

    /**
     * Source model deserialized in onCreate; initializeMenu, handleSearch and the avatar consent
     * step all read its top section.
     */
    private MenuRoot menu;

    /**
     * Top-level rows for MenuAdapter, in model order. The list is built only when the theme has a
     * "menu" style map; otherwise it stays null and MenuAdapter reports zero rows.
     */
    private List<MenuItem> menuItems;
    /**
     * Holds a single MenuGroup at index 0 whose children are the searchable links, sorted by
     * label; afterTextChanged filters those children.
     */
    private List<MenuItem> menuItemsForSearch;
    private BaseActivity activity;
    private MenuAdapter defAdapter;
    /**
     * Width of the first scaled row icon, cached by MenuAdapter.getView and passed to the styling
     * of every submenu label; it stays 0 until the full menu has drawn a row.
     */
    private int iconWidth;

    //parametri di stile
    private String subtype;
    /**
     * Style rules for the chosen subtype taken from the theme's "menu" map. They stay null when
     * the map has no matching entry, and then neither list dividers nor submenu separators are
     * customised.
     */
    private ButtonItem properties;

    /**
     * Runs only when the menu's top section enables search; an exception while reading that flag
     * counts as disabled. It builds the search bar inside menuSearchRelativeLayout: an edit field
     * and a clear button placed in one container. It then attaches listeners that swap the list
     * adapter between the full menu and filtered results. Exceptions escaping this method are
     * swallowed by onActivityCreated.
     */
    private void handleSearch() throws Exception {
        boolean search = false;
        try {
            search = menu.getMenuTop().getMenuSearch();
        } catch (Exception ex) {
        }

        if (search) {

            final RelativeLayout searchLayout = (RelativeLayout) activity.findViewById(R.id.menuSearchRelativeLayout);
            RelativeLayout searchContainer = new RelativeLayout(activity);

            if (searchLayout != null) {
                searchLayout.setVisibility(View.VISIBLE);
                // The bar height reuses the large text size; a value of 0 or less falls back to
                // 50dp.
                int height = BaseTextStyle.largeTextSize;

                ButtonItem b = ThemeManager.getStyle("menu", subtype);
                if (b != null && b.getBackgroundColorTitleBar()!=null){
                    try {
                        // The background is the title bar colour of the menu style for this
                        // subtype; if parsing fails, the exception is ignored and the layout keeps
                        // its own background.
                        searchLayout.setBackgroundColor(BaseTextStyle.parseColorOrTransparent(b.getBackgroundColorTitleBar()));
                    } catch (Exception ex) {
                    }
                }

                if (height <= 0)
                    height= FormBuilder.dpToPx(50);
                LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                searchLayout.setLayoutParams(l);
            }

            final EditText et = new AppCompatEditText(activity){

                // Releasing the back key while the field is empty reinstalls the full menu
                // adapter; the key event is then passed on.
                @Override
                public boolean onKeyPreIme(int keyCode, KeyEvent event) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        if (event.getAction() == KeyEvent.ACTION_UP){
                            String text = getText().toString();
                            if (text == null || text.length() == 0) {
                                MenuAdapter adapter = new MenuAdapter(activity, 0, menuItems);
                                setListAdapter(adapter);
                            }
                        }
                    }
                    return super.dispatchKeyEvent(event);
                }
            };
            // Tags 2 and 3 mark the field and the clear button. The search field styling is
            // applied to searchContainer only after both children have been added, and the bar
            // itself gets the search image styling.
            et.setTag(2);


            searchContainer.addView(et);
            final ImageView clearButton = new ImageView(activity);
            clearButton.setTag(3);
            searchContainer.addView(clearButton);
            searchLayout.addView(searchContainer);

            new MenuItemView(subtype, MenuItemView.TYPE_SEARCH_FIELD).apply(searchContainer);

            new MenuItemView(subtype, MenuItemView.TYPE_SEARCH_IMAGE).apply(searchLayout);

            Utils.setContentDesc(clearButton, activity.getString(R.string.accessibility_text_button_delete));
            // Clearing routes through clearSearch, which empties the field and puts back the
            // unfiltered menu.
            clearButton.setOnClickListener((view) -> clearSearch(et, view));


            // Gaining focus shows the clear button and requests the soft keyboard. Losing focus
            // hides the button with INVISIBLE, which keeps its space in the layout.
            et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {

                    if (b) {
                        if (clearButton != null)
                            clearButton.setVisibility(View.VISIBLE);
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        View focusedView = view;
                        imm.showSoftInput(focusedView, InputMethodManager.SHOW_IMPLICIT);
                    } else {
                        if (clearButton != null)
                            clearButton.setVisibility(View.INVISIBLE);
                    }
                }
            });

            et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                // Queries of two or more characters filter the search group's children by label or
                // keywords, ignoring case: "ab" filters, while "a" or an empty field restores the
                // full MenuAdapter. Matches keep the sorted order of the search group and are
                // shown as one new group through SearchAdapter.
                @Override
                public void afterTextChanged(Editable s) {
                    String searchText = s.toString();
                    if (searchText != null & searchText.length() > 1) {

                        List<MenuItem> result = new ArrayList<>();
                        List<MenuLeaf> items = null;
                        try {
                            // If the search list is empty or its first entry is not a group, items
                            // stays null and the current adapter is left as it is.
                            items = ((MenuGroup) menuItemsForSearch.get(0)).getChildren();
                        } catch (Exception ex) {
                        }

                        if (items != null) {
                            MenuGroup resultGroup = new MenuGroup("Risultato ricerca", "", null);
                            for (MenuLeaf l : items) {
                                if (l.matchesQuery(searchText))
                                    resultGroup.addChild(l);
                            }
                            if (resultGroup.getChildren().size() == 0)
                                resultGroup.addChild(new MenuLeaf("Nessun risultato trovato", null, "", null));
                            result.add(resultGroup);
                            SearchAdapter adapter = new SearchAdapter(activity, 0, result);
                            setListAdapter(adapter);

                        }

                    } else {
                        MenuAdapter adapter = new MenuAdapter(activity, 0, menuItems);
                        setListAdapter(adapter);
                    }

                }
            });

        }
    }

    /**
     * Chooses the style subtype, which is "default" unless the top section names a non-empty one,
     * and looks up the matching style properties. It then converts the model entries into
     * MenuGroup and MenuLeaf rows, copying each link into the search group, which is sorted at the
     * end. onCreate calls it before onActivityCreated, whose adapters, separators and search all
     * depend on the fields set here.
     */
    private void initializeMenu() {

        // inizializza la lista di oggetti per la costruzione del menu'
        List<com.meltalio.ambjriscore.core.model.MenuItem> menuGroup = null;
        subtype = "default";

        if (menu != null) {
            if (menu.getMenuTop() != null) {
                KABI_TOKEN top = menu.getMenuTop();
                if (menu.getMenuTop().getMenuGroups() != null)
                    menuGroup = menu.getMenuTop().getMenuGroups();
                if (top.getSubtype() != null && !"".equals(top.getSubtype()))
                    subtype = top.getSubtype();
            }
        }

        HashMap<String, ButtonItem> styleMap = null;
        HashMap<String, HashMap<String, ButtonItem>> styles = null;

        ThemeManager t = ThemeManager.getInstance();
        if (t != null)
            styles = t.getRulesByElement();
        if (styles != null)
            styleMap = styles.get("menu");


        // Without a "menu" style map nothing below runs, so menuItems and menuItemsForSearch
        // remain null.
        if (styleMap != null) {
            // A non-default subtype missing from the map leaves properties unset instead of
            // falling back to "default".
            if (!subtype.equals("default")) {
                if (styleMap != null && styleMap.containsKey(subtype))
                    properties = styleMap.get(subtype);
            } else {
                properties = styleMap.get("default");
            }


            menuItems = new ArrayList<MenuItem>();
            menuItemsForSearch = new ArrayList<MenuItem>();

            MenuGroup resultGroup = new MenuGroup(getString(R.string.menu_search_result), "", null);
            menuItemsForSearch.add(resultGroup);

            if (menuGroup != null && menuGroup.size() > 0) {
                // The fully qualified type is required because the inner MenuItem class shadows
                // the model class with the same simple name.
                for (com.meltalio.ambjriscore.core.model.MenuItem gruppoMenu : menuGroup) {

                    List<LinkEntry> children = gruppoMenu.getMenuChildren();

                    // Entries with at least one child become collapsible groups; entries without
                    // children become single link rows.
                    if (children != null && children.size() > 0) {
                        MenuGroup group = new MenuGroup(gruppoMenu.getLabel(), gruppoMenu.getImageURL(), gruppoMenu.getKeywords());

                        for (LinkEntry menuOption : children) {
                            MenuLeaf l = new MenuLeaf(menuOption.getLabel(), "", menuOption.getUrl(), menuOption.getKeywords());
                            group.addChild(l);
                            // Children reach the search group before the BlackBerry check below,
                            // so the links of a group skipped there remain searchable.
                            resultGroup.addChild(l);
                        }

                        // On devices whose brand is exactly "BlackBerry", entries whose url is
                        // "whatsapp" are left out of the visible menu.
                        if (Build.BRAND.equals("BlackBerry") && "whatsapp".equals(gruppoMenu.getUrl()))
                            continue;

                        // i gruppi partono chiusi
                        group.setVisibility(View.GONE);

                        menuItems.add(group);
                    } else {

                        // Here the check comes first, so a skipped single entry is absent from
                        // search as well.
                        if (Build.BRAND.equals("BlackBerry") && "whatsapp".equals(gruppoMenu.getUrl()))
                            continue;

                        MenuLeaf item = new MenuLeaf(gruppoMenu.getLabel(), gruppoMenu.getImageURL(), gruppoMenu.getUrl(), gruppoMenu.getKeywords());
                        menuItems.add(item);

                        // The search copy gets an empty image url while the visible row keeps the
                        // entry's image; a group's children likewise get an empty image url.
                        MenuLeaf children1 = new MenuLeaf(gruppoMenu.getLabel(), "", gruppoMenu.getUrl(), gruppoMenu.getKeywords());
                        resultGroup.addChild(children1);
                    }
                }
            }

            // ordina alfabeticamente i risultati
            resultGroup.sortChildren();

        }

    }

    /**
     * Setting empty text also fires the text watcher, which restores MenuAdapter itself; this
     * method then installs one more full-menu adapter.
     */
    private void clearSearch(EditText et, View clearButton) {
        et.setText("");
        MenuAdapter adapter = new MenuAdapter(activity, 0, menuItems);
        setListAdapter(adapter);

    }

    /**
     * Runs after onCreate, so menuItems, subtype and properties are ready. It installs the full
     * menu adapter first, then sets dividers, search, the colour bar and background image styling,
     * the version label and avatar consent. Failures in search, the version label and avatar
     * consent are caught and ignored, so the later steps still run. The fragment is handed to the
     * activity last.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        defAdapter = new MenuAdapter(activity, 0, menuItems);
        setListAdapter(defAdapter);

        // --- GESTIONE DEI SEPARATORI INIZIO ---
        if (properties != null && properties.getSeparatorRow() != null && !"enable".equals(properties.getSeparatorRow())){
            // A separatorRow value other than "enable" removes the dividers. Otherwise, when a
            // separator colour is set, the dividers become 1dp in that colour, which also happens
            // when separatorRow is "enable". With neither value set, the list keeps its default
            // dividers.
            getListView().setDivider(null);
            getListView().setDividerHeight(0);
        } else if (properties != null && properties.getSeparatorRowColor() != null){
            ColorDrawable separator = new ColorDrawable();
            separator.setColor(BaseTextStyle.parseColorOrTransparent(properties.getSeparatorRowColor()));
            getListView().setDivider(separator);
            getListView().setDividerHeight(FormBuilder.dpToPx(1));
        }
        // --- GESTIONE DEI SEPARATORI FINE ---

        try {
            handleSearch();
        } catch (Exception ex) {

        }

        LinearLayout el = ((LinearLayout)(getActivity().findViewById(R.id.menuListLinearLayout)));
        new MenuItemView(subtype, MenuItemView.TYPE_COLOR_BAR).apply(el);


        ImageView bgImage = (ImageView)getActivity().findViewById(R.id.menuBgImgView);
        new MenuItemView(subtype, MenuItemView.TYPE_BACKGROUND_IMAGE).apply(bgImage);


        try {
            TextView version = (TextView)activity.findViewById(R.id.versionMenuTextView);
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            // For versionName "1.2" and versionCode 12 this shows "ver. 1.2 (12)"; a missing view
            // or a failed package lookup leaves the label untouched.
            version.setText("ver. " + info.versionName + " (" + info.versionCode + ")");
            new MenuItemView(subtype, MenuItemView.TYPE_LAST_ITEM).apply(version);

        } catch (Exception ex){

        }

        try {
            AvatarUtils.handleConsent(menu, activity, subtype);
        } catch (Exception ex){

        }
        activity.setMenuWidth(this);
    }

    /**
     * The host activity must be a BaseActivity and the arguments must carry the "menu" entry; the
     * cast and the argument read happen before initializeMenu builds the rows.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity) getActivity();
        Bundle bundle = getArguments();
        menu = (MenuRoot) bundle.getSerializable("menu");

        initializeMenu();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent and returned as the fragment's root, where
        // ListFragment looks up its list view.
        View view = inflater.inflate(R.layout.list, null);

        return view;
    }

    /**
     * Classe per la gestione della voce di menu
     */
    private abstract class MenuItem {
        /**
         * Shared by groups and links; keywords is an extra search text checked by matchesQuery
         * alongside the label.
         */
        public String label, imageUrl, keywords;
        /**
         * Expanded state of a group as a View visibility constant. It is VISIBLE (0) by default,
         * set to GONE for groups in initializeMenu and updated on each toggle, so a recycled row
         * redraws the right state.
         */
        private int visibility;

        public MenuItem(String label, String imageUrl, String keywords) {
            this.label = label;
            this.imageUrl = imageUrl;
            this.keywords = keywords;
        }

        /**
         * Matches by case-insensitive substring on the label, then on the keywords: query "TAT"
         * matches label "Contatti". A null query never matches, and a null label or null keywords
         * simply skips that field.
         */
        public boolean matchesQuery(String query) {
            if (query == null)
                return false;
            if (label == null || !label.toLowerCase().contains(query.toLowerCase()))
                if (keywords == null || !keywords.toLowerCase().contains(query.toLowerCase()))
                    return false;
            return true;
        }

        public String getLabel() {
            return label;
        }

        public void setVisibility(int visibility) {
            this.visibility = visibility;
        }

        public int getVisibility() {
            return visibility;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    /**
     * Classe per la gestione della voce di menu
     */
    private class MenuLeaf extends MenuItem implements Comparable<MenuLeaf> {

        private String url;

        public MenuLeaf(String label, String imageUrl, String url, String keywords) {
            super(label, imageUrl, keywords);
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Uses String.compareTo on labels, which is case-sensitive, so "Zeta" sorts before "alfa".
         */
        @Override
        public int compareTo(MenuLeaf another) {
            return getLabel().compareTo(another.getLabel());
        }
    }

    /**
     * Classe per la gestione dei sottomenu' (gruppi)
     */
    private class MenuGroup extends MenuItem {

        /**
         * Created empty in the constructor and never replaced, so the null check in sortChildren
         * never fires.
         */
        private List<MenuLeaf> children;

        public MenuGroup(String label, String imageUrl, String keywords) {
            super(label, imageUrl, keywords);
            children = new ArrayList<>();
        }

        public List<MenuLeaf> getChildren() {
            return children;
        }

        public void addChild(MenuLeaf leaf) {
            children.add(leaf);
        }

        public void sortChildren() {
            if (children != null)
                Collections.sort(children);
        }
    }

    /**
     * Adattatore per la gestione della voce di menu
     */
    public class SearchAdapter extends ArrayAdapter<MenuItem> {

        private Context context;
        /**
         * The filtered list built by afterTextChanged, always holding one result group.
         */
        private List<MenuItem> items;

        public SearchAdapter(Context context, int resource, List<MenuItem> objects) {
            super(context, resource, objects);
            this.context = context;
            this.items = objects;
        }

        @Override
        public MenuItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Renders a group as its child rows only, with no header row above them, since the
         * filtered list holds a single result group. Each call rebuilds the child rows from
         * scratch.
         */
        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            final MenuItem mi = getItem(index);

            ViewHolder vh = null;
            View view;

            // A recycled view carries its ViewHolder as tag, so on reuse only the submenu
            // container is rebuilt.
            if (convertView == null) {
                //riga menu principale
                vh = new ViewHolder();

                LinearLayout container = new LinearLayout(getContext());
                container.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                container.setOrientation(LinearLayout.VERTICAL);

                view = container;

                LinearLayout subContainer = new LinearLayout(getContext());
                subContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                subContainer.setOrientation(LinearLayout.VERTICAL);
                vh.container = subContainer;
                container.addView(subContainer);
                view.setTag(vh);

            } else {
                vh = (ViewHolder) convertView.getTag();
                view = convertView;
            }


            if (mi instanceof MenuGroup) {

                MenuGroup group = (MenuGroup) mi;

                //aggiunge le voci di sottomenu'
                List<MenuLeaf> children = group.getChildren();
                int len = children.size();


                //aggiunge tutte le voci di sottmenu
                vh.container.removeAllViews();
                {
                    // isFirst is true only for the first child and is passed to the TYPE_SUBMENU
                    // row styling.
                    boolean isFirst = true;
                    for (int j = 0; j < len; j++) {
                        MenuLeaf child = children.get(j);

                        final RowHolder rh = new RowHolder();

                        rh.labelContainer = new LinearLayout(context);
                        rh.labelView = new TextView(context);


                        String label = child.getLabel();

                        rh.labelView.setText(label);
                        rh.labelContainer.addView(rh.labelView);
                        RelativeLayout.LayoutParams tv_layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        tv_layoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
                        rh.labelContainer.setLayoutParams(tv_layoutParam);
                        rh.labelContainer.setGravity(Gravity.CENTER_VERTICAL);

                        rh.row = new RelativeLayout(context);

                        rh.row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, FormBuilder.dpToPx(40)));

                        final String url = child.getUrl();

                        new MenuItemView(subtype, MenuItemView.TYPE_SUBMENU, isFirst).apply(rh.row);

                        vh.container.addView(rh.row);

                        // iconWidth is the value MenuAdapter cached; it is 0 if the full menu has
                        // not drawn a row yet.
                        new MenuItemView(subtype, 4, false, iconWidth).apply(rh.labelView);

                        //aggiunge il line a livello di submenu
                        if (properties != null && properties.getSeparatorRow() != null && "enable".equals(properties.getSeparatorRow())){
                            // Separators are added only when separatorRow is exactly "enable";
                            // each is a 1dp strip pinned to the bottom of the 40dp row.
                            rh.separator = new LinearLayout(context);

                            new MenuItemView(subtype, MenuItemView.TYPE_SEPARATOR).apply(rh.separator);

                            RelativeLayout.LayoutParams buttonLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, FormBuilder.dpToPx(1));
                            buttonLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            rh.separator.setLayoutParams(buttonLayout);
                            rh.row.addView(rh.separator);
                        }

                        // The label container is added after the separator, so it is drawn above
                        // it.
                        rh.row.addView(rh.labelContainer);

                        rh.row.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Rows with a blank url, such as the no-result placeholder, do
                                // nothing when tapped.
                                if (url == null || url.trim().length() <= 0)
                                    return;

                                // Navigation order: reset AppSettings' id map, close the drawer,
                                // then hand the url to the activity.
                                AppSettings.resetIdMap();

                                //chiude il pannello laterale
                                activity.closeDrawer(false);

                                //navigazione
                                activity.onPageTitleChanged(url);
                            }
                        });

                        isFirst = false;
                    }
                }

                vh.container.setVisibility(View.VISIBLE);
            }

            return view;
        }

    }

    /**
     * Views kept on a recycled row's tag; SearchAdapter fills only container, while MenuAdapter
     * fills all three.
     */
    private class ViewHolder {
        TextView label;
        ImageView icon;
        LinearLayout container;
    }

    /**
     * References for one submenu row; getView builds one per child and does not keep it after the
     * row is assembled.
     */
    protected class RowHolder {
        LinearLayout labelContainer;
        TextView labelView;
        RelativeLayout row;
        LinearLayout separator;
    }


    /**
     * Adattatore per la gestione della voce di menu
     */
    public class MenuAdapter extends ArrayAdapter<MenuItem> {

        private Context context;
        private List<MenuItem> items;


        public MenuAdapter(Context context, int resource, List<MenuItem> objects) {
            super(context, resource, objects);
            this.context = context;
            this.items = objects;
        }

        @Override
        public int getCount() {
            // Yields zero rows when menuItems was never built because no "menu" style map exists.
            return items != null ? items.size() : 0;
        }

        @Override
        public MenuItem getItem(int position) {
            return items != null ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each row is a vertical container: a 50dp header at index 0, holding icon and label, and
         * a submenu container below it. Group rows fill that container with 40dp child rows and
         * toggle it on tap. Link rows hide the container and navigate on tap.
         */
        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            final MenuItem mi = getItem(index);

            ViewHolder vh = null;
            View view;

            if (convertView == null) {

                //riga menu principale
                vh = new ViewHolder();

                LinearLayout container = new LinearLayout(getContext());
                container.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                container.setOrientation(LinearLayout.VERTICAL);
                view = container;

                RelativeLayout row = new RelativeLayout(getContext());
                row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, FormBuilder.dpToPx(50)));
                container.addView(row);

                LinearLayout labelContainer = new LinearLayout(getContext());

                RelativeLayout.LayoutParams tv_layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                tv_layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                labelContainer.setLayoutParams(tv_layoutParam);

                labelContainer.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                labelContainer.setOrientation(LinearLayout.HORIZONTAL);

                row.setPadding(0, FormBuilder.dpToPx(5), 0, FormBuilder.dpToPx(5));
                row.addView(labelContainer);

                ImageView icon = new ImageView(getContext());
                icon.setAdjustViewBounds(true);

                Utils.setContentDesc(icon, "");

                TextView label = new TextView(getContext());

                labelContainer.addView(icon);
                labelContainer.addView(label);

                vh.icon = icon;
                vh.label = label;

                LinearLayout subContainer = new LinearLayout(getContext());
                subContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                subContainer.setOrientation(LinearLayout.VERTICAL);
                vh.container = subContainer;

                container.addView(subContainer);

                view.setTag(vh);

            } else {
                vh = (ViewHolder) convertView.getTag();
                view = convertView;
            }

            // Label styling and text are reapplied on every call because recycled views may have
            // shown a different item.
            new MenuItemView(subtype, 4, true).apply(vh.label);

            vh.label.setText(mi.getLabel());

            //ottiene l'immagine
            MenuItemView icon =  new MenuItemView(subtype, MenuItemView.TYPE_SCALED_IMAGE,  mi.getImageUrl());
            // iconWidth is taken only from the first row drawn and reused for all submenu labels.
            // It is computed here, before this group's child rows are built below.
            icon.apply(vh.icon);
            if (iconWidth <= 0)
                iconWidth = icon.getScaledWidth();


            // Index 0 is the header RelativeLayout created above, for both new and recycled views.
            RelativeLayout labelGroup = (RelativeLayout) ((LinearLayout) view).getChildAt(0);


            if (mi instanceof MenuGroup) {

                new MenuItemView(subtype, MenuItemView.TYPE_MENU_BACKGROUND, true).apply(labelGroup);

                final ViewHolder groupHolder = vh;

                //gestisce il click sull'elemento
                labelGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // The arrow indicator is found by tag 1 inside the tapped header, and its
                        // style is switched to match the new state.
                        ImageView iv = (ImageView) view.findViewWithTag(1);

                        //se risulta visibile, lo nasconde
                        if (groupHolder.container.getVisibility() == View.VISIBLE) {
                            new MenuItemView(subtype, MenuItemView.TYPE_MENU_ARROW, false).apply(iv);

                            Animation out = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
                            out.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) { }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    groupHolder.container.setVisibility(View.GONE);
                                    mi.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) { }
                            });
                            groupHolder.container.startAnimation(out);
                        } else {
                            new MenuItemView(subtype, MenuItemView.TYPE_MENU_ARROW, true).apply(iv);
                            groupHolder.container.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
                            groupHolder.container.setVisibility(View.VISIBLE);
                            mi.setVisibility(View.VISIBLE);
                        }
                    }
                });

                MenuGroup group = (MenuGroup) mi;

                //aggiunge le voci di sottomenu'
                List<MenuLeaf> children = group.getChildren();
                int len = children.size();


                //aggiunge tutte le voci di sottmenu
                vh.container.removeAllViews();
                {
                    boolean isFirst = true;
                    for (int j = 0; j < len; j++) {
                        final MenuLeaf child = children.get(j);

                        final RowHolder rh = new RowHolder();

                        rh.labelContainer = new LinearLayout(context);
                        rh.labelView = new TextView(context);


                        String label = child.getLabel();

                        rh.labelView.setText(label);
                        rh.labelContainer.addView(rh.labelView);
                        RelativeLayout.LayoutParams tv_layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        tv_layoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
                        rh.labelContainer.setLayoutParams(tv_layoutParam);
                        rh.labelContainer.setGravity(Gravity.CENTER_VERTICAL);

                        rh.row = new RelativeLayout(context);

                        rh.row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, FormBuilder.dpToPx(40)));

                        final String url = child.getUrl();

                        new MenuItemView(subtype, MenuItemView.TYPE_SUBMENU, isFirst).apply(rh.row);

                        vh.container.addView(rh.row);

                        // For full-menu rows iconWidth was set a few lines above, so submenu
                        // labels always receive a non-zero value once an icon has been scaled.
                        new MenuItemView(subtype, 4, false, iconWidth).apply(rh.labelView);

                        //aggiunge il line a livello di submenu
                        if (properties != null && properties.getSeparatorRow() != null && "enable".equals(properties.getSeparatorRow())){
                            rh.separator = new LinearLayout(context);

                            new MenuItemView(subtype, MenuItemView.TYPE_SEPARATOR).apply(rh.separator);

                            RelativeLayout.LayoutParams buttonLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, FormBuilder.dpToPx(1));
                            buttonLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            rh.separator.setLayoutParams(buttonLayout);
                            rh.row.addView(rh.separator);
                        }

                        rh.row.addView(rh.labelContainer);

                        rh.row.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AppSettings.resetIdMap();

                                //chiude il pannello laterale
                                activity.closeDrawer(false);

                                //navigazione
                                activity.onPageTitleChanged(url);
                            }
                        });

                        isFirst = false;
                    }
                }

                // The child rows were just rebuilt, so the stored state is reapplied; groups start
                // GONE from initializeMenu.
                vh.container.setVisibility(mi.getVisibility());

                //aggiorna l'indicatore di stato del gruppo
                ImageView groupIndicator = (ImageView) labelGroup.findViewWithTag(1);
                // The indicator may be absent, in which case only the container visibility is
                // updated.
                if (groupIndicator != null) {
                    if (View.GONE == mi.getVisibility()) {
                        new MenuItemView(subtype, MenuItemView.TYPE_MENU_ARROW, false).apply(groupIndicator);
                    } else {
                        new MenuItemView(subtype, MenuItemView.TYPE_MENU_ARROW, true).apply(groupIndicator);
                    }
                }

            } else {

                // A recycled view may still hold a group's child rows, so the container is emptied
                // and hidden for a plain link.
                vh.container.removeAllViews();
                vh.container.setVisibility(View.GONE);

                final String url = ((MenuLeaf) mi).getUrl();
                new MenuItemView(subtype, MenuItemView.TYPE_MENU_BACKGROUND, false).apply(labelGroup);

                labelGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Links with a blank url ignore taps and keep the drawer open.
                        if (url == null || url.trim().length() <= 0)
                            return;

                        AppSettings.resetIdMap();

                        //chiude il pannello laterale
                        activity.closeDrawer(false);

                        //navigazione
                        activity.onPageTitleChanged(url);
                    }
                });
            }
            return view;
        }
    }

}
