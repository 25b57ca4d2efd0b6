/*
 * Splits a rectangular region of an output group into smaller rectangular cells so that a given
 * rectangle can be carved out of it, then writes, renders or reports each cell. cutAround and
 * divideAround first check which edges of the target rectangle cross the cell. They then build
 * their result only from chained calls to cutVertically and cutHorizontally, each of which makes
 * two children through the copying constructor. Children share the parent's sheet, title, position
 * and color, and get a numeric key derived from the parent's key. write, render and updateDialog
 * all depend on sheet and return early or fall back when it is null, as it is after release or the
 * no-argument constructor.
 */
package unnamed;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Stack;
import java.util.Vector;

public class SplitCell {

   Rectangle bounds;
   OutputGroup sheet;
   /**
    * Either null, for a cell that has never been cut, or an underscore followed by a decimal
    * number that the copying constructor parses back out.
    */
   String key;
   String title;
   int cellRow, cellCol;
   Color color;
   int splitIndex;

   /**
    * START and END are passed as the index to the copying constructor for the first and second
    * piece, and FIRST and SECOND are the positions of those pieces in the returned stacks, so both
    * pairs are 0 and 1.
    */
   static final int START = 0, END = 1;
   static final int FIRST = 0, SECOND = 1;

   /**
    * Makes a cell covering the sheet's whole current area; bounds is a new Rectangle built from
    * those bounds, so later cuts never change the sheet's own rectangle, and the null key counts
    * as the number 1 when children are numbered.
    */
   public SplitCell(OutputGroup sh)
   {
      sheet = sh;
      title = sheet.name;
      bounds = new Rectangle(sheet.current.getBounds());
      cellRow = 0;
      cellCol = 0;
      key = null;
      color = null;
      splitIndex = -1;
   }

   /**
    * Child cell covering rect, which is stored as given. The key is an underscore plus the parent
    * number times two plus index, where the number is the parent key with underscores removed and
    * a null key counts as 1: a root's pieces get "_2" and "_3", and the pieces of "_3" get "_6"
    * and "_7". If the rest of the parent key is not a decimal integer, Integer.valueOf throws
    * NumberFormatException out of this constructor.
    */
   public SplitCell(SplitCell cell, Rectangle rect, int index)
   {

      sheet = cell.sheet;
      title = cell.title;
      bounds = rect;
      cellRow = cell.cellRow;
      cellCol = cell.cellCol;
      color = cell.color;
      splitIndex = -1;

      // the new key is derived from the parent's key and the piece index
      key = new StringBuffer("_").append(
              String.valueOf((cell.key != null)
              ? Integer.valueOf(cell.key.replace('_', ' ').trim()).intValue()
              * 2 + index : 2 + index)).toString();

   }

   /**
    * Empty cell with no sheet, so write and render do nothing and updateDialog reports null; row
    * and column start at 1 here rather than 0.
    */
   public SplitCell()
   {
      sheet = null;
      title = null;
      bounds = null;
      cellRow = 1;
      cellCol = 1;
      key = null;
      color = null;
      splitIndex = -1;
   }

   /**
    * Clears sheet, title, bounds, key and color, while row, column and splitIndex keep their
    * values. With bounds null, cutAround, divideAround and both cut methods throw
    * NullPointerException on their first access.
    */
   public void release()
   {
      sheet = null;
      title = null;
      bounds = null;
      key = null;
      color = null;
   }

   public void setPosition(int row, int col)
   {
      cellRow = row;
      cellCol = col;
   }

   /** Cuts this cell around the given rectangle and returns the pieces lying outside it. */
   public Stack cutAround(Rectangle rect)
   {

      // l, r, t and b record whether the rectangle's left, right, top and bottom edges fall inside
      // this cell along their own axis; hits counts them and chooses the case below.
      boolean l,
              r,
              t,
              b;

      SplitCell temp;

      int right, bottom;
      int objectRight, objectBottom;
      int hits;

      // A cell lying wholly inside rect has nothing outside it, so null is returned before any
      // cut.
      if (bounds.intersection(rect).equals(bounds))
         return null;

      right = bounds.x + bounds.width;
      bottom = bounds.y + bounds.height;

      objectRight = rect.x + rect.width;
      objectBottom = rect.y + rect.height;

      hits = 0;

      // The left edge counts when it lies strictly right of the cell's left side and no further
      // than its right side; rect.x equal to right still counts and gives a zero-width second
      // piece.
      if (bounds.x < rect.x && right >= rect.x)
         l = true;
      else
         l = false;

      if (l == true)
         hits++;

      // Mirror test for the right edge: objectRight may equal bounds.x, giving a zero-width first
      // piece, but must lie strictly before the cell's right side.
      if (bounds.x <= objectRight && right > objectRight)
         r = true;
      else
         r = false;

      if (r == true)
         hits++;

      if (bounds.y < rect.y && bottom >= rect.y)
         t = true;
      else
         t = false;

      if (t == true)
         hits++;

      if (bounds.y <= objectBottom && bottom > objectBottom)
         b = true;
      else
         b = false;

      if (b == true)
         hits++;

      // Any exception inside a case is swallowed and falls through to the final return null. This
      // includes using a null stack after cutVertically or cutHorizontally fails.
      switch (hits)
      {
         case 0:
            DebugLog.logMessage("no intersections in CutCell!");
            return null;

         // One edge crosses, so the cut is made along it and the piece on rect's side is dropped.
         // Example: cell (0,0,100,100) and rect (50,-10,80,200) set only l, so cutVertically(50)
         // gives (0,0,50,100) and (50,0,50,100), and only the left piece is returned.
         case 1:
            try
            {
               if (l == true)
               {
                  Stack vertList = this.cutVertically(rect.x);
                  vertList.removeElementAt(SECOND);
                  return vertList;
               }
               else if (r == true)
               {
                  Stack vertList = this.cutVertically(objectRight);
                  vertList.removeElementAt(FIRST);
                  return vertList;
               }
               else if (t == true)
               {
                  Stack horizList = this.cutHorizontally(rect.y);
                  horizList.removeElementAt(SECOND);
                  return horizList;
               }
               else if (b == true)
               {
                  Stack horizList = this.cutHorizontally(objectBottom);
                  horizList.removeElementAt(FIRST);
                  return horizList;
               }
            }
            catch (Exception e)
            {
            }
            break;

         // For opposite edges, the middle strip is cut out and the two outer pieces are returned.
         // For a vertical edge paired with a horizontal one, the full-height strip beside rect is
         // kept and the rest is trimmed to the part above or below rect; all six pairs reach one
         // of these branches.
         case 2:
            try
            {
               if (l == true && r == true)
               {
                  Stack vertList1 = this.cutVertically(rect.x);

                  // The second piece holds rect, so it is taken out and cut again, and only its
                  // far side goes back in at SECOND, giving [left of rect, right of rect].
                  temp = (SplitCell) vertList1.elementAt(SECOND);
                  vertList1.removeElementAt(SECOND);

                  Stack vertList = temp.cutVertically(objectRight);
                  temp = (SplitCell) vertList.elementAt(SECOND);

                  vertList1.insertElementAt(temp, SECOND);

                  return vertList1;
               }
               else if (t == true && b == true)
               {
                  Stack vertList1 = this.cutHorizontally(rect.y);

                  temp = (SplitCell) vertList1.elementAt(SECOND);
                  vertList1.removeElementAt(SECOND);

                  Stack vertList = temp.cutHorizontally(objectBottom);
                  temp = (SplitCell) vertList.elementAt(SECOND);

                  vertList1.insertElementAt(temp, SECOND);

                  return vertList1;
               }
               else if (l == true)
               {
                  // Example: cell (0,0,100,100) and rect (40,60,100,100) set l and t, so the
                  // remainder (40,0,60,100) is cut at 60 and the result is [(0,0,40,100),
                  // (40,0,60,60)].
                  Stack horizList = this.cutVertically(rect.x);

                  temp = (SplitCell) horizList.elementAt(SECOND);
                  horizList.removeElementAt(SECOND);

                  // keep the piece above the object, or below it when its bottom edge cuts the cell
                  int index = FIRST;
                  int height = rect.y;
                  if (b == true)
                  {
                     height = objectBottom;
                     index = SECOND;
                  }

                  Stack horizList1 = temp.cutHorizontally(height);
                  temp = (SplitCell) horizList1.elementAt(index);

                  horizList.insertElementAt(temp, SECOND);
                  return horizList;
               }
               else if (r == true)
               {
                  // Mirror of the left case: the strip right of rect stays, and the trimmed part
                  // to its left is inserted at FIRST.
                  Stack horizList = this.cutVertically(objectRight);

                  temp = (SplitCell) horizList.elementAt(FIRST);
                  horizList.removeElementAt(FIRST);

                  // keep the piece above the object, or below it when its bottom edge cuts the cell
                  int index = FIRST;
                  int height = rect.y;
                  if (b == true)
                  {
                     height = objectBottom;
                     index = SECOND;
                  }

                  Stack horizList1 = temp.cutHorizontally(height);
                  temp = (SplitCell) horizList1.elementAt(index);

                  horizList.insertElementAt(temp, FIRST);
                  return horizList;
               }
               return null;
            }
            catch (Exception e)
            {
            }
            break;

         // With three or four edges, pieces are peeled off in the order left, top, right, bottom,
         // each cut applied to what remains, and the final remainder overlapping rect is dropped.
         // Example: cell (0,0,100,100) and rect (20,30,40,40) give (0,0,20,100), (20,0,80,30),
         // (60,30,40,70) and (20,70,40,30), leaving (20,30,40,40).
         case 3:
         case 4:

            Stack splitCells = new Stack();
            temp = this;

            try
            {
               if (l == true)
               {
                  Vector splitList = temp.cutVertically(rect.x);
                  splitCells.push((SplitCell) splitList.elementAt(FIRST));
                  temp = (SplitCell) splitList.elementAt(SECOND);
               }
               if (t == true)
               {
                  Vector splitList = temp.cutHorizontally(rect.y);
                  splitCells.push((SplitCell) splitList.elementAt(FIRST));
                  temp = (SplitCell) splitList.elementAt(SECOND);
               }
               if (r == true)
               {
                  Vector splitList = temp.cutVertically(objectRight);
                  // Right and bottom cuts output the second piece and continue with the first, the
                  // reverse of left and top.
                  splitCells.push((SplitCell) splitList.elementAt(SECOND));
                  temp = (SplitCell) splitList.elementAt(FIRST);
               }

               if (b == true)
               {
                  Vector splitList = temp.cutHorizontally(objectBottom);
                  splitCells.push((SplitCell) splitList.elementAt(SECOND));
                  temp = (SplitCell) splitList.elementAt(FIRST);
               }

               return splitCells;
            }
            catch (Exception e)
            {
            }
            break;
      }

      // Reached only after an exception has been swallowed, since every case otherwise returns.
      return null;

   }

   /** Divides this cell along the edges of the given rectangle and returns all the pieces. */
   public Stack divideAround(Rectangle rect)
   {

      boolean l,
              r,
              t,
              b;

      SplitCell temp;

      int right, bottom;
      int objectRight, objectBottom;
      int hits;

      if (bounds.intersection(rect).equals(bounds))
         return null;

      right = bounds.x + bounds.width;
      bottom = bounds.y + bounds.height;
      objectRight = rect.x + rect.width;
      objectBottom = rect.y + rect.height;

      hits = 0;
      if (bounds.x < rect.x && right >= rect.x)
         l = true;
      else
         l = false;

      if (l == true)
         hits++;

      if (bounds.x <= objectRight && right > objectRight)
         r = true;
      else
         r = false;

      if (r == true)
         hits++;

      if (bounds.y < rect.y && bottom >= rect.y)
         t = true;
      else
         t = false;

      if (t == true)
         hits++;

      if (bounds.y <= objectBottom && bottom > objectBottom)
         b = true;
      else
         b = false;

      if (b == true)
         hits++;

      // Unlike cutAround, every piece is returned, including those overlapping rect, so together
      // they cover the whole cell.
      switch (hits)
      {
         case 0:
            DebugLog.logMessage("no intersections in DivideCell");
            return null;

         case 1:
            try
            {
               if (l == true)
               {
                  return this.cutVertically(rect.x);
               }
               else if (r == true)
                  return this.cutVertically(objectRight);

               else if (t == true)
                  return this.cutHorizontally(rect.y);

               else if (b == true)
                  return this.cutHorizontally(objectBottom);
            }
            catch (Exception e)
            {
            }
            break;

         case 2:
            try
            {
               if (l == true && r == true)
               {
                  // Result is [left of rect, middle strip, right of rect].
                  Stack vertList1 = this.cutVertically(rect.x);
                  temp = (SplitCell) vertList1.elementAt(SECOND);
                  vertList1.removeElementAt(SECOND);
                  Stack vertList = temp.cutVertically(objectRight);
                  vertList1.push(vertList.elementAt(FIRST));
                  vertList1.push(vertList.elementAt(SECOND));
                  return vertList1;
               }
               else if (t == true && b == true)
               {
                  Stack vertList1 = this.cutHorizontally(rect.y);
                  temp = (SplitCell) vertList1.elementAt(SECOND);
                  vertList1.removeElementAt(SECOND);
                  Stack vertList = temp.cutHorizontally(objectBottom);
                  vertList1.push(vertList.elementAt(FIRST));
                  vertList1.push(vertList.elementAt(SECOND));
                  return vertList1;
               }
               else if (l == true)
               {
                  // For cell (0,0,100,100) and rect (40,60,100,100) this gives (0,0,40,100),
                  // (40,0,60,60) and (40,60,60,40).
                  Stack horizList = this.cutVertically(rect.x);
                  temp = (SplitCell) horizList.elementAt(SECOND);
                  horizList.removeElementAt(SECOND);
                  int height = rect.y;
                  if (b == true)
                     height = objectBottom;
                  Stack horizList1 = temp.cutHorizontally(height);
                  horizList.push(horizList1.elementAt(FIRST));
                  horizList.push(horizList1.elementAt(SECOND));
                  return horizList;
               }
               else if (r == true)
               {
                  // Here the right strip comes first, followed by the upper and lower pieces of
                  // the left part.
                  Stack vertList = this.cutVertically(objectRight);
                  temp = (SplitCell) vertList.elementAt(FIRST);
                  vertList.removeElementAt(FIRST);
                  int height = rect.y;
                  if (b == true)
                     height = objectBottom;
                  Stack vertList1 = temp.cutHorizontally(height);
                  vertList.push(vertList1.elementAt(FIRST));
                  vertList.push(vertList1.elementAt(SECOND));
                  return vertList;
               }
               return null;
            }
            catch (Exception e)
            {
            }
            break;

         case 3:
         case 4:
            Stack splitCells = new Stack();
            temp = this;
            try
            {
               if (l == true)
               {
                  Vector splitList = temp.cutVertically(rect.x);
                  splitCells.push((SplitCell) splitList.elementAt(FIRST));
                  temp = (SplitCell) splitList.elementAt(SECOND);
               }
               if (t == true)
               {
                  Vector splitList = temp.cutHorizontally(rect.y);
                  splitCells.push((SplitCell) splitList.elementAt(FIRST));
                  temp = (SplitCell) splitList.elementAt(SECOND);
               }
               if (r == true)
               {
                  Vector splitList = temp.cutVertically(objectRight);
                  splitCells.push((SplitCell) splitList.elementAt(SECOND));
                  temp = (SplitCell) splitList.elementAt(FIRST);
               }
               if (b == true)
               {
                  Vector splitList = temp.cutHorizontally(objectBottom);
                  splitCells.push((SplitCell) splitList.elementAt(SECOND));
                  temp = (SplitCell) splitList.elementAt(FIRST);
               }
               // The remainder after all cuts is pushed last, so it is the top of the stack; in
               // the cutAround example it would be (20,30,40,40).
               splitCells.push(temp);
               return splitCells;
            }

            catch (Exception e)
            {
            }
            break;
      }

      return null;

   }

   /**
    * Splits at x = vertX into [left, right] children. For bounds (10,0,50,20) and vertX 30 the
    * pieces are (10,0,20,20) and (30,0,30,20). Widths stay non-negative only when vertX lies
    * between bounds.x and bounds.x + width. If creating a child throws, for example on an
    * unparsable key, the exception is logged and null is returned.
    */
   public Stack cutVertically(int vertX)
   {

      Rectangle newCell1Rectangle, newCell2Rectangle;
      Stack splitList = null;
      newCell1Rectangle = new Rectangle(bounds);
      newCell1Rectangle.width = vertX - bounds.x;
      newCell2Rectangle = new Rectangle(bounds);
      newCell2Rectangle.x = vertX;
      newCell2Rectangle.width = bounds.x + bounds.width - vertX;

      try
      {
         SplitCell newCell1 = new SplitCell(this, newCell1Rectangle, START);
         SplitCell newCell2 = new SplitCell(this, newCell2Rectangle, END);

         splitList = new Stack();
         splitList.insertElementAt(newCell1, FIRST);
         splitList.insertElementAt(newCell2, SECOND);
      }

      catch (Exception e)
      {
         DebugLog.logException(e, "exception in CutVertically");
      }

      return splitList;
   }

   /**
    * Same split along y = horizY: the first child is the upper piece with height horizY -
    * bounds.y, and the second starts at horizY.
    */
   public Stack cutHorizontally(int horizY)
   {

      Rectangle newCell1Rectangle, newCell2Rectangle;
      Stack splitList = null;
      newCell1Rectangle = new Rectangle(bounds);
      newCell1Rectangle.height = horizY - bounds.y;
      newCell2Rectangle = new Rectangle(bounds);
      newCell2Rectangle.y = horizY;
      newCell2Rectangle.height = bounds.y + bounds.height - horizY;

      try
      {
         SplitCell newCell1 = new SplitCell(this, newCell1Rectangle, START);
         SplitCell newCell2 = new SplitCell(this, newCell2Rectangle, END);

         splitList = new Stack();
         splitList.insertElementAt(newCell1, FIRST);
         splitList.insertElementAt(newCell2, SECOND);
      }

      catch (Exception e)
      {
         DebugLog.logException(e, "exception in CutHorizontally");
      }
      return splitList;
   }

   /**
    * Writes nothing without a sheet. A new CellWriter is attached to the sheet's current object
    * before writeCell receives the file, the line-break string and this cell. reset runs only when
    * writeCell returns normally, and an IOException reaches the caller unchanged.
    */
   public void write(FileWriter f, String lbreak)
           throws IOException
   {
      if (sheet == null)
         return;
      try
      {

         CellWriter wr = new CellWriter();
         this.sheet.current.attach(wr);
         wr.writeCell(f,
                 lbreak, this);

         wr.reset();

         return;

      }
      catch (IOException e)
      {
         throw e;
      }
   }

   /**
    * Output happens only when the sheet's current object reports canGroup(); otherwise, or without
    * a sheet, nothing is drawn.
    */
   public void render(MediaOutputPrep prep, PendingChange w)
   {
      if (this.sheet == null)
         return;
      if (this.sheet.current.canGroup() == true)
      {
         this.sheet.current.outputRegion(prep, this, w);
      }
   }

   /**
    * The progress label is a leading space, then the sheet name, then the key: sheet "Main" with
    * key "_5" gives " Main_5". With neither a sheet nor a key, advance receives null rather than
    * the bare space.
    */
   public void updateDialog(ProgDialog prog)
   {

      boolean found = false;

      String keyName = " ";

      if (this.sheet != null)
      {
         found = true;
         keyName += this.sheet.name;
      }

      if (this.key != null)
      {
         found = true;
         keyName = keyName + this.key;
      }

      if (found == true)
         prog.advance(keyName);
      else
         prog.advance(null);
   }

}
