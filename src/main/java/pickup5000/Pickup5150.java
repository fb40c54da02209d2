/*
 * Shows a modal dialog that lists users from usertbl with their drink from drinktbl, filtered by
 * eleven toggle buttons on the first character of kana1. setInitial builds and runs one query and
 * fills two models in step: a visible one with name, drink and a delete-button column, and a
 * hidden one with the matching user id and drink id. Pressing a row reads the ids at the same
 * index from the hidden table, picks the mode add, mdy or del, and opens Pickup5151 with them.
 * When that call returns, the filter goes back to the first button and the list is reloaded.
 */
package pickup5000;

import connect.CnSQLite;

import dbaccess.DbUserJoin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.BtnCellRenderer;
import subroutine.CommonArea;
import subroutine.LogWrite;

public class Pickup5150 extends JDialog
{
	private static final long serialVersionUID = 1L;
	private final String programname = "Pickup5150";
	
	private JDialog jDialog = null;
	private JPanel jPanel = null;
	private String sqlQuery;
	private JButton btnend = null;
	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	/**
	 * rowNo is the row of the last press in jTable1 and serves as the index into both models;
	 * colNo picks modify or delete.
	 */
	private int rowNo = 0;
	private int colNo = 0;
	/**
	 * Index of the active kana button, 0 to 10, where 0 adds no filter.
	 */
	private int savkana = 0;
	/**
	 * One toggle per arykana entry; the array length, the loop bound in setItem and the switch
	 * cases in setInitial all cover indices 0 to 10.
	 */
	private final JToggleButton[] tglkana = new JToggleButton[11];
	private ButtonGroup group = null;
	private JLabel lblmsg = null;
	/**
	 * tblline, tblmode, tbluserid and tbldrinkid are filled by dataMdy or dataDel just before
	 * moveDialog passes them to Pickup5151.
	 */
	private int tblline = 0;
	private String tblmode = null;
	private int tbluserid = 0;
	private int tbldrinkid = 0;
	private String[] arykana = {"\u5168","\u30a2","\u30ab","\u30b5","\u30bf",
			"\u30ca","\u30cf","\u30de","\u30e4","\u30e9","\u30ef"};
	//Visible table model
	private DefaultTableModel model1;
	private String[] cname1 = {"\u5229\u7528\u8005","\u30c9\u30ea\u30f3\u30af","\u524a\u9664"};
	private String[][] rowData1 = {  { "","",""}};
	//Hidden table model holding the ids for each row
	private DefaultTableModel model2;
	private String[] cname2 = {"userid","drinkid"};
	/**
	 * Placeholder row for construction, removed in setItem; real rows are added in step with
	 * model1 so that row i of both describes the same query row.
	 */
	private String[][] rowData2 = {  { "", ""}};

	//DB
	private CnSQLite cnSQLite;
	private DbUserJoin dbUserJoin;
	//Resultset
	private ResultSet rsUserJoin;
	//Log
	private LogWrite logWrite = new LogWrite();

	/**
	 * The size depends on the first three characters of CommonArea.osName, and no size is set for
	 * any other prefix. Because the dialog is modal, setVisible(true) at the end blocks until the
	 * back button hides it.
	 */
	public Pickup5150(JFrame parent, String title, boolean mod) 
	{
		super(parent, title, mod);
		jDialog = this;
		//Dialog size per OS
		if(CommonArea.osName.substring(0,3).equals("Win"))
		{
			setSize(470, 630);
		}
		else if(CommonArea.osName.substring(0,3).equals("Mac"))
		{
			setSize(460, 620);
		}
		else if(CommonArea.osName.substring(0,3).equals("Lin"))
		{
			setSize(460, 630);
		}
		//Center on screen
		setLocationRelativeTo(null);
		setTitle("\u30c9\u30ea\u30f3\u30af(Pickup5150)");
		this.add(getJPanel(), null);
		setItem();
		setVisible(true);
	}
	private JPanel getJPanel() 
	{
		if (jPanel == null) 
		{
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 245, 245));
			jPanel.setPreferredSize(new Dimension(460, 620));

			// With a null layout every child is placed by its own setBounds call in absolute
			// pixels.
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	//Back button
	private JButton getBtnend() 
	{
		if (btnend == null) 
		{
			btnend = new JButton();
			btnend.setBounds(360, 10, 80, 30);
			btnend.setText("\u623b\u308b");
			btnend.setFont(new Font(Font.MONOSPACED, Font.BOLD, 12));
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e) 
				{
					jDialog.setVisible(false);
				}
			});
		}
		return btnend;
	}
	//ScrollPane
	private JScrollPane getJScrollPane1() 
	{
		if (jScrollPane1 == null) 
		{
			jScrollPane1 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
											JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// The column widths 100 + 150 + 80 = 330 fit in the 350-pixel pane, and the kana
			// buttons sit in the strip to its left at x = 20.
			jScrollPane1.setBounds(90, 50, 350, 530);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}
	//JTable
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
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(150);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(80);
			// Column 2 draws a button through BtnCellRenderer, and the mouse listener treats any
			// press in that column as a delete request.
			jTable1.getColumnModel().getColumn(2).setCellRenderer(new BtnCellRenderer("del"));
			jTable1.addMouseListener(new MouseAdapter() 
			{
				public void mousePressed(MouseEvent e) 
				{
					int i = jTable1.getSelectedRow();
					if (i != -1) 
					{
						rowNo = jTable1.getSelectedRow();
						colNo = jTable1.getSelectedColumn();
						// A press in column 0 or 1 goes to dataMdy and a press in column 2 goes to
						// dataDel, so each valid press opens Pickup5151 once.
						if(colNo != 2)
						{
							dataMdy();
						}
						//Column 2 is the delete button
						if(colNo == 2)
						{
							dataDel();
						}
						jTable1.clearSelection();
					}
				}
			});
		}
		return jTable1;
	}
	//ScrollPane
	private JScrollPane getJScrollPane2() 
	{
		if (jScrollPane2 == null) 
		{
			jScrollPane2 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
											JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane2.setBounds(390, 50, 30, 530);
			jScrollPane2.setViewportView(getJTable2());
			// Never shown; jTable2 is read only by row index in dataMdy and dataDel, so its bounds
			// have no visible effect.
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}
	//JTable
	private JTable getJTable2() 
	{
			if (jTable2 == null) 
			{
				model2 = new DefaultTableModel(rowData2,cname2){
					private static final long serialVersionUID = 1L;
					//Read-only cells
					public boolean isCellEditable(int rowIndex, int vColIndex){
						return false;
					}
				};
				jTable2 = new JTable(model2);
				JTableHeader jHeader = jTable2.getTableHeader();
				jHeader.setResizingAllowed(false);
				jHeader.setReorderingAllowed(false);
				jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
				jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

				jTable2.setFocusable(false);
				jTable2.setRowHeight(25);
				jTable2.getColumnModel().getColumn(0).setPreferredWidth(30);
				jTable2.getColumnModel().getColumn(1).setPreferredWidth(30);
				jTable2.addMouseListener(new MouseAdapter() 
				{
					public void mousePressed(MouseEvent e) 
					{
					}
				});
			}
			return jTable2;
	}
	//Kana filter toggle buttons
	private JToggleButton getTglkana(int ix) 
	{
		if(tglkana[ix] == null) 
		{
			tglkana[ix] = new JToggleButton();
			int posx = 20;
			// Buttons stack 25 pixels apart from y = 50: index 0 sits at y 50 and index 10 at y
			// 300.
			int posy = ix * 25 + 50;
			tglkana[ix].setBounds(posx, posy, 50, 24);
			tglkana[ix].setText(arykana[ix]);
			tglkana[ix].addMouseListener(new MouseAdapter() 
			{
				// Reloads on mouse press with this button's index as the filter; the ButtonGroup
				// keeps at most one toggle selected.
				public void mousePressed(MouseEvent e) 
				{
					savkana = ix;
					setInitial(savkana);
				}
			});
		}
		return tglkana[ix];
	}
	/**
	 * lblmsg must exist before setInitial clears it, and model1 and model2 exist only after
	 * getJScrollPane1 and getJScrollPane2 build their tables, which fixes the order of the steps
	 * below.
	 */
	private void setItem() 
	{
		lblmsg = new JLabel();
		lblmsg.setBounds(20, 475, 250, 19);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);
		jPanel.add(getBtnend(), null);
		jPanel.add(getJScrollPane1(), null);

		//Clear table
		for(int i = model1.getRowCount()-1; i >= 0; i--)
		{
			model1.removeRow(i);
		}
		jPanel.add(getJScrollPane2(), null);

		//Clear table
		for(int i = model2.getRowCount()-1; i >= 0; i--)
		{
			model2.removeRow(i);
		}

		//Group the kana buttons
		group = new ButtonGroup();
		for(int i = 0; i < 11; i++)
		{
			jPanel.add(getTglkana(i),null);
			group.add(tglkana[i]);
		}
		tglkana[0].setSelected(true);
		savkana = 0;

		setInitial(savkana);
	}
	//Load users and their drinks, filtered by the selected kana row
	private void setInitial(int lnkkana) 
	{
		lblmsg.setText("");
		//Clear tables
		for(int i = model1.getRowCount()-1; i >= 0; i--)
		{
			model1.removeRow(i);
		}
		for(int i = model2.getRowCount()-1; i >= 0; i--)
		{
			model2.removeRow(i);
		}
		try
		{
			//DB connection
			cnSQLite = new CnSQLite();
			dbUserJoin = new DbUserJoin();
			rsUserJoin = null;

			sqlQuery = "";
			//WITH
			sqlQuery = sqlQuery + "WITH";
			sqlQuery = sqlQuery + " user AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,name1,name2,kana1,kana2";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " usertbl";
			sqlQuery = sqlQuery + " WHERE";
			// The CTE keeps usertbl rows whose deldate equals '' and, for lnkkana 1 to 10, whose
			// kana1 starts with one of the listed characters; lnkkana 0 or any value outside 1 to
			// 10 adds no condition.
			sqlQuery = sqlQuery + "     deldate = ''";
			switch (lnkkana)
			{
			case 0:	//all
				break;
			case 1:
				sqlQuery = sqlQuery + " AND substr(kana1,1,1) in('\u30a2','\u30a4','\u30a6','\u30a8','\u30aa')";
				break;
			case 2:
				sqlQuery = sqlQuery + " AND substr(kana1,1,1) in('\u30ab','\u30ad','\u30af','\u30b1','\u30b3','\u30ac','\u30ae','\u30b0','\u30b2','\u30b4')";
				break;
			case 3:
				sqlQuery = sqlQuery + " AND substr(kana1,1,1) in('\u30b5','\u30b7','\u30b9','\u30bb','\u30bd','\u30b6','\u30b8','\u30ba','\u30bc','\u30be')";
				break;
			case 4:
				sqlQuery = sqlQuery + " AND substr(kana1,1,1) in('\u30bf','\u30c1','\u30c4','\u30c6','\u30c8','\u30c0','\u30c2','\u30c5','\u30c7','\u30c9')";
				break;
			case 5:
				sqlQuery = sqlQuery + " AND substr(kana1,1,1) in('\u30ca','\u30cb','\u30cc','\u30cd','\u30ce')";
				break;
			case 6:
				sqlQuery = sqlQuery + " AND substr(kana1,1,1) in('\u30cf','\u30d2','\u30d5','\u30d8','\u30db',"
										+ "'\u30d0','\u30d3','\u30d6','\u30d9','\u30dc','\u30d1','\u30d4','\u30d7','\u30da','\u30dd')";
				break;
			case 7:
				sqlQuery = sqlQuery + " AND substr(kana1,1,1) in('\u30de','\u30df','\u30e0','\u30e1','\u30e2')";
				break;
			case 8:
				sqlQuery = sqlQuery + " AND substr(kana1,1,1) in('\u30e4','\u30e6','\u30e8')";
				break;
			case 9:
				sqlQuery = sqlQuery + " AND substr(kana1,1,1) in('\u30e9','\u30ea','\u30eb','\u30ec','\u30ed')";
				break;
			case 10:
				sqlQuery = sqlQuery + " AND substr(kana1,1,1) in('\u30ef','\u30f2','\u30f3')";
				break;
			}
			sqlQuery = sqlQuery + " )";
			//SELECT
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " user.id AS id,user.name1 AS name1,user.name2 AS name2";
			// IFNULL turns a missing drink into id 0 and drink '', and dataMdy relies on the 0 to
			// choose add instead of mdy.
			sqlQuery = sqlQuery + ",IFNULL(drink.id,0) AS drinkid,IFNULL(drink.drink,'') AS drink";
			//FROM
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " user";
			// The LEFT JOIN keeps users with no drinktbl row, and a user with several drinktbl
			// rows appears once per row.
			sqlQuery = sqlQuery + " LEFT JOIN drinktbl AS drink ON drink.userid = user.id";
			//ORDER BY
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " user.kana1,user.kana2";
			rsUserJoin = dbUserJoin.readSequential(sqlQuery,programname);
			// The loop ends when readSequential or readNext returns null, so an empty result
			// leaves both tables empty.
			while (rsUserJoin != null) 
			{
				int wkuserid = rsUserJoin.getInt("id");
				int wkdrinkid =  rsUserJoin.getInt("drinkid");
				// name1 and name2 are joined with no separator.
				String wkname = rsUserJoin.getString("name1") + rsUserJoin.getString("name2");
				String wkdrink = rsUserJoin.getString("drink");

				model1.addRow(new Object[]{wkname,wkdrink,""});

				// Added right after the model1 row so both models keep the same row index; the ids
				// go in as Integer, which the int casts in dataMdy and dataDel depend on.
				model2.addRow(new Object[]{wkuserid,wkdrinkid});

				rsUserJoin = dbUserJoin.readNext(programname);
			}
		}
		catch (Exception e)
		{
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " +e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		finally
		{
			//Resource Release
			dbUserJoin.closeDB(programname);
			cnSQLite.closeCN();
		}
		// Set after the finally block on every reload, replacing the previous default renderer;
		// column 2 keeps the BtnCellRenderer set on its column.
		jTable1.setDefaultRenderer(Object.class, new MyRenderer());;

	}
	//Add or modify the drink of the selected user
	private void dataMdy() 
	{
		lblmsg.setText("");
		// The visible row index is used directly as the hidden table's row, which holds because
		// rows are added in pairs and no sorter is set on either table.
		tblline = rowNo;
		tbluserid = (int) jTable2.getValueAt(tblline,0);
		tbldrinkid = (int) jTable2.getValueAt(tblline,1);
		//No drink yet means add
		if(tbldrinkid == 0)
		{
			tblmode = "add";
		}
		else
		{
			tblmode = "mdy";
		}
		moveDialog();
	}
	//Delete the drink of the selected user
	private void dataDel() 
	{
		lblmsg.setText("");
		tblline = rowNo;
		tbluserid = (int) jTable2.getValueAt(tblline,0);
		tbldrinkid = (int) jTable2.getValueAt(tblline,1);
		// The drink id is passed as read, so it is 0 for a user with no drink row.
		tblmode = "del";
		moveDialog();
	}
	//Open drink input, then reload with all users
	private void moveDialog() 
	{
		new Pickup5151(jDialog, "\u30c9\u30ea\u30f3\u30af\u5165\u529b"
				+ "(Pickup5151)", true,tblmode,tbluserid,tbldrinkid);
		// Runs once the Pickup5151 constructor returns.
		rowNo = 0;

		// The filter goes back to the first button and all users are reloaded, so the kana filter
		// chosen before the edit is not kept.
		tglkana[0].setSelected(true);
		savkana = 0;
		setInitial(savkana);
	}
	//Cell renderer: left-aligned text, alternating row colors
	private static class MyRenderer extends DefaultTableCellRenderer 
	{
		private static final long serialVersionUID = 1L;

		/**
		 * One renderer instance keeps its settings between calls, so the background is set for
		 * every cell: even rows white, odd rows light grey. Only columns 0 and 1 reach it, because
		 * column 2 has its own renderer.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) 
		{
			  switch(column){
			      case 0:
			    	  setHorizontalAlignment(SwingConstants.LEFT);
			    	  break;
			      case 1:
				      setHorizontalAlignment(SwingConstants.LEFT);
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
