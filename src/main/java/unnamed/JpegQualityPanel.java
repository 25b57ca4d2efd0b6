/*
 * Shows and edits the JPEG quality of one or more GraphicOptions objects through a slider and a
 * numeric text field, both covering 0 to 100. FirstData binds the first object and attaches the
 * listeners, CoRepresent adds further objects to optionsStack, and ReleaseData detaches them all.
 * A quality change goes through U_W_SetQuality, which first records an inverse ReflectiveCall in
 * the command queues and the document profile's undo list, then writes the new value to every
 * target.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTextField;

public class JpegQualityPanel extends DataPanel {
    public static final int MAX_QUALITY = 100;
    public static final int MIN_QUALITY = 0;
    protected JSlider slider;
    protected JLabel label;
    protected JTextField textField;
    protected JButton moreButton;
    /**
     * Every GraphicOptions currently shown by this panel, in the order they were bound; FirstData
     * pushes the first and CoRepresent the rest.
     */
    Stack optionsStack;
    /**
     * Text shown in the field when the bound objects disagree on quality; a single space, so no
     * number appears.
     */
    String savedText;
    /**
     * Quality of the first bound object, used to spot differing values in CoRepresent and
     * unconfirmed typing in ReleaseData.
     */
    int quality;
    /**
     * Nesting counter raised by reset and lowered by endUpdate.
     */
    int updateDepth;
    int pendingQuality;
    /**
     * Holds the panel's side of recorded undo calls; each revert call is added to its primary
     * list, and the queue is disposed with the panel.
     */
    TwoListManager commandQueue;
    private QualityActionListener fieldListener;
    private QualitySliderListener sliderListener;
    
    public JpegQualityPanel(final PropertiesDialog host) {
        super(host);
        final ResourceLookup resources = host.app.resources;
        super.name = resources.lookup("JPEGSettings");
        super.type = 2;
        this.buildUi(resources);
        this.optionsStack = new Stack();
        this.savedText = new String(" ");
        this.updateDepth = 0;
        this.pendingQuality = 0;
        this.fieldListener = null;
        this.sliderListener = null;
        this.commandQueue = new TwoListManager();
    }
    
    @Override
    public void destroy() {
        // Release runs first, so a pending typed value is applied and the listeners are removed
        // while the command queue still exists.
        this.ReleaseData();
        this.commandQueue.dispose();
        super.destroy();
    }
    
    private void buildUi(final ResourceLookup resourceLookup) {
        this.setOpaque(true);
        // Same colour LinkedFilesPanel shows for fileTypeID 2.
        this.setBackground(new Color(141, 207, 244));
        this.setLayout(new FlowLayout());
        (this.label = new JLabel()).setText(resourceLookup.lookup("quality"));
        // Style 1 is Font.BOLD.
        this.label.setFont(new Font("Dialog", 1, 10));
        this.slider = new JSlider();
        this.slider.setOpaque(false);
        this.slider.setMinimum(0);
        this.slider.setMaximum(100);
        final Dimension preferredSize = this.slider.getPreferredSize();
        preferredSize.width = 125;
        this.slider.setPreferredSize(preferredSize);
        // NumericDocument governs what can be typed; the initial text is replaced at once by 100,
        // the slider's maximum, and FirstData later overwrites it with the bound quality.
        this.textField = new JTextField(new NumericDocument(), "255", 3);
        this.textField.setText("100");
        final JComponent component = new JLabel(resourceLookup.lookup("jpegnote"));
        component.setFont(new Font("Dialog", 1, 10));
        (this.moreButton = new JButton()).setText(resourceLookup.lookup("More"));
        this.moreButton.setFont(new Font("Dialog", 1, 10));
        // Hidden and given no listener here.
        this.moreButton.setVisible(false);
        // Index -1 appends, so the components flow left to right in this order.
        this.add(this.label, null, -1);
        this.add(this.slider, null, -1);
        this.add(this.textField, null, -1);
        this.add(component, null, -1);
        this.add(this.moreButton, null, -1);
    }
    
    public String GetName() {
        return super.name;
    }
    
    public void FirstData(final DataItem dataItem) {
        // Drops any previously bound objects and listeners, so the stack holds only this item
        // after the push.
        this.ReleaseData();
        final GraphicOptions graphicOptions = (GraphicOptions)dataItem;
        this.optionsStack.push(graphicOptions);
        graphicOptions.setPanel(this);
        this.quality = graphicOptions.quality;
        this.textField.setText(String.valueOf(this.quality));
        this.textField.addActionListener(this.fieldListener = new QualityActionListener(this));
        // The slider listener is attached only after setValue, so syncing to the stored quality
        // does not fire it.
        this.slider.setValue(this.quality);
        this.slider.addChangeListener(this.sliderListener = new QualitySliderListener(this));
    }
    
    public void CoRepresent(final DataItem dataItem) {
        final GraphicOptions graphicOptions = (GraphicOptions)dataItem;
        this.optionsStack.push(graphicOptions);
        graphicOptions.setPanel(this);
        // When the new object's quality differs from the first one, the field is blanked to show a
        // mixed selection while the slider keeps the first value. Example: first 80, second 60
        // gives a blank field; a second 80 leaves 80 shown.
        if (graphicOptions.quality != this.quality) {
            this.reset();
            this.textField.setText(this.savedText);
            this.endUpdate();
        }
    }
    
    public void ReRepresent() {
        super.applyStack(this.optionsStack);
    }
    
    public void ReleaseData() {
        // The null checks make a second call, or a call before FirstData, skip listener removal.
        if (Frame2.flags == 0 && this.fieldListener != null) {
            // A typed value that was never confirmed is posted as an action event, so it is
            // applied before the listener is removed. A blank field holds no value and is skipped.
            if (Frame2.flags == 0 && this.textField.getText().trim().length() != 0 && this.quality != Integer.valueOf(this.textField.getText().trim())) {
                this.textField.postActionEvent();
            }
            this.textField.removeActionListener(this.fieldListener);
            this.fieldListener = null;
        }
        if (Frame2.flags == 0 && this.sliderListener != null) {
            this.slider.removeChangeListener(this.sliderListener);
            this.sliderListener = null;
        }
        // Detach every options object from this panel, then clear the stack
        final int size = this.optionsStack.size();
        int checking = (Frame2.flags != 0) ? 0 : 1;
        int i = 0;
        while (true) {
            Object item;
            if (checking != 0) {
                if (i < size) {
                    checking = 0;
                    continue;
                }
                item = this.optionsStack;
                if (Frame2.flags == 0) {
                    ((Vector)item).removeAllElements();
                    return;
                }
            }
            else {
                item = this.optionsStack.elementAt(i);
            }
            ((GraphicOptions)item).setPanel(null);
            ++i;
            checking = 1;
        }
    }
    
    public void reset() {
        // reset and endUpdate must be called in pairs, as CoRepresent does, to bring updateDepth
        // back to zero.
        ++this.updateDepth;
    }
    
    public void endUpdate() {
        --this.updateDepth;
    }
    
    public void setSliderValue(final int value) {
        // JSlider notifies the attached change listener when this changes its value.
        this.slider.setValue(value);
    }
    
    public void setQualityText(final int value) {
        this.textField.setText(String.valueOf(value));
    }
    
    /**
     * Sets every stacked object to the same value with direction 1. Example: two objects at 75 and
     * 60 set to 90 record an undo call holding [75, 60] with direction -1, then both become 90.
     */
    public void U_W_SetQuality(final int value) {
        final int flags = Frame2.flags;
        final int size = this.optionsStack.size();
        final GraphicOptions[] targets = new GraphicOptions[size];
        final int[] qualities = new int[size];
        int checking = (flags != 0) ? 0 : 1;
        int i = 0;
        while (true) {
            if (checking != 0) {
                if (i < size) {
                    checking = 0;
                    continue;
                }
                // The undo entry must be recorded before applying, because it reads the old
                // qualities from the targets.
                this.queueQualityCommand(targets, 1);
                this.applyQualities(qualities, targets, 1, false);
                if (flags == 0) {
                    return;
                }
            }
            else {
                qualities[i] = value;
                targets[i] = (GraphicOptions)this.optionsStack.elementAt(i);
            }
            ++i;
            checking = 1;
        }
    }
    
    /**
     * Entry point invoked by recorded undo and redo calls. It records its own inverse first, so
     * undoing the example above queues a call holding [90, 90] with direction 1, which serves as
     * redo.
     */
    public void U_W_SetQuality(final int[] qualities, final GraphicOptions[] targets, final int direction, final boolean flag) {
        this.queueQualityCommand(targets, direction);
        // Refreshes the panel only when at least one target is still bound to it.
        if (this.applyQualities(qualities, targets, direction, flag)) {
            this.applyStack(this.optionsStack);
        }
    }
    
    /**
     * Writes each target's quality and returns true when any target is in optionsStack; an empty
     * targets array returns false. qualities must be at least as long as targets.
     */
    public boolean applyQualities(final int[] qualities, final GraphicOptions[] targets, final int direction, final boolean flag) {
        final int flags = Frame2.flags;
        boolean found = false;
        int i = 0;
        final int length = targets.length;
        int checking = (flags != 0) ? 0 : 1;
        while (true) {
            if (checking != 0) {
                if (i >= length) {
                    return (found ? 1 : 0) != 0;
                }
                checking = 0;
            }
            targets[i].W_SetQuality(qualities[i], direction, flag);
            // indexOf compares with equals and yields -1 for objects no longer shown here.
            final int position = this.optionsStack.indexOf(targets[i]);
            if (flags == 0) {
                if (position != -1) {
                    found = true;
                }
            }
            else {
                found = (position & 1) != 0;
            }
            ++i;
            checking = 1;
        }
    }
    
    // Records a call that restores the current qualities with the opposite direction
    public void queueQualityCommand(final GraphicOptions[] targets, final int direction) {
        // Negating direction makes undo and redo alternate between 1 and -1.
        final int reverseDirection = -direction;
        final boolean flag = false;
        final int length = targets.length;
        final int[] previousQualities = new int[length];
        int checking = (Frame2.flags != 0) ? 0 : 1;
        int i = 0;
        while (true) {
            if (checking != 0) {
                if (i < length) {
                    checking = 0;
                    continue;
                }
                final Object[] args = { previousQualities, targets, new Integer(reverseDirection), new Boolean(flag) };
                final Class[] argTypes = { previousQualities.getClass(), targets.getClass(), Integer.TYPE, Boolean.TYPE };
                // The label is looked up from the profile's undo/redo name followed by Quality.
                final String prefix = super.host.app.activeDoc.currentProfile.getUndoRedoName();
                final ReflectiveCall revertCall = new ReflectiveCall(this, "U_W_SetQuality", argTypes, args, super.host.app.resources.lookup(new StringBuffer(String.valueOf(prefix)).append("Quality").toString()));
                // setOwner ties the call to this panel's queue; below, each target's queue lists
                // it as secondary and is registered as a listener on the call.
                revertCall.setOwner(this.commandQueue);
                this.commandQueue.addToPrimary(revertCall);
                if (Frame2.flags == 0) {
                    int checkingTargets = 1;
                    int j = 0;
                    while (true) {
                        if (checkingTargets != 0) {
                            if (j >= length) {
                                // Only after all targets are linked is the call handed to the
                                // document profile's undo list.
                                super.host.app.activeDoc.currentProfile.addUndoEntry(revertCall);
                                return;
                            }
                            checkingTargets = 0;
                        }
                        final DataItem dataItem = targets[j];
                        revertCall.addListener(dataItem.commandQueue);
                        dataItem.commandQueue.addToSecondary(revertCall);
                        ++j;
                        checkingTargets = 1;
                    }
                }
            }
            else {
                // Captures qualities before any change; these become the values the undo call
                // restores.
                previousQualities[i] = targets[i].quality;
            }
            ++i;
            checking = 1;
        }
    }
}
