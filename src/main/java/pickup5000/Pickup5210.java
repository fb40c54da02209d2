/*
 * Shows a read-only route schedule for the weekday value passed to the constructor. Pickup runs go
 * in the left table, and drop-off and support runs go in the right table. The constructor builds
 * the panel, and setItem adds the labels, the button and both scroll panes before it calls
 * setInitial. setInitial reads the route headers for that week from SQLite and, for each header,
 * reads that header's stops. Each header becomes an optional heading row, then one row per stop,
 * then an arrival row. Both table models are created by the scroll-pane getters, so they must run
 * before setInitial fills the tables.
 */
package pickup5000;

import connect.CnSQLite;

import dbaccess.DbRouteHeadJoin;
import dbaccess.DbRouteJoin;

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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.SetTime;

//
//<P>Title: Pickup5210</P>
//<P>Description: 送迎表照会　Pickup5210</P>
//
public class Pickup5210 extends JDialog	{

	private static final long serialVersionUID = 1L;

	/**
	 * Passed to every database call and placed at the start of each log line, so messages can be
	 * traced to this screen.
	 */
	private final String programname = "Pickup5210";

	private JPanel jPanel = null;
	private String sqlQuery;
	private JButton btnend = null;

	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private	DefaultTableModel model1;

	/**
	 * Header for the left (pickup) table; the renderer's column switch and the width settings rely
	 * on this six-column order.
	 */
	private String[] cname1 = {"車輌","便","時間","利用者","介護","住所"};
	/**
	 * A single blank row seeds the model, and setInitial removes it before adding real rows.
	 */
	private String[][] rowData1 = {{"","","","","",""}};

		/**
		 * Right-hand table, which receives both the drop-off rows and the support rows.
		 */
		private JTable jTable2 = null;
		private JScrollPane jScrollPane2 = null;
			private	DefaultTableModel model2;

	private String[] cname2 = {"車輌","便","時間","利用者","介護","住所"};
	private String[][] rowData2 = {{"","","","","",""}};

	/**
	 * Week value from the constructor; it is concatenated as an integer into the WHERE clause of
	 * all three header queries.
	 */
	private int savweek = 0 ;
	private JLabel lblmeet = null;
	private JLabel lblsend = null;

	/**
	 * Connection opened in setInitial and closed in its finally block.
	 */
	private CnSQLite cnSQLite;
	private DbRouteHeadJoin dbRouteHeadJoin;
	private DbRouteJoin dbRouteJoin;
	/**
	 * Header and stop cursors; the read loops treat a null return from readSequential or readNext
	 * as the end of the rows.
	 */
	private ResultSet rsRouteHeadJoin;
	private ResultSet rsRouteJoin;

	private LogWrite logWrite = new LogWrite();
	private SetTime setTime = new SetTime();

	/**
	 * With the modal flag true, the final setVisible(true) blocks the caller until the dialog is
	 * hidden by the back button.
	 */
	public Pickup5210(JDialog d, String title, boolean model,int lnkweek)	{
		super(d, title, model);

		savweek = lnkweek;

		// The window size varies slightly by platform; an OS name matching none of the three
		// prefixes leaves the default size.
		if(CommonArea.osName.substring(0,3).equals("Win"))
			this.setSize(1090, 830);
		else if(CommonArea.osName.substring(0,3).equals("Mac"))
			this.setSize(1080, 820);
		else if(CommonArea.osName.substring(0,3).equals("Lin"))
			this.setSize(1080, 830);

		// A null argument centres the dialog on the screen rather than on the owner dialog.
		this.setLocationRelativeTo(null);
		this.setTitle("送迎表照会(Pickup5210)");
		// getJPanel must run here because setItem adds components straight to the jPanel field,
		// not through the getter.
		this.add(getJPanel(),null);
		setItem();
		setVisible(true);
	}


	/**
	 * Lazily creates the root panel; with a null layout, every child needs explicit setBounds
	 * coordinates.
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 245, 245));
			jPanel.setPreferredSize(new Dimension(870, 730));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/**
	 * The back button hides the dialog rather than disposing it, which ends a modal setVisible
	 * call in the caller.
	 */
	private JButton getBtnend()	{
		if(btnend == null)	{
			btnend = new JButton();
			btnend.setBounds(980, 10, 80, 30);
			btnend.setText("戻る");

			btnend.setFont(new Font("Monospaced",Font.BOLD,12));
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener()	{
				public void actionPerformed(ActionEvent e)	{
					setVisible(false);
				}
			});
		}

		return btnend;
	}

	/**
	 * The column widths add up to 490 (110+60+50+80+40+150), which fits the 510-wide pane, so a
	 * horizontal scrollbar is never needed.
	 */
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED  ,
					JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane1.setBounds(20, 50, 510, 700);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	/**
	 * Creates model1 as a side effect, so setInitial depends on this getter having run first.
	 */
	private JTable getJTable1()	{
		if(jTable1 == null)	{
			// Overriding isCellEditable to return false makes every cell read-only.
			model1 = new DefaultTableModel(rowData1,cname1)	{
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int row,int column)	{
					return false;
				}
			};
			jTable1 = new JTable(model1);
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);
			// Column reordering is disabled so view indexes always equal model indexes, which the
			// renderer's column switch relies on.
			jHeader.setReorderingAllowed(false);
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(110);	//車輌
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(60);	//便
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(50);	//時間
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(80);	//利用者
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(40);	//介護
			jTable1.getColumnModel().getColumn(5).setPreferredWidth(150);	//住所

			jTable1.addMouseListener(new MouseAdapter()	{
				public void mousePressed(MouseEvent e)	{
				}
			});
		}
		return jTable1;
	}

	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED  ,
					JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane2.setBounds(550, 50, 510, 700);
			jScrollPane2.setViewportView(getJTable2());
		}
		return jScrollPane2;
	}
	/**
	 * Same setup as the left table, but it builds model2, which receives drop-off rows followed by
	 * support rows.
	 */
	private JTable getJTable2()	{
		if(jTable2 == null)	{
			model2 = new DefaultTableModel(rowData2,cname2)	{
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int row,int column)	{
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
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(110);	//車輌
			jTable2.getColumnModel().getColumn(1).setPreferredWidth(60);	//便
			jTable2.getColumnModel().getColumn(2).setPreferredWidth(50);	//時間
			jTable2.getColumnModel().getColumn(3).setPreferredWidth(80);	//利用者
			jTable2.getColumnModel().getColumn(4).setPreferredWidth(40);	//介護
			jTable2.getColumnModel().getColumn(5).setPreferredWidth(150);	//住所

			jTable2.addMouseListener(new MouseAdapter()	{
				public void mousePressed(MouseEvent e)	{
				}
			});
		}
		return jTable2;
	}

	/**
	 * Each label sits directly above its table, at x 20 and x 550, matching the scroll-pane x
	 * positions.
	 */
	private void setItem()	{

		//迎え
		lblmeet = new JLabel();
		lblmeet.setBounds(20, 25, 80, 24);
		lblmeet.setHorizontalAlignment(JLabel.CENTER);
		lblmeet.setBackground(new Color(240, 240, 240));
		lblmeet.setOpaque(true);
		lblmeet.setBorder(new LineBorder(new Color(100, 100, 100)));
		lblmeet.setText("迎え");
		jPanel.add(lblmeet);

		//送り
		lblsend = new JLabel();
		lblsend.setBounds(550, 25, 80, 24);
		lblsend.setHorizontalAlignment(JLabel.CENTER);
		lblsend.setBackground(new Color(240, 240, 240));
		lblsend.setOpaque(true);
		lblsend.setBorder(new LineBorder(new Color(100, 100, 100)));
		lblsend.setText("送り");
		jPanel.add(lblsend);

		// The scroll-pane getters create both tables and models, so they must be called before
		// setInitial.
		jPanel.add(getBtnend(), null);
		jPanel.add(getJScrollPane1(), null);
		jPanel.add(getJScrollPane2(), null);

		setInitial();

	}

	/**
	 * Clears both models from the last row down so earlier indexes do not shift during removal;
	 * this also removes the seeded blank row.
	 */
	private void setInitial()	{
		for(int i = model1.getRowCount() - 1;i >= 0;i--)
			model1.removeRow(i);
		for(int i = model2.getRowCount() - 1;i >= 0;i--)
			model2.removeRow(i);


		String tblcarname = "";
		String tblpickupname = "";
		String tbltime = "";
		String tblusername = "";
		String tbllevelname = "";
		String tbladdress = "";

		// Car number and pickup code of the previous header, used to decide whether a header needs
		// a heading row.
		int oldcarno = 0;
		int oldpickup = 0;

		try	{
			// Opens the connection for this load; finally closes it even if a query fails part way
			// through.
			cnSQLite =  new CnSQLite();

			dbRouteHeadJoin = new DbRouteHeadJoin();
			dbRouteJoin = new DbRouteJoin();

			rsRouteHeadJoin = null;
			rsRouteJoin = null;
			oldcarno = 0;
			oldpickup = 0;

			//迎え
			sqlQuery = "";
			sqlQuery += "SELECT";
			sqlQuery += " routehead.id AS id";
			sqlQuery += ",routehead.week AS week,routehead.carid AS carid,routehead.pickup AS pickup,routehead.stime AS stime,routehead.etime AS etime";
			sqlQuery += ",CASE routehead.pickup WHEN 11 THEN '１便' WHEN 12 THEN '２便' WHEN 13 THEN '３便' ELSE '' END AS pickupname";
			sqlQuery += ",cars.no AS carno,cars.name AS carname";
			sqlQuery += " FROM";
			sqlQuery += " routeheadtbl AS routehead";
			sqlQuery += " LEFT JOIN carstbl AS cars ON cars.id = routehead.carid";
			sqlQuery += " WHERE";
			sqlQuery += "     week = " + savweek ;
			sqlQuery += " AND pickup IN(11,12,13)";
			sqlQuery += " ORDER BY";
			sqlQuery += " cars.no,routehead.pickup";

			rsRouteHeadJoin = dbRouteHeadJoin.readSequential(sqlQuery,programname);
			while(rsRouteHeadJoin != null)	{
				tblcarname = "";
				tblpickupname = "";
				tbltime = "";
				tblusername = "";
				tbllevelname = "";
				tbladdress = "";

				//車輌・便
				if(rsRouteHeadJoin.getInt("carno") != oldcarno)	{
					tblcarname = rsRouteHeadJoin.getString("carname");
					tblpickupname = rsRouteHeadJoin.getString("pickupname");
					tbltime = setTime.minutetotime(rsRouteHeadJoin.getInt("stime"));
					model1.addRow(new Object[] {tblcarname,tblpickupname,tbltime,"","",""});

				}
				else if(rsRouteHeadJoin.getInt("pickup") != oldpickup)	{
					tblpickupname = rsRouteHeadJoin.getString("pickupname");
					tbltime = setTime.minutetotime(rsRouteHeadJoin.getInt("stime"));
					model1.addRow(new Object[] {tblcarname,tblpickupname,tbltime,"","",""});
				}

				// Stops for the current header, in time order with the row id breaking ties, each
				// joined to the user and to the CARELEVEL entry for the care-level label.
				sqlQuery = "";
				sqlQuery += "SELECT";
				sqlQuery += " routebody.userid AS userid,routebody.time AS time";
				sqlQuery += ",user.name1 AS name1,user.name2 AS name2";
				sqlQuery += ",user.address AS address";
				sqlQuery += ",cntl.stritem02 AS levelname";
				sqlQuery += " FROM";
				sqlQuery += " routebodytbl AS routebody";
				sqlQuery += " LEFT JOIN usertbl AS user ON user.id = routebody.userid";
				sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.no = user.level AND cntl.code = 'CARELEVEL'";
				sqlQuery += " WHERE";
				sqlQuery += "     headid = " + rsRouteHeadJoin.getInt("id");
				sqlQuery += " ORDER BY";
				sqlQuery += " routebody.time,routebody.id";

				rsRouteJoin = dbRouteJoin.readSequential(sqlQuery,programname);
				while(rsRouteJoin != null)	{
					// Stop rows leave the car and run columns blank and fill in time, joined name,
					// care level and address.
					tbltime = setTime.minutetotime(rsRouteJoin.getInt("time"));
					tblusername = rsRouteJoin.getString("name1") + rsRouteJoin.getString("name2");
					tbllevelname = rsRouteJoin.getString("levelname");
					tbladdress = rsRouteJoin.getString("address");
					model1.addRow(new Object[] {"","",tbltime,tblusername,tbllevelname,tbladdress});

					rsRouteJoin = dbRouteJoin.readNext(programname);
				}

				//到着
				tbltime = setTime.minutetotime(rsRouteHeadJoin.getInt("etime"));
				model1.addRow(new Object[] {"","",tbltime,"","",""});

				// Saved only after the stop rows, so the next header is compared with this one.
				oldcarno = rsRouteHeadJoin.getInt("carno");
				oldpickup = rsRouteHeadJoin.getInt("pickup");

				rsRouteHeadJoin = dbRouteHeadJoin.readNext(programname);
			}

			// Reset so the first drop-off header always gets a heading row, unless its car number
			// reads as 0.
			oldcarno = 0;
			oldpickup = 0;

			//送り
			sqlQuery = "";
			sqlQuery += "SELECT";
			sqlQuery += " routehead.id AS id";
			sqlQuery += ",routehead.week AS week,routehead.carid AS carid,routehead.pickup AS pickup,routehead.stime AS stime,routehead.etime AS etime";
			sqlQuery += ",CASE routehead.pickup WHEN 21 THEN '１便' WHEN 22 THEN '２便' WHEN 23 THEN '３便' ELSE '' END AS pickupname";
			sqlQuery += ",cars.no AS carno,cars.name AS carname";
			sqlQuery += " FROM";
			sqlQuery += " routeheadtbl AS routehead";
			sqlQuery += " LEFT JOIN carstbl AS cars ON cars.id = routehead.carid";
			sqlQuery += " WHERE";
			sqlQuery += "     week = " + savweek ;
			sqlQuery += " AND pickup IN(21,22,23)";
			sqlQuery += " ORDER BY";
			sqlQuery += " cars.no,routehead.pickup";

			rsRouteHeadJoin = dbRouteHeadJoin.readSequential(sqlQuery,programname);
			while(rsRouteHeadJoin != null)	{

				tblcarname = "";
				tblpickupname = "";
				tbltime = "";
				tblusername = "";
				tbllevelname = "";
				tbladdress = "";

				//車輌・便
				if(rsRouteHeadJoin.getInt("carno") != oldcarno)	{
					tblcarname = rsRouteHeadJoin.getString("carname");
					tblpickupname = rsRouteHeadJoin.getString("pickupname");
					tbltime = setTime.minutetotime(rsRouteHeadJoin.getInt("stime"));
					model2.addRow(new Object[] {tblcarname,tblpickupname,tbltime,"","",""});

				}
				else if(rsRouteHeadJoin.getInt("pickup") != oldpickup)	{
					tblpickupname = rsRouteHeadJoin.getString("pickupname");
					tbltime = setTime.minutetotime(rsRouteHeadJoin.getInt("stime"));
					model2.addRow(new Object[] {tblcarname,tblpickupname,tbltime,"","",""});
				}

				sqlQuery = "";
				sqlQuery += "SELECT";
				sqlQuery += " routebody.userid AS userid,routebody.time AS time";
				sqlQuery += ",user.name1 AS name1,user.name2 AS name2";
				sqlQuery += ",user.address AS address";
				sqlQuery += ",cntl.stritem02 AS levelname";
				sqlQuery += " FROM";
				sqlQuery += " routebodytbl AS routebody";
				sqlQuery += " LEFT JOIN usertbl AS user ON user.id = routebody.userid";
				sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.no = user.level AND cntl.code = 'CARELEVEL'";
				sqlQuery += " WHERE";
				sqlQuery += "     headid = " + rsRouteHeadJoin.getInt("id");
				sqlQuery += " ORDER BY";
				sqlQuery += " routebody.time,routebody.id";

				rsRouteJoin = dbRouteJoin.readSequential(sqlQuery,programname);
				while(rsRouteJoin != null)	{
					tbltime = setTime.minutetotime(rsRouteJoin.getInt("time"));
					tblusername = rsRouteJoin.getString("name1") + rsRouteJoin.getString("name2");
					tbllevelname = rsRouteJoin.getString("levelname");
					tbladdress = rsRouteJoin.getString("address");

					model2.addRow(new Object[] {"","",tbltime,tblusername,tbllevelname,tbladdress});

					rsRouteJoin = dbRouteJoin.readNext(programname);
				}

				//到着
				tbltime = setTime.minutetotime(rsRouteHeadJoin.getInt("etime"));
				model2.addRow(new Object[] {"","",tbltime,"","",""});

				oldcarno = rsRouteHeadJoin.getInt("carno");
				oldpickup = rsRouteHeadJoin.getInt("pickup");

				rsRouteHeadJoin = dbRouteHeadJoin.readNext(programname);
			}

			// Reset again, so support runs start with a fresh car heading even when the car
			// matches the last drop-off.
			oldcarno = 0;
			oldpickup = 0;

			//支援
			sqlQuery = "";
			sqlQuery += "SELECT";
			sqlQuery += " routehead.id AS id";
			sqlQuery += ",routehead.week AS week,routehead.carid AS carid,routehead.pickup AS pickup,routehead.stime AS stime,routehead.etime AS etime";
			sqlQuery += ",CASE routehead.pickup WHEN 20 THEN '支援' ELSE '' END AS pickupname";
			sqlQuery += ",cars.no AS carno,cars.name AS carname";
			sqlQuery += " FROM";
			sqlQuery += " routeheadtbl AS routehead";
			sqlQuery += " LEFT JOIN carstbl AS cars ON cars.id = routehead.carid";
			sqlQuery += " WHERE";
			sqlQuery += "     week = " + savweek ;
			sqlQuery += " AND pickup IN(20)";
			sqlQuery += " ORDER BY";
			sqlQuery += " cars.no,routehead.pickup";

			rsRouteHeadJoin = dbRouteHeadJoin.readSequential(sqlQuery,programname);
			while(rsRouteHeadJoin != null)	{

				tblcarname = "";
				tblpickupname = "";
				tbltime = "";
				tblusername = "";
				tbllevelname = "";
				tbladdress = "";

				//車輌・便
				if(rsRouteHeadJoin.getInt("carno") != oldcarno)	{
					tblcarname = rsRouteHeadJoin.getString("carname");
					tblpickupname = rsRouteHeadJoin.getString("pickupname");
					tbltime = setTime.minutetotime(rsRouteHeadJoin.getInt("stime"));
					model2.addRow(new Object[] {tblcarname,tblpickupname,tbltime,"","",""});

				}
				else if(rsRouteHeadJoin.getInt("pickup") != oldpickup)	{
					tblpickupname = rsRouteHeadJoin.getString("pickupname");
					tbltime = setTime.minutetotime(rsRouteHeadJoin.getInt("stime"));
					model2.addRow(new Object[] {tblcarname,tblpickupname,tbltime,"","",""});
				}

				sqlQuery = "";
				sqlQuery += "SELECT";
				sqlQuery += " routebody.userid AS userid,routebody.time AS time";
				sqlQuery += ",user.name1 AS name1,user.name2 AS name2";
				sqlQuery += ",user.address AS address";
				sqlQuery += ",cntl.stritem02 AS levelname";
				sqlQuery += " FROM";
				sqlQuery += " routebodytbl AS routebody";
				sqlQuery += " LEFT JOIN usertbl AS user ON user.id = routebody.userid";
				sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.no = user.level AND cntl.code = 'CARELEVEL'";
				sqlQuery += " WHERE";
				sqlQuery += "     headid = " + rsRouteHeadJoin.getInt("id");
				sqlQuery += " ORDER BY";
				sqlQuery += " routebody.time,routebody.id";

				rsRouteJoin = dbRouteJoin.readSequential(sqlQuery,programname);
				while(rsRouteJoin != null)	{
					tbltime = setTime.minutetotime(rsRouteJoin.getInt("time"));
					tblusername = rsRouteJoin.getString("name1") + rsRouteJoin.getString("name2");
					tbllevelname = rsRouteJoin.getString("levelname");
					tbladdress = rsRouteJoin.getString("address");
					model2.addRow(new Object[] {"","",tbltime,tblusername,tbllevelname,tbladdress});

					rsRouteJoin = dbRouteJoin.readNext(programname);
				}

				//到着
				tbltime = setTime.minutetotime(rsRouteHeadJoin.getInt("etime"));
				model2.addRow(new Object[] {"","",tbltime,"","",""});

				oldcarno = rsRouteHeadJoin.getInt("carno");
				oldpickup = rsRouteHeadJoin.getInt("pickup");

				rsRouteHeadJoin = dbRouteHeadJoin.readNext(programname);
			}

			// DefaultTableModel reports Object for every column, so registering for Object.class
			// applies this renderer to all cells.
			jTable1.setDefaultRenderer(Object.class,new MyRenderer());
			jTable2.setDefaultRenderer(Object.class,new MyRenderer());
		}
		catch(Exception e){
			StackTraceElement st[] = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		finally{
			dbRouteJoin.closeDB(programname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * One renderer component paints every cell of its table, so alignment and background must be
	 * set again on each call. Name, run, user and address columns are left-aligned, while time and
	 * care level are centred.
	 */
	private static class MyRenderer extends DefaultTableCellRenderer	{
		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column)	{

			switch (column)	{
				case 0:	case 1:	case 3:	case 5:
					setHorizontalAlignment(JLabel.LEFT);
					break;
				default:
					setHorizontalAlignment(JLabel.CENTER);
					break;
			}

			// Row 0 is white and row 1 is light grey, giving alternating stripes.
			// DefaultTableCellRenderer keeps this as the unselected colour, so a selected row
			// still shows the selection colour.
			if(row % 2 == 0)
				setBackground(new Color(255,255,255));
			else
				setBackground(new Color(245, 245, 245));

			return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
		}
	}

}
