/*
 * Runs read queries supplied by the caller on its own Statement from the shared CnSQLite
 * connection, and walks the result one row at a time. readSequential opens the cursor on its first
 * row, readNext advances it, and closeDB ends the Statement. There are no write methods. Errors
 * are shown in a dialog, and all except those in readNext are logged with the caller tag and the
 * query.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbCarsJoin {
	
	private Statement	 stCarsJoin  	= null;
	/**
	 * Only one cursor per instance: a second readSequential replaces the first, since JDBC closes
	 * the earlier result set when the Statement runs again.
	 */
	private ResultSet	 rsCarsJoin		= null;
	private LogWrite  	 logWrite		= new LogWrite();
	
	//******************************************************************
	// コンストラクタ
	//******************************************************************
	public DbCarsJoin(){
		try{
			stCarsJoin = CnSQLite.connect.createStatement();
  		    stCarsJoin.setQueryTimeout(10);
		} catch (SQLException  e) {
			String msg  = "データベース異常(DbCarsJoin)";
	        JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}


  	//****************************************************************
  	// 順次読み込み
  	//****************************************************************
  	public ResultSet readSequential(String sqlQuery,String lnkProgram){

		ResultSet data = null;

  		try{
  			rsCarsJoin = stCarsJoin.executeQuery(sqlQuery);
  			// Returns null both for an empty result and for an error, so the return value alone
  			// cannot tell them apart.
  			if (rsCarsJoin.next()){
  				data = rsCarsJoin;
  			}
  		} catch (SQLException   e) {
  			String strLog = "";
  			strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
  			logWrite.logWrite(strLog);
  			String msg  = "データベース異常(DbCarsJoin = readSequential)";
  			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
  			e.printStackTrace();
		}
  		
  		return data;
  	}

	//****************************************************************
	// 次のデータを読み込む
	//****************************************************************
	public ResultSet readNext(String lnkProgram){
		
		ResultSet data = null;
		
		try{
			// Requires a prior readSequential on this instance; null means the rows are used up.
			if (rsCarsJoin.next()){
				data = rsCarsJoin;
			}
		} catch (SQLException e) {
			String msg  = "データベース異常(DbCarsJoin = readNext)";
	        JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		
		return data;
	}


	
  	//****************************************************************
  	// データベースを閉じる
  	//****************************************************************
  	public void closeDB(String lnkProgram){
		
  		try{
  			// Also closes rsCarsJoin, so the instance cannot be used again.
  			stCarsJoin.close();
  		} catch (SQLException   e) {
			String strLog = "";
			strLog = lnkProgram + "=DbCarsJoin:" + e.getMessage();
			logWrite.logWrite(strLog);
			String msg  = "データベース異常(DbCarsJoin = closeDB)";
	        JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
  		}
  	}

}
