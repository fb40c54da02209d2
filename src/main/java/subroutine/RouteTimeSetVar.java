/*
 * Recomputes the start time, end time and per-stop times of each active car's routes for one
 * weekday, and writes them back to the route head and body tables. timeUpdate walks the cars in
 * order. For each enabled slot it loads one route into the shared tbl* lists through getRouteData,
 * derives a start time, and adds up each stop's time with getTransfer. It then saves the result
 * with headUpdate and bodyUpdate. Pickup slots 11, 12 and 13 chain off the previous slot's end,
 * and delivery slots 20 to 23 start from the maps that getArrivalTime fills. Any failed update
 * rolls back through cnSQLite and stops the run.
 */
package subroutine;

import connect.CnSQLite;

import dbaccess.DbCars;
import dbaccess.DbCntl;
import dbaccess.DbRouteBody;
import dbaccess.DbRouteHead;
import dbaccess.DbRouteJoin;
import dbaccess.DbTransfer;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * All working data lives in instance fields that each step overwrites, so calls on one instance
 * must not overlap.
 */
public class RouteTimeSetVar {
	/**
	 * Label passed with every dbCars, dbRouteJoin, dbRouteHead and dbRouteBody call.
	 */
	private final String programname = "RouteTimeSet";
	
	/**
	 * Shared query buffer; every method that talks to the database rebuilds it from an empty
	 * string before use.
	 */
	private String sqlQuery = null;
	
	/**
	 * Head id of the route most recently loaded by getRouteData, taken from its first row; reset
	 * to 0 by clearTable.
	 */
	private int   tblheadid = 0;
	/**
	 * When 0 the slot's start time is computed here; any other value keeps the stored stime from
	 * the route head.
	 */
	private int   tblinpflg = 0;
	private int   tblstime = 0;
	private int   tbletime = 0;
	/**
	 * Parallel lists, one entry per stop, in the order getRouteData reads them (ascending stored
	 * time); index i in every list refers to the same stop.
	 */
	private ArrayList<Integer> tblbodyid = new ArrayList<Integer>();
	private ArrayList<Integer> tbluserid = new ArrayList<Integer>();
	private ArrayList<Integer> tbltime = new ArrayList<Integer>();
	private ArrayList<Integer> tblservtime = new ArrayList<Integer>();
	private ArrayList<Integer> tblloadtime = new ArrayList<Integer>();
	private ArrayList<Integer> tblmeetgetting = new ArrayList<Integer>();
	private ArrayList<Integer> tblsendgetting = new ArrayList<Integer>();

	/**
	 * End times of this car's earlier slots, used as the base for the next slot in the chain; 0
	 * means that slot produced no route for the car.
	 */
	private int tbletime11 = 0;
	private int tbletime12 = 0;
	private int tbletime20 = 0;
	private int tbletime21 = 0;
	private int tbletime22 = 0;

	private int movement = 0;           //移動時間集計
	private int ftime    = 0;           //集荷先頭時間
	private int chktime11 = 0;          //午前集荷時間行う
	private int time11 = 0;             //午前集荷時間
	private int chktime12 = 0;          //午後集荷時間行う
	private int time12 = 0;             //午後集荷時間
	private int idle12 = 0;             //午後集荷アイドル時間
	private int chktime13 = 0;          //夕方・夜間集荷時間行う
	private int time13 = 0;             //夕方・夜間集荷時間
	private int idle13 = 0;             //夕方・夜間集荷アイドル時間
	private int chktime20 = 0;          //午前送迎時間行う
	private int time20 = 0;             //午前送迎時間
	private int chktime21 = 0;          //午後送迎時間行う
	private int idle21 = 0;             //午後送迎アイドル時間
	private int chktime22 = 0;          //夕方送迎時間行う
	private int idle22 = 0;             //夕方送迎アイドル時間
	private int chktime23 = 0;          //夜間送迎時間行う
	private int idle23 = 0;             //夜間送迎アイドル時間

	/**
	 * Scratch user id, reused as the map key in getArrivalTime and in the delivery start loops.
	 */
	private int keyuser = 0;
	private ResultSet rsRouteJoin;
	private ResultSet rsCars;
	private HashMap<Integer,Integer> hasCarsTime = new HashMap<Integer,Integer>();
	/**
	 * userid to the etime of the pickup route head holding that user, filled by getArrivalTime.
	 */
	private HashMap<Integer,Integer> hasUserTime = new HashMap<Integer,Integer>();
	/**
	 * userid to that user's servtime, filled in the same pass as hasUserTime so both maps share
	 * the same keys.
	 */
	private HashMap<Integer,Integer> hasUserServ = new HashMap<Integer,Integer>();
	
	private TimeCalc timeCalc = new TimeCalc();
	
	public boolean timeUpdate(CnSQLite cnSQLite,
							  DbCntl dbCntl,
							  DbRouteJoin dbRouteJoin,
							  DbRouteHead dbRouteHead,
							  DbRouteBody dbRouteBody,
							  DbTransfer dbTransfer,
							  DbCars dbCars,
							  final int pweek) throws SQLException{
		
		// Reused for every step's result; a false from getRouteData only skips a slot, while a
		// false from an update aborts the run.
		boolean rtncode = false;                  //成功:true/不成功:false
		
		// Must run before the car loop, because the chk flags read there decide which slots are
		// processed.
		getCntl();                                //環境設定から取得する

		// Active cars are those with an empty deldate, processed in ascending no order.
		sqlQuery = "";
		sqlQuery = sqlQuery + "SELECT";
		sqlQuery = sqlQuery + " *";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " carstbl AS cars";
		sqlQuery = sqlQuery + " WHERE";
		sqlQuery = sqlQuery + "     deldate = ''";
		sqlQuery = sqlQuery + " ORDER BY";
		sqlQuery = sqlQuery + " no";
		rsCars = dbCars.readSequential(sqlQuery,programname);

		// Runs until readSequential or readNext yields null; if the first read yields null, no
		// route is touched and true is returned.
		while(rsCars != null) {
			// Reset per car so the afternoon pickup of one car never chains from another car's
			// morning end time.
			tbletime11 = 0;
			tbletime12 = 0;

			/*午前集荷時間設定*/
			if(chktime11 == 1) {                  //午前集荷計算をするかチェック

				// Required before every getRouteData call, since getRouteData appends to the lists
				// and never clears them.
				clearTable();                     //テーブルを初期化する

				//RouteHeadとRouteBodyとUserを参照してルートデータを取得する
				rtncode = getRouteData(dbRouteJoin,pweek,rsCars.getInt("id"),11);
				// getRouteData returns false when the car has no rows for this slot, so inside
				// this block the lists hold at least one stop and tblloadtime.get(ix2) is valid.
				if(rtncode == true) {
					int stime = 0;
					if(tblinpflg == 0) {
						stime = time11;
					}else {
						stime = tblstime;
					}
					tblstime = stime;

					/*利用者更新処理*/
					int time = 0;
					int movetime = 0;
					int ix1 = 0;
					int ix2 = 0;
					// Example: stime 540, first loadtime 5 gives 545; the second stop with 10
					// minutes of travel and a first-user meetgetting of 3 gives 545+10+3 = 558.
					for(int i=0;i<tblbodyid.size();i++) {
						if(i == 0) {          //乗車時間計算
							time = tblstime + tblloadtime.get(i);
							// Only the morning pickup clamps the first stop to ftime; with ftime
							// 550 the 545 above becomes 550 and every later stop shifts by the
							// same 5.
							if(time <= ftime) {
								time  = ftime;
							}
							ix1 = 0;
							ix2 = 0;
						}else {
							ix1 = i - 1;
							ix2 = i;
							movetime = getTransfer(cnSQLite,
												   dbTransfer,
												   tbluserid.get(ix1),
												   tbluserid.get(ix2));
							// Arrival at stop i is the previous arrival plus travel time plus the
							// previous user's meetgetting.
							time = time + movetime + tblmeetgetting.get(ix1);  //到着時間の計算
						}
						tbltime.set(i,time);                                   //到着時間セット
					}

					// After the loop ix2 is the last index, or 0 for a single-stop route, so the
					// end is the last arrival plus that user's loadtime and meetgetting.
					tbletime = time + tblloadtime.get(ix2) + tblmeetgetting.get(ix2);    //終了時間計算
					
					// Kept so the afternoon pickup can start from this end time.
					tbletime11 = tbletime;

					/*ルートデータ更新処理*/
					rtncode = headUpdate(dbRouteHead,tblheadid ,tblstime, tbletime);
					if(rtncode == false) {
						// Rolls back every update made so far in this call, for all cars, not just
						// this slot.
						cnSQLite.dataRollback();
						return false;
					}
					for(int i=0;i<tblbodyid.size();i++) {
						rtncode = bodyUpdate(dbRouteBody,tblbodyid.get(i),tbltime.get(i));
						if(rtncode == false) {
							cnSQLite.dataRollback();
							return false;
						}
					}
				}
			}

			/*午後集荷時間設定*/
			if(chktime12 == 1) {

				clearTable();                     //テーブルを初期化する

				//RouteHeadとRouteBodyとUserを参照してルートデータを取得する
				rtncode = getRouteData(dbRouteJoin,pweek,rsCars.getInt("id"),12);
				if(rtncode == true) {
					int stime = 0;
					if(tblinpflg == 0) {
						// Example: a morning end of 600 and idle12 of 30 start the afternoon at
						// 630; with no morning route the configured time12 is used.
						if(tbletime11 == 0) {                   //午前集荷なし
							stime = time12;
						}else {                                 //午前集荷の終了時間＋アイドル時間
							stime = tbletime11 + idle12;
						}
					}else {
						stime = tblstime;
					}
					tblstime = stime;

					/*利用者更新処理*/
					int time = 0;
					int movetime = 0;
					int ix1 = 0;
					int ix2 = 0;
					for(int i=0;i<tblbodyid.size();i++) {
						// Unlike the morning slot, there is no ftime floor here.
						if(i == 0) {          //乗車時間計算
							time = tblstime + tblloadtime.get(i);
							ix1 = 0;
							ix2 = 0;
						}else {
							ix1 = i - 1;
							ix2 = i;
							movetime = getTransfer(cnSQLite,
												   dbTransfer,
												   tbluserid.get(ix1),
												   tbluserid.get(ix2));
							time = time + movetime + tblmeetgetting.get(ix1);  //到着時間の計算
						}
						tbltime.set(i,time);                                   //到着時間セット
					}

					tbletime = time + tblloadtime.get(ix2) + tblmeetgetting.get(ix2);    //終了時間計算
					
					tbletime12 = tbletime;

					/*ルートデータ更新処理*/
					rtncode = headUpdate(dbRouteHead,tblheadid ,tblstime, tbletime);
					if(rtncode == false) {
						cnSQLite.dataRollback();
						return false;
					}
					for(int i=0;i<tblbodyid.size();i++) {
						rtncode = bodyUpdate(dbRouteBody,tblbodyid.get(i),tbltime.get(i));
						if(rtncode == false) {
							cnSQLite.dataRollback();
							return false;
						}
					}
				}
			}

			/*夕方・夜間集荷時間*/
			if(chktime13 == 1) {
				clearTable();                     //テーブルを初期化する

				//RouteHeadとRouteBodyとUserを参照してルートデータを取得する
				rtncode = getRouteData(dbRouteJoin,pweek,rsCars.getInt("id"),13);
				if(rtncode == true) {
					int stime = 0;
					if(tblinpflg == 0) {
						// Same chaining as the afternoon: evening starts at tbletime12 + idle13
						// when an afternoon route exists, else at time13.
						if(tbletime12 == 0) {                   //午後集荷なし
							stime = time13;
						}else {                                 //午後集荷の終了時間＋アイドル時間
							stime = tbletime12 + idle13;
						}
					}else {
						stime = tblstime;
					}
					tblstime = stime;

					/*利用者更新処理*/
					int time = 0;
					int movetime = 0;
					int ix1 = 0;
					int ix2 = 0;
					for(int i=0;i<tblbodyid.size();i++) {
						if(i == 0) {          //乗車時間計算
							time = tblstime + tblloadtime.get(i);
							ix1 = 0;
							ix2 = 0;
						}else {
							ix1 = i - 1;
							ix2 = i;
							movetime = getTransfer(cnSQLite,
												   dbTransfer,
												   tbluserid.get(ix1),
												   tbluserid.get(ix2));
							time = time + movetime + tblmeetgetting.get(ix1);  //到着時間の計算
						}
						tbltime.set(i,time);                                   //到着時間セット
					}

					tbletime = time + tblloadtime.get(ix2) + tblmeetgetting.get(ix2);    //終了時間計算

					rtncode = headUpdate(dbRouteHead,tblheadid ,tblstime, tbletime);
					if(rtncode == false) {
						cnSQLite.dataRollback();
						return false;
					}
					for(int i=0;i<tblbodyid.size();i++) {
						rtncode = bodyUpdate(dbRouteBody,tblbodyid.get(i),tbltime.get(i));
						if(rtncode == false) {
							cnSQLite.dataRollback();
							return false;
						}
					}
				}
			}

			/*到着時間の取得*/
			rtncode = getArrivalTime(dbRouteJoin,pweek);
			if(rtncode == false) {
				cnSQLite.dataRollback();
				return false;
			}
			// Reset per car so each delivery slot chains only from this car's earlier delivery.
			tbletime20 = 0;
			tbletime21 = 0;
			tbletime22 = 0;

			/*午前送迎時間設定*/
			if(chktime20 == 1) {
				clearTable();                     //テーブルを初期化する

				//RouteHeadとRouteBodyとUserを参照してルートデータを取得する
				rtncode = getRouteData(dbRouteJoin,pweek,rsCars.getInt("id"),20);
				if(rtncode == true) {
					int stime = 0;
					int wktime = 0;
					// A delivery starts once every rider is ready: the latest pickup-route end
					// plus service time among users on this route.
					if(tblinpflg == 0) { //集荷ルートでの利用者の到着時間を使う
						stime = 0;
						for(int i=0;i<tblbodyid.size();i++) {
							keyuser = tbluserid.get(i);
							// Users with no pickup row are skipped; if none match, stime stays 0
							// and the floor below sets it.
							if(hasUserTime.get(keyuser) != null) {
								wktime = hasUserTime.get(keyuser) + hasUserServ.get(keyuser);
								if(stime < wktime) {
									stime = wktime;
								}
							}
						}
						// Example: readiness values 900 and 860 give 900; with time20 930 the
						// start becomes 930.
						if(stime <= time20) {
							stime  = time20;
						}
					} else {
						stime = tblstime;
					}
					tblstime = stime;

					/*利用者更新処理*/
					int time = 0;
					int movetime = 0;
					int ix1 = 0;
					int ix2 = 0;
					for(int i=0;i<tblbodyid.size();i++) {
						if(i == 0) {          //乗車時間計算
							time = tblstime + tblloadtime.get(i);
							ix1 = 0;
							ix2 = 0;
						}else {
							ix1 = i - 1;
							ix2 = i;
							movetime = getTransfer(cnSQLite,
												   dbTransfer,
												   tbluserid.get(ix1),
												   tbluserid.get(ix2));
							// Delivery legs add sendgetting where pickup legs add meetgetting.
							time = time + movetime + tblsendgetting.get(ix1);  //到着時間の計算
						}
						tbltime.set(i,time);                                   //到着時間セット
					}

					tbletime = time + tblloadtime.get(ix2) + tblsendgetting.get(ix2);    //終了時間計算
					
					tbletime20 = tbletime;

					/*ルートデータ更新処理*/
					rtncode = headUpdate(dbRouteHead,tblheadid ,tblstime, tbletime);
					if(rtncode == false) {
						cnSQLite.dataRollback();
						return false;
					}
					for(int i=0;i<tblbodyid.size();i++) {
						rtncode = bodyUpdate(dbRouteBody,tblbodyid.get(i),tbltime.get(i));
						if(rtncode == false) {
							cnSQLite.dataRollback();
							return false;
						}
					}
				}
			}

			/*午後送迎時間設定*/
			if(chktime21 == 1) {
				clearTable();                     //テーブルを初期化する

				//RouteHeadとRouteBodyとUserを参照してルートデータを取得する
				rtncode = getRouteData(dbRouteJoin,pweek,rsCars.getInt("id"),21);
				if(rtncode == true) {
					int stime = 0;
					int wktime = 0;
					// Afternoon, evening and night deliveries have no configured base time; their
					// floor is the previous delivery's end plus idle time.
					if(tblinpflg == 0) {
						//集荷ルートでの利用者の到着時間を使う
						stime = 0;
						for(int i=0;i<tblbodyid.size();i++) {
							keyuser = tbluserid.get(i);
							if(hasUserTime.get(keyuser) != null) {
								wktime = hasUserTime.get(keyuser) + hasUserServ.get(keyuser);
								if(stime < wktime) {
									stime = wktime;
								}
							}
						}
					}else {
						stime = tblstime;
					}
					tblstime = stime;

					// Example: morning delivery ending 720 with idle21 60 forces a start of at
					// least 780; with no morning delivery tbletime20 is 0, so the floor is idle21
					// alone.
					int stime21 = tbletime20 + idle21;
					if(tblstime <= stime21) {
						tblstime = stime21;
					}

					/*利用者更新処理*/
					int time = 0;
					int movetime = 0;
					int ix1 = 0;
					int ix2 = 0;
					for(int i=0;i<tblbodyid.size();i++) {
						if(i == 0) {          //乗車時間計算
							time = tblstime + tblloadtime.get(i);
							ix1 = 0;
							ix2 = 0;
						}else {
							ix1 = i - 1;
							ix2 = i;
							movetime = getTransfer(cnSQLite,
												   dbTransfer,
												   tbluserid.get(ix1),
												   tbluserid.get(ix2));
							time = time + movetime + tblsendgetting.get(ix1);  //到着時間の計算
						}
						tbltime.set(i,time);                                   //到着時間セット
					}

					tbletime = time + tblloadtime.get(ix2) + tblsendgetting.get(ix2);    //終了時間計算
					
					tbletime21 = tbletime;

					/*ルートデータ更新処理*/
					rtncode = headUpdate(dbRouteHead,tblheadid ,tblstime, tbletime);
					if(rtncode == false) {
						cnSQLite.dataRollback();
						return false;
					}
					for(int i=0;i<tblbodyid.size();i++) {
						rtncode = bodyUpdate(dbRouteBody,tblbodyid.get(i),tbltime.get(i));
						if(rtncode == false) {
							cnSQLite.dataRollback();
							return false;
						}
					}
				}
			}

			/*夕方送迎時間設定*/
			if(chktime22 == 1) {
				clearTable();                     //テーブルを初期化する

				//RouteHeadとRouteBodyとUserを参照してルートデータを取得する
				rtncode = getRouteData(dbRouteJoin,pweek,rsCars.getInt("id"),22);
				if(rtncode == true) {
					int stime = 0;
					int wktime = 0;
					if(tblinpflg == 0) {
						//集荷ルートでの利用者の到着時間を使う
						stime = 0;
						for(int i=0;i<tblbodyid.size();i++) {
							keyuser = tbluserid.get(i);
							if(hasUserTime.get(keyuser) != null) {
								wktime = hasUserTime.get(keyuser) + hasUserServ.get(keyuser);
								if(stime < wktime) {
									stime = wktime;
								}
							}
						}
					}else {
						stime = tblstime;
					}
					tblstime = stime;

					// Same floor rule, based on the afternoon delivery end and idle22.
					int stime22 = tbletime21 + idle22;
					if(tblstime <= stime22) {
						tblstime = stime22;
					}

					/*利用者更新処理*/
					int time = 0;
					int movetime = 0;
					int ix1 = 0;
					int ix2 = 0;
					for(int i=0;i<tblbodyid.size();i++) {
						if(i == 0) {          //乗車時間計算
							time = tblstime + tblloadtime.get(i);
							ix1 = 0;
							ix2 = 0;
						}else {
							ix1 = i - 1;
							ix2 = i;
							movetime = getTransfer(cnSQLite,
												   dbTransfer,
												   tbluserid.get(ix1),
												   tbluserid.get(ix2));
							time = time + movetime + tblsendgetting.get(ix1);  //到着時間の計算
						}
						tbltime.set(i,time);                                   //到着時間セット
					}

					tbletime = time + tblloadtime.get(ix2) + tblsendgetting.get(ix2);    //終了時間計算
					
					tbletime22 = tbletime;

					/*ルートデータ更新処理*/
					rtncode = headUpdate(dbRouteHead,tblheadid ,tblstime, tbletime);
					if(rtncode == false) {
						cnSQLite.dataRollback();
						return false;
					}
					for(int i=0;i<tblbodyid.size();i++) {
						rtncode = bodyUpdate(dbRouteBody,tblbodyid.get(i),tbltime.get(i));
						if(rtncode == false) {
							cnSQLite.dataRollback();
							return false;
						}
					}
				}
			}

			//夜間送迎時間設定
			if(chktime23 == 1) {
				clearTable();                     //テーブルを初期化する

				//RouteHeadとRouteBodyとUserを参照してルートデータを取得する
				rtncode = getRouteData(dbRouteJoin,pweek,rsCars.getInt("id"),23);
				if(rtncode == true) {
					int stime = 0;
					int wktime = 0;
					if(tblinpflg == 0) {
						//集荷ルートでの利用者の到着時間を使う
						stime = 0;
						for(int i=0;i<tblbodyid.size();i++) {
							keyuser = tbluserid.get(i);
							if(hasUserTime.get(keyuser) != null) {
								wktime = hasUserTime.get(keyuser) + hasUserServ.get(keyuser);
								if(stime < wktime) {
									stime = wktime;
								}
							}
						}
					}else {
						stime = tblstime;
					}
					tblstime = stime;

					// Same floor rule, based on tbletime22 and idle23.
					int stime23 = tbletime22 + idle23;
					if(tblstime <= stime23) {
						tblstime = stime23;
					}

					/*利用者更新処理*/
					int time = 0;
					int movetime = 0;
					int ix1 = 0;
					int ix2 = 0;
					for(int i=0;i<tblbodyid.size();i++) {
						if(i == 0) {          //乗車時間計算
							time = tblstime + tblloadtime.get(i);
							ix1 = 0;
							ix2 = 0;
						}else {
							ix1 = i - 1;
							ix2 = i;
							movetime = getTransfer(cnSQLite,
												   dbTransfer,
												   tbluserid.get(ix1),
												   tbluserid.get(ix2));
							time = time + movetime + tblsendgetting.get(ix1);  //到着時間の計算
						}
						tbltime.set(i,time);                                   //到着時間セット
					}

					tbletime = time + tblloadtime.get(ix2) + tblsendgetting.get(ix2);    //終了時間計算
					
					tbletime22 = tbletime;

					/*ルートデータ更新処理*/
					rtncode = headUpdate(dbRouteHead,tblheadid ,tblstime, tbletime);
					if(rtncode == false) {
						cnSQLite.dataRollback();
						return false;
					}
					for(int i=0;i<tblbodyid.size();i++) {
						rtncode = bodyUpdate(dbRouteBody,tblbodyid.get(i),tbltime.get(i));
						if(rtncode == false) {
							cnSQLite.dataRollback();
							return false;
						}
					}
				}
			}

			// Advances to the next car only after all enabled slots for this car are saved.
			rsCars = dbCars.readNext(programname);

		}
		// Reached only when every update succeeded; this method itself calls no commit.
		return true;
	}

	/**
	 * 環境設定パネルのデータを取得する
	 */
	private void getCntl() {
		
		// Copied once per timeUpdate call, so changes to CommonArea during a run are not seen
		// until the next call.
		movement = CommonArea.movement;                //移動時間集計
		ftime    = CommonArea.ftime;                   //集荷先頭時間	
		chktime11 = CommonArea.chktime11;              //午前集荷時間行う
		time11    = CommonArea.time11;                 //午前集荷時間	
		chktime12 = CommonArea.chktime12;              //午後集荷時間行う
		time12    = CommonArea.time12;                 //午後集荷時間	
		idle12    = CommonArea.idle12;                 //午後集荷アイドル時間
		chktime13 = CommonArea.chktime13;              //夕方・夜間集荷時間行う
		time13    = CommonArea.time13;                 //夕方・夜間集荷時間	
		idle13    = CommonArea.idle13;                 //夕方・夜間集荷アイドル時間
		chktime20 = CommonArea.chktime20;              //午前送迎時間行う
		time20    = CommonArea.time20;                 //午前送迎時間	
		chktime21 = CommonArea.chktime21;              //午後送迎時間行う
		idle21    = CommonArea.idle21;                 //午後送迎アイドル時間
		chktime22 = CommonArea.chktime22;              //夕方送迎時間行う
		idle22    = CommonArea.idle22;                 //夕方送迎アイドル時間
		chktime23 = CommonArea.chktime23;              //夜間送迎時間行う
		idle23    = CommonArea.idle23;                 //夜間送迎アイドル時間
	}
	
	/**
	 * テーブルをクリアする。
	 */
	private void clearTable() {
		// Header values go back to 0, so a slot with no rows leaves tblinpflg at 0 and no stale
		// head id.
		tblheadid = 0;
		tblinpflg = 0;
		tblstime = 0;
		tbletime = 0;
		tblbodyid.clear();
		tbluserid.clear();
		tbltime.clear();
		tblservtime.clear();
		tblloadtime.clear();
		tblmeetgetting.clear();
		tblsendgetting.clear();
	}
	
	/**
	 * 移動時間を求める
	 * @param cnSQLite
	 * @param dbTransfer
	 * @param lnkuser1id
	 * @param lnkuser2id
	 * @return
	 */
	private int getTransfer(CnSQLite cnSQLite,
			 			    DbTransfer dbTransfer,
			 			    final int lnkuser1id,
			 			    final int lnkuser2id) {
		// Travel time in the same units as the route times, added between two consecutive stops.
		int rtntime = 0;
		
		//移動時間を求める
		TimeCalc.DtMoveTime dtMoveTime = timeCalc.getMoveTime(cnSQLite,
						 				 				 	  dbTransfer,
						 				 				 	  lnkuser1id,
						 				 				 	  lnkuser2id);

		//移動情報のセット　移動なし:-1
		if(dtMoveTime.getSavmove() == -1) {
			rtntime = movement;
		}else {
			rtntime = dtMoveTime.getSavmove();
		}
		
		return rtntime;
	}

	
	/**
	 * Headファイルを更新する
	 * @param dbRouteHead
	 * @param headid
	 * @param stime
	 * @param etime
	 */
	private boolean headUpdate(DbRouteHead dbRouteHead, final int headid, final int stime, final int etime) {
		boolean rtncode = false;  //成功：true/不成功:false

		// The ints are concatenated straight into the SQL text; the row is matched by head id
		// only.
		sqlQuery = "";
		sqlQuery = sqlQuery + " UPDATE";
		sqlQuery = sqlQuery + " routeheadtbl";
		sqlQuery = sqlQuery + " SET";
		sqlQuery = sqlQuery + " stime = " + stime;
		sqlQuery = sqlQuery + ",etime = " + etime;
		sqlQuery = sqlQuery + " WHERE";
		sqlQuery = sqlQuery + " id = " + headid;
		// The result of dataUpdate is passed back unchanged; the caller rolls back on false.
		rtncode = dbRouteHead.dataUpdate(sqlQuery,programname);
		if(rtncode == false) {
			return false;
		}

		return true;
	}

	/**
	 * Bodyファイルを更新する。
	 * @param dbRouteBody
	 * @param bodyid
	 * @param time
	 */
	private boolean bodyUpdate(DbRouteBody dbRouteBody, final int bodyid, final int time) {
		boolean rtncode = false;

		// Writes one stop's computed time; called once per index of tblbodyid in route order.
		sqlQuery = "";
		sqlQuery = sqlQuery + " UPDATE";
		sqlQuery = sqlQuery + " routebodytbl";
		sqlQuery = sqlQuery + " SET";
		sqlQuery = sqlQuery + " time = " + time;
		sqlQuery = sqlQuery + " WHERE";
		sqlQuery = sqlQuery + " id = " + bodyid;
 		rtncode = dbRouteBody.dataUpdate(sqlQuery,programname);
		if(rtncode == false) {
			return false;
		}

		return true;
	}


	/**
	 * RouteHeadとRouteBodyとUserを参照してユーザーの到着時間を取得する
	 * @param dbRouteJoin
	 * @param pweek
	 * @return
	 * @throws SQLException
	 */
	private boolean getArrivalTime(DbRouteJoin dbRouteJoin,
								   final int pweek) throws SQLException {

		boolean rtncode = false;
		// Cleared first so the maps reflect only this call's week; a user absent from every pickup
		// route then has no entry.
		hasCarsTime.clear();
		hasUserTime.clear();
		hasUserServ.clear();

		rsRouteJoin = null;

		sqlQuery = "";
		sqlQuery = sqlQuery + "WITH";
		sqlQuery = sqlQuery + " routebody AS";
		sqlQuery = sqlQuery + " (";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " id,headid,userid,time";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " routebodytbl";
		sqlQuery = sqlQuery + " WHERE";
		sqlQuery = sqlQuery + "     headid IN";
		sqlQuery = sqlQuery + "  (";
		sqlQuery = sqlQuery + "  SELECT";
		sqlQuery = sqlQuery + "  id";
		sqlQuery = sqlQuery + "  FROM";
		sqlQuery = sqlQuery + "  routeheadtbl";
		sqlQuery = sqlQuery + "  WHERE";
		sqlQuery = sqlQuery + "      week = " + pweek;
		// Only pickup slots feed the readiness maps used by delivery starts.
		sqlQuery = sqlQuery + "  AND pickup IN(11,12,13)";
		sqlQuery = sqlQuery + "  )";
		sqlQuery = sqlQuery + " )";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " routebody.id AS id,routebody.headid AS headid,routebody.userid AS userid,routebody.time AS time";
		sqlQuery = sqlQuery + ",routehead.week AS week,routehead.pickup AS pickup,routehead.carid AS carid,routehead.code AS code";
		sqlQuery = sqlQuery + ",routehead.inpflg AS inpflg,routehead.stime AS stime,routehead.etime AS etime";
		sqlQuery = sqlQuery + ",user.servtime AS servtime,user.loadtime AS loadtime,user.meetgetting AS meetgetting,user.sendgetting AS sendgetting";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " routebody";
		sqlQuery = sqlQuery + " LEFT JOIN routeheadtbl AS routehead ON routehead.id = routebody.headid";
		sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = routebody.userid";
		sqlQuery = sqlQuery + " ORDER BY";
		// Rows run by car, pickup slot and time, so a user found in several pickup routes ends up
		// with the values from the last row read.
		sqlQuery = sqlQuery + " routehead.carid,routehead.pickup,routebody.time";

		rsRouteJoin = dbRouteJoin.readSequential(sqlQuery, programname);

		while(rsRouteJoin != null) {
			keyuser = rsRouteJoin.getInt("userid");
			// Stores the route head's etime, the end of the whole pickup route, not the user's own
			// stop time.
			hasUserTime.put(keyuser, rsRouteJoin.getInt("etime"));
			hasUserServ.put(keyuser, rsRouteJoin.getInt("servtime"));
			// Becomes true on the first row, so the result is false only when the query returns no
			// rows.
			rtncode = true;
			rsRouteJoin = dbRouteJoin.readNext(programname);
		}

		return rtncode;
	}

	/**
	 * RouteHeadとRouteBodyとUserを参照してルートデータを取得する
	 * @param dbRouteJoin
	 * @param pweek
	 * @param pcarid
	 * @param ppickup
	 * @return
	 * @throws SQLException
	 */
	private boolean getRouteData(DbRouteJoin dbRouteJoin,
			 					 final int pweek,
			 					 final int pcarid,
			 					 final int ppickup) throws SQLException {

		boolean rtncode = false;
		// Marks the first row, the only one whose head columns are copied.
		boolean swfst = true;

		rsRouteJoin = null;

		sqlQuery = "";
		sqlQuery = sqlQuery + "WITH";
		sqlQuery = sqlQuery + " routebody AS";
		sqlQuery = sqlQuery + " (";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " id,headid,userid,time";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " routebodytbl";
		sqlQuery = sqlQuery + " WHERE";
		sqlQuery = sqlQuery + "     headid IN";
		sqlQuery = sqlQuery + "  (";
		sqlQuery = sqlQuery + "  SELECT";
		sqlQuery = sqlQuery + "  id";
		sqlQuery = sqlQuery + "  FROM";
		sqlQuery = sqlQuery + "  routeheadtbl";
		sqlQuery = sqlQuery + "  WHERE";
		sqlQuery = sqlQuery + "      week = " + pweek;
		sqlQuery = sqlQuery + "  AND carid = " + pcarid;
		// Narrows to one car and one slot on the given weekday.
		sqlQuery = sqlQuery + "  AND pickup = " + ppickup;
		sqlQuery = sqlQuery + "  )";
		sqlQuery = sqlQuery + " )";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " routebody.id AS id,routebody.headid AS headid,routebody.userid AS userid,routebody.time AS time";
		sqlQuery = sqlQuery + ",routehead.week AS week,routehead.pickup AS pickup,routehead.carid AS carid,routehead.code AS code";
		sqlQuery = sqlQuery + ",routehead.inpflg AS inpflg,routehead.stime AS stime,routehead.etime AS etime";
		sqlQuery = sqlQuery + ",user.servtime AS servtime,user.loadtime AS loadtime,user.meetgetting AS meetgetting,user.sendgetting AS sendgetting";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " routebody";
		sqlQuery = sqlQuery + " LEFT JOIN routeheadtbl AS routehead ON routehead.id = routebody.headid";
		sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = routebody.userid";
		sqlQuery = sqlQuery + " ORDER BY";
		// Ordering by the stored stop time fixes the visiting order that timeUpdate then
		// recomputes.
		sqlQuery = sqlQuery + " routehead.pickup,routebody.time";

		rsRouteJoin = dbRouteJoin.readSequential(sqlQuery, programname);

		while(rsRouteJoin != null) {
			if(swfst == true) {
				// Header values are taken from the first row only; later rows add stops but leave
				// these fields unchanged.
				tblheadid = rsRouteJoin.getInt("headid");
				tblinpflg = rsRouteJoin.getInt("inpflg");
				tblstime = rsRouteJoin.getInt("stime");
				tbletime = rsRouteJoin.getInt("etime");
				swfst = false;
			}
			// Every row appends to all seven lists at once, which keeps their sizes equal.
			tblbodyid.add(rsRouteJoin.getInt("id"));
			tbluserid.add(rsRouteJoin.getInt("userid"));
			tbltime.add(rsRouteJoin.getInt("time"));
			tblservtime.add(rsRouteJoin.getInt("servtime"));
			tblloadtime.add(rsRouteJoin.getInt("loadtime"));
			tblmeetgetting.add(rsRouteJoin.getInt("meetgetting"));
			tblsendgetting.add(rsRouteJoin.getInt("sendgetting"));
			// Becomes true on the first row; with no rows the lists stay empty and the caller
			// skips the slot.
			rtncode = true;
			rsRouteJoin = dbRouteJoin.readNext(programname);
		}

		return rtncode;
	}
}
