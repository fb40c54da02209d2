/*
 * Recalculates the pickup-run times for one date, car by car, and writes them back to the pickup
 * header and body tables. For each car read from carstbl, timeUpdate handles trip kinds 11, 12 and
 * 13 in order, then kinds 20, 21, 22 and 23, each only if its control flag from CommonArea is 1.
 * Each trip's stops come from getPickupData into parallel lists, get times from load, travel and
 * waiting values, and are saved through headUpdate and bodyUpdate. A trip's start can chain from
 * the previous trip's end on the same car. Kinds 20 to 23 also use per-user end and service times
 * that getArrivalTime collects from trips 11 to 13.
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

/**
 * The methods pass data through instance fields rather than through parameters and return values,
 * so two overlapping calls on one instance would overwrite each other's tables and maps.
 */
public class PickupTimeSetVar {

	/**
	 * Passed as the second argument to every readSequential, readNext and dataUpdate call made
	 * here.
	 */
	private final String programname = "PickupTimeSet";
	/**
	 * Shared buffer for the SQL text; each builder resets it to an empty string before appending,
	 * so the text of one query never leaks into the next.
	 */
	private String  sqlQuery   = null;

	/**
	 * Header fields of the trip currently loaded; getPickupData takes them from the first row
	 * only, and clearTable sets them back to 0.
	 */
	private int tblheadid = 0;
	private  int tblinpflg = 0;
	private int tblstime = 0;
	private int tbletime = 0;
	/**
	 * Parallel lists with one entry per stop; index i in every list refers to the same body row,
	 * in the order of the stored body time.
	 */
	private ArrayList<Integer>tblbodyid = new ArrayList<Integer>();
	private ArrayList<Integer>tbluserid = new ArrayList<Integer>();
	private ArrayList<Integer>tbltime = new ArrayList<Integer>();
	private ArrayList<Integer>tblservtime = new ArrayList<Integer>();
	private ArrayList<Integer>tblloadtime = new ArrayList<Integer>();
	private ArrayList<Integer>tblmeetgetting = new ArrayList<Integer>();
	private ArrayList<Integer>tblsendgetting = new ArrayList<Integer>();
	/**
	 * End times of the current car's trips, used to chain the next trip's start; timeUpdate resets
	 * them to 0 at the start of each car.
	 */
	private int tbletime11 = 0;
	private int tbletime12 = 0;
	private int tbletime20 = 0;
	private int tbletime21 = 0;
	private int tbletime22 = 0;

	/**
	 * Control values copied from CommonArea by getCntl: the chktime flags enable a trip kind when
	 * 1, the timeNN values are default starts, the idleNN values are gaps added after the previous
	 * trip's end, and movement is the fallback travel time.
	 */
	private int movement = 0;
	private int ftime = 0; 
	private int chktime11 = 0;
	private int time11 = 0;
	private int chktime12 = 0;
	private int time12 = 0;
	private int idle12 = 0;
	private int chktime13 = 0;
	private int time13 = 0;
	private int idle13 = 0;
	private int chktime20 = 0;
	private int time20 = 0;
	private int chktime21 = 0;
	private int idle21 = 0;
	private int chktime22 = 0;
	private int idle22 = 0;
	private int chktime23 = 0;
	private int idle23 = 0;
	/**
	 * Scratch user id used as the map key in timeUpdate and getArrivalTime.
	 */
	private int keyuser = 0;

	private ResultSet rsPickupJoin;
	private ResultSet rsCars;
	
	private HashMap<Integer,Integer>hasCarsTime = new HashMap<>();
	/**
	 * Keyed by user id and filled together by getArrivalTime, so a key found in hasUserTime always
	 * has a value in hasUserServ; hasUserTime holds the header etime and hasUserServ holds the
	 * user's servtime.
	 */
	private HashMap<Integer,Integer>hasUserTime = new HashMap<>();
	private HashMap<Integer,Integer>hasUserServ = new HashMap<>();	
	
	/**
	 * Used only by getTransfer to look up the travel time between two users.
	 */
	private TimeCalc timeCalc = new TimeCalc();
	
	/*****************************/
	/*   車両の配車時間設定      */
	/*****************************/
	public boolean timeUpdate(
		CnSQLite cnSQLite,
	    DbCntl dbCntl,
	    DbPickupJoin dbPickupJoin,
	    DbPickupHead dbPickupHead,
	    DbPickupBody dbPickupBody,
	    DbTransfer dbTransfer,
	    DbCars dbCars,
	    int pdate) throws SQLException {
		
		// Holds the result of each helper call in turn; any false from an update or from
		// getArrivalTime ends the whole run with a rollback.
		boolean rtncode = false;
		//制御設定
		getCntl();
		/*************/
		/* 車両読み込み */
		/*************/
		sqlQuery = "";
		// Selects the cars whose deldate is an empty string, ordered by no; each car's trips are
		// then processed in that order.
		sqlQuery +="SELECT";
		sqlQuery +=" *";
		sqlQuery +=" FROM";
		sqlQuery +=" carstbl AS cars";
		sqlQuery +=" WHERE";
		sqlQuery +="     deldate = " + "''";
		sqlQuery +=" ORDER BY";
		sqlQuery +=" no";

		//読み込み
	    rsCars = dbCars.readSequential(sqlQuery,programname);
	        
		// One pass per car; the loop ends when readNext yields null.
		while (rsCars != null) {
	        // The chain values are reset for each car, so a trip never starts from the end of
	        // another car's trip.
	        tbletime11 = 0;
	        tbletime12 = 0;
	    	/********************/
			/*11.出勤送りの配車*/
			/********************/
	        if (chktime11 == 1) {
	        	//tabelクリア
	        	clearTable();
	        	// Loads kind 11 for this car and date; false means no stops were found, and the
	        	// section is skipped with nothing written.
	        	rtncode=getPickupData(dbPickupJoin,pdate,rsCars.getInt("id"),11);
	        	if (rtncode) {
	        		//積込時刻の採用
	        		int stime = 0;
	        		// When inpflg is 0 the start is computed, here the default time11; any other
	        		// value keeps the stime already stored on the header.
	        		if (tblinpflg == 0) {
	        			stime = time11;
	        		} else {
	        			stime = tblstime;
	        		}
	        		tblstime = stime;
	        		//登場時刻
	        		int time = 0;
	                int movetime=0;
	                int ix1 = 0;
	                int ix2 = 0;
	        		// Stop times: the first stop is start plus its loadtime, and each later stop
	        		// adds the travel time plus the previous stop's meetgetting. Example: start
	        		// 480, loadtime [5,3], meetgetting [2,4], travel 10 gives 485 and 497. The end
	        		// time is 497+3+4=504. With one stop, ix2 stays 0.
	        		for (int i = 0; i < tblbodyid.size(); i++) {
	        			if (i == 0) {
	        				time = tblstime + tblloadtime.get(i);
	        				// Only kind 11 applies this floor: a first-stop time at or below ftime
	        				// is raised to ftime. For example, 485 with ftime 490 becomes 490.
	        				if (time <= ftime) {
	        					time = ftime;
	        				}
	        				ix1 = 0;
	        				ix2 = 0;
	        			} else {
	        				ix1 = i - 1;
	            			ix2 = i;
	            			// Travel time from the previous stop's user to this stop's user, or
	            			// movement when no stored value exists.
	            			movetime=getTransfer(
	            					cnSQLite,
							    	dbTransfer,
							    	tbluserid.get(ix1),
							    	tbluserid.get(ix2));
	            			// The loadtime is counted at the first stop only; later stops add the
	            			// previous stop's meetgetting on top of the running time.
	            			time += movetime + tblmeetgetting.get(ix1);
	        			}
	        			// Replaces the body time read from the table; the index matches tblbodyid,
	        			// so bodyUpdate later writes each time to its own row.
	        			tbltime.set(i,time);
	        		}
	        		//終了時刻にセット
	        		tbletime = time + tblloadtime.get(ix2) + tblmeetgetting.get(ix2);
	        		//循環用に配車の終了時刻をセット
	        		tbletime11 = tbletime;
	            	//実配車ヘッダーの時間更新
	            	rtncode = headUpdate(dbPickupHead,tblheadid,tblstime,tbletime);
	            	// Any failed update undoes the whole run and stops at once; the method itself
	            	// never commits, even on success.
	            	if (!rtncode) {
	            		cnSQLite.dataRollback();
	            		return false;
	            	}
	            	//実配車ボディの時間更新
	            	for(int i=0; i<tblbodyid.size(); i++) {
	            		// Writes the time for each stop and resets its atime to 0 (see
	            		// bodyUpdate).
	            		rtncode = bodyUpdate(dbPickupBody,tblbodyid.get(i),tbltime.get(i));
	            		if (!rtncode) {
	            			cnSQLite.dataRollback();
	            			return false;
	            		}
	            	}
	        	}
	        }
	        /********************/
			/*12.1便帰り送りの配車*/
			/********************/
	        if (chktime12 == 1) {
	        	clearTable();
	        	// Kind 12 for the same car; the tables were cleared first because getPickupData
	        	// only appends.
	        	rtncode=getPickupData(dbPickupJoin,pdate,rsCars.getInt("id"),12);
	            if (rtncode) {
	            	//積込時刻の採用
	        		int stime = 0;
	        		// The computed start chains from kind 11. For example, tbletime11 504 and
	        		// idle12 30 give 534. If this car had no kind 11 stops, tbletime11 is 0 and
	        		// the default time12 is used.
	        		if (tblinpflg == 0) {
	            		//手段コントロールの出勤終了時刻（時刻）
	            		if (tbletime11 == 0) {
	            			stime = time12;
	            		} else {
	            			stime = tbletime11 + idle12;
	            		}
	        		} else {
	            		stime = tblstime;
	            	}
	        		tblstime = stime;
	        		//登場時刻
	        		int time = 0;
	                int movetime=0;
	                int ix1 = 0;
	                int ix2 = 0;
	        		for (int i = 0; i < tblbodyid.size(); i++) {
	        			if (i == 0) {
	        				// Unlike kind 11, there is no ftime floor on the first stop here.
	        				time = tblstime + tblloadtime.get(i);
		    				ix1 = 0;
		    				ix2 = 0;
	        			} else {
	        				//１つ目のデータ利用者を1にセット
	        				ix1 = i - 1;
	            			//２つ目のデータ利用者を2にセット
	            			ix2 = i;
	            			//移動時間を取得
	            			movetime=getTransfer(
	            					cnSQLite,
							    	dbTransfer,
							    	tbluserid.get(ix1),
							    	tbluserid.get(ix2));
	            			//移動時間+1の待ち時間+乗車時間を取得
	    					time += movetime + tblmeetgetting.get(ix1);
	        			}
	        			tbltime.set(i,time);
	        		}
	        		tbletime = time + tblloadtime.get(ix2) + tblmeetgetting.get(ix2);
	        		// Kind 13 reads this value to chain its start.
	        		tbletime12 = tbletime;
	        		//実配車ヘッダーの時間更新
	                rtncode = headUpdate(dbPickupHead,tblheadid,tblstime,tbletime);
	            	if (!rtncode) {
	            		cnSQLite.dataRollback();
	            		return false;
	            	}
	            	//実配車ボディの時間更新                    
	            	for(int i=0; i<tblbodyid.size(); i++) {
	            		rtncode = bodyUpdate(dbPickupBody,tblbodyid.get(i),tbltime.get(i));
	            		if (!rtncode) {
	            			cnSQLite.dataRollback();
	            			return false;
	            		}
	            	}
	            }
	        }
	        /********************/
			/*13.2便帰り送りの配車*/
			/********************/
	        if (chktime13 == 1) {
	        	clearTable();
	        	// Kind 13, computed the same way as kind 12 but chained from kind 12.
	        	rtncode=getPickupData(dbPickupJoin,pdate,rsCars.getInt("id"),13);
	            if (rtncode) {
	            	//積込時刻の採用
	        		int stime = 0;
	        		if (tblinpflg == 0) {
	        			if (tbletime12 == 0) {
	        				stime = time13;
	        			} else {
	        				// For example, tbletime12 600 and idle13 15 give a start of 615.
	        				stime = tbletime12 + idle13;
	        			}
	        		} else {
	        			stime = tblstime;
	        		}
	        		tblstime = stime;
	        		//登場時刻
	        		int time = 0;
	        		int movetime=0;
	        		int ix1 = 0;
	        		int ix2 = 0;
	        		for (int i = 0; i < tblbodyid.size(); i++) {
	        			if (i == 0) {
	        				time = tblstime + tblloadtime.get(i);
		    				ix1 = 0;
		    				ix2 = 0;
	        			} else {
	        				ix1 = i - 1;
	            			ix2 = i;
	            			movetime=getTransfer(
	            					cnSQLite,
							    	dbTransfer,
							    	tbluserid.get(ix1),
							    	tbluserid.get(ix2));
	            			time += movetime + tblmeetgetting.get(ix1);
	        			}
	        			tbltime.set(i,time);
	        		}
	        		// The kind 13 end is written to the header only and is not kept for any later
	        		// trip.
	        		tbletime = time + tblloadtime.get(ix2) + tblmeetgetting.get(ix2);
	            	//実配車ヘッダーの時間更新
	            	rtncode = headUpdate(dbPickupHead,tblheadid,tblstime,tbletime);
	            	if (!rtncode) {
	            		cnSQLite.dataRollback();
	            		return false;
	            	}
	            	//実配車ボディの時間更新                    
	            	for(int i=0; i<tblbodyid.size(); i++) {
	            		rtncode = bodyUpdate(dbPickupBody,tblbodyid.get(i),tbltime.get(i));
	            		if (!rtncode) {
	            			cnSQLite.dataRollback();
	            			return false;
	            		}
	            	}
	            }
	        }
	        //利用者ごとの送迎終了時刻を取得
	        rtncode = getArrivalTime(dbPickupJoin,pdate);
	        // getArrivalTime returns false when the date has no stops of kinds 11 to 13 for any
	        // car; that rolls back and fails the whole run, even for cars that only have kinds 20
	        // to 23.
	        if (!rtncode) {
	        	cnSQLite.dataRollback();
	        	return false;
	        }
	        // Chain values for kinds 20 to 23, reset for each car like those of kinds 11 to 13.
	        tbletime20 = 0;
	        tbletime21 = 0;
	        tbletime22 = 0;
	        int stime;
	        int wktime;
	        /********************/
			/*20.1便退勤時刻送り*/
			/********************/
	        if (chktime20 == 1) {
	        	//tabelクリア
	        	clearTable();
	        	// Kind 20 for this car; from here on, stop spacing uses sendgetting instead of
	        	// meetgetting.
	        	rtncode=getPickupData(dbPickupJoin,pdate,rsCars.getInt("id"),20);
	            if (rtncode) {
	            	stime = 0;
	            	if (tblinpflg == 0) {
	            		stime = 0;
	                    // The computed start is the largest etime plus servtime among this trip's
	                    // users. For example, users with 480+20 and 504+10 give 514.
	                    for (int i = 0; i < tblbodyid.size(); i++) {
		                	keyuser = tbluserid.get(i);
		                	// Users with no kind 11 to 13 record on this date are skipped; if none
		                	// match, stime stays 0 and the time20 floor below decides.
		                	if (hasUserTime.get(keyuser) != null) {
		                		wktime = hasUserTime.get(keyuser) + hasUserServ.get(keyuser);
		                		if (stime < wktime) {
		                			stime = wktime;
		                		}
		                	}
	                    }
	                    //最大の退社時刻が下車時刻より小さければ下車時刻をセット
	                    if (stime <= time20) {
	                    	// Floor at time20: a maximum of 514 with time20 540 gives 540, and a
	                    	// maximum of 560 stays 560.
	                    	stime = time20;
	                    }
	            	} else {
	            		stime = tblstime;
	            	}
	            	tblstime = stime;
	        		//登場時刻
	        		int time = 0;
	        		int movetime=0;
	                int ix1 = 0;
	                int ix2 = 0;
	        		for (int i = 0; i < tblbodyid.size(); i++) {
	        			if (i == 0) {
	        				time = tblstime + tblloadtime.get(i);
		    				ix1 = 0;
		    				ix2 = 0;
	        			} else {
	        				ix1 = i - 1;
	            			ix2 = i;
	            			movetime=getTransfer(
	            					cnSQLite,
							    	dbTransfer,
							    	tbluserid.get(ix1),
							    	tbluserid.get(ix2));
	            			// Same stepping as the earlier kinds, but adds the previous stop's
	            			// sendgetting.
	            			time += movetime + tblsendgetting.get(ix1);
	        			}
	        			tbltime.set(i,time);
	        		}
	        		// End of trip is the last stop time plus its loadtime and its sendgetting.
	        		tbletime = time + tblloadtime.get(ix2) + tblsendgetting.get(ix2);
	        		//循環用に配車の終了時刻をセット
	        		tbletime20 = tbletime;                	
	                //実配車ヘッダーの時間更新
	                rtncode = headUpdate(dbPickupHead,tblheadid,tblstime,tbletime);
	            	if (!rtncode) {
	            		cnSQLite.dataRollback();
	            		return false;
	            	}
	            	//実配車ボディの時間更新                    
	            	for(int i=0; i<tblbodyid.size(); i++) {
	            		rtncode = bodyUpdate(dbPickupBody,tblbodyid.get(i),tbltime.get(i));
	            		if (!rtncode) {
	            			cnSQLite.dataRollback();
	            			return false;
	            		}
	            	}
	            }
	        }
	        /********************/
			/*21.2便退勤時刻送り*/
			/********************/
	        if (chktime21 == 1) {
	        	clearTable();
	        	// Kind 21 for this car; there is no default start time for this kind.
	        	rtncode=getPickupData(dbPickupJoin,pdate,rsCars.getInt("id"),21);
	        	if (rtncode) {
	        		stime = 0;
	        		if (tblinpflg == 0) {
	        			stime = 0;
	                    // Same maximum of etime plus servtime as kind 20, but without a time20
	                    // floor.
	                    for (int i = 0; i < tblbodyid.size(); i++) {
		                	keyuser = tbluserid.get(i);
		                	if (hasUserTime.get(keyuser) != null) {
		                		wktime = hasUserTime.get(keyuser) + hasUserServ.get(keyuser);
		                		if (stime < wktime) {
		                			stime = wktime;
		                		}
		                	}
	                    }
	        		} else {
	        			stime = tblstime;
	    			}
	        		tblstime = stime;
	        		// The chained candidate applies whether the start was computed or stored. For
	        		// example, stored 540, tbletime20 600 and idle21 10 raise the start to 610. If
	        		// there was no kind 20 trip, the candidate is just idle21.
	        		stime = tbletime20 + idle21;
	        		//最大の退社時刻が下車時刻より小さければ下車時刻をセット
                    if (tblstime <= stime) {
                    	// Keeps the later of the two starts, so a trip never starts before the
                    	// previous trip's end plus the idle gap.
                    	tblstime = stime;
                    }
                    //登場時刻
	        		int time = 0;
	        		int movetime=0;
	                int ix1 = 0;
	                int ix2 = 0;
	        		for (int i = 0; i < tblbodyid.size(); i++) {
	        			if (i == 0) {
	        				time = tblstime + tblloadtime.get(i);
		    				ix1 = 0;
		    				ix2 = 0;
	        			} else {
	        				ix1 = i - 1;
	            			ix2 = i;
	            			movetime=getTransfer(
	            					cnSQLite,
							    	dbTransfer,
							    	tbluserid.get(ix1),
							    	tbluserid.get(ix2));
	            			time += movetime + tblsendgetting.get(ix1);
	        			}
	        			tbltime.set(i,time);
	        		}
	        		tbletime = time + tblloadtime.get(ix2) + tblsendgetting.get(ix2);
	        		//循環用に配車の終了時刻をセット
	        		tbletime21 = tbletime;                	
	            	//実配車ヘッダーの時間更新
	            	rtncode = headUpdate(dbPickupHead,tblheadid,tblstime,tbletime);
	            	if (!rtncode) {
	            		cnSQLite.dataRollback();
	            		return false;
	            	}
	            	//実配車ボディの時間更新                    
	            	for(int i=0; i<tblbodyid.size(); i++) {
	            		rtncode = bodyUpdate(dbPickupBody,tblbodyid.get(i),tbltime.get(i));
	            		if (!rtncode){
	            			cnSQLite.dataRollback();
	            			return false;
	            		}
	            	}
	        	}
	        }
	        /********************/
			/*22.3便退勤時刻送り*/
			/********************/
	        if (chktime22 == 1) {
	        	clearTable();
	        	// Kind 22, computed the same way as kind 21 but chained from kind 21.
	        	rtncode=getPickupData(dbPickupJoin,pdate,rsCars.getInt("id"),22);
	        	if (rtncode) {
	        		//積込時刻の採用
	        		stime = 0;
	        		if (tblinpflg == 0) {
	        			stime = 0;
	                    for (int i = 0; i < tblbodyid.size(); i++) {
		                	keyuser = tbluserid.get(i);
		                	if (hasUserTime.get(keyuser) != null) {
		                		wktime = hasUserTime.get(keyuser) + hasUserServ.get(keyuser);
		                		if (stime < wktime) {
		                			stime = wktime;
		                		}
		                	}
	                    }
	        		} else {
	        			stime = tblstime;
	    			}
	        		tblstime = stime;
	        		// For example, tbletime21 700 and idle22 20 give a candidate of 720, which
	        		// replaces any earlier start.
	        		stime = tbletime21 + idle22;
	        		//最大の退社時刻が下車時刻より小さければ下車時刻をセット
                    if (tblstime <= stime) {
                    	tblstime = stime;
                    }
                    //登場時刻
	        		int time = 0;
	        		int movetime=0;
	                int ix1 = 0;
	                int ix2 = 0;
	        		for (int i = 0; i < tblbodyid.size(); i++) {
	        			if (i == 0) {
	        				time = tblstime + tblloadtime.get(i);
		    				ix1 = 0;
		    				ix2 = 0;
	        			} else {
	        				ix1 = i - 1;
	            			ix2 = i;
	            			movetime=getTransfer(
	            					cnSQLite,
							    	dbTransfer,
							    	tbluserid.get(ix1),
							    	tbluserid.get(ix2));
	            			time += movetime + tblsendgetting.get(ix1);
	        			}
	        			tbltime.set(i,time);
	        		}
	        		tbletime = time + tblloadtime.get(ix2) + tblsendgetting.get(ix2);
	        		//循環用に配車の終了時刻をセット
	        		tbletime22 = tbletime;                
	            	//実配車ヘッダーの時間更新
	            	rtncode = headUpdate(dbPickupHead,tblheadid,tblstime,tbletime);
	            	if (!rtncode) {
	            		cnSQLite.dataRollback();
	            		return false;
	            	}
	            	//実配車ボディの時間更新                    
	            	for(int i=0; i<tblbodyid.size(); i++) {
	            		rtncode = bodyUpdate(dbPickupBody,tblbodyid.get(i),tbltime.get(i));
	            		if (!rtncode) {
	            			cnSQLite.dataRollback();
	            			return false;
	            		}
	            	}
	        	}
	        }
	        /********************/
			/*23.退勤時刻送り*/
			/********************/
	        if (chktime23 == 1) {
	        	clearTable();
	        	// Kind 23, computed the same way as kinds 21 and 22 but chained from kind 22.
	        	rtncode=getPickupData(dbPickupJoin,pdate,rsCars.getInt("id"),23);
	        	if (rtncode) {
	        		//積込時刻の採用
	        		stime = 0;
	        		if (tblinpflg == 0) {
	        			stime = 0;
	                    for (int i = 0; i < tblbodyid.size(); i++) {
		                	keyuser = tbluserid.get(i);
		                	if (hasUserTime.get(keyuser) != null) {
		                		wktime = hasUserTime.get(keyuser) + hasUserServ.get(keyuser);
		                		if (stime < wktime) {
		                			stime = wktime;
		                		}
		                	}
	                    }
	        		} else {
	        			stime = tblstime;
	    			}
	        		tblstime = stime;
	        		// The candidate start is tbletime22 plus idle23; if this car had no kind 22
	        		// trip, it is just idle23.
	        		stime = tbletime22 + idle23;
	        		//最大の退社時刻が下車時刻より小さければ下車時刻をセット
                    if (tblstime <= stime) {
                    	tblstime = stime;
                    }
                    //登場時刻
	        		int time = 0;
	        		int movetime=0;
	                int ix1 = 0;
	                int ix2 = 0;
	        		for (int i = 0; i < tblbodyid.size(); i++) {
	        			if (i == 0) {
	        				time = tblstime + tblloadtime.get(i);
		    				ix1 = 0;
		    				ix2 = 0;
	        			} else {
	        				ix1 = i - 1;
	            			ix2 = i;
	            			movetime=getTransfer(
	            					cnSQLite,
							    	dbTransfer,
							    	tbluserid.get(ix1),
							    	tbluserid.get(ix2));
	            			time += movetime + tblsendgetting.get(ix1);
	        			}
	        			tbltime.set(i,time);
	        		}
	        		tbletime = time + tblloadtime.get(ix2) + tblsendgetting.get(ix2);
	        		//循環用に配車の終了時刻をセット
	        		tbletime22 = tbletime;                
	            	//実配車ヘッダーの時間更新
	            	rtncode = headUpdate(dbPickupHead,tblheadid,tblstime,tbletime);
	            	if (!rtncode) {
	            		cnSQLite.dataRollback();
	            		return false;
	            	}
	            	//実配車ボディの時間更新                    
	            	for(int i=0; i<tblbodyid.size(); i++) {
	            		rtncode = bodyUpdate(dbPickupBody,tblbodyid.get(i),tbltime.get(i));
	            		if (!rtncode) {
	            			cnSQLite.dataRollback();
	            			return false;
	            		}
	            	}
	        	}
	        }
	        
	        //次の車両へ	        
			rsCars = dbCars.readNext(programname);
		}
		// Reached after every car is done with no failure; commit is left to the caller.
		return true;
	}
	
	
	private void getCntl() {
		//制御設定
		movement      = CommonArea.movement     ;
		ftime         = CommonArea.ftime;    
		chktime11     = CommonArea.chktime11    ;
		time11        = CommonArea.time11       ;
		chktime12     = CommonArea.chktime12    ;
		time12        = CommonArea.time12       ;
		idle12        = CommonArea.idle12       ;
		chktime13     = CommonArea.chktime13    ;
		time13        = CommonArea.time13       ;
		idle13        = CommonArea.idle13       ;
		chktime20     = CommonArea.chktime20    ;
		time20        = CommonArea.time20       ;
		chktime21     = CommonArea.chktime21    ;
		idle21        = CommonArea.idle21       ;
		chktime22     = CommonArea.chktime22    ;
		idle22        = CommonArea.idle22       ;
		chktime23     = CommonArea.chktime23    ;
		idle23        = CommonArea.idle23       ;
	}
	
    /**********/
	/* クリア */
	/**********/
	private void clearTable() {
		// Needed before each getPickupData call, because that method appends to the lists and only
		// sets the header fields when rows exist; without this, stops from the previous trip would
		// stay in the lists.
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

	/****************************/
	/**  移動時間                */
	/****************************/
	private int getTransfer(
		CnSQLite cnSQLite,
	    DbTransfer dbTransfer,
	    int lnkuser1id,
	    int lnkuser2id) {
		
		// Returns the stored travel time between the two users, or the movement default when
		// getMoveTime reports -1.
		int rtntime = 0;
		//移動時間を取得
		TimeCalc.DtMoveTime dtMoveTime = timeCalc.getMoveTime(cnSQLite,dbTransfer,lnkuser1id,lnkuser2id);
		//移動時間セット
    	if (dtMoveTime.getSavmove() == -1) {
    		//移動間隔が存在しないときはデフォルトをセット
    		rtntime  = movement;
    	} else {
    		rtntime  = dtMoveTime.getSavmove();
    	}
    	return rtntime;
	}
	
	/****************************/
	/**  実配車ヘッダーの更新    */
	/****************************/
	private boolean headUpdate(
		DbPickupHead dbPickupHead,
		int headid,
		int stime,
		int etime) {
		
		// Sets stime and etime on one header, with the integers concatenated into the SQL; returns
		// the result of dataUpdate.
		boolean rtncode=false;
		sqlQuery = "";
		sqlQuery +=" UPDATE";
		sqlQuery +=" pickupheadtbl";
		sqlQuery +=" SET";
		sqlQuery +=" stime = "+stime;
		sqlQuery +=",etime = "+etime;
		sqlQuery +=" WHERE";
		sqlQuery +=" id = "+headid;
		rtncode = dbPickupHead.dataUpdate(sqlQuery,programname);
		if (!rtncode) {
			return false;
		}
		return true;
	}

    /****************************/
	/**  実配車ボディの更新      */
	/****************************/
	private boolean bodyUpdate(
		DbPickupBody dbPickupBody,
		int bodyid,
		int time) {
		// Writes the recalculated time for one body row and sets its atime back to 0; returns the
		// result of dataUpdate.
		boolean rtncode=false;
		sqlQuery = "";
		sqlQuery +=" UPDATE";
		sqlQuery +=" pickupbodytbl";
		sqlQuery +=" SET";
		sqlQuery +=" time = "+time;
		sqlQuery +=",atime = "+0;
		sqlQuery +=" WHERE";
		sqlQuery +=" id = "+bodyid;
		rtncode = dbPickupBody.dataUpdate(sqlQuery,programname);
		if (!rtncode) {
			return false;
		}
		return true;
	}

	 /****************************/
	/**  実配車ヘッダーの読み込み*/
	/****************************/
	private boolean getArrivalTime(
		DbPickupJoin dbPickupJoin,
	    int pdate) throws SQLException {
		// Rebuilds the per-user maps from every car's stops of kinds 11 to 13 on the date; it runs
		// once per car, after that car's kind 11 to 13 updates have been issued.
		boolean rtncode = false;
		//clear
		hasCarsTime.clear();
		hasUserTime.clear();
		hasUserServ.clear();
		//テーブル読み込み
		rsPickupJoin = null;
		sqlQuery ="";
		sqlQuery +="WITH";
		sqlQuery +=" pickupbody AS";
		sqlQuery +=" (";
		sqlQuery +=" SELECT";
		sqlQuery +=" id,headid,userid,time";
		sqlQuery +=" FROM";
		sqlQuery +=" pickupbodytbl";
		sqlQuery +=" WHERE";
		sqlQuery +="     headid IN";
		sqlQuery +="  (";
		sqlQuery +="  SELECT";
		sqlQuery +="  id";
		sqlQuery +="  FROM";
		sqlQuery +="  pickupheadtbl";
		sqlQuery +="  WHERE";
		sqlQuery +="      date = "+pdate;
		// Not filtered by car, so a user picked up by any car that morning counts for this car's
		// kinds 20 to 23.
		sqlQuery +="  AND pickup IN(11,12,13)";
		sqlQuery +="  )";
		sqlQuery +=" )";
		sqlQuery +=" SELECT";
		sqlQuery +=" pickupbody.id AS id,pickupbody.headid AS headid,pickupbody.userid AS userid,pickupbody.time AS time";
		sqlQuery +=",pickuphead.date AS date,pickuphead.pickup AS pickup,pickuphead.carid AS carid,pickuphead.code AS code";
		sqlQuery +=",pickuphead.inpflg AS inpflg,pickuphead.stime AS stime,pickuphead.etime AS etime";
		sqlQuery +=",user.servtime AS servtime,user.loadtime AS loadtime,user.meetgetting AS meetgetting,user.sendgetting AS sendgetting";
		sqlQuery +=" FROM";
		sqlQuery +=" pickupbody";
		sqlQuery +=" LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
        sqlQuery +=" LEFT JOIN usertbl AS user ON user.id = pickupbody.userid";
		sqlQuery +=" ORDER BY";
		// Because of this order, when a user appears in several rows, the last row wins in the
		// maps: highest carid, then highest kind, then latest time.
		sqlQuery +=" pickuphead.carid,pickuphead.pickup,pickupbody.time";
		
		rsPickupJoin = dbPickupJoin.readSequential(sqlQuery,programname);
	    while (rsPickupJoin!=null) {
	    	keyuser = rsPickupJoin.getInt("userid");
	    	// The etime comes from the header, so every user on one trip gets the same trip end
	    	// time.
	    	hasUserTime.put(keyuser,rsPickupJoin.getInt("etime"));
	    	hasUserServ.put(keyuser, rsPickupJoin.getInt("servtime"));

	    	rtncode = true;
		    //次の読み込み
	   	    rsPickupJoin = dbPickupJoin.readNext(programname);
	    }
	    
	    // True only if at least one row was read.
	    return rtncode;
	}
	
	/****************************/
	/**  実配車ヘッダーの読み込み*/
	/****************************/
	private boolean getPickupData(
		DbPickupJoin dbPickupJoin,
	    int pdate,
	    int pcarid,
	    int ppickup) throws SQLException {
		
		// Loads one trip, given by date, car and kind, into the tbl fields; returns false when
		// there are no stops.
		boolean rtncode = false;
		// Marks the first row, the only one whose header fields are kept.
		boolean swfst = true;
		//テーブル読み込み
		rsPickupJoin = null;
		sqlQuery ="";
		sqlQuery +="WITH";
		sqlQuery +=" pickupbody AS";
		sqlQuery +=" (";
		sqlQuery +=" SELECT";
		sqlQuery +=" id,headid,userid,time";
		sqlQuery +=" FROM";
		sqlQuery +=" pickupbodytbl";
		sqlQuery +=" WHERE";
		sqlQuery +="     headid IN";
		sqlQuery +="  (";
		sqlQuery +="  SELECT";
		sqlQuery +="  id";
		sqlQuery +="  FROM";
		sqlQuery +="  pickupheadtbl";
		sqlQuery +="  WHERE";
		sqlQuery +="      date = "+pdate;
		sqlQuery +="  AND carid = "+pcarid;
		sqlQuery +="  AND pickup = "+ppickup;
		sqlQuery +="  )";
		sqlQuery +=" )";
		sqlQuery +=" SELECT";
		sqlQuery +=" pickupbody.id AS id,pickupbody.headid AS headid,pickupbody.userid AS userid,pickupbody.time AS time";
		sqlQuery +=",pickuphead.date AS date,pickuphead.pickup AS pickup,pickuphead.carid AS carid,pickuphead.code AS code";
		sqlQuery +=",pickuphead.inpflg AS inpflg,pickuphead.stime AS stime,pickuphead.etime AS etime";
		sqlQuery +=",user.servtime AS servtime,user.loadtime AS loadtime,user.meetgetting AS meetgetting,user.sendgetting AS sendgetting";
		sqlQuery +=" FROM";
		sqlQuery +=" pickupbody";
		sqlQuery +=" LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
        sqlQuery +=" LEFT JOIN usertbl AS user ON user.id = pickupbody.userid";
		sqlQuery +=" ORDER BY";
		// The stored body time sets the stop order, and the recalculated times follow that same
		// order.
		sqlQuery +=" pickuphead.pickup,pickupbody.time";
		
		rsPickupJoin = dbPickupJoin.readSequential(sqlQuery,programname);
	    while (rsPickupJoin!=null) {
	    	if (swfst) {
	    		tblheadid = rsPickupJoin.getInt("headid");
		    	tblinpflg = rsPickupJoin.getInt("inpflg");
		       	tblstime = rsPickupJoin.getInt("stime");
		    	tbletime = rsPickupJoin.getInt("etime");
		    	swfst = false;
	    	}
		    // One entry is added to each list per row, which keeps the lists the same length and
		    // aligned by index.
		    tblbodyid.add(rsPickupJoin.getInt("id"));
		    tbluserid.add(rsPickupJoin.getInt("userid"));
		    tbltime.add(rsPickupJoin.getInt("time"));
		    tblservtime.add(rsPickupJoin.getInt("servtime"));
		    tblloadtime.add(rsPickupJoin.getInt("loadtime"));
		    tblmeetgetting.add(rsPickupJoin.getInt("meetgetting"));
		    tblsendgetting.add(rsPickupJoin.getInt("sendgetting"));

	    	rtncode = true;
		    //次の読み込み
	   	    rsPickupJoin = dbPickupJoin.readNext(programname);
	    }
	    
	    // When false, the lists stay empty, and timeUpdate skips the trip without touching the
	    // header.
	    return rtncode;
	}

}
