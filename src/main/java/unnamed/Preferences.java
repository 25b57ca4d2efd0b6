/*
 * Application preferences: country, language, whether style sheets open, a default root directory,
 * a window display mode, an encoded rdump string and a stack of BrowserPreference entries. The
 * second constructor reads them from a ConfigNode, and Write stores them back under the same keys,
 * putting the browser count in num_browsers ahead of one child per entry. Default browsers are
 * added only when no stored list is used. The add, remove and replace methods edit the list in
 * place, picking files through native or Swing dialogs.
 */
package unnamed;

import java.io.File;
import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Stack;

import javax.swing.table.TableModel;

public class Preferences extends DataItem implements TaggedWritable, Configurable {
    String country;
    String language;
    String rdump;

    int windowDisplayMode;
    FilePath defaultRootDir;
    boolean openStyleSheets;
    Stack browsers;

    PhotoWebber app;

    /**
     * True when built from a ConfigNode; it stops resetDefaults from adding default browsers, so
     * the stored list is used instead.
     */
    boolean loaded;

    public Preferences(PhotoWebber p) {
        loaded = false;
        initialize(p);
    }

    public Preferences(ConfigNode node, PhotoWebber p)
            throws DataFormatError {
        super();
        // Set before initialize so that its resetDefaults call skips the default browsers.
        loaded = true;
        initialize(p);
        int flag = Frame2.flags;
        try {
            country = node.getString("country", true);
            language = node.getString("language", true);
            openStyleSheets = node.getBoolean("open_style_sheets", true);
 
            defaultRootDir = node.getPath("default_root_dir", false);
            String rdumpText = node.getString("rdump", false);

            if (flag == 0) {
                // The stored text goes through ReflectiveCall.xorBase36 with the same key that
                // Write uses, and the result is upper-cased.
                if (rdumpText != null)
                    rdump = ReflectiveCall.xorBase36(rdumpText, "fastidiousfiver").toUpperCase();
                windowDisplayMode = node.getInt("wdc", true);
            }

            if (flag != 0 || browsers == null) {
                browsers = new Stack();
            }
            int config2 = node.getInt("num_browsers", false);
            if (flag == 0) {
                // A zero or negative count adds the defaults instead.
                if (config2 <= 0) {
                    // add the defaults since the preferences file is not set yet
                    addDefaultBrowsers();
                } else {
                    ConfigNode[] sub = node.getChildren("BROWSERPREF", false);
                    int len = Array.getLength(sub);
                    // Entries are read only when the count equals the number of BROWSERPREF
                    // children, and an entry with no name or path is dropped. Example:
                    // num_browsers 2 with two complete children keeps both; with three children
                    // none are read and browsers stays empty.
                    if (len > 0 && config2 == len) {
                        for (int i = 0; i < len; i++) {
                            BrowserPreference browserPref =
                                    new BrowserPreference(this, sub[i]);
                            // only keep entries that have both a name and a path
                            if (browserPref != null && browserPref.name != null
                                    && browserPref.path != null) {
                                browsers.push(browserPref);
                            }
                        }
                        return;
                    }
                    // the stored count does not match the stored entries
                    DebugLog.logNote("Bad pref file");
                }
            }
        } catch (DataFormatError e) {
            throw e;
        }
    }

    public void initialize(PhotoWebber p) {
        type = 11;
        app = p;
        rdump = null;
        windowDisplayMode = 0;
        // initialize always ends in resetDefaults, so every field has a value before the loading
        // constructor reads stored ones.
        resetDefaults();

    }

    public void resetDefaults() {
        country = "US";
        language = "en";
        openStyleSheets = true;
        defaultRootDir = null;
        // Default browsers are added only for a fresh object with no list yet; a reset after
        // loading leaves the stored browsers alone.
        if (browsers == null && !loaded)
            addDefaultBrowsers();
    }

    public void addDefaultBrowsers() {
        int defNum = 0;
        if (browsers == null)
            browsers = new Stack();

        // Only the Windows platform gets defaults, and only for whichever of the two fixed install
        // paths exist on disk.
        if (app.platform == PhotoWebber.PLATFORM_WINDOWS) {
            defNum +=
                addBrowserIfExists("C:\\Program Files\\Internet Explorer\\IEXPLORE.EXE",
                    "Internet Explorer");
            defNum +=
                addBrowserIfExists("C:\\Program Files\\Netscape\\Communicator\\Program\\netscape.exe",
                    "Netscape Navigator");

        }
    }

    /**
     * Returns 1 when the file exists and an entry was pushed, and 0 otherwise.
     */
    public int addBrowserIfExists(String pathStr, String name) {
        int defNum = 0;
        File f = new File(pathStr);
        if (f.exists()) {
            defNum++;
            FilePath filePath = new FilePath(pathStr, app.platform);
            BrowserPreference pref =
                new BrowserPreference(this, filePath, name);
            browsers.push(pref);
        }
        return defNum;
    }

    public TableModel createTableModel() {
        return new EntryTableModel(this);
    }

    public void locateRootDir() {
        String result = null;
        if (app.nativeLibraryLoaded) {
            FileNameType fileType = new FileNameType(app.resources);
            try {
                // An exception from the native locator is dropped and leaves result null.
                result = fileType.LocateDirBS(app.activeDoc);
            } catch (Exception e) {
            }
            DebugLog.logNote("BS_LocateDir:  " + result);
        }
        else result = FileNameType.LocateDirSwing(app.activeDoc);
        // A cancelled locator gives null, and the root directory is kept as it was.
        if (result == null)
            return;

        defaultRootDir = new FilePath(result, app.platform);
        if (panel != null)
            ((GeneralPrefsPanel) panel).showRootDir(defaultRootDir);
 
    }

    public FileNameType pickBrowserFile() {
        int flag = Frame2.flags;
        FileNameType fileType = new FileNameType(app.resources);
        // Registers the exe file type with the picker before it opens.
        fileType.AddType("exe", "APPL", app.resources.lookup("EXEFile"),
            false, false, false, false, 11);
        int result = 1;
        if (flag == 0) {
            if (app.nativeLibraryLoaded) {
                try {
                    result = fileType.FindFileBS(app.activeDoc);
                } catch (OutOfMemoryError oe) {
                    app.showMessage("NotEnoughMemoryToCompleteOperation");
                }
            } else {
                result = fileType.FindFileSwing(app.activeDoc);
            }
        }
        // Only a result of 2 returns the picker. Any other value gives null, including the
        // starting 1 that is kept when flags is nonzero or memory runs out.
        if (result == 2) {
            return fileType;
        } else {
            return null;
        }
    }

    public void addBrowserFromFile() {
        FileNameType fileType = pickBrowserFile();
        if (fileType != null) {
            // Now add a new browser preference object.
            FilePath path = fileType.GetPathName();
            String name = path.getName();
            // On Windows the entry name is the file name without its extension; the list is saved
            // at once.
            if (app.platform == PhotoWebber.PLATFORM_WINDOWS)
                name = ProfileFrame.stripExtension(name);
            BrowserPreference pref = new BrowserPreference(this, path, name);
            browsers.push(pref);
            app.savePreferences();
        }
    }

    public FilePath findPathByName(String name) {
        int flag = Frame2.flags;
        // Returns the path of the first entry whose name equals name, or null when none does. name
        // must not be null, since equals is called on it.
        Enumeration en = browsers.elements();
        boolean skipCheck = flag != 0;
        while (skipCheck || en.hasMoreElements()) {
            skipCheck = false;
            Object item = en.nextElement();
            while (true) {
                BrowserPreference pref = (BrowserPreference) item;
                if (!name.equals(pref.name))
                    break;
                item = pref.path;
                if (flag == 0)
                    return (FilePath) item;
            }
        }
        return null;
    }

    public Stack getBrowserNames() {
        int flag = Frame2.flags;
        Stack names = new Stack();
        // Builds a new stack of name copies in list order; an entry with a null name would throw
        // here.
        Enumeration en = browsers.elements();
        boolean skipCheck = flag != 0;
        while (true) {
            if (!skipCheck && !en.hasMoreElements()) {
                if (flag == 0)
                    return names;
                continue;
            }
            skipCheck = false;
            BrowserPreference pref = (BrowserPreference) en.nextElement();
            names.push(new String(pref.name));
        }
    }

    public void removeBrowser(int row) {
        // Rows outside the list are ignored.
        if (browsers.size() > 0 && row < browsers.size() && row >= 0)
            browsers.removeElementAt(row);
    }

    public void replaceBrowserPath(int row) {
        BrowserPreference pref = null;
        // Expects a row from 0 to size - 1 when the list is not empty, because elementAt throws
        // otherwise. With an empty list nothing happens, and a cancelled pick keeps the old path.
        if (browsers.size() > 0)
            pref = (BrowserPreference) browsers.elementAt(row);
        if (pref != null) {
            FileNameType fileType = pickBrowserFile();
            if (fileType != null) {
                pref.path = fileType.GetPathName();
            }
        }
    }

    public static String getPreferencesTag() {
        return "PREFERENCES";
    }

    public String getTag() {
        return getPreferencesTag();
    }

    public int getID() {
        // Uses a fixed id rather than one drawn from the document.
        return -28;
    }

    public void ResolveAllID() {
    }

    public void Write(ConfigNode config) {
        int flag = Frame2.flags;
        config.putString("country", country);
        config.putString("language", language);
        config.putBoolean("open_style_sheets", openStyleSheets);
 
        config.putInt("wdc", windowDisplayMode); // window display configuration
        // Stored through the same xorBase36 call and key that the constructor reads with.
        if (flag == 0 && rdump != null) {
            config.putString("rdump", ReflectiveCall.xorBase36(rdump, "fastidiousfiver"));
        }

        if (flag == 0) {
            if (defaultRootDir != null) {
                config.putPath("default_root_dir", defaultRootDir);
            }

            // The count is written before the entries; the constructor reads entries only when the
            // count still matches their number.
            config.putInt("num_browsers", browsers.size());
        }
        Enumeration en = browsers.elements();
        boolean skipCheck = flag != 0;
        while (skipCheck || en.hasMoreElements()) {
            skipCheck = false;
            BrowserPreference pref = (BrowserPreference) en.nextElement();
            config.addChild(pref);
        }
    }

    public void revertSettings() {
        // Browsers are left as they are, since resetDefaults adds defaults only when there is no
        // list.
        resetDefaults();
        if (panel != null)
            panel.ReRepresent();
    }

    public void applySettings() {
    }

    public void commitSettings() {
        app.updateMenus();
        app.savePreferences();
    }

}
