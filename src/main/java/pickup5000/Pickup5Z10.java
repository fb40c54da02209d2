/*
 * A modal Swing dialog that shows the current expiry date stored in the `LIMIT` row of `cntltbl`
 * and lets the user enter a password to change it. On open, `setItem` works out two password slot
 * indices, one from the current month and one from the next month. It then builds the labels and
 * reads the stored limit through `readCntl`. When the register button is pressed, the typed text
 * is checked against `CommonArea.chkPass1`, `chkPass2` and `chkPass3` in that order, and then
 * against one fixed string. The first match picks one of four `uprsCntl` methods, each of which
 * rewrites the `LIMIT` row in its own transaction. Every database method opens its own
 * `CnSQLite`/`DbCntl` pair and closes it in `finally`, so no connection stays open between calls.
 */
package pickup5000;

import connect.CnSQLite;

import dbaccess.DbCntl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.DoCrypto;

public class Pickup5Z10 extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Passed to every `DbCntl` read, update and close call as the caller's program name.
	 */
	private final String prgname = "Pickup5Z10";
	public static JFrame frame;
	private JPanel jPanel;
	private String sqlQuery;

	private JButton btnend = null;				// 戻る
	private JButton btnpass = null;				// 登録

	private JTextField txtpass = null;			// パスワード

	private JLabel lbllimit = null;				// 期限
	private JLabel lblmax = null;				// 期限日値
	private JLabel lblpass = null;				// パスワード
	private JLabel lblmail = null;				// E_mail
	private JLabel lblmsg = null;				// メッセージ

	/**
	 * Password slot indices in the range 0–23, set once in `setItem` and read by the register
	 * button handler; the second is the slot for the following month.
	 */
	private int saveix1 = 0;
	private int saveix2 = 0;

	/**
	 * Reassigned at the start of each database method and closed in that method's `finally`, so
	 * they only hold live objects during one call.
	 */
	private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private ResultSet rsCntl;

	/**
	 * Picks the window size from the first three characters of `CommonArea.osName`, so it needs
	 * that string to have at least three characters; any other prefix leaves the size unset. The
	 * panel must be added before `setItem`, which adds components straight to `jPanel`.
	 * `setVisible(true)` comes last because for a modal dialog it blocks until the dialog is
	 * hidden.
	 */
	public Pickup5Z10(JFrame f, String title, boolean model) {
		super(f, title, model);

		// 画面サイズ・位置を設定する
		if (CommonArea.osName.substring(0, 3).equals("Win")) {
			setSize(300, 280);
		} else if (CommonArea.osName.substring(0, 3).equals("Mac")) {
			setSize(290, 270);
		} else if (CommonArea.osName.substring(0, 3).equals("Lin")) {
			setSize(290, 280);
		}
		// A null argument centres the dialog on the screen.
		setLocationRelativeTo(null);

		// 画面にパネルを追加する。
		add(getJPanel(), null);

		// 画面初期設定
		setItem();

		// 画面を表示する。
		setVisible(true);
	}

	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 245, 245));
			jPanel.setPreferredSize(new Dimension(290, 270));
			// A null layout means every child is placed only by its own `setBounds` coordinates.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/**
	 * 戻るボタン
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(190, 10, 80, 30);
			btnend.setText("戻　る");
			// Not focusable, so clicking it does not take focus from the password field.
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Hiding a modal dialog releases the blocked `setVisible(true)` call in the
					// constructor.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	/**
	 * 登録ボタン
	 */
	private JButton getBtnpass() {
		if (btnpass == null) {
			btnpass = new JButton();
			btnpass.setBounds(20, 150, 250, 30);
			btnpass.setText("登　　　録");
			btnpass.setFocusable(false);
			btnpass.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The first check that passes wins, and each check gets both slot indices.
					// After an update from one of the first three checks, the label is refreshed
					// from the database. The fixed-string case clears the label instead of
					// re-reading it. If no check matches, nothing changes.
					String wkpass = txtpass.getText();
					if (CommonArea.chkPass1(wkpass, saveix1, saveix2) == 0) {
						uprsCntl1();
						lblmax.setText(readCntl());
					} else if (CommonArea.chkPass2(wkpass, saveix1, saveix2) == 0) {
						uprsCntl2();
						lblmax.setText(readCntl());
					} else if (CommonArea.chkPass3(wkpass, saveix1, saveix2) == 0) {
						uprsCntl3();
						lblmax.setText(readCntl());
					} else if (wkpass.equals("EMERGENCY_PASSWORD_PLACEHOLDER")) {
						uprsCntl4();
						lblmax.setText("");
					}
				}
			});
		}
		return btnpass;
	}

	/**
	 * パスワード入力欄
	 */
	private JTextField getTxtpass() {
		if (txtpass == null) {
			txtpass = new JTextField();
			txtpass.setBounds(20, 120, 250, 30);
			txtpass.setBackground(Color.white);
			txtpass.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					e.getKeyCode();
				}
			});
		}
		return txtpass;
	}

	/**
	 * 画面設定
	 */
	private void setItem() {
		// Builds all labels and stores the two slot indices used by the password checks.
		int yy = 0;
		int mm = 0;
		int dd = 0;

		// The slot is 12 times the year parity plus the zero-based month. For example, March in an
		// odd year gives 12*1+3-1 = 14, and December in an even year gives 0+12-1 = 11.
		Calendar nowDate = Calendar.getInstance();
		yy = nowDate.get(Calendar.YEAR);
		mm = nowDate.get(Calendar.MONTH) + 1;
		dd = nowDate.get(Calendar.DATE);

		// パスワード slot
		saveix1 = 12 * (yy % 2) + mm - 1;

		// Moves one month ahead to get the next slot. `Calendar.add` clamps the day, so the 31st
		// of January becomes the last day of February. From December of an even year the year
		// rolls over and becomes odd, so the slot is 12*1+1-1 = 12.
		nowDate.set(yy, mm - 1, dd);
		nowDate.add(Calendar.MONTH, 1);
		yy = nowDate.get(Calendar.YEAR);
		mm = nowDate.get(Calendar.MONTH) + 1;
		dd = nowDate.get(Calendar.DATE);

		// パスワード slot
		saveix2 = 12 * (yy % 2) + mm - 1;

		// Every label gets absolute bounds inside the null-layout panel; the expiry label `lblmax`
		// sits to the right of the caption `lbllimit`.
		lbllimit = new JLabel();
		lbllimit.setBounds(20, 50, 79, 29);
		lbllimit.setHorizontalAlignment(JLabel.CENTER);
		lbllimit.setBackground(new Color(230, 230, 230));
		lbllimit.setOpaque(true);
		lbllimit.setBorder(new LineBorder(Color.BLACK));
		lbllimit.setText("有効期限");
		lblmax = new JLabel();
		lblmax.setBounds(100, 50, 169, 29);
		lblmax.setHorizontalAlignment(JLabel.CENTER);
		lblmax.setBackground(new Color(230, 230, 230));
		lblmax.setOpaque(true);
		lblmax.setBorder(new LineBorder(Color.BLACK));
		lblmax.setText("");
		lblpass = new JLabel();
		lblpass.setBounds(20, 100, 249, 19);
		lblpass.setHorizontalAlignment(JLabel.CENTER);
		lblpass.setBackground(new Color(230, 230, 230));
		lblpass.setOpaque(true);
		lblpass.setBorder(new LineBorder(Color.BLACK));
		lblpass.setText("バスワード");
		lblmail = new JLabel();
		lblmail.setBounds(20, 200, 249, 29);
		lblmail.setHorizontalAlignment(JLabel.CENTER);
		lblmail.setBackground(new Color(255, 245, 245));
		lblmail.setOpaque(true);
		lblmail.setText("E_mail：support@mail.example");
		lblmsg = new JLabel();
		lblmsg.setBounds(20, 180, 300, 20);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");

		jPanel.add(lbllimit);
		jPanel.add(lblmax);
		jPanel.add(lblpass);
		jPanel.add(lblmail);
		jPanel.add(lblmsg);
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnpass(), null);
		jPanel.add(getTxtpass(), null);

		// The stored limit is shown only after all components are in place, because `readCntl`
		// returns display text for `lblmax`.
		lblmax.setText(readCntl());

	}


	/**
	 * cntltblレコード読込
	 */
	private String readCntl() {
		// Returns display text for the `LIMIT` row. It gives a Japanese date, the no-limit text,
		// or the error text when no row is returned, and it stays null if any step throws.
		String maxymd = null;
		try {
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;

			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " *";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " cntltbl AS cntl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " code = 'LIMIT'";
			rsCntl = dbCntl.readSequential(sqlQuery, prgname);

			if (rsCntl != null) {
				// `stritem01` holds the limit encrypted with `CommonArea.key`; after decrypting it
				// must parse as an int, or the catch leaves the result null.
				String wkpass = DoCrypto.doDecrypt(rsCntl.getString("stritem01"), CommonArea.key);
				int wkymd = Integer.parseInt(wkpass);
				// This value is the one `uprsCntl1` writes, and it is shown as "no limit set"
				// instead of as a date.
				int wkmax = Integer.parseInt("32051203");
				if (wkymd == wkmax) {
					maxymd = "期限設定なし";
				} else {
					// Splits a yyyyMMdd integer without zero padding: yy*10000 + 4*100 + 14
					// becomes yy年4月14日.
					int wkyy = wkymd / 10000;
					int wkmm = (wkymd % 10000) / 100;
					int wkdd = wkymd % 100;
					maxymd = wkyy + "年" + wkmm + "月" + wkdd + "日";
				}
			} else {
				maxymd ="期限エラー";
			}

		} catch (Exception e) {
			// On any exception `maxymd` is still null when it is returned.
			e.printStackTrace();
		} finally {
			// Closes in the order `DbCntl` then `CnSQLite`, on both the success and the failure
			// path.
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}

		return maxymd;
	}


	/**
	 * 期限なしに更新
	 */
	private void uprsCntl1() {
		// Writes the no-limit value into both encrypted date fields. The update timestamp uses the
		// `yyyyMMddHHmmssSSS` pattern: year, month, day, hour, minute, second and milliseconds
		// with no separators.
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		try {
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;

			// オートコミットをOFFにする
			cnSQLite.dataAutoCommit(false);

			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " *";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " cntltbl AS cntl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " code = 'LIMIT'";
			// The current row is read only to carry `id`, `stritem03` and `adddate` into the
			// rewritten record.
			rsCntl = dbCntl.readSequential(sqlQuery, prgname);

			dbCntl.id = rsCntl.getInt("id");
			dbCntl.code = "LIMIT";
			dbCntl.no = 0;
			dbCntl.name = "限度";
			// The same value is written to `stritem01` and `stritem02`, so `readCntl` will show
			// the no-limit text.
			dbCntl.stritem01 = DoCrypto.doEncrypt("32051203", CommonArea.key);
			dbCntl.stritem02 = DoCrypto.doEncrypt("32051203", CommonArea.key);
			dbCntl.stritem03 = rsCntl.getString("stritem03");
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
			dbCntl.intitem01 = 0;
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
			dbCntl.adddate = rsCntl.getString("adddate");
			dbCntl.uptdate = nowDate;
			dbCntl.deldate = "";
			// The update and the commit run inside the autocommit-off section, so a failure before
			// the commit is rolled back in the catch.
			dbCntl.dataUpdate(prgname);

			// コミットを行う
			cnSQLite.dataCommit();
            // オートコミットをONに戻す
			cnSQLite.dataAutoCommit(true);

		} catch (Exception e) {
			e.printStackTrace();
			// ロールバックを実行する
			cnSQLite.dataRollback();

		} finally {
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}


	/**
	 * 期限を1か月後に更新
	 */
	private void uprsCntl2() {
		// Sets the limit to one month from today minus one day, and a second date seven days
		// before that limit.
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		int yy =0;
		int mm =0;
		int dd =0;

		// 期限＝1か月後の前日
		Calendar today = Calendar.getInstance();				// 現在日付取得
		// `Calendar.add` clamps the month end, so starting from 31 January gives the last day of
		// February, and one day earlier is then the limit. From 15 March the limit is 14 April.
		today.add(Calendar.MONTH, 1);							// 1か月後
		today.add(Calendar.DAY_OF_MONTH, -1);					// 前日
		yy = today.get(Calendar.YEAR);
		mm = today.get(Calendar.MONTH) + 1;
		dd = today.get(Calendar.DAY_OF_MONTH);
		// Packs the date as yyyyMMdd in an int, the same form `readCntl` splits apart.
		int wkmax =  (yy * 10000) + mm * 100 + dd;				// 期限

		// 次回変更期限
		today.add(Calendar.DAY_OF_MONTH, -7);					// 期限の7日前
		yy = today.get(Calendar.YEAR);
		mm = today.get(Calendar.MONTH) + 1;
		dd = today.get(Calendar.DAY_OF_MONTH);
		// With a limit of 14 April this gives 7 April; subtracting days crosses month and year
		// borders correctly.
		int wkmid =  (yy * 10000) + mm * 100 + dd;				// 次回変更期限（期限の7日前）

		try {
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;

			// オートコミットをOFFにする
			cnSQLite.dataAutoCommit(false);

			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " *";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " cntltbl AS cntl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " code = 'LIMIT'";
			rsCntl = dbCntl.readSequential(sqlQuery, prgname);

			dbCntl.id = rsCntl.getInt("id");
			dbCntl.code = "LIMIT";
			dbCntl.no = 0;
			dbCntl.name = "限度";
			// `stritem01` receives the limit and `stritem02` the date seven days earlier, both
			// encrypted with `CommonArea.key`.
			dbCntl.stritem01 = DoCrypto.doEncrypt(Integer.toString(wkmax), CommonArea.key);
			dbCntl.stritem02 = DoCrypto.doEncrypt(Integer.toString(wkmid), CommonArea.key);
			dbCntl.stritem03 = rsCntl.getString("stritem03");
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
			dbCntl.intitem01 = 0;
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
			dbCntl.adddate = rsCntl.getString("adddate");
			dbCntl.uptdate = nowDate;
			dbCntl.deldate = "";
			dbCntl.dataUpdate(prgname);

			// コミットを行う
			cnSQLite.dataCommit();
            // オートコミットをONに戻す
			cnSQLite.dataAutoCommit(true);

		} catch (Exception e) {
			e.printStackTrace();
			// ロールバックを実行する
			cnSQLite.dataRollback();

		} finally {
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}


	/**
	 * 期限を1年後に更新
	 */
	private void uprsCntl3() {
		// Works like `uprsCntl2`, but moves one year forward before stepping back a day. From 15
		// March the limit is 14 March of the next year and the second date is 7 March.
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		int yy =0;
		int mm =0;
		int dd =0;

		// 期限＝1年後の前日
		Calendar today = Calendar.getInstance();				// 現在日付取得
		// Starting from 29 February, adding a year clamps to 28 February, so the limit becomes 27
		// February.
		today.add(Calendar.YEAR, 1);							// 1年後
		today.add(Calendar.DAY_OF_MONTH, -1);					// 前日
		yy = today.get(Calendar.YEAR);
		mm = today.get(Calendar.MONTH) + 1;
		dd = today.get(Calendar.DAY_OF_MONTH);
		int wkmax =  (yy * 10000) + mm * 100 + dd;				// 期限

		// 次回変更期限
		today.add(Calendar.DAY_OF_MONTH, -7);					// 期限の7日前
		yy = today.get(Calendar.YEAR);
		mm = today.get(Calendar.MONTH) + 1;
		dd = today.get(Calendar.DAY_OF_MONTH);
		int wkmid =  (yy * 10000) + mm * 100 + dd;				// 次回変更期限（期限の7日前）

		try {
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;

			// オートコミットをOFFにする
			cnSQLite.dataAutoCommit(false);

			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " *";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " cntltbl AS cntl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " code = 'LIMIT'";
			rsCntl = dbCntl.readSequential(sqlQuery, prgname);

			dbCntl.id = rsCntl.getInt("id");
			dbCntl.code = "LIMIT";
			dbCntl.no = 0;
			dbCntl.name = "限度";
			dbCntl.stritem01 = DoCrypto.doEncrypt(Integer.toString(wkmax), CommonArea.key);
			dbCntl.stritem02 = DoCrypto.doEncrypt(Integer.toString(wkmid), CommonArea.key);
			dbCntl.stritem03 = rsCntl.getString("stritem03");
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
			dbCntl.intitem01 = 0;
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
			dbCntl.adddate = rsCntl.getString("adddate");
			dbCntl.uptdate = nowDate;
			dbCntl.deldate = "";
			dbCntl.dataUpdate(prgname);

			// コミットを行う
			cnSQLite.dataCommit();
            // オートコミットをONに戻す
			cnSQLite.dataAutoCommit(true);

		} catch (Exception e) {
			e.printStackTrace();
			// ロールバックを実行する
			cnSQLite.dataRollback();

		} finally {
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}


	/**
	 *  緊急パスワード（期限設定をクリア）
	 */
	private void uprsCntl4() {
		// Rewrites the `LIMIT` row keeping only `id`, code, name and `adddate`. Every other field
		// is blanked or zeroed, including `stritem03`, which the other updates carry over.
		try {
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;

			// オートコミットをOFFにする
			cnSQLite.dataAutoCommit(false);

			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " *";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " cntltbl AS cntl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " code = 'LIMIT'";
			rsCntl = dbCntl.readSequential(sqlQuery, prgname);

			dbCntl.id = rsCntl.getInt("id");
			dbCntl.code = "LIMIT";
			dbCntl.no = 0;
			dbCntl.name = "限度";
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
			dbCntl.intitem01 = 0;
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
			dbCntl.adddate = rsCntl.getString("adddate");
			// Unlike the other updates, `uptdate` is also left empty here rather than stamped with
			// the current time.
			dbCntl.uptdate = "";
			dbCntl.deldate = "";
			dbCntl.dataUpdate(prgname);

			// コミットを行う
			cnSQLite.dataCommit();
            // オートコミットをONに戻す
			cnSQLite.dataAutoCommit(true);

		} catch (Exception e) {
			e.printStackTrace();
			// ロールバックを実行する
			cnSQLite.dataRollback();

		} finally {
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}
}
