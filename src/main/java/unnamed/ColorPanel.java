/*
 * A properties-dialog page for a ColorRect's color, made of a swatch button and an eyedropper
 * toggle. FirstData binds the item, paints the swatch from data.color and attaches the two action
 * listeners; ReleaseData resets the controls, stops the document view's eyedropper, detaches the
 * listeners and unbinds the item. suppressCount brackets the panel's own deselection of the toggle
 * in setStrokeColor and reset, while busyCount is moved only through incrementBusy and
 * decrementBusy. The eyedropper reset thread and focus listener last until stopEyedropper drops
 * them.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.border.EtchedBorder;

public class ColorPanel extends DataPanel implements ColorListener {
    ColorRect data;
    JButton colorButton;
    JToggleButton eyedropButton;
    String colorTitle;
    int busyCount;
    /**
     * Above zero only while setStrokeColor or reset deselect the eyedropper toggle themselves.
     */
    int suppressCount;
    private ColorButtonListener colorListener;
    private EyedropperToggleListener eyedropListener;
    private FocusRefreshListener2 focusListener;
    private ViewEyedropperResetThread eyedropThread;

    /**
     * ReleaseData runs before super.destroy because it reaches host.app, which super.destroy makes
     * unreachable by nulling host.
     */
    public void destroy()
	{
        this.ReleaseData();
        data = null;
        super.destroy();
    }  
    public ColorPanel(PropertiesDialog dg)
	{
        super(dg);
        type = 5;
                colorTitle = host.app.resources.lookup("Color");

                    busyCount = 0;
            suppressCount = 0;

            
                    colorButton = new JButton();
                    colorButton.setText("");
                    colorButton.setMaximumSize(new Dimension(28, 28));
                    colorButton.setPreferredSize(new Dimension(28, 28));
                    colorButton.setBorder(new EtchedBorder(0, new Color(0xffffff),
                                    new Color(0x0)));
                    colorButton.setMinimumSize(new Dimension(28, 28));
                    // Black is only the initial look; FirstData repaints the swatch from
                    // data.color.
                    colorButton.setBackground(new Color(0x0));
                    colorButton.setSize(new Dimension(28, 28));

                    eyedropButton = new JToggleButton();
                    eyedropButton.setText("");
                    eyedropButton.setMargin(new Insets(1, 1, 1, 1));
                    eyedropButton.setIcon(PhotoWebber.loadIcon(this, "eyedrop.GIF"));

                    add(colorButton);
                    add(eyedropButton);

                colorListener = null;
                eyedropListener = null;
                focusListener = null;
                eyedropThread = null;
    }
   public String GetName()
   {
                return colorTitle;
   }
   /**
    * Unlike ReleaseData, this does not check for an earlier binding, so ReleaseData is expected to
    * have run since the last call.
    */
   public void FirstData(DataItem d)
   {
        data = (ColorRect)d;
	data.setPanel(this);
        
        colorButton.setBackground(data.color);

            colorListener = new ColorButtonListener(this);
        
        colorButton.addActionListener(
        			colorListener);
            
        eyedropListener = new EyedropperToggleListener(this);

        eyedropButton.addActionListener(
			eyedropListener);
   }

   public void CoRepresent(DataItem d)
   {
   }
   public void ReleaseData()
   {
       
       // reset reads data.color, so it runs while the item is still bound; the item is unbound
       // last.
       reset(); host.app.activeDoc.docView.StopEyedropper();

       if (colorListener != null)
       {
           colorButton.removeActionListener(
           		colorListener);
           colorListener=null;
       }
       if (eyedropListener != null)
       {
           eyedropButton.removeActionListener(
               eyedropListener);
           eyedropListener=null;
       }
			if (data != null)
			{
			  data.setPanel(null);
			  data=null;
			}
   }

   /**
    * With no bound item there is nothing to rebuild, so the call does nothing.
    */
   public void ReRepresent()
   {
       ColorRect p = data;
       
           if (p != null)
           {
               this.ReleaseData();
               this.FirstData(p);
           }
   }
   
   public void setSwatchColor(Color c)
   {
        colorButton.setBackground(c);
   }

	public void incrementBusy()
	{busyCount++;}
	public void decrementBusy()
	{busyCount--;}
	public void incrementSuppress()
	{suppressCount++;}
	public void decrementSuppress()
	{suppressCount--;}

	/**
	 * Handles a chosen color: the eyedropper stops, the item records it through U_W_ChangeColor,
	 * the swatch follows and the toggle is deselected inside a suppress bracket.
	 */
	public void setStrokeColor(Color nc)
	{
	  stopEyedropper();
	  data.U_W_ChangeColor(nc);
	  colorButton.setBackground(nc);
	  incrementSuppress();
	  eyedropButton.setSelected(false);
	  decrementSuppress();
	
	}
	public void setFillColor(Color nc)
	{
        colorButton.setBackground(nc);
	
	}
	/**
	 * Restores the swatch from the item's stored color and turns the eyedropper off.
	 */
	public void reset()
	{
	  Color nc=data.color;
	  colorButton.setBackground(nc);
	  incrementSuppress();
	  eyedropButton.setSelected(false);
	  decrementSuppress();
	  stopEyedropper();
				
	}
    
  public void attachFocusListener()
	{
		focusListener = new FocusRefreshListener2(this);
		eyedropButton.addFocusListener(focusListener);
		 
	}
	/**
	 * Redraws the swatch and the eyedropper toggle once a toggle click has been handled.
	 */
	public void refresh()
	{
		colorButton.repaint();
		eyedropButton.repaint();
	}

	/**
	 * Both steps are guarded, so repeated calls do nothing once the thread and focus listener are
	 * gone.
	 */
	public void stopEyedropper()
	{
		if (eyedropThread != null)
		{
		  eyedropThread.interrupt();
			eyedropThread = null;
		}
		if (focusListener != null)
		{
         eyedropButton.removeFocusListener(focusListener);
		 focusListener=null;
    }
	
	}

	static ViewEyedropperResetThread getEyedropThread(ColorPanel panel)
	{
		return panel.eyedropThread;
	}

	static void setEyedropThread(ColorPanel panel, ViewEyedropperResetThread thread)
	{
		panel.eyedropThread = thread;
	}
}
