/*
 * Imports a comma-separated file of user records into the usertbl table, validating every record
 * and listing rejected ones in a read-only table inside a modal dialog. The constructor sizes and
 * builds the dialog, then runs the whole import before the dialog is shown. dataInsert reads the
 * file line by line, skips two header lines, strips double quotes, splits on commas and passes
 * each 31-field record to checkItem. checkItem converts the raw sv_ strings into typed in_ fields
 * or adds an error row. Valid records are copied onto the shared DbUser and inserted with
 * auto-commit off, and the work is committed only when no record failed.
 */
package pickup6000;

import connect.CnSQLite;

import dbaccess.DbUser;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import subroutine.CommonArea;
import subroutine.ItemBaseCheck;
import subroutine.LogWrite;

/**
 * Holds the import dialog's widgets and the per-record state that dataInsert and checkItem share:
 * the sv_ and in_ field sets, the error-table model, the row cursor and the counters.
 */
public class Pickup6221 extends JDialog {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Passed to every database call and written into log lines so their origin can be identified.
	 */
	private final String programname = "Pickup6221";

	public static JFrame frame;
	private JPanel jPanel;
	
	private String sqlQuery = "";

	private JButton btnend = null;

	private JLabel lblmsg = null;

	private JTable jTable = null;
	private JScrollPane jScrollPane = null;
	
	private DefaultTableModel model;
	private String[] cname = {"ﾚｺｰﾄﾞ№", "ｴﾗｰ内容"};
	/**
	 * One blank placeholder row that the table model starts with; dataInsert removes it before any
	 * error row is added.
	 */
	private String[][] rowData = {{"",""}};

	private String fileName = null;
	private String savmode = null;
	
	/**
	 * Index at which the next error row is inserted into model; both dataInsert and checkItem
	 * advance it, so errors appear in file order.
	 */
	private int row;

	private int incnt = 0;		//input件数
	private int otcnt = 0;		//output件数
	/**
	 * Counts rejected records, whether for the wrong field count or a failed field check; any
	 * non-zero value makes the run roll back.
	 */
	private int swerr = 0;		//データエラー発生スイッチ

	/**
	 * Validated, converted values produced by checkItem; dataInsert copies them onto dbUser only
	 * after checkItem returns true.
	 */
	private String in_name1;		//名前１
	private String in_name2;		//名前２
	private String in_kana1;		//カナ名前１
	private String in_kana2;		//カナ名前２
	private int    in_usestart;		//利用開始日
	private int    in_useend;		//利用終了日
	private int    in_sex;			//性別
	private int    in_birthday;		//誕生日
	private String in_zip;			//郵便番号
	private String in_city;			//住所１
	private String in_address;		//住所２
	private String in_building;		//建物名
	private String in_tel;			//電話番号
	private String in_telpartner;	//電話相手
	private int    in_telneed;		//電話要不要
	private String in_fax;			//FAX
	private String in_remark;		//備考
	private String in_memo;			//メモ
	private int    in_level;		//介護区分
	private int    in_servtime;		//サービス提供時間
	private int    in_sun;			//日曜日利用
	private int    in_mon;			//月曜日利用
	private int    in_tue;			//火曜日利用
	private int    in_wed;			//水曜日利用
	private int    in_thu;			//木曜日利用
	private int    in_fri;			//金曜日利用
	private int    in_sat;			//土曜日利用
	private int    in_pickupcnt;	//送迎回数
	private int    in_loadtime;		//施設までの時間
	private int    in_meetgetting;	//迎え乗降時間
	private int    in_sendgetting;	//送り乗降時間
	
	/**
	 * Fields of the current line after quotes are stripped and the line is split on commas.
	 */
	private String[] sv_work ;

	/**
	 * Raw text of each field of the current record, kept as strings until checkItem checks and
	 * converts them.
	 */
	private String sv_name1;		//名前１
	private String sv_name2;		//名前２
	private String sv_kana1;		//カナ名前１
	private String sv_kana2;		//カナ名前２
	private String sv_usestart;		//利用開始日
	private String sv_useend;		//利用終了日
	private String sv_sex;			//性別
	private String sv_birthday;		//誕生日
	private String sv_zip;			//郵便番号
	private String sv_city;			//住所１
	private String sv_address;		//住所２
	private String sv_building;		//建物名
	private String sv_tel;			//電話番号
	private String sv_telpartner;	//電話相手
	private String sv_telneed;		//電話要不要
	private String sv_fax;			//FAX
	private String sv_remark;		//備考
	private String sv_memo;			//メモ
	private String sv_level;		//介護区分
	private String sv_servtime;		//サービス提供時間
	private String sv_sun;			//日曜日利用
	private String sv_mon;			//月曜日利用
	private String sv_tue;			//火曜日利用
	private String sv_wed;			//水曜日利用
	private String sv_thu;			//木曜日利用
	private String sv_fri;			//金曜日利用
	private String sv_sat;			//土曜日利用
	private String sv_pickupcnt;	//送迎回数
	private String sv_loadtime;		//施設までの時間
	private String sv_meetgetting;	//迎え乗降時間
	private String sv_sendgetting;	//送り乗降時間
		
	/**
	 * The three readers are opened in dataInsert and closed there in reverse order once the whole
	 * file has been read.
	 */
	private FileInputStream fr;
	private InputStreamReader in;
	private BufferedReader br;
	
	private CnSQLite cnSQLite;
	private DbUser dbUser;
	
	private LogWrite logWrite = new LogWrite();
	private ItemBaseCheck itemBaseCheck = new ItemBaseCheck();
	
	/**
	 * pfileName is the path of the file to import; pmode equal to "new" makes the import first
	 * delete every usertbl row. The dialog runs the import during construction, so the caller gets
	 * control back only after the import and, for a modal dialog, after the user closes it.
	 */
	public Pickup6221(JDialog f, String title, boolean model, String pfileName, String pmode) {
		super(f, title, model);
		
		fileName = pfileName;
		savmode = pmode;
		
		// Takes the first three characters of CommonArea.osName, so that value must be at least
		// three characters long; on any other prefix no size is set.
		if(CommonArea.osName.substring(0,3).equals("Win")) {
			this.setSize(855, 700);
		}else if(CommonArea.osName.substring(0,3).equals("Mac")) {
			this.setSize(845, 690);
		}else if(CommonArea.osName.substring(0,3).equals("Lin")) {
			this.setSize(845, 700);
		}
		this.setLocationRelativeTo(null);
		this.add(getJPanel(), null);
		// setItem must run before dataInsert: it creates the table model through getJScrollPane
		// and getJTable and creates lblmsg, and dataInsert writes to both.
		setItem();
		dataInsert();
		// Shown only after the import has finished, so the user sees the final counts and the full
		// error list at once.
		this.setVisible(true);
	}

	/**
	 * Uses a null layout, so every child is placed with setBounds; created once and reused on
	 * later calls.
	 */
	private JPanel getJPanel() {

		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(340, 410));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/**
	 * Created once; pressing it only hides the dialog and does not dispose of it.
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(740, 15, 80, 30);
			btnend.setText("確　認");
			btnend.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					Pickup6221.this.setVisible(false);
				}
			});
		}
		return btnend;
	}

	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setBounds(20, 50, 800, 600);
			jScrollPane.setViewportView(getJTable());
		}
		return jScrollPane;
	}

	/**
	 * Builds the table model from cname and rowData and overrides isCellEditable so no error row
	 * can be edited; column widths split the 800-pixel scroll pane 50/750.
	 */
	private JTable getJTable() {
		
		if (jTable == null) {
			model = new DefaultTableModel(rowData, cname) {
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int row, int column) {
					return false;
				}};
			jTable = new JTable(model);
			jTable.getColumnModel().getColumn(0).setPreferredWidth(50);
			jTable.getColumnModel().getColumn(1).setPreferredWidth(750);
		}
		return jTable;
	}

	/**
	 * Adds the scroll pane, the message label and the button, then resets the error-row cursor and
	 * both counters so the import starts from zero.
	 */
	private void setItem() {

		jPanel.add(getJScrollPane(), null);

		lblmsg = new JLabel();
		lblmsg.setBounds(20, 20, 180, 20);
		lblmsg.setText(" ");
		
		jPanel.add(lblmsg);
		jPanel.add(getBtnend(), null);

		row = 0;

		incnt = 0;		//input件数
		otcnt = 0;		//output件数
		
	}
	
	/**
	 * Runs the import: optionally empties usertbl, reads and validates every line, inserts valid
	 * records, then commits only if swerr is zero and otherwise rolls back. A failed insert rolls
	 * back and returns at once; the finally block closes the DbUser and the connection on every
	 * exit path.
	 */
	private void dataInsert() {
		
		boolean rtncode = false;
		
		//　model をクリア---
			for (int i=(model.getRowCount()-1);i >= 0; i--) {
				// Rows are removed from the last index down, so each removal leaves the indices
				// still to be removed unchanged.
				model.removeRow(i) ;
			}
		//----------------------
		
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// Every double quote is deleted before splitting, so a quoted field that itself contains a
		// comma ends up as two fields and the line fails the 31-field check.
		final String lit01 = "\"";
		final String lit02 = "";

		String str1 = null;
		String str2 = null;
		Date date = new Date();
	    SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
	    // One timestamp for the whole run, e.g. "20240401093015123" (yyyyMMddHHmmssSSS), so every
	    // row inserted in this run gets the same adddate and uptdate.
	    String nowDate = fmt.format(date);
		
	    try {
	    		cnSQLite = new CnSQLite();
	    		dbUser = new DbUser();
	    	    // Auto-commit is switched off before the delete and the inserts, so the commit or
	    	    // rollback at the end decides whether they are kept.
	    	    cnSQLite.dataAutoCommit(false);
	    //---------------------------------------------------------------------
	    //	新規取込の場合、usertbl を全件削除する。
			if(savmode.equals("new")) {
				// Full-table delete with no WHERE clause, run only for mode "new"; any other mode
				// adds records to the existing rows.
				sqlQuery = "";
				sqlQuery = sqlQuery + " DELETE";
				sqlQuery = sqlQuery + " FROM";
				sqlQuery = sqlQuery + " usertbl";
				
				dbUser.dataDelete(sqlQuery, programname);
			}
	    //---------------------------------------------------------------------
			swerr = 0;		//データエラー無し
			fr = new FileInputStream(fileName);
			// The file is decoded as Shift_JIS on Windows and as UTF-8 elsewhere, so a file must
			// be saved in the encoding of the machine that imports it.
			if(CommonArea.osName.substring(0,3).equals("Win")) {
				in = new InputStreamReader(fr, "SJIS");
			} else {
				in = new InputStreamReader(fr, "UTF-8");
			}
			br = new BufferedReader(in);
			while ((str1 = br.readLine()) != null) {
				// Counted before the header skip, so incnt is the physical line number used in
				// error rows and the input total shown includes the two header lines.
				incnt += 1;

				// 先頭２行は読み飛ばす
				if(incnt <= 2) {
					continue;
				}

				str2 = str1.replaceAll(lit01,lit02);

				// A limit of 0 drops trailing empty strings, so a line whose last fields are blank
				// yields fewer than 31 elements and is reported as a field-count error.
				sv_work =str2.split(",",0);

				// Exactly 31 fields are required; more or fewer adds one error row with the line
				// number and counts the record as failed.
				if(sv_work.length == 31) {
						sv_name1 = sv_work[0];		//名前１
						sv_name2 = sv_work[1];		//名前２
						sv_kana1 = sv_work[2];		//カナ名前１
						sv_kana2 = sv_work[3];		//カナ名前２
						sv_usestart = sv_work[4];	//利用開始日
						sv_useend = sv_work[5];		//利用終了日
						sv_sex = sv_work[6];		//性別
						sv_birthday = sv_work[7];	//誕生日
						sv_zip = sv_work[8];		//郵便番号
						sv_city = sv_work[9];		//住所１
						sv_address = sv_work[10];	//住所２
						sv_building = sv_work[11];	//建物名
						sv_tel = sv_work[12];		//電話番号
						sv_telpartner = sv_work[13];//電話相手
						sv_telneed = sv_work[14];	//電話要不要
						sv_fax = sv_work[15];		//FAX
						sv_remark = sv_work[16];	//備考
						sv_memo = sv_work[17];		//メモ
						sv_level = sv_work[18];		//介護区分
						sv_servtime = sv_work[19];	//サービス提供時間
						sv_sun = sv_work[20];		//日曜日利用
						sv_mon = sv_work[21];		//月曜日利用
						sv_tue = sv_work[22];		//火曜日利用
						sv_wed = sv_work[23];		//水曜日利用
						sv_thu = sv_work[24];		//木曜日利用
						sv_fri = sv_work[25];		//金曜日利用
						sv_sat = sv_work[26];		//土曜日利用
						sv_pickupcnt = sv_work[27];	//送迎回数
						sv_loadtime = sv_work[28];	//施設までの時間
						sv_meetgetting = sv_work[29];//迎え乗降時間
						sv_sendgetting = sv_work[30];//送り乗降時間
						
						// checkItem has already added its own error row when it returns false, so
						// this branch only counts the failure.
						if(checkItem()) {
							
							// 配車にあった項目は０として処理。

							dbUser.name1 = in_name1;						//名前１
							dbUser.name2 = in_name2;						//名前２
							dbUser.kana1 = in_kana1;					//カナ名前１
							dbUser.kana2 = in_kana2;					//カナ名前２
							dbUser.usestart = in_usestart;			//利用開始日
							dbUser.useend = in_useend;				//利用終了日
							dbUser.sex = in_sex;							//性別
							dbUser.birthday = in_birthday;		//誕生日
							dbUser.zip = in_zip;							//郵便番号
							dbUser.city = in_city;							//住所１
							dbUser.address = in_address;			//住所２
							dbUser.building = in_building;		//建物名
							dbUser.tel = in_tel;							//電話番号
							dbUser.telpartner = in_telpartner;//電話相手
							dbUser.telneed = in_telneed;			//電話要不要
							dbUser.fax = in_fax;							//FAX
							dbUser.remark = in_remark;				//備考
							dbUser.memo = in_memo;						//メモ
							dbUser.level = in_level;					//介護区分
							dbUser.servtime = in_servtime;		//サービス提供時間
							dbUser.sun = in_sun;							//日曜日利用
							dbUser.mon = in_mon;							//月曜日利用
							dbUser.tue = in_tue;							//火曜日利用
							dbUser.wed = in_wed;							//水曜日利用
							dbUser.thu = in_thu;							//木曜日利用
							dbUser.fri = in_fri;							//金曜日利用
							dbUser.sat = in_sat;							//土曜日利用	
							
							// The per-day time and car fields are not in the file and are set to 0
							// for every imported user.
							dbUser.suntime = 0;								//利用日曜日時間
							dbUser.montime = 0;								//利用月曜日時間
							dbUser.tuetime = 0;								//利用火曜日時間
							dbUser.wedtime = 0;								//利用水曜日時間
							dbUser.thutime = 0;								//利用木曜日時間
							dbUser.fritime = 0;								//利用金曜日時間
							dbUser.sattime = 0;								//利用土曜日時間
							
							dbUser.suncarid = 0;							//配車日曜担当者
							dbUser.moncarid = 0;							//配車月曜担当者
							dbUser.tuecarid = 0;							//配車火曜担当者
							dbUser.wedcarid = 0;							//配車水曜担当者
							dbUser.thucarid = 0;							//配車木曜担当者
							dbUser.fricarid = 0;							//配車金曜担当者
							dbUser.satcarid = 0;							//配車土曜担当者
							
							dbUser.pickupcnt = in_pickupcnt;	//送迎回数
							dbUser.loadtime = in_loadtime;	//施設までの時間
							dbUser.meetgetting = in_meetgetting;	//迎え乗降時間
							dbUser.sendgetting = in_sendgetting;	//送り乗降時間

							dbUser.adddate = nowDate;
							dbUser.uptdate = nowDate;
							dbUser.deldate = "";

							// A failed insert rolls back everything done so far, including the
							// "new" mode delete if it used the same connection, and leaves the
							// loop without the summary or message.
							rtncode = dbUser.dataInsert(programname);
							if(rtncode == false) {
								cnSQLite.dataRollback();
								return;
							}
							// Counts only records actually inserted; the output total therefore
							// differs from the input total by the two header lines plus every
							// rejected record.
							otcnt += 1;
						}else {
							swerr += 1;
						}
				}else {
					
					Vector<String> vec = new Vector<String>();
					vec.add(Integer.toString(incnt));
					vec.add("データ項目数　エラー");
					model.insertRow(row, vec);
					row += 1;
					
					swerr += 1;
				}
			}

			// Reached only when the whole file was read without an IOException.
			br.close();
			in.close();
			fr.close();
			
			lblmsg.setText("input = "+Integer.toString(incnt)+"    output = "+Integer.toString(otcnt));

			String wk_msg = "";
			// Commit happens only when no record failed, so a single bad line discards every valid
			// insert of the run as well.
			if(swerr == 0) {
				cnSQLite.dataCommit();
				// Auto-commit is restored only on the commit path.
				cnSQLite.dataAutoCommit(true);
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				wk_msg = "取込が完了しました。";
				JOptionPane.showMessageDialog(null, wk_msg, "確認", JOptionPane.INFORMATION_MESSAGE);
			} else {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				wk_msg = "エラーがありました。データの内容を見直してください。";
				JOptionPane.showMessageDialog(null, wk_msg, "確認", JOptionPane.ERROR_MESSAGE);
				// The error message is shown before the rollback runs, so the rollback happens
				// after the user dismisses the message.
				cnSQLite.dataRollback();
			}
			
		} catch (IOException e) {
			
			StackTraceElement[] st = e.getStackTrace();
			// The log line holds the program name, the line number of the top stack frame, the
			// exception class and its message.
			String strLog = programname+"="+st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			lblmsg.setText("ファイルが存在しません");
			e.printStackTrace();
			
		} finally {
			// Closes the DbUser and the connection whether the import committed, rolled back,
			// returned early or hit an IOException.
			dbUser.closeDB(programname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * Checks the sv_ fields in file order and stops at the first failure, so each bad record gets
	 * exactly one error row naming its line. Each ItemBaseCheck call returns an object whose
	 * getRtncode and getErrmsg are read right away. On success every in_ field has been set for
	 * this record; on failure only the fields before the bad one were updated, and dataInsert does
	 * not use them.
	 */
	private boolean checkItem() {

		//名前１＞＞＞

		itemBaseCheck = itemBaseCheck.isValidCharFW(sv_name1, true, 5, "姓");
		if(! itemBaseCheck.getRtncode()) {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(itemBaseCheck.getErrmsg());
			model.insertRow(row, vec);
			row += 1;
			return false;
		}
		in_name1 = sv_name1;

		//名前２＞＞＞

		itemBaseCheck = itemBaseCheck.isValidCharFW(sv_name2, true, 5, "名");
		if(! itemBaseCheck.getRtncode()) {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(itemBaseCheck.getErrmsg());
			model.insertRow(row, vec);
			row += 1;
			return false;
		}
		in_name2 = sv_name2;

		//カナ名前１＞＞＞

		itemBaseCheck = itemBaseCheck.isValidCharFWKana(sv_kana1, true, 8, "カナ姓");
		if(! itemBaseCheck.getRtncode()) {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(itemBaseCheck.getErrmsg());
			model.insertRow(row, vec);
			row += 1;
			return false;
		}
		in_kana1 = sv_kana1;

		//カナ名前２＞＞＞

		itemBaseCheck = itemBaseCheck.isValidCharFWKana(sv_kana2, true, 8, "カナ名");
		if(! itemBaseCheck.getRtncode()) {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(itemBaseCheck.getErrmsg());
			model.insertRow(row, vec);
			row += 1;
			return false;
		}
		in_kana2 = sv_kana2;

		//利用開始日＞＞＞
		if(sv_usestart.equals("")) {
			in_usestart = 0;
		}else {
			itemBaseCheck = itemBaseCheck.isValidInteger(sv_usestart, true, 20501231, 20000101, "利用開始日");
			if(! itemBaseCheck.getRtncode()) {
				Vector<String> vec = new Vector<String>();
				vec.add(Integer.toString(incnt));
				vec.add(itemBaseCheck.getErrmsg());
				model.insertRow(row, vec);
				row += 1;
				return false;
			}
			in_usestart = Integer.parseInt(sv_usestart);
		}

		//利用終了日＞＞＞

		if(sv_useend.equals("")) {
			in_useend = 0;
		}else {
			itemBaseCheck = itemBaseCheck.isValidInteger(sv_useend, true, 20501231, 20000101, "利用終了日");
			if(! itemBaseCheck.getRtncode()) {
				Vector<String> vec = new Vector<String>();
				vec.add(Integer.toString(incnt));
				vec.add(itemBaseCheck.getErrmsg());
				model.insertRow(row, vec);
				row += 1;
				return false;
			}
			in_useend = Integer.parseInt(sv_useend);
		}

		//性別＞＞＞

		if(sv_sex.equals("男性")) {
			in_sex = 1;
		}else if(sv_sex.equals("女性")) {
			in_sex = 2;
		}else {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add("性別指定エラー");
			model.insertRow(row, vec);
			row += 1;
			return false;
		}
		
		//誕生日＞＞＞
		if(sv_birthday.equals("")) {
			in_birthday = 0;
		}else {
			itemBaseCheck = itemBaseCheck.isValidInteger(sv_birthday, true, 20001231, 19000101, "誕生日");
			if(! itemBaseCheck.getRtncode()) {
				Vector<String> vec = new Vector<String>();
				vec.add(Integer.toString(incnt));
				vec.add(itemBaseCheck.getErrmsg());
				model.insertRow(row, vec);
				row += 1;
				return false;
			}
			in_birthday = Integer.parseInt(sv_birthday);
		}

		//郵便番号＞＞＞
		if(sv_zip.equals("")) {
			in_zip = "";
		}else {

			itemBaseCheck = itemBaseCheck.isValidZip(sv_zip, true, "郵便番号");
			if(! itemBaseCheck.getRtncode()) {
				Vector<String> vec = new Vector<String>();
				vec.add(Integer.toString(incnt));
				vec.add(itemBaseCheck.getErrmsg());
				model.insertRow(row, vec);
				row += 1;
				return false;
			}
			in_zip = sv_zip;

		}

		//市町村＞＞＞
		
		itemBaseCheck = itemBaseCheck.isValidCharFW(sv_city, true, 8, "市町村");
		if(! itemBaseCheck.getRtncode()) {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(itemBaseCheck.getErrmsg());
			model.insertRow(row, vec);
			row += 1;
			return false;
		}
		in_city = sv_city;

		//番地＞＞＞
		
		itemBaseCheck = itemBaseCheck.isValidChar(sv_address, true, 25, "番地");
		if(!itemBaseCheck.getRtncode()) {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(itemBaseCheck.getErrmsg());
			model.insertRow(row, vec);
			row += 1;
			return false;
		}
		in_address = sv_address;
		
		//ビル＞＞＞

		if(sv_building.equals("")) {
			in_building = "";
		}else {
			itemBaseCheck = itemBaseCheck.isValidChar(sv_building, true, 25, "ビル");
			if(! itemBaseCheck.getRtncode()) {
				Vector<String> vec = new Vector<String>();
				vec.add(Integer.toString(incnt));
				vec.add(itemBaseCheck.getErrmsg());
				model.insertRow(row, vec);
				row += 1;
				return false;
			}
			in_building = sv_building;
		}

		//電話番号＞＞＞

		itemBaseCheck = itemBaseCheck.isValidTel(sv_tel, true, "電話番号");
		if(! itemBaseCheck.getRtncode()) {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(itemBaseCheck.getErrmsg());
			model.insertRow(row, vec);
			row += 1;
			return false;
		}
		in_tel = sv_tel;

		//電話相手＞＞＞
		if(sv_telpartner.equals("")) {
			in_telpartner = "";
		}else {
			itemBaseCheck = itemBaseCheck.isValidCharFW(sv_telpartner, true, 2, "電話相手");
			if(!itemBaseCheck.getRtncode()) {
				Vector<String> vec = new Vector<String>();
				vec.add(Integer.toString(incnt));
				vec.add(itemBaseCheck.getErrmsg());
				model.insertRow(row, vec);
				row += 1;
				return false;
			}
			in_telpartner = sv_telpartner;
		}

		//電話要不要＞＞＞
		if(sv_telneed.equals("")) {
			in_telneed = 0;
		} else if(sv_telneed.equals("不要")) {
			in_telneed = 0;
		} else if(sv_telneed.equals("要")) {
			in_telneed = 1;
		} else if(sv_telneed.equals("夕方")) {
			in_telneed = 2;
		} else if(sv_telneed.equals("午前")) {
			in_telneed = 3;
		} else {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add("電話要不要指定エラー");
			model.insertRow(row, vec);
			row += 1;
			return false;
		}
		
		//FAX＞＞＞

		if(sv_fax.equals("")) {
			in_fax = sv_fax;
		}else {

			itemBaseCheck = itemBaseCheck.isValidTel(sv_fax, true, "FAX番号");
			if(! itemBaseCheck.getRtncode()) {
				Vector<String> vec = new Vector<String>();
				vec.add(Integer.toString(incnt));
				vec.add(itemBaseCheck.getErrmsg());
				model.insertRow(row, vec);
				row += 1;
				return false;
			}
			in_fax = sv_fax;
		}

		//備考＞＞＞

		if(sv_remark.equals("")) {
			in_remark = sv_remark;
		}else {

			// Remark and memo are checked as on the entry screen 5111: free text of up to 25 characters.
			itemBaseCheck = itemBaseCheck.isValidChar(sv_remark, true, 25, "備考");
			if(! itemBaseCheck.getRtncode()) {
				Vector<String> vec = new Vector<String>();
				vec.add(Integer.toString(incnt));
				vec.add(itemBaseCheck.getErrmsg());
				model.insertRow(row, vec);
				row += 1;
				return false;
			}
			in_remark = sv_remark;
		}

		//メモ＞＞＞

		if(sv_memo.equals("")) {
			in_memo = sv_memo;
		}else {

			itemBaseCheck = itemBaseCheck.isValidChar(sv_memo, true, 25, "メモ");
			if(! itemBaseCheck.getRtncode()) {
				Vector<String> vec = new Vector<String>();
				vec.add(Integer.toString(incnt));
				vec.add(itemBaseCheck.getErrmsg());
				model.insertRow(row, vec);
				row += 1;
				return false;
			}
			in_memo = sv_memo;
		}

		//介護区分＞＞＞

		if(sv_level.equals("事業対象者")) {
			in_level = 0;
		} else if(sv_level.equals("要支援１")) {
			in_level = 1;
		} else if(sv_level.equals("要支援２")) {
			in_level = 2;
		} else if(sv_level.equals("要介護１")) {
			in_level = 3;
		} else if(sv_level.equals("要介護２")) {
			in_level = 4;
		} else if(sv_level.equals("要介護３")) {
			in_level = 5;
		} else if(sv_level.equals("要介護４")) {
			in_level = 6;
		} else if(sv_level.equals("要介護５")) {
			in_level = 7;
		} else {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add("介護区分指定エラー");
			model.insertRow(row, vec);
			row += 1;
			return false;
		}

		//サービス提供時間＞＞＞

		String[] hm = new String[2];
		int hh = 0;
		int mm = 0;

		// The service time is expected as hours:minutes and is stored as minutes since midnight,
		// e.g. "9:30" splits into 9 and 30 and gives 9*60+30 = 570.
		hm = sv_servtime.split(":",0);
		itemBaseCheck = itemBaseCheck.isValidInteger(hm[0], true, 23, 0, "サービス提供時間(時)");
		if(! itemBaseCheck.getRtncode()) {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(itemBaseCheck.getErrmsg());
			model.insertRow(row, vec);
			row += 1;
			return false;
		}
		hh = Integer.parseInt(hm[0]);

		// When the text has no colon, an empty string is checked as the minutes so the check
		// reports the missing part.
		itemBaseCheck = itemBaseCheck.isValidInteger(hm.length > 1 ? hm[1] : "", true, 59, 0, "サービス提供時間(分)");
		if(! itemBaseCheck.getRtncode()) {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(itemBaseCheck.getErrmsg());
			model.insertRow(row, vec);
			row += 1;
			return false;
		}
		mm = Integer.parseInt(hm[1]);
		
		in_servtime = (hh*60)+mm;

		//日曜日＞＞＞--------------------------------------------------------------------------

		if(sv_sun.equals("")) {
			in_sun = 0;
		} else if(sv_sun.equals("利用")) {
			in_sun = 1;
		} else {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add("日曜日指定エラー");
			model.insertRow(row, vec);
			row += 1;
			return false;
		}

		//月曜日＞＞＞

		if(sv_mon.equals("")) {
			in_mon = 0;
		} else if(sv_mon.equals("利用")) {
			in_mon = 1;
		} else {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add("月曜日指定エラー");
			model.insertRow(row, vec);
			row += 1;
			return false;
		}

		//火曜日＞＞＞

		if(sv_tue.equals("")) {
			in_tue = 0;
		} else if(sv_tue.equals("利用")) {
			in_tue = 1;
		} else {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add("火曜日指定エラー");
			model.insertRow(row, vec);
			row += 1;
			return false;
		}

		//水曜日＞＞＞

		if(sv_wed.equals("")) {
			in_wed = 0;
		} else if(sv_wed.equals("利用")) {
			in_wed = 1;
		} else {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add("水曜日指定エラー");
			model.insertRow(row, vec);
			row += 1;
			return false;
		}

		//木曜日＞＞＞

		if(sv_thu.equals("")) {
			in_thu = 0;
		} else if(sv_thu.equals("利用")) {
			in_thu = 1;
		} else {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add("木曜日指定エラー");
			model.insertRow(row, vec);
			row += 1;
			return false;
		}

		//金曜日＞＞＞

		if(sv_fri.equals("")) {
			in_fri = 0;
		} else if(sv_fri.equals("利用")) {
			in_fri = 1;
		} else {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add("金曜日指定エラー");
			model.insertRow(row, vec);
			row += 1;
			return false;
		}

		//土曜日＞＞＞

		if(sv_sat.equals("")) {
			in_sat = 0;
		} else if(sv_sat.equals("利用")) {
			in_sat = 1;
		} else {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add("土曜日指定エラー");
			model.insertRow(row, vec);
			row += 1;
			return false;
		}

		//送迎回数＞＞＞

		if(sv_pickupcnt.equals("１便")) {
			in_pickupcnt = 1;
		} else if(sv_pickupcnt.equals("２便")) {
			in_pickupcnt = 2;
		} else if(sv_pickupcnt.equals("３便")) {
			in_pickupcnt = 3;
		} else if(sv_pickupcnt.equals("指定なし")) {
			in_pickupcnt = 8;
		} else if(sv_pickupcnt.equals("送迎なし")) {
			in_pickupcnt = 9;
		} else {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add("送迎便指定エラー");
			model.insertRow(row, vec);
			row += 1;
			return false;
		}

		//施設までの時間
		itemBaseCheck = itemBaseCheck.isValidInteger(sv_loadtime, true, 23, 0, "施設までの時間");
		if(! itemBaseCheck.getRtncode()) {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(itemBaseCheck.getErrmsg());
			model.insertRow(row, vec);
			row += 1;
			return false;
		}
		in_loadtime = Integer.parseInt(sv_loadtime);

		//迎え乗降時間
		if(sv_meetgetting.equals("")) {
			in_meetgetting = 0;
		}else {
			itemBaseCheck = itemBaseCheck.isValidInteger(sv_meetgetting, true, 23, 0, "迎え乗降時間");
			if(! itemBaseCheck.getRtncode()) {
				Vector<String> vec = new Vector<String>();
				vec.add(Integer.toString(incnt));
				vec.add(itemBaseCheck.getErrmsg());
				model.insertRow(row, vec);
				row += 1;
				return false;
			}
			in_meetgetting = Integer.parseInt(sv_meetgetting);
		}
		
		//送り乗降時間
		if(sv_sendgetting.equals("")) {
			in_sendgetting = 0;
		}else {
			itemBaseCheck = itemBaseCheck.isValidInteger(sv_sendgetting, true, 23, 0, "送り乗降時間");
			if(! itemBaseCheck.getRtncode()) {
				Vector<String> vec = new Vector<String>();
				vec.add(Integer.toString(incnt));
				vec.add(itemBaseCheck.getErrmsg());
				model.insertRow(row, vec);
				row += 1;
				return false;
			}
			in_sendgetting = Integer.parseInt(sv_sendgetting);
		}
		
		return true;
	}
}
