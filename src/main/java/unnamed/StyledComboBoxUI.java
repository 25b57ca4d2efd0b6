/*
 * Combo box look whose arrow button is a BevelArrowButton pointing south; applyStyle installs it
 * with an opaque white background for style 1 only and leaves other styles untouched.
 */
package unnamed;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicComboBoxUI;

public class StyledComboBoxUI extends BasicComboBoxUI
{
public StyledComboBoxUI()
  {
  }

public static void applyStyle(JComboBox box, int style)
  {
  if (style == 1)
    {
    box.setUI(new StyledComboBoxUI());
    box.setBackground(Color.white);
    box.setOpaque(true);
		}
  }

  protected JButton createArrowButton()
    {
    return new BevelArrowButton(this, SwingConstants.SOUTH);
    }
}
