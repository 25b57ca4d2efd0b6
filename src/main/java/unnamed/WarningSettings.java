/*
 * Holds which warning groups are turned on, five as booleans and browser support as a level, and
 * answers isEnabled for a group id. Each profile frame copies the application's viewPrefs when
 * created, may then overwrite them from a ConfigNode, and pushes changes back with applySettings
 * or pulls the application values again with revertSettings. Write and the loading constructor
 * share the same six keys.
 */
package unnamed;

public class WarningSettings
        extends DataItem implements TaggedWritable, Configurable {
    /**
     * Group ids step by 10; the CODE_ values name single warnings inside a group and are passed
     * along with an id.
     */
    public static final int WEB_SAFE_ID = 1000;
    public static final int BROWSER_SUPPORT_ID = 1010;
    public static final int CROSS_PLATFORM_ID = 1020;
    public static final int CROSS_BROWSER_ID = 1030;
    public static final int LAYER_POSITION_ID = 1040;
    public static final int PHOTOWEBBER_ISSUES_ID = 1050;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
    public static final int CODE_10 = 10;
    public static final int CODE_11 = 11;
    public static final int CODE_12 = 12;
    public static final int CODE_13 = 13;
    public static final int CODE_14 = 14;
    public static final int CODE_15 = 15;
    public static final int CODE_16 = 16;
    public static final int CODE_17 = 17;
    public static final int CODE_18 = 18;
    public static final int CODE_19 = 19;
    public static final int CODE_20 = 20;
    public static final int CODE_21 = 21;

    boolean webSafe;

    boolean crossPlatform;
    boolean crossBrowser;
    boolean layerPosition;
    boolean photowebberIssues;

    /**
     * The level checked in isEnabled: values below 4 turn the browser-support group on, and
     * setDefaults uses 4, which leaves it off.
     */
    int browserSupport;

    ProfileFrame owner;

    public WarningSettings(ProfileFrame frame) {
        super();
        int flag = Frame2.flags;
        type = 12;

        owner = frame;
        // A null frame gets fixed defaults when flags is zero; otherwise the frame must be a
        // Frame2, and its application's viewPrefs are copied.
        if (flag == 0 && owner == null) {
            setDefaults();
        } else {
            copyFrom(((Frame2) owner).document.photoWebber.viewPrefs);
        }
    }

    public WarningSettings(ConfigNode node, ProfileFrame frame) throws DataFormatError {
        this(frame);
        try {
            // All six values from the node replace those set by this(frame).
            webSafe = node.getBoolean("web_safe", true);
            crossPlatform = node.getBoolean("cross_platform", true);
            crossBrowser = node.getBoolean("cross_browser", true);
            layerPosition = node.getBoolean("layer_position", true);
            photowebberIssues = node.getBoolean("photowebber_issues", true);
            browserSupport = node.getInt("browser_support", true);
        } catch (DataFormatError e) {
            throw e;
        }
    }

    public void setDefaults() {
        webSafe = true;
        crossPlatform = true;
        crossBrowser = true;
        layerPosition = true;
        photowebberIssues = true;
        browserSupport = 4;
    }

    public void copyFrom(WarningSettings settings) {
        webSafe = settings.webSafe;
        crossPlatform = settings.crossPlatform;
        crossBrowser = settings.crossBrowser;
        layerPosition = settings.layerPosition;
        photowebberIssues = settings.photowebberIssues;
        browserSupport = settings.browserSupport;
    }

    public boolean isEnabled(int id, int code) {
        // The id selects the warning group, the code the warning
        // within it; only the id is checked here.
        switch (id) {
            case BROWSER_SUPPORT_ID:
                // Example: browserSupport 4 returns false, while 3 returns true.
                return browserSupport < 4;
            case WEB_SAFE_ID:
                return webSafe;
            case CROSS_PLATFORM_ID:
                return crossPlatform;
            case CROSS_BROWSER_ID:
                return crossBrowser;
            case LAYER_POSITION_ID:
                return layerPosition;
            case PHOTOWEBBER_ISSUES_ID:
                return photowebberIssues;
            default:
                // An unknown id counts as enabled.
                return true;
        }
    }

    public static String getSettingsTag() {
        return "WARNSETTINGS";
    }

    public String getTag() {
        return getSettingsTag();
    }

    public int getID() {
        // A fixed id, like the -28 used by Preferences.
        return -30;
    }

    public void ResolveAllID() {

    }

    public void Write(ConfigNode node) {
        node.putBoolean("web_safe", webSafe);
        node.putBoolean("cross_platform", crossPlatform);
        node.putBoolean("cross_browser", crossBrowser);
        node.putBoolean("layer_position", layerPosition);
        node.putBoolean("photowebber_issues", photowebberIssues);
        node.putInt("browser_support", browserSupport);
    }

    /**
     * Resets the application's view preferences first and then copies them in, so this object ends
     * equal to the new application values.
     */
    public void revertSettings() {
        ((Frame2) owner).document.photoWebber.resetViewPrefs();
        copyFrom(((Frame2) owner).document.photoWebber.viewPrefs);
        if (super.panel != null) {
            super.panel.ReRepresent();
        }
    }

    /**
     * Hands this object to the application to merge into its view preferences.
     */
    public void applySettings() {
        ((Frame2) owner).document.photoWebber.mergeViewPrefs(this);
    }

    public void commitSettings() {
    }
}
