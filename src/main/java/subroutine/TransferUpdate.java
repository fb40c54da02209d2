/*
 * Records a transfer amount between two users in transfertbl inside one transaction. It looks for
 * an existing row for the pair, then deletes it, overwrites its amount or inserts a new one,
 * depending on whether ptime equals pmovement. A CnSQLite connection with autocommit off and a
 * DbTransfer that does the reading and writing are created per call and closed in the finally
 * block. Returns true only after a commit; a failed write or an exception returns false.
 */
package subroutine;

import connect.CnSQLite;

import dbaccess.DbTransfer;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

/*************************************************************************
 *      プログラム名  ： 振り替え移動記録
 **************************************************************************/

public class TransferUpdate
{
	// プログラム名取得
	private final String programname="TransferUpdate";

	private String sqlQuery=null;

	private CnSQLite cnSQLite;
	private DbTransfer dbTransfer;

	private ResultSet rsTransfer;

	private LogWrite logWrite=new LogWrite();


	/**
	 * When ptime equals pmovement, an existing row for the pair is deleted and nothing is inserted
	 * if none exists; otherwise ptime becomes the stored transfer.
	 */
	public boolean transferUpdate(
			int puser1id,
			int puser2id,
			int ptime,
			int pmovement)
	{
		// ローカル変数の宣言
		boolean rtncode=false;			// 戻り値

		// 日付変数
		Date date=new Date();
		// 17-digit timestamp, year first down to milliseconds, so string order matches time order;
		// it fills adddate on insert and uptdate on insert and update.
		SimpleDateFormat fmt=new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate=fmt.format(date);

		try
		{
			// インスタンス
			cnSQLite=new CnSQLite();
			dbTransfer=new DbTransfer();
			rsTransfer=null;

			// トランザクション開始
			cnSQLite.dataAutoCommit(false);

			// *********************************************************************
			// 振替テーブルの読み込み
			// *********************************************************************
			// SQL文の組み立て
			sqlQuery="";
			sqlQuery=sqlQuery+" SELECT";
			sqlQuery=sqlQuery+" *";
			sqlQuery=sqlQuery+" FROM";
			sqlQuery=sqlQuery+" (";
			sqlQuery=sqlQuery+" SELECT id,user1id AS user1id,user2id AS user2id,direction,transfer,";
			sqlQuery=sqlQuery+" adddate,uptdate,deldate";
			sqlQuery=sqlQuery+" FROM";
			sqlQuery=sqlQuery+" transfertbl";
			// The second half repeats only direction 2 rows with the ids swapped, so such a row
			// matches whichever user is passed first. A direction 1 row matches only in its stored
			// order: a direction 2 row stored as 5,8 matches both (5,8) and (8,5).
			sqlQuery=sqlQuery+" UNION ALL";
			sqlQuery=sqlQuery+" SELECT id,user2id AS user1id,user1id AS user2id,direction,transfer,";
			sqlQuery=sqlQuery+" adddate,uptdate,deldate";
			sqlQuery=sqlQuery+" FROM";
			sqlQuery=sqlQuery+" transfertbl";
			sqlQuery=sqlQuery+" WHERE";
			sqlQuery=sqlQuery+" direction = 2";
			sqlQuery=sqlQuery+" ) AS transfer";
			sqlQuery=sqlQuery+" WHERE";			//抽出条件を指定
			sqlQuery=sqlQuery+" user1id = "+puser1id+" AND user2id = "+puser2id;

			// A null result is taken as no matching row; otherwise only the row the result is
			// positioned on is used.
			rsTransfer=dbTransfer.readSequential(sqlQuery,programname);

			// レコードが存在していたら実行
			if (rsTransfer!=null)
			{
				// ptimeとpmovementが同じ場合はデータを削除する
				if (ptime==pmovement)
				{
					// 削除対象の設定
					dbTransfer.id=rsTransfer.getInt("id");
					// For a row matched through the swapped half, these ids are reversed relative
					// to the stored row.
					dbTransfer.user1id=rsTransfer.getInt("user1id");
					dbTransfer.user2id=rsTransfer.getInt("user2id");
					dbTransfer.direction=rsTransfer.getInt("direction");
					dbTransfer.transfer=rsTransfer.getInt("transfer");

					dbTransfer.adddate="";
					dbTransfer.uptdate="";
					dbTransfer.deldate="";

					// 削除
					rtncode=dbTransfer.dataDelete(programname);

					// データの削除に失敗したら制御を戻す
					if (!rtncode)
					{
						return false;
					}
				}
				// 移動額あり
				else
				{
					// 既存データの更新
					dbTransfer.id=rsTransfer.getInt("id");
					dbTransfer.user1id=rsTransfer.getInt("user1id");
					dbTransfer.user2id=rsTransfer.getInt("user2id");
					dbTransfer.direction=rsTransfer.getInt("direction");
					// The stored amount is replaced by ptime, not added to; adddate keeps its
					// original value.
					dbTransfer.transfer=ptime;

					dbTransfer.adddate=rsTransfer.getString("adddate");
					dbTransfer.uptdate=nowDate;
					dbTransfer.deldate="";

					// 更新
					rtncode=dbTransfer.dataUpdate(programname);

					// データの更新に失敗したら制御を戻す
					if (!rtncode)
					{
						return false;
					}
				}
			}
			// 振替レコードが存在しない場合は挿入
			else
			{
				// ptimeとpmovementが同じ場合は実施しない
				if (ptime!=pmovement)
				{
					// 追加
					dbTransfer.id=0;
					dbTransfer.user1id=puser1id;
					dbTransfer.user2id=puser2id;
					dbTransfer.direction=1;
					dbTransfer.transfer=ptime;

					dbTransfer.adddate=nowDate;
					dbTransfer.uptdate=nowDate;
					dbTransfer.deldate="";

					rtncode=dbTransfer.dataInsert(programname);

					// データの追加に失敗したら制御を戻す
					if (!rtncode)
					{
						return false;
					}
				}
			}

			// コミット
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);

		}
		catch(Exception e)
		{
			// ロールバック
			cnSQLite.dataRollback();

			// エラー書き出し
			StackTraceElement[] st=e.getStackTrace();
			// Log line: program name, line of the first stack frame, exception class and message.
			String strLog=programname+"="+st[0].getLineNumber()+" "
				+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(strLog);

			// スタックトレース
			e.printStackTrace();
			return false;

		}
		finally
		{
			// 終了処理
			dbTransfer.closeDB(programname);
			// Also runs after the early return false paths above.
			cnSQLite.closeCN();
		}

		// 関数から抜ける
		return true;
	}
}
