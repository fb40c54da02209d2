/*
 * Reads and writes rows of cntltbl through the connection in CnSQLite.connect, with the public
 * fields of one object standing for one row of the table. readSequential runs caller-supplied SQL
 * on the object's single Statement and keeps the ResultSet so that readNext can step through it.
 * The caller reads columns straight from the returned ResultSet. The field-based insert and update
 * bind every column field into a new PreparedStatement through setColumns, update and delete pick
 * their row by id, and the string overloads run caller-written SQL unchanged. Each failure is
 * logged under lnkProgram, shown in a modal error dialog and answered with null or false.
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
//// コントロールテーブル操作          ////
////************************************////

public class DbCntl
{
	/**
	 * Shared by readSequential, the string-SQL overloads and dataDelete. JDBC closes a Statement's
	 * open ResultSet when that Statement runs again, so any of these calls ends a read loop that
	 * is still in progress.
	 */
	private Statement	stCntl = null;
	/**
	 * Cursor from the last readSequential, which readNext advances. readSequential must therefore
	 * be called before readNext.
	 */
	private ResultSet	rsCntl = null;

	private LogWrite	logWrite = new LogWrite();			//ログファイル出力


	// メンバカラム
	public	int		id			= 0;	// 自動登録
	public	String	code		= "";	// コード
	public	int		no			= 0;	// 番号
	public	String	name		= "";	// 名称
	public	String	stritem01	= "";	// 文字項目01
	public	String	stritem02	= "";	// 文字項目02
	public	String	stritem03	= "";	// 文字項目03
	public	String	stritem04	= "";	// 文字項目04
	public	String	stritem05	= "";	// 文字項目05
	public	String	stritem06	= "";	// 文字項目06
	public	String	stritem07	= "";	// 文字項目07
	public	String	stritem08	= "";	// 文字項目08
	public	String	stritem09	= "";	// 文字項目09
	public	String	stritem10	= "";	// 文字項目10
	public	String	stritem11	= "";	// 文字項目11
	public	String	stritem12	= "";	// 文字項目12
	public	String	stritem13	= "";	// 文字項目13
	public	String	stritem14	= "";	// 文字項目14
	public	String	stritem15	= "";	// 文字項目15
	public	int		intitem01	= 0;	// 数値項目01
	public	int		intitem02	= 0;	// 数値項目02
	public	int		intitem03	= 0;	// 数値項目03
	public	int		intitem04	= 0;	// 数値項目04
	public	int		intitem05	= 0;	// 数値項目05
	public	int		intitem06	= 0;	// 数値項目06
	public	int		intitem07	= 0;	// 数値項目07
	public	int		intitem08	= 0;	// 数値項目08
	public	int		intitem09	= 0;	// 数値項目09
	public	int		intitem10	= 0;	// 数値項目10
	public	double	decitem01	= 0;	// 小数点項目01
	public	double	decitem02	= 0;	// 小数点項目02
	public	double	decitem03	= 0;	// 小数点項目03
	public	double	decitem04	= 0;	// 小数点項目04
	public	double	decitem05	= 0;	// 小数点項目05
	public	String	adddate		= "";	// 追加日時
	public	String	uptdate		= "";	// 更新日時
	public	String	deldate		= "";	// 論理削除日時

	// コンストラクタ
	public DbCntl()
	{
		try
		{
			// Created once per object and reused by every raw-SQL call. If this fails, the dialog
			// is shown and stCntl stays null, while the methods that use it need it set.
			stCntl = CnSQLite.connect.createStatement();
			// Each statement run through stCntl is limited to 10 seconds, after which the driver
			// gives up with an SQLException.
			stCntl.setQueryTimeout( 10 );
		}
		catch( SQLException e )
		{
			String msg = "データベース異常(DbCntl)";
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
			rsCntl = stCntl.executeQuery( sqlQuery );
			// 先頭のデータ
			if( rsCntl.next() ){
				// The ResultSet itself is returned, already on the first row, so the caller reads
				// that row before calling readNext. An empty result yields null, and so does an
				// error.
				data = rsCntl;
			}
		}
		catch( SQLException e )
		{
			// The log line takes the form caller=driver message(SQL text), for example prog=no
			// such table(SELECT ...).
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite( strLog );
			String msg = "データベース異常(DbCntl = readSequential)";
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
			if( rsCntl.next() ){
				// Returns the same shared ResultSet moved on by one row, or null once past the
				// last row. Calling readSequential and then readNext until it returns null visits
				// each row once. Failures here show the dialog but are not written to the log.
				data = rsCntl;
			}
		}
		catch( SQLException e )
		{
			String msg = "データベース異常(DbCntl = readNext)";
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
		sqlQuery = sqlQuery + "INSERT INTO cntltbl (";
		sqlQuery = sqlQuery + "code,no,name,";
		sqlQuery = sqlQuery + "stritem01,stritem02,stritem03,stritem04,stritem05,";
		sqlQuery = sqlQuery + "stritem06,stritem07,stritem08,stritem09,stritem10,";
		sqlQuery = sqlQuery + "stritem11,stritem12,stritem13,stritem14,stritem15,";
		sqlQuery = sqlQuery + "intitem01,intitem02,intitem03,intitem04,intitem05,";
		sqlQuery = sqlQuery + "intitem06,intitem07,intitem08,intitem09,intitem10,";
		sqlQuery = sqlQuery + "decitem01,decitem02,decitem03,decitem04,decitem05,";
		sqlQuery = sqlQuery + "adddate,uptdate,deldate";
		sqlQuery = sqlQuery + ") VALUES (";
		// There are 36 placeholders, in the same order as the column list and as setColumns binds
		// them: 3 + 15 + 10 + 5 + 3. id is left out, so the row's key comes from the table rather
		// than from this object.
		sqlQuery = sqlQuery + "?,?,?,";
		sqlQuery = sqlQuery + "?,?,?,?,?,";
		sqlQuery = sqlQuery + "?,?,?,?,?,";
		sqlQuery = sqlQuery + "?,?,?,?,?,";
		sqlQuery = sqlQuery + "?,?,?,?,?,";
		sqlQuery = sqlQuery + "?,?,?,?,?,";
		sqlQuery = sqlQuery + "?,?,?,?,?,";
		sqlQuery = sqlQuery + "?,?,? ";
		sqlQuery = sqlQuery + ")";

		// A new PreparedStatement is made per call and closed by try-with-resources whether or not
		// the call succeeds. It does not use stCntl, so the cursor in rsCntl stays open.
		try( PreparedStatement psCntl = CnSQLite.connect.prepareStatement( sqlQuery ) )
		{
			psCntl.setQueryTimeout( 10 );
			// Binds all 36 column fields; their order must match the column list above.
			setColumns( psCntl );
			// SQLを実行
			psCntl.executeUpdate();
			return true;
		}
		catch( SQLException e )
		{
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite( strLog );
			String msg = "データベース異常(DbCntl = dataInsert)";
			JOptionPane.showMessageDialog( null, msg, "確認", JOptionPane.ERROR_MESSAGE );
			e.printStackTrace();
			return false;
		}
	}

	// INSERT処理
	public boolean dataInsert( String sqlQuery, String lnkProgram )
	{
		// Drops the stored cursor reference before running the caller's SQL, so any later readNext
		// needs a new readSequential first.
		rsCntl = null;

		// The SQL string runs exactly as given, so any values must already be written into the
		// text by the caller.
		try
		{
			// SQLを実行
			stCntl.executeUpdate( sqlQuery );
			return true;
		}
		catch( SQLException e )
		{
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite( strLog );
			String msg = "データベース異常(DbCntl = dataInsert)";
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
		sqlQuery = sqlQuery + "UPDATE cntltbl SET ";
		sqlQuery = sqlQuery + "code       = ?,";
		sqlQuery = sqlQuery + "no         = ?,";
		sqlQuery = sqlQuery + "name       = ?,";
		sqlQuery = sqlQuery + "stritem01  = ?,";
		sqlQuery = sqlQuery + "stritem02  = ?,";
		sqlQuery = sqlQuery + "stritem03  = ?,";
		sqlQuery = sqlQuery + "stritem04  = ?,";
		sqlQuery = sqlQuery + "stritem05  = ?,";
		sqlQuery = sqlQuery + "stritem06  = ?,";
		sqlQuery = sqlQuery + "stritem07  = ?,";
		sqlQuery = sqlQuery + "stritem08  = ?,";
		sqlQuery = sqlQuery + "stritem09  = ?,";
		sqlQuery = sqlQuery + "stritem10  = ?,";
		sqlQuery = sqlQuery + "stritem11  = ?,";
		sqlQuery = sqlQuery + "stritem12  = ?,";
		sqlQuery = sqlQuery + "stritem13  = ?,";
		sqlQuery = sqlQuery + "stritem14  = ?,";
		sqlQuery = sqlQuery + "stritem15  = ?,";
		sqlQuery = sqlQuery + "intitem01  = ?,";
		sqlQuery = sqlQuery + "intitem02  = ?,";
		sqlQuery = sqlQuery + "intitem03  = ?,";
		sqlQuery = sqlQuery + "intitem04  = ?,";
		sqlQuery = sqlQuery + "intitem05  = ?,";
		sqlQuery = sqlQuery + "intitem06  = ?,";
		sqlQuery = sqlQuery + "intitem07  = ?,";
		sqlQuery = sqlQuery + "intitem08  = ?,";
		sqlQuery = sqlQuery + "intitem09  = ?,";
		sqlQuery = sqlQuery + "intitem10  = ?,";
		sqlQuery = sqlQuery + "decitem01  = ?,";
		sqlQuery = sqlQuery + "decitem02  = ?,";
		sqlQuery = sqlQuery + "decitem03  = ?,";
		sqlQuery = sqlQuery + "decitem04  = ?,";
		sqlQuery = sqlQuery + "decitem05  = ?,";
		sqlQuery = sqlQuery + "adddate    = ?,";
		sqlQuery = sqlQuery + "uptdate    = ?,";
		sqlQuery = sqlQuery + "deldate    = ? ";
		// The id placeholder is the 37th, after the 36 SET assignments, and matches the index that
		// setColumns returns.
		sqlQuery = sqlQuery + "WHERE id   = ?";

		try( PreparedStatement psCntl = CnSQLite.connect.prepareStatement( sqlQuery ) )
		{
			psCntl.setQueryTimeout( 10 );
			// setColumns binds parameters 1 to 36 and returns 37, the position of the WHERE id
			// parameter. Adding a column means changing this SET list, the INSERT list and
			// setColumns together.
			int index = setColumns( psCntl );
			psCntl.setInt( index, id );
			// SQLを実行
			psCntl.executeUpdate();
			// True means the statement ran, not that a row changed: an id that matches no row
			// still returns true, because the row count is not checked.
			return true;
		}
		catch( SQLException e )
		{
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite( strLog );
			String msg = "データベース異常(DbCntl = dataUpdate)";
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
			stCntl.executeUpdate( sqlQuery );
			return true;
		}
		catch( SQLException e )
		{
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite( strLog );
			String msg = "データベース異常(DbCntl = dataUpdate)";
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
		sqlQuery = sqlQuery + "DELETE FROM cntltbl ";
		// id is an int, so the clause is plain digits; for example, id = 42 gives DELETE FROM
		// cntltbl WHERE id = 42. The row is removed from the table, and deldate plays no part in
		// this.
		sqlQuery = sqlQuery + "WHERE id = " + id;

		try
		{
			// SQLを実行
			stCntl.executeUpdate( sqlQuery );
			return true;
		}
		catch( SQLException e )
		{
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite( strLog );
			String msg = "データベース異常(DbCntl = dataDelete)";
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
			stCntl.executeUpdate( sqlQuery );
			return true;
		}
		catch( SQLException e )
		{
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite( strLog );
			String msg = "データベース異常(DbCntl = dataDelete)";
			JOptionPane.showMessageDialog( null, msg, "確認", JOptionPane.ERROR_MESSAGE );
			e.printStackTrace();
			return false;
		}
	}

	// カラム値をパラメータに設定（次のパラメータ番号を返す）
	private int setColumns( PreparedStatement ps ) throws SQLException
	{
		// JDBC parameter positions start at 1. Each set call uses the current value of i and then
		// moves it on.
		int i = 1;
		ps.setString( i++, code );
		ps.setInt( i++, no );
		ps.setString( i++, name );
		ps.setString( i++, stritem01 );
		ps.setString( i++, stritem02 );
		ps.setString( i++, stritem03 );
		ps.setString( i++, stritem04 );
		ps.setString( i++, stritem05 );
		ps.setString( i++, stritem06 );
		ps.setString( i++, stritem07 );
		ps.setString( i++, stritem08 );
		ps.setString( i++, stritem09 );
		ps.setString( i++, stritem10 );
		ps.setString( i++, stritem11 );
		ps.setString( i++, stritem12 );
		ps.setString( i++, stritem13 );
		ps.setString( i++, stritem14 );
		ps.setString( i++, stritem15 );
		ps.setInt( i++, intitem01 );
		ps.setInt( i++, intitem02 );
		ps.setInt( i++, intitem03 );
		ps.setInt( i++, intitem04 );
		ps.setInt( i++, intitem05 );
		ps.setInt( i++, intitem06 );
		ps.setInt( i++, intitem07 );
		ps.setInt( i++, intitem08 );
		ps.setInt( i++, intitem09 );
		ps.setInt( i++, intitem10 );
		ps.setDouble( i++, decitem01 );
		ps.setDouble( i++, decitem02 );
		ps.setDouble( i++, decitem03 );
		ps.setDouble( i++, decitem04 );
		ps.setDouble( i++, decitem05 );
		ps.setString( i++, adddate );
		ps.setString( i++, uptdate );
		ps.setString( i++, deldate );
		// After 36 bindings, i is 37, the next free position. dataUpdate uses it for id, and
		// dataInsert ignores it.
		return i;
	}

	// データベース クローズ
	public void closeDB( String lnkProgram )
	{
		// Closing the Statement also closes the ResultSet it produced, so any cursor from
		// readSequential ends here as well.
		try
		{
			// ステートメントを閉じる
			stCntl.close();
		}
		catch( SQLException e )
		{
			// A close failure logs caller=DbCntl:message with no SQL, because no statement was
			// run.
			String strLog = lnkProgram + "=DbCntl:" + e.getMessage();
			logWrite.logWrite( strLog );
			String msg = "データベース異常(DbCntl = closeDB)";
			JOptionPane.showMessageDialog( null, msg, "確認", JOptionPane.ERROR_MESSAGE );
			e.printStackTrace();
		}
	}
}
