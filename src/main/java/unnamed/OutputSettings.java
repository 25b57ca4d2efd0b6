/*
 * Holds output preferences (a conflict setting, auto-erase and Netscape-support flags, an HTML
 * file suffix and three GraphicOptions slots with fid 1 to 3) and loads and saves them through
 * ConfigNode. With an owner, values start as a copy of the tool-wide preferences reached through
 * the owner cast to Frame2; without one, built-in defaults apply. copyFrom gives each slot a new
 * GraphicOptions built from the source's, through getOptionByFid. revertSettings reloads from
 * reset tool preferences, and applySettings hands this object to mergeToolPrefs.
 */
package unnamed;

public class OutputSettings extends DataItem implements TaggedWritable, Configurable {
    public static final int ID_1 = 1;
    public static final int ID_2 = 2;
    public static final int ID_3 = 3;
    public static final int ID_4 = 4;
    public static final int ID_5 = 5;
    public static final int SIZE_TEN = 10;
    public static final int SIZE_TWENTY = 20;

    public int conflictSetting;
    public boolean autoErase;
    /**
     * Besides being a ProfileFrame, the owner is cast to Frame2 to reach the document, so it must
     * be one.
     */
    public ProfileFrame owner;
    public boolean supportNetscape;
    public String htmlSuffix;
    public GraphicOptions primaryOptions;
    public GraphicOptions secondaryOptions;
    public GraphicOptions tertiaryOptions;

    public OutputSettings(ProfileFrame owner) {
        super.type = 10;
        this.owner = owner;
        if (owner != null) {
            this.copyFrom(((Frame2)this.owner).document.photoWebber.toolPrefs);
        } else {
            // Defaults used only when there is no owner to copy tool preferences from.
            this.conflictSetting = 2;
            this.autoErase = true;
            this.supportNetscape = true;
            this.htmlSuffix = "html";
            this.primaryOptions = new GraphicOptions(1);
            this.secondaryOptions = new GraphicOptions(2);
            this.tertiaryOptions = new GraphicOptions(3);
        }

    }

    /**
     * Starts from the defaults or tool preferences, then requires the four scalar keys.
     * GraphicOptions children are optional: a missing fid keeps the earlier slot, an fid outside 1
     * to 3 is ignored, and when an fid repeats the later child wins.
     */
    public OutputSettings(ConfigNode cn, ProfileFrame owner) throws DataFormatError {
        this(owner);

        int z;
        ConfigNode[] sub;

        try {

            this.conflictSetting = cn.getInt("conflict_setting", true);
            this.autoErase = cn.getBoolean("auto_erase", true);
            this.supportNetscape = cn.getBoolean("support_netscape", true);
            this.htmlSuffix = cn.getString("html_suffix", true);

            sub = cn.getChildren(GraphicOptions.getATag(), false);
            if (sub == null) {
                return;
            }

            z = 0;
            for (int zcount = sub.length; z < zcount; z++) {
                this.readFidOption(sub[z]);
            }

        } catch (DataFormatError de) {
            throw de;
        }
    }

    /**
     * The current option objects are destroyed before they are replaced.
     */
    public void copyFrom(OutputSettings src) {
        if (this.primaryOptions != null) {
            this.primaryOptions.destroy();
        }

        if (this.secondaryOptions != null) {
            this.secondaryOptions.destroy();
        }

        if (this.tertiaryOptions != null) {
            this.tertiaryOptions.destroy();
        }

        this.conflictSetting = src.conflictSetting;
        this.autoErase = src.autoErase;
        this.supportNetscape = src.supportNetscape;
        this.htmlSuffix = src.htmlSuffix;
        this.primaryOptions = src.getOptionByFid(1);
        this.secondaryOptions = src.getOptionByFid(2);
        this.tertiaryOptions = src.getOptionByFid(3);
    }

    /**
     * Each call returns a new GraphicOptions built from the stored one; an fid outside 1 to 3
     * returns null.
     */
    public GraphicOptions getOptionByFid(int fid) {
        GraphicOptions go = null;
        switch (fid) {
            case 1:
                go = new GraphicOptions(this.primaryOptions, true);
                break;
            case 2:
                go = new GraphicOptions(this.secondaryOptions, true);
                break;
            case 3:
                go = new GraphicOptions(this.tertiaryOptions, true);
                break;
        }

        return go;
    }

    /**
     * Only drops references here.
     */
    public void destroy() {
        this.owner = null;
        this.primaryOptions = null;
        this.secondaryOptions = null;
        this.tertiaryOptions = null;
    }

    public void readFidOption(ConfigNode cn) throws DataFormatError {
        // The fid key is required, so a child without it throws DataFormatError.
        switch (cn.getInt("fid", true)) {
            case 1:
                this.primaryOptions = new GraphicOptions(cn);
                break;
            case 2:
                this.secondaryOptions = new GraphicOptions(cn);
                break;
            case 3:
                this.tertiaryOptions = new GraphicOptions(cn);
        }
    }

    /**
     * A command that, when run, switches Netscape support on through enableSupportNetscape.
     */
    public ReflectiveCall makeSupportNetscapeCommand() {
        Object[] args = new Object[0];
        String str;
        str = ((Frame2)this.owner).document.photoWebber.resources.lookup("SupportNetscape");
        ReflectiveCall ocmd = new ReflectiveCall(this, "enableSupportNetscape", args, str);
        return ocmd;
    }

    /**
     * Calls the owner without a null check, so an owner must be present.
     */
    public void enableSupportNetscape() {
        this.supportNetscape = true;
        this.owner.checkNetscapeSupport();
    }

    /**
     * The owner is told to re-check Netscape support only when one is set.
     */
    public void setSupportNetscape(boolean b) {
        this.supportNetscape = b;
        if (this.owner != null) {
            this.owner.checkNetscapeSupport();
        }
    }

    public static String getTagName() {
        String tag = "OUTPUTSETTINGS";
        return tag;
    }

    public String getTag() {
        String tag;
        tag = getTagName();
        return tag;
    }

    public int getID() {
        int id = -14;
        return id;
    }

    public void ResolveAllID() {
        return;
    }

    public void Write(ConfigNode cn) {
        cn.putBoolean("auto_erase", this.autoErase);
        cn.putInt("conflict_setting", this.conflictSetting);
        cn.putBoolean("support_netscape", this.supportNetscape);
        cn.putString("html_suffix", this.htmlSuffix);
        // A slot is saved only when it is user-customized; the other slots come back from tool
        // preferences on load. All three slots must be non-null here.
        if (this.primaryOptions.userCustomized != 0) {
            cn.addChild(this.primaryOptions);
        }

        if (this.secondaryOptions.userCustomized != 0) {
            cn.addChild(this.secondaryOptions);
        }

        if (this.tertiaryOptions.userCustomized != 0) {
            cn.addChild(this.tertiaryOptions);
        }

    }

    /**
     * Resets the tool-wide preferences first, then copies them in and refreshes the panel when one
     * is attached.
     */
    public void revertSettings() {
        ((Frame2)this.owner).document.photoWebber.resetToolPrefs();
        this.copyFrom(((Frame2)this.owner).document.photoWebber.toolPrefs);
        if (this.panel != null) {
            this.panel.ReRepresent();
        }

    }

    public void applySettings() {
        ((Frame2)this.owner).document.photoWebber.mergeToolPrefs(this);
    }

    public void commitSettings() {
    }
}
