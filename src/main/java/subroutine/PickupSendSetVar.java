/*
 * Recomputes, for one date, the start and end times of each car's pickup head records for reasons
 * 20 to 23, and the time of every body row under them, then writes them back with SQL UPDATEs.
 * timeUpdate drives the work. It copies the settings from CommonArea and builds per-user time and
 * work-time maps from the day's reason 11–13 rows. It then walks the undeleted cars in number
 * order; for each enabled reason it loads that car's rows into parallel lists, derives a start
 * time, chains the body times and updates the head and its bodies. Each reason's end time becomes
 * the floor for the next reason's start on the same car. An empty 11–13 set, or any failed update,
 * rolls the connection back and returns false.
 */
package subroutine;

import connect.CnSQLite;

import dbaccess.DbCars;
import dbaccess.DbCntl;
import dbaccess.DbPickupBody;
import dbaccess.DbPickupHead;
import dbaccess.DbPickupJoin;
import dbaccess.DbTransfer;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class PickupSendSetVar {

	//招集メイン情報の開始・終了時刻及び招集明細の時刻を退社事由順に再設定する。
	
	
	private final String programname = "PickupTimeSet";
	
	//SQLでの検索文字列
	private String sqlQuery = null;

	//招集メイン情報一時ホールド用の変数
	private int tblheadid = 0;				//招集メイン情報ＩＤ（キー）
	private int tblinpflg = 0;				//招集メイン情報　報告距離＆報告時刻入力フラグ
	private int tblstime = 0;				//招集メイン情報　対象メイン情報の開始時刻
	private int tbletime = 0;				//招集メイン情報　対象メイン情報の終了時刻
	
	
	//招集ボディ情報一時ホールド用の変数（明細は複数なので配列指定）
	private ArrayList<Integer> tblbodyid = new ArrayList<>();			//招集明細情報ＩＤ（キー）
	private ArrayList<Integer> tbluserid = new ArrayList<>();			//招集明細情報のユーザーＩＤ
	private ArrayList<Integer> tbltime = new ArrayList<>();				//招集明細情報の明細行時刻
	private ArrayList<Integer> tblserv = new ArrayList<>();				//招集明細情報の倉庫作業フラグ
	
	
	//Joinテーブル（usertbl)一時ホールド用の変数
	private ArrayList<Integer> tblservtime = new ArrayList<>();			//ユーザマスタ情報の作業時間を一時ホールドする為
	private ArrayList<Integer> tblloadtime = new ArrayList<>();			//ユーザマスタ情報の乗車時間を一時ホールドする為
	private ArrayList<Integer> tblmeetgetting = new ArrayList<>();		//ユーザマスタ情報の迎時間を一時ホールドする為
	private ArrayList<Integer> tblsendgetting = new ArrayList<>();		//ユーザマスタ情報の送時間を一時ホールドする為
	
	//出車車輌の退社時刻を保持
	private int tbletime20 = 0;			//捨て車１
	private int tbletime21 = 0;			//捨て車２
	private int tbletime22 = 0;			//捨て車３
	
	//各種コントロール項目のホールダー
	private int movement = 0;			//既定の移動時間
	private int chktime20 = 0;			//捨て場２０を使うかのフラグ　０　使わない　１　使う
	private int time20 = 0;				//捨て場２０の開始時間設定
	private int chktime21 = 0;			//捨て場２１を使うかのフラグ　０　使わない　１　使う
	private int time21 = 0;				//捨て場２１の開始時間設定
	private int idle21 = 0;				//捨て場２１の開始時間を算定する為の最初の付加時間
	private int chktime22 = 0;			//捨て場２２を使うかのフラグ　０　使わない　１　使う
	private int time22 = 0;				//捨て場２２の開始時間設定
	private int idle22 = 0;				//捨て場２２の開始時間を算定する為の最初の付加時間
	private int chktime23 = 0;			//捨て場２３を使うかのフラグ　０　使わない　１　使う
	private int time23 = 0;				//捨て場２３の開始時間設定
	private int idle23 = 0;				//捨て場２３の開始時間を算定する為の最初の付加時間
	
	/**
	 * User id used as the map key; getArrivalTime and the start-time loops both reuse it as
	 * scratch.
	 */
	private int keyuser = 0;			//検索キー用
	
	
	/**
	 * Current rows of the two readers. Each loop steps with readNext and ends when it hands back
	 * null.
	 */
	private ResultSet rsPickupJoin;
	private ResultSet rsCars;
	
	

	private HashMap<Integer,Integer> hasCarsTime = new HashMap<>();		//出車車輌で使った人員とその時刻
	/**
	 * hasUserTime maps a user id to that user's time on the date, taken from reason 11–13 rows;
	 * hasUserServ maps the same id to the user master work time. getArrivalTime puts into both at
	 * once, so a key found in one is found in the other.
	 */
	private HashMap<Integer,Integer> hasUserTime = new HashMap<>();		//その日の人員とその時刻
	private HashMap<Integer,Integer> hasUserServ = new HashMap<>();		//その日の人員とその作業時間
	
	
	
	/**
	 * Used only by getTransfer, to look up the move time between two users.
	 */
	private TimeCalc timeCalc = new TimeCalc();
	
	
	/**
	 * 捨て車２０〜２３の開始・終了時刻及び明細時刻の再設定処理
	 * pdate：対象日付
	 * @throws SQLException 
	 */
	public boolean timeUpdate(CnSQLite cnSQLite,DbCntl dbCntl,DbPickupJoin dbPickupJoin,DbPickupHead dbPickupHead,
			DbPickupBody dbPickupBody,DbTransfer dbTransfer,DbCars dbCars,int pdate) throws SQLException
	{
		// Holds the result of each step in turn; a false from loading the base data or from any
		// update leads to rollback and an early false return.
		boolean rtncode = false;
		
		//コントロールテーブルを取得する
		getCntl();
		
		//対象日付の招集メインを読み込み
		rtncode = getArrivalTime(dbPickupJoin,pdate);
		
		// getArrivalTime gives false when the date has no body rows under heads of reason 11, 12
		// or 13. The call then rolls back and returns false before any head or body is touched.
		if(rtncode == false)
		{
			//データベースの復元
			cnSQLite.dataRollback();
			
			return false;
			
		}
		
		//出車車輌マスタを読み込む（車番順）
		sqlQuery = "";
		// Only cars whose deldate is the empty string are read, in ascending no order; this fixes
		// the order in which cars are recomputed.
		sqlQuery = sqlQuery + "SELECT";
		sqlQuery = sqlQuery +  " *";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " carstbl AS cars";
		sqlQuery = sqlQuery + " WHERE";
		sqlQuery = sqlQuery + "     deldate = ''";
		sqlQuery = sqlQuery + " ORDER BY";
		sqlQuery = sqlQuery + " no";
		rsCars = dbCars.readSequential(sqlQuery, programname);
		
		//出車車輌マスタが存在する場合のみループ
		while (rsCars != null)
		{
			//退社時刻を車輌ごとにクリアする
			tbletime20 = 0;			//捨て車１
			tbletime21 = 0;			//捨て車２
			tbletime22 = 0;			//捨て車３

			//まず捨て車２０の再設定
			if(chktime20 == 1)
			{
				//POjoのクリア
				clearTable();
				
				//招集メインと招集明細とユーザーマスタの結合
				//日付、車輌ＩＤ、退社事由で読み込む（時刻順）
				rtncode = getPickupData(dbPickupJoin,pdate,rsCars.getInt("id"),20);
				
				//対象のデータが存在する場合のみ
				if(rtncode == true)
				{
				
					//コントロールファイルの設定時間
					tblstime = time20;		//まず設定開始時間を退避
					
					
					//先頭情報しかキャッチできていない状況なので、中身を埋める
					
					int stime = 0;			//設定時刻
					int wktime = 0;			//ユーザースケジュールのユーザ退社時刻
					
					
					// With inpflg 0, the start is the latest user time plus work time over rows
					// whose serv flag is 0, then raised to time20. Otherwise the start is time20
					// itself, because tblstime was just overwritten with it and the head's stored
					// start is not kept. Example: users at 1700+30 and 1730+15 give 1745; with
					// time20 at 1800 the start becomes 1800.
					if(tblinpflg == 0)
					{
						//全ユーザーの退社時間を比較して最も
						//遅い人＋その後の倉庫作業時間に設定しなおすことになる。
						//また最初の処理時間はコントロールファイルの指定時刻にこの値を比較して
						//遅い方をとることになる。
						stime = 0;
						// Rows with a nonzero serv flag, and users absent from hasUserTime, add
						// nothing. If every row is skipped, stime stays 0 and the time20 floor
						// decides.
						for(int i=0;i < tblbodyid.size();i++)
						{
							//倉庫作業フラグが０の場合時間を見る
							if(tblserv.get(i) == 0)
							{
								
								keyuser = tbluserid.get(i);
								//ユーザスケジュールに含まれているユーザの場合
								if(hasUserTime.get(keyuser)!=null)
								{
									// The unboxing of hasUserServ is reached only when the user
									// has a time entry, and getArrivalTime stores both entries
									// together.
									wktime = hasUserTime.get(keyuser) + hasUserServ.get(keyuser);
									if(stime < wktime)
									{
										stime = wktime;			//これまで設定された時間より遅いので変更する
									}
								}
							
							}
						}
						
						//ユーザの設定時刻とコントロールファイルの設定時刻との比較
						if(stime <= time20)
						{
							stime = time20;
						}
						
					}
					else
					{
						stime = tblstime;
					}
					
					
					
					//開始時刻の設定と明細時刻の設定
					tblstime = stime;
					// Body times form a chain. Row 0 is start plus its own loadtime, and each
					// later row adds the move time from the previous user and the previous row's
					// sendgetting. Example with start 1800, loadtime 10, move 20 and sendgetting
					// 5: row 0 is 1810, and row 1 is 1810+20+5 = 1835. The end then adds the last
					// row's loadtime and sendgetting. All values are added as plain integers.
					int time = 0;
					int movetime = 0;
					int ix1 = 0;
					int ix2 = 0;
					for(int i=0;i < tblbodyid.size();i++)
					{
						if(i==0)
						{
							time = tblstime + tblloadtime.get(i);
							ix1 = 0;
							ix2 = 0;
						}
						else
						{
							ix1 = i-1;
							ix2 = i;
							// Move time from the previous row's user to this row's user, falling
							// back to movement when no transfer entry exists.
							movetime = getTransfer(cnSQLite,dbTransfer,tbluserid.get(ix1),tbluserid.get(ix2));
							time = time + movetime + tblsendgetting.get(ix1);
						}
						
						// Replacing the value at the same index keeps tblbodyid.get(i) and
						// tbltime.get(i) paired for the bodyUpdate loop below.
						tbltime.set(i, time);
					}
					
					//送時間を最後の人につける
					tbletime = time + tblloadtime.get(ix2) + tblsendgetting.get(ix2);
					
					//退社時刻を退避しておく
					tbletime20 = tbletime;
					
					//招集メイン情報の再更新
					rtncode = headUpdate(dbPickupHead,tblheadid,tblstime,tbletime);
					// The head is written before its bodies. On a failed head or body update the
					// call rolls back and returns at once, so later rows, reasons and cars are not
					// processed.
					if(rtncode == false)
					{
						//データベースの復元
						cnSQLite.dataRollback();
						
						return false;
					}
					
					
					
					//招集明細の種類分発生
					for(int i=0;i < tblbodyid.size();i++)
					{
						//招集明細情報の再更新
						rtncode = bodyUpdate(dbPickupBody,tblbodyid.get(i),tbltime.get(i));
						if(rtncode == false)
						{
							//データベースの復元
							cnSQLite.dataRollback();
							
							return false;
						}
					}
				}
			}
		
			
			
			//捨て車２１の再設定
			if(chktime21 == 1)
			{
				//POjoのクリア
				clearTable();
				
				//招集メインと招集明細とユーザーマスタの結合
				//日付、車輌ＩＤ、退社事由で読み込む（時刻順）
				rtncode = getPickupData(dbPickupJoin,pdate,rsCars.getInt("id"),21);
				
				//対象のデータが存在する場合のみ
				if(rtncode == true)
				{
				
					//コントロールファイルの設定時間
					tblstime = time21;		//まず設定開始時間を退避
					
					
					//先頭情報しかキャッチできていない状況なので、中身を埋める
					
					int stime = 0;			//設定時刻
					int wktime = 0;			//ユーザースケジュールのユーザ退社時刻
					
					
					// Unlike reason 20, the inpflg 0 start here is not raised to time21. time21
					// becomes the start only when inpflg is not 0, and either way the start is
					// then subject to the floor below.
					if(tblinpflg == 0)
					{
						//全ユーザーの退社時間を比較して最も
						//遅い人＋その後の倉庫作業時間に設定しなおすことになる。
						stime = 0;
						for(int i=0;i < tblbodyid.size();i++)
						{
							//倉庫作業フラグが０の場合時間を見る
							if(tblserv.get(i) == 0)
							{
								
								keyuser = tbluserid.get(i);
								//ユーザスケジュールに含まれているユーザの場合
								if(hasUserTime.get(keyuser)!=null)
								{
									wktime = hasUserTime.get(keyuser) + hasUserServ.get(keyuser);
									if(stime < wktime)
									{
										stime = wktime;			//これまで設定された時間より遅いので変更する
									}
								}
							
							}
						}
					}
					else
					{
						stime = tblstime;
					}
					tblstime = stime;
					
					//捨て車２０の終了時刻＋付加時間と比較して遅い方を開始時刻とする
					int stime21 = tbletime20 + idle21;
					
					// The start may not be earlier than this car's reason 20 end plus idle21.
					// Example: reason 20 ended at 1900 and idle21 is 15, so a computed start of
					// 1850 becomes 1915. If reason 20 produced nothing, tbletime20 is 0 and the
					// floor is idle21 alone.
					if(tblstime <= stime21)
					{
						tblstime = stime21;
					}
					
					
					//明細時刻の設定
					int time = 0;
					int movetime = 0;
					int ix1 = 0;
					int ix2 = 0;
					for(int i=0;i < tblbodyid.size();i++)
					{
						if(i==0)
						{
							time = tblstime + tblloadtime.get(i);
							ix1 = 0;
							ix2 = 0;
						}
						else
						{
							ix1 = i-1;
							ix2 = i;
							movetime = getTransfer(cnSQLite,dbTransfer,tbluserid.get(ix1),tbluserid.get(ix2));
							time = time + movetime + tblsendgetting.get(ix1);
						}
						
						tbltime.set(i, time);
					}
					
					//送時間を最後の人につける
					tbletime = time + tblloadtime.get(ix2) + tblsendgetting.get(ix2);
					
					//退社時刻を退避しておく
					tbletime21 = tbletime;
					
					//招集メイン情報の再更新
					rtncode = headUpdate(dbPickupHead,tblheadid,tblstime,tbletime);
					if(rtncode == false)
					{
						//データベースの復元
						cnSQLite.dataRollback();
						
						return false;
					}
					
					
					
					//招集明細の種類分発生
					for(int i=0;i < tblbodyid.size();i++)
					{
						//招集明細情報の再更新
						rtncode = bodyUpdate(dbPickupBody,tblbodyid.get(i),tbltime.get(i));
						if(rtncode == false)
						{
							//データベースの復元
							cnSQLite.dataRollback();
							
							return false;
						}
					}
				}
			}
			
			//捨て車２２の再設定
			if(chktime22 == 1)
			{
				//POjoのクリア
				clearTable();
				
				//招集メインと招集明細とユーザーマスタの結合
				//日付、車輌ＩＤ、退社事由で読み込む（時刻順）
				rtncode = getPickupData(dbPickupJoin,pdate,rsCars.getInt("id"),22);
				
				//対象のデータが存在する場合のみ
				if(rtncode == true)
				{
				
					//コントロールファイルの設定時間
					tblstime = time22;		//まず設定開始時間を退避
					
					
					//先頭情報しかキャッチできていない状況なので、中身を埋める
					
					int stime = 0;			//設定時刻
					int wktime = 0;			//ユーザースケジュールのユーザ退社時刻
					
					
					if(tblinpflg == 0)
					{
						//全ユーザーの退社時間を比較して最も
						//遅い人＋その後の倉庫作業時間に設定しなおすことになる。
						stime = 0;
						for(int i=0;i < tblbodyid.size();i++)
						{
							//倉庫作業フラグが０の場合時間を見る
							if(tblserv.get(i) == 0)
							{
								
								keyuser = tbluserid.get(i);
								//ユーザスケジュールに含まれているユーザの場合
								if(hasUserTime.get(keyuser)!=null)
								{
									wktime = hasUserTime.get(keyuser) + hasUserServ.get(keyuser);
									if(stime < wktime)
									{
										stime = wktime;			//これまで設定された時間より遅いので変更する
									}
								}
							
							}
						}
					}
					else
					{
						stime = tblstime;
					}
					tblstime = stime;
					
					//捨て車２１の終了時刻＋付加時間と比較して遅い方を開始時刻とする
					int stime22 = tbletime21 + idle22;
					
					// Same floor rule, chained from this car's reason 21 end plus idle22; a tie
					// also takes the floor value.
					if(tblstime <= stime22)
					{
						tblstime = stime22;
					}
					
					
					//明細時刻の設定
					int time = 0;
					int movetime = 0;
					int ix1 = 0;
					int ix2 = 0;
					for(int i=0;i < tblbodyid.size();i++)
					{
						if(i==0)
						{
							time = tblstime + tblloadtime.get(i);
							ix1 = 0;
							ix2 = 0;
						}
						else
						{
							ix1 = i-1;
							ix2 = i;
							movetime = getTransfer(cnSQLite,dbTransfer,tbluserid.get(ix1),tbluserid.get(ix2));
							time = time + movetime + tblsendgetting.get(ix1);
						}
						
						tbltime.set(i, time);
					}
					
					//送時間を最後の人につける
					tbletime = time + tblloadtime.get(ix2) + tblsendgetting.get(ix2);
					
					//退社時刻を退避しておく
					tbletime22 = tbletime;
					
					//招集メイン情報の再更新
					rtncode = headUpdate(dbPickupHead,tblheadid,tblstime,tbletime);
					if(rtncode == false)
					{
						//データベースの復元
						cnSQLite.dataRollback();
						
						return false;
					}
					
					
					
					//招集明細の種類分発生
					for(int i=0;i < tblbodyid.size();i++)
					{
						//招集明細情報の再更新
						rtncode = bodyUpdate(dbPickupBody,tblbodyid.get(i),tbltime.get(i));
						if(rtncode == false)
						{
							//データベースの復元
							cnSQLite.dataRollback();
							
							return false;
						}
					}
				}
			}
			
			
			//捨て車２３の再設定
			if(chktime23 == 1)
			{
				//POjoのクリア
				clearTable();
				
				//招集メインと招集明細とユーザーマスタの結合
				//日付、車輌ＩＤ、退社事由で読み込む（時刻順）
				rtncode = getPickupData(dbPickupJoin,pdate,rsCars.getInt("id"),23);
				
				//対象のデータが存在する場合のみ
				if(rtncode == true)
				{
				
					//コントロールファイルの設定時間
					tblstime = time23;		//まず設定開始時間を退避
					
					
					//先頭情報しかキャッチできていない状況なので、中身を埋める
					
					int stime = 0;			//設定時刻
					int wktime = 0;			//ユーザースケジュールのユーザ退社時刻
					
					
					if(tblinpflg == 0)
					{
						//全ユーザーの退社時間を比較して最も
						//遅い人＋その後の倉庫作業時間に設定しなおすことになる。
						stime = 0;
						for(int i=0;i < tblbodyid.size();i++)
						{
							//倉庫作業フラグが０の場合時間を見る
							if(tblserv.get(i) == 0)
							{
								
								keyuser = tbluserid.get(i);
								//ユーザスケジュールに含まれているユーザの場合
								if(hasUserTime.get(keyuser)!=null)
								{
									wktime = hasUserTime.get(keyuser) + hasUserServ.get(keyuser);
									if(stime < wktime)
									{
										stime = wktime;			//これまで設定された時間より遅いので変更する
									}
								}
							
							}
						}
					}
					else
					{
						stime = tblstime;
					}
					tblstime = stime;
					
					//捨て車２２の終了時刻＋付加時間と比較して遅い方を開始時刻とする
					int stime23 = tbletime22 + idle23;
					
					// Floor for reason 23, taken from this car's reason 22 end plus idle23.
					if(tblstime <= stime23)
					{
						tblstime = stime23;
					}
					
					
					//明細時刻の設定
					int time = 0;
					int movetime = 0;
					int ix1 = 0;
					int ix2 = 0;
					for(int i=0;i < tblbodyid.size();i++)
					{
						if(i==0)
						{
							time = tblstime + tblloadtime.get(i);
							ix1 = 0;
							ix2 = 0;
						}
						else
						{
							ix1 = i-1;
							ix2 = i;
							movetime = getTransfer(cnSQLite,dbTransfer,tbluserid.get(ix1),tbluserid.get(ix2));
							time = time + movetime + tblsendgetting.get(ix1);
						}
						
						tbltime.set(i, time);
					}
					
					//送時間を最後の人につける
					tbletime = time + tblloadtime.get(ix2) + tblsendgetting.get(ix2);
					
					//退社時刻を退避しておく
					tbletime22 = tbletime;
					
					//招集メイン情報の再更新
					rtncode = headUpdate(dbPickupHead,tblheadid,tblstime,tbletime);
					if(rtncode == false)
					{
						//データベースの復元
						cnSQLite.dataRollback();
						
						return false;
					}
					
					
					
					//招集明細の種類分発生
					for(int i=0;i < tblbodyid.size();i++)
					{
						//招集明細情報の再更新
						rtncode = bodyUpdate(dbPickupBody,tblbodyid.get(i),tbltime.get(i));
						if(rtncode == false)
						{
							//データベースの復元
							cnSQLite.dataRollback();
							
							return false;
						}
					}
				}
			}
		
			
			
			//次の出車車輌を読み込む
			rsCars = dbCars.readNext(programname);
		}
		
		// Reached only when no update failed; cars or reasons without matching rows are simply
		// skipped and not treated as errors.
		return true;
	}
	
	private void getCntl()
	{
		//各種コントロール項目のホールダー
		movement = CommonArea.movement;			//既定の移動時間
		chktime20 = CommonArea.chktime20;			//捨て場２０を使うかのフラグ　０　使わない　１　使う
		time20 = CommonArea.time20;				//捨て場２０の開始時間設定
		chktime21 = CommonArea.chktime21;			//捨て場２１を使うかのフラグ　０　使わない　１　使う
		time21 = CommonArea.time21;				//捨て場２１の開始時間設定
		idle21 = CommonArea.idle21;				//捨て場２１の開始時間を算定する為の最初の付加時間
		chktime22 = CommonArea.chktime22;			//捨て場２２を使うかのフラグ　０　使わない　１　使う
		time22 = CommonArea.time22;				//捨て場２２の開始時間設定
		idle22 = CommonArea.idle22;				//捨て場２２の開始時間を算定する為の最初の付加時間
		chktime23 = CommonArea.chktime23;				//捨て場２３を使うかのフラグ　０　使わない　１　使う
		time23 = CommonArea.time23;				//捨て場２３の開始時間設定
		idle23 = CommonArea.idle23;				//捨て場２３の開始時間を算定する為の最初の付加時間
		return;
	}
	
	
	//バッファのクリア
	private void clearTable()
	{
		// Called before each getPickupData so the lists hold exactly one car-and-reason group;
		// without it, rows would pile up across reasons and cars and skew the chain and the end
		// time.
		tblheadid = 0;				//招集メイン情報ＩＤ（キー）
		tblinpflg = 0;				//招集メイン情報　報告距離＆報告時刻入力フラグ
		tblstime = 0;				//招集メイン情報　対象メイン情報の開始時刻
		tbletime = 0;				//招集メイン情報　対象メイン情報の終了時刻
		
		//配列の初期化
		tblbodyid.clear();
		tbluserid.clear();
		tbltime.clear();
		tblserv.clear();
		tblservtime.clear();
		tblloadtime.clear();
		tblmeetgetting.clear();
		tblsendgetting.clear();
		
		return;
	}
	
	/**
	 * Returns the move time from lnkuser1id to lnkuser2id as reported by TimeCalc.getMoveTime, or
	 * movement when that lookup reports -1.
	 */
	private int getTransfer(CnSQLite cnSQLite, DbTransfer dbTransfer,int lnkuser1id,int lnkuser2id) 
	{
		int rtntime = 0;
		
		int savmove = 0;
		//まず移動時間マスタより移動時間を読み込む（存在しない場合は既定の移動時間）
		TimeCalc.DtMoveTime resmove = timeCalc.getMoveTime(cnSQLite, dbTransfer, lnkuser1id, lnkuser2id);
		// -1 marks that the lookup found no move time for this pair of users.
		if(resmove.getSavmove() == -1)
		{
			savmove = movement;
		}
		else
		{
			savmove = resmove.getSavmove();
		}
		
		rtntime = savmove;
		return rtntime;
	}
		
	/**
	 * Builds the UPDATE by concatenating the int values into the SQL text and returns the result
	 * of dataUpdate. It sets only stime and etime of the head whose id is headid.
	 */
	private boolean headUpdate(DbPickupHead dbPickupHead,int headid,int stime,int etime)
	{
		boolean rtncode = false;
		//招集メイン情報の再更新
		sqlQuery = "";
		sqlQuery = sqlQuery + " UPDATE";
		sqlQuery = sqlQuery +  " pickupheadtbl";
		sqlQuery = sqlQuery + " SET";
		sqlQuery = sqlQuery + " stime = " + stime;
		sqlQuery = sqlQuery +  ",etime = " + etime;
		sqlQuery = sqlQuery + " WHERE";
		sqlQuery = sqlQuery +  " id = " + headid;
		
		rtncode = dbPickupHead.dataUpdate(sqlQuery, programname);
		if(rtncode == false)
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Same pattern as headUpdate, setting only the time column of the one body row whose id is
	 * bodyid.
	 */
	private boolean bodyUpdate(DbPickupBody dbPickupBody,int bodyid,int time)
	{
		boolean rtncode = false;
		//対象の明細の再更新
		sqlQuery = "";
		sqlQuery = sqlQuery + " UPDATE";
		sqlQuery = sqlQuery +  " pickupbodytbl";
		sqlQuery = sqlQuery + " SET";
		sqlQuery = sqlQuery + " time = " + time;
		sqlQuery = sqlQuery + " WHERE";
		sqlQuery = sqlQuery +  " id = " + bodyid;
		
		rtncode = dbPickupBody.dataUpdate(sqlQuery, programname);
		if(rtncode == false)
		{
			return false;
		}
		return true;
	}
	
	private boolean getArrivalTime(DbPickupJoin dbPickupJoin,int pdate) throws SQLException
	{
		//対象日付の退社事由１１〜１３の明細から、ユーザーごとの時刻と作業時間の表を作成する。
		//データが存在しない場合はfalseを返す。
		
		boolean rtncode = false;
		
		// Cleared on every call so no entries from an earlier date or call survive into this one.
		hasCarsTime.clear();
		hasUserTime.clear();
		hasUserServ.clear();
		
		
		rsPickupJoin = null;
		sqlQuery = "";
		sqlQuery = sqlQuery + "WITH";
		sqlQuery = sqlQuery +  " pickupbody AS";
		sqlQuery = sqlQuery + " ("; 
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " id,headid,userid,atime";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " pickupbodytbl";
		sqlQuery = sqlQuery + " WHERE";
		sqlQuery = sqlQuery + "     headid IN";
		sqlQuery = sqlQuery + "  (";
		sqlQuery = sqlQuery + "  SELECT";
		sqlQuery = sqlQuery + "  id";
		sqlQuery = sqlQuery +  "  FROM";
		sqlQuery = sqlQuery + "  pickupheadtbl";
		sqlQuery = sqlQuery + "  WHERE";
		sqlQuery = sqlQuery + "      date = " + pdate;
		// Only heads of reasons 11, 12 and 13 on the date feed the user time table; reasons 20 to
		// 23 are read separately by getPickupData.
		sqlQuery = sqlQuery + "  AND pickup IN(11,12,13)";
		sqlQuery = sqlQuery + "  )";
		sqlQuery = sqlQuery + " )";
		//JOIN対象テーブル
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery +   " pickupbody.id AS id,pickupbody.headid AS headid,pickupbody.userid AS userid,pickupbody.atime AS atime";
		sqlQuery = sqlQuery +   ",pickuphead.date AS date,pickuphead.pickup AS pickup,pickuphead.carid AS carid,pickuphead.code AS code";
		sqlQuery = sqlQuery +   ",pickuphead.inpflg AS inpflg,pickuphead.stime AS stime,pickuphead.etime AS etime";
		sqlQuery = sqlQuery +  ",user.servtime AS servtime,user.loadtime AS loadtime,user.meetgetting AS meetgetting,user.sendgetting AS sendgetting";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " pickupbody";
		sqlQuery = sqlQuery + " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
		sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = pickupbody.userid";
		sqlQuery = sqlQuery + " ORDER BY";
		// Rows arrive ordered by car, reason and atime, and each put overwrites the previous
		// value. For a user who appears more than once, the last row in this order wins.
		sqlQuery = sqlQuery + " pickuphead.carid,pickuphead.pickup,pickupbody.atime";
	
		//データコレクション
		
		rsPickupJoin = dbPickupJoin.readSequential(sqlQuery, programname);
		
		//対象のデータが存在する場合のみ
		while (rsPickupJoin != null)
		{
			keyuser = rsPickupJoin.getInt("userid");
			//到着時刻が０の場合は終了時刻を使う
			if(rsPickupJoin.getInt("atime") == 0)
			{
				hasUserTime.put(keyuser, rsPickupJoin.getInt("etime"));
			}
			else
			{
				hasUserTime.put(keyuser, rsPickupJoin.getInt("atime"));
			}
			// servtime comes from the LEFT JOINed usertbl; a body whose user has no master row
			// yields SQL NULL, which getInt reads as 0.
			hasUserServ.put(keyuser, rsPickupJoin.getInt("servtime"));
			
			rtncode = true;
			//次のデータを読み込み
			rsPickupJoin = dbPickupJoin.readNext(programname);
			
		}
		
		
		
		return rtncode;
	}
	
	
	
	
	/**
	 * Loads every joined row whose head matches the date, car and reason into the parallel lists,
	 * and returns true when at least one row was read.
	 */
	private boolean getPickupData(DbPickupJoin dbPickupJoin,int pdate,int pcarid,int ppickup) throws SQLException
	{
		//対象車輌の時刻表の作成を行う。
		
		boolean rtncode = false;
		
		
		// Marks the first row, whose head fields are the only ones kept.
		boolean swfst = true;
		rsPickupJoin = null;
		sqlQuery = "";
		sqlQuery = sqlQuery + "WITH";
		sqlQuery = sqlQuery +  " pickupbody AS";
		sqlQuery = sqlQuery + " ("; 
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " id,headid,userid,time,serv";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " pickupbodytbl";
		sqlQuery = sqlQuery + " WHERE";
		sqlQuery = sqlQuery + "     headid IN";
		sqlQuery = sqlQuery + "  (";
		sqlQuery = sqlQuery + "  SELECT";
		sqlQuery = sqlQuery + "  id";
		sqlQuery = sqlQuery +  "  FROM";
		sqlQuery = sqlQuery + "  pickupheadtbl";
		sqlQuery = sqlQuery + "  WHERE";
		sqlQuery = sqlQuery + "      date = " + pdate;
		sqlQuery = sqlQuery + "  AND carid = " + pcarid;
		sqlQuery = sqlQuery + "  AND pickup = " + ppickup;
		sqlQuery = sqlQuery + "  )";
		sqlQuery = sqlQuery + " )";
		//JOIN対象テーブル
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery +   " pickupbody.id AS id,pickupbody.headid AS headid,pickupbody.userid AS userid,pickupbody.time AS time,pickupbody.serv AS serv";
		sqlQuery = sqlQuery +   ",pickuphead.date AS date,pickuphead.pickup AS pickup,pickuphead.carid AS carid,pickuphead.code AS code";
		sqlQuery = sqlQuery +   ",pickuphead.inpflg AS inpflg,pickuphead.stime AS stime,pickuphead.etime AS etime";
		sqlQuery = sqlQuery +  ",user.servtime AS servtime,user.loadtime AS loadtime,user.meetgetting AS meetgetting,user.sendgetting AS sendgetting";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " pickupbody";
		sqlQuery = sqlQuery + " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
		sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = pickupbody.userid";
		sqlQuery = sqlQuery + " ORDER BY";
		// Ordering by body time sets the chain order that timeUpdate uses; the row first in time
		// gets the start-based time.
		sqlQuery = sqlQuery + " pickuphead.pickup,pickupbody.time";
	
		//データコレクション
		
		rsPickupJoin = dbPickupJoin.readSequential(sqlQuery, programname);
		
		//対象のデータが存在する場合のみ
		while (rsPickupJoin != null)
		{
			// If more than one head matches, rows from all of them are appended to the lists, but
			// only the first row's head id, flag and times are held.
			if(swfst == true)
			{
				//まず先頭のデータのみ招集メイン情報をホールドする
				tblheadid = rsPickupJoin.getInt("headid");				//招集メイン情報ＩＤ（キー）
				tblinpflg = rsPickupJoin.getInt("inpflg");				//招集メイン情報　報告距離＆報告時刻入力フラグ
				tblstime = rsPickupJoin.getInt("stime");				//招集メイン情報　対象メイン情報の開始時刻
				tbletime = rsPickupJoin.getInt("etime");				//招集メイン情報　対象メイン情報の終了時刻
				//フラグを落とす
				swfst = false;
				
			}
			
			//まずテーブルに追加する
			
			tblbodyid.add(rsPickupJoin.getInt("id"));					//招集明細情報のＩＤ
			// All eight lists receive one value per row here, which keeps their indexes aligned.
			tbluserid.add(rsPickupJoin.getInt("userid"));				//招集明細情報のユーザーＩＤ
			tbltime.add(rsPickupJoin.getInt("time"));					//招集明細情報の明細行時刻
			tblserv.add(rsPickupJoin.getInt("serv"));					//招集明細情報の倉庫作業フラグ
			
			tblservtime.add(rsPickupJoin.getInt("servtime"));			//ユーザマスタ情報の作業時間を一時ホールドする為
			tblloadtime.add(rsPickupJoin.getInt("loadtime"));			//ユーザマスタ情報の乗車時間を一時ホールドする為
			tblmeetgetting.add(rsPickupJoin.getInt("meetgetting"));		//ユーザマスタ情報の迎時間を一時ホールドする為
			tblsendgetting.add(rsPickupJoin.getInt("sendgetting"));		//ユーザマスタ情報の送時間を一時ホールドする為
			
			rtncode = true;
			//次のデータを読み込み
			rsPickupJoin = dbPickupJoin.readNext(programname);
			
		}
		
		// False means the car has no rows for this reason, and timeUpdate then skips that reason
		// for the car.
		return rtncode;
		
	}
		
		
	}
