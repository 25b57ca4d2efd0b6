/*
 * Inserts page elements from the insert menu: dividers go through the current profile, while color
 * areas, text layers, placeholders and product buttons are added to the document directly.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProductMenuListener implements ActionListener
{
  private final WorkspaceMenus owner;

  public void actionPerformed(ActionEvent event)
  {
    if(event.getSource() == owner.horizontalFrameItem)
      owner.doc.currentProfile.insertHorizontalDivider();

    else if(event.getSource() == owner.verticalFrameItem)
      owner.doc.currentProfile.insertVerticalDivider();

    else if(event.getSource() == owner.colorAreaItem)
      owner.doc.addColorArea();

    else if(event.getSource() == owner.textItem)
      owner.doc.addTextLayer();

    else if(event.getSource() == owner.placeholderItem)
      owner.doc.addPlaceholder();

    else if(event.getSource() == owner.ieItem)
    {
      // addProductButton takes a button key, a hyperlink key and an alt-text key; this button and
      // the next pass null for the alt text.
      owner.doc.addProductButton("IEProductButton",
                                "IEHyperlink",
                                null);
    }

    else if(event.getSource() == owner.netscapeItem)
    {
      owner.doc.addProductButton("NSProductButton",
                                "NSHyperlink",
                                null);
    }

    else if(event.getSource() == owner.photoWebberLargeItem)
    {
      // The three PhotoWebber buttons share the PWHyperlink key and differ only in their button
      // and alt-text keys, numbered 1 to 3.
      owner.doc.addProductButton("PW1ProductButton",
				"PWHyperlink", 
				"PW1AltText");
    }

    else if(event.getSource() == owner.photoWebberSmallItem)
    {
      owner.doc.addProductButton("PW2ProductButton",
                                "PWHyperlink", 
				"PW2AltText"); 
    }

    else if(event.getSource() == owner.photoWebberVerboseItem)
    {
      owner.doc.addProductButton("PW3ProductButton",
                                "PWHyperlink", 
				"PW3AltText"); 
    }
  }

  ProductMenuListener(WorkspaceMenus owner)
  {
    this.owner = owner;
  }
}
