/*
 * Holds the integer identifiers for the application's styles and themes as public static final int
 * fields, with no methods or mutable state. The values run consecutively from 2131361792
 * (WalletFragmentDefaultDetailsTextAppearance) to 2131361883 (UndoBarButton), each declaration one
 * above the previous except for one swapped pair among the favorite-item title fields. Three
 * fields are blank finals assigned in the static initializer; all others are constant variables
 * whose values javac copies into the classes that read them.
 */
package fr.ixsator.android_v3;

/**
 * Gathering Id's of all styles used in the application
 *
 */
public final class StyleIds {

    /**
     * Holds the lowest value, 2131361792; as a constant variable it is copied into callers at
     * compile time, so changing it here requires recompiling them.
     */
    public static final int WalletFragmentDefaultDetailsTextAppearance = 2131361792;
    public static final int WalletFragmentDefaultDetailsHeaderTextAppearance = 2131361793;
    public static final int WalletFragmentDefaultButtonTextAppearance = 2131361794;
    public static final int WalletFragmentDefaultStyle = 2131361795;
    public static final int Bubble_TextAppearance_Dark = 2131361796;
    public static final int Bubble_TextAppearance_Light = 2131361797;
    public static final int ClusterIcon_TextAppearance = 2131361798;
    public static final int Animations = 2131361799;
    public static final int Animations_PopDownMenu = 2131361800;
    public static final int Animations_PopDownMenu_Center = 2131361801;
    public static final int Animations_PopDownMenu_Left = 2131361802;
    public static final int Animations_PopDownMenu_Right = 2131361803;
    public static final int Animations_PopDownMenu_Reflect = 2131361804;
    public static final int Animations_PopUpMenu = 2131361805;
    public static final int Animations_PopUpMenu_Center = 2131361806;
    public static final int Animations_PopUpMenu_Left = 2131361807;
    public static final int Animations_PopUpMenu_Right = 2131361808;
    public static final int Animations_PopUpMenu_Reflect = 2131361809;
    public static final int AppTheme = 2131361810;
    public static final int app_EditText = 2131361811;
    public static final int app_Label = 2131361812;
    public static final int MainButton = 2131361813;
    public static final int app_ActionBar = 2131361814;
    public static final int app_AcionBarOverflowButton = 2131361815;
    public static final int SpinnerText = 2131361816;
    public static final int DropDownText = 2131361817;
    public static final int app_PopupMenu = 2131361818;
    public static final int DropDownListView = 2131361819;
    public static final int app_Header = 2131361820;
    public static final int app_Header_light_padding = 2131361821;
    public static final int app_Header_without_topbot = 2131361822;
    public static final int app_Header_TextView = 2131361823;
    public static final int app_Separator = 2131361824;
    public static final int app_Separator_Grey = 2131361825;
    public static final int app_Separator_Red = 2131361826;
    public static final int app_Separator_Light = 2131361827;
    public static final int app_ListView_SearchSuggestions_ImageView = 2131361828;
    public static final int app_ListView_SearchSuggestions_TextView = 2131361829;
    public static final int app_ListView = 2131361830;
    public static final int app_ListView_Favorite = 2131361831;
    public static final int app_ListView_Favorite_Item = 2131361832;
    public static final int app_ListView_Favorite_Item_TextView = 2131361833;
    public static final int app_ListView_Favorite_Item_TextView_Title = 2131361834;
    /**
     * Declared before Title_Light yet one higher: Emphasis holds 2131361836 and Title_Light holds
     * 2131361835, the only place in this class where declaration order and value order disagree.
     */
    public static final int app_ListView_Favorite_Item_TextView_Title_Emphasis = 2131361836;
    public static final int app_ListView_Favorite_Item_TextView_Title_Light = 2131361835;
    /**
     * Order resumes here: 2131361837 is one above Title_Emphasis.
     */
    public static final int app_ListView_Favorite_Item_TextView_Emphasis = 2131361837;
    public static final int app_ListView_Favorite_Item_Menu = 2131361838;
    public static final int app_ListView_Favorite_Item_Menu_ImageView = 2131361839;
    public static final int app_Settings_block = 2131361840;
    public static final int app_Settings_Header = 2131361841;
    public static final int app_Settings_Header_TextView = 2131361842;
    public static final int app_Settings_Separator = 2131361843;
    public static final int app_Settings_Separator_Red = 2131361844;
    public static final int app_Settings_Separator_Dark = 2131361845;
    public static final int app_Settings_Button_List_Item = 2131361846;
    public static final int app_Button = 2131361847;
    public static final int app_button_search = 2131361848;
    public static final int app_button_choice = 2131361849;
    public static final int app_button_feedback = 2131361850;
    public static final int app_CheckBox = 2131361851;
    public static final int app_CheckBox_Light = 2131361852;
    public static final int app_RadioButton = 2131361853;
    public static final int app_RadioButton_Light = 2131361854;
    public static final int app_SeekBar = 2131361855;
    public static final int app_SeekBar_Light = 2131361856;
    /**
     * The Showcase group occupies 2131361857 to 2131361863 without a gap, ending just before the
     * dialog-related ids.
     */
    public static final int ShowcaseButton = 2131361857;
    public static final int ShowcaseTitleText = 2131361858;
    public static final int ShowcaseText = 2131361859;
    public static final int ShowcaseView = 2131361860;
    public static final int ShowcaseView_Light = 2131361861;
    public static final int CustomShowcaseTheme = 2131361862;
    public static final int CustomShowcaseButton = 2131361863;
    /**
     * DialogTheme and DialogThemePopupMenu are blank finals given 2131361864 and 2131361865 in the
     * static block. Unlike their neighbours CustomShowcaseButton (2131361863) and
     * DialogThemeWindowTitleBackgroundStyle (2131361866), they cannot appear as switch case labels
     * or annotation values.
     */
    public static final int DialogTheme;
    public static final int DialogThemePopupMenu;
    public static final int DialogThemeWindowTitleBackgroundStyle = 2131361866;
    /**
     * TextAppearanceFinish likewise gets 2131361867 in the static block, between the inline
     * 2131361866 above and WizardPageContainer (2131361868) below; the first read of any of these
     * three fields from another class initializes StyleIds.
     */
    public static final int TextAppearanceFinish;
    public static final int WizardPageContainer = 2131361868;
    public static final int WizardPageTitle = 2131361869;
    public static final int WizardFormLabel = 2131361870;
    public static final int WizardFormEditText = 2131361871;
    public static final int app_TitlePageIndicator = 2131361872;
    public static final int app_TitlePageIndicator_HourStationNext = 2131361873;
    public static final int PreferencesTitle = 2131361874;
    public static final int PreferencesText = 2131361875;
    public static final int AppBaseTheme = 2131361876;
    public static final int ThemeNoActionBar = 2131361877;
    public static final int ThemeActionBar = 2131361878;
    public static final int MyActionBarTabs = 2131361879;
    public static final int MyActionBarTabsBar = 2131361880;
    public static final int UndoBar = 2131361881;
    public static final int UndoBarMessage = 2131361882;
    /**
     * Highest value in the class, 2131361883, which is ninety-one above the first entry, matching
     * the 92 fields in the consecutive run.
     */
    public static final int UndoBarButton = 2131361883;

    // Assigned at class initialization, so these are not compile-time constants
    static {
        // Each of the three blank finals must be assigned exactly once here or compilation fails;
        // the block runs once, on first initialization of StyleIds.
        DialogTheme = 2131361864;
        DialogThemePopupMenu = 2131361865;
        TextAppearanceFinish = 2131361867;
    }
}
