/*
 * Imports staff records from a CSV file into the stafftbl table through DbStaff, and shows in a
 * dialog every record that fails validation. The constructor builds the panel, table and button,
 * then runs the whole import synchronously before the dialog becomes visible. dataInsert reads the
 * file line by line and calls checkItem for each record. checkItem converts the raw sv_ fields
 * into the in_ fields and appends an error row to the shared table model on failure. Rows are
 * inserted with auto-commit off; they are committed only when no record had an error, and rolled
 * back otherwise.
 */
package pickup6000;

import connect.CnSQLite;

import dbaccess.DbStaff;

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

/* 職員マスタメンテナンス		*/

public class Pickup6231 extends JDialog {

	private static final long serialVersionUID = 1L;
	private final String programname="Pickup6231";
	public static JFrame frame;

	private JPanel jPanel = null;

	private String sqlQuery = "";
	
	private JButton	btnend = null;			// 確認ﾎﾞﾀﾝ

	private JLabel	lblmsg = null;			// 件数表示

	private JTable jTable = null;
	private JScrollPane jScrollPane = null;
	private DefaultTableModel model;
    private String[] cname = {"ﾚｺｰﾄﾞ№","ｴﾗｰ内容"};
    private String[][] rowData = {{ "",""}};

	private String fileName = null;						// ﾃﾞｰﾀCSVﾌｧｲﾙ名
	private String savmode = null;

	/**
	 * Next table row for an error message; it starts at 0 and each error increments it, so
	 * messages appear in file order.
	 */
	private int	row;				// ｴﾗｰ表示行の挿入位置
	/**
	 * incnt counts every physical line read, including the two skipped header lines, and doubles
	 * as the record number shown beside each error; otcnt counts rows actually inserted.
	 */
	private int	incnt=0, otcnt=0;		// ﾚｺｰﾄﾞ件数
	private int	swerr=0;				// ｴﾗｰ件数

	/**
	 * Converted values set by checkItem and copied into dbStaff only after every check passes.
	 */
	private int		in_seq;					// 職員ID
	private String	in_name1, in_name2;		// 姓、名
	private String	in_kana1, in_kana2;		// ｶﾅ姓、ｶﾅ名
	private int		in_workgroup;			// 職種ｸﾞﾙｰﾌﾟ
	private int		in_driver;				// 運転可否
	private int		in_escort;				// 運転手伴走

	/**
	 * Raw text fields of the current CSV record, split from one line in the order ID, surname,
	 * given name, kana surname, kana given name, job group, driver flag, escort flag.
	 */
	private String[]	sv_work;
	private String	sv_seq;						// 職員ID
	private String	sv_name1, sv_name2;			// 姓、名
	private String	sv_kana1, sv_kana2;			// ｶﾅ姓、ｶﾅ名
	private String	sv_workgroup;				// 職種ｸﾞﾙｰﾌﾟ
	private String	sv_driver;					// 運転可否
	private String	sv_escort;					// 運転手伴走

    private FileInputStream			fileStream;
    private InputStreamReader		inReader;
    private BufferedReader			bufReader;

	private CnSQLite cnSQLite;				// SQLite ｸﾗｽ
	private DbStaff dbStaff;				// 職員ﾏｽﾀ

	private LogWrite logWrite = new LogWrite();
	private ItemBaseCheck itemBaseCheck = new ItemBaseCheck();					// ﾁｪｯｸ集

	/**
	 * fileName is the CSV path; savmode "new" empties stafftbl before importing, and any other
	 * value keeps existing rows.
	 */
	public Pickup6231(JDialog owner, String title, boolean modal, String fileName, String savmode) {
		super(owner, title, modal);

		this.fileName = fileName;	// 職員CSVﾌｧｲﾙ名設定
		this.savmode = savmode;		// 取込ﾓｰﾄﾞ

		// Only the first three characters of the OS name choose the size; any other OS keeps the
		// default dialog size.
		if(CommonArea.osName.substring(0,3).equals("Win")) {		// Windows:"Win"
			setSize(855,700);
		} else if(CommonArea.osName.substring(0,3).equals("Mac")) { // Macintosh:"Mac" 	
			setSize(845,690);
		} else if(CommonArea.osName.substring(0,3).equals("Lin")) { // Linux:"Lin"
			setSize(845,700);
		}

		this.setLocationRelativeTo(null);	// 画面中央に配置
		add(getJPanel(), null);
	    setItem();

	    // The import runs before setVisible, so the table and counts are already filled when the
	    // dialog appears.
	    dataInsert();	// 取込内容の書き込み

		setVisible(true);
	}

	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240,255,255));
			jPanel.setPreferredSize(new Dimension(340, 410));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(740,15,80,30);
			btnend.setText("確　認");
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Hides the dialog rather than disposing it.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setBounds(20,50,800,600);
			jScrollPane.setViewportView(getJTable());
		}
		return jScrollPane;
	}

	private JTable getJTable() {
	    if (jTable == null) {
			// Starts with the single blank row from rowData, which dataInsert removes before
			// importing.
			model = new DefaultTableModel(rowData,cname) {
				private static final long serialVersionUID = 1L;
				@Override
	            // セル編集不可
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
	        jTable = new JTable(model);
			jTable.getColumnModel().getColumn(0).setPreferredWidth(50);		// ﾚｺｰﾄﾞ№
			jTable.getColumnModel().getColumn(1).setPreferredWidth(750);	// ｴﾗｰ内容
		}
		return jTable;
	}

	private void setItem() {
		jPanel.add(getJScrollPane(), null);
		
		lblmsg = new JLabel();
		lblmsg.setBounds(20,20,180,20);
		lblmsg.setText(" ");
		jPanel.add(lblmsg);
		
		jPanel.add(getBtnend(), null);
		
		// Resets the insert position and counters so a run starts from an empty error list.
		row=0;			// ｴﾗｰ表示行の挿入位置
		incnt=0;
		otcnt=0;
	}

	private void dataInsert() {
		
		boolean rtncode = false;

		int i;

		// Removes rows from the end backward so the indexes still to be removed stay valid.
		for(i=model.getRowCount()-1; i >= 0; i--){
			model.removeRow(i);
		}

		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));	// ｶｰｿﾙを砂時計にする

		String s= "";
		String delim = "\"";
		String str = "";
		String strSub = null;

		Date date = new Date();
		SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		// One timestamp, such as 20240101093000123 for 09:30:00.123, is used as both adddate and
		// uptdate for every row of this run.
		String nowDate = sf.format(date);

		try {
			cnSQLite = new CnSQLite();					//  SQLiteｺﾈｸﾝをｵｰﾌﾟ
			dbStaff = new DbStaff();					// 職員ﾏｽﾀ

			// Auto-commit is turned off before the delete and all inserts, so commit or rollback
			// at the end settles the whole run together.
			cnSQLite.dataAutoCommit(false);		// ｵｰﾄｺﾐｯﾄ OFF

			// 全件取込の場合は、それまでの内容をﾃﾞﾘｰﾄする
			if(savmode.equals("new")) {
				sqlQuery = "";
				sqlQuery += " DELETE";
				sqlQuery += " FROM";
				sqlQuery += " stafftbl";

				dbStaff.dataDelete(sqlQuery,programname);

			}
	
			swerr=0;

			fileStream = new FileInputStream(fileName);
			// Windows reads the file as Shift_JIS; every other OS reads it as UTF-8.
			if(CommonArea.osName.substring(0,3).equals("Win")) {		// Windows:"Win"
				inReader = new InputStreamReader(fileStream,"SJIS");
			} else {
				inReader = new InputStreamReader(fileStream,"UTF-8");
			}
	        bufReader = new BufferedReader(inReader);

			 while ((strSub = bufReader.readLine()) != null) {	// ﾚｺｰﾄﾞ単位
				incnt++;

		        if (incnt <= 2) continue;		// 1,2ﾚｺｰﾄﾞは処理しない

				// All double quotes are stripped before splitting. For example, "12","山田",...
				// becomes 12,山田,.... A comma inside a quoted field therefore also splits that
				// field.
				s = strSub.replaceAll(delim,str);	// delim→""

				// Limit -1 keeps a blank last field (escort), which checkItem accepts.
				sv_work = s.split(",", -1);	// ","ごと文字列配列に代入

				if (sv_work.length==8) {			// 項目数は正しい？

					sv_seq = sv_work[0];			// 職員ID
					sv_name1 = sv_work[1];			// 氏
					sv_name2 = sv_work[2];			// 名
					sv_kana1 = sv_work[3];			// ｶﾅ氏
					sv_kana2 = sv_work[4];			// ｶﾅ名
					sv_workgroup = sv_work[5];		// 職種ｸﾞﾙｰﾌﾟ文字
					sv_driver = sv_work[6];			// 運転可否文字
					sv_escort = sv_work[7];			// 運転手伴走

					// Once a record fails, checkItem has already added its message to the table.
					// Reading continues, so every bad line in the file is listed, not just the
					// first.
					if (checkItem() == true) {		// 項目ﾁｪｯｸは正常？
						// DB用に積替
						dbStaff.seq = in_seq;					// 職員ID
						dbStaff.name1 = in_name1;				// 姓
						dbStaff.name2 = in_name2;				// 名
						dbStaff.kana1 = in_kana1;				// ｶﾅ姓
						dbStaff.kana2 = in_kana2;				// ｶﾅ名
						dbStaff.workgroup = in_workgroup;		// 職種ｸﾞﾙｰﾌﾟ
						dbStaff.driver = in_driver;				// 運転可否
						dbStaff.escort = in_escort;				// 併走可否
						dbStaff.adddate = nowDate;				// 登録日
						dbStaff.uptdate = nowDate;				// 最新更新日
						dbStaff.deldate = "";					// 削除日

						rtncode = dbStaff.dataInsert(programname);
						
						// On an insert failure the transaction is rolled back and the method
						// returns at once. The count label and message box are skipped, while
						// finally still closes the database objects.
						if(!rtncode) {

							cnSQLite.dataRollback();
							return ;
						}
						otcnt++;
					} else {
						swerr++;
					}
				} else {
					Vector<String> vec = new Vector<String>();
					vec.add(Integer.toString(incnt));
				    vec.add("データ項目数　エラー");
					model.insertRow(row, vec);
					row++;
					swerr++;
				}
			}
			bufReader.close();
			inReader.close();
			fileStream.close();

			lblmsg.setText("input = " + Integer.toString(incnt) + 
					"    output = " + Integer.toString(otcnt));


			String wk_msg = "";
			// All or nothing: one invalid record anywhere in the file rolls back every insert, and
			// the delete as well in "new" mode.
			if (swerr == 0) {
				cnSQLite.dataCommit();								// 最終ｺﾐｯﾄ
				cnSQLite.dataAutoCommit(true);						//  AutoCommitTrueに戻す

				this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

				// 終了ﾒｯｾｰｼﾞ
				wk_msg = "取込が完了しました。";
				JOptionPane.showMessageDialog(null,wk_msg,"確認",JOptionPane.INFORMATION_MESSAGE);
				
			} else {
				this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

				wk_msg = "エラーがありました。データの内容を見直してください。";
				JOptionPane.showMessageDialog(null,wk_msg,"確認",JOptionPane.ERROR_MESSAGE);

				cnSQLite.dataRollback();									// 最終ﾛｰﾙﾊﾞｯｸ
				
			}

		} catch (IOException e) {
			StackTraceElement[] stackTrace = e.getStackTrace();
			String strLog = programname + "=" + stackTrace[0].getLineNumber()
					+ " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);

			lblmsg.setText("ファイルが存在しません");
			e.printStackTrace();
		} finally {
			// Runs on every path, including the early return after a failed insert.
			dbStaff.closeDB(programname);
			cnSQLite.closeCN();
		}
	}
	
	/**
	 * Checks the fields in a fixed order and stops at the first failure, so each record gets at
	 * most one error message. It returns true only when every in_ field has been set.
	 */
	private boolean checkItem() {	// 項目ﾁｪｯｸ
		
		// 職員ID
		itemBaseCheck = itemBaseCheck.isValidInteger(sv_seq,true,100,1,"順番");
		if(!itemBaseCheck.getRtncode()){							// NG
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(itemBaseCheck.getErrmsg());
			model.insertRow(row, vec);
			row++;
			return false;
		}
		// Parsed only after the integer check has passed.
		in_seq = Integer.parseInt(sv_seq);

		// 氏
		itemBaseCheck = itemBaseCheck.isValidCharFW(sv_name1,true,5,"姓");
		if(!itemBaseCheck.getRtncode()){							// NG
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(itemBaseCheck.getErrmsg());
			model.insertRow(row, vec);
			row++;
			return false;
		}
		in_name1 = sv_name1;

		// 名
		itemBaseCheck = itemBaseCheck.isValidCharFW(sv_name2,true,5,"名");
		if(!itemBaseCheck.getRtncode()){							// NG
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(itemBaseCheck.getErrmsg());
			model.insertRow(row, vec);
			row++;
			return false;
		}
		in_name2 = sv_name2;

		// ｶﾅ氏
		itemBaseCheck = itemBaseCheck.isValidCharFWKana(sv_kana1,true,8,"カナ姓");
		if(!itemBaseCheck.getRtncode()){							// NG
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(itemBaseCheck.getErrmsg());
			model.insertRow(row, vec);
			row++;
			return false;
		}
		in_kana1 = sv_kana1;

		// ｶﾅ名
		itemBaseCheck = itemBaseCheck.isValidCharFWKana(sv_kana2,true,8,"カナ名");
		if(!itemBaseCheck.getRtncode()){						// NG
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(itemBaseCheck.getErrmsg());
			model.insertRow(row, vec);
			row++;
			return false;
		}
		in_kana2 = sv_kana2;

		// 職種ｸﾞﾙｰﾌﾟ
		if (sv_workgroup.equals("相談員")) {
			in_workgroup = 1;
		} else if (sv_workgroup.equals("介護職")) {
			in_workgroup = 2;
		} else if (sv_workgroup.equals("看護職")) {
			in_workgroup = 3;
		} else if (sv_workgroup.equals("療法士")) {
			in_workgroup = 4;
		} else if (sv_workgroup.equals("運転手")) {
			in_workgroup = 5;
		} else {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
		    vec.add("職種指定エラー");
			model.insertRow(row, vec);
			row++;
			return false;
		}
		
		// 運転可否
		if (sv_driver.equals("")) {
			in_driver = 0;
		} else if (sv_driver.equals("可")){
			in_driver = 1;
		} else if (sv_driver.equals("不可")){
			in_driver = 0;
		} else {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
		    vec.add("運転指定エラー");
			model.insertRow(row, vec);
			row++;
			return false;
		}

		// 運転手伴走
		if (sv_escort.equals("")) {
			in_escort = 0;
		} else if (sv_escort.equals("可")){
			in_escort = 1;
		} else if (sv_escort.equals("不可")){
			in_escort = 0;
		} else {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
		    vec.add("運転指定エラー");
			model.insertRow(row, vec);
			row++;
			return false;
		}

		return true;
	}
}
