/*
 * Chooses a renderer and an editor for each cell by the runtime class of that cell's value, not
 * one per column. A renderer or editor set on the TableColumn still takes priority. Only when none
 * is set does the table use its default for the value's class, falling back to the declared column
 * class when the value is null. The four constructors pass straight through to JTable.
 */
package unnamed;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class AutoRendererTable extends JTable
{

	public AutoRendererTable() 
	{
		super();
	}                    

	public AutoRendererTable(DefaultTableModel dm) 
	{	super(dm);
	}

	public AutoRendererTable( Vector vData, Vector vName)
	{	super(vData,vName);
	}

	public AutoRendererTable(int i, int j)
	{	super(i,j);
	}

	/**
	 * Example: in a column declared as Object that holds a Boolean in row 0, row 0 gets the
	 * table's Boolean default rather than the Object one.
	 */
	public TableCellRenderer getCellRenderer(int iRow, int iCol)
	{
		TableCellRenderer oRenderer;
		TableColumn column;
		Class c;

		oRenderer = null;
		column = getColumnModel().getColumn(iCol);
		
		oRenderer = column.getCellRenderer();
		
		if (oRenderer == null)
		{
			c = getColumnClass(iCol);

			if ( getValueAt(iRow,iCol) != null)
			{
				c = getValueAt(iRow,iCol).getClass();
		
			}

			oRenderer = getDefaultRenderer(c);

		}

		return oRenderer;

	}

	/**
	 * Follows the same lookup as getCellRenderer, so a cell's editor is chosen for the same class
	 * that chose its renderer.
	 */
	public TableCellEditor getCellEditor(int iRow, int iCol)
	{
		TableCellEditor oCellEditor;
		TableColumn column;
		Class c;
		
		oCellEditor =null;
		column = getColumnModel().getColumn(iCol);

		oCellEditor = column.getCellEditor();         

		if (oCellEditor == null)
		{
			c = getColumnClass(iCol);

			if ( getValueAt(iRow,iCol) != null)
			{
				c = getValueAt(iRow,iCol).getClass();
			}

			oCellEditor = getDefaultEditor(c);

		}                                   

		return oCellEditor;

	}

}
