/*
 * Runs caller-written SQL queries through one JDBC Statement, created on the shared
 * CnSQLite.connect connection, and walks the results row by row. readSequential executes a query
 * and keeps its result set, already moved to the first row. readNext moves that same set forward,
 * and closeDB closes the statement and with it the result set. Failures are shown in an error
 * dialog and returned as null. readSequential and closeDB also write them to the log.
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
public class DbRouteHeadJoin {
	//
	// クラス変数
	//
	private Statement stRouteHeadJoin = null;
	/**
	 * Holds the open result set between readSequential and the readNext calls that follow it.
	 */
	private ResultSet rsRouteHeadJoin = null;
	private LogWrite logWrite = new LogWrite();				// ログ書き込み
	//
	// コンストラクタ
	//
	public DbRouteHeadJoin() {
		try {
			// The timeout is in seconds. If creation fails, the object exists with a null
			// statement and nothing is logged.
			stRouteHeadJoin = CnSQLite.connect.createStatement();
			stRouteHeadJoin.setQueryTimeout(10);
		} catch (SQLException e) {
			String msg = "データベース異常(DbRouteHeadJoinHead)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
	//
	// データベースの参照
	//
	public ResultSet readSequential(String sqlQuery,String lnkProgram) {
		// A null return covers both an empty result and a failed query. Otherwise the first row is
		// already current.
		ResultSet data = null;
		try {
			rsRouteHeadJoin = stRouteHeadJoin.executeQuery(sqlQuery);
			if (rsRouteHeadJoin.next()) {
				// データが抽出された
				data = rsRouteHeadJoin;
			}
		} catch (SQLException e) {
			// 異常終了
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);		// ログ情報書き込み
			String msg = "データベース異常(DbRouteHeadJoinHead = readSequential)";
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
			// Only valid after readSequential. Each call advances one row and returns null once
			// the rows run out.
			if (rsRouteHeadJoin.next()) {
				// データが抽出された
				data = rsRouteHeadJoin;
			}
		} catch (SQLException e) {
			// 異常終了
			String msg = "データベース異常(DbRouteHeadJoinHead = readNext)";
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
			// Also closes the current result set, so this call ends all reading through this
			// object.
			stRouteHeadJoin.close();
		} catch (SQLException e) {
			// 異常終了
			String strLog = lnkProgram + "=" + "DbRouteHeadJoinHead:" + e.getMessage();
			logWrite.logWrite(strLog);		// ログ情報書き込み
			String msg = "データベース異常(DbRouteHeadJoinHead = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

}
