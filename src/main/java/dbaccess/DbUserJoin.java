/*
 * Runs caller-supplied queries through one Statement on the shared CnSQLite connection and hands
 * back the resulting cursor a row at a time. readSequential executes the query and stops on the
 * first row, readNext steps that same cursor, and closeDB closes the Statement and with it the
 * cursor. Errors show a dialog and come back as null; only readSequential and closeDB also log
 * them.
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
//  * DbUserJoin                              *
//  *******************************************
//
public class DbUserJoin {
	//
	private Statement        stUserJoin     = null;
	/**
	 * Shared by readSequential and readNext; a new readSequential call replaces it and closes the
	 * previous cursor.
	 */
	private ResultSet        rsUserJoin     = null;
	private LogWrite         logWrite   = new LogWrite();
	
	//----------------------------------------
	// Constructor
	//----------------------------------------
	public DbUserJoin() {
		// On failure stUserJoin stays null and only the dialog reports it.
		try {
			// create a statement
	        stUserJoin = CnSQLite.connect.createStatement();
	        stUserJoin.setQueryTimeout(10);  // set timeout to 10 sec.
	    } catch(SQLException e) {
	      String msg = "データベース異常(DbUserJoin)";
	      JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
	      e.printStackTrace();
	    }
	}
	//----------------------------------------
	// データ読込（順読み）（SQL 指定）
	//----------------------------------------
	public ResultSet readSequential(String sqlQuery,String lnkProgram) {
		// Null means no rows or an error; otherwise the returned cursor is already on row one and
		// is the same object readNext will advance.
		ResultSet data = null;
		try {
			rsUserJoin = stUserJoin.executeQuery(sqlQuery);
        	if (rsUserJoin.next()){
    			// データを保存
    			data = rsUserJoin;
        	}
		} catch(SQLException e) {
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbUserJoin = readSequential)";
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
		// Must follow a readSequential that returned non-null; returns that cursor advanced one
		// row, or null past the last row.
		ResultSet data = null;
		try {
			// 次レコード
        	if (rsUserJoin.next()){
    			// データを保存
    			data = rsUserJoin;
        	}
		} catch(SQLException e) {
			String msg = "データベース異常(DbUserJoin = readNext)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		// リターン
		return data;
	}
	//----------------------------------------
	// Close
	//----------------------------------------
	public void closeDB(String lnkProgram) {
		// Closing the Statement also closes its cursor, so earlier returned ResultSets become
		// unreadable.
		try {
			stUserJoin.close();
		} catch(SQLException e) {
			String strLog = lnkProgram + "=DbUserJoin:" + e.getMessage();
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbUserJoin = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
}
