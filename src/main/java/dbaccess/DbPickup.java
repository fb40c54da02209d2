/*
 * Runs read-only queries through one Statement on the connection in CnSQLite.connect.
 * readSequential executes the caller's SQL and returns the ResultSet on its first row, readNext
 * moves that same ResultSet forward, and closeDB closes the Statement and, with it, the result. It
 * holds no row fields and writes nothing, so the caller supplies the whole query and reads columns
 * from the returned ResultSet.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

////**************************////
//// ピックアップテーブル操作 ////
////**************************////

public class DbPickup
{
	private Statement	stPickup = null;
	/**
	 * Set by readSequential and advanced by readNext, so readSequential must run first; each new
	 * query replaces it.
	 */
	private ResultSet	rsPickup = null;

	private LogWrite	logWrite  = new LogWrite();			//ログファイル出力


	// コンストラクタ
	public DbPickup()
	{
		try
		{
			stPickup = CnSQLite.connect.createStatement();
			stPickup.setQueryTimeout( 10 );
		}
		catch( SQLException e )
		{
			String msg = "データベース異常(DbPickup)";
			JOptionPane.showMessageDialog( null, msg, "確認", JOptionPane.ERROR_MESSAGE );
			e.printStackTrace();
		}
	}


	// ＳＥＬＥＣＴ処理（先頭のデータを返す、無ければnull）
	public ResultSet readSequential( String sqlQuery, String lnkProgram )
	{
		ResultSet	data = null;

		try
		{
			// ＳＱＬ実行
			rsPickup = stPickup.executeQuery( sqlQuery );
			// 先頭のデータ
			if( rsPickup.next() ){
				// Null is returned both for an empty result and after an error.
				data = rsPickup;
			}
		}
		catch( SQLException e )
		{
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite( strLog );
			String msg = "データベース異常(DbPickup = readSequential)";
			JOptionPane.showMessageDialog( null, msg, "確認", JOptionPane.ERROR_MESSAGE );
			e.printStackTrace();
		}
		return data;
	}

	// 次のデータ
	public ResultSet readNext( String lnkProgram )
	{
		ResultSet	data = null;

		try
		{
			// 次のデータ
			if( rsPickup.next() ){
				// Failures here show the dialog but are not written to the log.
				data = rsPickup;
			}
		}
		catch( SQLException e )
		{
			String msg = "データベース異常(DbPickup = readNext)";
			JOptionPane.showMessageDialog( null, msg, "確認", JOptionPane.ERROR_MESSAGE );
			e.printStackTrace();
		}
		return data;
	}


	// データベース クローズ
	public void closeDB( String lnkProgram )
	{
		try
		{
			// ステートメントを閉じる
			stPickup.close();
		}
		catch(SQLException e)
		{
			String strLog = lnkProgram + "=DbPickup:" + e.getMessage();
			logWrite.logWrite( strLog );
			String msg = "データベース異常(DbPickup = closeDB)";
			JOptionPane.showMessageDialog( null, msg, "確認", JOptionPane.ERROR_MESSAGE );
			e.printStackTrace();
		}
	}
}
