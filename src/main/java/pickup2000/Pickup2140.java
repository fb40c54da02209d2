/*
 * Shows a dialog listing up to ten dates, from a chosen day onward, that have rows in
 * pickupheadtbl with a nonzero startorder, each with its weekday and a button cell. The
 * constructor sizes the dialog, builds the panel, and calls setItem, which seeds the day from
 * today through SetDate and calls setInitial to query SQLite and refill two table models. The
 * previous and next buttons move savdate by one day, again through SetDate's static fields, and
 * reload the list. A hidden second table keeps the raw yyyyMMdd integer for each row in the same
 * order as the visible table. A press on column 2 of the visible table reads that integer by row
 * index and passes it to Pickup2141.init.
 */
package pickup2000;

import connect.CnSQLite;

import dbaccess.DbPickupHead;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import subroutine.BtnCellRenderer;
import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.SetDate;

public class Pickup2140 extends JDialog {
	private static final long serialVersionUID = 1L;
	private final String programname = "Pickup2140";

	private JPanel jPanel = null;
	private String sqlQuery = "";
	private JButton btnend = null;
	private JButton btnprev = null;
	private JButton btnnext = null;
	private JTextField txtdate = null;
	private JScrollPane jScrollPane1 = null;
	private JTable jTable1 = null;
	private DefaultTableModel model1;
	private String[] cname1 = { "日付", "曜日" ,""};
	private String[][] rowData1 = { { "", "", "" } };
	private JScrollPane jScrollPane2 = null;
	private JTable jTable2 = null;
	private DefaultTableModel model2;
	private String[] cname2 = { "date" };
	private String[][] rowData2 = { { "" } };
	/**
	 * Holds the current day as an int of yyyyMMdd digits; it is the lower bound of the query and
	 * the base for the day buttons.
	 */
	private int savdate = 0;
	private int savweek = 0;
	private String fmtdate = "";
	/**
	 * Index 0 is blank, so the week value from SetDate is used directly as an index: 1 gives 日 and
	 * 7 gives 土.
	 */
	private final String[] aryweekname = { "", "日", "月", "火", "水", "木", "金", "土" };
	private CnSQLite cnSQLite;
	private DbPickupHead dbPickupHead;
	private ResultSet rsPickupHead;
	private LogWrite logWrite = new LogWrite();
	private Pickup2141 pickup2141 = new Pickup2141();
	private SetDate setDate = new SetDate();

	/**
	 * Constructor
	 */
	public Pickup2140(JFrame frame, String title, boolean modal) {
		super(frame, title, modal);
		// Only the first three characters of the OS name are compared, so osName must have at
		// least three characters; any other prefix leaves the default size.
		if (CommonArea.osName.substring(0, 3).equals("Win")) {
			this.setSize(330, 420);
		} else if (CommonArea.osName.substring(0, 3).equals("Mac")) {
			this.setSize(320, 410);
		} else if (CommonArea.osName.substring(0, 3).equals("Lin")) {
			this.setSize(320, 420);
		}
		this.setLocationRelativeTo(null);
		this.setTitle("サービス提供時間一覧表(" + programname + ")");
		this.add(getJPanel(), null);
		
		// setItem adds components straight to the jPanel field, so it must run after getJPanel has
		// created it.
		setItem();

		// With modal set to true, Swing blocks here until the dialog is hidden.
		this.setVisible(true);
	}

	/**
	 * This method initializes jPanel
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 240));
			jPanel.setPreferredSize(new Dimension(300, 210));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	//終了ボタン
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(220, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// The dialog is only hidden, not disposed.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	//前日ボタン
	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20, 50, 49, 24);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// addDate returns nothing used here; it leaves its results in SetDate's static
					// fields, which must be read right after the call and before any other SetDate
					// call.
					setDate.addDate(savdate, -1);
					savdate = SetDate.savdate;
					savweek = SetDate.savweek;
					fmtdate = SetDate.fmtymdw;
					txtdate.setText(fmtdate);
					// Reloads the list so that it starts from the new day.
					setInitial();
				}
			});
		}
		return btnprev;
	}

	//翌日ボタン
	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(210, 50, 49, 24);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					setDate.addDate(savdate, 1);
					savdate = SetDate.savdate;
					savweek = SetDate.savweek;
					fmtdate = SetDate.fmtymdw;
					txtdate.setText(fmtdate);
					setInitial();
				}
			});
		}
		return btnnext;
	}

	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
					javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane1.setBounds(20, 85, 280, 285);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	/**
	 * This method initializes jTable1
	 * 
	 * @return javax.swing.JTable
	 */
	private JTable getJTable1() {
		if (jTable1 == null) {
			model1 = new DefaultTableModel(rowData1, cname1) {
				private static final long serialVersionUID = 1L;

				public boolean isCellEditable(int row, int column) {
					// Only column 0 reports editable, so a press in the button column never starts
					// an editor and is handled by the mouse listener below.
					if (column == 0) {
						return true;
					}
					return false;
				}
			};
			jTable1 = new JTable(model1);
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// (マルチセレクション)
			jTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(140);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(60);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(60);

			// 表示ボタンにレンダラーを登録
			jTable1.getColumnModel().getColumn(2).setCellRenderer(new BtnCellRenderer("prt"));

			jTable1.addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					// Uses the selection set by the press to find the cell; -1 means nothing is
					// selected.
					int rowNo = jTable1.getSelectedRow();
					int colNo = jTable1.getSelectedColumn();
					if (rowNo == -1 && colNo == -1) {
						;//処理は行わない
					} else {
						if (colNo == 2) {
							//表示処理
							printProc(rowNo);
						} else {
							;//処理は行わない
						}
					}
					// Clearing the selection keeps the row from staying highlighted after the
					// click.
					jTable1.clearSelection(); // 選択解除
				}
			});
		}
		return jTable1;
	}

	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
					javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane2.setBounds(250, 85, 60, 285);
			jScrollPane2.setViewportView(getJTable2());
			// This table is never shown; it only stores the raw date of each row, kept aligned
			// with model1 by index.
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}

	/**
	 * This method initializes jTable2
	 * 
	 * @return javax.swing.JTable
	 */
	private JTable getJTable2() {
		if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2, cname2) {
				private static final long serialVersionUID = 1L;

				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			jTable2 = new JTable(model2);
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// (シングルセレクション)
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setRowHeight(25);
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(30);
		}
		return jTable2;
	}

	private JTextField getTxtdate() {
		if (txtdate == null) {
			txtdate = new JTextField();
			txtdate.setBounds(70, 50, 139, 24);
			txtdate.setFocusable(false);
			txtdate.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtdate;
	}

	//画面初期表示
	private void setItem(){
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnprev(), null);
		jPanel.add(getBtnnext(), null);
		jPanel.add(getJScrollPane1(), null);
		jPanel.add(getJScrollPane2(), null);
		jPanel.add(getTxtdate(), null);
		// 前日・翌日処理のために本日の日付を取得して変換
		java.util.Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
		// Formatting as yyyyMMdd and parsing the digits gives the int form that SetDate and the
		// query use.
		savdate = Integer.parseInt(fmt.format(date));
		setDate.fmtDate(savdate);
		savdate = SetDate.savdate;
		savweek = SetDate.savweek;
		fmtdate = SetDate.fmtymdw;
		txtdate.setText(fmtdate);
	 	// Fills the list once for today; later reloads come from the day buttons.
	 	setInitial();
	}

	//画面初期表示
	private void  setInitial(){
		// Rows are removed from last to first so that each removal does not shift the indices
		// still to be visited.
		for (int i = model1.getRowCount() - 1; i >= 0; i--) {
			model1.removeRow(i);
		}
		for (int i = model2.getRowCount() - 1; i >= 0; i--) {
			model2.removeRow(i);
		}
		try {
			cnSQLite = new CnSQLite();
			dbPickupHead = new DbPickupHead();
			rsPickupHead = null;
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " pickupheadtbl AS pickuphead";
			sqlQuery += " WHERE";
			// The int date is joined into the SQL as a plain number, so the column is compared
			// numerically against the yyyyMMdd value.
			sqlQuery += " date >= " + savdate;
			sqlQuery += " AND startorder != 0";
			// Grouping by date yields one row per date, and with ORDER BY and LIMIT 10 the list
			// holds the first ten distinct matching dates on or after savdate.
			sqlQuery += " GROUP BY";
			sqlQuery += " date";
			sqlQuery += " ORDER BY";
			sqlQuery += " date";
			sqlQuery += " LIMIT 10";
			rsPickupHead = dbPickupHead.readSequential(sqlQuery, programname);
			// The shown code treats a null result set as having no more rows, so the loop ends
			// when readSequential or readNext returns null.
			while (rsPickupHead != null) {
				int chkdate = rsPickupHead.getInt("date");
				setDate.fmtDate(chkdate);
				savweek = SetDate.savweek;
				// The list cell takes fmtdate, while the date field at the top shows fmtymdw.
				fmtdate = SetDate.fmtdate;
				String chkfmtdate = fmtdate;
				String chkweek = aryweekname[savweek];
				model1.addRow(new Object[] { chkfmtdate, chkweek ,""});
				// The date is stored as an int here, which is what lets printProc cast the cell
				// value straight to int.
				model2.addRow(new Object[] { chkdate });
				rsPickupHead = dbPickupHead.readNext(programname);
			}
		} catch (Exception e) {
			// The log line records the source line of the top stack frame together with the
			// exception type and message.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
					+ e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			// Both closes run whether or not the read loop failed.
			dbPickupHead.closeDB(programname);
			cnSQLite.closeCN();
		}
		//行の背景色とアラインメントを設定
		jTable1.setDefaultRenderer(Object.class, new MyRenderer());
	}
		
	//表示処理
	private boolean printProc(int lnkrow) {
		// The row index from the visible table is valid here because both models receive their
		// rows in the same loop, in the same order.
		int wrkdate = (int) jTable2.getValueAt(lnkrow, 0);
		// The wait cursor is shown only while Pickup2141.init runs.
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		pickup2141.init(wrkdate);
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		return true;
	}

	  // アラインメントを定義する
	  private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
		      boolean hasFocus, int row, int column) {
			switch (column) {//アラインメントの設定
			case 0:
				setHorizontalAlignment(JLabel.CENTER);
				break;
			case 1:
				setHorizontalAlignment(JLabel.CENTER);
				break;
			case 2:
				setHorizontalAlignment(JLabel.CENTER);
				break;
			}
			// Rows are striped by view index: row 0 is white, row 1 is grey, row 2 is white, and
			// so on.
			if (row % 2 == 0) {
		        setBackground(new Color(255, 255, 255));//偶数レコード白色
		    } else {
		        setBackground(new Color(245, 245, 245));//奇数レコード灰色
		    }
			// In DefaultTableCellRenderer, setBackground records the unselected color, and this
			// call applies it only when the cell is not selected; selected cells get the table's
			// selection color.
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	  }

}
