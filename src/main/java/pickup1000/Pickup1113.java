/*
 * Dialog for entering, changing or deleting a span of rest days for one user, shown on a six-week
 * month calendar. The constructor stores the call mode, record id, user id and weekly use pattern
 * in static fields, then setItem builds the widgets, loads the user's name and level, loads the
 * record being edited and draws the current month. Clicking calendar cells fills the start date
 * and then the end date in turn. setMark overlays existing canceltbl rows as ○ or X. The update
 * button runs chkItem, then insertData, updateData or deleteData for the mode, and setGroup("rtn")
 * leaves only the back button usable.
 */
package pickup1000;

import connect.CnSQLite;

import dbaccess.DbCancel;
import dbaccess.DbCancelJoin;
import dbaccess.DbUser;

import java.awt.Color;
import java.awt.Dimension;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import subroutine.ComboData;
import subroutine.CommonArea;
import subroutine.ItemCheck;
import subroutine.LogWrite;
import subroutine.SetCalendar;
import subroutine.SetDate;

public class Pickup1113 extends JDialog {
	private static final long serialVersionUID = 1L;

	private final String programname = "Pickup1113";
	private JPanel jPanel = null;

	private String sqlQuery = "";

	private JButton btnend = null;
	private JButton btnupt = null;
	private JButton btncan = null;

	private JButton btnprev = null;
	private JButton btnnext = null;

	private JTextField txtname = null;
	private JTextField txtlevel = null;
	private JTextField txtfdate = null;
	private JTextField txttdate = null;
	private JTextField txtreason = null;
	private JTextField txtyymm = null;

	/**
	 * One entry field per calendar cell, indexed row * 7 + col over 6 rows of 7 days. Each one
	 * shows the ○ or X mark and takes the click that picks a start or end date.
	 */
	private JTextField[] txtmark = new JTextField[42];

	private JLabel lbllit = null;
	private JLabel lblreason = null;
	private JLabel[] lblweek = new JLabel[7];
	/**
	 * Day-number labels for the same 42 cells, placed directly above the matching txtmark field.
	 */
	private JLabel[] lbldate = new JLabel[42];

	private JLabel lblmsg = null;

	/**
	 * These four are static, so every instance shares them and each new dialog overwrites the
	 * values of any other that is still open.
	 */
	private static String savmode = null;
	private static int savid = 0;
	private static int savuserid = 0;
	/**
	 * Weekly use pattern indexed 0 for Sunday through 6 for Saturday, which is
	 * Calendar.DAY_OF_WEEK minus 1; a value of 1 marks a day the user normally uses.
	 */
	private static int[] savweek = new int[7];

	/**
	 * Start and end dates of the record as loaded in setInitial. updateData and deleteData use
	 * them as the key of the rows to delete, so the key still holds after the user picks new
	 * dates.
	 */
	private int savfdate = 0;
	private int savtdate = 0;

	/**
	 * Mark kind per calendar cell, rebuilt by setMark on each redraw: 0 none, 1 shown as ○, 3
	 * shown as X.
	 */
	private int tblflg[] = new int[42];

	/**
	 * Dates here are YYYYMMDD integers and 0 means not chosen. tblfweek is the weekday (1 = Sunday
	 * .. 7 = Saturday) of tblfdate and seeds the weekday walk in insertData and updateData.
	 */
	private int tblfdate = 0;
	private int tblfweek = 0;
	private int tbltdate = 0;
	private String tblreason = null;
	private String tbladddate = null;

	/**
	 * savdate is the YYYYMMDD date the calendar is built around and savyymm its YYYYMM month; e.g.
	 * 20240315 gives 202403.
	 */
	private int savdate = 0;
	private int savyymm = 0;

	private String fmtyymm = "";
	private String fmtdate = "";

	private final String[] aryweekname = { "日", "月", "火", "水", "木", "金", "土" };

	/**
	 * Parallel per-cell arrays filled by SetCalendar for the month on screen, covering leading and
	 * trailing days of the adjacent months; aryholiday holds an empty string when the day is not a
	 * holiday.
	 */
	private int[] aryyy;
	private int[] arymm;
	private int[] arydd;
	private int[] aryweek;
	private String[] aryholiday;

	/**
	 * Parallel rest-day rules read from ComboData: kind 1 rules match restdate against a date's
	 * MMDD, and kind 2 rules match restweek against a weekday number.
	 */
	private int[] restkind;
	private int[] restdate;
	private int[] restweek;

	private CnSQLite cnSQLite;
	private DbUser dbUser;
	private DbCancel dbCancel;
	private DbCancelJoin dbCancelJoin;
	private ResultSet rsUser;
	private ResultSet rsCancel;
	private ResultSet rsCancelJoin;

	private LogWrite logWrite = new LogWrite();
	private SetDate setDate = new SetDate();
	private ItemCheck itemCheck = new ItemCheck();

	/**
	 * Constructor
	 */
	public Pickup1113(JDialog f, String title, boolean model, String lnkmode, int lnkcancelid, int lnkuserid,
			int[] lnkweek) {
		// Widgets must exist before setItem runs, because setItem loads data straight into them
		// and draws the calendar. setVisible is called last, so with a modal dialog the
		// constructor returns only after the dialog is hidden.
		super(f, title, model);

		savmode = lnkmode;
		savid = lnkcancelid;
		savuserid = lnkuserid;
		savweek = lnkweek;

		// Only the first three characters of the OS name are compared; for any other value no size
		// is set.
		if (CommonArea.osName.substring(0, 3).equals("Win")) {
			setSize(400, 590);
		} else if (CommonArea.osName.substring(0, 3).equals("Mac")) {
			setSize(390, 580);
		} else if (CommonArea.osName.substring(0, 3).equals("Lin")) {
			setSize(390, 590);
		}
		setLocationRelativeTo(null);
		setTitle("利用日休み(Pickup1114)");
		// getJPanel must run before setItem, since setItem adds every widget to jPanel directly.
		this.add(getJPanel(), null);
		setItem();
		this.setVisible(true);
	}

	/**
	 * This method initializes jPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 240));
			jPanel.setPreferredSize(new Dimension(390, 580));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/**
	 * This method initializes btnend
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(290, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Only hides the dialog; nothing in this class disposes it.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	/**
	 * This method initializes btnupt
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(210, 510, 80, 30);
			btnupt.setText("更新");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Every mode goes through chkItem first. On a successful write the screen is
					// locked through setGroup("rtn"), and a second press is impossible because
					// that also disables this button.
					if (chkItem()) {
						if (savmode.equals("add")) {
							if (insertData()) {
								setGroup("rtn");
								lblmsg.setText("登録しました。");
							}
						}
						if (savmode.equals("mdy")) {
							if (updateData()) {
								setGroup("rtn");
								lblmsg.setText("更新しました。");
							}
						}
						if (savmode.equals("del")) {
							if (deleteData()) {
								setGroup("rtn");
								lblmsg.setText("削除しました。");
							}
						}
					}
				}
			});
		}
		return btnupt;
	}

	/**
	 * This method initializes btncan
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(290, 510, 80, 30);
			btncan.setText("取消");
			btncan.setForeground(Color.RED);
			btncan.setFocusable(false);
			btncan.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Reloads the original state: in add mode it clears the dates, otherwise it
					// re-reads the record. Both paths redraw the calendar at today's month.
					setInitial();
				}
			});
		}
		return btncan;
	}

	/**
	 * This method initializes btnprev
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20, 130, 49, 24);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// addMonth leaves its results in SetDate's static fields, so they are copied
					// out immediately after the call and before anything else uses SetDate. The
					// calendar and its marks are then rebuilt for the new month.
					setDate.addMonth(savdate, -1);
					savdate = SetDate.savdate;
					savyymm = SetDate.savyymm;
					fmtyymm = SetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					setCalendar(savyymm);
				}
			});
		}
		return btnprev;
	}

	/**
	 * This method initializes btnnext
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(190, 130, 49, 24);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					setDate.addMonth(savdate, 1);
					savdate = SetDate.savdate;
					savyymm = SetDate.savyymm;
					fmtyymm = SetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					setCalendar(savyymm);
				}
			});
		}
		return btnnext;
	}

	/**
	 * This method initializes txtname
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtname() {
		if (txtname == null) {
			txtname = new JTextField();
			txtname.setBounds(20, 15, 99, 24);
			txtname.setFocusable(false);
			txtname.setBackground(new java.awt.Color(245, 245, 245));
		}
		return txtname;
	}

	/**
	 * This method initializes txtlevel
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtlevel() {
		if (txtlevel == null) {
			txtlevel = new JTextField();
			txtlevel.setBounds(120, 15, 79, 24);
			txtlevel.setFocusable(false);
			txtlevel.setBackground(new java.awt.Color(245, 245, 245));
		}
		return txtlevel;
	}

	/**
	 * This method initializes txtfdate
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtfdate() {
		if (txtfdate == null) {
			txtfdate = new JTextField();
			txtfdate.setBounds(20, 50, 159, 24);
			txtfdate.setBackground(new java.awt.Color(255, 255, 255));
			txtfdate.setFocusable(false);
			txtfdate.setEditable(false);
			txtfdate.setHorizontalAlignment(JTextField.CENTER);
			txtfdate.addMouseListener(new java.awt.event.MouseAdapter() {
				// 開始日を入力対象にする
				public void mousePressed(java.awt.event.MouseEvent e) {
					txtfdate.setFocusable(true);
					txttdate.setFocusable(false);
					txtfdate.setBackground(new java.awt.Color(255, 255, 0));
					txttdate.setBackground(new java.awt.Color(255, 255, 255));
				}
			});
		}
		return txtfdate;
	}

	/**
	 * This method initializes txttdate
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxttdate() {
		if (txttdate == null) {
			txttdate = new JTextField();
			txttdate.setBounds(210, 50, 159, 24);
			txttdate.setBackground(new java.awt.Color(255, 255, 255));
			txttdate.setFocusable(false);
			txttdate.setEditable(false);
			txttdate.setHorizontalAlignment(JTextField.CENTER);
			txttdate.addMouseListener(new java.awt.event.MouseAdapter() {
				// 終了日を入力対象にする
				public void mousePressed(java.awt.event.MouseEvent e) {
					txtfdate.setFocusable(false);
					txttdate.setFocusable(true);
					txtfdate.setBackground(new java.awt.Color(255, 255, 255));
					txttdate.setBackground(new java.awt.Color(255, 255, 0));
				}
			});
		}
		return txttdate;
	}

	/**
	 * This method initializes txtreason
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtreason() {
		if (txtreason == null) {
			txtreason = new JTextField();
			txtreason.setBounds(90, 90, 149, 24);
			txtreason.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					e.getKeyCode();
				}

			});
			txtreason.addFocusListener(new java.awt.event.FocusAdapter() {
				// フォーカスゲット処理...背景色を黄色にする
				public void focusGained(java.awt.event.FocusEvent e) {
					// A null subset removes any input-method character restriction, so any kind of
					// text can be typed as the reason.
					txtreason.getInputContext().setCharacterSubsets(null);
					txtreason.setBackground(new java.awt.Color(255, 255, 0));
				}

				// フォーカスロスト処理...背景色を白色にする
				public void focusLost(java.awt.event.FocusEvent e) {
					txtreason.setBackground(new java.awt.Color(255, 255, 255));
				}
			});
		}
		return txtreason;
	}

	/**
	 * This method initializes txtyymm
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtyymm() {
		if (txtyymm == null) {
			txtyymm = new JTextField();
			txtyymm.setBounds(70, 130, 119, 24);
			txtyymm.setBackground(new java.awt.Color(230, 230, 230));
			txtyymm.setFocusable(false);
			txtyymm.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtyymm;
	}

	/**
	 * This method initializes txtmark
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtmark(int idx, int posx, int posy) {
		// idx, posx and posy are fixed for this cell's lifetime. The listener keeps idx, so after
		// each redraw it reads whichever date SetCalendar currently placed in that cell.
		if (txtmark[idx] == null) {
			txtmark[idx] = new JTextField();
			txtmark[idx].setBounds(posx, posy, 49, 29);
			txtmark[idx].setHorizontalAlignment(JTextField.CENTER);
			txtmark[idx].setBackground(new java.awt.Color(255, 255, 255));
			txtmark[idx].setFocusable(false);
			txtmark[idx].addMouseListener(new java.awt.event.MouseAdapter() {
				// 選択中の開始日・終了日に日付を設定する
				public void mousePressed(java.awt.event.MouseEvent e) {
					// Disabled cells ignore clicks; setGroup disables all of them in del and rtn
					// modes.
					if (txtmark[idx].isEnabled()) {
						// Start date is tested first. In add and mdy modes setGroup makes both
						// date fields focusable, so the first click after opening always sets the
						// start date.
						if (txtfdate.isFocusable()) {
							int wrkymd = aryyy[idx] * 10000 + arymm[idx] * 100 + arydd[idx];
							// Days matching a rest rule cannot be picked; e.g. a kind 1 rule of
							// 101 rejects any January 1st.
							if (!chkrest(wrkymd, aryweek[idx])) {
								return;
							}
							tblfdate = aryyy[idx] * 10000 + arymm[idx] * 100 + arydd[idx];
							tblfweek = aryweek[idx];
							// The grey shading stays until setMark repaints the cell white on the
							// next redraw. Earlier picks in this month keep their grey until then.
							txtmark[idx].setBackground(new java.awt.Color(220, 220, 220));
							setDate.fmtDate(tblfdate);
							fmtdate = SetDate.fmtdate;
							txtfdate.setText(fmtdate);
							// After a start is chosen the selection passes to the end field, so
							// successive clicks alternate start, end, start.
							txtfdate.setFocusable(false);
							txttdate.setFocusable(true);
							txtfdate.setBackground(new java.awt.Color(255, 255, 255));
							txttdate.setBackground(new java.awt.Color(255, 255, 0));
						} else if (txttdate.isFocusable()) {
							int wrkymd = aryyy[idx] * 10000 + arymm[idx] * 100 + arydd[idx];
							if (!chkrest(wrkymd, aryweek[idx])) {
								return;
							}
							tbltdate = aryyy[idx] * 10000 + arymm[idx] * 100 + arydd[idx];
							txtmark[idx].setBackground(new java.awt.Color(220, 220, 220));
							setDate.fmtDate(tbltdate);
							fmtdate = SetDate.fmtdate;
							txttdate.setText(fmtdate);
							// Hands selection back to the start field so the next click begins a
							// new range.
							txtfdate.setFocusable(true);
							txttdate.setFocusable(false);
							txtfdate.setBackground(new java.awt.Color(255, 255, 0));
							txttdate.setBackground(new java.awt.Color(255, 255, 255));
						}
					}
				}
			});
		}
		return txtmark[idx];
	}

	/**
	 * 項目設定
	 * 
	 * @param なし
	 * @return なし
	 * @throws 例外
	 *             なし
	 */
	private void setItem() {
		// The rest rules are loaded once per dialog, and chkrest reads them on every click and
		// every redraw.
		ComboData comboData = new ComboData();
		ComboData.DtCmbrestData dtCmbrestData = comboData.getCmbrestData();
		restkind = dtCmbrestData.getSavkind();
		restdate = dtCmbrestData.getSavdate();
		restweek = dtCmbrestData.getSavweek();

		lbllit = new JLabel();
		lbllit.setBounds(180, 50, 29, 24);
		lbllit.setHorizontalAlignment(JLabel.CENTER);
		lbllit.setBackground(new java.awt.Color(230, 230, 230));
		lbllit.setOpaque(true);
		lbllit.setBorder(new LineBorder(Color.BLACK));
		lbllit.setText("〜");
		jPanel.add(lbllit);

		lblreason = new JLabel();
		lblreason.setBounds(20, 90, 69, 24);
		lblreason.setHorizontalAlignment(JLabel.CENTER);
		lblreason.setBackground(new java.awt.Color(210, 210, 210));
		lblreason.setOpaque(true);
		lblreason.setBorder(new LineBorder(Color.BLACK));
		lblreason.setText("理由");
		jPanel.add(lblreason);

		lblmsg = new JLabel();
		lblmsg.setBounds(20, 490, 300, 20);
		lblmsg.setForeground(Color.red);
		lblmsg.setOpaque(false);
		lblmsg.setText("");
		jPanel.add(lblmsg);

		for (int i = 0; i < 7; i++) {
			lblweek[i] = new JLabel();
			// Header cells sit 50 pixels apart starting at x = 20, matching the columns of the
			// date grid below; e.g. Saturday (i = 6) is at x = 320.
			int posx = (i * 50) + 20;
			int posy = 170;
			lblweek[i].setBounds(posx, posy, 49, 19);
			lblweek[i].setHorizontalAlignment(JLabel.CENTER);
			switch (i) {
			case 0:
				// 日曜
				lblweek[i].setBackground(new java.awt.Color(255, 100, 0));
				lblweek[i].setForeground(new java.awt.Color(255, 255, 255));
				break;
			case 6:
				// 土曜
				lblweek[i].setBackground(new java.awt.Color(0, 100, 255));
				lblweek[i].setForeground(new java.awt.Color(255, 255, 255));
				break;
			default:
				// それ以外
				lblweek[i].setBackground(new java.awt.Color(230, 230, 230));
				lblweek[i].setForeground(new java.awt.Color(0, 0, 0));
				break;
			}
			lblweek[i].setOpaque(true);
			lblweek[i].setBorder(new LineBorder(Color.BLACK));
			lblweek[i].setText(aryweekname[i]);
			jPanel.add(lblweek[i]);
		}

		int ix1 = 0;
		// Row r of labels is at y = 190 + 50r, and the mark fields created later sit 20 pixels
		// lower, at 210 + 50r, so each label heads its field.
		for (int row = 0; row < 6; row++) {
			for (int col = 0; col < 7; col++) {
				lbldate[ix1] = new JLabel();
				int posx1 = (col * 50) + 20;
				int posy1 = (row * 50) + 190;
				lbldate[ix1].setBounds(posx1, posy1, 49, 19);
				lbldate[ix1].setHorizontalAlignment(JLabel.CENTER);
				lbldate[ix1].setBackground(new java.awt.Color(255, 255, 255));
				lbldate[ix1].setForeground(new java.awt.Color(0, 0, 0));
				lbldate[ix1].setOpaque(true);
				lbldate[ix1].setBorder(new LineBorder(Color.BLACK));
				this.jPanel.add(lbldate[ix1], null);
				ix1++;
			}
		}

		this.jPanel.add(getBtnend(), null);
		this.jPanel.add(getBtnupt(), null);
		this.jPanel.add(getBtncan(), null);
		this.jPanel.add(getBtnprev(), null);
		this.jPanel.add(getBtnnext(), null);
		this.jPanel.add(getTxtname(), null);
		this.jPanel.add(getTxtlevel(), null);
		this.jPanel.add(getTxtfdate(), null);
		this.jPanel.add(getTxttdate(), null);
		this.jPanel.add(getTxtreason(), null);
		this.jPanel.add(getTxtyymm(), null);

		int ix2 = 0;
		// Cells are created in the same row-major order as lbldate, so index ix2 matches
		// lbldate[ix2] and the SetCalendar arrays.
		for (int row = 0; row < 6; row++) {
			for (int col = 0; col < 7; col++) {
				int posx2 = (col * 50) + 20;
				int posy2 = (row * 50) + 210;
				this.jPanel.add(getTxtmark(ix2, posx2, posy2), null);
				ix2++;
			}
		}

		// This order is required: getUser needs txtname and txtlevel, setInitial needs every
		// txtmark for drawing, and setGroup changes widgets that must already exist.
		getUser();
		setInitial();
		setGroup(savmode);
	}

	/**
	 * 利用者取得処理
	 * 
	 * @param なし
	 * @return なし
	 * @throws 例外
	 *             なし
	 */
	private void getUser() {
		// Opens a connection for this one read and closes it in finally. On any exception the
		// error is logged and the name and level fields stay blank.
		try {
			cnSQLite = new CnSQLite();

			dbUser = new DbUser();
			rsUser = null;
			sqlQuery = "";
			sqlQuery = sqlQuery + "WITH";
			sqlQuery = sqlQuery + " user AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " name1,name2,level";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " usertbl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     id = " + savuserid;
			sqlQuery = sqlQuery + " )";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " user.name1 AS name1,user.name2 AS name2,user.level AS level";
			sqlQuery = sqlQuery + ",cntl.stritem01 AS levelname";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " user";
			// The left join keeps the user row even when no CARELEVEL control entry matches the
			// level number, in which case levelname reads as null.
			sqlQuery = sqlQuery + " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.level";
			rsUser = dbUser.readSequential(sqlQuery, programname);
			// A non-null result from readSequential is read directly as the current row, without a
			// call to next().
			if (rsUser != null) {
				txtname.setText(rsUser.getString("name1") + " " + rsUser.getString("name2"));
				txtlevel.setText(rsUser.getString("levelname"));
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
					+ e.getMessage();
			logWrite.logWrite(strLog);

			// 開発用
			// 例外メッセージ表示
			e.printStackTrace();
		} finally {
			dbUser.closeDB(programname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * 初期化処理
	 * 
	 * @param なし
	 * @return なし
	 * @throws 例外
	 *             なし
	 */
	private void setInitial() {
		// Add mode starts from an empty range. The reason field is left as it is and
		// savfdate/savtdate stay 0, since no rows exist yet to delete.
		if (savmode.equals("add")) {
			tblfdate = 0;
			tblfweek = 0;
			tbltdate = 0;
			tblreason = "";
			tbladddate = "";
			txtfdate.setText("");
			txttdate.setText("");
		} else {
			// mdy and del modes load the record with id savid. If the read returns null, every tbl
			// value keeps its earlier contents.
			try {
				cnSQLite = new CnSQLite();

				dbCancel = new DbCancel();
				rsCancel = null;
				sqlQuery = "";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " datefrom,dateto,reason,adddate";
				sqlQuery = sqlQuery + " FROM";
				sqlQuery = sqlQuery + " canceltbl AS cancel";
				sqlQuery = sqlQuery + " WHERE";
				sqlQuery = sqlQuery + " id = " + savid;
				rsCancel = dbCancel.readSequential(sqlQuery, programname);
				if (rsCancel != null) {
					tblfdate = rsCancel.getInt("datefrom");
					// The stored row holds no weekday, so it is computed from the start date for
					// use as the starting weekday in updateData.
					tblfweek = getWeek(tblfdate);
					tbltdate = rsCancel.getInt("dateto");
					tblreason = rsCancel.getString("reason");
					tbladddate = rsCancel.getString("adddate");
					setDate.fmtDate(tblfdate);
					fmtdate = SetDate.fmtdate;
					txtfdate.setText(fmtdate);
					setDate.fmtDate(tbltdate);
					fmtdate = SetDate.fmtdate;
					txttdate.setText(fmtdate);
					txtreason.setText(tblreason);
					// Stores the loaded range as the delete key before any calendar clicks can
					// change tblfdate and tbltdate.
					savfdate = tblfdate;
					savtdate = tbltdate;
				}
			} catch (Exception e) {
				StackTraceElement[] st = e.getStackTrace();
				String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
						+ e.getMessage();
				logWrite.logWrite(strLog);

				// 開発用
				// 例外メッセージ表示
				e.printStackTrace();
			} finally {
				dbCancel.closeDB(programname);
				cnSQLite.closeCN();
			}
		}

		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
		// The calendar always opens at today's month, whatever month the loaded record is in.
		savdate = Integer.parseInt(fmt.format(date));
		setDate.fmtDate(savdate);
		fmtyymm = SetDate.fmtyymm;
		txtyymm.setText(fmtyymm);
		// Integer division drops the day; e.g. 20240315 / 100 = 202403.
		savyymm = savdate / 100;
		setCalendar(savyymm);
	}

	/**
	 * カレンダー設定処理
	 * 
	 * @param p_yymm
	 *            :int 年月
	 * @throws 例外
	 *             なし
	 */
	private void setCalendar(int p_yymm) {
		// Marks are cleared before the new grid is built, and setMark refills them at the end.
		for (int i = 0; i < 42; i++) {
			txtmark[i].setText("");
		}
		// The month is treated as days 1 to 31 whatever its length. This works because every real
		// date in the month falls in that range and every adjacent-month date falls outside it;
		// e.g. for 202402 the range is 20240201..20240231 and 20240301 lies above it.
		int sdate = p_yymm * 100 + 1;
		int edate = p_yymm * 100 + 31;

		SetCalendar setCalendar = new SetCalendar();
		// getCalendar returns the object whose getters supply the per-cell arrays, which replace
		// the previous month's arrays.
		setCalendar = setCalendar.getCalendar(p_yymm);
		aryyy = setCalendar.getCalyy();
		arymm = setCalendar.getCalmm();
		arydd = setCalendar.getCaldd();
		aryweek = setCalendar.getCalweek();
		aryholiday = setCalendar.getCalholiday();
		for (int i = 0; i < 42; i++) {
			int wrkymd = aryyy[i] * 10000 + arymm[i] * 100 + arydd[i];
			// Cells of other months are hidden together with their mark fields, so they can never
			// be clicked.
			if (wrkymd >= sdate && wrkymd <= edate) {
				// 当月
				lbldate[i].setVisible(true);
				txtmark[i].setVisible(true);
				// aryweek runs 1 (Sunday) to 7 (Saturday), so the weekday number minus 1 selects
				// the savweek entry; flagged use days get a grey label background.
				switch (aryweek[i]) {
				case 1:
					if (savweek[0] == 1) {
						lbldate[i].setBackground(new java.awt.Color(230, 230, 230));
					}
					break;
				case 2:
					if (savweek[1] == 1) {
						lbldate[i].setBackground(new java.awt.Color(230, 230, 230));
					}
					break;
				case 3:
					if (savweek[2] == 1) {
						lbldate[i].setBackground(new java.awt.Color(230, 230, 230));
					}
					break;
				case 4:
					if (savweek[3] == 1) {
						lbldate[i].setBackground(new java.awt.Color(230, 230, 230));
					}
					break;
				case 5:
					if (savweek[4] == 1) {
						lbldate[i].setBackground(new java.awt.Color(230, 230, 230));
					}
					break;
				case 6:
					if (savweek[5] == 1) {
						lbldate[i].setBackground(new java.awt.Color(230, 230, 230));
					}
					break;
				case 7:
					if (savweek[6] == 1) {
						lbldate[i].setBackground(new java.awt.Color(230, 230, 230));
					}
					break;
				default:
					break;
				}
			} else {
				// 翌月・先月
				lbldate[i].setVisible(false);
				txtmark[i].setVisible(false);
			}
			lbldate[i].setText(Integer.toString(arydd[i]));

			// Holidays are drawn red with their name as a tooltip. Otherwise Sundays are red,
			// Saturdays blue and other days black.
			if (aryholiday[i].equals("")) {
				lbldate[i].setToolTipText(null);
				if (aryweek[i] == 1) {
					lbldate[i].setForeground(new java.awt.Color(255, 0, 0));
				} else if (aryweek[i] == 7) {
					lbldate[i].setForeground(new java.awt.Color(0, 0, 255));
				} else {
					lbldate[i].setForeground(new java.awt.Color(0, 0, 0));
				}
			} else {
				lbldate[i].setForeground(new java.awt.Color(255, 0, 0));
				lbldate[i].setToolTipText(aryholiday[i]);
			}
		}
		// Must run after the arrays above are replaced, since setMark matches database dates
		// against them.
		setMark(p_yymm);
	}

	/**
	 * マーク設定処理
	 * 
	 * @param p_yymm
	 *            :int 年月
	 * @throws 例外
	 *             なし
	 */
	private void setMark(int p_yymm) {
		// Same 1-to-31 month window as setCalendar. Only rows whose date lies in it and that
		// belong to this user, restricted by the subquery to deldate = '', are read.
		int sdate = p_yymm * 100 + 1;
		int edate = p_yymm * 100 + 31;
		int wrkyy = 0;
		int wrkmm = 0;
		int wrkdd = 0;

		// Flags are reset for all 42 cells so marks from the previously shown month do not carry
		// over.
		for (int i = 0; i < 42; i++) {
			tblflg[i] = 0;
		}

		try {
			cnSQLite = new CnSQLite();

			dbCancelJoin = new DbCancelJoin();
			rsCancelJoin = null;
			sqlQuery = "";
			sqlQuery = sqlQuery + "WITH";
			sqlQuery = sqlQuery + " cancel AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " userid,date,datefrom,dateto";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " canceltbl";
			sqlQuery = sqlQuery + " WHERE";
			// Kind 1 rows mark their own date with flag 1 (○).
			sqlQuery = sqlQuery + "     kind = 1";
			sqlQuery = sqlQuery + " AND date BETWEEN " + sdate + " AND " + edate;
			sqlQuery = sqlQuery + " AND userid IN";
			sqlQuery = sqlQuery + "  (";
			sqlQuery = sqlQuery + "  SELECT";
			sqlQuery = sqlQuery + "  id";
			sqlQuery = sqlQuery + "  FROM";
			sqlQuery = sqlQuery + "  usertbl";
			sqlQuery = sqlQuery + "  WHERE";
			sqlQuery = sqlQuery + "      deldate = ''";
			sqlQuery = sqlQuery + "  AND id = " + savuserid;
			sqlQuery = sqlQuery + "  )";
			sqlQuery = sqlQuery + " )";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery
					+ " cancel.userid AS userid,cancel.date AS date,cancel.datefrom AS datefrom,cancel.dateto AS dateto";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " cancel";
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " cancel.date";
			rsCancelJoin = dbCancelJoin.readSequential(sqlQuery, programname);
			// readNext returns null after the last row, which ends the loop.
			while (rsCancelJoin != null) {
				// Splits YYYYMMDD by arithmetic; e.g. 20240315 gives 2024, (0315) / 100 = 3 and
				// 15.
				wrkyy = rsCancelJoin.getInt("date") / 10000;
				wrkmm = (rsCancelJoin.getInt("date") % 10000) / 100;
				wrkdd = rsCancelJoin.getInt("date") % 100;

				for (int i = 0; i < 42; i++) {
					if (aryyy[i] == wrkyy && arymm[i] == wrkmm && arydd[i] == wrkdd) {
						tblflg[i] = 1;
						break;
					}
				}
				rsCancelJoin = dbCancelJoin.readNext(programname);
			}

			sqlQuery = "";
			sqlQuery = sqlQuery + "WITH";
			sqlQuery = sqlQuery + " cancel AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " userid,date,datefrom,dateto";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " canceltbl";
			sqlQuery = sqlQuery + " WHERE";
			// Kind 2 rows are matched on datefrom and dateto rather than on date: datefrom is
			// flagged 3 (X) and dateto flagged 1 (○). Either one can fall outside the visible 42
			// cells and is then skipped.
			sqlQuery = sqlQuery + "     kind = 2";
			sqlQuery = sqlQuery + " AND date BETWEEN " + sdate + " AND " + edate;
			sqlQuery = sqlQuery + " AND userid IN";
			sqlQuery = sqlQuery + "  (";
			sqlQuery = sqlQuery + "  SELECT";
			sqlQuery = sqlQuery + "  id";
			sqlQuery = sqlQuery + "  FROM";
			sqlQuery = sqlQuery + "  usertbl";
			sqlQuery = sqlQuery + "  WHERE";
			sqlQuery = sqlQuery + "      deldate = ''";
			sqlQuery = sqlQuery + "  AND id = " + savuserid;
			sqlQuery = sqlQuery + "  )";
			sqlQuery = sqlQuery + " )";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery
					+ " cancel.userid AS userid,cancel.date AS date,cancel.datefrom AS datefrom,cancel.dateto AS dateto";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " cancel";
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " cancel.date";
			rsCancelJoin = dbCancelJoin.readSequential(sqlQuery, programname);
			while (rsCancelJoin != null) {
				wrkyy = rsCancelJoin.getInt("datefrom") / 10000;
				wrkmm = (rsCancelJoin.getInt("datefrom") % 10000) / 100;
				wrkdd = rsCancelJoin.getInt("datefrom") % 100;
				for (int i = 0; i < 42; i++) {
					if (aryyy[i] == wrkyy && arymm[i] == wrkmm && arydd[i] == wrkdd) {
						tblflg[i] = 3;
						break;
					}
				}
				// dateto is written after datefrom, so if both give the same cell it ends up as
				// flag 1.
				wrkyy = rsCancelJoin.getInt("dateto") / 10000;
				wrkmm = (rsCancelJoin.getInt("dateto") % 10000) / 100;
				wrkdd = rsCancelJoin.getInt("dateto") % 100;
				for (int i = 0; i < 42; i++) {
					if (aryyy[i] == wrkyy && arymm[i] == wrkmm && arydd[i] == wrkdd) {
						tblflg[i] = 1;
						break;
					}
				}
				rsCancelJoin = dbCancelJoin.readNext(programname);
			}

			sqlQuery = "";
			sqlQuery = sqlQuery + "WITH";
			sqlQuery = sqlQuery + " cancel AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " userid,date,datefrom,dateto";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " canceltbl";
			sqlQuery = sqlQuery + " WHERE";
			// Kind 3 rows, the kind this dialog writes, mark their date X. This pass runs last, so
			// it overrides any flag set by kinds 1 and 2 on the same cell.
			sqlQuery = sqlQuery + "     kind = 3";
			sqlQuery = sqlQuery + " AND date BETWEEN " + sdate + " AND " + edate;
			sqlQuery = sqlQuery + " AND userid IN";
			sqlQuery = sqlQuery + "  (";
			sqlQuery = sqlQuery + "  SELECT";
			sqlQuery = sqlQuery + "  id";
			sqlQuery = sqlQuery + "  FROM";
			sqlQuery = sqlQuery + "  usertbl";
			sqlQuery = sqlQuery + "  WHERE";
			sqlQuery = sqlQuery + "      deldate = ''";
			sqlQuery = sqlQuery + "  AND id = " + savuserid;
			sqlQuery = sqlQuery + "  )";
			sqlQuery = sqlQuery + " )";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery
					+ " cancel.userid AS userid,cancel.date AS date,cancel.datefrom AS datefrom,cancel.dateto AS dateto";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " cancel";
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " cancel.date";
			rsCancelJoin = dbCancelJoin.readSequential(sqlQuery, programname);
			while (rsCancelJoin != null) {
				wrkyy = rsCancelJoin.getInt("date") / 10000;
				wrkmm = (rsCancelJoin.getInt("date") % 10000) / 100;
				wrkdd = rsCancelJoin.getInt("date") % 100;
				for (int i = 0; i < 42; i++) {
					if (aryyy[i] == wrkyy && arymm[i] == wrkmm && arydd[i] == wrkdd) {
						tblflg[i] = 3;
						break;
					}
				}
				rsCancelJoin = dbCancelJoin.readNext(programname);
			}

			// Repaints every current-month cell white, which also clears the grey shading left by
			// earlier clicks.
			for (int i = 0; i < 42; i++) {
				int wrkymd = aryyy[i] * 10000 + arymm[i] * 100 + arydd[i];
				if (wrkymd >= sdate && wrkymd <= edate) {
					// 当月
					txtmark[i].setBackground(new java.awt.Color(255, 255, 255));
					if (tblflg[i] == 1) {
						txtmark[i].setText("○");
						// In mdy mode the cell of the loaded end date and of the loaded start date
						// are tinted only when that cell already carries the matching ○ or X flag.
						if (savmode.equals("mdy")) {
							if (wrkymd == tbltdate) {
								txtmark[i].setBackground(new java.awt.Color(220, 220, 200));
							}
						}
					} else if (tblflg[i] == 3) {
						txtmark[i].setText("X");
						if (savmode.equals("mdy")) {
							if (wrkymd == tblfdate) {
								txtmark[i].setBackground(new java.awt.Color(220, 220, 220));
							}
						}
					} else {
						// Cells with no stored row show ○ on weekdays flagged in savweek, unless a
						// rest rule covers that date.
						if (chkrest(wrkymd, aryweek[i])) {
							switch (aryweek[i]) {
							case 1:
								if (savweek[0] == 1) {
									txtmark[i].setText("○");
								}
								break;
							case 2:
								if (savweek[1] == 1) {
									txtmark[i].setText("○");
								}
								break;
							case 3:
								if (savweek[2] == 1) {
									txtmark[i].setText("○");
								}
								break;
							case 4:
								if (savweek[3] == 1) {
									txtmark[i].setText("○");
								}
								break;
							case 5:
								if (savweek[4] == 1) {
									txtmark[i].setText("○");
								}
								break;
							case 6:
								if (savweek[5] == 1) {
									txtmark[i].setText("○");
								}
								break;
							case 7:
								if (savweek[6] == 1) {
									txtmark[i].setText("○");
								}
								break;
							default:
								break;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
					+ e.getMessage();
			logWrite.logWrite(strLog);

			// 開発用
			// 例外メッセージ表示
			e.printStackTrace();
		} finally {
			dbCancelJoin.closeDB(programname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * 画面項目の状態設定処理
	 * 
	 * @param lnkmode
	 *            :String モード(add・mdy・del・rtn)
	 * @throws 例外
	 *             なし
	 */
	private void setGroup(String lnkmode) {
		// Sets widget state for a mode. Add and mdy enable editing and pre-select the start field
		// in yellow.
		if (lnkmode.equals("add") || lnkmode.equals("mdy")) {
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			txtfdate.setFocusable(true);
			txtfdate.setBackground(new java.awt.Color(255, 255, 0));
			txttdate.setFocusable(true);
			txttdate.setBackground(new java.awt.Color(255, 255, 255));
		}
		// Delete mode shows the loaded record read-only; only the update button (which runs
		// deleteData) and the back button stay usable.
		if (lnkmode.equals("del")) {
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(true);
			btnprev.setEnabled(false);
			btnnext.setEnabled(false);
			txtfdate.setEnabled(false);
			txttdate.setEnabled(false);
			txtreason.setEnabled(false);
			for (int i = 0; i < 42; i++) {
				txtmark[i].setEnabled(false);
			}
			txtfdate.setFocusable(false);
			txtfdate.setBackground(new java.awt.Color(255, 255, 255));
			txttdate.setFocusable(false);
			txttdate.setBackground(new java.awt.Color(255, 255, 255));
		}
		// Post-save state: everything is disabled except the back button, so the saved data cannot
		// be changed again from this dialog.
		if (lnkmode.equals("rtn")) {
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			btnprev.setEnabled(false);
			btnnext.setEnabled(false);
			txtfdate.setEnabled(false);
			txttdate.setEnabled(false);
			txtreason.setEnabled(false);
			for (int i = 0; i < 42; i++) {
				txtmark[i].setEnabled(false);
			}
			txtfdate.setFocusable(false);
			txtfdate.setBackground(new java.awt.Color(255, 255, 255));
			txttdate.setFocusable(false);
			txttdate.setBackground(new java.awt.Color(255, 255, 255));
			return;
		}
	}

	/**
	 * 曜日取得処理
	 * 
	 * @param act
	 *            :int 日付(YYYYMMDD)
	 * @return ret:int 曜日(1:日・2:月・3:火・4:水・5:木・6:金・7:土)
	 * @throws 例外
	 *             なし
	 */
	private int getWeek(int p_ymd) {
		// 変数宣言
		int rtncode = 0;

		// ワーク変数
		Calendar cal = Calendar.getInstance();
		// Splits YYYYMMDD and sets a Calendar, whose months are zero-based, hence month minus 1.
		// DAY_OF_WEEK gives 1 = Sunday .. 7 = Saturday; e.g. 20240101 returns 2 (Monday).
		int wrkyy = p_ymd / 10000;
		int wrkmm = (p_ymd % 10000) / 100;
		int wrkdd = p_ymd % 100;

		// 曜日を取得
		cal.set(wrkyy, wrkmm - 1, wrkdd);
		rtncode = cal.get(Calendar.DAY_OF_WEEK);

		return rtncode;
	}

	/**
	 * ItemCheck処理
	 * 
	 * @param lnkobj
	 *            :ItemCheck
	 * @return true..正常、false...異常
	 * @throws 例外
	 *             なし
	 */
	private boolean setRtnCode(ItemCheck lnkobj) {
		boolean rtncode = true;
		// Copies the checker's error text to the message label only on failure.
		if (lnkobj.getRtncode()) {
			rtncode = true;
		} else {
			lblmsg.setText(lnkobj.getErrmsg());
			rtncode = false;
		}
		return rtncode;
	}

	/**
	 * 利用日チェック処理
	 * 
	 * @param lnkyy
	 *            :int 年
	 * @param lnkmm
	 *            :int 月
	 * @param lnkdd
	 *            :int 日
	 * @return true..利用可、false...利用不可
	 * @throws 例外
	 *             なし
	 */
	private boolean chkuse(int lnkyy, int lnkmm, int lnkdd) {
		boolean rtncode = false;

		Calendar cal = Calendar.getInstance();
		cal.set(lnkyy, lnkmm - 1, lnkdd);
		// Calendar months are zero-based and DAY_OF_WEEK starts at 1 for Sunday, so ix runs 0..6
		// to index savweek; e.g. 2024-01-01 gives ix 1 (Monday).
		int ix = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (savweek[ix] == 1) {
			rtncode = true;
		}
		return rtncode;
	}

	/**
	 * 休みチェック処理
	 * 
	 * @param p_ymd
	 *            :int
	 * @return true..OK、false..休み
	 * @throws 例外
	 *             なし
	 */
	private boolean chkrest(int p_ymd, int p_week) {
		// 変数宣言
		boolean rtncode = true;
		// Kind 1 rules ignore the year; e.g. 20241225 % 10000 = 1225 matches a rule date of 1225
		// in every year.
		int wrkmd = p_ymd % 10000;
		for (int i = 0; i < restkind.length; i++) {
			if (restkind[i] == 1) {
				if (restdate[i] == wrkmd) {
					rtncode = false;
					return rtncode;
				}
			}
		}
		// Kind 2 rules block a whole weekday, compared against the 1..7 weekday number passed by
		// the caller.
		for (int i = 0; i < restkind.length; i++) {
			if (restkind[i] == 2) {
				if (restweek[i] == p_week) {
					rtncode = false;
					return rtncode;
				}
			}
		}
		return rtncode;
	}

	/**
	 * 理由チェック処理
	 * 
	 * @return true..OkData false..ErrorData
	 * @throws 例外
	 *             なし
	 */
	private boolean chkreason() {
		lblmsg.setText("");
		// The returned checker replaces the field, and setRtnCode reads its result code and
		// message.
		itemCheck = itemCheck.checkreason(txtreason.getText(), false);
		return setRtnCode(itemCheck);
	}

	/**
	 * チェック処理
	 * 
	 * @return true..OkData false..ErrorData
	 * @throws 例外
	 *             なし
	 */
	private boolean chkItem() {
		lblmsg.setText("");
		// Today is built as YYYYMMDD so it can be compared with the stored integer dates.
		Calendar cal = Calendar.getInstance();
		int wrkyy = cal.get(Calendar.YEAR);
		int wrkmm = cal.get(Calendar.MONTH) + 1;
		int wrkdd = cal.get(Calendar.DATE);
		int wrknow = (wrkyy * 10000) + (wrkmm * 100) + wrkdd;

		int wrksdate = tblfdate;
		int wrkedate = tbltdate;
		// Only the start is tested for 0; an unset end of 0 is then always below today and fails
		// the next check.
		if (wrksdate == 0) {
			lblmsg.setText("開始日を指定してください。");
			return false;
		}
		// Only the end date is compared with today, so a range that starts in the past is accepted
		// when it ends today or later.
		if (wrkedate < wrknow) {
			lblmsg.setText("当日より前の休みは指定できません。");
			return false;
		}

		boolean rtncode = false;
		// Walks day by day from start to end and stops at the first weekday flagged in savweek. If
		// the end precedes the start the loop never runs and the no-use-day message follows.
		while (wrkedate >= wrksdate) {
			wrkyy = wrksdate / 10000;
			wrkmm = (wrksdate % 10000) / 100;
			wrkdd = wrksdate % 100;
			if (chkuse(wrkyy, wrkmm, wrkdd)) {
				rtncode = true;
				break;
			}
			// Calendar.add handles month and year ends; e.g. 20240131 becomes 20240201 and
			// 20241231 becomes 20250101.
			cal.set(wrkyy, wrkmm - 1, wrkdd);
			cal.add(Calendar.DATE, 1);
			wrkyy = cal.get(Calendar.YEAR);
			wrkmm = cal.get(Calendar.MONTH) + 1;
			wrkdd = cal.get(Calendar.DATE);
			wrksdate = (wrkyy * 10000) + (wrkmm * 100) + wrkdd;
		}
		if (!rtncode) {
			lblmsg.setText("指定した期間には利用日がありません。");
			return false;
		}
		// The reason is checked last, so date errors are reported first and focus moves to the
		// reason field only when it is the cause.
		if (!chkreason()) {
			txtreason.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * 休み登録処理
	 * 
	 * @return true..正常、false...異常
	 * @throws 例外
	 *             なし
	 */
	private boolean insertData() {
		// Writes one kind 3 row per day in the range that is both a use day and free of rest
		// rules, all in one transaction that is committed only after the last insert.
		boolean rtncode = false;
		Calendar cal = Calendar.getInstance();

		Date now = new Date();
		SimpleDateFormat formt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = formt.format(now);

		try {
			cnSQLite = new CnSQLite();
			dbCancel = new DbCancel();
			rsCancel = null;

			// オートコミット
			cnSQLite.dataAutoCommit(false);

			// Fields shared by every row are set once, before the loop; only date changes per
			// iteration. adddate and uptdate share one timestamp string for all the rows.
			dbCancel.id = 0;
			dbCancel.userid = savuserid;
			dbCancel.kind = 3;
			dbCancel.datefrom = tblfdate;
			dbCancel.dateto = tbltdate;
			dbCancel.reason = txtreason.getText();
			dbCancel.adddate = nowDate;
			dbCancel.uptdate = nowDate;
			dbCancel.deldate = "";

			int wrksdate = tblfdate;
			int wrksweek = tblfweek;
			int wrkedate = tbltdate;
			// Same day walk as chkItem. If no day qualifies, nothing is inserted and the commit
			// still runs, returning true.
			while (wrkedate >= wrksdate) {
				int wrkyy = wrksdate / 10000;
				int wrkmm = (wrksdate % 10000) / 100;
				int wrkdd = wrksdate % 100;
				if (chkuse(wrkyy, wrkmm, wrkdd)) {
					if (chkrest(wrksdate, wrksweek)) {
						dbCancel.date = wrksdate;
						rtncode = dbCancel.dataInsert(programname);
						// The first failed insert rolls back every row written so far in this run.
						if (!rtncode) {
							// ロールバック
							cnSQLite.dataRollback();
							return rtncode;
						}
					}
				}
				cal.set(wrkyy, wrkmm - 1, wrkdd);
				cal.add(Calendar.DATE, 1);
				wrkyy = cal.get(Calendar.YEAR);
				wrkmm = cal.get(Calendar.MONTH) + 1;
				wrkdd = cal.get(Calendar.DATE);
				wrksdate = (wrkyy * 10000) + (wrkmm * 100) + wrkdd;
				// Keeps the weekday in step with the date for chkrest, starting from tblfweek;
				// e.g. a Saturday start (7) becomes Sunday (1) on the next day.
				wrksweek = cal.get(Calendar.DAY_OF_WEEK);
			}

			// コミット
			cnSQLite.dataCommit();

			// オートコミット
			cnSQLite.dataAutoCommit(true);

			// Reached only after the commit; any exception before it rolls back and returns false
			// through the catch block.
			rtncode = true;
		} catch (Exception e) {
			// ロールバック
			cnSQLite.dataRollback();

			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
					+ e.getMessage();
			logWrite.logWrite(strLog);

			// 開発用
			// 例外メッセージ表示
			e.printStackTrace();
			rtncode = false;
			return rtncode;
		} finally {
			dbCancel.closeDB(programname);
			cnSQLite.closeCN();
		}
		return rtncode;
	}

	/**
	 * 休み対象更新処理
	 * 
	 * @return true..正常、false...異常
	 * @throws 例外
	 *             なし
	 */
	private boolean updateData() {
		// Replaces the record's rows: deletes every kind 3 row of this user with the originally
		// loaded from/to pair, then re-inserts the days of the new range, all in one transaction.
		boolean rtncode = false;
		Calendar cal = Calendar.getInstance();

		Date now = new Date();
		SimpleDateFormat formt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = formt.format(now);

		try {
			cnSQLite = new CnSQLite();
			dbCancel = new DbCancel();
			rsCancel = null;

			// オートコミット
			cnSQLite.dataAutoCommit(false);

			// The delete key is the range loaded in setInitial, not the edited one, so the old
			// days are removed even when the user picked new dates.
			sqlQuery = "";
			sqlQuery = sqlQuery + " DELETE";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " canceltbl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     userid = " + savuserid;
			sqlQuery = sqlQuery + " AND kind = 3";
			sqlQuery = sqlQuery + " AND datefrom = " + savfdate;
			sqlQuery = sqlQuery + " AND dateto = " + savtdate;
			rtncode = dbCancel.dataDelete(sqlQuery, programname);
			// A delete that reports failure aborts before any insert, leaving the old rows in
			// place after the rollback.
			if (!rtncode) {
				// ロールバック
				cnSQLite.dataRollback();
				return rtncode;
			}

			// The new rows reuse the loaded id and keep the original adddate, and only uptdate
			// takes the current timestamp.
			dbCancel.id = savid;
			dbCancel.userid = savuserid;
			dbCancel.kind = 3;
			dbCancel.datefrom = tblfdate;
			dbCancel.dateto = tbltdate;
			dbCancel.reason = txtreason.getText();
			dbCancel.adddate = tbladddate;
			dbCancel.uptdate = nowDate;
			dbCancel.deldate = "";

			int wrksdate = tblfdate;
			int wrksweek = tblfweek;
			int wrkedate = tbltdate;
			// Same day walk and filters as insertData. A new range with no qualifying day leaves
			// the record with no rows once committed.
			while (wrkedate >= wrksdate) {
				int wrkyy = wrksdate / 10000;
				int wrkmm = (wrksdate % 10000) / 100;
				int wrkdd = wrksdate % 100;
				if (chkuse(wrkyy, wrkmm, wrkdd)) {
					if (chkrest(wrksdate, wrksweek)) {
						dbCancel.date = wrksdate;
						rtncode = dbCancel.dataInsert(programname);
						if (!rtncode) {
							// ロールバック
							cnSQLite.dataRollback();
							return rtncode;
						}
					}
				}
				cal.set(wrkyy, wrkmm - 1, wrkdd);
				cal.add(Calendar.DATE, 1);
				wrkyy = cal.get(Calendar.YEAR);
				wrkmm = cal.get(Calendar.MONTH) + 1;
				wrkdd = cal.get(Calendar.DATE);
				wrksdate = (wrkyy * 10000) + (wrkmm * 100) + wrkdd;
				wrksweek = cal.get(Calendar.DAY_OF_WEEK);
			}

			// コミット
			cnSQLite.dataCommit();

			// オートコミット
			cnSQLite.dataAutoCommit(true);

			rtncode = true;
		} catch (Exception e) {
			// ロールバック
			cnSQLite.dataRollback();

			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
					+ e.getMessage();
			logWrite.logWrite(strLog);

			// 開発用
			// 例外メッセージ表示
			e.printStackTrace();
			rtncode = false;
			return rtncode;
		} finally {
			dbCancel.closeDB(programname);
			cnSQLite.closeCN();
		}
		return rtncode;
	}

	/**
	 * 休み対象削除処理
	 * 
	 * @return true..正常、false...異常
	 * @throws 例外
	 *             なし
	 */
	private boolean deleteData() {
		// Deletes all kind 3 rows for this user that share the loaded from/to range in one
		// transaction; the stored rows are removed, not flagged through deldate.
		boolean rtncode = false;
		try {
			cnSQLite = new CnSQLite();
			dbCancel = new DbCancel();
			rsCancel = null;

			// オートコミット
			cnSQLite.dataAutoCommit(false);

			// Keyed on savfdate/savtdate from setInitial. In del mode the dates cannot be edited,
			// so these match what the dialog shows.
			sqlQuery = "";
			sqlQuery = sqlQuery + " DELETE";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " canceltbl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     userid = " + savuserid;
			sqlQuery = sqlQuery + " AND kind = 3";
			sqlQuery = sqlQuery + " AND datefrom = " + savfdate;
			sqlQuery = sqlQuery + " AND dateto = " + savtdate;
			rtncode = dbCancel.dataDelete(sqlQuery, programname);
			if (!rtncode) {
				// ロールバック
				cnSQLite.dataRollback();
				return rtncode;
			}

			// コミット
			cnSQLite.dataCommit();

			// オートコミット
			cnSQLite.dataAutoCommit(true);

			rtncode = true;
		} catch (Exception e) {
			// ロールバック
			cnSQLite.dataRollback();

			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
					+ e.getMessage();
			logWrite.logWrite(strLog);

			// 開発用
			// 例外メッセージ表示
			e.printStackTrace();
			rtncode = false;
			return rtncode;
		} finally {
			dbCancel.closeDB(programname);
			cnSQLite.closeCN();
		}
		return rtncode;
	}

}
