/*
 * Shows up to ten pickup dates from the pickup header table, starting at a chosen day, and prints
 * the pick-up (迎え) or drop-off (送り) sheet for a row with one of two print pattern classes. The
 * constructor builds the panel and calls setItem, which loads today's date and the saved pattern
 * index from the control table and then calls setInitial to fill the list. setInitial fills two
 * models row by row in step: model1 shows the formatted date and weekday, and the hidden model2
 * keeps the raw yyyyMMdd integer at the same row index. A click on column 2 or 3 calls printProc
 * for that row, then cntlUpdate stores the combo index in the control table. The < and > buttons
 * move savdate through SetDate and reload the list.
 */
package pickup2000;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbPickupHead;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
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
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.SetDate;

/***************************************************************************
 * 送迎表印刷
 *
 *
 ****************************************************************************/
public class Pickup2110 extends JDialog {
	private static final long serialVersionUID = 1L;
	private final String programname = "Pickup2110"; // プログラム名
	private JPanel jPanel = null;
	private String sqlQuery = ""; // SQLクエリー文字列
	private JButton btnend = null; // 戻るボタン
	private JButton btnprev = null; // 過去検索ボタン
	private JButton btnnext = null; // 未来検索ボタン
	private JTextField txtdate = null; // 年月日・曜日
	private JScrollPane jScrollPane1 = null;
	private JTable jTable1 = null;
	private DefaultTableModel model1; // テーブルモデル
	/**
	 * The two blank headers are the print columns, which BtnCellRenderer draws as buttons; the
	 * single blank row is removed by setInitial before any data is added.
	 */
	private String[] cname1 = {"日付", "曜日",  "", ""}; // カラム名
	private String[][] rowData1 = {{"", "",  "", ""}}; // データ
	private JScrollPane jScrollPane2 = null;
	private JTable jTable2 = null;
	private DefaultTableModel model2; // テーブルモデル
	/**
	 * model2 is a per-row store only: row i holds the integer date behind row i of model1, and its
	 * scroll pane is never shown.
	 */
	private String[] cname2 = {"date"}; // カラム名
	private String[][] rowData2 = {{""}}; // データ
	private JComboBox<String> cmbpattern = null; // パターンコンボボックス
	private String[] aryPattern = { "パターン１", "パターン２" };
	/**
	 * Index 0 is blank so that the weekday number read from SetDate can be used directly as an
	 * index.
	 */
	private final String[] aryweekname = { "", "日", "月", "火", "水", "木", "金", "土" }; // 曜日

	/**
	 * Kept as an eight-digit yyyyMMdd integer, and concatenated as a number into the pickup header
	 * query.
	 */
	private int savdate = 0; // 年月日
	private int savweek = 0; // 曜日
	private String fmtdate = ""; // 編集済み年月日

	/**
	 * swExists, tblid and tbladddate decide in cntlUpdate whether to insert a new control row or
	 * update the existing one.
	 */
	private boolean swExists = false; // true:Cntlにあり false:Cntlになし(追加)
	private int cmbindex = 0; // パターンコンボボックスインデックス
	private int tblid = 0; // Cntlのid
	private String tbladddate = ""; // Cntlの登録日

	// DBアクセス関連
	private CnSQLite cnSQLite;
	private DbCntl dbCntl; // Cntltbl（コントロールテーブル）です
	private DbPickupHead dbPickupHead; // PickupHeadtbl（送迎表ヘッダーテーブル）です
	private ResultSet rsCntl; // Cntltblを読み込む結果セット
	private ResultSet rsPickupHead; // PickupHeadtblを読み込む結果セット
	private LogWrite logWrite = new LogWrite();
	/**
	 * Both print classes are created once and reused for every print from this dialog.
	 */
	private Pickup2111 pickup2111 = new Pickup2111(); // 送迎表印刷パターン１(Pickup2111)
	private Pickup2112 pickup2112 = new Pickup2112(); // 送迎表印刷パターン２(Pickup2112)
	private SetDate setDate = new SetDate(); // 年月日を日本語表示へ → 要素を取り出すクラス

	// コンストラクタ
	public Pickup2110(JFrame f, String title, boolean model) {
		// The model argument is passed to JDialog as its modality flag.
		super(f, title, model);

		// サイズ
		if (CommonArea.osName.substring(0,3).equals("Win")) {
			setSize(390, 420); // Windows時：Width=390 Height=420
		} else if (CommonArea.osName.substring(0,3).equals("Mac")) {
			setSize(380, 410); // MacOS時：Width=380 Height=410
		} else if (CommonArea.osName.substring(0,3).equals("Lin")) {
			setSize(380, 420); // Linux時：Width=380 Height=420
		}
		setLocationRelativeTo(null); // 画面中央に表示します

		setTitle("送迎表印刷(" + programname + ")"); // Dialog領域のタイトル表示
		add(getJPanel(), null); // Dialog領域にJPanelを取り付ける
		setItem(); // Panel上にコンポーネントの取り付け
		// When the dialog is modal, this call does not return until the 戻る button hides it.
		setVisible(true); // Dialog領域の表示
	}

	// JPanelの生成クラス
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 240)); // 背景色
			jPanel.setPreferredSize(new Dimension(360, 410)); // JPanelのサイズ Width=360 Height=410
			// With no layout manager, every component is placed by its own setBounds call.
			jPanel.setLayout(null); // レイアウトマネージャーを使用しません
		}
		return jPanel;
	}

	// jPanelに「戻るボタン」を設定
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton(); // 戻るボタン
			btnend.setBounds(280, 10, 80, 30); // 配置位置とサイズ
			btnend.setText("戻る"); // ボタン表示名
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12)); // フォント
			btnend.setFocusable(false);
			// 戻るボタンのAction
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The dialog is hidden, not disposed.
					setVisible(false); // Dialog AREA OFF
				}
			});
		}
		return btnend;
	}

	// jPanelに「過去検索ボタン」を設定
	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton(); // 過去検索ボタン
			btnprev.setBounds(20, 15, 49, 24); // 配置位置とサイズ
			btnprev.setText("<"); // ボタン表示名
			btnprev.setFocusable(false);
			// 過去検索ボタンのAction
			btnprev.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// SetDate returns its results through static fields, so they are read right
					// after the call, before any other SetDate call can overwrite them.
					setDate.addDate(savdate, -1); // 年月日計算Newクラス送り → 呼び出し
					savdate = SetDate.savdate; // 日付をアプリ上に保存
					savweek = SetDate.savweek; // 曜日をアプリ上に保存
					// fmtymdw is used for the text field, while setInitial uses SetDate.fmtdate
					// for the table rows.
					fmtdate = SetDate.fmtymdw; // 年月日変換
					txtdate.setText(fmtdate); // 年月日
					// setInitial reloads the list from the new savdate and also overwrites savweek
					// and fmtdate with the values of the last row it lists; savdate itself is left
					// as set here.
					setInitial(); // 明細装置の初項目セット
				}
			});
		}
		return btnprev;
	}

	// jPanelに「未来検索ボタン」を設定
	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton(); // 未来検索ボタン
			btnnext.setBounds(210, 15, 49, 24); // 配置位置とサイズ
			btnnext.setText(">"); // ボタン表示名
			btnnext.setFocusable(false);
			// 未来検索ボタンのAction
			btnnext.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setDate.addDate(savdate, 1); // 年月日計算Newクラス送り → 呼び出し
					savdate = SetDate.savdate; // 日付をアプリ上に保存
					savweek = SetDate.savweek; // 曜日をアプリ上に保存
					fmtdate = SetDate.fmtymdw; // 年月日変換
					txtdate.setText(fmtdate); // 年月日
					setInitial(); // 明細装置の初項目セット
				}
			});
		}
		return btnnext;
	}

	// JScrollPane1の生成
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			// Scroll bars are turned off, so only the rows that fit in 285 pixels are visible; ten
			// rows of 25 pixels take 250 pixels below the header.
			jScrollPane1 = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
					ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane1.setBounds(20, 85, 340, 285); // 位置とサイズ
			jScrollPane1.setViewportView(getJTable1()); // JScrollPaneにJtable1を貼り付け
		}
		return jScrollPane1;
	}

	// jScrollPane1に表を設定
	private JTable getJTable1() {
		if (jTable1 == null) {
			// カラムの編集不許可
			model1 = new DefaultTableModel(rowData1, cname1) {
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int row, int column) {
					// Only the date column is editable; columns 2 and 3 have to stay uneditable so
					// that a click is handled by the mouse listener and does not start a cell
					// editor.
					if (column == 0) { // 日付のみ編集許可
						return true;
					} else { // 上記以外は編集不許可
						return false;
					}
				}
			};
			jTable1 = new JTable(model1); // JTable生成
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); // 横幅の自動調整しない
			jTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION); // 複数行選択に設定
			jTable1.setFocusable(false); // フォーカス移動を不許可
			jTable1.setRowHeight(25); // 行の幅設定
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(140); // 列幅
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(60); // 列幅
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(60); // 列幅
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(60); // 列幅
			// 列(col)に表示するボタン名を通知する
			jTable1.getColumnModel().getColumn(2).setCellRenderer(new BtnCellRenderer("迎え"));
			jTable1.getColumnModel().getColumn(3).setCellRenderer(new BtnCellRenderer("送り"));
			jTable1.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					// Row and column are read from the selection when the mouse is pressed, so the
					// pressed cell is the one printed.
					int rowNo = jTable1.getSelectedRow(); // 選択された行番号の取得
					int colNo = jTable1.getSelectedColumn(); // 選択された列番号の取得
					if (rowNo != -1 || colNo != -1) {
						if (colNo == 2) { // 迎え印刷
							// M selects the pick-up sheet and S the drop-off sheet; the mode
							// string is passed unchanged to the pattern class.
							printProc(rowNo, "M");
						}
						if (colNo == 3) { // 送り印刷
							printProc(rowNo, "S");
						}
					}
					// Runs on every press, including presses on the date or weekday columns, so
					// the current pattern choice is saved even when nothing is printed.
					cntlUpdate(); // コントロールファイル更新
					jTable1.clearSelection(); // 行選択状態の解除
				}
			});
		}
		return jTable1;
	}

	// JScrollPane2の生成
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
					ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane2.setBounds(250, 85, 60, 285); // 位置とサイズ
			jScrollPane2.setViewportView(getJTable2()); // JScrollPaneにJtable2を貼り付け
			// Hiding the pane keeps model2 available as row data without showing it.
			jScrollPane2.setVisible(false); // 非表示
		}
		return jScrollPane2;
	}

	// jScrollPane2に表を設定
	private JTable getJTable2() {
		if (jTable2 == null) {
			// カラムの編集不許可
			model2 = new DefaultTableModel(rowData2, cname2) {
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			jTable2 = new JTable(model2); // JTable生成
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); // 横幅の自動調整しない
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); // 行選択に設定
			jTable2.setFocusable(false); // フォーカス移動を不許可
			jTable2.setRowHeight(25); // 行の幅設定
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(30); // 列幅
		}
		return jTable2;
	}

	// jPanelに「年月日」を設定
	private JTextField getTxtdate() {
		if (txtdate == null) {
			txtdate = new JTextField(); // 年月日
			txtdate.setBounds(70, 15, 139, 24); // 配置位置とサイズ
			txtdate.setFocusable(false);
			txtdate.setHorizontalAlignment(JTextField.CENTER); // 中央寄せ
		}
		return txtdate;
	}

	// jPanelに「パターンコンボボックス」を設定
	private JComboBox<String> getCmbpattern() {
		if (cmbpattern == null) {
			// Combo index 0 selects Pickup2111 and index 1 selects Pickup2112 in printProc; the
			// same index is stored in intitem01.
			cmbpattern = new JComboBox<>(aryPattern); // パターンコンボボックス
			cmbpattern.setBounds(20, 50, 100, 24); // 配置位置とサイズ
			cmbpattern.setBackground(Color.white); // 背景色
		}
		return cmbpattern;
	}

	// JPanel上にコンポーネントの取り付け
	private void setItem() {
		jPanel.add(getBtnend(), null); //  戻るボタン
		jPanel.add(getBtnprev(), null); // < ボタン
		jPanel.add(getBtnnext(), null); // > ボタン
		jPanel.add(getJScrollPane1(), null); // スクロールペイン１
		jPanel.add(getJScrollPane2(), null); // スクロールペイン２(非表示)
		jPanel.add(getTxtdate(), null); // 年月日
		jPanel.add(getCmbpattern(), null); // パターンコンボボックス

		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd"); // 年月日8桁で表示
		// Today's date as an eight-digit integer in yyyyMMdd form.
		savdate = Integer.parseInt(fmt.format(date));

		try {
			// fmtDate fills SetDate's static date, weekday and formatted-text fields for the given
			// day.
			setDate.fmtDate(savdate); // 年月日計算Newクラス送り → 呼び出し
			savdate = SetDate.savdate; // 日付をアプリ上に保存
			savweek = SetDate.savweek; // 曜日をアプリ上に保存
			fmtdate = SetDate.fmtymdw; // 年月日変換
			txtdate.setText(fmtdate); // 現在の年月日

			// コントロールファイルを読み込みオープンします
			cnSQLite = new CnSQLite(); // CnSQLiteクラスの実体化
			dbCntl = new DbCntl();
			rsCntl = null;
			// Reads the control row for this screen that has not been logically deleted (empty
			// deldate).
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id,intitem01,adddate";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += "     deldate = ''";
			sqlQuery += " AND code = 'pickup2110'";

			rsCntl = dbCntl.readSequential(sqlQuery, programname);

			// A null result set is treated as "no row", which sends the first later click to the
			// insert path in cntlUpdate.
			if (rsCntl != null) {
				cmbindex = rsCntl.getInt("intitem01"); // パターンコンボインデックス
				swExists = true; // ファイルあり
				tblid = rsCntl.getInt("id"); // idを取得
				tbladddate = rsCntl.getString("adddate"); // 登録日を取得
			} else {
				cmbindex = 0; // パターンコンボインデックス
				swExists = false; // ファイルなし
				tblid = 0; // idセット
				tbladddate = ""; // 登録日
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
					+ e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace(); // エラーメッセージ表示
		} finally {
			dbCntl.closeDB(programname); // DB切断
			cnSQLite.closeCN(); // Cn,ST切断
		}
		// JComboBox throws IllegalArgumentException for an index outside 0 to 1, so a stored
		// intitem01 must stay within the pattern list.
		cmbpattern.setSelectedIndex(cmbindex); // パターンコンボボックス

		setInitial(); // 明細表題の初項目セット
	}

	// 表の初項目セット
	private void setInitial() {
		// 明細表示の表をクリアー
		for (int i = model1.getRowCount() - 1; i >= 0; i--) {
			model1.removeRow(i);
		}
		for (int i = model2.getRowCount() - 1; i >= 0; i--) {
			model2.removeRow(i);
		}

		try {
			// 送迎表ヘッダファイルへの処理
			cnSQLite = new CnSQLite(); // CnSQLiteクラスの実体化
			dbPickupHead = new DbPickupHead(); // DBアクセスクラスの実体化
			rsPickupHead = null; // 結果セットの初期化
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " date";
			sqlQuery += " FROM";
			sqlQuery += " pickupheadtbl AS pickuphead";
			sqlQuery += " WHERE";
			// GROUP BY gives one row per date even when several header rows share it, and LIMIT 10
			// caps the list at ten dates from savdate onward.
			sqlQuery += " date >= " + savdate;
			sqlQuery += " GROUP BY";
			sqlQuery += " date";
			sqlQuery += " ORDER BY";
			sqlQuery += " date";
			sqlQuery += " LIMIT 10";

			rsPickupHead = dbPickupHead.readSequential(sqlQuery, programname);

			// The loop ends when readNext returns null.
			while (rsPickupHead != null) {
				int chkdate = rsPickupHead.getInt("date"); // 予約日の取得
				setDate.fmtDate(chkdate); // 年月日計算Newクラス送り → 呼び出し
				savweek = SetDate.savweek; // 曜日をアプリ上に保存
				fmtdate = SetDate.fmtdate; // 年月日変換
				String chkfmtdate = fmtdate; // 年月日の取得
				String chkweek = aryweekname[savweek]; // 曜日の取得
				// Only three values are supplied, so the 送り column is left empty; its cell content
				// is not used, because the button renderer paints every cell in that column.
				model1.addRow(new Object[] { chkfmtdate, chkweek, "" });
				// Adding to both models in the same pass keeps their row indexes equal, which
				// printProc relies on.
				model2.addRow(new Object[] { Integer.valueOf(chkdate) }); // 年月日のみ持つ
				rsPickupHead = dbPickupHead.readNext(programname); // 次のデータ読み込み
			}

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
					+ e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace(); // エラーメッセージ表示
		} finally {
			dbPickupHead.closeDB(programname); // DB切断
			cnSQLite.closeCN(); // Cn,ST切断
		}
		// Columns 2 and 3 keep their own button renderers, because a renderer set on a column
		// takes precedence over the table's default, so this affects only the date and weekday
		// columns.
		jTable1.setDefaultRenderer(Object.class, new MyRenderer()); // 背景色の編集
	}

	// 送迎表印刷処理(パターンに応じて印刷クラスを呼び出す)
	private boolean printProc(int prow, String pmode) {

		// The Integer stored by setInitial is unboxed here; the row index must be one that exists
		// in model2.
		int wrkdate = (int) jTable2.getValueAt(prow, 0); // 年月日の取得
		int ix = cmbpattern.getSelectedIndex();

		// マウスカーソル
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// Any index other than 0 or 1 prints nothing.
		switch (ix) { // 【パターンコンボ】が選択される
		case 0:
			pickup2111.init(wrkdate, pmode); // 送迎表印刷Pickup2111
			break;
		case 1:
			pickup2112.init(wrkdate, pmode); // 送迎表印刷Pickup2112
			break;
		}

		// マウスカーソル
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		return true;
	}

	// コントロールテーブルの更新処理
	private void cntlUpdate() {
		boolean rtncode = false; // リターンコード

		// システム日付の取得
		Date date = new Date();
		// A 17-character timestamp down to milliseconds, used for the registration and update
		// dates.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		try {
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;

			// AutoCommit OFF
			cnSQLite.dataAutoCommit(false);

			// Every column of the control row is written; only intitem01 carries data for this
			// screen.
			dbCntl.code = "pickup2110"; // コード
			dbCntl.no = 0; // 区分
			dbCntl.name = "帳票"; // マスタ名
			dbCntl.stritem01 = "";
			dbCntl.stritem02 = "";
			dbCntl.stritem03 = "";
			dbCntl.stritem04 = "";
			dbCntl.stritem05 = "";
			dbCntl.stritem06 = "";
			dbCntl.stritem07 = "";
			dbCntl.stritem08 = "";
			dbCntl.stritem09 = "";
			dbCntl.stritem10 = "";
			dbCntl.stritem11 = "";
			dbCntl.stritem12 = "";
			dbCntl.stritem13 = "";
			dbCntl.stritem14 = "";
			dbCntl.stritem15 = "";
			dbCntl.intitem01 = cmbpattern.getSelectedIndex(); // パターンコンボインデックス
			dbCntl.intitem02 = 0;
			dbCntl.intitem03 = 0;
			dbCntl.intitem04 = 0;
			dbCntl.intitem05 = 0;
			dbCntl.intitem06 = 0;
			dbCntl.intitem07 = 0;
			dbCntl.intitem08 = 0;
			dbCntl.intitem09 = 0;
			dbCntl.intitem10 = 0;
			dbCntl.decitem01 = 0;
			dbCntl.decitem02 = 0;
			dbCntl.decitem03 = 0;
			dbCntl.decitem04 = 0;
			dbCntl.decitem05 = 0;

			// swExists, tblid and tbladddate come from the read done in setItem, and are set after a
			// first insert, so a later click in this dialog updates that row.
			if (swExists) { // コントロールテーブルあり
				// The update keeps the id and registration date read earlier and refreshes only
				// the update date.
				dbCntl.id = tblid; // id
				dbCntl.adddate = tbladddate; // 登録日
				dbCntl.uptdate = nowDate; // 更新日
				dbCntl.deldate = "";

				rtncode = dbCntl.dataUpdate(programname); // コントロールテーブルの更新処理

				if (!rtncode) {
					// エラーの場合
					cnSQLite.dataRollback(); // ロールバック
				}
			} else { // コントロールテーブルなし
				dbCntl.id = 0; // id は必要ない
				dbCntl.adddate = nowDate; // 登録日
				dbCntl.uptdate = nowDate; // 更新日
				dbCntl.deldate = "";

				rtncode = dbCntl.dataInsert(programname); // コントロールテーブルの追加処理

				if (!rtncode) {
					// エラーの場合
					cnSQLite.dataRollback(); // ロールバック
				} else {
					// 追加した行を以後の更新対象にする
					sqlQuery = "";
					sqlQuery += " SELECT";
					sqlQuery += " id";
					sqlQuery += " FROM";
					sqlQuery += " cntltbl AS cntl";
					sqlQuery += " WHERE";
					// SQLite's last_insert_rowid() gives the rowid of the last insert on the same
					// connection, so this lookup has to run before the connection is closed.
					sqlQuery += " ROWID = last_insert_rowid()";
					rsCntl = dbCntl.readSequential(sqlQuery, programname);
					// After a successful insert, later clicks in this dialog take the update path
					// for the new row.
					swExists = true;
					tblid = rsCntl.getInt("id");
					tbladddate = nowDate;
				}
			}

			// commit & AutoCommit ON
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);

		} catch (Exception e) {
			// Any exception rolls back the open transaction before it is logged.
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
					+ e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace(); // エラーメッセージ表示
		} finally {
			dbCntl.closeDB(programname); // DB切断
			cnSQLite.closeCN(); // Cn,ST切断
		}
	}

	// JTable内でボタン設定のクラス
	public class BtnCellRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		/**
		 * Label shown on every button in the column.
		 */
		String btnname = "";

		// コンストラクタ(列ボタン名の取得)
		public BtnCellRenderer(String p_mode) {
			btnname = p_mode;
		}

		public Component getTableCellRendererComponent(JTable p_table, Object p_value, boolean p_isSelected,
				boolean p_hasFocus, int p_row, int p_column) {
			// A new button is built for every painted cell; it is only drawn and never receives
			// clicks itself.
			JButton btn = new JButton(); // JButton新規作成
			btn.setText(btnname); // 列ボタン名
			btn.setForeground(new Color(0, 0, 0)); // 列ボタンの色
			return btn;
		}
	}

	// tableのセルの属性変更のためのMyRendererのインナークラス
	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			// Only columns 0 and 1 reach this renderer in jTable1, and both are centred.
			switch (column) {
			case 0: // 日付
			case 1: // 曜日
			case 2: // 迎え
				setHorizontalAlignment(JLabel.CENTER); // 中央寄せ
				break;
			}
			// 偶数番と奇数番で背景色を設定
			if (row % 2 == 0) {
				setBackground(new Color(255, 255, 255));
			} else {
				setBackground(new Color(245, 245, 245));
			}
			// DefaultTableCellRenderer keeps the colour set above as the unselected background, so
			// selected rows still use the table's selection colour.
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}
}
