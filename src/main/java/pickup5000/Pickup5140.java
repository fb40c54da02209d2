/*
 * Shows a modal weekly summary with one table row per weekday, marking in separate columns whether
 * routeheadtbl has any row for that week with pickup code 11 to 13 or with code 20 to 23. The
 * constructor builds the panel, then setItem adds the controls and calls setInitial, which runs
 * two queries per weekday and fills the table. Pressing a row opens Pickup5141 for that weekday,
 * after which setInitial reloads all seven rows. The week number used in the queries and passed on
 * is always the row index plus one.
 */
package pickup5000;

import connect.CnSQLite;

import dbaccess.DbRouteHead;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.LogWrite;

public class Pickup5140 extends JDialog
{
	private static final long serialVersionUID = 1L;
	private final String programname = "Pickup5130";
	public static JFrame frame = null;

	private JDialog jDialog = null;
	private JPanel jPanel = null;
	private String sqlQuery;
	private JButton btnend = null;
	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	/**
	 * Zero-based index of the pressed row; moveDialog turns it into a week number by adding one
	 * and then resets it to 0.
	 */
	private int rowNo = 0;

	/**
	 * Weekday labels in table row order; index i is paired with week number i + 1 in the queries,
	 * so reordering this array would mislabel the rows.
	 */
	private String[] aryweek = {"\u65e5\u66dc\u65e5","\u6708\u66dc\u65e5","\u706b\u66dc\u65e5","\u6c34\u66dc\u65e5","\u6728\u66dc\u65e5",
								"\u91d1\u66dc\u65e5","\u571f\u66dc\u65e5"};

	/**
	 * Column values for the row being built, set anew for each weekday in setInitial: empty when
	 * readSequential returns null, otherwise a marker string.
	 */
	private String meetflg = null;
	private String sendflg = null;

	//Table model
	private DefaultTableModel model1; 
	private String[] cname1 = {"\u66dc\u65e5","\u8fce\u3048","\u9001\u308a"};
	/**
	 * A single placeholder row needed to construct the model; setItem removes it before any data
	 * is loaded.
	 */
	private String[][] rowData1 = {  { "","",""}};

	//DB
	private CnSQLite cnSQLite;
	private DbRouteHead dbRouteHead;
	private ResultSet rsRouteHead;
	//Log
	private LogWrite logWrite = new LogWrite();

	/**
	 * The size is picked from the first three characters of CommonArea.osName, and no size is set
	 * for any other prefix. The panel must exist before setItem adds to it, and initClear nulls
	 * the component fields so each getter builds fresh components.
	 */
	public Pickup5140(JFrame parent, String title, boolean mod) 
	{
		super(parent, title, mod);
		jDialog = this;
		//Dialog size per OS
		if(CommonArea.osName.substring(0,3).equals("Win"))
		{
			setSize(250, 300);
		}
		else if(CommonArea.osName.substring(0,3).equals("Mac"))
		{
			setSize(240, 290);
		}
		else if(CommonArea.osName.substring(0,3).equals("Lin"))
		{
			setSize(240, 300);
		}
		//Center on screen
		setLocationRelativeTo(null);
		this.add(getJPanel(), null);
		initClear();
		setItem();
		// On a modal dialog setVisible(true) blocks, so the constructor returns only after the
		// back button hides the dialog.
		setVisible(true);
	}
	private JPanel getJPanel() 
	{
		if (jPanel == null) 
		{
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 245, 245));
			jPanel.setPreferredSize(new Dimension(810, 620));

			// With a null layout every child is placed by its own setBounds call in absolute
			// pixels.
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	private JButton getBtnend() 
	{
		if (btnend == null) 
		{
			//Back button
			btnend = new JButton();
			btnend.setBounds(140, 10, 80, 30);
			btnend.setText("\u623b\u308b");
			btnend.setFont(new Font(Font.MONOSPACED, Font.BOLD, 12));
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent e) 
				{
					// Hiding the dialog also releases the caller blocked in the modal setVisible
					// call.
					jDialog.setVisible(false);
				}
			});
		}
		return btnend;
	}
	private JScrollPane getJScrollPane1() 
	{
		if (jScrollPane1 == null) 
		{
			// Scroll bars are turned off; the 198-pixel height fits the seven 25-pixel rows (175
			// pixels), with the rest left for the header.
			jScrollPane1 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_NEVER,
					JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane1.setBounds(20, 50, 200, 198);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}
	private JTable getJTable1() 
	{
		if (jTable1 == null) 
		{
			model1 = new DefaultTableModel(rowData1,cname1){
				private static final long serialVersionUID = 1L;
				//Read-only cells
				public boolean isCellEditable(int rowIndex, int vColIndex){
					return false;
				}
			};
			jTable1 = new JTable(model1);
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			// With auto-resize off, the widths 100 + 50 + 50 add up to the 200-pixel scroll pane
			// width.
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(50);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(50);
			//Open the route input for the clicked weekday
			jTable1.addMouseListener(new MouseAdapter() 
			{
				public void mousePressed(MouseEvent e) 
				{
					// getSelectedRow returns -1 when no row is selected, and the press is then
					// ignored.
					int i = jTable1.getSelectedRow();
					if (i != -1) 
					{
						rowNo = jTable1.getSelectedRow();
						moveDialog();
						jTable1.clearSelection();
					}
				}
			});
		}
		return jTable1;
	}
	/**
	 * Resets the lazily built component fields to null so the getters called from setItem create
	 * them.
	 */
	private void initClear()
	{
		btnend = null;
		jScrollPane1 = null;
		jTable1 = null;
	}
	/**
	 * model1 exists only after getJScrollPane1 has called getJTable1, so the placeholder row can
	 * be removed only after the scroll pane is added.
	 */
	private void setItem() 
	{
		jPanel.add(getBtnend(), null);
		jPanel.add(getJScrollPane1(), null);

		//Clear table
		for(int i = model1.getRowCount()-1; i >= 0; i--)
		{
			model1.removeRow(i);
		}
		setInitial();
	}
	/**
	 * Rebuilds all seven rows from scratch, so it can run again after the route input dialog
	 * closes; each weekday costs two queries.
	 */
	private void setInitial() 
	{
		//Clear table
		for(int i = model1.getRowCount()-1; i >= 0; i--)
		{
			model1.removeRow(i);
		}

		try
		{
			//DB connection
			cnSQLite = new CnSQLite();
			dbRouteHead = new DbRouteHead();
			rsRouteHead = null;

			//One row per weekday, Sunday to Saturday
			for (int i=0;i<7;i++)
			{
				String weekname = aryweek[i];
				// ix is the week value queried: row 0 (aryweek[0]) queries week = 1 and row 6
				// queries week = 7.
				int ix = i + 1;
				//Pick-up routes
				sqlQuery = "";
				//SELECT
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " id";
				//FROM
				sqlQuery = sqlQuery + " FROM";
				sqlQuery = sqlQuery + " routeheadtbl";
				//WHERE
				sqlQuery = sqlQuery + " WHERE";
				sqlQuery = sqlQuery + "     week = " + ix;
				sqlQuery = sqlQuery + " AND pickup IN(11,12,13)";
				// Only whether the result is null is checked and no row is read, so one matching
				// route or several give the same marker.
				rsRouteHead = dbRouteHead.readSequential(sqlQuery,programname);
				if (rsRouteHead == null)
				{
					meetflg = "";
				}
				else
				{
					meetflg = "\u25cb";
				}
				//Drop-off routes
				sqlQuery = "";
				//SELECT
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " id";
				//FROM
				sqlQuery = sqlQuery + " FROM";
				sqlQuery = sqlQuery + " routeheadtbl";
				//WHERE
				sqlQuery = sqlQuery + " WHERE";
				sqlQuery = sqlQuery + "     week = " + ix;
				sqlQuery = sqlQuery + " AND pickup IN(20,21,22,23)";
				rsRouteHead = dbRouteHead.readSequential(sqlQuery,programname);
				if (rsRouteHead == null)
				{
					sendflg = "";
				}
				else
				{
					sendflg = "\u25cb";
				}
				// Rows are added in order of i, which keeps row index plus one equal to the
				// queried week that moveDialog relies on.
				model1.addRow(new Object[]{weekname,meetflg,sendflg});

			}
			// Installed after the rows are added, replacing the previous renderer on every reload.
			jTable1.setDefaultRenderer(Object.class, new MyRenderer());
		}
		catch (Exception e) 
		{
			// The first stack frame's line number and the exception text are logged under
			// programname; rows added before the failure stay in the table.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " +e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		finally 
		{
			//Resource Release
			dbRouteHead.closeDB(programname);
			cnSQLite.closeCN();
		}
	}
	//Open route input for the selected weekday
	private void moveDialog() 
	{
		// Converts the zero-based row to a week number: pressing the fourth row (rowNo 3) passes
		// week 4 to Pickup5141.
		int week = rowNo + 1;
		new Pickup5141(jDialog, "\u30eb\u30fc\u30c8"
				+ "\u5165\u529b(Pickup5141)", true,week);
		rowNo = 0;

		// Runs once the Pickup5141 constructor returns, re-reading every weekday's flags.
		setInitial();
	}
	//Cell renderer: centered text, alternating row colors
	private static class MyRenderer extends DefaultTableCellRenderer 
	{
		private static final long serialVersionUID = 1L;

		/**
		 * One renderer instance draws every cell and keeps its settings between calls, so
		 * alignment and background are set on each call; otherwise a cell would keep the colour of
		 * the cell drawn before it. Even rows are white and odd rows light grey.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) 
		{
			  switch(column){
			  case 0:
				  setHorizontalAlignment(SwingConstants.CENTER);
				  break;
			  case 1:
				  setHorizontalAlignment(SwingConstants.CENTER);
				  break;
		      case 2:
				  setHorizontalAlignment(SwingConstants.CENTER);
				  break;
		      }
		        if(row % 2 == 0){
			      setBackground(new Color(255,255,255));
		        }else{
		          setBackground(new Color(245,245,245));
		        }
		        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}	
	}
}
