/*
 * Shows a small modal dialog that prints a route table for one weekday in either of two layouts,
 * and remembers the chosen layout in a control table row. The constructor sizes and fills the
 * window, and setItem adds the back button, seven weekday buttons and the pattern combo box, then
 * reads the control row to preselect the combo. Each weekday click runs printProc, which checks
 * that routes exist for that week number before passing it to Pickup2911 or Pickup2912, and then
 * cntlUpdate saves the combo index. swExists, tblid and tbladddate carry the control row's
 * identity from the read in setItem to every save, so later saves update that same row.
 */
package pickup2000;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbRouteJoin;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import subroutine.CommonArea;
import subroutine.LogWrite;

/**
 * ルート表印刷
 */
public class Pickup2910 extends JDialog {

	private static final long serialVersionUID = 1L;
	private final String programname = "Pickup2910";
	public static JFrame frame = null;

	private JPanel jPanel = null;
	private String sqlQuery = "";							// SQL文字列
	private JButton btnend = null;							// 終了ボタン
	/**
	 * One slot per weekday, indexed 0 (Sunday) to 6 (Saturday), filled lazily by getBtnprt.
	 */
	private JButton[] btnprt = new JButton[7];				// 印刷ボタン配列
	private JComboBox<String> cmbpattern = null;			// パターンコンボボックス
	private String[] aryPattern = {
			"パターン１",
			"パターン２"
	};
	private String[] weekname = {
			"日曜日印刷",
			"月曜日印刷",
			"火曜日印刷",
			"水曜日印刷",
			"木曜日印刷",
			"金曜日印刷",
			"土曜日印刷",
	};
	/**
	 * Parallel to weekname: the button at index ix prints routehead.week value weekno[ix], so
	 * Sunday is week 1 and Saturday is week 7.
	 */
	private int[] weekno = {
			1,
			2,
			3,
			4,
			5,
			6,
			7,
	};
	/**
	 * Set by setItem when the control row is found and by cntlUpdate after it inserts one; it
	 * picks update or insert on the next save.
	 */
	private boolean swExists = false;						// コントロールテーブル存在フラグ
	private int cmbindex = 0;								// コンボボックス選択位置
	/**
	 * Key and creation timestamp of the control row, kept so an update rewrites the same row and
	 * preserves its adddate.
	 */
	private int tblid = 0;
	private String tbladddate = "";
	private CnSQLite cnSQLite;								// コネクションクラス
	private DbCntl dbCntl;									// コントロールテーブルReadクラス
	private DbRouteJoin dbRouteJoin;								// ルート結合テーブルReadクラス
	private ResultSet rsCntl;								// コントロールテーブルresultset
	private ResultSet rsRouteJoin;								// ルート結合テーブルresultset
	private LogWrite logWrite = new LogWrite();				// ログ出力クラス
	/**
	 * Both printers are built once with the dialog and reused on every click.
	 */
	private Pickup2911 pickup2911 = new Pickup2911();		// ルート表印刷（パターン１）
	private Pickup2912 pickup2912 = new Pickup2912();	// ルート表印刷（パターン２）
	
	/**
	 * コンストラクタ
	 */
	public Pickup2910(JFrame f, String title, boolean model) {
		super(f, title, model);
		// Only the first three letters of the OS name are compared; an OS matching none of the
		// three prefixes leaves the default size.
		if (CommonArea.osName.substring(0, 3).equals("Win")) {
			this.setSize(240, 315); //Windows
		} else if (CommonArea.osName.substring(0, 3).equals("Mac")) {
			this.setSize(230, 305);//Mac
		} else if (CommonArea.osName.substring(0, 3).equals("Lin")) {
			this.setSize(230, 315);//Linux
		}
		this.setLocationRelativeTo(null);
		this.setTitle("ルート表印刷(Pickup2910)");
		// The panel must exist before setItem runs, because setItem adds its controls to jPanel
		// directly.
		this.add(getJPanel(), null);
		setItem();
		this.setVisible(true);
	}
	
	/**
	 * jPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(300, 300));
			// A null layout means each child must be placed with setBounds, as the getters below
			// do.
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
			btnend.setBounds(130, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new Font(Font.MONOSPACED, Font.BOLD, 12));
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Only hides the dialog; its fields and printer objects stay as they are.
					setVisible(false);
				}
			});
		}
		return btnend;
	}
	
	/**
	 * btnprt
	 */
	private JButton getBtnprt(final int ix) {
		if (btnprt[ix] == null) {
			btnprt[ix] = new JButton();
			final int posx = 20;
			// Buttons stack 30 pixels apart below the combo box: ix 0 sits at y 50 and ix 6 at y
			// 230, each 29 high so a one-pixel gap remains.
			final int posy = (ix * 30) + 50;
			btnprt[ix].setBounds(posx, posy, 190, 29);
			btnprt[ix].setText(weekname[ix]);
			btnprt[ix].setFocusable(false);
			btnprt[ix].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					printProc(weekno[ix]);
					// The chosen pattern is saved after every click, whether or not anything was
					// printed.
					cntlUpdate();
				}
			});
		}
		return btnprt[ix];
	}
	
	/**
	 * cmbpattern
	 */
	private JComboBox<String> getCmbpattern() {
		if (cmbpattern == null) {
			cmbpattern = new JComboBox<String>(aryPattern);
			cmbpattern.setBounds(20, 15, 99, 24);
			cmbpattern.setBackground(Color.white);
		}
		return cmbpattern;
	}
	
	/**
	 * アイテムセット＆コントロールテーブルREAD
	 */
	private void setItem() {
		jPanel.add(getBtnend(), null);
		for (int i = 0; i < 7; i++) {
			jPanel.add(getBtnprt(i), null);
		}
		jPanel.add(getCmbpattern(), null);
		try {
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id,intitem01,adddate";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			// Only a live control row keyed by code 'pickup2940' is read; an empty deldate marks
			// it as not deleted.
			sqlQuery += "     deldate = ''";
			sqlQuery += " AND code = 'pickup2940'";
			rsCntl = dbCntl.readSequential(sqlQuery, programname);
			// A null result means no such row exists, so the defaults below apply and the first
			// save will insert.
			if (rsCntl != null) {
				cmbindex = rsCntl.getInt("intitem01");
				swExists = true;
				tblid = rsCntl.getInt("id");
				tbladddate = rsCntl.getString("adddate");
			} else {
				cmbindex = 0;
				swExists = false;
				tblid = 0;
				tbladddate = "";
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			// The log line holds the program name, the line number of the top stack frame, and the
			// exception class and message.
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbCntl.closeDB(programname);
			cnSQLite.closeCN();
		}
		// The stored intitem01 becomes the combo selection, so it must be 0 or 1 to match the two
		// patterns; after a failed read it stays at its earlier value.
		cmbpattern.setSelectedIndex(cmbindex);
	}
	
	/**
	 * 印刷処理
	 */
	private boolean printProc(final int lnkweek) {
		boolean rtncode = false;
		// The combo index picks the layout: 0 prints with Pickup2911 and 1 with Pickup2912.
		final int ix = cmbpattern.getSelectedIndex();
		// The wait cursor stays up through the existence query and the printing, and is restored
		// afterwards.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		switch (ix) {
		case 0:
			// ルート表印刷（パターン１）
			rtncode = checkExists(lnkweek);
			if(rtncode) pickup2911.init(lnkweek);
			break;
		case 1:
			// ルート表印刷（パターン２）
			rtncode = checkExists(lnkweek);
			if(rtncode) pickup2912.init(lnkweek);
			break;
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		// The result of checkExists only decides whether to print; callers always get true.
		return true;
	}

	/**
	 * 該当曜日のルートリスト存在の有無
	 */
	private boolean checkExists(final int pweek) {
		boolean rtncode = false;
		try {
			cnSQLite = new CnSQLite();
			dbRouteJoin = new DbRouteJoin();
			rsRouteJoin = null;
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " routebody.id AS id";
			sqlQuery += " FROM";
			sqlQuery += " routebodytbl AS routebody";
			// Because the WHERE clause tests routehead.week, body rows with no matching head drop
			// out, so only routes of the given weekday count.
			sqlQuery += " LEFT JOIN routeheadtbl AS routehead ON routehead.id = routebody.headid";
			sqlQuery += " WHERE";
			sqlQuery += "     routehead.week = " + pweek;
			rsRouteJoin = dbRouteJoin.readSequential(sqlQuery, programname);
			// A non-null result set is taken as at least one route body row for that weekday; an
			// exception leaves the result false.
			if (rsRouteJoin != null) rtncode = true;
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbRouteJoin.closeDB(programname);
			cnSQLite.closeCN();
		}
		return rtncode;
	}

	/**
	 * コントロールテーブル更新
	 */
	private void cntlUpdate() {
		boolean rtncode = false;
		Date date = new Date();
		// The timestamp is 17 digits, from year down to milliseconds, and is used as uptdate and,
		// for a new row, adddate.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
		try {
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;
			// Auto-commit is turned off so the insert and the follow-up id lookup run in one
			// transaction on one connection.
			cnSQLite.dataAutoCommit(false);
			// swExists chooses between updating the row read at open (or inserted by an earlier
			// click) and inserting a new one.
			if (swExists) {
				dbCntl.id = tblid;
				dbCntl.code = "pickup2940";
				dbCntl.no = 0;
				dbCntl.name = "帳票";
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
				// Only intitem01 carries data, the selected pattern index; every other item is
				// written as blank or zero.
				dbCntl.intitem01 = cmbpattern.getSelectedIndex();
				dbCntl.intitem02 = 0;
				dbCntl.intitem03 = 0;
				dbCntl.intitem04 = 0;
				dbCntl.intitem05 = 0;
				dbCntl.intitem06 = 0;
				dbCntl.intitem07 = 0;
				dbCntl.intitem08 = 0;
				dbCntl.intitem09 = 0;
				dbCntl.intitem10 = 0;
				dbCntl.decitem01 = 0.00d;
				dbCntl.decitem02 = 0.00d;
				dbCntl.decitem03 = 0.00d;
				dbCntl.decitem04 = 0.00d;
				dbCntl.decitem05 = 0.00d;
				// On update the original creation time read in setItem is kept.
				dbCntl.adddate = tbladddate;
				dbCntl.uptdate = nowDate;
				dbCntl.deldate = "";
				rtncode = dbCntl.dataUpdate(programname);
				if (!rtncode) cnSQLite.dataRollback();
			} else {
				dbCntl.id = 0;
				dbCntl.code = "pickup2940";
				dbCntl.no = 0;
				dbCntl.name = "帳票";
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
				dbCntl.intitem01 = cmbpattern.getSelectedIndex();
				dbCntl.intitem02 = 0;
				dbCntl.intitem03 = 0;
				dbCntl.intitem04 = 0;
				dbCntl.intitem05 = 0;
				dbCntl.intitem06 = 0;
				dbCntl.intitem07 = 0;
				dbCntl.intitem08 = 0;
				dbCntl.intitem09 = 0;
				dbCntl.intitem10 = 0;
				dbCntl.decitem01 = 0.00d;
				dbCntl.decitem02 = 0.00d;
				dbCntl.decitem03 = 0.00d;
				dbCntl.decitem04 = 0.00d;
				dbCntl.decitem05 = 0.00d;
				dbCntl.adddate = nowDate;
				dbCntl.uptdate = nowDate;
				dbCntl.deldate = "";
				rtncode = dbCntl.dataInsert(programname);
				if (!rtncode) {
					cnSQLite.dataRollback();
				} else {
					// 追加した行を以後の更新対象にする
					sqlQuery = "";
					sqlQuery += " SELECT";
					sqlQuery += " id";
					sqlQuery += " FROM";
					sqlQuery += " cntltbl AS cntl";
					sqlQuery += " WHERE";
					// last_insert_rowid() is SQLite's rowid of the last insert on this connection,
					// which yields the id of the row just added.
					sqlQuery += " ROWID = last_insert_rowid()";
					rsCntl = dbCntl.readSequential(sqlQuery, programname);
					// From here on, clicks update the new row instead of inserting another one.
					swExists = true;
					tblid = rsCntl.getInt("id");
					tbladddate = nowDate;
				}
			}
			cnSQLite.dataCommit();
			// Auto-commit is turned back on after the commit so the shared connection returns to
			// its normal mode.
			cnSQLite.dataAutoCommit(true);
		} catch (Exception e) {
			// Any exception discards the whole transaction, including an insert whose id lookup
			// failed.
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbCntl.closeDB(programname);
			cnSQLite.closeCN();
		}
	}
	
}
