/*
 * Reads and writes rows of stafftbl through one JDBC Statement created on the shared
 * CnSQLite.connect connection. The public fields hold one staff row: dataInsert, dataUpdate and
 * dataDelete without a query string turn them into SQL, and update and delete target the row whose
 * id matches. readSequential runs a query and stores its result set, which readNext then advances.
 * Because all calls share the statement, running any other SQL on the object closes that result
 * set. Failures show an error dialog and return null or false, and every method except readNext
 * also logs them.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

//***********************************************************************
//		参照・追加・変更・削除共通クラス
//		( staffテーブル )
//***********************************************************************
public class DbStaff {
	//
	// クラス変数
	//
	private Statement stStaff = null;
	/**
	 * Result set of the last readSequential. readNext moves it forward, and the raw-query
	 * dataInsert sets it to null.
	 */
	private ResultSet rsStaff = null;
	private LogWrite logWrite = new LogWrite();				// ログ書き込み
	//
	// データベースフィールド
	//
	public int    id 		= 0;							// ID
	/**
	 * Written into SQL via Double.toString, so 2 appears as 2.0 and 10000000 as 1.0E7.
	 */
	public double seq		= 0;							// シーケンス
	public String name1		= "";							// 名前１
	public String name2		= "";							// 名前２
	public String kana1		= "";							// カナ１
	public String kana2		= "";							// カナ２
	public int    workgroup = 0;							// 作業区分
	public int    driver 	= 0;							// 運転者
	public int    escort 	= 0;							// 添乗者
	public String adddate	= "";							// 登録日時
	public String uptdate	= "";							// 修正日時
	public String deldate	= "";							// 削除日時
	//
	// コンストラクタ
	//
	public DbStaff() {
		try {
			// The query timeout is in seconds. If this fails, the object is still built with a
			// null statement, and no log entry is made.
			stStaff = CnSQLite.connect.createStatement();
			stStaff.setQueryTimeout(10);
		} catch (SQLException e) {
			String msg = "データベース異常(DbStaff)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
	//
	// SQL文字列リテラル用に単一引用符をエスケープ
	//
	private static String sqlText(String value) {
		// Doubles single quotes so the text stays one SQL literal, e.g. it's becomes it''s. A null
		// comes back as null, which concatenation writes as the text null inside the quotes.
		return value == null ? null : value.replace("'", "''");
	}
	//
	// データベースの参照
	//
	public ResultSet readSequential(String sqlQuery,String lnkProgram) {
		// Returns the result set already on its first row, for the caller to read before readNext.
		// A null return means no match or a failed query.
		ResultSet data = null;
		try {
			rsStaff = stStaff.executeQuery(sqlQuery);
			if (rsStaff.next()) {
				// データが抽出された
				data = rsStaff;
			}
		} catch (SQLException e) {
			// 異常終了
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			// The log line has the form caller=message(SQL), with the full query included.
			logWrite.logWrite(strLog);		// ログ情報書き込み
			String msg = "データベース異常(DbStaff = readSequential)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			data = null;
		}
		return data;
	}
	//
	// データベースのレコード読込み
	//
	public ResultSet readNext(String lnkProgram) {
		ResultSet data = null;
		try {
			// Precondition: readSequential has run on this object and no other SQL has run on it
			// since. Returns the next row or null, and unlike readSequential it does not log
			// errors.
			if (rsStaff.next()) {
				// データが抽出された
				data = rsStaff;
			}
		} catch (SQLException e) {
			// 異常終了
			String msg = "データベース異常(DbStaff = readNext)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			data = null;
		}
		return data;
	}
	//
	// データベースの追加
	//
	public boolean dataInsert(String lnkProgram) {
		String sqlQuery = "";
		// id is left out, so the id field plays no part in an insert. The name and kana fields go
		// in quoted and escaped, while seq, workgroup, driver and escort go in unquoted.
		sqlQuery = sqlQuery + "INSERT INTO stafftbl (";
		sqlQuery = sqlQuery + "seq,name1,name2,kana1,kana2,";
		sqlQuery = sqlQuery + "workgroup,";
		sqlQuery = sqlQuery + "driver,escort,";
		sqlQuery = sqlQuery + "adddate,uptdate,deldate";
		sqlQuery = sqlQuery + ") VALUES (";
		sqlQuery = sqlQuery + seq + ",";
		sqlQuery = sqlQuery + "'" + sqlText(name1) + "',";
		sqlQuery = sqlQuery + "'" + sqlText(name2) + "',";
		sqlQuery = sqlQuery + "'" + sqlText(kana1) + "',";
		sqlQuery = sqlQuery + "'" + sqlText(kana2) + "',";
		sqlQuery = sqlQuery + workgroup + ",";
		sqlQuery = sqlQuery + driver + ",";
		sqlQuery = sqlQuery + escort + ",";
		sqlQuery = sqlQuery + "'" + sqlText(adddate) + "',";
		sqlQuery = sqlQuery + "'" + sqlText(uptdate) + "',";
		sqlQuery = sqlQuery + "'" + sqlText(deldate) + "' ";
		sqlQuery = sqlQuery + ")";
		//
		try {
			// Per JDBC, executing here also closes any result set that readSequential left open on
			// this statement.
			stStaff.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			// 異常終了
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);		// ログ情報書き込み
			String msg = "データベース異常(DbStaff = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}
	public boolean dataInsert(String sqlQuery,String lnkProgram) {
		// Drops the stored result set, so readNext cannot run until a new readSequential. The
		// caller's SQL is executed exactly as given.
		rsStaff = null;
		try {
			stStaff.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			// 異常終了
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);		// ログ情報書き込み
			String msg = "データベース異常(DbStaff = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}
	//
	// データベースの変更
	//
	public boolean dataUpdate(String lnkProgram) {
		String sqlQuery = "";
		// Every column, including adddate, is overwritten for the row whose id equals the id
		// field. Load all fields before changing any of them.
		sqlQuery = sqlQuery + "UPDATE stafftbl SET ";
		sqlQuery = sqlQuery + "seq        = " + seq + ",";
		sqlQuery = sqlQuery + "name1      = '" + sqlText(name1) + "',";
		sqlQuery = sqlQuery + "name2      = '" + sqlText(name2) + "',";
		sqlQuery = sqlQuery + "kana1      = '" + sqlText(kana1) + "',";
		sqlQuery = sqlQuery + "kana2      = '" + sqlText(kana2) + "',";
		sqlQuery = sqlQuery + "workgroup  = " + workgroup + ",";
		sqlQuery = sqlQuery + "driver     = " + driver + ",";
		sqlQuery = sqlQuery + "escort     = " + escort + ",";
		sqlQuery = sqlQuery + "adddate    = '" + sqlText(adddate) + "',";
		sqlQuery = sqlQuery + "uptdate    = '" + sqlText(uptdate) + "',";
		sqlQuery = sqlQuery + "deldate    = '" + sqlText(deldate) + "' ";
		sqlQuery = sqlQuery + "WHERE id   = " + id;

		try {
			// The row count is ignored, so an id that matches no row still returns true.
			stStaff.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			// 異常終了
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);		// ログ情報書き込み
			String msg = "データベース異常(DbStaff = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}
	public boolean dataUpdate(String sqlQuery,String lnkProgram) {
		try {
			// Runs the caller's SQL as written. The stored result set is closed by this execution,
			// although the field still refers to it.
			stStaff.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			// 異常終了
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);		// ログ情報書き込み
			String msg = "データベース異常(DbStaff = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}
	//
	// データベースの削除
	//
	public boolean dataDelete(String lnkProgram) {
		String sqlQuery = "";
		sqlQuery = sqlQuery + "DELETE FROM stafftbl ";
		// Deletes at most the one row with this id. A missing id still yields true.
		sqlQuery = sqlQuery + "WHERE id = " + id;
		
		try {
			stStaff.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			// 異常終了
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);		// ログ情報書き込み
			String msg = "データベース異常(DbStaff = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}
	public boolean dataDelete(String sqlQuery,String lnkProgram) {
		try {
			// True means only that the caller's statement executed, not that it removed any row.
			stStaff.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			// 異常終了
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);		// ログ情報書き込み
			String msg = "データベース異常(DbStaff = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}
	//
	// データベースの切断
	//
	public void closeDB(String lnkProgram) {
		try {
			// Closes the statement and its open result set, which ends every later use of this
			// object.
			stStaff.close();
		} catch (SQLException e) {
			// 異常終了
			String strLog = lnkProgram + "=" + "DbStaff:" + e.getMessage();
			logWrite.logWrite(strLog);		// ログ情報書き込み
			String msg = "データベース異常(DbStaff = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

}
