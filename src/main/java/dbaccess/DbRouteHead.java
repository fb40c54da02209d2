/*
 * Reads and writes rows of RouteHeadtbl through one JDBC Statement, which is opened on the shared
 * CnSQLite.connect connection when the object is built. The public fields act as a one-row buffer:
 * dataInsert, dataUpdate and dataDelete without a query string build their SQL from them, and
 * update and delete pick the row by id. readSequential runs a query and keeps its result set so
 * that readNext can walk it. Every method shares the statement, so running any other SQL on the
 * same object closes that result set. SQL failures are shown in an error dialog and returned as
 * null or false, and every method except readNext also writes them to the log.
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
//		( RouteHeadテーブル )
//***********************************************************************
public class DbRouteHead {
	//
	// クラス変数
	//
	private Statement stRouteHead = null;
	/**
	 * Result set of the last readSequential query. readNext advances it, and the raw-query
	 * dataInsert resets it to null.
	 */
	private ResultSet rsRouteHead = null;
	private LogWrite logWrite = new LogWrite();				// ログ書き込み
	//
	// データベースフィールド
	//
	public int id 			= 0;
	public int week			= 0;							// 曜日
	public int pickup		= 0;							// 乗降区分
	public int carid		= 0;							// 配車ＩＤ
	public int code 		= 0;							// 区分ＩＤ
	public int cnt			= 0;							// 総回数
	public int inpflg 		= 0;							// 入力フラグ
	public int stime		= 0;							// 出社
	public int etime 		= 0;							// 退社
	public String adddate	= "";							// 登録日時
	public String uptdate	= "";							// 修正日時
	public String deldate	= "";							// 削除日時
	//
	// コンストラクタ
	//
	public DbRouteHead() {
		try {
			// This single statement serves every call on this object. The query timeout is given
			// in seconds, so a call that waits on the database for more than 10 seconds can fail
			// with SQLException.
			stRouteHead = CnSQLite.connect.createStatement();
			stRouteHead.setQueryTimeout(10);
		} catch (SQLException e) {
			// On failure the object is still created, but its statement stays null and no log
			// entry is written.
			String msg = "データベース異常(DbRouteHead)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
	//
	// SQL文字列リテラル用に単一引用符をエスケープ
	//
	private static String sqlText(String value) {
		// Doubles each single quote so the value stays inside one SQL literal, e.g. it's becomes
		// it''s. A null is passed back unchanged, and the caller's concatenation then writes the
		// text null between the quotes.
		return value == null ? null : value.replace("'", "''");
	}
	//
	// データベースの参照
	//
	public ResultSet readSequential(String sqlQuery,String lnkProgram) {
		// Returns the result set already moved onto its first row, so the caller reads that row
		// before calling readNext. A null return means either that no row matched or that the
		// query failed.
		ResultSet data = null;
		try {
			rsRouteHead = stRouteHead.executeQuery(sqlQuery);
			if (rsRouteHead.next()) {
				// データが抽出された
				data = rsRouteHead;
			}
		} catch (SQLException e) {
			// 異常終了
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			// The log entry joins the caller name, the driver message and the full SQL, as
			// caller=message(SELECT ...).
			logWrite.logWrite(strLog);		// ログ情報書き込み
			String msg = "データベース異常(DbRouteHead = readSequential)";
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
			// Needs a readSequential on this object first, with no other SQL run on it since then.
			// Returns the same result set moved to the next row, or null at the end or on error.
			// Unlike readSequential, an error here is not written to the log.
			if (rsRouteHead.next()) {
				// データが抽出された
				data = rsRouteHead;
			}
		} catch (SQLException e) {
			// 異常終了
			String msg = "データベース異常(DbRouteHead = readNext)";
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
		// id is not in the column list, so the id field is ignored on insert. Numbers go in as
		// plain decimals and text goes in quoted and escaped, e.g. week=1, pickup=2 gives VALUES
		// (1,2,...
		sqlQuery = sqlQuery + "INSERT INTO RouteHeadtbl (";
		sqlQuery = sqlQuery + "week,pickup,carid,code,";
		sqlQuery = sqlQuery + "cnt,inpflg,stime,etime,";
		sqlQuery = sqlQuery + "adddate,uptdate,deldate";
		sqlQuery = sqlQuery + ") VALUES (";
		sqlQuery = sqlQuery + week + ",";
		sqlQuery = sqlQuery + pickup + ",";
		sqlQuery = sqlQuery + carid + ",";
		sqlQuery = sqlQuery + code + ",";
		sqlQuery = sqlQuery + cnt + ",";
		sqlQuery = sqlQuery + inpflg + ",";
		sqlQuery = sqlQuery + stime + ",";
		sqlQuery = sqlQuery + etime + ",";
		sqlQuery = sqlQuery + "'" + sqlText(adddate) + "',";
		sqlQuery = sqlQuery + "'" + sqlText(uptdate) + "',";
		sqlQuery = sqlQuery + "'" + sqlText(deldate) + "' ";
		sqlQuery = sqlQuery + ")";
		//
		try {
			// Per JDBC, executing on this statement also closes any result set that readSequential
			// left open.
			stRouteHead.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			// 異常終了
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);		// ログ情報書き込み
			String msg = "データベース異常(DbRouteHead = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}
	public boolean dataInsert(String sqlQuery,String lnkProgram) {
		// Runs the caller's SQL exactly as given and drops the stored result set, so readNext must
		// wait until readSequential runs again.
		rsRouteHead = null;
		try {
			stRouteHead.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			// 異常終了
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);		// ログ情報書き込み
			String msg = "データベース異常(DbRouteHead = dataInsert)";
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
		// Overwrites every column, adddate included, of the row whose id equals the id field. All
		// fields must therefore hold current values, not just the changed ones.
		sqlQuery = sqlQuery + "UPDATE RouteHeadtbl SET ";
		sqlQuery = sqlQuery + "week       = " + week + ",";
		sqlQuery = sqlQuery + "pickup     = " + pickup + ",";
		sqlQuery = sqlQuery + "carid      = " + carid + ",";
		sqlQuery = sqlQuery + "code       = " + code + ",";
		sqlQuery = sqlQuery + "cnt        = " + cnt + ",";
		sqlQuery = sqlQuery + "inpflg     = " + inpflg + ",";
		sqlQuery = sqlQuery + "stime      = " + stime + ",";
		sqlQuery = sqlQuery + "etime      = " + etime + ",";
		sqlQuery = sqlQuery + "adddate    = '" + sqlText(adddate) + "',";
		sqlQuery = sqlQuery + "uptdate    = '" + sqlText(uptdate) + "',";
		sqlQuery = sqlQuery + "deldate    = '" + sqlText(deldate) + "' ";
		sqlQuery = sqlQuery + "WHERE id   = " + id;
		try {
			// The affected-row count is discarded, so an id that matches no row still returns
			// true.
			stRouteHead.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			// 異常終了
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);		// ログ情報書き込み
			String msg = "データベース異常(DbRouteHead = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}
	public boolean dataUpdate(String sqlQuery,String lnkProgram) {
		try {
			// Runs the caller's SQL unchanged. The stored reference is kept, but executing on the
			// shared statement closes the result set it points to.
			stRouteHead.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			// 異常終了
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);		// ログ情報書き込み
			String msg = "データベース異常(DbRouteHead = dataUpdate)";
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
		sqlQuery = sqlQuery + "DELETE FROM RouteHeadtbl ";
		// Removes only the row whose id equals the id field. If none matches, nothing is deleted
		// and the method still returns true.
		sqlQuery = sqlQuery + "WHERE id = " + id;
		
		try {
			stRouteHead.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			// 異常終了
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);		// ログ情報書き込み
			String msg = "データベース異常(DbRouteHead = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}
	public boolean dataDelete(String sqlQuery,String lnkProgram) {
		try {
			// The caller supplies the whole statement. A true return means only that it ran, not
			// that any row was removed.
			stRouteHead.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			// 異常終了
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);		// ログ情報書き込み
			String msg = "データベース異常(DbRouteHead = dataDelete)";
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
			// Closing the statement also closes its current result set, so neither readNext nor
			// any other call can use this object afterwards.
			stRouteHead.close();
		} catch (SQLException e) {
			// 異常終了
			String strLog = lnkProgram + "=" + "DbRouteHead:" + e.getMessage();
			logWrite.logWrite(strLog);		// ログ情報書き込み
			String msg = "データベース異常(DbRouteHead = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

}
