/*
 * Pairs a value with an on/off flag and an optional extra object, exposing the flag through
 * isActive and setActive.
 */
package unnamed;

public class FlaggedValue implements Toggleable
{
    Object value;
    boolean enabled;
    Object extra;

    FlaggedValue(Object item, boolean flag, Object suppl) {value = item;enabled = flag;extra = suppl;}

    FlaggedValue(Object item, boolean flag) {this(item,flag,null);}
    FlaggedValue(Object item) {this(item,true,null);}

    public boolean isActive() {return(enabled);}

    public void setActive(boolean b) {enabled = b;}

    /**
     * After clear() value is null, so this throws NullPointerException.
     */
    public String toString() {return(value.toString());}
    public void clear() {value = null; extra=null;}
}
