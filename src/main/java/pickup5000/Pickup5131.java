/*
 * Shows a modal dialog for adding, changing or logically deleting one row of transfertbl, which
 * holds a travel time in minutes from one user to another. The constructor stores the mode and row
 * id in static fields, builds the controls through setItem (which loads the row through setInitial
 * unless the mode is "add"), then lets setGroup enable controls for that mode. The update button
 * runs chkItem, which checks that both users are set and differ, then runs chkTime and chkDup,
 * before calling transferInsert, transferUpdate or transferDelete. Each database step opens its
 * own CnSQLite connection and closes it in finally. After a successful save, setGroup("rtn")
 * leaves only the back button usable.
 */
package pickup5000;

import connect.CnSQLite;

import dbaccess.DbTransfer;
import dbaccess.DbTransferJoin;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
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
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.ItemCheck;
import subroutine.LogWrite;
import subroutine.UserSelect;

/**
 * <PRE>
 *
 * マスタ管理>移動時間入力Class。
 *
 * </PRE>
 */
public class Pickup5131 extends JDialog {

	private static final long serialVersionUID = 1L;

	private final String programname = "Pickup5131";

	public static JFrame frame = null;
	private JDialog jDialog = null;
	private JPanel jPanel = null;

	/**
	 * Shared by setInitial and chkDup, each of which rebuilds it from an empty string before use.
	 */
	private String sqlQuery;

	/**
	 * Set to "txttime" when the time field gains focus and to "btnupt" when the update button
	 * fires; the time field's focusLost runs chkTime only while the value is still "txttime".
	 */
	private String itemName = null;

	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;
	private JTextField txtuser1 = null;
	private JTextField txtuser2 = null;
	private JTextField txttime = null;

	private JLabel lblfrom = null;
	private JLabel lblto = null;
	private JLabel lbldirection1 = null;
	private JLabel lbldirection2 = null;
	private JLabel lbltime = null;
	private JLabel lblmsg = null;

	/**
	 * Static, so every instance shares them; the constructor sets them before setItem because
	 * setInitial, setGroup and chkItem all branch on savmode ("add", "mdy" or "del").
	 */
	private static String savmode = null;
	private static int savid = 0;

	/**
	 * Kept from the loaded row so that transferUpdate can keep the original adddate and
	 * transferDelete can keep both dates.
	 */
	private String tbladddate = null;
	private String tbluptdate = null;
	/**
	 * Ids of the two users; the text fields show only names, so these come either from UserSelect
	 * or from the loaded row and are what get saved and checked for duplicates.
	 */
	private int tbluser1id = 0;
	private int tbluser2id = 0;

	/**
	 * Each database method replaces these with fresh objects and closes them in its own finally
	 * block, so none stays open between calls.
	 */
	private CnSQLite cnSQLite;
	private DbTransferJoin dbTransferJoin;
	private DbTransfer dbTransfer;
	private ResultSet rsTransferJoin;
	private ResultSet rsTransfer;

	private LogWrite logWrite = new LogWrite();
	private ItemCheck itemCheck = new ItemCheck();

	/**
	 * 画面初期処理。
	 *
	 * @param owner
	 *            親ウィンドウ名
	 * @param title
	 *            ダイアログタイトル
	 * @param model
	 *            モーダル
	 * @param lnkmode
	 *            モード(add/mdy/del)
	 * @param lnkid
	 *            選択されたid
	 */
	public Pickup5131(JDialog owner, String title, boolean model, String lnkmode, int lnkid) {
		super(owner, title, model);

		savmode = lnkmode;
		savid = lnkid;

		// The size depends on the first three letters of the OS name; an OS matching none of the
		// three keeps the default size.
		if (CommonArea.osName.substring(0, 3).equals("Win")) {
			setSize(450, 210);
		} else if (CommonArea.osName.substring(0, 3).equals("Mac")) {
			setSize(440, 200);
		} else if (CommonArea.osName.substring(0, 3).equals("Lin")) {
			setSize(440, 210);
		}

		// A null argument centres the dialog on the screen.
		setLocationRelativeTo(null);
		setTitle("移動時間入力(" + programname + ")");
		// The panel must exist before setItem, which adds every control to jPanel directly.
		add(getJPanel(), null);

		// 移動時間入力画面項目設定メソッド
		setItem();
		// グループ単位の可視／可用設定メソッド
		setGroup(savmode);
		// The dialog is modal, so this call blocks until the back button hides it; the constructor
		// returns only then.
		setVisible(true);
	}

	/**
	 * パネル設定
	 *
	 * @return
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 245, 245));
			jPanel.setPreferredSize(new Dimension(440, 200));
			// With a null layout, every control is placed only by its setBounds call.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/**
	 * 戻るボタン設定
	 *
	 * @return
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(340, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
			// With the button unfocusable, a click leaves keyboard focus where it was.
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Hiding, rather than disposing, is what ends the modal wait in the
					// constructor.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	/**
	 * 更新／登録／削除ボタン設定
	 *
	 * @return
	 */
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(260, 125, 80, 30);
			btnupt.setText("更新");
			btnupt.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnupt.setFocusable(false);
			btnupt.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Marking the button as the current item stops a later focusLost on the time
					// field from running chkTime again.
					itemName = "btnupt";
					if (chkItem()) {
						// Only the branch matching savmode runs. On failure, the controls stay
						// enabled so the user can retry; on success, "rtn" locks the form.
						if (savmode.equals("add")) {
							// DB登録処理
							if (!transferInsert()) {
								lblmsg.setText("登録に失敗しました。");
								return;
							}
							// グループ単位の可視／可用設定メソッド
							setGroup("rtn");
							lblmsg.setText("登録しました。");
						}
						if (savmode.equals("mdy")) {
							// DB更新処理
							if (!transferUpdate()) {
								lblmsg.setText("更新に失敗しました。");
								return;
							}
							// グループ単位の可視／可用設定メソッド
							setGroup("rtn");
							lblmsg.setText("更新しました。");
						}
						if (savmode.equals("del")) {
							// DB削除処理
							if (!transferDelete()) {
								lblmsg.setText("削除に失敗しました。");
								return;
							}
							// グループ単位の可視／可用設定メソッド
							setGroup("rtn");
							lblmsg.setText("削除しました。");
						}
					}
				}
			});
		}
		return btnupt;
	}

	/**
	 * 取消ボタン設定
	 *
	 * @return
	 */
	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(340, 125, 80, 30);
			btncan.setText("取消");
			btncan.setFont(new Font("Monospaced", Font.BOLD, 12));
			btncan.setForeground(new Color(255, 0, 0));
			btncan.setFocusable(false);
			btncan.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Reloads the starting values (blank for "add", otherwise re-read from the
					// table) and then restores the mode's enabled state.
					setInitial();
					setGroup(savmode);
				}
			});
		}
		return btncan;
	}

	/**
	 * 利用者設定
	 *
	 * @return
	 */
	private JTextField getTxtuser1(int line) {
		if (txtuser1 == null) {
			txtuser1 = new JTextField();
			// Row 2 gives 50 + 25 = 75, placing the field just below the header labels at y 50.
			int posy = 50 + (line - 1) * 25;
			txtuser1.setBounds(20, posy, 139, 24);
			// The field stays unfocusable until setGroup makes it focusable in "add" or "mdy"
			// mode.
			txtuser1.setFocusable(false);
			txtuser1.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						// 各種存在チェックメソッド
						chkItem();
					}
				}
			});
			txtuser1.addMouseListener(new java.awt.event.MouseAdapter() {
				@Override
				public void mousePressed(java.awt.event.MouseEvent e) {
					// A press works only while the field is enabled; "del" and "rtn" disable it,
					// so the user cannot be changed there.
					if (txtuser1.isEnabled()) {
						int posx = e.getX();
						int posy = e.getY();

						// Converts the click point into screen coordinates so UserSelect can open
						// near the pointer.
						String[] abspos = getAbspos(posx, posy, 20, 50).split(",");
						int absposx = Integer.parseInt(abspos[0]);
						int absposy = Integer.parseInt(abspos[1]);

						// 利用者画面表示
						@SuppressWarnings("unused")
						UserSelect userselect = new UserSelect(jDialog, "利用者照会", true, absposx, absposy);
						// UserSelect reports its result through static fields; when swok is false,
						// the previous id and name are kept.
						if (UserSelect.swok) {
							tbluser1id = UserSelect.savid;
							txtuser1.setText(UserSelect.savname);
						}
					}
				}
			});
		}
		return txtuser1;
	}

	/**
	 * 利用者設定
	 *
	 * @return
	 */
	private JTextField getTxtuser2(int line) {
		if (txtuser2 == null) {
			txtuser2 = new JTextField();
			int posy = 50 + (line - 1) * 25;
			txtuser2.setBounds(200, posy, 139, 24);
			txtuser2.setFocusable(false);
			txtuser2.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						// 各種存在チェックメソッド
						chkItem();
					}
				}
			});
			txtuser2.addMouseListener(new java.awt.event.MouseAdapter() {
				@Override
				public void mousePressed(java.awt.event.MouseEvent e) {
					if (txtuser2.isEnabled()) {
						int posx = e.getX();
						int posy = e.getY();

						// Uses the same table offsets, 20 and 50, as the first user field.
						String[] abspos = getAbspos(posx, posy, 20, 50).split(",");
						int absposx = Integer.parseInt(abspos[0]);
						int absposy = Integer.parseInt(abspos[1]);

						// 利用者画面表示
						@SuppressWarnings("unused")
						UserSelect userselect = new UserSelect(jDialog, "利用者照会", true, absposx, absposy);
						if (UserSelect.swok) {
							// The id saved is the one chosen here, not one looked up from the text
							// typed in the field.
							tbluser2id = UserSelect.savid;
							txtuser2.setText(UserSelect.savname);
						}
					}
				}
			});
		}
		return txtuser2;
	}

	/**
	 * 移動時間設定
	 *
	 * @return
	 */
	private JTextField getTxttime(int line) {
		if (txttime == null) {
			txttime = new JTextField();
			int posy = 50 + (line - 1) * 25;
			// Placed at x 340, under the time header label.
			txttime.setBounds(340, posy, 79, 24);
			txttime.setHorizontalAlignment(JTextField.RIGHT);
			txttime.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						// 各種存在チェックメソッド
						chkItem();
					}
				}
			});
			txttime.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					// A null subset lets the input method accept any characters; yellow marks the
					// field while it has focus.
					txttime.getInputContext().setCharacterSubsets(null);
					txttime.setBackground(new Color(255, 255, 0));
					itemName = "txttime";
				}

				@Override
				public void focusLost(FocusEvent e) {
					txttime.setBackground(new Color(255, 255, 255));
					// Validates on leaving the field only while this field is still the current
					// item.
					if (itemName.equals("txttime")) {
						// 移動時間チェックメソッド
						chkTime();
					}
				}
			});
		}
		return txttime;
	}

	/**
	 * 各コントロール出力メソッド。
	 */
	private void setItem() {
		// 利用者ラベル
		lblfrom = new JLabel();
		// Header labels go at y 50, and the arrow label at y 75 sits between the two user fields.
		// The fields and buttons are added after these, and setInitial runs last because it writes
		// into the text fields.
		lblfrom.setBounds(20, 50, 139, 24);
		lblfrom.setHorizontalAlignment(JLabel.CENTER);
		lblfrom.setBackground(new Color(210, 210, 210));
		lblfrom.setOpaque(true);
		lblfrom.setBorder(new LineBorder(new Color(100, 100, 100)));
		lblfrom.setText("利用者");
		jPanel.add(lblfrom, null);

		// 方向ラベル
		lbldirection1 = new JLabel();
		lbldirection1.setBounds(160, 50, 39, 24);
		lbldirection1.setHorizontalAlignment(JLabel.CENTER);
		lbldirection1.setBackground(new Color(210, 210, 210));
		lbldirection1.setOpaque(true);
		lbldirection1.setBorder(new LineBorder(new Color(100, 100, 100)));
		lbldirection1.setText("方向");
		jPanel.add(lbldirection1, null);

		// 利用者ラベル
		lblto = new JLabel();
		lblto.setBounds(200, 50, 139, 24);
		lblto.setHorizontalAlignment(JLabel.CENTER);
		lblto.setBackground(new Color(210, 210, 210));
		lblto.setOpaque(true);
		lblto.setBorder(new LineBorder(new Color(100, 100, 100)));
		lblto.setText("利用者");
		jPanel.add(lblto, null);

		// 時間ラベル
		lbltime = new JLabel();
		lbltime.setBounds(340, 50, 79, 24);
		lbltime.setHorizontalAlignment(JLabel.CENTER);
		lbltime.setBackground(new Color(210, 210, 210));
		lbltime.setOpaque(true);
		lbltime.setBorder(new LineBorder(new Color(100, 100, 100)));
		lbltime.setText("時間(分)");
		jPanel.add(lbltime, null);

		// 方向ラベル
		lbldirection2 = new JLabel();
		lbldirection2.setBounds(160, 75, 39, 24);
		lbldirection2.setBackground(new Color(255, 255, 255));
		lbldirection2.setOpaque(true);
		lbldirection2.setBorder(new LineBorder(new Color(100, 100, 100)));
		lbldirection2.setHorizontalAlignment(JLabel.CENTER);
		lbldirection2.setText("-->");
		jPanel.add(lbldirection2, null);

		// メッセージラベル
		lblmsg = new JLabel();
		// Single line where validation errors and save results are shown; many checks clear it
		// before running.
		lblmsg.setBounds(20, 100, 300, 24);
		lblmsg.setForeground(Color.red);
		lblmsg.setOpaque(false);
		lblmsg.setText("");
		jPanel.add(lblmsg, null);

		// 戻るボタン
		jPanel.add(getBtnend(), null);

		// 利用者テキスト
		jPanel.add(getTxtuser1(2), null);
		// 利用者テキスト
		jPanel.add(getTxtuser2(2), null);
		// 時間テキスト
		jPanel.add(getTxttime(2), null);
		// 取消ボタン
		jPanel.add(getBtncan(), null);
		// 更新ボタン
		jPanel.add(getBtnupt(), null);

		// 初期値設定メソッド
		setInitial();
	}

	/**
	 * 初期値設定メソッド。
	 *
	 */
	private void setInitial() {

		// "add" starts blank with both ids 0. Every other mode reads the row for savid and fills
		// in the names, time and dates.
		if (savmode.equals("add")) {
			tbluser1id = 0;
			txtuser1.setText("");
			tbluser2id = 0;
			txtuser2.setText("");
			txttime.setText("");
		} else {
			try {
				cnSQLite = new CnSQLite();
				dbTransferJoin = new DbTransferJoin();
				rsTransferJoin = null;

				sqlQuery = "";
				// The WITH clause selects the one transfertbl row, then joins usertbl twice to get
				// the names of both users.
				sqlQuery += "WITH";
				sqlQuery += " transfer AS";
				sqlQuery += " (";
				sqlQuery += " SELECT";
				sqlQuery += " user1id,user2id,transfer,adddate,uptdate";
				sqlQuery += " FROM";
				sqlQuery += " transfertbl";
				sqlQuery += " WHERE";
				sqlQuery += "     id = " + savid;
				sqlQuery += " )";
				sqlQuery += " SELECT";
				sqlQuery += " transfer.user1id AS user1id,transfer.user2id AS user2id,transfer.transfer AS transfer";
				sqlQuery += ",transfer.adddate AS adddate,transfer.uptdate AS uptdate";
				sqlQuery += ",user1.name1 AS user1name1,user1.name2 AS user1name2,user1.kana1 AS user1kana1,user1.kana2 AS user1kana2";
				sqlQuery += ",user1.address AS user1address";
				sqlQuery += ",user2.name1 AS user2name1,user2.name2 AS user2name2,user2.kana1 AS user2kana1,user2.kana2 AS user2kana2";
				sqlQuery += ",user2.address AS user2address";
				sqlQuery += " FROM";
				sqlQuery += " transfer";
				// LEFT JOIN keeps the transfer row even when a user id has no matching usertbl
				// row.
				sqlQuery += " LEFT JOIN usertbl AS user1 ON user1.id = transfer.user1id";
				sqlQuery += " LEFT JOIN usertbl AS user2 ON user2.id = transfer.user2id";

				rsTransferJoin = dbTransferJoin.readSequential(sqlQuery, programname);

				// When readSequential yields null, the fields and ids keep whatever they held
				// before.
				if (rsTransferJoin != null) {
					tbluser1id = rsTransferJoin.getInt("user1id");
					// The displayed name is name1 followed directly by name2, with no separator.
					String struser1name = rsTransferJoin.getString("user1name1") + rsTransferJoin.getString("user1name2");
					txtuser1.setText(struser1name);
					tbluser2id = rsTransferJoin.getInt("user2id");
					String struser2name = rsTransferJoin.getString("user2name1") + rsTransferJoin.getString("user2name2");
					txtuser2.setText(struser2name);
					txttime.setText(Integer.toString(rsTransferJoin.getInt("transfer")));
					// Saved for later writes: transferUpdate keeps adddate, and transferDelete
					// keeps both dates.
					tbladddate = rsTransferJoin.getString("adddate");
					tbluptdate = rsTransferJoin.getString("uptdate");
				}

			} catch (Exception e) {
				StackTraceElement[] st = e.getStackTrace();
				// The log line is the program name, "=", the line number of the top stack frame,
				// then the exception class and message.
				String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
				logWrite.logWrite(strLog);

				e.printStackTrace();
			} finally {
				// Runs whether or not the query succeeded, so the connection is released on every
				// path.
				dbTransferJoin.closeDB(programname);
				cnSQLite.closeCN();
			}
		}
	}

	/**
	 * グループ単位の可視／可用設定メソッド。
	 *
	 * @param lnkgrp
	 *            グループ区分
	 */
	private void setGroup(String lnkgrp) {
		// Only "add" and "mdy" make the text fields focusable and put focus on the first user
		// field; any other string leaves the state unchanged.
		if (lnkgrp.equals("add") || lnkgrp.equals("mdy")) {
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			txtuser1.setFocusable(true);
			txtuser2.setFocusable(true);
			txttime.setFocusable(true);
			txtuser1.requestFocus(true);
		}
		// "del" shows the loaded row read-only and disables cancel, so the update button can only
		// delete it.
		if (lnkgrp.equals("del")) {
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(true);
			txtuser1.setEnabled(false);
			txtuser2.setEnabled(false);
			txttime.setEnabled(false);
		}
		// "rtn" follows a successful save and disables everything except the back button.
		if (lnkgrp.equals("rtn")) {
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			txtuser1.setEnabled(false);
			txtuser2.setEnabled(false);
			txttime.setEnabled(false);
		}
	}

	/**
	 * 絶対位置設定メソッド。
	 *
	 * @param lnkposx
	 *            位置x座標
	 * @param lnkposy
	 *            位置y座標
	 * @param tblposx
	 *            テーブル位置x座標
	 * @param tblposy
	 *            テーブル位置y座標
	 * @return absposx&absposy
	 *             絶対位置x座標&絶対位置y座標
	 */
	private String getAbspos(int lnkposx, int lnkposy, int tblposx, int tblposy) {
		// Adds the dialog's screen position, the table offset, the click offset and 20. For
		// example, a dialog at (100,200) with a click at (5,8) and offsets (20,50) gives x
		// 100+20+5+20 = 145 and y 200+50+8+20 = 278, returned as "145,278".
		String rtnpos = "";
		Point location = this.getLocation();
		int posx = (int) location.getX();
		int posy = (int) location.getY();
		int absposx = posx + tblposx + lnkposx + 20;
		int absposy = posy + tblposy + lnkposy + 20;

		rtnpos = "";
		rtnpos += Integer.toString(absposx);
		rtnpos += ",";
		rtnpos += Integer.toString(absposy);

		return rtnpos;
	};

	/**
	 * エラーメッセージ設定メソッド。
	 *
	 * @param lnkobj
	 *            項目チェック結果
	 * @return rtncode
	 *             true/false
	 */
	private boolean setRtnCode(ItemCheck lnkobj) {
		// Passes through the check result; on failure it also copies the check's error message
		// into lblmsg.
		boolean rtncode = true;

		if (lnkobj.getRtncode()) {
			rtncode = true;
		} else {
			lblmsg.setText(lnkobj.getErrmsg());
			rtncode = false;
		}
		return rtncode;
	}

	/**
	 * 移動時間チェックメソッド。
	 *
	 * @return true/false
	 */
	private boolean chkTime() {

		// Clears any previous message so that only this check's result is shown.
		lblmsg.setText("");

		// checktransfer returns an ItemCheck, which replaces the field and is read by setRtnCode.
		itemCheck = itemCheck.checktransfer(txttime.getText(), true);

		return setRtnCode(itemCheck);
	}

	/**
	 * 移動時間重複チェックメソッド。
	 *
	 * @return true/false
	 */
	private boolean chkDup() {
		// Returns true when no other live row has the same user1id and user2id. The pair is
		// ordered, so (A,B) and (B,A) count as different rows.
		try {
			cnSQLite = new CnSQLite();
			dbTransfer = new DbTransfer();
			rsTransfer = null;

			int user1id = tbluser1id;
			int user2id = tbluser2id;

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id";
			sqlQuery += " FROM";
			sqlQuery += " transfertbl AS transfer";
			sqlQuery += " WHERE";
			// Excluding savid lets a modified row keep its own user pair without matching itself.
			sqlQuery += "     id != " + savid;
			sqlQuery += " AND user1id = " + user1id;
			sqlQuery += " AND user2id = " + user2id;
			// An empty deldate marks rows that are not logically deleted; deleted rows never count
			// as duplicates.
			sqlQuery += " AND deldate = '" + "'";

			rsTransfer = dbTransfer.readSequential(sqlQuery, programname);

			// A null result means no matching row, so there is no duplicate.
			if (rsTransfer == null) {
				return true;
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);

			e.printStackTrace();
			// An exception is logged and the method returns true, after finally has closed the
			// connection.
			return true;
		} finally {
			dbTransfer.closeDB(programname);
			cnSQLite.closeCN();
		}

		// Reached only when the query found another row with the same pair.
		return false;
	}

	/**
	 * 各種存在チェックメソッド。
	 *
	 * @return rtncode
	 *             存在チェック結果
	 */
	private boolean chkItem() {
		// 初期化
		lblmsg.setText("");

		// Deletion needs no input checks, since the fields are disabled and come from the loaded
		// row.
		if (savmode.equals("del")) {
			return true;
		}

		// Checks run in order: first user, second user, distinct users, time, then duplicates. The
		// first failure sets the message, moves focus and stops.
		if (txtuser1.getText().equals("")) {
			lblmsg.setText("利用者を選択してください。");
			txtuser1.requestFocus();
			return false;
		}
		if (txtuser2.getText().equals("")) {
			lblmsg.setText("利用者を選択してください。");
			txtuser2.requestFocus();
			return false;
		}
		String wkuser1 = txtuser1.getText();
		String wkuser2 = txtuser2.getText();
		// Compares the displayed names, not the ids.
		if (wkuser1.equals(wkuser2)) {
			lblmsg.setText("同一利用者が選択されています。");
			txtuser2.requestFocus();
			return false;
		}

		// 移動時間チェックメソッド
		if (!chkTime()) {
			return false;
		}

		// 移動時間重複チェックメソッド
		if (!chkDup()) {
			// chkDup returned false, meaning another live row already has this pair.
			lblmsg.setText("既に登録済みです。");
			txtuser1.requestFocus();
			return false;
		}

		return true;
	}

	/**
	 * フィールド名とフィールドの値を指定してデータを登録するメソッド。
	 *
	 * @return rtncode 登録処理正常時(true)/登録処理異常時(false)
	 */
	private boolean transferInsert() {
		boolean rtncode = false;

		// The timestamp has 17 digits (year down to milliseconds) and is stored as both adddate
		// and uptdate.
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		try {
			cnSQLite = new CnSQLite();
			dbTransfer = new DbTransfer();
			rsTransfer = null;

			// Turning off autocommit lets a failed insert be rolled back.
			cnSQLite.dataAutoCommit(false);

			dbTransfer.id = 0;
			dbTransfer.user1id = tbluser1id;
			dbTransfer.user2id = tbluser2id;
			// Direction is always stored as 1.
			dbTransfer.direction = 1;
			// chkItem has already passed chkTime; a NumberFormatException would still be caught
			// below, causing a rollback and a false result.
			dbTransfer.transfer = Integer.parseInt(txttime.getText());
			dbTransfer.adddate = nowDate;
			dbTransfer.uptdate = nowDate;
			dbTransfer.deldate = "";

			// SQL文の作成、実行
			rtncode = dbTransfer.dataInsert(programname);

			// A false result from dataInsert is rolled back; finally still closes both objects.
			if (rtncode == false) {
				cnSQLite.dataRollback();
				return rtncode;
			}

			cnSQLite.dataCommit();
			// Autocommit is restored only on the success path, after the commit.
			cnSQLite.dataAutoCommit(true);

			rtncode = true;
		} catch (Exception e) {
			cnSQLite.dataRollback();

			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);

			e.printStackTrace();

			rtncode = false;
			return rtncode;
		} finally {
			dbTransfer.closeDB(programname);
			cnSQLite.closeCN();
		}

		return rtncode;
	}

	/**
	 * フィールド名とフィールドの値を指定してデータを変更するメソッド。
	 *
	 * @return rtncode 更新処理正常時(true)/更新処理異常時(false)
	 */
	private boolean transferUpdate() {
		boolean rtncode = false;

		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		try {
			cnSQLite = new CnSQLite();
			dbTransfer = new DbTransfer();
			rsTransfer = null;

			cnSQLite.dataAutoCommit(false);

			// Updates the row for savid, keeping the original adddate and stamping uptdate with
			// the current time.
			dbTransfer.id = savid;
			dbTransfer.user1id = tbluser1id;
			dbTransfer.user2id = tbluser2id;
			dbTransfer.direction = 1;
			dbTransfer.transfer = Integer.parseInt(txttime.getText());
			dbTransfer.adddate = tbladddate;
			dbTransfer.uptdate = nowDate;
			dbTransfer.deldate = "";

			// SQL文の作成、実行
			rtncode = dbTransfer.dataUpdate(programname);

			// A false result is rolled back before returning, as in transferInsert.
			if (rtncode == false) {
				cnSQLite.dataRollback();
				return rtncode;
			}

			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);

			rtncode = true;
		} catch (Exception e) {
			cnSQLite.dataRollback();

			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);

			e.printStackTrace();

			rtncode = false;
			return rtncode;
		} finally {
			dbTransfer.closeDB(programname);
			cnSQLite.closeCN();
		}

		return rtncode;
	}

	/**
	 * フィールド名とフィールドの値を指定してデータを論理削除するメソッド。
	 *
	 * @return rtncode 削除処理正常時(true)/削除処理異常時(false)
	 */
	private boolean transferDelete() {
		boolean rtncode = false;

		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		try {
			cnSQLite = new CnSQLite();
			dbTransfer = new DbTransfer();
			rsTransfer = null;

			cnSQLite.dataAutoCommit(false);

			// A logical delete uses the same dataUpdate call as a change, with deldate set to now
			// and both other dates kept as loaded.
			dbTransfer.id = savid;
			dbTransfer.user1id = tbluser1id;
			dbTransfer.user2id = tbluser2id;
			dbTransfer.direction = 1;
			// In "del" mode chkItem skips all checks, so this value is the time loaded by
			// setInitial.
			dbTransfer.transfer = Integer.parseInt(txttime.getText());
			dbTransfer.adddate = tbladddate;
			dbTransfer.uptdate = tbluptdate;
			dbTransfer.deldate = nowDate;

			// SQL文の作成、実行
			rtncode = dbTransfer.dataUpdate(programname);

			// Rolled back on failure; once committed, the row's non-empty deldate removes it from
			// chkDup's search.
			if (rtncode == false) {
				cnSQLite.dataRollback();
				return rtncode;
			}

			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);

			rtncode = true;
		} catch (Exception e) {
			cnSQLite.dataRollback();

			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);

			e.printStackTrace();

			rtncode = false;
			return rtncode;
		} finally {
			dbTransfer.closeDB(programname);
			cnSQLite.closeCN();
		}

		return rtncode;
	}

}
