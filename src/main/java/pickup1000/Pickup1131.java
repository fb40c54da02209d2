/*
 * Shows a modal dialog for one car's pickup runs on one date: up to three runs (便) of up to ten
 * users each. For each user, the arrival time, a day-off flag and a non-standard flag can be
 * changed and then written to the SQLite pickup tables. The caller passes parallel 3×10 arrays
 * indexed by run and slot, and the dialog keeps them by reference. Its widgets edit those arrays
 * in place, and the update button writes them out. setItem builds one screen row per user and
 * sizes the window, setGroup switches which controls are active, and pickupUpdate runs
 * deletePickupBody then updatePickupBody in one transaction.
 */
package pickup1000;

import connect.CnSQLite;

import dbaccess.DbCancel;
import dbaccess.DbCars;
import dbaccess.DbCntl;
import dbaccess.DbPickup;
import dbaccess.DbPickupBody;
import dbaccess.DbPickupHead;
import dbaccess.DbPickupJoin;
import dbaccess.DbTransfer;
import dbaccess.DbUser;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.SetTime;
import subroutine.TimePicker;

/**
 * Modal dialog whose constructor both builds and shows it, so construction returns only after the
 * dialog is hidden.
 */
public class Pickup1131 extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Passed as the program name to every database accessor call, and used as the prefix of logged
	 * error lines.
	 */
	private final String programname = "Pickup1130";

	public static JFrame frame = null;

	private JDialog jDialog = null;
	private JPanel jPanel = null;
	private String sqlQuery = "";

	private JButton btnend = null;
	private JButton btnupt = null;

	private JTextField txtcarname = null;

	/**
	 * One entry per run, indexed 0 to 2; only the first user row of a run carries the run label
	 * and the run-wide time.
	 */
	private JTextField txtpickup[] = new JTextField[3];
	private JTextField txttimeall[] = new JTextField[3];

	/**
	 * Per-user widgets indexed [run][slot], matching the tbl arrays; slots past a run's user count
	 * stay null.
	 */
	private JTextField txtname[][] = new JTextField[3][10];
	private JCheckBox chkrest[][] = new JCheckBox[3][10];
	private JTextField txttimepart[][] = new JTextField[3][10];
	private JCheckBox chkserv[][] = new JCheckBox[3][10];

	private JLabel lbltitle1 = null;
	private JLabel lbltitle2 = null;
	private JLabel lbltitle3 = null;
	private JLabel lbltitle4 = null;
	private JLabel lbltitle5 = null;
	private JLabel lbltitle6 = null;

	private JLabel lblmsg = null;

	public static boolean swOk = false;
	public static String wkname = "";
	public static int wktime[][] = new int[3][10];

	/**
	 * Number of nonzero user ids in runs 0, 1 and 2, counted once in setItem and reused by
	 * setGroup.
	 */
	private int cnt1 = 0;
	private int cnt2 = 0;
	private int cnt3 = 0;

	/**
	 * Compared with pickupheadtbl.date when finding a user's pickup rows, and stored as the cancel
	 * record's date.
	 */
	private int tbldate = 0;

	/**
	 * These are replaced in the constructor by the caller's arrays. A slot is in use when its user
	 * id is nonzero, and a nonzero body id names a pickupbodytbl row.
	 */
	private String tblcarname[][] = new String[3][10];
	private int tblbodyid[][] = new int[3][10];
	private int tbluserid[][] = new int[3][10];

	/**
	 * Flags hold 0 or 1 from the checkboxes. Times are minutes since midnight as built from the
	 * pickers, for example 8:05 is 485.
	 */
	private int tblrest[][] = new int[3][10];
	private int tbltimepart[][] = new int[3][10];
	private int tblserv[][] = new int[3][10];

	private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private DbUser dbUser;
	private DbPickupJoin dbPickupJoin;
	private DbPickupHead dbPickupHead;
	private DbPickupBody dbPickupBody;
	private DbPickup dbPickup;
	private DbCancel dbCancel;
	private DbTransfer dbTransfer;
	private DbCars dbCars;

	private ResultSet rsUser;
	private ResultSet rsPickup;
	private LogWrite logWrite = new LogWrite();
	/**
	 * Two-digit zero padding for the HH:mm text built after a TimePicker returns.
	 */
	private DecimalFormat fmt = new DecimalFormat("00");
	private SetTime setTime = new SetTime();

	public Pickup1131(
			JDialog d, String title, boolean model
			, int lnkdate
			, int lnkcarid
			, String[][] lnkcarname
			, int[][] lnkbodyid
			, int[][] lnkuserid
			, int[][] lnkrest
			, int[][] lnktime
			, int[][] lnkserv
			) {

		// スーパークラスコンストラクタの実行
		super(d, title, model);

		// Plain reference assignment, so the edits made here to tblrest, tbltimepart and tblserv
		// are seen by the caller after the dialog closes.
		tbldate = lnkdate;
		tblcarname = lnkcarname;
		tblbodyid = lnkbodyid;
		tbluserid = lnkuserid;
		tblrest = lnkrest;
		tbltimepart = lnktime;
		tblserv = lnkserv;

		setTitle("迎え到着時間入力" + "(" + "Pickup1131" + ")");

		//ＳＥＴ
		this.add(getJPanel(),null);
		// setItem adds straight to the jPanel field, so the panel must exist first. setGroup
		// dereferences controls that setItem creates, so it must run after it.
		setItem();
		setGroup("ent");

		// For a modal dialog this call blocks until the back button hides it.
		setVisible(true);


	}

	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240,255,240));
			jPanel.setPreferredSize(new Dimension(240, 240));
			// Null layout: every child is placed by absolute bounds, and the real window size is
			// set later in setItem.
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	//    戻るボタン
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(340, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced",Font.BOLD,12));
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Only hides the dialog, which lets the blocked setVisible call in the
					// constructor return to the caller.
					setVisible(false);
				}
			});
		}
		return btnend;
	}
//    実行ボタン
	private JButton getBtnupt(int line) {
		if (btnupt == null) {
			btnupt = new JButton();
			// Rows are 25 pixels apart starting at y 70; setItem passes the line after the message
			// label.
			int posy = 70 + (line-1) * 25;
			btnupt.setBounds(340, posy, 80, 30);
			btnupt.setText("更新");
			btnupt.setFont(new Font("Monospaced",Font.BOLD,12));
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {

					boolean rtncode = false;
					// On failure the form stays editable so the update can be retried; on success
					// the message is shown and the inputs are locked by setGroup.
					rtncode = pickupUpdate();
					if(rtncode == false) {
						String msg1 = "送迎表の送り時間の" + CommonArea.crlf;
						String msg2 = "更新に失敗しました。";
						JOptionPane.showMessageDialog(
								null, msg1+msg2
								, "確認", JOptionPane.ERROR_MESSAGE);
						return;
					}

					lblmsg.setText("更新しました。");
					setGroup("rtn");
				}
			});
		}
		return btnupt;
	}
	//  車名
	private JTextField getTxtcarname() {
		if (txtcarname == null) {
			txtcarname = new JTextField();
			txtcarname.setBounds(20, 25, 119, 24);
			txtcarname.setBackground(new Color(240,255,240));
			txtcarname.setBorder(null);
			txtcarname.setEditable(false);
			txtcarname.setHorizontalAlignment(JTextField.LEFT);
		}
		return txtcarname;
	}
	//  便
	private JTextField getTxtpickup(int line,int ix) {
		if (txtpickup[ix] == null) {
			txtpickup[ix] = new JTextField();
			int posy = 70 + (line-1) * 25;
			txtpickup[ix].setBounds(20,posy, 49, 24);
			txtpickup[ix].setBackground(new Color(255,255,240));
			txtpickup[ix].setEditable(false);
			txtpickup[ix].setHorizontalAlignment(JTextField.CENTER);
		}
		return txtpickup[ix];
	}
	//  時間
	private JTextField getTxttimeall(int line,int ix) {
		if (txttimeall[ix] == null) {
			txttimeall[ix] = new JTextField();
			int posy = 70 + (line-1) * 25;
			txttimeall[ix].setBounds(70, posy, 59, 24);
			txttimeall[ix].setFocusable(false);
			txttimeall[ix].setHorizontalAlignment(JTextField.CENTER);
			txttimeall[ix].addMouseListener(new java.awt.event.MouseAdapter() {
				@Override
				public void mousePressed(java.awt.event.MouseEvent e) {

					int wktime = 0;

					// An empty run-time field opens no picker.
					if (txttimeall[ix].getText().equals("")) {
						// 何もしない
					}else {
						// The picker opens on the current time. Its result is read from
						// TimePicker's static fields, and swTime tells whether a time was chosen.
						wktime = setTime.timetominute(txttimeall[ix].getText());
					    new TimePicker(jDialog,"迎え時間",true, wktime, 1);
					    if(TimePicker.swTime) {
					    	int anshh = TimePicker.savhh;
					    	int ansmm = TimePicker.savmm;
							// For example, 8 and 5 give "08:05" and 485 minutes.
							String wrktime = fmt.format(anshh)+":"+fmt.format(ansmm);
							txttimeall[ix].setText(wrktime);

							wktime = anshh * 60 + ansmm;

						    // Applies the run time to every slot with a body row, overwriting any
						    // individual times already set in that run.
						    for(int i=0; i<10; i++) {
						    	if (tblbodyid[ix][i] != 0) {
									tbltimepart[ix][i] = wktime;
									txttimepart[ix][i].setText(setTime.minutetotime(wktime));
						    	}
						    }
					    }
					}
				}
			});
		}
		return txttimeall[ix];
	}
	//  利用者
	private JTextField getTxtname(int line,int ix1,int ix2) {
		if (txtname[ix1][ix2] == null) {
			txtname[ix1][ix2] = new JTextField();
			int posy = 70 + (line-1) * 25;
			txtname[ix1][ix2].setBounds(140, posy, 119, 24);
			txtname[ix1][ix2].setBackground(new Color(255,255,240));
			txtname[ix1][ix2].setEditable(false);
			txtname[ix1][ix2].setHorizontalAlignment(JTextField.LEFT);
		}
		return txtname[ix1][ix2];
	}
	//  休み
	private JCheckBox getChkrest(int line,int ix1,int ix2) {
		if (chkrest[ix1][ix2] == null) {
			chkrest[ix1][ix2] = new JCheckBox();
			int posy = 70 + (line-1) * 25;
			chkrest[ix1][ix2].setBounds(260, posy, 49, 24);
			chkrest[ix1][ix2].setBackground(new Color(255,255,240));
			chkrest[ix1][ix2].setFocusable(false);
			chkrest[ix1][ix2].setBorderPainted(true);
			chkrest[ix1][ix2].setBorder(new LineBorder(new Color(100,100,100)));
			chkrest[ix1][ix2].setHorizontalAlignment(JTextField.CENTER);
			chkrest[ix1][ix2].addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Checking day-off disables the user's time and non-standard controls. The
					// time picker checks isEnabled, so the time cannot be changed while the flag
					// is set.
					if (chkrest[ix1][ix2].isSelected()) {
						tblrest[ix1][ix2] = 1;
						txttimepart[ix1][ix2].setEnabled(false);
						chkserv[ix1][ix2].setEnabled(false);
					}else {
						tblrest[ix1][ix2] = 0;
						txttimepart[ix1][ix2].setEnabled(true);
						chkserv[ix1][ix2].setEnabled(true);
					}
				}
			});
		}
		return chkrest[ix1][ix2];
	}
	//  迎え時間
	private JTextField getTxttimepart(int line,int ix1,int ix2) {
		if (txttimepart[ix1][ix2] == null) {
			txttimepart[ix1][ix2] = new JTextField();
			int posy = 70 + (line-1) * 25;
			txttimepart[ix1][ix2].setBounds(310, posy, 59, 24);
			txttimepart[ix1][ix2].setBackground(new Color(255,255,240));
			txttimepart[ix1][ix2].setFocusable(false);
			txttimepart[ix1][ix2].setHorizontalAlignment(JTextField.CENTER);
			txttimepart[ix1][ix2].addMouseListener(new java.awt.event.MouseAdapter() {
				@Override
				public void mousePressed(java.awt.event.MouseEvent e) {

					int wktime = 0;

					wktime = setTime.timetominute(txttimepart[ix1][ix2].getText());
					// Disabled while the day-off box is checked.
					if (txttimepart[ix1][ix2].isEnabled()) {
					    new TimePicker(jDialog,"迎え時間",true, wktime, 1);
					    if(TimePicker.swTime) {
					    	int anshh = TimePicker.savhh;
					    	int ansmm = TimePicker.savmm;
							String wrktime = fmt.format(anshh)+":"+fmt.format(ansmm);
							txttimepart[ix1][ix2].setText(wrktime);

							wktime = anshh * 60 + ansmm;
							// Only this slot changes; the run-wide time field is not updated to
							// match.
							tbltimepart[ix1][ix2] = wktime;
					    }
					}
				}
			});
		}
		return txttimepart[ix1][ix2];
	}
	//  標準外
	private JCheckBox getChkserv(int line,int ix1,int ix2) {
		if (chkserv[ix1][ix2] == null) {
			chkserv[ix1][ix2] = new JCheckBox();
			int posy = 70 + (line-1) * 25;
			chkserv[ix1][ix2].setBounds(370, posy, 49, 24);
			chkserv[ix1][ix2].setBackground(new Color(255,255,240));
			chkserv[ix1][ix2].setFocusable(false);
			chkserv[ix1][ix2].setBorderPainted(true);
			chkserv[ix1][ix2].setBorder(new LineBorder(new Color(100,100,100)));
			chkserv[ix1][ix2].setHorizontalAlignment(JTextField.CENTER);
			chkserv[ix1][ix2].addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Mirrors the checkbox into tblserv, which updatePickupBody writes as serv.
					if (chkserv[ix1][ix2].isSelected()) {
						tblserv[ix1][ix2] = 1;
					}else {
						tblserv[ix1][ix2] = 0;
					}
				}
			});
		}
		return chkserv[ix1][ix2];
	}
	//  Title
	private JLabel getLbltitle1() {
		// Column headers sit at y 50, each sharing its x and width with the data column below it.
		if (lbltitle1 == null) {
			lbltitle1 = new JLabel();
			lbltitle1.setBounds(20, 50, 49, 19);
			lbltitle1.setBackground(new Color(230,230,230));
			lbltitle1.setOpaque(true);
			lbltitle1.setBorder(new LineBorder(new Color(100,100,100)));
			lbltitle1.setHorizontalAlignment(JLabel.CENTER);
			lbltitle1.setText("便");
		}
		return lbltitle1;
	}
	private JLabel getLbltitle2() {
		if (lbltitle2 == null) {
			lbltitle2 = new JLabel();
			lbltitle2.setBounds(70, 50, 59, 19);
			lbltitle2.setBackground(new Color(230,230,230));
			lbltitle2.setOpaque(true);
			lbltitle2.setBorder(new LineBorder(new Color(100,100,100)));
			lbltitle2.setHorizontalAlignment(JLabel.CENTER);
			lbltitle2.setText("時間");
		}
		return lbltitle2;
	}
	private JLabel getLbltitle3() {
		if (lbltitle3 == null) {
			lbltitle3 = new JLabel();
			lbltitle3.setBounds(140, 50, 119, 19);
			lbltitle3.setBackground(new Color(230,230,230));
			lbltitle3.setOpaque(true);
			lbltitle3.setBorder(new LineBorder(new Color(100,100,100)));
			lbltitle3.setHorizontalAlignment(JLabel.CENTER);
			lbltitle3.setText("利用者");
		}
		return lbltitle3;
	}
	private JLabel getLbltitle4() {
		if (lbltitle4 == null) {
			lbltitle4 = new JLabel();
			lbltitle4.setBounds(260, 50, 49, 19);
			lbltitle4.setBackground(new Color(230,230,230));
			lbltitle4.setOpaque(true);
			lbltitle4.setBorder(new LineBorder(new Color(100,100,100)));
			lbltitle4.setHorizontalAlignment(JLabel.CENTER);
			lbltitle4.setText("休み");
		}
		return lbltitle4;
	}
	private JLabel getLbltitle5() {
		if (lbltitle5 == null) {
			lbltitle5 = new JLabel();
			lbltitle5.setBounds(310, 50, 59, 19);
			lbltitle5.setBackground(new Color(230,230,230));
			lbltitle5.setOpaque(true);
			lbltitle5.setBorder(new LineBorder(new Color(100,100,100)));
			lbltitle5.setHorizontalAlignment(JLabel.CENTER);
			lbltitle5.setText("時間");
		}
		return lbltitle5;
	}
	private JLabel getLbltitle6() {
		if (lbltitle6 == null) {
			lbltitle6 = new JLabel();
			lbltitle6.setBounds(370, 50, 49, 19);
			lbltitle6.setBackground(new Color(230,230,230));
			lbltitle6.setOpaque(true);
			lbltitle6.setBorder(new LineBorder(new Color(100,100,100)));
			lbltitle6.setHorizontalAlignment(JLabel.CENTER);
			lbltitle6.setText("標準外");
		}
		return lbltitle6;
	}
//    メッセージ
	private JLabel getLblmsg(int line) {
		// Red text placed on the line after the last user row, filled only after a successful
		// update.
		if (lblmsg == null) {
			lblmsg = new JLabel();
			int posy = 70 + (line-1) * 25;
			lblmsg.setBounds(20, posy, 300, 19);
			lblmsg.setOpaque(false);
			lblmsg.setHorizontalAlignment(JLabel.LEFT);
			lblmsg.setForeground(Color.red);
			lblmsg.setText("");
		}
		return lblmsg;
	}
//    ＳＥＴＩＴＥＭ
	private void setItem() {

		int line = 0;

		// The display loops below read only indexes 0 to count minus 1, so used slots are assumed
		// to be packed at the front of each run.
		for(int i=0; i<10; i++) {
			if (tbluserid[0][i] != 0) {
				cnt1++;
			}
		}
		for(int i=0; i<10; i++) {
			if (tbluserid[1][i] != 0) {
				cnt2++;
			}
		}
		for(int i=0; i<10; i++) {
			if (tbluserid[2][i] != 0) {
				cnt3++;
			}
		}

		jPanel.add(getBtnend(), null);

		jPanel.add(getTxtcarname(), null);
		// The car name is taken from slot [0][0] only.
		txtcarname.setText(tblcarname[0][0]);

		jPanel.add(getLbltitle1(), null);
		jPanel.add(getLbltitle2(), null);
		jPanel.add(getLbltitle3(), null);
		jPanel.add(getLbltitle4(), null);
		jPanel.add(getLbltitle5(), null);
		jPanel.add(getLbltitle6(), null);

		line = 1;
		for (int i=0; i<cnt1; i++) {
			// Only a run's first row gets the run label and the run-wide time, which starts as the
			// first user's time.
			if (i == 0) {
				jPanel.add(getTxtpickup(line,0), null);
				txtpickup[0].setText("１便");
				jPanel.add(getTxttimeall(line,0), null);
				txttimeall[0].setText(setTime.minutetotime(tbltimepart[0][i]));
			}
			jPanel.add(getTxtname(line,0,i), null);
			txtname[0][i].setText(getUsername(tbluserid[0][i]));
			jPanel.add(getChkrest(line,0,i), null);
			jPanel.add(getTxttimepart(line,0,i), null);
			txttimepart[0][i].setText(setTime.minutetotime(tbltimepart[0][i]));
			jPanel.add(getChkserv(line,0,i), null);
			// Initialises the non-standard box from the stored flag so an unchanged box writes the
			// same value back.
			if (tblserv[0][i] == 0) {
				chkserv[0][i].setSelected(false);
			}else {
				chkserv[0][i].setSelected(true);
			}

			line++;
		}
		for (int i=0; i<cnt2; i++) {
			if (i == 0) {
				jPanel.add(getTxtpickup(line,1), null);
				txtpickup[1].setText("２便");
				jPanel.add(getTxttimeall(line,1), null);
				txttimeall[1].setText(setTime.minutetotime(tbltimepart[1][i]));
			}
			jPanel.add(getTxtname(line,1,i), null);
			txtname[1][i].setText(getUsername(tbluserid[1][i]));
			jPanel.add(getChkrest(line,1,i), null);
			jPanel.add(getTxttimepart(line,1,i), null);
			txttimepart[1][i].setText(setTime.minutetotime(tbltimepart[1][i]));
			jPanel.add(getChkserv(line,1,i), null);
			if (tblserv[1][i] == 0) {
				chkserv[1][i].setSelected(false);
			}else {
				chkserv[1][i].setSelected(true);
			}
			line++;
		}
		for (int i=0; i<cnt3; i++) {
			if (i == 0) {
				jPanel.add(getTxtpickup(line,2), null);
				txtpickup[2].setText("３便");
				jPanel.add(getTxttimeall(line,2), null);
				txttimeall[2].setText(setTime.minutetotime(tbltimepart[2][i]));
			}
			jPanel.add(getTxtname(line,2,i), null);
			txtname[2][i].setText(getUsername(tbluserid[2][i]));
			jPanel.add(getChkrest(line,2,i), null);
			jPanel.add(getTxttimepart(line,2,i), null);
			txttimepart[2][i].setText(setTime.minutetotime(tbltimepart[2][i]));
			jPanel.add(getChkserv(line,2,i), null);
			if (tblserv[2][i] == 0) {
				chkserv[2][i].setSelected(false);
			}else {
				chkserv[2][i].setSelected(true);
			}
			line++;
		}

		jPanel.add(getLblmsg(line), null);
		line++;

		jPanel.add(getBtnupt(line), null);
		line += 2;

		int posy = 90 + (line-1) * 25;
		// The first three characters of the OS name choose the size. For any other prefix setSize
		// is not called.
		if (CommonArea.osName.substring(0,3).equals("Win")){
			setSize(450, posy+10);
		}else if (CommonArea.osName.substring(0,3).equals("Mac")) {
			setSize(440, posy);
		}else if (CommonArea.osName.substring(0,3).equals("Lin")) {
			setSize(440, posy+10);
		}

		setLocationRelativeTo(null);
	}
	//    利用者名取得
	private String getUsername(int puserid) {

		// Stays empty when no user row is found.
		String rtnname = "";

		try {
			cnSQLite = new CnSQLite();
			dbUser = new DbUser();

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " name1,name2";
			sqlQuery += " FROM";
			sqlQuery += " usertbl AS user";
			sqlQuery += " WHERE";
			sqlQuery += "     id = " + puserid;

			// A null result is treated as no matching row.
			rsUser = dbUser.readSequential(sqlQuery, programname);
			if (rsUser != null) {
				// Both name parts are joined by one space.
				rtnname = rsUser.getString("name1") + " " + rsUser.getString("name2");
			}
		}catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " +
					 e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}finally {
			//  クローズ
			dbUser.closeDB(programname);
			cnSQLite.closeCN();
        }
		return rtnname;
	}
//    項目の活性制御
	private void setGroup(String lnkgrp) {

		// "ent" makes both buttons active and every shown input focusable; the loops touch only
		// slots that setItem created.
		if (lnkgrp.equals("ent")) {
			btnend.setEnabled(true);
			btnupt.setEnabled(true);

			txtcarname.setFocusable(false);
			for(int i=0; i<cnt1; i++) {
				if (i == 0) {
					txttimeall[0].setFocusable(true);
				}
				chkrest[0][i].setFocusable(true);
				txttimepart[0][i].setFocusable(true);
				chkserv[0][i].setFocusable(true);
			}
			for(int i=0; i<cnt2; i++) {
				if (i == 0) {
					txttimeall[1].setFocusable(true);
				}
				chkrest[1][i].setFocusable(true);
				txttimepart[1][i].setFocusable(true);
				chkserv[1][i].setFocusable(true);
			}
			for(int i=0; i<cnt3; i++) {
				if (i == 0) {
					txttimeall[2].setFocusable(true);
				}
				chkrest[2][i].setFocusable(true);
				txttimepart[2][i].setFocusable(true);
				chkserv[2][i].setFocusable(true);
			}

		}

		//  更新後
		if (lnkgrp.equals("rtn")) {
			btnend.setEnabled(true);
			btnupt.setEnabled(false);

			txtcarname.setFocusable(false);
			for(int i=0; i<cnt1; i++) {
				if (i == 0) {
					txttimeall[0].setFocusable(false);
				}
				chkrest[0][i].setFocusable(false);
				txttimepart[0][i].setFocusable(false);
				chkserv[0][i].setFocusable(false);
			}
			for(int i=0; i<cnt2; i++) {
				if (i == 0) {
					txttimeall[1].setFocusable(false);
				}
				chkrest[1][i].setFocusable(false);
				txttimepart[1][i].setFocusable(false);
				chkserv[1][i].setFocusable(false);
			}
			for(int i=0; i<cnt3; i++) {
				if (i == 0) {
					txttimeall[2].setFocusable(false);
				}
				chkrest[2][i].setFocusable(false);
				txttimepart[2][i].setFocusable(false);
				chkserv[2][i].setFocusable(false);
			}
			return;
		}
	}
//    送迎表更新
	private boolean pickupUpdate() {

		boolean rtncode = false;
		Date now = new Date();
		// One 17-digit timestamp string, shared by every row written in this update.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(now);

		try {
			cnSQLite = new CnSQLite();
			dbPickup = new DbPickup();
			dbPickupBody = new DbPickupBody();
			dbCancel = new DbCancel();
			dbCntl = new DbCntl();
			dbPickupJoin = new DbPickupJoin();
			dbPickupHead = new DbPickupHead();
			dbTransfer = new DbTransfer();
			dbCars = new DbCars();
			rsPickup = null;

			// Turns off auto-commit so the deletions, cancel inserts and time updates below commit
			// or roll back together.
			cnSQLite.dataAutoCommit(false);

			// Day-off slots are handled first, so the time updates that follow run after those
			// users' pickup rows are gone.
			rtncode = deletePickupBody(nowDate);
			if (rtncode == false) {
				String msg1 = "当日休みの処理に失敗しました。";
				JOptionPane.showMessageDialog(
						null, msg1
						, "確認", JOptionPane.ERROR_MESSAGE);
				cnSQLite.dataRollback();
				return rtncode;
			}

			rtncode = updatePickupBody(nowDate);
			if (rtncode == false) {
				String msg1 = "到着時間の設定に失敗しました。";
				JOptionPane.showMessageDialog(
						null, msg1
						, "確認", JOptionPane.ERROR_MESSAGE);
				cnSQLite.dataRollback();
				return rtncode;
			}

			//  コミット
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);

			rtncode = true;

		}catch (Exception e) {
			//  ロールバック
			cnSQLite.dataRollback();
			rtncode = false;
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " +
					 e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}finally {
			//  クローズ
			dbPickup.closeDB(programname);
			dbPickupBody.closeDB(programname);
			dbCancel.closeDB(programname);
			dbCntl.closeDB(programname);
			dbPickupJoin.closeDB(programname);
			dbPickupHead.closeDB(programname);
			dbTransfer.closeDB(programname);
			dbCars.closeDB(programname);

			cnSQLite.closeCN();
        }

		return rtncode;
	}
	//    送迎表当日休み削除
	private boolean deletePickupBody(String pnowDate) throws SQLException {

		boolean rtncode = false;
		int wrkid = 0;

		for(int j=0; j<3; j++) {
			for(int k=0; k<10; k++) {

				// Handles every slot whose day-off flag is set, whether or not it has a body id.
				if (tblrest[j][k] != 0) {
					sqlQuery = "";
					// Finds every pickup body row for this user under any head on tbldate, not
					// only the rows of this car or run.
					sqlQuery += "WITH";
					sqlQuery += " pickupbody AS";
					sqlQuery += " (";
					sqlQuery += " SELECT";
					sqlQuery += " id,headid,userid";
					sqlQuery += " FROM";
					sqlQuery += " pickupbodytbl";
					sqlQuery += " WHERE";
					sqlQuery += "     userid = " + tbluserid[j][k];
					sqlQuery += " AND headid IN";
					sqlQuery += "  (";
					sqlQuery += "  SELECT";
					sqlQuery += "  id";
					sqlQuery += "  FROM";
					sqlQuery += "  pickupheadtbl";
					sqlQuery += "  WHERE";
					sqlQuery += "      date = " + tbldate;
					sqlQuery += "  )";
					sqlQuery += " )";
					sqlQuery += " SELECT";
					sqlQuery += " pickupbody.id AS id,pickupbody.userid AS userid";
					sqlQuery += " FROM";
					sqlQuery += " pickupbody";

					rsPickup = dbPickup.readSequential(sqlQuery, programname);
					// Walks the result with readNext and deletes each row by id. A null result
					// ends the loop, and the first failed delete rolls back and stops.
					while (rsPickup != null) {

						wrkid = rsPickup.getInt("id");

						sqlQuery = "";
						sqlQuery += " DELETE";
						sqlQuery += " FROM";
						sqlQuery += " pickupbodytbl";
						sqlQuery += " WHERE";
						sqlQuery += "     id = " + wrkid;

						rtncode = dbPickupBody.dataDelete(sqlQuery, programname);
						if (rtncode == false) {
							cnSQLite.dataRollback();
							return rtncode;
						}

						rsPickup = dbPickup.readNext(programname);
					}

					//  キャンセル管理に当日休みを格納
					dbCancel.id = 0;
					dbCancel.userid = tbluserid[j][k];
					dbCancel.kind = 3;
					dbCancel.date = tbldate;
					dbCancel.datefrom = tbldate;
					dbCancel.dateto = tbldate;
					dbCancel.reason = "当日休み";
					dbCancel.adddate = pnowDate;
					dbCancel.uptdate = pnowDate;
					dbCancel.deldate = "";

					rtncode = dbCancel.dataInsert(programname);
					if (rtncode == false) {
						cnSQLite.dataRollback();
						return rtncode;
					}
				}
			}
		}

		// Reached only when every delete and insert succeeded, including when no slot had a
		// day-off flag.
		rtncode = true;
		return rtncode;
	}
	//    送迎表時間更新
	private boolean updatePickupBody(String pnowDate) throws SQLException {

		boolean rtncode = false;

		// First pass writes each slot's time and non-standard flag to its own body row.
		for(int j=0; j<3; j++) {
			for(int k=0; k<10; k++) {

				if (tblbodyid[j][k] != 0) {
					sqlQuery = "";
					sqlQuery += " UPDATE";
					sqlQuery += " pickupbodytbl";
					sqlQuery += " SET";
					sqlQuery += " atime = " + tbltimepart[j][k];
					sqlQuery += ",serv = " + tblserv[j][k];
					sqlQuery += ",uptdate = '" + pnowDate + "'";
					sqlQuery += " WHERE";
					sqlQuery += "     id = " + tblbodyid[j][k];

					rtncode = dbPickupBody.dataUpdate(sqlQuery, programname);
					if (rtncode == false) {
						cnSQLite.dataRollback();
						return rtncode;
					}
				}
			}
		}

		// Second pass copies the same values to this user's body rows under heads on the same date
		// whose pickup code is 20, 21, 22 or 23.
		for(int j=0; j<3; j++) {
			for(int k=0; k<10; k++) {

				if (tblbodyid[j][k] != 0) {
					sqlQuery = "";
					sqlQuery += "WITH";
					sqlQuery += " pickupbody AS";
					sqlQuery += " (";
					sqlQuery += " SELECT";
					sqlQuery += " id,headid,userid";
					sqlQuery += " FROM";
					sqlQuery += " pickupbodytbl";
					sqlQuery += " WHERE";
					sqlQuery += "     userid = " + tbluserid[j][k];
					sqlQuery += " AND headid IN";
					sqlQuery += "  (";
					sqlQuery += "  SELECT";
					sqlQuery += "  id";
					sqlQuery += "  FROM";
					sqlQuery += "  pickupheadtbl";
					sqlQuery += "  WHERE";
					sqlQuery += "      date = " + tbldate;
					sqlQuery += "  AND pickup IN(20,21,22,23)";
					sqlQuery += "  )";
					sqlQuery += " )";
					sqlQuery += " SELECT";
					sqlQuery += " pickupbody.id AS id,pickupbody.userid AS userid";
					sqlQuery += " FROM";
					sqlQuery += " pickupbody";

					rsPickup = dbPickup.readSequential(sqlQuery, programname);
					// Each matched row is updated by id; the first failure rolls back and returns
					// false.
					while (rsPickup != null) {

						sqlQuery = "";
						sqlQuery += " UPDATE";
						sqlQuery += " pickupbodytbl";
						sqlQuery += " SET";
						sqlQuery += " atime = " + tbltimepart[j][k];
						sqlQuery += ",serv = " + tblserv[j][k];
						sqlQuery += ",uptdate = '" + pnowDate + "'";
						sqlQuery += " WHERE";
						sqlQuery += "     id = " + rsPickup.getInt("id");

						rtncode = dbPickupBody.dataUpdate(sqlQuery, programname);
						if (rtncode == false) {
							cnSQLite.dataRollback();
							return rtncode;
						}

						rsPickup = dbPickup.readNext(programname);
					}
				}
			}
		}

		// Reached only when every update in both passes succeeded.
		rtncode = true;
		return rtncode;
	}
}
