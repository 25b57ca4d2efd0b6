/*
 * A solid-colour rectangle media item. It keeps its colour in a ColorRect, shows itself through a
 * ResizeHandlePanel, and records resize commands both in its own TwoListManager and in the
 * profile's undo list. It can be built fresh at 150×80, converted from another MediaItem (taking
 * its size and representative colour), or read back from a ConfigNode whose COLORRECT child holds
 * red, green and blue values. Write emits that same layout. Every resize goes through
 * setSizeClamped, which keeps both sides at least 10 pixels.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

public class ColorRectItem extends MediaItem {
   
   AdSizeSetting colorHandles;
   ResizeHandlePanel view;
   TwoListManager undoManager;
   ColorRect colorState;
   
   
  /**
   * Registers with the anchor through addMedia only after size, view, handles and undo manager all
   * exist.
   */
  public ColorRectItem(Anchor doc) {
    super(doc, KIND_THREE, doc.doc.photoWebber.resources.lookup("COLORAREA_C"));
  
    
    size = new Dimension(150, 80);
     
    colorState = new ColorRect(this);
   
    view = new ResizeHandlePanel(this);
    view.setSize(size);
   
    colorHandles = new AdSizeSetting(this, true, true);
    
    undoManager = new TwoListManager();
    
    document.addMedia(this);
    
  }

  /**
   * The delegated constructor has already added this item to the anchor. The source's size is then
   * clamped and repainted, and its colour is copied only when it reports one.
   */
  public ColorRectItem(MediaItem item, Anchor doc) {
     
     this(doc);
     
     setSizeClamped(item.size, true);
     Color col = item.GetRepresentativeColor();
     if (col != null) {
        colorState.setColor(col);
     }
  }
  
   /**
    * The base constructor reads the shared fields, including size. The colour comes from the
    * COLORRECT child, and a DataFormatError from any read passes out unchanged. new Color throws
    * IllegalArgumentException for any channel outside 0–255, and the final clamp applies the
    * 10-pixel minimum to the loaded size.
    */
   public ColorRectItem(ConfigNode config, Anchor doc) throws DataFormatError {
     
      super(config, doc);
      colorState = new ColorRect(this);
     
      view = new ResizeHandlePanel(this);
      view.setSize(size);
      
      colorHandles = new AdSizeSetting(this, true, true);
    
      undoManager = new TwoListManager();
              
      try {
         ConfigNode colorNode = config.getChild(getTag(), true);
         int r = colorNode.getInt("red", true);
         int g = colorNode.getInt("green", true);
         int b = colorNode.getInt("blue", true);
         Color color = new Color(r,g,b);
         colorState.setColor(color);
      } catch (DataFormatError e) {
         throw e;
      }

      setSizeClamped(size, true);
   }
   
    /**
     * Tears down the undo manager, handles, view and colour state in that order. MediaItem.destroy
     * then drops the id registration and the anchor reference, so the item is unusable afterwards.
     */
    public void destroy() {
     
      undoManager.dispose();
      undoManager = null;
      colorHandles.destroy();
      view.dispose();
      view = null;
      colorState.destroy();
      colorState = null;
      super.destroy();
   }
  
   protected void finalize() throws Throwable {
   
      super.finalize();
   }
   
   public Component GetDisplayComponent() {
   
      return view;
   }

   /**
    * Tracks the anchor's adjustedPosition, the same point getBounds uses.
    */
   public void UpdatePosition() {
      view.setLocation(document.adjustedPosition);

   }
      
   public void UpdateOpacity() {
        
   }
   
    /**
     * Drag callbacks from the view's listeners mirror its position and size onto the handle
     * setting.
     */
    public void Moving(Point p) {
       
       colorHandles.setLocation(p);
       
    }
   
    public void Sizing(Dimension size) {
      
       colorHandles.setSize(size);
          
    }
    
    /**
     * Builds an undo step: a ReflectiveCall that will invoke U_W_SetNewSize with the current size
     * and paintView true. Its label is the resource found under the profile's undo/redo name
     * followed by ColorResize. The call is owned by this item's undo manager and added to the
     * profile's undo list.
     */
    public void pushResizeCommand() {
   
      Object[] param = new Object[2];
      // Copied now so later resizes don't change the recorded size.
      param[0] = new Dimension(size);
      param[1] = new Boolean(true);

      Class[] params = new Class[2];
      // Parameter types mirror U_W_SetNewSize's signature: Dimension, then primitive boolean.
      params[0] = size.getClass();
      params[1] = boolean.class;
   
      String s = document.doc.currentProfile.getUndoRedoName();
      
      ReflectiveCall call = new ReflectiveCall(this, "U_W_SetNewSize", params, param, document.doc.photoWebber.resources.lookup(s + "ColorResize"));
      
      call.setOwner(undoManager);
      undoManager.addToPrimary(call);
      
      document.doc.currentProfile.addUndoEntry(call);
   }
   
   /**
    * Undo/redo entry point: records the current size as a new command before applying newSize, so
    * replaying it leaves a way back.
    */
   public void U_W_SetNewSize(Dimension newSize,boolean paintView) { 
     
      pushResizeCommand();
      setSizeClamped(newSize, paintView);
   }
   
   /**
    * Raises newSize's own fields in place when they fall below 10, so the caller's Dimension
    * changes too, and forces a repaint in that case. Example: 5×40 becomes 10×40, and the view is
    * resized even if paintView was false.
    */
   public void setSizeClamped(Dimension newSize, boolean paintView) {
      
      final int minSize = 10;
      
      if (newSize.width < minSize) {
         newSize.width = minSize;
         paintView = true;
      }
          
      if (newSize.height < minSize) {
         newSize.height = minSize;
         paintView = true;
      }
      
      size.width = newSize.width;
      size.height = newSize.height;
      
      if (paintView) { 
         view.setSize(size);
         view.revalidate();
      }
   } 
  
   public void Select( boolean on) {
      
      view.setLocked(on);
  }

  public boolean CanBeDivided() {
     
     return true;
  }
  

   /**
    * Returns a size.width×size.height graphic filled with the current colour. Any Exception or
    * Error while building it gives null, so callers must check for null.
    */
   public javaGraphic GetJGO()  {
      try {
         javaGraphic colorGraph = new javaGraphic(size.width, size.height);
     
         colorGraph.Fill(colorState.color);
         return colorGraph;
      
      } catch (Exception e) {
   
         return null;
      
      } catch (Error f) {
   
         return null;
      }
   }

   /**
    * With Frame2.flags at zero, visits each handle in the anchor's list, sets the colour on its
    * KIND_THREE child when one exists, then repaints the view and refreshes the document.
    */
   public void applyColor(Color col) {

      int max = document.handles.size();
      final int flags = Frame2.flags;
      
      for(int i = 0; ( (flags!=0) || i < max);i++) {
     
         
         OutputGroup handle = (OutputGroup) document.handles.elementAt(i);
         ColorAreaObject colorArea = (ColorAreaObject) handle.getChildByType(KIND_THREE);
         ColorAreaObject colorArea2 = colorArea;
          
         if ( (flags!=0) || colorArea != null)
            colorArea2.setColor(col);
      }
      view.repaint();
      view.refreshDocument();
   }

   public Color GetRepresentativeColor() {
      return colorState.color;
   }
   
   public String getTag() {
      return "COLORRECT";
   }
    
    /**
     * Writes the base fields first (which tags the node MEDIATYPE), then a COLORRECT child with
     * the three channels that the config constructor reads back.
     */
    public void Write(ConfigNode node){
      
      super.Write(node);

      ConfigNode colorNode = node.addChild(getTag());
      colorNode.putInt("red", colorState.color.getRed());
      colorNode.putInt("green", colorState.color.getGreen());
      colorNode.putInt("blue", colorState.color.getBlue());
    }

}
