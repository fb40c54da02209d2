/*
 * Shows a dialog listing seven consecutive days, each marked with whether the pickupheadtbl table
 * has pickup codes in the 11–13 group and in the 20–23 group. setItem sets the start date to the
 * day after today, and the "<" and ">" buttons move it back or forward one day. setInitial
 * rebuilds the list each time, running two queries per day against SQLite through DbPickupHead. A
 * hidden second table holds the integer date for each visible row. Clicking a row opens Pickup1121
 * for that date and then reloads the list.
 */
package pickup1000;

import connect.CnSQLite;

import dbaccess.DbPickupHead;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.SetDate;

/**
 *
 * 送迎予定一覧
 *
 */
public class Pickup1120 extends JDialog {

	private static final long serialVersionUID = 1L;
	//***********************************************
	//* 変数定義
	//***********************************************
	private final String programname = "Pickup1120";
	public static JFrame frame = null;
	private JDialog jDialog = null;
	private JPanel jPanel = null;
	private String sqlQuery;

	private JButton btnend = null;

	private JButton btnprev = null;

	private JButton btnnext = null;

	private JTextField txtdate = null;

	/**
	 * Visible list with the display date and the two marks; its rows line up by index with
	 * jTable2.
	 */
	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;

	/**
	 * Hidden companion table whose only column holds the yyyyMMdd integer for each row of jTable1.
	 */
	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;

	/**
	 * Index of the clicked row, set in jTable1's mouse handler and reset to 0 after Pickup1121
	 * returns.
	 */
	private int rowNo = 0;
	/**
	 * Holds the current day's marks between its two queries in setInitial, before they are written
	 * into model1.
	 */
	private String meetflg = null;
	private String sendflg = null;

	// テーブル
	private DefaultTableModel model1;
	private String[] cname1 = { "日付", "迎え", "送り" };
	/**
	 * A single blank row that exists only until setItem first clears the model.
	 */
	private String[][] rowData1 = { { "", "", "" } };

	// テーブル
	private DefaultTableModel model2;
	private String[] cname2 = { "date" };
	private String[][] rowData2 = { { "" } };

	// クラスフィールド宣言
	private int savdate = 0;
	/**
	 * Display form of savdate, read from setDate.fmtymdw after each addDate call; savdate is the
	 * yyyyMMdd integer from which setInitial builds the seven days.
	 */
	private String fmtdate = "";
	private CnSQLite cnSQLite;
	private DbPickupHead dbPickupHead;
	private ResultSet rsPickupHead;
	private LogWrite logWrite = new LogWrite();
	private SetDate setDate = new SetDate();

	/**
	 * コンストラクタ
	 */
	public Pickup1120(JFrame f,String title, boolean model) {
		super(f,title,model);
		jDialog = this;

		//JFrame画面サイズ設定
		if (( CommonArea.osName.substring(0,3)).equals("Win")) {
			// Size is chosen from the first three characters of CommonArea.osName; any other
			// prefix leaves the dialog at its default size.
			this.setSize(300, 340);
		} else if (( CommonArea.osName.substring(0,3)).equals("Mac")) {
			this.setSize(290, 330);
		} else if (( CommonArea.osName.substring(0,3)).equals("Lin")) {
			this.setSize(290, 340);
		}
		
		this.setLocationRelativeTo(null);			// 画面中央
		this.add(getJPanel(), null);				// 配置

		// Nulls the lazily built fields so setItem's getters create new components.
		initClear();
		// アイテム設定
		setItem();

		// The model flag goes to JDialog as its modal setting, so with true this call blocks until
		// the dialog is hidden.
		this.setVisible(true);

	}

	/**
	 * メインパネル
	 */
	private JPanel getJPanel() {

		if (jPanel == null) {

			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 240));
			jPanel.setPreferredSize(new Dimension(810, 620));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/**
	 * btnend
	 */
	private JButton getBtnend() {

		if (btnend == null) {

			btnend = new JButton();
			btnend.setBounds(190, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					// Hides the dialog rather than disposing it, which releases a modal caller
					// blocked in the constructor.
					setVisible(false);

				}
			});

		}
		return btnend;

	}

	/**
	 * btnprev
	 */
	private JButton getBtnprev() {

		if (btnprev == null) {

			btnprev = new JButton();
			btnprev.setBounds(20, 50, 49, 24);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					// addDate leaves its result in setDate's savdate and fmtymdw fields, so both
					// are read back before the list is rebuilt from the new start day.
					setDate.addDate(savdate,-1);
					savdate = setDate.savdate;
					fmtdate = setDate.fmtymdw;
					txtdate.setText(fmtdate);

					setInitial();

				}
			});

		}
		return btnprev;

	}

	/**
	 * btnnext
	 */
	private JButton getBtnnext() {

		if (btnnext == null) {

			btnnext = new JButton();
			btnnext.setBounds(210, 50, 49, 24);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					// Same steps as the "<" button but with an offset of +1.
					setDate.addDate(savdate,1);
					savdate = setDate.savdate;
					fmtdate = setDate.fmtymdw;
					txtdate.setText(fmtdate);

					setInitial();

				}
			});

		}
		return btnnext;

	}

	/**
	 * 画面1/ドロワー
	 *
	 */
	private JScrollPane getJScrollPane1() {

		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(
					javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
					javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
					);
			// Scroll bars are turned off, so the height is fixed; seven rows of 25 px take 175 px
			// of the 198.
			jScrollPane1.setBounds(20, 85, 250, 198);
			jScrollPane1.setViewportView(getJTable1());
		}

		return jScrollPane1;

	}

	/**
	 * テーブルモデル
	 */
	private JTable getJTable1() {
		if (jTable1 == null) {

			// TableModelを作成してJTableを作成
			model1 = new DefaultTableModel(rowData1, cname1) {

				private static final long serialVersionUID = 1L;

				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};

			jTable1 = new JTable(model1);

			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);   // 列サイズ変更可不可
			jHeader.setReorderingAllowed(false); // 列移動可不可

			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);

			//列幅の設定
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(150);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(50);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(50);

			jTable1.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {

					// The selection has already moved to the pressed row by the time this handler
					// runs; -1 means the press hit no row.
					int i = jTable1.getSelectedRow();
					if (i != -1) {
						// 選択行の取得
						rowNo = jTable1.getSelectedRow();

						// 選択日の編集
						int tbldate = (Integer)jTable2.getValueAt(rowNo, 0);
						// The date comes from jTable2 at the same index, because the text in
						// jTable1 is only a formatted label; the cast works because setInitial
						// adds the date as an Integer.
						moveDialog(tbldate);
						// Clears the selection so the same row can be pressed again, since
						// setInitial has rebuilt the rows anyway.
						jTable1.clearSelection();

					}
				}
			});

		}
		return jTable1;
	}

	/**
	 * pickup1121へ
	 */
	private void moveDialog(int lnkdate) {
			// jDialog is passed as the owner and true as the modal flag; once this returns, rowNo
			// is reset and the seven days are reloaded.
			new Pickup1121(jDialog,"送迎表入力(Pickup1121)",true,lnkdate);
			rowNo = 0;

		// 画面設定
		setInitial();

	}

	/**
	 * 画面2/ドロワー
	 *
	 */
	private JScrollPane getJScrollPane2() {

		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(
					javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
					javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
					);
			// The pane sits outside the dialog's area and is hidden; the table exists only to hold
			// the dates.
			jScrollPane2.setBounds(730, 80, 50, 650);
			jScrollPane2.setViewportView(getJTable2());
			jScrollPane2.setVisible(false);
		}

		return jScrollPane2;

	}

	/**
	 * テーブルモデル
	 */
	private JTable getJTable2() {
		if (jTable2 == null) {

			// TableModelを作成してJTableを作成
			model2 = new DefaultTableModel(rowData2, cname2) {

				private static final long serialVersionUID = 1L;

				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};

			jTable2 = new JTable(model2);

			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false);   // 列サイズ変更可不可
			jHeader.setReorderingAllowed(false); // 列移動可不可

			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setRowHeight(25);

			//列幅の設定
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(30);

			jTable2.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {

				}
			});

		}
		return jTable2;
	}

	/**
	 * txtdate
	 */
	private JTextField getTxtdate() {

		if (txtdate == null) {

			txtdate = new JTextField();
			txtdate.setBounds(70, 50, 139, 24);
			txtdate.setFocusable(false);
			txtdate.setHorizontalAlignment(SwingConstants.CENTER);
			txtdate.addMouseListener(new java.awt.event.MouseAdapter() {

				public void mousePressed(java.awt.event.MouseEvent mouseevent) {

				}
			});
		}
		return txtdate;
	}

	//***********************************************
	//* 画面表示関係
	//***********************************************

	/**
	 * initClear
	 */
	private void initClear() {
		btnend = null;
		jScrollPane1 = null;
		jTable1 = null;
	}

	/**
	 * アイテム設定
	 */
	@SuppressWarnings("deprecation")
	private void setItem() {

		jPanel.add(getBtnend(), null);
		jPanel.add(getJScrollPane1(), null);

		// 画面内容クリア
		for (int i = model1.getRowCount() - 1; i >= 0; i--) {
			// Removes the blank placeholder row. getJScrollPane1 must run first, because model1 is
			// created inside getJTable1.
			model1.removeRow(i);
		}

		jPanel.add(getJScrollPane2(), null);

		// 画面内容クリア
		for (int i = model2.getRowCount() - 1; i >= 0; i--) {
			model2.removeRow(i);
		}

		jPanel.add(getBtnprev(), null);
		jPanel.add(getBtnnext(), null);
		jPanel.add(getTxtdate(), null);

		Date date = new Date();				//システム日取得
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
		// Today's date as an integer in yyyyMMdd form, which addDate takes as input.
		savdate = Integer.parseInt(fmt.format(date));
		// The list starts one day after today, not today.
		setDate.addDate(savdate, 1);
		savdate = setDate.savdate;
		fmtdate = setDate.fmtymdw;
		txtdate.setText(fmtdate);

		// 画面内容設定
		setInitial();

	}

	/**
	 * 画面内容設定
	 */
	private void setInitial() {

		// 画面内容クリア
		for (int i = model1.getRowCount() - 1; i >= 0; i--) {
			model1.removeRow(i);
		}
		for (int i = model2.getRowCount() - 1; i >= 0; i--) {
			model2.removeRow(i);
		}
		// 日付配列の作成
		int[] arydate = new int[7];
		String[] aryname = new String[7];
		int wkdate = 0;
		String wkname = "";
		// 表示開始日を設定する
		setDate.fmtDate(savdate);

		// fmtDate fills setDate's fields for savdate, and each pass reads them and then calls
		// addDate, so index 0 is savdate itself and index 6 is six days later.
		for (int i = 0; i < 7; i++) {

			wkdate = setDate.savdate;
			wkname = setDate.fmtymdw;
			arydate[i] = wkdate;
			aryname[i] = wkname;

			setDate.addDate(wkdate, 1);		// 日付加算
		}

		try {

			// データベースインスタンス取得
			cnSQLite = new CnSQLite();
			// A new connection is opened on every refresh and closed again in the finally block.
			dbPickupHead = new DbPickupHead();
			rsPickupHead = null;

			// 画面内容設定
			for (int i = 0; i < 7; i++ ) {

				int pickupdate = arydate[i];
				String datename = aryname[i];

				// 迎え有無の読込
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " id";
				sqlQuery += " FROM";
				sqlQuery += " pickupheadtbl";
				sqlQuery += " WHERE";
				sqlQuery += "     date = " + pickupdate;
				sqlQuery += " AND pickup IN(11,12,13)";

				// The mark depends only on whether readSequential returns null; the returned rows
				// are never read.
				rsPickupHead = dbPickupHead.readSequential(sqlQuery,programname);
				if (rsPickupHead == null) {
					meetflg = "";
				} else {
					meetflg = "○";
				}

				// 送り有無の読込
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " id";
				sqlQuery += " FROM";
				sqlQuery += " pickupheadtbl";
				sqlQuery += " WHERE";
				sqlQuery += "     date = " + pickupdate;
				sqlQuery += " AND pickup IN(20,21,22,23)";

				rsPickupHead = dbPickupHead.readSequential(sqlQuery,programname);
				if (rsPickupHead == null) {
					sendflg = "";
				} else {
					sendflg = "○";
				}

				// Adding to both models in the same pass keeps their row indexes aligned, which
				// the click handler relies on. The renderer is then reinstalled after every
				// refresh.
				model1.addRow(new Object[] { datename, meetflg, sendflg });
				model2.addRow(new Object[] { pickupdate });

			}
			// セルに背景色を指定する
			jTable1.setDefaultRenderer(Object.class, new MyRenderer());

		} catch (Exception e) {
			// スタックトレース文字列を編集
			StackTraceElement[] st = e.getStackTrace();
			// Logs the program name, the line number of the top stack frame, the exception class
			// and its message; any rows added before the failure stay on screen.
			String strLog = programname + "=" + st[0].getLineNumber() + " "
					+ e.getClass().getName() + ": " + e.getMessage();
				logWrite.logWrite(strLog);

		  e.printStackTrace();

		} finally {
			// Runs after success and failure alike, closing the statement side first and then the
			// connection.
			dbPickupHead.closeDB(programname);
			cnSQLite.closeCN();
		}

	}

	/**
	 * Tableのセルに色を付けるチェッククラス テーブルのセルレンダラーを再定義する（ポイント）
	 */
	private static class MyRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;

		// コンストラクタ
		public MyRenderer() {
			super();
		}

		public Component getTableCellRendererComponent(JTable table, // テーブル
				Object value, // 値　セルエディタの初期値として使用するオブジェクト
				boolean isSelected, // 選択状態にあるかどうか
				boolean hasFocus, // フォーカスがあるかどうか
				int row, // 行の位置
				int column 	// 列の位置
		) {
			// One renderer instance draws every cell, so alignment and background are set before
			// each call to the superclass and do not carry over from the previous cell.
			switch (column) {
			case 0:
			case 1:
			case 2:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}

			// 偶数行チェック
			if ((row % 2) == 0) {
				//					背景色
				setBackground(new Color(255, 255, 255));
			} else {
				//					背景色
				setBackground(new Color(245, 245, 245));
			}

			// Even rows get white and odd rows light gray; the superclass then applies the value
			// and the selection colors.
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
					column);
		}

	}
}
