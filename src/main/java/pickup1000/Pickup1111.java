/*
 * Shows a modal dialog listing one user's schedule changes that are dated today or later, and lets
 * the user add, edit or delete them. The constructor stores the user id, builds the panel and its
 * buttons and tables, and loads data through setInitial before showing the dialog. Each change is
 * drawn as a row in a visible table, and a hidden table holds the cancel id, user id and kind for
 * that row in the same position. Row clicks and the two buttons record a mode and an id, open the
 * matching child dialog, and then reload both tables.
 */
package pickup1000;

import connect.CnSQLite;

import dbaccess.DbCancel;
import dbaccess.DbUser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.BtnCellRenderer;
import subroutine.CommonArea;
import subroutine.LogWrite;

/**
 * When constructed as modal, the setVisible call at the end of the constructor blocks until the
 * dialog is hidden, which the back button does.
 */
public class Pickup1111 extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Passed to every database call and put in front of each log line, so failures can be traced
	 * to this screen.
	 */
	private final String programname = "Pickup1111";
	private JDialog jDialog = null;
	private JPanel jPanel = null;
	private String sqlQuery;
	private JButton btnend = null;
	private JButton btnnew1 = null;
	private JButton btnnew2 = null;
	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	/**
	 * Row and column under the last mouse press on the visible table, with -1 when nothing is
	 * selected; dataMdy and dataDel read rowNo after it is set.
	 */
	private int rowNo = 0;
	private int colNo = 0;
	/**
	 * Counts the rows loaded by setInitial and is reset to 0 on each reload.
	 */
	private int row = 0;
	private JTextField txtname = null;
	private JTextField txtlevel = null;
	DefaultTableModel model1;
	String[] cname1 = { "区分","日付","" };
	/**
	 * Placeholder row needed only to build the model; setInitial removes it before loading real
	 * data.
	 */
	String[][] rowData1 = { { "","","" } };
	DefaultTableModel model2;
	/**
	 * Columns of the hidden table: the cancel record id, the user id and the numeric kind, kept at
	 * the same row index as the visible table.
	 */
	String[]  cname2 = { "cancelid","userid","kind" };
	String[][] rowData2 = { { "","","" } };
	/**
	 * tblline, tblmode and tblid describe the pending action: the row index, one of "add", "mdy"
	 * or "del", and the cancel id, which stays 0 for an add.
	 */
	private int tblline = 0;
	private String tblmode = null;
	private int tblid = 0;
	/**
	 * Indexed by the kind column of the cancel table: 1 add, 2 transfer, 3 rest; index 0 is an
	 * empty label.
	 */
	private String[] arykind = { "","追加","振替","休み" };
	/**
	 * Static, so every instance of this dialog shares one user id and the newest constructor call
	 * overwrites it.
	 */
	private static int savuserid = 0;
	private ArrayList<Integer> arysdate = new ArrayList<Integer>();
	private ArrayList<Integer> aryedate = new ArrayList<Integer>();
	private ArrayList<Integer> arysun = new ArrayList<Integer>();
	private ArrayList<Integer> arymon = new ArrayList<Integer>();
	private ArrayList<Integer> arytue = new ArrayList<Integer>();
	private ArrayList<Integer> arywed = new ArrayList<Integer>();
	private ArrayList<Integer> arythu = new ArrayList<Integer>();
	private ArrayList<Integer> aryfri = new ArrayList<Integer>();
	private ArrayList<Integer> arysat = new ArrayList<Integer>();
	/**
	 * Weekly usage flags from the user record, with index 0 for Sunday through index 6 for
	 * Saturday, handed to the child dialogs.
	 */
	private int tblweek[] = new int[7];
	private CnSQLite cnSQLite;
	private DbUser dbUser;
	private DbCancel dbCancel;
	private ResultSet rsUser;
	private ResultSet rsCancel;
	private LogWrite logWrite = new LogWrite();

	/**
	 * Zero-pad the year to four digits and the month and day to two when dates are shown.
	 */
	private DecimalFormat fmtyy = new DecimalFormat("0000");
	private DecimalFormat fmtmm = new DecimalFormat("00");
	private DecimalFormat fmtdd = new DecimalFormat("00");

	//***********************************************************************
	//	コンストラクター
	//***********************************************************************
	public Pickup1111(JDialog d, String title, boolean model,int lnkid) {
		super(d, title, model);
		savuserid = lnkid;
		// Only OS names that start with Win, Mac or Lin get an explicit size; any other platform
		// keeps the default dialog size.
		if (CommonArea.osName.substring(0, 3).equals("Win")) {
			this.setSize(430, 310);
		} else if (CommonArea.osName.substring(0, 3).equals("Mac")) {
			this.setSize(420, 300);
		} else if (CommonArea.osName.substring(0, 3).equals("Lin")) {
			this.setSize(420, 310);
		}
		this.setLocationRelativeTo(null);
		this.setTitle("利用日変更・キャンセル(" + programname + ")");
		// The panel must be added before setItem, which puts every control onto it.
		this.add(getJPanel(), null);
		//　項目設定
		setItem();
		//　ダイアログを表示する
		this.setVisible(true);
	}

	//********************************************************************
	//	パネル　プロパティ文字設定
	//********************************************************************
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 240));
			jPanel.setPreferredSize(new java.awt.Dimension(470, 260));
			// A null layout means every control is placed by the absolute setBounds values given
			// in its getter.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	//********************************************************************
	//	終了ボタン プロパティ文字設定・イベントリスナー
	//********************************************************************
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(320,10,80, 30);
			btnend.setText("戻る");
			btnend.setFont(new Font(Font.MONOSPACED, Font.BOLD, 12));
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Hiding the dialog is how the blocking setVisible call in the constructor
					// returns to the caller.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	//********************************************************************
	//	追加ボタン プロパティ文字設定・イベントリスナー
	//********************************************************************
	private JButton getBtnnew1() {
		if (btnnew1 == null) {
			btnnew1 = new JButton();
			btnnew1.setBounds(20,230,69, 24);
			btnnew1.setText("追加");
			btnnew1.setFont(new Font(Font.MONOSPACED, Font.BOLD, 12));
			btnnew1.setFocusable(false);
			btnnew1.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Kind 1 opens the add dialog in add mode; clearing the selection afterwards
					// keeps no row highlighted after the reload.
					dataNew(1);
					jTable1.clearSelection();
				}
			});
		}
		return btnnew1;
	}

	//********************************************************************
	//	休みボタン プロパティ文字設定・イベントリスナー
	//********************************************************************
	private JButton getBtnnew2() {
		if (btnnew2 == null) {
			btnnew2 = new JButton();
			btnnew2.setBounds(90,230,69, 24);
			btnnew2.setText("休み");
			btnnew2.setFont(new Font(Font.MONOSPACED, Font.BOLD, 12));
			btnnew2.setFocusable(false);
			btnnew2.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Kind 3 opens the rest dialog in add mode.
					dataNew(3);
					jTable1.clearSelection();
				}
			});
		}
		return btnnew2;
	}

	//********************************************************************
	//	利用日一覧テーブル プロパティ文字設定
	//********************************************************************
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
					ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane1.setBounds(20,50,380,180);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	//********************************************************************
	//	利用日一覧テーブル プロパティ文字設定・イベントリスナー
	//********************************************************************
	private JTable getJTable1() {
		if (jTable1 == null) {
			model1 = new DefaultTableModel(rowData1,cname1) {
				private static final long serialVersionUID = 1L;
				//　テーブルの編集を禁止
				public boolean isCellEditable(int row, int column) {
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
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(50);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(250);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(60);
			// The delete column gets its own renderer; a renderer set on a column takes precedence
			// over the default renderer that setInitial installs later.
			jTable1.getColumnModel().getColumn(2).setCellRenderer(new BtnCellRenderer("del"));
			// ---------------------------------------------------------------------
			//	マウス操作イベント処理
			// ---------------------------------------------------------------------
			jTable1.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					rowNo = jTable1.getSelectedRow();
					colNo = jTable1.getSelectedColumn();
					// A press outside any cell, or before a selection exists, does nothing.
					if (rowNo == -1 || colNo == -1) return;
					// The kind is read from the hidden table at the same row index, which works
					// only because setInitial adds rows to both models in step; the value is an
					// Integer put there by setInitial.
					int wrkkind = (int) jTable2.getValueAt(rowNo, 2);
					//　削除列以外
					if (colNo != 2) {
						// Any column other than the delete column opens the dialog for the row's
						// kind in modify mode; for kind 2, moveDialog opens no dialog and only
						// reloads the tables.
						dataMdy(wrkkind);
					}
					//　削除列
					if (colNo == 2) {
						dataDel(wrkkind);
					}
					jTable1.clearSelection();
				}
			});
		}
		return jTable1;
	}

	//********************************************************************
	//	利用日一覧データテーブル プロパティ文字設定
	//********************************************************************
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
					ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// The hidden table sits just right of the visible list and is never shown; it only
			// carries ids for the visible rows.
			jScrollPane2.setBounds(400,50,110,180);
			jScrollPane2.setViewportView(getJTable2());
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}

	//********************************************************************
	//	利用日一覧データテーブル プロパティ文字設定・イベントリスナー
	//********************************************************************
	private JTable getJTable2() {
		if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2,cname2) {
				private static final long serialVersionUID = 1L;
				//　テーブルの編集を禁止
				public boolean isCellEditable(int row, int column) {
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
			jTable2.getColumnModel().getColumn(2).setPreferredWidth(30);
			// ---------------------------------------------------------------------
			//	マウス操作イベント処理
			// ---------------------------------------------------------------------
			jTable2.addMouseListener(new MouseAdapter() {
				//　マウスプレス
				public void mousePressed(MouseEvent e) {
				}
			});
		}
		return jTable2;
	}

	//********************************************************************
	//	名称項目　プロパティ文字設定
	//********************************************************************
	private JTextField getTxtname() {
		if (txtname == null) {
			txtname = new JTextField();
			txtname.setBounds(20,15,99,24);
			txtname.setFocusable(false);
			txtname.setBackground(new java.awt.Color(245, 245, 245));
		}
		return txtname;
	}

	//********************************************************************
	//	要介護度　プロパティ文字設定
	//********************************************************************
	private JTextField getTxtlevel() {
		if (txtlevel == null) {
			txtlevel = new JTextField();
			txtlevel.setBounds(120,15,79,24);
			txtlevel.setFocusable(false);
			txtlevel.setBackground(new java.awt.Color(245, 245, 245));
		}
		return txtlevel;
	}

	//***********************************************************************
	//	項目設定処理
	//***********************************************************************
	private void setItem() {
		//　終了ボタン
		jPanel.add(getBtnend(), null);
		//　追加ボタン
		jPanel.add(getBtnnew1(), null);
		//　休みボタン
		jPanel.add(getBtnnew2(), null);
		//　利用日一覧テーブル
		jPanel.add(getJScrollPane1(), null);
		//　利用日一覧データテーブル
		jPanel.add(getJScrollPane2(), null);
		//　名称項目
		jPanel.add(getTxtname(), null);
		//　要介護度項目
		jPanel.add(getTxtlevel(), null);
		//　画面項目設定
		setInitial();
	}

	//***********************************************************************
	//	画面項目設定
	//***********************************************************************
	private void setInitial() {
		// Builds today's date as a yyyymmdd integer (year*10000 + month*100 + day) to compare with
		// the date column; Calendar months start at 0, hence the +1.
		Calendar nowDate = Calendar.getInstance();
		int wkyy = nowDate.get(Calendar.YEAR);
		int wkmm = nowDate.get(Calendar.MONTH) + 1;
		int wkdd = nowDate.get(Calendar.DATE);
		int wkdate = wkyy * 10000 + wkmm * 100 + wkdd;
		//　利用日一覧テーブルデータ消去
		for (int i = model1.getRowCount() - 1; i >= 0; i--) {
			model1.removeRow(i);
		}
		//　利用日一覧データテーブルデータ消去
		for (int i = model2.getRowCount() - 1; i >= 0; i--) {
			model2.removeRow(i);
		}
		row = 0;
		//　利用開始日
		arysdate.clear();
		//　利用終了日
		aryedate.clear();
		//　日曜日
		arysun.clear();
		//　月曜日
		arymon.clear();
		//　火曜日
		arytue.clear();
		//　水曜日
		arywed.clear();
		//　木曜日
		arythu.clear();
		//　金曜日
		aryfri.clear();
		//　土曜日
		arysat.clear();
		try {
			// The connection object is created before the table helpers so the finally block can
			// close all of them after both reads.
			cnSQLite = new CnSQLite();
			dbUser = new DbUser();
			dbCancel = new DbCancel();
			//　ユーザー情報初期化
			rsUser = null;
			rsUser = null;
			rsCancel = null;
			sqlQuery = "";
			//　ユーザー情報読込
			sqlQuery = sqlQuery + "SELECT";
			sqlQuery = sqlQuery + " user.id AS id,user.name1 AS name1,user.name2 AS name2,user.level AS level";
			sqlQuery = sqlQuery + ",user.sun AS sun,user.mon AS mon,user.tue AS tue,user.wed AS wed,user.thu AS thu,user.fri AS fri,user.sat AS sat";
			sqlQuery = sqlQuery + ",cntl.stritem01 AS levelname";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " usertbl AS user";
			sqlQuery = sqlQuery + " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.level";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     user.deldate = ''";
			// The user id is an int joined straight into the SQL; the LEFT JOIN keeps the user
			// even when no care level name matches.
			sqlQuery = sqlQuery + " AND user.id = " + savuserid;
			rsUser = dbUser.readSequential(sqlQuery,programname);
			// When no user row is found, the name, level and week flags keep the values they had
			// before this reload.
			if (rsUser != null) {
				txtname.setText(rsUser.getString("name1") + " " + rsUser.getString("name2"));
				txtlevel.setText(rsUser.getString("levelname"));
				tblweek[0] = rsUser.getInt("sun");
				tblweek[1] = rsUser.getInt("mon");
				tblweek[2] = rsUser.getInt("tue");
				tblweek[3] = rsUser.getInt("wed");
				tblweek[4] = rsUser.getInt("thu");
				tblweek[5] = rsUser.getInt("fri");
				tblweek[6] = rsUser.getInt("sat");
			}
			//　キャンセル情報読込
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,kind,datefrom,dateto";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " canceltbl AS cancel";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     deldate = ''";
			sqlQuery = sqlQuery + " AND userid = " + savuserid;
			// Only entries dated today or later are listed; GROUP BY datefrom,dateto shows one row
			// for each distinct range, and ORDER BY kind,date groups the kinds together.
			sqlQuery = sqlQuery + " AND date >= " + wkdate;
			sqlQuery = sqlQuery + " GROUP BY";
			sqlQuery = sqlQuery + " datefrom,dateto";
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " kind,date";
			rsCancel = dbCancel.readSequential(sqlQuery,programname);
			// readSequential and readNext give null once no record is left, so a null ends the
			// loop and also covers an empty result.
			while (rsCancel != null) {
				int chkcancelid = rsCancel.getInt("id");
				int chkkindno = rsCancel.getInt("kind");
				// A kind outside 0 to 3 throws here; the catch below logs it and stops loading any
				// later rows.
				String chkkind = arykind[rsCancel.getInt("kind")];
				String chkdate = "";
				int wrkyy = 0;
				int wrkmm = 0;
				int wrkdd = 0;
				int wrkdatef = 0;
				int wrkdatet = 0;
				switch (rsCancel.getInt("kind")) {
				case 1:
					wrkdatef = rsCancel.getInt("datefrom");
					// Splits a yyyymmdd integer: dividing by 10000 gives the year, (value % 10000)
					// / 100 the month and value % 100 the day, so a value ending in 0305 gives
					// month 3 and day 5.
					wrkyy = wrkdatef / 10000;
					wrkmm = (wrkdatef % 10000) / 100;
					wrkdd = wrkdatef % 100;
					chkdate = fmtyy.format(wrkyy) + "年" + fmtmm.format(wrkmm) + "月" + fmtdd.format(wrkdd) + "日";
					break;
				// A transfer shows both dates joined by an arrow, the from date first.
				case 2:
					wrkdatef = rsCancel.getInt("datefrom");
					wrkyy = wrkdatef / 10000;
					wrkmm = (wrkdatef % 10000) / 100;
					wrkdd = wrkdatef % 100;
					chkdate = fmtyy.format(wrkyy) + "年" + fmtmm.format(wrkmm) + "月" + fmtdd.format(wrkdd) + "日";
					wrkdatet = rsCancel.getInt("dateto");
					wrkyy = wrkdatet / 10000;
					wrkmm = (wrkdatet % 10000) / 100;
					wrkdd = wrkdatet % 100;
					chkdate = chkdate + " → ";
					chkdate = chkdate + fmtyy.format(wrkyy) + "年" + fmtmm.format(wrkmm) + "月" + fmtdd.format(wrkdd) + "日";
					break;
				// A rest shows a range, the start date, then "から", then the end date; a kind of 0
				// leaves the date text empty.
				case 3:
					wrkdatef = rsCancel.getInt("datefrom");
					wrkyy = wrkdatef / 10000;
					wrkmm = (wrkdatef % 10000) / 100;
					wrkdd = wrkdatef % 100;
					chkdate = fmtyy.format(wrkyy) + "年" + fmtmm.format(wrkmm) + "月" + fmtdd.format(wrkdd) + "日";
					wrkdatet = rsCancel.getInt("dateto");
					wrkyy = wrkdatet / 10000;
					wrkmm = (wrkdatet % 10000) / 100;
					wrkdd = wrkdatet % 100;
					chkdate = chkdate + "から";
					chkdate = chkdate + fmtyy.format(wrkyy) + "年" + fmtmm.format(wrkmm) + "月" + fmtdd.format(wrkdd) + "日";
					break;
				}
				// Both models get a row in the same step, which keeps the visible row index valid
				// for reading the hidden table.
				model1.addRow(new Object[] { chkkind, chkdate,"" });
				model2.addRow(new Object[] { chkcancelid,savuserid,chkkindno });
				row++;
				rsCancel = dbCancel.readNext(programname);
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			// The log line holds the program name, the line number of the top stack frame, the
			// exception class and its message.
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			// Runs on both success and failure, so the result sets and the connection are closed
			// after every reload.
			dbUser.closeDB(programname);
			dbCancel.closeDB(programname);
			cnSQLite.closeCN();
		}
		// Runs again on every reload and sets a new renderer for all columns that have no renderer
		// of their own.
		jTable1.setDefaultRenderer(Object.class, new MyRenderer());
	}

	//***********************************************************************
	//	データ追加処理
	//***********************************************************************
	private void dataNew(int lnkkind) {
		tblmode = "add";
		tblid = 0;
		//　ダイアログ移動
		moveDialog(lnkkind);
	}

	//***********************************************************************
	//	データ変更処理
	//***********************************************************************
	private void dataMdy(int lnkkind) {
		// Copies the pressed row and reads its cancel id from the hidden table so the child dialog
		// edits that record.
		tblline = rowNo;
		tblmode = "mdy";
		tblid = (int) jTable2.getValueAt(tblline, 0);
		//　ダイアログ移動
		moveDialog(lnkkind);
	}

	//***********************************************************************
	//	データ削除処理
	//***********************************************************************
	private void dataDel(int lnkkind) {
		// Same as dataMdy, but the "del" mode tells the child dialog to delete the record.
		tblline = rowNo;
		tblmode = "del";
		tblid = (int) jTable2.getValueAt(tblline, 0);
		//　ダイアログ移動
		moveDialog(lnkkind);
	}

	//***********************************************************************
	//	ダイアログ移動
	//***********************************************************************
	private void moveDialog(int lnkkind) {
		// Kind 1 opens Pickup1112 and kind 3 opens Pickup1113, each with the mode, record id, user
		// id and weekly flags; any other kind opens nothing.
		switch(lnkkind) {
		case 1:
			new Pickup1112(jDialog,
					"利用日追加(Pickup1112)",
					true,
					tblmode,
					tblid,
					savuserid,
					tblweek);
			break;
		case 3:
			new Pickup1113(jDialog,
					"利用日休み(Pickup1113)",
					true,
					tblmode,
					tblid,
					savuserid,
					tblweek);
			break;
		default:
		}
		//　画面情報を最新にする
		rowNo = 0;
		setInitial();
	}

	//***********************************************************************
	//	テーブルセルカラー
	//***********************************************************************
	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			// Both branches center the text, so every column that uses this renderer is centered.
			switch (column) {
			case 0:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			default:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}
			// Alternates white and light gray by view row index; in DefaultTableCellRenderer,
			// setBackground records the unselected background, so the super call still uses the
			// selection color for a selected row.
			if (row % 2 == 0) {
				setBackground(new Color(255,255, 255));
			} else {
				setBackground(new Color(245, 245, 245));
			}
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
					column);
		}
	}
}
