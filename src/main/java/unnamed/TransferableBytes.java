/*
 * Byte stream that is also a clipboard Transferable with one flavor, built from this class and the
 * given presentable name. getTransferData returns the stream itself for that flavor, and
 * isDataFlavorSupported agrees. Reading consumes the bytes, so a second reader gets nothing unless
 * reset is called first.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayInputStream;
import java.io.IOException;

public class TransferableBytes extends ByteArrayInputStream implements Transferable {

   DataFlavor flavor;
   
   public TransferableBytes(byte[] bytes, String flavorName) {
      super(bytes);
      flavor = new DataFlavor(getClass(), flavorName);
   }
   
   /**
    * Any other flavor raises UnsupportedFlavorException rather than returning null.
    */
   public Object getTransferData(DataFlavor in) throws UnsupportedFlavorException, IOException {
   
      if (in.equals(flavor))
         return this;
     
      throw new UnsupportedFlavorException(in);  
      
   }
   
   public DataFlavor[] getTransferDataFlavors() {
      DataFlavor[] flavors = new DataFlavor[1];
      flavors[0] = flavor;
      
      return flavors;
   
   }
   
   public boolean isDataFlavorSupported(DataFlavor in) {
     
      if (in.equals(flavor))
         return true;
      
      return false;
      
   }
}
