/*
 * Shows a dialog that lists active users who have cancel-table entries of kind 1 (追加) or kind 3
 * (休み) within a chosen date range, and deletes those entries for every listed user. The range
 * starts as two years ago up to one year ago. Picking either date through the calendar stores it
 * as a yyyymmdd int and rebuilds the list through setInitial. setInitial reads usertbl in kana
 * order and asks getCancel, for each user, whether each kind exists; it adds a visible row to
 * model1 and the user id at the same index to the hidden model2. deleteData walks those aligned
 * rows, deletes the ticked kinds in one transaction and then reports through lblmsg.
 */
package pickup8000;

import connect.CnSQLite;

import dbaccess.DbCancel;
import dbaccess.DbUser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.DatePicker;
import subroutine.LogWrite;
import subroutine.SetDate;

public class Pickup8220 extends JDialog {

	private static final long serialVersionUID = 1L;

	private final String programname = "Pickup8220";

	/**
	 * Static, so shared by every instance; jDialog is passed as the owner of each DatePicker.
	 */
	public static JFrame frame = null;			// 親ＪＦｒａｍｅ
	public static JDialog jDialog = null;		// 自ＪＤｉａｌｏｇ

	private JPanel jPanel = null;				// 背景Panel

	private String sqlQuery = "";

	private JButton btnend = null;				// 閉じるＢｕｔｔｏｎ
	private JButton btnupt = null;				// 削除Ｂｕｔｔｏｎ
	private JButton btncan = null;				// 取消Ｂｕｔｔｏｎ

	/**
	 * Row i of jTable1 and row i of jTable2 always describe the same user, because setInitial adds
	 * and clears both together; deleteData relies on this pairing to find each id.
	 */
	private JTable jTable1 = null;				// 明細表(jTable)
	private JScrollPane jScrollPane1 = null;	// スクロールバー(jScrollPane)
	private DefaultTableModel	model1;			// モデル
	// 列Ｔｉｔｌｅ
	private String[] cname1 = {"氏名", "ｶﾅ氏名", "追加", "休み"};	// 列名称

	private JTable jTable2 = null;				// 明細表(jTable)
	private JScrollPane jScrollPane2 = null;	// スクロールバー(jScrollPane)
	private DefaultTableModel	model2;			// モデル
	private String[] cname2 = {"id"};			// 列名称
	/**
	 * This single placeholder row is removed by setInitial before any id is added.
	 */
	private String[][] rowData2 = {{""}};		// 初期データ

	private JTextField txtfdate = null;			// 開始日
	private JTextField txttdate = null;			// 終了日
	/**
	 * Sized for three, but only indices 0 and 1 are built and read, matching the two entries of
	 * arykind.
	 */
	private JCheckBox[] chkkind = new JCheckBox[3];	// 種別
	private JLabel lbllit = null;				// 日付「～」
	private JLabel lblmsg = null;				// 実行結果メッセージ

	/**
	 * Year, month and day are kept apart so the picker can open on the current choice; sdate packs
	 * them as yyyymmdd.
	 */
	private int sdateyy = 0;					// セットする年
	private int sdatemm = 0;					// セットする月
	private int sdatedd = 0;					// セットする日
	private int sdate = 0;						// セットする日付
	private int edateyy = 0;					// セットする年
	private int edatemm = 0;					// セットする月
	private int edatedd = 0;					// セットする日
	private int edate = 0;						// セットする日付
	/**
	 * Index 0 maps to cancel kind 1 and index 1 to kind 3 when deleteData builds its IN list.
	 */
	private String[] arykind = {"追加", "休み"};	// 種別

	/**
	 * These packed ints bound every BETWEEN query, both when listing and when deleting; they
	 * change only at setup or when a date is picked.
	 */
	private int tblfdate = 0;					// 開始日
	private int tbltdate = 0;					// 終了日

	// オブジェクト
	private CnSQLite cnSQLite;
	private DbUser dbUser;
	private DbCancel dbCancel;
	private ResultSet rsUser;
	private ResultSet rsCancel;

	private LogWrite logWrite = new LogWrite();
	private SetDate setDate = new SetDate();


	/**
	 * コンストラクター
	 *
	 * @param f 親ＪＦｒａｍｅ
	 * @param title ＪＤｉａｌｏｇのタイトル
	 * @param model モーダル(true)/モードレス(false)
	 */
	public Pickup8220(JFrame f, String title, boolean model) {
		super(f, title, model);
		// The first three letters of the OS name pick the size; on any other OS the dialog keeps
		// its default size.
		if (CommonArea.osName.substring(0, 3).equals("Win")) {
			this.setSize(390, 600);
		} else if (CommonArea.osName.substring(0, 3).equals("Mac")) {
			this.setSize(380, 590);
		} else if (CommonArea.osName.substring(0, 3).equals("Lin")) {
			this.setSize(380, 600);
		}

		this.setLocationRelativeTo(null); // 画面中央に表示

		this.setTitle("利用追加・振替・休み削除" + "(" + programname + ")");

		this.add(this.getJPanel(), null);

		// Components and the first list must be ready before setVisible, since for a modal dialog
		// that call does not return until the dialog is hidden.
		this.setItem();

		this.setVisible(true);

	}

	/**
	 * 背景Ｐａｎｅｌ
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 240, 240));
			jPanel.setPreferredSize(new Dimension(390, 580));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/**
	 * 閉じるＢｕｔｔｏｎ
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(280, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Only hides the dialog; nothing here disposes it.
					setVisible(false);
				}}
			);
		}
		return btnend;
	}

	/**
	 * 削除Ｂｕｔｔｏｎ
	 */
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(200, 520, 80, 30);
			btnupt.setText("削除");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// The message is set only on success; the table is not reloaded here, so the
					// rows stay shown until a date is picked again.
					if ( deleteData() ) {
						lblmsg.setText("削除しました。");
					}
				}}
			);
		}
		return btnupt;
	}

	/**
	 * 取消Ｂｕｔｔｏｎ
	 */
	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(280, 520, 80, 30);
			btncan.setText("取消");
			btncan.setForeground(Color.RED);
			btncan.setFocusable(false);
			btncan.addActionListener(new java.awt.event.ActionListener() {
				// Clears only the shown text; tblfdate, tbltdate and the listed rows keep their
				// values.
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// 開始日
					txtfdate.setText("");
					// 終了日
					txttdate.setText("");

				}}
			);
		}
		return btncan;
	}

	/**
	 * 開始日ｔｅｘｔフィールド
	 */
	private JTextField getTxtfdate() {
		if (txtfdate == null) {
			txtfdate = new JTextField();
			txtfdate.setBounds(20, 50, 119, 24);
			txtfdate.setBackground(new Color(255, 255, 255));
			// Neither focusable nor editable, so the only way to change the date is the mouse
			// press that opens the calendar.
			txtfdate.setFocusable(false);
			txtfdate.setEditable(false);
			txtfdate.setHorizontalAlignment(JTextField.CENTER);
			txtfdate.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e){

					// カレンダー用意
					new DatePicker(jDialog, "開始日付", true, sdateyy, sdatemm, sdatedd);
					// The picker opens on the stored date; its static swDate tells whether a date
					// was chosen, and only then are savyy, savmm and savdd copied and the list
					// rebuilt.
					if (DatePicker.swDate) {
						sdateyy = DatePicker.savyy;
						sdatemm = DatePicker.savmm;
						sdatedd = DatePicker.savdd;
						// For example, year Y, month 4, day 5 gives Y*10000 + 400 + 5, i.e. Y0405,
						// which sorts correctly as a plain int.
						sdate = sdateyy * 10000 + sdatemm * 100 + sdatedd;

						tblfdate = sdate;

						setDate.fmtYmd(sdate);
						// fmtYmd leaves its result in the static SetDate.fmtymd, so that field
						// must be read right after the call.
						txtfdate.setText(SetDate.fmtymd);

						// If the start is later than the end, BETWEEN matches no rows and the
						// rebuilt list comes back empty.
						setInitial();

					}

				}
			});
		}
		return txtfdate;
	}

	/**
	 * 終了日ｔｅｘｔフィールド
	 */
	private JTextField getTxttdate() {
		if (txttdate == null) {
			txttdate = new JTextField();
			txttdate.setBounds(170, 50, 119, 24);
			txttdate.setBackground(new Color(255, 255, 255));
			txttdate.setFocusable(false);
			txttdate.setEditable(false);
			txttdate.setHorizontalAlignment(JTextField.CENTER);
			txttdate.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e){

					// カレンダー用意
					new DatePicker(jDialog, "終了日付", true, edateyy, edatemm, edatedd);
					// Same flow as the start date, but it fills the end fields and tbltdate.
					if (DatePicker.swDate) {
						edateyy = DatePicker.savyy;
						edatemm = DatePicker.savmm;
						edatedd = DatePicker.savdd;
						edate = edateyy * 10000 + edatemm * 100 + edatedd;

						tbltdate = edate;

						setDate.fmtYmd(edate);
						txttdate.setText(SetDate.fmtymd);

						setInitial();

					}

				}
			});
		}
		return txttdate;
	}

	/**
	 * 種別（追加・休み）の選択
	 */
	private JCheckBox getChkkind(int ix) {
		if (chkkind[ix] == null) {
			chkkind[ix] = new JCheckBox(arykind[ix]);

			// The boxes sit 90 pixels apart: index 0 at x=20 and index 1 at x=110.
			int posx = 20 + ix * 90;
			chkkind[ix].setBounds(posx, 80, 89, 24);

			chkkind[ix].setBackground(new Color(255, 255, 255));
			chkkind[ix].setBorderPainted(true);
			chkkind[ix].setBorder(new LineBorder(Color.DARK_GRAY));
			chkkind[ix].setHorizontalAlignment(JCheckBox.CENTER);

			chkkind[ix].addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					e.getKeyCode();

				}
			});
			chkkind[ix].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					chkkind[ix].isSelected();

				}
			});
		}
		return chkkind[ix];
	}

	/**
	 * 利用者一覧スクロールバー
	 */
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(20,30);
			jScrollPane1.setBounds(20, 110, 340, 400);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}
	/**
	 * 利用者一覧ｔａｂｌｅ
	 */
	private JTable getJTable1() {
		if (jTable1 == null) {

			// Only the name column reports itself as editable; every other cell is read-only.
			this.model1 = new MyTableModel(this.cname1, 0) {

				private static final long serialVersionUID = 1L;

				public boolean isCellEditable(int row, int column) {

					if (column == 0){	return true;	} else{	return false;	}
				}
			};
			jTable1 = new JTable(model1);

			JTableHeader jHeader = jTable1.getTableHeader();
			// 項目カラムのサイズ変更を禁止
			jHeader.setResizingAllowed(false);
			// カラムの移動禁止（入れ替えさせない）にする
			jHeader.setReorderingAllowed(false);

			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); // 絶対値指定

			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	// 単一行のみ選択

			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);											//	行の高さ
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);		//	第一列幅
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(140);		//	第二列幅
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(40);		//	第三列幅
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(40);		//	第四列幅

			jTable1.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent Me) {

				}
			});
		}
		return jTable1;
	}

	/**
	 * 利用者ＩＤスクロールバー（非表示）
	 */
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(20,30);
			jScrollPane2.setBounds(360, 110, 50, 400);
			jScrollPane2.setViewportView(getJTable2());
			// Hidden: the ids are needed by deleteData but are not shown.
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}
	/**
	 * 利用者ＩＤｔａｂｌｅ
	 */
	private JTable getJTable2() {
		if ( jTable2 == null) {
			// Every cell reports not editable; this table only carries user ids.
			this.model2 = new DefaultTableModel(this.rowData2, this.cname2) {

				private static final long serialVersionUID = 1L;

				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			jTable2 = new JTable(model2);

			JTableHeader jHeader = jTable2.getTableHeader();
			// 項目カラムのサイズ変更を禁止
			jHeader.setResizingAllowed(false);
			// カラムの移動禁止（入れ替えさせない）にする
			jHeader.setReorderingAllowed(false);

			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); // 絶対値指定

			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	// 単一行のみ選択

			jTable2.setFocusable(false);
			jTable2.setRowHeight(25);													//	行の高さ
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(30);				//	第一列幅

			jTable2.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent Me) {

				}
			});
		}
		return jTable2;
	}

	/**
	 * ＪＡＶＡ ＣＬＡＳＳ初期設定
	 */
	private void setItem() {

		/*
		 * アイテム初期
		 */

		lbllit = new JLabel();
		lbllit.setBounds(140, 50, 29, 24);
		lbllit.setHorizontalAlignment(JLabel.CENTER);
		lbllit.setBackground(new Color(230, 230, 230));
		lbllit.setOpaque(true);
		lbllit.setBorder(new LineBorder(Color.black));
		lbllit.setText("〜");
		jPanel.add(lbllit);

		lblmsg = new JLabel();
		lblmsg.setBounds(20, 555, 300, 24);
		lblmsg.setForeground(Color.red);
		lblmsg.setOpaque(false);
		lblmsg.setText("");
		jPanel.add(lblmsg);


		// コンポーネント貼り付け
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnupt(), null);
		jPanel.add(getBtncan(), null);

		jPanel.add(getTxtfdate(), null);
		jPanel.add(getTxttdate(), null);

		// Only the two kinds in arykind get checkboxes.
		for (int i = 0; i < 2; i++) {
			jPanel.add(getChkkind(i), null);
		}

		jPanel.add(getJScrollPane1(), null);
		jPanel.add(getJScrollPane2(), null);

		// 日付の確定

		// 「終了日」
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.YEAR, -1);
		edateyy = cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, hence the +1.
		edatemm = cal.get(Calendar.MONTH) + 1;
		edatedd = cal.get(Calendar.DATE);
		edate = edateyy * 10000 + edatemm * 100 + edatedd;

		tbltdate = edate;

		setDate.fmtYmd(edate);
		txttdate.setText(SetDate.fmtymd);

		// 「開始日」
		cal.add(Calendar.YEAR, -1);
		sdateyy = cal.get(Calendar.YEAR);
		sdatemm = cal.get(Calendar.MONTH) + 1;
		sdatedd = cal.get(Calendar.DATE);
		sdate = sdateyy * 10000 + sdatemm * 100 + sdatedd;

		tblfdate = sdate;

		setDate.fmtYmd(sdate);
		txtfdate.setText(SetDate.fmtymd);

		// Loads the list for the default range.
		this.setInitial();

	}

	/**
	 * ＪＡＶＡ　ＣＬＡＳＳ初期設定処理
	 */
	private void setInitial() {

		// 表をリセットする
		for (int i=model1.getRowCount()-1; i>=0; i--) {
			// Rows are removed from the last index down, so each removal does not shift rows that
			// are still to be removed.
			model1.removeRow(i);
		}

		for (int i=model2.getRowCount()-1; i>=0; i--) {
			model2.removeRow(i);
		}

		try {
			//--------------------------------
			// データベースクラス生成
			//--------------------------------
			cnSQLite = new CnSQLite();
			dbUser = new DbUser();
			dbCancel = new DbCancel();

			rsUser = null;
			rsCancel = null;

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id,name1,name2,kana1,kana2";
			sqlQuery += " FROM";
			sqlQuery += " usertbl AS user";
			sqlQuery += " WHERE";
			sqlQuery += "     deldate = ''";
			sqlQuery += " ORDER BY";
			sqlQuery += " kana1,kana2";

			// The loop treats a null result from readSequential or readNext as the end of the
			// users.
			rsUser = dbUser.readSequential(sqlQuery, programname);

			// 利用者ごとに種別の有無を調べる
			while (rsUser != null) {

				int chkid = rsUser.getInt("id");
				String chkname = rsUser.getString("name1") + " " + rsUser.getString("name2");
				String chkkana = rsUser.getString("kana1") + " " + rsUser.getString("kana2");

				// getCancel uses the dbCancel created above and overwrites sqlQuery, so it must
				// run only while this method holds them open; kinds 1 and 3 fill the 追加 and 休み
				// columns.
				String chkok1 = getCancel( 1, rsUser.getInt("id"), tblfdate, tbltdate);
				String chkok3 = getCancel( 3, rsUser.getInt("id"), tblfdate, tbltdate);

				// 各キャンセル種別に該当のデータが一つもない場合、その利用者は対象にならない
				if ( chkok1.equals("") && chkok3.equals("") ) {

				} else {

					// A user is listed when at least one of the two kinds exists, and that user's
					// id goes into model2 at the same index.
					model1.addRow(new Object[] {chkname, chkkana, chkok1, chkok3});
					model2.addRow(new Object[] {Integer.valueOf(chkid)});
				}
				rsUser = dbUser.readNext(programname);
			}
		} catch(Exception e){
			// The logged line number comes from the innermost stack frame, which may lie inside a
			// called class.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() +
					" " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbUser.closeDB(programname);
			dbCancel.closeDB(programname);
			cnSQLite.closeCN();
		}

		// セルレンダーの設定
		jTable1.setDefaultRenderer(Object.class, new MyRenderer());

	}


	/**
	 * ＪＡＶＡ CLASS　該当の種別があるか無いかのチェック
	 * @param pkind 種別
	 * @param puserid ＩＤ
	 * @param psdate 開始日
	 * @param pedate 終了日
	 * @return あり/なし
	 */
	private String getCancel(int pkind, int puserid, int psdate, int pedate) {
		// Returns 有 when readSequential gives any row for this user and kind whose deldate is
		// empty and whose date lies inside the inclusive range; otherwise returns the empty
		// string.
		String rtnok = "";

		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " id";
		sqlQuery += " FROM";
		sqlQuery += " canceltbl AS cancel";
		sqlQuery += " WHERE";
		sqlQuery += "     deldate = ''";
		sqlQuery += " AND userid = " + puserid;
		sqlQuery += " AND kind = " + pkind;
		sqlQuery += " AND date BETWEEN " + psdate + " AND " + pedate;
		sqlQuery += " ORDER BY";
		sqlQuery += " kind,date";

		rsCancel = dbCancel.readSequential(sqlQuery, programname);

		// 当該の種別がある場合
		if (rsCancel != null) {
			rtnok = "有";

		}

		return rtnok;
	}

	/**
	 * ＪＡＶＡ　ＣＬＡＳＳ削除処理
	 * @return 成功(true)/失敗(false)
	 */
	private boolean deleteData() {
		boolean rtncode = false;
		int ix = 0;
		String strkind = "";
		//-------------------------
		// 削除する種別の組み立て
		//-------------------------

		if (chkkind[0].isSelected()) {
			// ix only records whether a kind is already in strkind, so a second kind is added with
			// a comma. Both boxes ticked gives 1,3; only 休み ticked gives 3.
			ix ++;
			strkind = "1";
		}
		if (chkkind[1].isSelected()) {
			if (ix == 0) {
				ix ++;
				strkind = "3";
			} else {
				strkind = strkind + ",3";
			}
		}

		try {
			//--------------------------------
			// データベースクラス生成
			//--------------------------------
			cnSQLite = new CnSQLite();
			// Autocommit is switched off next, so all the per-user deletes form one transaction.
			dbCancel = new DbCancel();


			// オートコミットをＯＦＦにする
			cnSQLite.dataAutoCommit(false);

			// 画面に表示されている利用者すべてに対して実行する
			for ( int i = 0; i < jTable1.getRowCount(); i++) {

				// 該当のユーザーＩＤ
				int wkuserid = (Integer) jTable2.getValueAt(i, 0);

				// Unlike the listing queries, this DELETE does not filter on deldate, so rows in
				// range are removed whatever their deldate holds.
				sqlQuery = "";
				sqlQuery += " DELETE";
				sqlQuery += " FROM";
				sqlQuery += " canceltbl";
				sqlQuery += " WHERE";
				sqlQuery += "     userid = " + wkuserid;
				sqlQuery += " AND date BETWEEN " + tblfdate + " AND " + tbltdate;
				sqlQuery += " AND kind IN(" + strkind + ")";

				rtncode = dbCancel.dataDelete(sqlQuery, programname);

				// On the first failed delete the whole batch is rolled back and false is returned;
				// the finally block still closes the connection.
				if ( rtncode == false ) {
					cnSQLite.dataRollback();
					return rtncode;
				}

			}

			// コミットする
			cnSQLite.dataCommit();

			// オートコミットをＯＮに戻す
			cnSQLite.dataAutoCommit(true);

			rtncode = true;

		} catch(Exception e){
			// Any exception also rolls back, so no partial deletion is committed.
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() +
					" " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
		} finally {
			dbCancel.closeDB(programname);
			cnSQLite.closeCN();
		}

		return rtncode;
	}



	/**
	 *
	 * ＪＡＶＡ　ＣＬＡＳＳ  セル表示位置のオブジェクト
	 *
	 */
	private static class MyRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {

			// 項目毎に水平位置を設定
			switch (column) {
				// One renderer instance serves every cell, so the alignment is set again on each
				// call: the name columns go left and the kind columns are centred.
				case 0: // 氏名列
				case 1: // ｶﾅ氏名列
					this.setHorizontalAlignment(DefaultTableCellRenderer.LEFT);
					break;
				default: // その他の列
					this.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
					break;
			}

			// 偶奇行で背景色を変更する
			if (row % 2 == 0) {
				// This setBackground stores the unselected background that the super call then
				// applies, giving white even rows and light grey odd rows; selected rows still use
				// the table's selection colour.
				setBackground(new Color(255, 255, 255));
			} else {
				setBackground(new Color(245, 245, 245));
			}

			return super.getTableCellRendererComponent(table, value, isSelected,
							hasFocus, row, column);
		}
	}
	/**
	 *
	 * 表のモデル
	 *
	 */
	public class MyTableModel extends DefaultTableModel{

		private static final long serialVersionUID = 1L;

		public MyTableModel(Object[] columnNames, int rowCount) {
			super(columnNames, rowCount);
		}


		// 各カラムのフィールドの形式を指定
		public Class<?> getColumnClass(int columnIndex) {
			// All four columns report Object. The default branch would read row 0, so it needs at
			// least one row.
			switch (columnIndex) {
				case 0:
				case 1:
				case 2:
				case 3:
					return Object.class;

				default:
					// それ以外は、データから型を判断
					return getValueAt(0, columnIndex).getClass();
			}

		}

	}
}
