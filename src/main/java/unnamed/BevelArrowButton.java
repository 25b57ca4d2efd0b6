/*
 * Arrow button for StyledComboBoxUI that draws its own filled triangle instead of the default
 * arrow. paintTriangle fills the triangle one line at a time in the given direction. It uses black
 * when enabled and the controlShadow colour when disabled. For disabled south and east arrows it
 * first draws a controlLtHighlight copy one pixel down and right, which gives an engraved look.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicArrowButton;

public class BevelArrowButton extends BasicArrowButton
{
private final StyledComboBoxUI comboUI;
  public BevelArrowButton(StyledComboBoxUI owner, int direction)
    {
    super(direction);
    comboUI = owner;
    }

  public void paintTriangle(Graphics g, int x, int y, int size, int direction, boolean isEnabled)
    {
    Color oldColor = g.getColor();
    int mid, i, j;

    j = 0;
    // Sizes below 2 are raised to 2, so the triangle always has at least two lines.
    size = Math.max(size, 2);
    mid = size / 2;

    // Drawing is relative to (x, y); the translation and the colour are both undone at the end, so
    // the caller's Graphics is left as it was.
    g.translate(x, y);
    if (isEnabled)
      {
      g.setColor(Color.black);
      }
    else
      {
      g.setColor(javax.swing.UIManager.getColor("controlShadow"));
      }

    switch (direction)
      {
      case SwingConstants.NORTH:
      for (i = 0; i < size; i++)
        {
        g.drawLine(mid - i, i, mid + i, i);
        }
      if (!isEnabled)
        {
        g.setColor(javax.swing.UIManager.getColor("controlLtHighlight"));
        g.drawLine(mid - i + 2, i, mid + i, i);
        }
      break;

      case SwingConstants.SOUTH:
      if (isEnabled)
        {
        j = 0;
        }
      else
        {
        // Draw the highlight copy one pixel down and right first
        g.translate(1, 1);
        g.setColor(javax.swing.UIManager.getColor("controlLtHighlight"));

        for (i = size - 1; i >= 0; i--)
          {
          g.drawLine(mid - i, j, mid + i, j);
          j++;
          }
        g.translate(-1, -1);
        g.setColor(javax.swing.UIManager.getColor("controlShadow"));
        j = 0;
        }

      // Each row j spans 2i+1 pixels centred on mid and narrows to a point; for size 4, mid is 2
      // and rows 0 to 3 span x -1..5, 0..4, 1..3 and 2..2.
      for (i = size - 1; i >= 0; i--)
        {
        g.drawLine(mid - i, j, mid + i, j);
        j++;
        }
      break;

      case SwingConstants.EAST:
      if (isEnabled)
        {
        j = 0;
        }
      else
        {
        g.translate(1, 1);
        g.setColor(javax.swing.UIManager.getColor("controlLtHighlight"));

        for (i = size - 1; i >= 0; i--)
          {
          g.drawLine(j, mid - i, j, mid + i);
          j++;
          }
        g.translate(-1, -1);
        g.setColor(javax.swing.UIManager.getColor("controlShadow"));
        j = 0;
        }

      for (i = size - 1; i >= 0; i--)
        {
        g.drawLine(j, mid - i, j, mid + i);
        j++;
        }
      break;

      case SwingConstants.WEST:
      for (i = 0; i < size; i++)
        {
        g.drawLine(i, mid - i, i, mid + i);
        }
      if (!isEnabled)
        {
        g.setColor(javax.swing.UIManager.getColor("controlLtHighlight"));
        g.drawLine(i, mid - i + 2, i, mid + i);
        }
      break;
      }
    g.translate(-x, -y);
    g.setColor(oldColor);
    }
}
