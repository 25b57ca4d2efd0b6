/*
 * Builds the import options panel: a preview label at the top, a "Linked" checkbox in the centre
 * and two layer radio buttons at the bottom. updateForFile enables the link and layer controls
 * according to the selected file's type and refreshes the preview, and resetOptions disables them
 * and clears it. isLinked and isSelectChosen report a choice only while its control is enabled, so
 * disabled options always read as false.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ImportPanel extends JPanel
{
    // Visual variables
    protected JPanel linkPanel;
    protected JPanel layersPanel;
    protected JCheckBox linkCheckBox;
    protected JRadioButton importAllButton;
    protected JRadioButton selectButton;
    protected JPanel previewPanel;
    protected JLabel previewLabel;
    protected Doc doc;

    public ImportPanel(Doc inDoc)
    {
    	BorderLayout borderLayout;

        doc = inDoc;
        borderLayout = new BorderLayout();
        borderLayout.setHgap(10);
        setLayout( borderLayout );
        linkPanel = new JPanel();
        linkCheckBox = new JCheckBox();
        linkCheckBox.setText(doc.photoWebber.resources.lookup("Linked"));
        // An index of -1 appends the component at the end of the container.
        linkPanel.add(linkCheckBox, null, -1);
        layersPanel = new JPanel();
        // Justification 0 is TitledBorder.DEFAULT_JUSTIFICATION, position 2 is TOP and font style
        // 0 is plain.
        layersPanel.setBorder(BorderFactory.createTitledBorder(null, "Layers", 0, 2, new Font("Dialog", 0, 10), new Color(0, 0, 0)));
        GridLayout layersGrid;
        layersGrid = new GridLayout();
        layersGrid.setRows(2);
        layersGrid.setColumns(1);
        layersGrid.setHgap(0);
        layersPanel.setLayout(layersGrid);
        layersPanel.setName("Howdy");
        importAllButton = new JRadioButton();
        importAllButton.setMargin(new Insets(2, 7, 2, 7));
        importAllButton.setText(doc.photoWebber.resources.lookup("ImportAll"));
        selectButton = new JRadioButton();
        selectButton.setMargin(new Insets(2, 7, 2, 7));
        selectButton.setText(doc.photoWebber.resources.lookup("Select"));
        layersPanel.add(importAllButton, null, -1);
        layersPanel.add(selectButton, null, -1);
        previewPanel = new JPanel();
        previewLabel = new JLabel();
        // The value 3 is SwingConstants.BOTTOM; with the text position also at BOTTOM, the caption
        // sits under the icon in a 64x64 box.
        previewLabel.setVerticalAlignment(3);
        previewLabel.setText("preview");
        previewLabel.setVerticalTextPosition(3);
        previewLabel.setPreferredSize(new Dimension(64, 64));
        previewLabel.setFont(new Font("Dialog", 1, 10));
        previewPanel.add(previewLabel, null, -1);
        add(linkPanel, "Center", -1);
        add(layersPanel, "South", -1);
        add(previewPanel, "North", -1);
        importAllButton.addActionListener( new RadioActionListener(this) );
        selectButton.addActionListener( new RadioActionListener(this) );
        // "Import all" is the default layer choice when the panel opens.
        importAllButton.setSelected(true);
    }

    public void dispose()
    {
        doc = null;
    }

    public void updateForFile(FileType fileType, File theFile)
    {
        // Each flag of the file type enables or disables every child of its panel, which also
        // decides what isLinked and isSelectChosen can return.
        setChildrenEnabled(linkPanel, fileType.linkAble);
        setChildrenEnabled(layersPanel, fileType.layeredFile);
        updatePreview(fileType.preview, fileType, theFile);
    }

    public void resetOptions()
    {
        setChildrenEnabled(linkPanel, false);
        setChildrenEnabled(layersPanel, false);
        updatePreview(false, null, null);
    }

    protected void updatePreview(boolean isPreviewable, FileType fileType, File theFile)
    {
    	boolean hasBeautyShopper;

        // If the file type is previewable but the file or the type is null, the label is left
        // unchanged.
        if( isPreviewable == true )
        {
            if (theFile != null && fileType != null)
            {
                previewLabel.setText(theFile.getName());
                hasBeautyShopper = doc.photoWebber.nativeLibraryLoaded;
                if (hasBeautyShopper != false)
                {
                    // The native preview is requested only when the native library loaded and the
                    // file type is marked for it; otherwise the label just shows the file name.
                    hasBeautyShopper = hasBeautyShopper && fileType.beautyShopperYes;
                }
                if (hasBeautyShopper)
                {
                    // The thumbnail box is the label's width and its height minus the icon-text
                    // gap, e.g. a 64x64 label with the default gap of 4 gives 64x60.
                    BS_GetFilePreview(doc, theFile, previewLabel.getWidth(), previewLabel.getHeight() - previewLabel.getIconTextGap(), doc.photoWebber.sessionState );
                }
            }
        }
        else
        {
            // A single space rather than an empty string is used for the cleared caption.
            previewLabel.setText(" ");
            previewLabel.setIcon(null);
        }
    }

    /* native method */
    public native javaGraphic BS_GetFilePreview(Doc doc, File theFile, int thumbBoxWidth, int thumbBoxHeight, VersionInfo versionInfo);

    protected void setChildrenEnabled(JPanel component, boolean enable)
    {
        // Only direct children change; components nested inside them keep their state.
        int childCount = component.getComponentCount();
        for (int i = 0; i < childCount; i++)
        {
            component.getComponent(i).setEnabled(enable);
        }
    }

    public boolean isLinked()
    {
        // A disabled checkbox reads as unlinked whatever its selection, so a non-linkable file is
        // never imported as linked.
        if( linkCheckBox.isEnabled() == true )
            return linkCheckBox.isSelected();
        else
            return false;
    }

    public boolean isSelectChosen()
    {
        if( selectButton.isEnabled() == true )
            return selectButton.isSelected();
        else
            return false;
    }
}
