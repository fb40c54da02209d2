/*
 * Maps one row of the usertbl table onto public fields and moves it to and from SQLite through a
 * single Statement made on the shared CnSQLite connection. A caller sets the fields and calls
 * dataInsert, dataUpdate or dataDelete, which build SQL text from them, or passes its own SQL to
 * the overloads that take a query string. Reads go through readSequential, which runs a query and
 * leaves the shared cursor on its first row, then readNext, which steps that same cursor; the
 * caller pulls columns from the returned ResultSet itself, since nothing here copies them into the
 * fields. Failures are shown in an error dialog and swallowed, and every method but the
 * constructor and readNext also logs them with the caller's program name, so callers see them only
 * as a false or null return.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

//
//  *******************************************
//  * DbUser                                  *
//  *******************************************
//
public class DbUser {
	//
	private Statement        stUser     = null;
	/**
	 * Cursor of the last readSequential query, shared by readSequential and readNext; because a
	 * JDBC Statement keeps only one open ResultSet, any insert, update or delete run on stUser
	 * closes it, so finish stepping through rows before writing with the same instance.
	 */
	private ResultSet        rsUser     = null;
	private LogWrite         logWrite   = new LogWrite();
	//
	public int    id              = 0;		// ＩＤ
	public String name1           = "";		// 氏名
	public String name2           = "";		//  (よみ、など)
	public String kana1           = "";		// 氏名
	public String kana2           = "";		//  (よみ、など)
	public int    usestart        = 0;		// 利用開始日
	public int    useend          = 0;		// 利用終了日
	public int    sex             = 0;		// 性別
	public int    birthday        = 0;		// 生年月日
//
	public String zip             = "";		// 郵便番号
	public String city            = "";		// 住所１（市区群村）
	public String address         = "";		// 住所２（番地など）
	public String building        = "";		// 建物名など
//
	public String tel             = "";		// 電話番号
	public String telpartner      = "";		// 電話番号（家族など）
	public int    telneed         = 0;		// 電話連絡要否
	public String fax             = "";		// ＦＡＸ番号
//
	public String remark          = "";		// 特記事項（メールアドレス、など）
	public String memo            = "";		// メモ
//
	public int    level           = 0;		// 利用制限時間（１カ月）
	public int    servtime        = 0;		// 利用累計時間（○時間×分）
	/**
	 * The seven weekday groups (flag, time and carid) are all ints and are written in the same
	 * Sunday-to-Saturday order in both dataInsert and dataUpdate, so a new weekday column must be
	 * added in both places in that order.
	 */
	public int    sun             = 0;		// 日曜日
	public int    mon             = 0;		// 月曜日
	public int    tue             = 0;		// 火曜日
	public int    wed             = 0;		// 水曜日
	public int    thu             = 0;		// 木曜日
	public int    fri             = 0;		// 金曜日
	public int    sat             = 0;		// 土曜日
	public int    suntime         = 0;		// 日曜日 利用時間
	public int    montime         = 0;		// 月曜日 利用時間
	public int    tuetime         = 0;		// 火曜日 利用時間
	public int    wedtime         = 0;		// 水曜日 利用時間
	public int    thutime         = 0;		// 木曜日 利用時間
	public int    fritime         = 0;		// 金曜日 利用時間
	public int    sattime         = 0;		// 土曜日 利用時間
	public int    suncarid        = 0;		// 日曜日
	public int    moncarid        = 0;		// 月曜日
	public int    tuecarid        = 0;		// 火曜日
	public int    wedcarid        = 0;		// 水曜日
	public int    thucarid        = 0;		// 木曜日
	public int    fricarid        = 0;		// 金曜日
	public int    satcarid        = 0;		// 土曜日
	public int    pickupcnt       = 0;		// 送迎回数／２日
	public int    loadtime        = 0;		// 送迎時間
//
	public int    meetgetting     = 0;		// 迎えバス（利用者のみ）
	public int    sendgetting     = 0;		// 送りバス（利用者のみ）
//
	public String adddate         = "";		// 登録日
	public String uptdate         = "";		// 更新日
	public String deldate         = "";		// 廃止日
	
	//----------------------------------------
	// Constructor
	//----------------------------------------
	public DbUser() {
		// If createStatement fails, stUser stays null, nothing is logged and the object is still
		// handed back to the caller, with the dialog as the only sign.
		try {
			// create a statement
	        stUser = CnSQLite.connect.createStatement();
	        // The timeout is in seconds and applies to every statement this instance runs, reads
	        // and writes alike.
	        stUser.setQueryTimeout(10);  // set timeout to 10 sec.
	    } catch(SQLException e) {
	      String msg = "データベース異常(DbUser)";
	      JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
	      e.printStackTrace();
	    }
	}
	//----------------------------------------
	// SQL文字列リテラル用エスケープ（' → ''）
	//----------------------------------------
	private static String esc(String value) {
		// Doubles each single quote so the value can sit inside a quoted literal, e.g. O'Neil
		// becomes O''Neil and appears in the SQL as 'O''Neil'; null stays null, and string
		// concatenation then writes the word null between the quotes.
		return value == null ? null : value.replace("'", "''");
	}
	//----------------------------------------
	// データ読込（順読み）（SQL 指定）
	//----------------------------------------
	public ResultSet readSequential(String sqlQuery,String lnkProgram) {
		// Returns the live cursor already on row one, or null when the query yields no rows or
		// fails, so a caller tests for null and reads the first row without calling next itself;
		// readNext later returns this same object.
		ResultSet data = null;
		try {
			// Running executeQuery again on stUser closes any cursor left from an earlier read.
			rsUser = stUser.executeQuery(sqlQuery);
        	if (rsUser.next()){
    			// データを保存
    			data = rsUser;
        	}
		} catch(SQLException e) {
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbUser = readSequential)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		// リターン
		return data;
	}
	//----------------------------------------
	// データ読込（順読み）（次レコード）
	//----------------------------------------
	public ResultSet readNext(String lnkProgram) {
		// Only meaningful after readSequential returned a non-null cursor; gives back that same
		// object moved one row on, or null once the rows run out, and on error it shows the dialog
		// without writing a log line.
		ResultSet data = null;
		try {
			// 次レコード
        	if (rsUser.next()){
    			// データを保存
    			data = rsUser;
        	}
		} catch(SQLException e) {
			String msg = "データベース異常(DbUser = readNext)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		// リターン
		return data;
	}
	//----------------------------------------
	// データ挿入（DBデータ）
	//----------------------------------------
	public boolean dataInsert(String lnkProgram) {
		// Builds the INSERT from every field except id, so the column list and the VALUES list
		// must keep the same order; a new column has to be added to both and to dataUpdate. Text
		// fields go through esc and are quoted, int fields are appended bare.
		String sqlQuery = "";
		//
		sqlQuery = sqlQuery + "INSERT INTO usertbl (";
		sqlQuery = sqlQuery + " name1,name2,kana1,kana2";
		sqlQuery = sqlQuery + ",usestart,useend,sex,birthday";
		sqlQuery = sqlQuery + ",zip,city,address,building";
		sqlQuery = sqlQuery + ",tel,telpartner,telneed,fax";
		sqlQuery = sqlQuery + ",remark,memo";
		sqlQuery = sqlQuery + ",level,servtime";
		sqlQuery = sqlQuery + ",sun,mon,tue,wed,thu,fri,sat";
		sqlQuery = sqlQuery + ",suntime,montime,tuetime,wedtime,thutime,fritime,sattime";
		sqlQuery = sqlQuery + ",suncarid,moncarid,tuecarid,wedcarid,thucarid,fricarid,satcarid";
		sqlQuery = sqlQuery + ",pickupcnt,loadtime,meetgetting,sendgetting";
		sqlQuery = sqlQuery + ",adddate,uptdate,deldate";
		sqlQuery = sqlQuery + " ) VALUES (";
		sqlQuery = sqlQuery + "'" + esc(name1) + "'";
		sqlQuery = sqlQuery + ",'" + esc(name2) + "'";
		sqlQuery = sqlQuery + ",'" + esc(kana1) + "'";
		sqlQuery = sqlQuery + ",'" + esc(kana2) + "'";
		sqlQuery = sqlQuery + "," + usestart;
		sqlQuery = sqlQuery + "," + useend;
		sqlQuery = sqlQuery + "," + sex;
		sqlQuery = sqlQuery + "," + birthday;
		sqlQuery = sqlQuery + ",'" + esc(zip) + "'";
		sqlQuery = sqlQuery + ",'" + esc(city) + "'";
		sqlQuery = sqlQuery + ",'" + esc(address) + "'";
		sqlQuery = sqlQuery + ",'" + esc(building) + "'";
		sqlQuery = sqlQuery + ",'" + esc(tel) + "'";
		sqlQuery = sqlQuery + ",'" + esc(telpartner) + "'";
		sqlQuery = sqlQuery + "," + telneed;
		sqlQuery = sqlQuery + ",'" + esc(fax) + "'";
		sqlQuery = sqlQuery + ",'" + esc(remark) + "'";
		sqlQuery = sqlQuery + ",'" + esc(memo) + "'";
		sqlQuery = sqlQuery + "," + level;
		sqlQuery = sqlQuery + "," + servtime;
		sqlQuery = sqlQuery + "," + sun;
		sqlQuery = sqlQuery + "," + mon;
		sqlQuery = sqlQuery + "," + tue;
		sqlQuery = sqlQuery + "," + wed;
		sqlQuery = sqlQuery + "," + thu;
		sqlQuery = sqlQuery + "," + fri;
		sqlQuery = sqlQuery + "," + sat;
		sqlQuery = sqlQuery + "," + suntime;
		sqlQuery = sqlQuery + "," + montime;
		sqlQuery = sqlQuery + "," + tuetime;
		sqlQuery = sqlQuery + "," + wedtime;
		sqlQuery = sqlQuery + "," + thutime;
		sqlQuery = sqlQuery + "," + fritime;
		sqlQuery = sqlQuery + "," + sattime;
		sqlQuery = sqlQuery + "," + suncarid;
		sqlQuery = sqlQuery + "," + moncarid;
		sqlQuery = sqlQuery + "," + tuecarid;
		sqlQuery = sqlQuery + "," + wedcarid;
		sqlQuery = sqlQuery + "," + thucarid;
		sqlQuery = sqlQuery + "," + fricarid;
		sqlQuery = sqlQuery + "," + satcarid;
		sqlQuery = sqlQuery + "," + pickupcnt;
		sqlQuery = sqlQuery + "," + loadtime;
		sqlQuery = sqlQuery + "," + meetgetting;
		sqlQuery = sqlQuery + "," + sendgetting;
		sqlQuery = sqlQuery + ",'" + esc(adddate) + "'";
		sqlQuery = sqlQuery + ",'" + esc(uptdate) + "'";
		sqlQuery = sqlQuery + ",'" + esc(deldate) + "' ";
		sqlQuery = sqlQuery + ")";
		try {
			// insert
			stUser.executeUpdate(sqlQuery);
		}catch (SQLException e) {
			// The log line joins the caller's program name, the driver message and the full SQL
			// text, as in Prog=message(INSERT INTO usertbl ...).
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbUser = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			// False tells the caller the row was not written; the exception itself never reaches
			// it.
			return false;
		}
		return true;
	}
	//----------------------------------------
	// データ挿入（SQL指定）
	//----------------------------------------
	public boolean dataInsert(String sqlQuery,String lnkProgram) {
		// Drops the reference to the last read cursor, so readSequential must run again before
		// readNext; the caller's SQL is executed exactly as given, with no escaping applied.
		rsUser = null;
		try {
			// insert
			stUser.executeUpdate(sqlQuery);
		}catch (SQLException e) {
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbUser = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
		return true;
	}
	//----------------------------------------
	// データ更新（DBデータ）
	//----------------------------------------
	public boolean dataUpdate(String lnkProgram) {
		// Overwrites every column, adddate included, of the row whose key equals the id field, so
		// id must hold the target key and all fields should be loaded first; any field left at its
		// default writes empty text or 0.
		String sqlQuery = "";
		//
		sqlQuery = sqlQuery + "UPDATE usertbl SET";
		sqlQuery = sqlQuery + " name1         = '" + esc(name1) + "'";
		sqlQuery = sqlQuery + ",name2         = '" + esc(name2) + "'";
		sqlQuery = sqlQuery + ",kana1         = '" + esc(kana1) + "'";
		sqlQuery = sqlQuery + ",kana2         = '" + esc(kana2) + "'";
		sqlQuery = sqlQuery + ",usestart      = " + usestart;
		sqlQuery = sqlQuery + ",useend        = " + useend;
		sqlQuery = sqlQuery + ",sex           = " + sex;
		sqlQuery = sqlQuery + ",birthday      = " + birthday;
		sqlQuery = sqlQuery + ",zip           = '" + esc(zip) + "'";
		sqlQuery = sqlQuery + ",city          = '" + esc(city) + "'";
		sqlQuery = sqlQuery + ",address       = '" + esc(address) + "'";
		sqlQuery = sqlQuery + ",building      = '" + esc(building) + "'";
		sqlQuery = sqlQuery + ",tel           = '" + esc(tel) + "'";
		sqlQuery = sqlQuery + ",telpartner    = '" + esc(telpartner) + "'";
		sqlQuery = sqlQuery + ",telneed       = " + telneed;
		sqlQuery = sqlQuery + ",fax           = '" + esc(fax) + "'";
		sqlQuery = sqlQuery + ",remark        = '" + esc(remark) + "'";
		sqlQuery = sqlQuery + ",memo          = '" + esc(memo) + "'";
		sqlQuery = sqlQuery + ",level         = " + level;
		sqlQuery = sqlQuery + ",servtime      = " + servtime;
		sqlQuery = sqlQuery + ",sun           = " + sun;
		sqlQuery = sqlQuery + ",mon           = " + mon;
		sqlQuery = sqlQuery + ",tue           = " + tue;
		sqlQuery = sqlQuery + ",wed           = " + wed;
		sqlQuery = sqlQuery + ",thu           = " + thu;
		sqlQuery = sqlQuery + ",fri           = " + fri;
		sqlQuery = sqlQuery + ",sat           = " + sat;
		sqlQuery = sqlQuery + ",suntime       = " + suntime;
		sqlQuery = sqlQuery + ",montime       = " + montime;
		sqlQuery = sqlQuery + ",tuetime       = " + tuetime;
		sqlQuery = sqlQuery + ",wedtime       = " + wedtime;
		sqlQuery = sqlQuery + ",thutime       = " + thutime;
		sqlQuery = sqlQuery + ",fritime       = " + fritime;
		sqlQuery = sqlQuery + ",sattime       = " + sattime;
		sqlQuery = sqlQuery + ",suncarid      = " + suncarid;
		sqlQuery = sqlQuery + ",moncarid      = " + moncarid;
		sqlQuery = sqlQuery + ",tuecarid      = " + tuecarid;
		sqlQuery = sqlQuery + ",wedcarid      = " + wedcarid;
		sqlQuery = sqlQuery + ",thucarid      = " + thucarid;
		sqlQuery = sqlQuery + ",fricarid      = " + fricarid;
		sqlQuery = sqlQuery + ",satcarid      = " + satcarid;
		sqlQuery = sqlQuery + ",pickupcnt     = " + pickupcnt;
		sqlQuery = sqlQuery + ",loadtime      = " + loadtime;
		sqlQuery = sqlQuery + ",meetgetting   = " + meetgetting;
		sqlQuery = sqlQuery + ",sendgetting   = " + sendgetting;
		sqlQuery = sqlQuery + ",adddate       = '" + esc(adddate) + "'";
		sqlQuery = sqlQuery + ",uptdate       = '" + esc(uptdate) + "'";
		sqlQuery = sqlQuery + ",deldate       = '" + esc(deldate) + "'";
		// The update count from executeUpdate is ignored: when no row has this id nothing changes
		// and the method still returns true.
		sqlQuery = sqlQuery + " WHERE id      = " + id;
		try {
			// update
			stUser.executeUpdate(sqlQuery);
		}catch (SQLException e) {
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbUser = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
		return true;
	}
	//----------------------------------------
	// データ更新（SQL指定）
	//----------------------------------------
	public boolean dataUpdate(String sqlQuery,String lnkProgram) {
		// Runs the caller's SQL as given; true means the driver raised no error, not that any row
		// changed.
		try {
			// update
			stUser.executeUpdate(sqlQuery);
		}catch (SQLException e) {
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbUser = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
		return true;
	}
	//----------------------------------------
	// データ削除（DBデータ）
	//----------------------------------------
	public boolean dataDelete(String lnkProgram) {
		// Deletes by the id field alone, so id must be set first; an id that matches no row
		// deletes nothing and still returns true.
		String sqlQuery = "";
		//
		sqlQuery = sqlQuery + "DELETE FROM usertbl ";
		sqlQuery = sqlQuery + "WHERE id = " + id;
		try {
			// DELETE
			stUser.executeUpdate(sqlQuery);
		}catch (SQLException e) {
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbUser = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
		return true;
	}
	//----------------------------------------
	// データ削除（SQL指定）
	//----------------------------------------
	public boolean dataDelete(String sqlQuery,String lnkProgram) {
		// The caller's SQL goes to executeUpdate unchanged, so whatever statement text is passed
		// is what runs.
		try {
			// delete
			stUser.executeUpdate(sqlQuery);
		}catch (SQLException e) {
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbUser = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
		return true;
	}
	//----------------------------------------
	// Close
	//----------------------------------------
	public void closeDB(String lnkProgram) {
		// Closing the Statement also closes its open cursor, so ResultSets handed out earlier can
		// no longer be read and this instance cannot run further SQL; a new DbUser is needed.
		try {
			stUser.close();
		} catch(SQLException e) {
			String strLog = lnkProgram + "=DbUser:" + e.getMessage();
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbUser = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
}
