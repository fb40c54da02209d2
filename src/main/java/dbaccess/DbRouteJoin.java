/*
 * Executes SQL queries that callers write, on one JDBC Statement opened from the shared
 * CnSQLite.connect connection at construction. The result set of the latest readSequential is kept
 * in a field so that readNext can step through it, and closeDB releases both. Errors produce an
 * error dialog and a null return. They are also logged, except those in readNext and the
 * constructor.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

//***********************************************************************
//		参照共通クラス
//***********************************************************************
public class DbRouteJoin {
	//
	// クラス変数
	//
	private Statement stRouteJoin = null;
	/**
	 * Holds the result set of the latest readSequential. A new query on the same statement
	 * replaces it.
	 */
	private ResultSet rsRouteJoin = null;
	private LogWrite logWrite = new LogWrite();				// ログ書き込み
	//
	// コンストラクタ
	//
	public DbRouteJoin() {
		try {
			// Sets a 10-second query timeout. If this step fails, the statement stays null and
			// only a dialog and stack trace report it.
			stRouteJoin = CnSQLite.connect.createStatement();
			stRouteJoin.setQueryTimeout(10);
		} catch (SQLException e) {
			String msg = "データベース異常(DbRouteJoin)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
	//
	// データベースの参照
	//
	public ResultSet readSequential(String sqlQuery,String lnkProgram) {
		// Positions the result on its first row before returning it. No rows, or an SQLException,
		// both give null.
		ResultSet data = null;
		try {
			rsRouteJoin = stRouteJoin.executeQuery(sqlQuery);
			if (rsRouteJoin.next()) {
				// データが抽出された
				data = rsRouteJoin;
			}
		} catch (SQLException e) {
			// 異常終了
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);		// ログ情報書き込み
			String msg = "データベース異常(DbRouteJoin = readSequential)";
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
			// Requires a prior readSequential. Returns the same result set on its next row, or
			// null at the end or on error.
			if (rsRouteJoin.next()) {
				// データが抽出された
				data = rsRouteJoin;
			}
		} catch (SQLException e) {
			// 異常終了
			String msg = "データベース異常(DbRouteJoin = readNext)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			data = null;
		}
		return data;
	}
	//
	// データベースの切断
	//
	public void closeDB(String lnkProgram) {
		try {
			// Closing the statement closes its open result set too, so further reads need a new
			// object.
			stRouteJoin.close();
		} catch (SQLException e) {
			// 異常終了
			String strLog = lnkProgram + "=" + "DbRouteJoin:" + e.getMessage();
			logWrite.logWrite(strLog);		// ログ情報書き込み
			String msg = "データベース異常(DbRouteJoin = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

}
