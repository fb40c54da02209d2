/*
 * Shows a dialog that lists up to ten pickup dates from pickupheadtbl, starting the day after
 * today, and prints the pickup time contact sheet for a date through Pickup2131.init when its
 * button cell is clicked. Construction builds the panel, then setItem adds one day to today's date
 * and calls setInitial to fill the tables. The < and > buttons move savdate by one day and reload.
 * SetDate returns results in static fields, so every addDate or fmtDate call is followed directly
 * by reads of those fields. A hidden table keeps each row's integer date in step with the visible
 * rows.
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

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.SetDate;

/**
 * 日付を選択し迎え時間連絡表印刷
 *
 */
public class Pickup2130 extends JDialog {
	private static final long serialVersionUID = 1L;

	//	プログラム名
	private final String programname = "Pickup2130";
	//	パネル
	private JPanel jPanel = null;
	//	SQL問い合わせ
	private String sqlQuery = "";
	//	戻るボタン
	private JButton btnend = null;
	//	前へボタン
	private JButton btnprev = null;
	//	次へボタン
	private JButton btnnext = null;
	//	日付テキスト
	private JTextField txtdate = null;
	//	顧客スクロール
	private JScrollPane jScrollPane1 = null;
	//	顧客テーブル
	private JTable jTable1 = null;
	//	顧客テーブル項目
	private DefaultTableModel model1;
	//	顧客テーブル項目名
	private String[] cname1 = {"日付","曜日", ""};
	//	項目データ
	private String[][] rowData1 = {{"", "", ""}};

	//	顧客スクロール
	private JScrollPane jScrollPane2 = null;
	//	顧客テーブル
	private JTable jTable2 = null;
	//	顧客テーブル項目
	private DefaultTableModel model2;
	//	顧客テーブル項目名
	private String[] cname2 = {"date"};
	//	項目データ
	private String[][] rowData2 = {{""}};

	//抽出日付
	private int savdate = 0;
	//抽出曜日
	private int savweek = 0;
	//表示日付
	private String fmtdate = "";
	//曜日配列
	private final String[] aryweekname = {"","日","月","火","水","木","金","土"};

	//ＳQＬそ接続
	private CnSQLite cnSQLite;
	//	DB近日予定情報
	private DbPickupHead dbPickupHead;
	//	RS近日予定情報
	private ResultSet rsPickupHead;

	//	ロクライト
	private LogWrite logWrite = new LogWrite();
	//	迎え時間連絡表印刷
	private Pickup2131 pickup2131 = new Pickup2131();
	//	日付クラス
	private SetDate setDate = new SetDate();

	/**
	 * The dialog is built and shown here. Its size comes from the first three letters of
	 * CommonArea.osName; a name with none of the Win, Mac or Lin prefixes leaves the size unset,
	 * and one shorter than three characters makes substring throw.
	 */
	public Pickup2130(JFrame jParent, String title, boolean modal) {
		super(jParent, title, modal);

		if(CommonArea.osName.substring(0, 3).equals("Win"))
			setSize(330, 420);
		else if(CommonArea.osName.substring(0, 3).equals("Mac"))
			setSize(320, 410);
		else if(CommonArea.osName.substring(0, 3).equals("Lin"))
			setSize(320, 420);

		//	画面中央に配置
		setLocationRelativeTo(null);
		setTitle("迎え時間連絡表印刷(Pickup2130)");
		// setItem adds its components to the jPanel field, so the panel has to be created by
		// getJPanel first.
		add(getJPanel(), null);
		setItem();
		// This is called after the tables are filled. For a modal dialog it blocks the caller
		// until 戻る hides the dialog.
		setVisible(true);
	}
	/**
	 * パネル
	 * @return JPanel パネル
	 */
	private JPanel getJPanel() {
		// The panel is created once. Its null layout places children at the absolute bounds set in
		// each getter.
		if (jPanel == null) {
			jPanel = new JPanel();
			//	背景色
			jPanel.setBackground(new Color(240, 255, 240));
			//	Panelオブジェクトの大きさを指定
			jPanel.setPreferredSize(new Dimension(300, 210));
			//	nullレイアウトに
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	/**
	 * 戻るボタン
	 * @return JButton 戻るボタン
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			//  ボタンの座標と大きさ(X軸, Y軸, 幅, 高さ)
			btnend.setBounds(220, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
			// Hiding keeps the dialog object and its loaded tables, because setVisible(false) does
			// not dispose it.
			btnend.setFocusable(false);
			//	ボタンにイベントを登録
			btnend.addActionListener(new java.awt.event.ActionListener() {
				//	リスナのactionPerformedメッソッドをオーバーライド
				public void actionPerformed(java.awt.event.ActionEvent event) {
					//	Frame画面を非表示に設定
					setVisible(false);
				}
			});
		}
		return btnend;
	}
	/**
	 * 前へボタン
	 * @return JButton 前へボタン
	 */
	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20, 50, 49, 24);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			// The previous day is counted from savdate. The new values are read from SetDate's
			// static fields right after addDate, before another SetDate call can replace them.
			btnprev.addActionListener(new java.awt.event.ActionListener() {
				//	リスナのactionPerformedメッソッドをオーバーライド
				public void actionPerformed(java.awt.event.ActionEvent event) {
					//	日付－１
					setDate.addDate(savdate, -1);

					savdate = SetDate.savdate;
					savweek = SetDate.savweek;
					fmtdate = SetDate.fmtymdw;
					//	テキストフィールドに日付を表示
					txtdate.setText(fmtdate);

					//	顧客テーブルに項目をロードする
					setInitial();
				}
			});
		}
		return btnprev;
	}
	/**
	 * 次へボタン
	 * @return JButton 次へボタン
	 */
	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(210, 50, 49, 24);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			// This mirrors the < button with +1. The query then starts one day later, so a date
			// equal to the old savdate leaves the list.
			btnnext.addActionListener(new java.awt.event.ActionListener() {
				//	リスナのactionPerformedメッソッドをオーバーライド
				public void actionPerformed(java.awt.event.ActionEvent event) {
					//	日付＋１
					setDate.addDate(savdate, 1);

					savdate = SetDate.savdate;
					savweek = SetDate.savweek;
					fmtdate = SetDate.fmtymdw;
					//	テキストフィールドに日付を表示
					txtdate.setText(fmtdate);

					//	顧客テーブルに項目をロードする
					setInitial();
				}
			});
		}
		return btnnext;
	}
	/**
	 * 顧客スクロール
	 * @return JScrollPane 顧客スクロール
	 */
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			//	垂直・水平スクロールバーを表示しない
			jScrollPane1 = new JScrollPane(21,31);
			//	座標と大きさ(X軸, Y軸, 幅, 高さ)
			jScrollPane1.setBounds(20, 85, 280, 285);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}
	/**
	 * 顧客テーブル
	 * @return JTable 顧客テーブル
	 */
	private JTable getJTable1() {
		if (jTable1 == null) {
			//	顧客テーブルのモデル
			model1 = new DefaultTableModel(rowData1,cname1) {
				private static final long serialVersionUID = 1L;
				// Editing column 0 only changes the shown text. The date used for printing comes
				// from model2.
				public boolean isCellEditable(int row, int column) {
					//	日付列のみ編集可
					return (column == 0) ? true : false;
				}
			};
			jTable1 = new JTable(model1);

			//	列幅をひとつの列の幅を変更した場合、その列だけを変更する
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			//	複数行の選択可
			jTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			//	フォーカス不能
			jTable1.setFocusable(false);
			//	行の高さ
			jTable1.setRowHeight(25);
			//	列幅の設定
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(140);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(60);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(60);
			//	ボタンレンダラ
			jTable1.getColumnModel().getColumn(2).setCellRenderer(new subroutine.BtnCellRenderer("prt"));

			//	マウスリスナーを登録
			jTable1.addMouseListener(new MouseAdapter() {
				// The row and column come from the current selection, and printing starts only for
				// column 2. The selection is cleared after every press.
				public void mousePressed(MouseEvent e) {
					//	選択された行と列の取得
					int rowNo = jTable1.getSelectedRow();
					int colNo = jTable1.getSelectedColumn();
					//	行または列が選択されている
					if(rowNo != -1 || colNo != -1) {
						if(colNo == 2) {
							// rowNo is passed on unchanged and indexes jTable2, whose rows match
							// jTable1.
							printProc(rowNo);
						}
					}
					//	選択行のクリア
					jTable1.clearSelection();
				}
			});
		}
		return jTable1;
	}
	/**
	 * 顧客スクロール
	 * @return JScrollPane 顧客スクロール
	 */
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			//	垂直・水平スクロールバーを表示しない
			jScrollPane2 = new JScrollPane(21,31);
			//	座標と大きさ(X軸, Y軸, 幅, 高さ)
			jScrollPane2.setBounds(250, 85, 60, 285);
			jScrollPane2.setViewportView(getJTable2());
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}
	/**
	 * 顧客テーブル
	 * @return JTable 顧客テーブル
	 */
	private JTable getJTable2() {
		if (jTable2 == null) {
			//	顧客テーブルのモデル
			model2 = new DefaultTableModel(rowData2,cname2) {
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int row, int column) {
					//	編集不能にする
					return false;
				}
			};
			jTable2 = new JTable(model2);

			//	列幅をひとつの列の幅を変更した場合、その列だけを変更する
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			//	選択行のみ選択可
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			//	フォーカス不能
			jTable2.setFocusable(false);
			//	行の高さ
			jTable2.setRowHeight(25);
			//	列幅の設定
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(30);
		}
		return jTable2;
	}
	/**
	 * 日付テキスト
	 * @return JTextField 日付入力テキスト
	 */
	private JTextField getTxtdate() {
		if (txtdate == null) {
			// The field is display only. setItem and the date buttons fill it with
			// SetDate.fmtymdw.
			txtdate = new JTextField();
			//  ボタンの座標と大きさ(X軸, Y軸, 幅, 高さ)
			txtdate.setBounds(70, 50, 139, 24);
			txtdate.setFocusable(false);
			//	文字左詰め、中央、右詰め
			txtdate.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtdate;
	}
	/**
	 * パネルにコンポーネント追加、初期情報表示
	 */
	private void setItem() {
		//	パネルにコンポーネントを追加
		jPanel.add(getBtnend(), null);
		// These getter calls create model1 and model2, which setInitial needs before it can clear
		// and fill them.
		jPanel.add(getBtnprev(), null);
		jPanel.add(getBtnnext(), null);
		jPanel.add(getJScrollPane1(), null);
		jPanel.add(getJScrollPane2(), null);
		jPanel.add(getTxtdate(), null);

		//	現在日付の年月日
		java.util.Date date = new java.util.Date(); // 現在日付を取得
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd"); // フォーマッタ
		// Formatting today as yyyyMMdd gives year*10000 + month*100 + day, so the numeric
		// comparison in the query matches calendar order.
		savdate = Integer.parseInt(fmt.format(date));
		//	日付＋１
		setDate.addDate(savdate, 1);
		// Unlike the drink sheet dialog, the start is today plus one day. Only savdate and fmtymdw
		// are copied here; savweek is not.
		savdate = SetDate.savdate;
		fmtdate = SetDate.fmtymdw;
		//	テキストフィールドに日付を表示
		txtdate.setText(fmtdate);

		//	顧客テーブルに項目をロードする
		setInitial();
	}
	/**
	 * 顧客テーブルに項目をロードする
	 */
	private void setInitial() {

		//	顧客テーブルをクリアする
		for(int ii=model1.getRowCount()-1; ii>=0; ii--) {
			// Removing from the last index down keeps the indexes still to be removed valid.
			model1.removeRow(ii);
		}
		for(int ii=model2.getRowCount()-1; ii>=0; ii--) {
			// Both models are emptied before the query, even if it fails, so the two tables always
			// stay the same length.
			model2.removeRow(ii);
		}

		//	顧客情報の読み込み
		try {
			//	ＳQＬの接続
			cnSQLite = new connect.CnSQLite();

			// A connection and reader are opened on each reload and released in the finally block.
			dbPickupHead = new DbPickupHead();
			rsPickupHead = null;

			//	SQL文の生成
			sqlQuery = "";
			// The query gives the distinct dates on or after savdate, in ascending order, at most
			// ten. savdate goes in as a plain integer.
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " pickupheadtbl AS pickuphead";
			sqlQuery += " WHERE";
			sqlQuery += " date >= " + savdate;
			sqlQuery += " GROUP BY";
			sqlQuery += " date";
			sqlQuery += " ORDER BY";
			sqlQuery += " date";
			sqlQuery += " LIMIT 10";

			//	顧客Eofまで繰り返す
			rsPickupHead = dbPickupHead.readSequential(sqlQuery, programname);
			// Reading stops when readSequential or readNext returns null. No matching rows leaves
			// both tables empty.
			while(rsPickupHead != null) {
				//	取り出し
				int chkdate = rsPickupHead.getInt("date");
				//	日付をセット
				setDate.fmtDate(chkdate);
				//	曜日
				savweek = SetDate.savweek;
				//	表示データ
				fmtdate = SetDate.fmtdate;
				// The savweek and fmtdate fields are overwritten per row, while savdate keeps the
				// chosen start for the < and > buttons.
				String chkfmtdate = fmtdate;
				// The weekday number indexes aryweekname, where 1 is 日, 7 is 土 and 0 is empty.
				String chkweek = aryweekname[savweek];

				model1.addRow(new Object[] {chkfmtdate, chkweek, ""});
				// Rows are added to both models at the same index. The int date is boxed to
				// Integer for printProc's cast.
				model2.addRow(new Object[] {chkdate});

				//	次行取り出し
				rsPickupHead = dbPickupHead.readNext(programname);
			}

		}catch(Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			// The log entry records the program name, the top frame's line number, the exception
			// class and its message.
			String strLog = programname + "=" +st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		finally {
			//	ＳＱＬのクローズ
			dbPickupHead.closeDB(programname);
			// The reader and connection are closed in finally, after success or failure.
			cnSQLite.closeCN();
		}

		//	行の縞模様レンダラを設定
		jTable1.setDefaultRenderer(Object.class, new MyRenderer());
	}
	/**
	 * [印刷]表示
	 * @param lnkrow
	 * @return boolean 再表示、true、false
	 */
	private boolean printProc(int lnkrow) {
		// The Integer stored by setInitial at this row is unboxed. The wait cursor stays on until
		// pickup2131.init returns on this thread.
		int wrkdate = (int) jTable2.getValueAt(lnkrow, 0);

		//	砂時計カーソル
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		//	迎え時間連絡表印刷クラス
		pickup2131.init(wrkdate);

		//	通常カーソル
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		// The result is always true, and the caller does not use it.
		return true;
	}
	/**
	 * Table Renderer
	 */
	static private class MyRenderer extends DefaultTableCellRenderer {
		/**
		 * A fresh instance becomes jTable1's default Object renderer on each load. It draws
		 * columns 0 and 1, and column 2 keeps the button renderer.
		 */
		private static final long serialVersionUID = 1L;
		//	Rendering method
		public Component getTableCellRendererComponent ( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column ) {
			// All three column indexes are centered.
			switch(column) {
			//	文字左詰め、中央、右詰め
			case 0: setHorizontalAlignment(JTextField.CENTER); break;
			case 1: setHorizontalAlignment(JTextField.CENTER); break;
			case 2: setHorizontalAlignment(JTextField.CENTER); break;
			}
			// Row parity picks the background: even rows are white and odd rows light gray. super
			// applies selection colors when the cell is selected.
			if(row % 2 == 0) {
				setBackground (new Color(255, 255, 255));
			}
			else {
				setBackground (new Color(245, 245, 245));
			}
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}
}
