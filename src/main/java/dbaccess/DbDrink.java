/*
 * Reads and writes rows of drinktbl, each holding a userid, a drink and three date strings,
 * through the connection in CnSQLite.connect. The public fields of one object stand for one row.
 * readSequential runs a caller's query on the object's one Statement and keeps the ResultSet for
 * readNext. The field-based insert and update bind the fields into a new PreparedStatement, update
 * and delete pick their row by id, and the string overloads run caller-written SQL as given.
 * Errors are logged under lnkProgram, shown in an error dialog and returned as null or false.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

////************************************////
//// ドリンクテーブル操作              ////
////************************************////

public class DbDrink
{
	/**
	 * There is one Statement per object. Running any query or raw-SQL update on it closes the
	 * ResultSet it last produced, so reading must finish first.
	 */
	private Statement	stDrink = null;
	/**
	 * Holds the cursor that readNext moves; it is set by readSequential, which must therefore run
	 * first.
	 */
	private ResultSet	rsDrink = null;

	private LogWrite	logWrite = new LogWrite();			//ログファイル出力


	// メンバカラム
	public	int		id = 0;				// 自動登録(ID)
	public	int		userid = 0;			// ユーザーID
	public	String	drink  = "";		// ドリンク
	public	String	adddate = "";		// 追加日時
	public	String	uptdate = "";		// 更新日時
	public	String	deldate = "";		// 論理削除日時


	// コンストラクタ
	public DbDrink()
	{
		try
		{
			stDrink = CnSQLite.connect.createStatement();
			// Each statement run through stDrink is limited to 10 seconds.
			stDrink.setQueryTimeout( 10 );
		}
		catch( SQLException e )
		{
			String msg = "データベース異常(DbDrink)";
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
			rsDrink = stDrink.executeQuery( sqlQuery );
			// 先頭のデータ
			if( rsDrink.next() ){
				// Hands back the shared cursor already on its first row. Null means there were no
				// rows or an error occurred.
				data = rsDrink;
			}
		}
		catch( SQLException e )
		{
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite( strLog );
			String msg = "データベース異常(DbDrink = readSequential)";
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
			if( rsDrink.next() ){
				// Returns the same cursor moved on by one row, or null once the rows run out.
				// Failures here are not written to the log.
				data = rsDrink;
			}
		}
		catch( SQLException e )
		{
			String msg = "データベース異常(DbDrink = readNext)";
			JOptionPane.showMessageDialog( null, msg, "確認", JOptionPane.ERROR_MESSAGE );
			e.printStackTrace();
		}
		return data;
	}

	// INSERT処理
	public boolean dataInsert( String lnkProgram )
	{
		String sqlQuery = "";

		//?? SQLクエリー 生成 ??//
		sqlQuery = sqlQuery + "INSERT INTO drinktbl (";
		sqlQuery = sqlQuery + "userid,drink,";
		sqlQuery = sqlQuery + "adddate,uptdate,deldate";
		sqlQuery = sqlQuery + ") VALUES (";
		// Five placeholders, filled 1 to 5 in the order of the column list. id is not inserted, so
		// its value comes from the table.
		sqlQuery = sqlQuery + "?,";
		sqlQuery = sqlQuery + "?,";
		sqlQuery = sqlQuery + "?,";
		sqlQuery = sqlQuery + "?,";
		sqlQuery = sqlQuery + "? ";
		sqlQuery = sqlQuery + ")";

		try( PreparedStatement psDrink = CnSQLite.connect.prepareStatement( sqlQuery ) )
		{
			psDrink.setQueryTimeout( 10 );
			// userid is bound as an int and the dates as strings, exactly as the caller left them
			// in the fields.
			psDrink.setInt( 1, userid );
			psDrink.setString( 2, drink );
			psDrink.setString( 3, adddate );
			psDrink.setString( 4, uptdate );
			psDrink.setString( 5, deldate );
			// SQLを実行
			psDrink.executeUpdate();
			return true;
		}
		catch( SQLException e )
		{
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite( strLog );
			String msg = "データベース異常(DbDrink = dataInsert)";
			JOptionPane.showMessageDialog( null, msg, "確認", JOptionPane.ERROR_MESSAGE );
			e.printStackTrace();
			return false;
		}
	}

	// INSERT処理
	public boolean dataInsert( String sqlQuery, String lnkProgram )
	{
		// Clears the kept cursor, so readNext needs a new readSequential after this call.
		rsDrink = null;

		try
		{
			// SQLを実行
			stDrink.executeUpdate( sqlQuery );
			return true;
		}
		catch( SQLException e )
		{
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite( strLog );
			String msg = "データベース異常(DbDrink = dataInsert)";
			JOptionPane.showMessageDialog( null, msg, "確認", JOptionPane.ERROR_MESSAGE );
			e.printStackTrace();
			return false;
		}
	}

	// UPDATE処理
	public boolean dataUpdate( String lnkProgram )
	{
		String sqlQuery = "";

		//?? SQLクエリー 生成 ??//
		sqlQuery = sqlQuery + "UPDATE drinktbl SET ";
		sqlQuery = sqlQuery + "userid     = ?,";
		sqlQuery = sqlQuery + "drink      = ?,";
		sqlQuery = sqlQuery + "adddate    = ?,";
		sqlQuery = sqlQuery + "uptdate    = ?,";
		sqlQuery = sqlQuery + "deldate    = ? ";
		sqlQuery = sqlQuery + "WHERE id   = ?";

		try( PreparedStatement psDrink = CnSQLite.connect.prepareStatement( sqlQuery ) )
		{
			psDrink.setQueryTimeout( 10 );
			psDrink.setInt( 1, userid );
			psDrink.setString( 2, drink );
			psDrink.setString( 3, adddate );
			psDrink.setString( 4, uptdate );
			psDrink.setString( 5, deldate );
			// id fills the sixth placeholder, the WHERE key. A key that matches no row still ends
			// in true, because the row count from executeUpdate is not checked.
			psDrink.setInt( 6, id );
			// SQLを実行
			psDrink.executeUpdate();
			return true;
		}
		catch( SQLException e )
		{
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite( strLog );
			String msg = "データベース異常(DbDrink = dataUpdate)";
			JOptionPane.showMessageDialog( null, msg, "確認", JOptionPane.ERROR_MESSAGE );
			e.printStackTrace();
			return false;
		}
	}

	// UPDATE処理
	public boolean dataUpdate( String sqlQuery, String lnkProgram )
	{
		try
		{
			// SQLを実行
			stDrink.executeUpdate( sqlQuery );
			return true;
		}
		catch( SQLException e )
		{
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite( strLog );
			String msg = "データベース異常(DbDrink = dataUpdate)";
			JOptionPane.showMessageDialog( null, msg, "確認", JOptionPane.ERROR_MESSAGE );
			e.printStackTrace();
			return false;
		}
	}

	//削除処理
	public boolean dataDelete( String lnkProgram )
	{
		String	sqlQuery = "";

		//?? SQLクエリー 作成 ??//
		sqlQuery = sqlQuery + "DELETE FROM drinktbl ";
		// For id = 7, the statement reads DELETE FROM drinktbl WHERE id = 7.
		sqlQuery = sqlQuery + "WHERE id = " + id;

		try
		{
			// SQLを実行
			stDrink.executeUpdate( sqlQuery );
			return true;
		}
		catch( SQLException e )
		{
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite( strLog );
			String msg = "データベース異常(DbDrink = dataDelete)";
			JOptionPane.showMessageDialog( null, msg, "確認", JOptionPane.ERROR_MESSAGE );
			e.printStackTrace();
			return false;
		}
	}

	//削除処理
	public boolean dataDelete( String sqlQuery, String lnkProgram )
	{
		try
		{
			// SQLを実行
			stDrink.executeUpdate( sqlQuery );
			return true;
		}
		catch( SQLException e )
		{
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite( strLog );
			String msg = "データベース異常(DbDrink = dataDelete)";
			JOptionPane.showMessageDialog( null, msg, "確認", JOptionPane.ERROR_MESSAGE );
			e.printStackTrace();
			return false;
		}
	}

	// データベース クローズ
	public void closeDB( String lnkProgram )
	{
		// Closing the Statement also closes the last ResultSet it produced.
		try
		{
			// ステートメントを閉じる
			stDrink.close();
		}
		catch( SQLException e )
		{
			String strLog = lnkProgram + "=DbDrink:" + e.getMessage();
			logWrite.logWrite( strLog );
			String msg = "データベース異常(DbDrink = closeDB)";
			JOptionPane.showMessageDialog( null, msg, "確認", JOptionPane.ERROR_MESSAGE );
			e.printStackTrace();
		}
	}
}
