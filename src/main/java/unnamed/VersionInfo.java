/*
 * Holds the application's version record and saves it as tagged config entries. One constructor
 * fills the record from fixed build values and from the PhotoWebber object's locale and resources.
 * The other rebuilds it from a ConfigNode, reading the same keys that Write emits, so a saved
 * record can be read back. The restored form has no PhotoWebber object, and getDisplayVersion
 * looks up resources through that object, so getDisplayVersion needs the first form.
 */
package unnamed;

import java.util.Locale;

public class VersionInfo implements TaggedWritable {
   private PhotoWebber photoWebber;
   public Locale locale;
   public String appName;
   public String localAppName;
   public String versionString;
   public int major;
   public int minor;
   public int bugFix;
   public int buildNumber;
   public int buildRevision;
   public int buildFlag;
   public int docFormat;
   public static final int MODE_FIRST = 1;
   public static final int MODE_SECOND = 2;
   public static final int MODE_THIRD = 3;
   /**
    * Version of this record's own layout, stored under the v_v key; new records start at 1.
    */
   public int vVersion;

   public VersionInfo(PhotoWebber photoWebber) {
      this.vVersion = 1;
      this.photoWebber = photoWebber;
      this.locale = this.photoWebber.locale;
      this.appName = "PhotoWebber";
      this.localAppName = this.photoWebber.resources.lookup(this.appName);
      this.major = 1;
      this.minor = 0;
      this.bugFix = 0;
      this.buildNumber = 420;
      this.buildFlag = 3;
      this.buildRevision = 12;
      this.docFormat = 0;
      // Joins major.minor.bugFix, then " r" and the build number; with the values set above this
      // gives "1.0.0 r420".
      this.versionString = new StringBuffer().append(String.valueOf(this.major)).append(".").append(String.valueOf(this.minor)).append(".").append(String.valueOf(this.bugFix)).append(" r").append(String.valueOf(this.buildNumber)).toString();
      // The suffix is added only when buildFlag is not 3, and it carries the revision and the
      // build number again; with buildFlag 3, as set above, the string stays unchanged.
      if (this.buildFlag != 3) {
         this.versionString = new StringBuffer().append(this.versionString).append("beta 0").append(String.valueOf(this.buildRevision)).append(" r").append(String.valueOf(this.buildNumber)).toString();
      }

   }

   public VersionInfo(ConfigNode config) {
      this.photoWebber = null;
      this.vVersion = config.getInt("v_v", false);
      String country = config.getString("country", false);
      String language = config.getString("language", false);
      // Rebuilt from just the language and country, the two locale parts that Write saves.
      this.locale = new Locale(language, country);
      this.appName = config.getString("app_name", false);
      this.localAppName = config.getString("loc_app_name", false);
      this.major = config.getInt("major", false);
      this.minor = config.getInt("minor", false);
      this.bugFix = config.getInt("bug_fix", false);
      this.buildNumber = config.getInt("build_number", false);
      this.buildFlag = config.getInt("build_flag", false);
      this.buildRevision = config.getInt("brc", false);
      this.docFormat = config.getInt("doc_format", false);
      this.versionString = config.getString("version", false);
   }

   /**
    * Nulls the object references and strings but keeps the numeric fields; Write reads locale and
    * getDisplayVersion reads photoWebber, so neither should be called after clear.
    */
   public void clear() {
      this.photoWebber = null;
      this.locale = null;
      this.appName = null;
      this.localAppName = null;
      this.versionString = null;
   }

   /**
    * Puts two spaces after the local name, then wraps versionString in the localized pre-version
    * and post-version texts.
    */
   public String getDisplayVersion() {
      return new StringBuffer().append(this.localAppName).append("  ").append(this.photoWebber.resources.lookup("preversion")).append(this.versionString).append(this.photoWebber.resources.lookup("postversion")).toString();
   }

   public String getTag() {
      return "VERSION_INFO";
   }

   public void ResolveAllID() {
   }

   public int getID() {
      return -1;
   }

   public void Write(ConfigNode config) {
      config.putString("version", this.versionString);
      config.putInt("doc_format", this.docFormat);
      config.putInt("v_v", this.vVersion);
      config.putString("app_name", this.appName);
      config.putString("loc_app_name", this.localAppName);
      config.putInt("major", this.major);
      config.putInt("minor", this.minor);
      config.putInt("bug_fix", this.bugFix);
      config.putInt("build_number", this.buildNumber);
      config.putInt("build_flag", this.buildFlag);
      config.putInt("brc", this.buildRevision);
      config.putString("language", this.locale.getLanguage());
      config.putString("country", this.locale.getCountry());
   }
}
