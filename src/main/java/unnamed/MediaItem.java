/*
 * Abstract base for items placed on an Anchor. It keeps the anchor, type name, media id, size and
 * alignment, plus a document-wide id that is assigned lazily. Direct construction leaves the id
 * unset at -1. Construction from a ConfigNode reads the keys Write emits and registers the item
 * with the doc under its stored id. Subclasses supply the display, selection, colour and graphic
 * hooks; the resize and drag hooks do nothing by default.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

public abstract class MediaItem implements TaggedWritable {

   public static final int KIND_ONE = 1;
   public static final int KIND_TWO = 2;
   
   public static final int KIND_THREE = 5;
   public static final int KIND_FOUR = 6;

   /**
    * Several of these constants share values (0 and 1 recur), so they can't be told apart by
    * value.
    */
   public static final int KIND_FIVE = 0;
   public static final int KIND_SIX = 1;
   public static final int KIND_SEVEN = 1;
   public static final int KIND_EIGHT = 0;
   public static final int KIND_NINE = 2;
   public static final int KIND_TEN = 0;
   public static final int KIND_ELEVEN = -1;
   public static final int KIND_TWELVE = 1;
   
   public Anchor document;
   public String typeName;
   public int mediaId;
   public Dimension size;
   public int alignment;
   private int cachedId;
   
   /**
    * size stays null here; a subclass must set it before getBounds or Write is used.
    */
   public MediaItem(Anchor doc, int mediaid, String type) {
  
      document = doc;
      mediaId = mediaid;
      typeName = type;
      cachedId = -1;
   
      alignment = -1;
   }
   
  /**
   * If any read throws, the DataFormatError propagates and the item is never registered. On
   * success, the doc maps the read amt_id to this item.
   */
  public MediaItem(ConfigNode config, Anchor doc) throws DataFormatError {
   
      document = doc;

      try {
         cachedId = config.getInt("amt_id", true);
         mediaId = config.getInt("mediaid", true);
         typeName = config.getString("name_of_type", true);
         
         size = new Dimension();
         size.width = config.getInt("width", true);
         size.height = config.getInt("height", true);

      
         alignment = config.getInt("align", true);
      
      } catch (DataFormatError e) {
         throw e;
      }
     
      document.doc.putById(cachedId, this);
   }

   /**
    * removeById is called only when an id was assigned. After the references are nulled, the item
    * must not be used again.
    */
   public void destroy() {
      
      if (cachedId != -1) {
      
         document.doc.removeById(cachedId, this);
      }
      
      size = null;
      typeName = null;
      document = null;
   }
  
  public Rectangle getBounds() {
     
      return new Rectangle(document.adjustedPosition, size);
   }
  
  public void U_W_SetNewSize(Dimension newSize,boolean paintView) {
   
  }
  
  public void Moving(Point p) {
  
  }
  
  public void Sizing(Dimension size) {
  }
  
  public abstract void UpdatePosition();
  public abstract void UpdateOpacity();
  public abstract Component GetDisplayComponent();
  public abstract void     Select(boolean on);
  public abstract boolean   CanBeDivided();
  public abstract javaGraphic   GetJGO();
  public abstract Color  GetRepresentativeColor();

  public static final String getTypeTag() {
     return "MEDIATYPE";
  }
  
  public String getTag() {
     return getTypeTag();
  }
  
  public void Write(ConfigNode node) {
     node.putInt("amt_id", getID());
     node.putInt("mediaid", mediaId);
     node.putString("name_of_type", typeName);
     node.putInt("width", size.width);
     node.putInt("height", size.height);
     node.putInt("align", alignment);
     // The tag is MEDIATYPE even for subclasses, which then add their own child node.
     node.setTag("MEDIATYPE");
  }
  
  /**
   * Lazy id: the first call, often from Write, draws a fresh value from the doc, but does not
   * register it with putById.
   */
  public int getID() {
      
     if (cachedId == -1) {
         
         cachedId = document.doc.nextIdValue();
     }
     return cachedId;
      
   }

   public void ResolveAllID() {
   
   }
   
   /**
    * After a reset, destroy skips removeById, and the next getID draws a new id.
    */
   public void resetId() {
     
      cachedId = -1;
   }
}
