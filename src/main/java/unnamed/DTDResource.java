/*
 * Resource bundle with one key, Prefs_DTD, whose value is a DTD: a root element of LOCALE text
 * elements, each requiring lang and where attributes.
 */
package unnamed;

import java.util.ListResourceBundle;

public class DTDResource extends ListResourceBundle {
   static final Object[][] dtdEntries = {
    {
        "Prefs_DTD",
        "<!ELEMENT root " + " (LOCALE " + ")>\r\n" +
        "<!ELEMENT LOCALE " + " (#PCDATA " + ")>\r\n" +
        "<!ATTLIST LOCALE "  + " lang  CDATA  #REQUIRED where CDATA  #REQUIRED >"
    }
};   

   public Object[][] getContents() { return dtdEntries; }
} // DTDResource
