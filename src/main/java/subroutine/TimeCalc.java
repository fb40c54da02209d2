/*
 * Computes scheduling times for pickups. It loads per-pickup time settings from the control table,
 * looks up the travel time between two users, and derives a pickup's set start and end time from
 * configured starts, per-user arrival times and the same car's earlier pickup times. It also
 * checks whether a neighbouring route or pickup header leaves a given interval free. The three
 * public get methods each create a fresh inner result object and call its private method, which
 * fills that object's fields and returns a second, newly built object carrying those values. The
 * inner classes are non-static, so they share the outer instance's sqlQuery string, result-set
 * fields and log writer; each query is rebuilt from an empty sqlQuery before use.
 */
package subroutine;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbPickupHead;
import dbaccess.DbRouteHead;
import dbaccess.DbTransfer;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

public class TimeCalc {

	/**
	 * Passed as the caller tag to every readSequential call and used as the prefix of every logged
	 * error line.
	 */
	private final String programname = "TimeCalc";
	/**
	 * One query buffer shared by every method here and by the inner classes; each query resets it
	 * to empty first, so its earlier contents never leak into a new query.
	 */
	private String sqlQuery;
	/**
	 * Each lookup overwrites its field, so only the most recent result of each kind is held after
	 * a call returns.
	 */
	private ResultSet rsCntl, rsTransfer, rsPickupHead, rsRouteHead;
	/**
	 * Every catch block writes one line built as programname, "=", the line number of the top
	 * stack frame, the exception class and its message, then prints the full stack trace.
	 */
	private LogWrite logWrite = new LogWrite();
	
	/**
	 *　指定TimeCntlリード<br>
	 * @param cnSQLite  SQLite用コネクション
	 * @param dbCntl  cntlテーブルワーキング
	 * @return rsCntlTime:(savname, savpickup, 各時間設定)
	 */
	public rsCntlTime getCntlTime(CnSQLite cnSQLite, DbCntl dbCntl) {
		// Enabled pickups appear in the result's savname and savpickup in the fixed order 11, 12,
		// 13, 20, 21, 22, 23, and disabled or missing ones keep 0 in their chktime, time and idle
		// fields.
		rsCntlTime listTime = null;// 念のため

		listTime = new rsCntlTime();
		// The receiver created above is replaced by the object this call returns, so only the
		// returned instance carries the loaded values.
		listTime = listTime.getCntlTime(cnSQLite, dbCntl);

		return listTime;
	}


	/**
	 *　指定Transferリード<br>
	 * @param cnSQLite  SQLite用コネクション
	 * @param dbTransfer  transferテーブルワーキング
	 * @param p_user1id	UserID(1)
	 * @param p_user2id	UserID(2)
	 * @return DtMoveTime:(savmove) 該当なしは-1
	 */
	public DtMoveTime getMoveTime(CnSQLite cnSQLite, DbTransfer dbTransfer, int p_user1id, int p_user2id) {
		DtMoveTime moveTime = null;// 念のため

		moveTime = new DtMoveTime();
		// The returned savmove is the stored transfer value, -1 when no row matches, and 0 when
		// the query throws before either is assigned.
		moveTime = moveTime.getMoveTime(cnSQLite, dbTransfer, p_user1id, p_user2id);

		return moveTime;
	}

	
	/**
	 *　指定SetTime算出<br>
	 * @param p_tbl1pickup	Pickup
	 * @param p_tbl1carid	Carid
	 * @param p_tbl1inpflg	Inpflg
	 * @param p_tbl1stime	Stime
	 * @param p_savkubun 区分
	 * @param p_savstart	開始時間配列
	 * @param p_savtime 	時間配列
	 * @param p_savpickup Pickup配列
	 * @param p_tbl2id	  ArrayList<Integer>リスト
	 * @param p_tbl2userid   ArrayList<Integer>リスト
	 * @param p_savserv   ArrayList<Integer>リスト
	 * @param p_hasUserTime  HashMap<Integer, Integer>: UserId*100+1
	 * @param p_hasCarsTime  HashMap<Integer, Integer>: Carid*100+Pickup
	 * @return DtSetTime:(savsetstime,savsetetime) 
	 */
	public DtSetTime getSetTime(int p_tbl1pickup, int p_tbl1carid, int p_tbl1inpflg, int p_tbl1stime,int p_savkubun, 
			int[] p_savstart, int[] p_savtime,int[] p_savpickup, 
			ArrayList<Integer> p_tbl2id, ArrayList<Integer> p_tbl2userid,
			ArrayList<Integer> p_savserv, HashMap<Integer, Integer> p_hasUserTime, HashMap<Integer, Integer> p_hasCarsTime) {
		DtSetTime setTime = null;// 念のため

		setTime = new DtSetTime();
		// In every branch of the calculation the result's end time equals its start time, so
		// callers get a single point in time twice.
		setTime = setTime.getSetTime(p_tbl1pickup,p_tbl1carid,p_tbl1inpflg,p_tbl1stime,p_savkubun,
				p_savstart,p_savtime,p_savpickup,
				p_tbl2id,p_tbl2userid,
				p_savserv,p_hasUserTime,p_hasCarsTime);
		
		return setTime;
	}

	
	
	/**
	 * 前のrouteheadの終了時間+間隔が指定開始時間以内か判定
	 * @param pweek     指定week
	 * @param ppickup   指定Pickup
	 * @param pcarid    指定Carid
	 * @param pinterval 間隔
	 * @param pstime    指定stime
	 * @return 間隔が取れればtrue(該当なしもtrue)
	 */
	public boolean chkBefRouteInterval(CnSQLite cnSQLite, DbRouteHead dbRouteHead
			,int pweek, int ppickup, int pcarid, int pinterval, int pstime ) {

		// Starts false, so an exception during the read returns false, meaning no room, while a
		// missing header row returns true.
		boolean rtncode = false;

		try {
			//------------------------------------------------------------------------
			// routeheadを開く
			//------------------------------------------------------------------------
			
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " etime";
			sqlQuery += " FROM";
			sqlQuery += " routeheadtbl AS routehead";
			sqlQuery += " WHERE";
			// The ints are concatenated straight into the SQL text; only week, car and pickup
			// filter the rows and no ordering is given, so just the single row the result presents
			// is compared.
			sqlQuery += "     week = " + pweek;
			sqlQuery += " AND carid = " + pcarid;
			sqlQuery += " AND pickup = " + ppickup;
			rsRouteHead = dbRouteHead.readSequential(sqlQuery, programname);

			// A null result counts as no preceding header and therefore as the interval being
			// available. A non-null result is read with getInt at once, with no next() call here.
			if (rsRouteHead != null) {

				int wketime = rsRouteHead.getInt("etime") + pinterval;
				
				// Equality passes: etime 900 plus interval 15 gives 915, so a pstime of 920 or 915
				// returns true and a pstime of 910 returns false.
				if (wketime > pstime) {
					rtncode = false;
				}else {
					rtncode = true;
				}
				

			}else {
				rtncode = true;
			}
			
			

		} catch (Exception e) {
			// After logging, control falls through to the return, which gives the initial false
			// because every assignment of rtncode sits after the statements that can throw.
			StackTraceElement[] st = e.getStackTrace();
			String strLog =
					programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		return rtncode;
	}

	/**
	 * 指定終了時間+間隔が後のrouteheadの開始時間以内か判定
	 * @param pweek     指定week
	 * @param ppickup   指定Pickup
	 * @param pcarid    指定Carid
	 * @param pinterval 間隔
	 * @param petime    指定etime
	 * @return 間隔が取れればtrue(該当なしもtrue)
	 */
	public boolean chkAftRouteInterval(CnSQLite cnSQLite, DbRouteHead dbRouteHead
			,int pweek, int ppickup, int pcarid, int pinterval, int petime) {

		// As in the check above, false is kept on failure and true is returned when no header row
		// exists.
		boolean rtncode = false;

		try {
			//------------------------------------------------------------------------
			// routeheadを開く
			//------------------------------------------------------------------------
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " stime";
			sqlQuery += " FROM";
			sqlQuery += " routeheadtbl AS routehead";
			sqlQuery += " WHERE";
			sqlQuery += "     week = " + pweek;
			sqlQuery += " AND carid = " + pcarid;
			sqlQuery += " AND pickup = " + ppickup;
			rsRouteHead = dbRouteHead.readSequential(sqlQuery, programname);

			if (rsRouteHead != null) {

				// Mirrors the earlier check from the other side: the caller's end plus the
				// interval must not pass the stored header's start.
				int wketime = petime + pinterval;
				int wkstime = rsRouteHead.getInt("stime");
				
				// Example: petime 1000 and interval 10 give 1010; against a stored stime of 1010
				// this is not greater, so the result is true, while a stored stime of 1005 gives
				// false.
				if (wketime > wkstime) {
					rtncode = false;
				}else {
					rtncode = true;
				}
				

			}else {
				rtncode = true;
			}
			
			

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog =
					programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		return rtncode;
	}

	/**
	 * 前のpickupheadの終了時間+間隔が指定開始時間以内か判定
	 * @param pdate     指定date
	 * @param ppickup   指定Pickup
	 * @param pcarid    指定Carid
	 * @param pinterval 間隔
	 * @param pstime    指定stime
	 * @return 間隔が取れればtrue(該当なしもtrue)
	 */
	public boolean chkBefPickupInterval(CnSQLite cnSQLite, DbPickupHead dbPickupHead
			,int pdate, int ppickup, int pcarid, int pinterval, int pstime ) {

		boolean rtncode = false;

		try {
			//------------------------------------------------------------------------
			// pickupheadを開く
			//------------------------------------------------------------------------
			
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " etime";
			sqlQuery += " FROM";
			sqlQuery += " pickupheadtbl AS pickuphead";
			sqlQuery += " WHERE";
			// Same test as the route-header check, but against pickupheadtbl and keyed by date
			// instead of week.
			sqlQuery += "     date = " + pdate;
			sqlQuery += " AND carid = " + pcarid;
			sqlQuery += " AND pickup = " + ppickup;
			rsPickupHead = dbPickupHead.readSequential(sqlQuery, programname);

			if (rsPickupHead != null) {

				// Example: stored etime 1200 plus interval 30 is 1230; a requested pstime of 1230
				// or later returns true, anything earlier returns false.
				int wketime = rsPickupHead.getInt("etime") + pinterval;
				
				if (wketime > pstime) {
					rtncode = false;
				}else {
					rtncode = true;
				}
				

			}else {
				rtncode = true;
			}
			
			

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog =
					programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		return rtncode;
	}

	/**
	 * 指定終了時間+間隔が後のpickupheadの開始時間以内か判定
	 * @param pdate     指定date
	 * @param ppickup   指定Pickup
	 * @param pcarid    指定Carid
	 * @param pinterval 間隔
	 * @param petime    指定etime
	 * @return 間隔が取れればtrue(該当なしもtrue)
	 */
	public boolean chkAftPickupInterval(CnSQLite cnSQLite, DbPickupHead dbPickupHead
			, int pdate, int ppickup, int pcarid, int pinterval, int petime) {

		boolean rtncode = false;

		try {
			//------------------------------------------------------------------------
			// pickupheadを開く
			//------------------------------------------------------------------------
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " stime";
			sqlQuery += " FROM";
			sqlQuery += " pickupheadtbl AS pickuphead";
			sqlQuery += " WHERE";
			sqlQuery += "     date = " + pdate;
			sqlQuery += " AND carid = " + pcarid;
			sqlQuery += " AND pickup = " + ppickup;
			rsPickupHead = dbPickupHead.readSequential(sqlQuery, programname);

			if (rsPickupHead != null) {

				// The requested end plus interval must not be later than the stored pickup
				// header's start; a missing header row counts as room.
				int wketime = petime + pinterval;
				int wkstime = rsPickupHead.getInt("stime");
				
				if (wketime > wkstime) {
					rtncode = false;
				}else {
					rtncode = true;
				}
				

			}else {
				rtncode = true;
			}
			
			

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog =
					programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		return rtncode;
	}
	

	
	/*****************************************/
	/*****************************************/
	/*** 結果セット  指定TimeCntlリード ***/
	/*****************************************/
	/*****************************************/
	public class rsCntlTime {

		/**
		 * Parallel lists: savname at position i is the stritem01 label of the enabled pickup
		 * number at position i of savpickup, and both grow only when a row's intitem01 is 1.
		 */
		private ArrayList<String> savname;
		private ArrayList<Integer> savpickup;
		/**
		 * servkbn, movement and ftime come from intitem01 to intitem03 of the no = 0 row and stay
		 * 0 when that row is absent.
		 */
		private int servkbn;
		private int movement;
		private int ftime;
		/**
		 * Each chktime field is 1 when its pickup is enabled and 0 otherwise; time fields hold
		 * intitem02, and idle fields hold intitem03 and exist only for pickups 12, 13, 21, 22 and
		 * 23.
		 */
		private int chktime11;
		private int time11;
		private int chktime12;
		private int time12;
		private int idle12;
		private int chktime13;
		private int time13;
		private int idle13;
		private int chktime20;
		private int time20;
		private int chktime21;
		private int time21;
		private int idle21;
		private int chktime22;
		private int time22;
		private int idle22;
		private int chktime23;
		private int time23;
		private int idle23;
		
		public ArrayList<String> getSavname() {
			return savname;
		}

		public ArrayList<Integer> getSavpickup() {
			return savpickup;
		}
		
		public int getServkbn() {
			return servkbn;
		}
		
		public int getMovement() {
			return movement;
		}
		
		public int getFtime() {
			return ftime;
		}
		
		public int getChktime11() {
			return chktime11;
		}
		
		public int getTime11() {
			return time11;
		}
		
		public int getChktime12() {
			return chktime12;
		}

		public int getTime12() {
			return time12;
		}

		public int getIdle12() {
			return idle12;
		}
		
		public int getChktime13() {
			return chktime13;
		}

		public int getTime13() {
			return time13;
		}

		public int getIdle13() {
			return idle13;
		}
		
		public int getChktime20() {
			return chktime20;
		}

		public int getTime20() {
			return time20;
		}

		public int getChktime21() {
			return chktime21;
		}

		public int getTime21() {
			return time21;
		}

		public int getIdle21() {
			return idle21;
		}
		
		public int getChktime22() {
			return chktime22;
		}

		public int getTime22() {
			return time22;
		}

		public int getIdle22() {
			return idle22;
		}
		
		public int getChktime23() {
			return chktime23;
		}

		public int getTime23() {
			return time23;
		}
		
		public int getIdle23() {
			return idle23;
		}
		
		/**
		 * These zeros are the values that survive for any pickup whose row is missing or disabled,
		 * because the loader writes into this receiver's own fields before copying them out.
		 */
		private rsCntlTime() {
			// デフォルトコンストラクタ
			this.savname = new ArrayList<>();
			this.savpickup = new ArrayList<>();
			this.servkbn = 0;
			this.movement = 0;
			this.ftime = 0;
			this.chktime11 = 0;
			this.time11 = 0;
			this.chktime12 = 0;
			this.time12 = 0;
			this.idle12 = 0;
			this.chktime13 = 0;
			this.time13 = 0;
			this.idle13 = 0;
			this.chktime20 = 0;
			this.time20 = 0;
			this.chktime21 = 0;
			this.time21 = 0;
			this.idle21 = 0;
			this.chktime22 = 0;
			this.time22 = 0;
			this.idle22 = 0;
			this.chktime23 = 0;
			this.time23 = 0;
			this.idle23 = 0;

		}

		/**
		 * Stores the two list references exactly as passed, so the result shares the lists the
		 * loader built.
		 */
		public rsCntlTime(ArrayList<String> savname, ArrayList<Integer> savpickup, int servkbn, int movement, int ftime, int chktime11,
				int time11,int chktime12, int time12, int idle12, int chktime13,
				int time13, int idle13, int chktime20, int time20, int chktime21,
				int time21, int idle21, int chktime22, int time22, int idle22, int chktime23,
				int time23, int idle23) {
			this.savname = savname;
			this.savpickup = savpickup;
			this.servkbn = servkbn;
			this.movement = movement;
			this.ftime = ftime;
			this.chktime11 = chktime11;
			this.time11 = time11;
			this.chktime12 = chktime12;
			this.time12 = time12;
			this.idle12 = idle12;
			this.chktime13 = chktime13;
			this.time13 = time13;
			this.idle13 = idle13;
			this.chktime20 = chktime20;
			this.time20 = time20;
			this.chktime21 = chktime21;
			this.time21 = time21;
			this.idle21 = idle21;
			this.chktime22 = chktime22;
			this.time22 = time22;
			this.idle22 = idle22;
			this.chktime23 = chktime23;
			this.time23 = time23;
			this.idle23 = idle23;
		}

		// cntltbl(code='TIME')を読み、intitem01が1のPickupだけを有効として保存する
		private rsCntlTime getCntlTime(CnSQLite cnSQLite, DbCntl dbCntl) {

			// The local lists shadow the fields of the same name; the receiver's own lists stay
			// empty and only these locals reach the result.
			rsCntlTime result = null;

			ArrayList<String> savname = new ArrayList<>();
			ArrayList<Integer> savpickup = new ArrayList<>();
			try {

				/**********************************/
				/******** サービス形態設定 ******/
				/**********************************/
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " intitem01,intitem02,intitem03";
				sqlQuery += " FROM";
				sqlQuery += " cntltbl AS cntl";
				sqlQuery += " WHERE";
				sqlQuery += "     code = 'TIME'";
				sqlQuery += " AND no = 0";
				// The no = 0 row holds the service-level values; if it is missing they stay 0 and
				// the pickup rows below are still read.
				rsCntl = dbCntl.readSequential(sqlQuery,programname);
				
				if (rsCntl != null) {
					servkbn = rsCntl.getInt("intitem01");
					movement = rsCntl.getInt("intitem02");
					ftime = rsCntl.getInt("intitem03");
				}

				/**********************************/
				/* Pickup= 11 */
				/**********************************/
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " stritem01,intitem01,intitem02,intitem03";
				sqlQuery += " FROM";
				sqlQuery += " cntltbl AS cntl";
				sqlQuery += " WHERE";
				sqlQuery += "     code = 'TIME'";
				sqlQuery += " AND no = 11";
				rsCntl = dbCntl.readSequential(sqlQuery,programname);
				
				// A missing row and a row whose intitem01 is anything other than 1 are both
				// skipped, so the pickup is left out of both lists. For 11, intitem03 is selected
				// but no idle field exists to keep it. Example: if rows 12 and 20 are skipped,
				// savpickup becomes [11, 13, 21, 22, 23] with the labels at matching positions.
				if (rsCntl != null && rsCntl.getInt("intitem01") == 1) {
					savname.add(rsCntl.getString("stritem01"));
					savpickup.add(11);
					chktime11 = rsCntl.getInt("intitem01");
					time11 = rsCntl.getInt("intitem02");
				}

				/**********************************/
				/* Pickup= 12 */
				/**********************************/
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " stritem01,intitem01,intitem02,intitem03";
				sqlQuery += " FROM";
				sqlQuery += " cntltbl AS cntl";
				sqlQuery += " WHERE";
				sqlQuery += "     code = 'TIME'";
				sqlQuery += " AND no = 12";
				rsCntl = dbCntl.readSequential(sqlQuery,programname);
				
				if (rsCntl != null && rsCntl.getInt("intitem01") == 1) {
					savname.add(rsCntl.getString("stritem01"));
					savpickup.add(12);
					chktime12 = rsCntl.getInt("intitem01");
					time12 = rsCntl.getInt("intitem02");
					idle12 = rsCntl.getInt("intitem03");
				}

				/**********************************/
				/* Pickup= 13 */
				/**********************************/
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " stritem01,intitem01,intitem02,intitem03";
				sqlQuery += " FROM";
				sqlQuery += " cntltbl AS cntl";
				sqlQuery += " WHERE";
				sqlQuery += "     code = 'TIME'";
				sqlQuery += " AND no = 13";
				rsCntl = dbCntl.readSequential(sqlQuery,programname);
				
				if (rsCntl != null && rsCntl.getInt("intitem01") == 1) {
					savname.add(rsCntl.getString("stritem01"));
					savpickup.add(13);
					chktime13 = rsCntl.getInt("intitem01");
					time13 = rsCntl.getInt("intitem02");
					idle13 = rsCntl.getInt("intitem03");
				}

				/**********************************/
				/* Pickup= 20 */
				/**********************************/
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " stritem01,intitem01,intitem02,intitem03";
				sqlQuery += " FROM";
				sqlQuery += " cntltbl AS cntl";
				sqlQuery += " WHERE";
				sqlQuery += "     code = 'TIME'";
				sqlQuery += " AND no = 20";
				rsCntl = dbCntl.readSequential(sqlQuery,programname);
				
				// Like 11, pickup 20 keeps only the enabled flag and time, with no idle value.
				if (rsCntl != null && rsCntl.getInt("intitem01") == 1) {
					savname.add(rsCntl.getString("stritem01"));
					savpickup.add(20);
					chktime20 = rsCntl.getInt("intitem01");
					time20 = rsCntl.getInt("intitem02");
				}

				/**********************************/
				/* Pickup= 21 */
				/**********************************/
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " stritem01,intitem01,intitem02,intitem03";
				sqlQuery += " FROM";
				sqlQuery += " cntltbl AS cntl";
				sqlQuery += " WHERE";
				sqlQuery += "     code = 'TIME'";
				sqlQuery += " AND no = 21";
				rsCntl = dbCntl.readSequential(sqlQuery,programname);
				
				if (rsCntl != null && rsCntl.getInt("intitem01") == 1) {
					savname.add(rsCntl.getString("stritem01"));
					savpickup.add(21);
					chktime21 = rsCntl.getInt("intitem01");
					time21 = rsCntl.getInt("intitem02");
					idle21 = rsCntl.getInt("intitem03");
				}

				/**********************************/
				/* Pickup= 22 */
				/**********************************/
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " stritem01,intitem01,intitem02,intitem03";
				sqlQuery += " FROM";
				sqlQuery += " cntltbl AS cntl";
				sqlQuery += " WHERE";
				sqlQuery += "     code = 'TIME'";
				sqlQuery += " AND no = 22";
				rsCntl = dbCntl.readSequential(sqlQuery,programname);
				
				if (rsCntl != null && rsCntl.getInt("intitem01") == 1) {
					savname.add(rsCntl.getString("stritem01"));
					savpickup.add(22);
					chktime22 = rsCntl.getInt("intitem01");
					time22 = rsCntl.getInt("intitem02");
					idle22 = rsCntl.getInt("intitem03");
				}

				/**********************************/
				/* Pickup= 23 */
				/**********************************/
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " stritem01,intitem01,intitem02,intitem03";
				sqlQuery += " FROM";
				sqlQuery += " cntltbl AS cntl";
				sqlQuery += " WHERE";
				sqlQuery += "     code = 'TIME'";
				sqlQuery += " AND no = 23";
				rsCntl = dbCntl.readSequential(sqlQuery,programname);
				
				if (rsCntl != null && rsCntl.getInt("intitem01") == 1) {
					savname.add(rsCntl.getString("stritem01"));
					savpickup.add(23);
					chktime23 = rsCntl.getInt("intitem01");
					time23 = rsCntl.getInt("intitem02");
					idle23 = rsCntl.getInt("intitem03");
				}
			} catch (Exception e) {
				// Catching here lets execution reach the result construction below, so after a
				// failed read the caller still gets the pickups loaded before it and zeros for the
				// rest.
				StackTraceElement[] st = e.getStackTrace();
				String strLog =
						programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
				logWrite.logWrite(strLog);
				e.printStackTrace();
			}

			// Built after the try block so it always runs, copying this receiver's fields and the
			// local lists into a new instance.
			result = new rsCntlTime(savname, savpickup, servkbn, movement,ftime, chktime11,
					time11, chktime12, time12, idle12, chktime13, time13, idle13, chktime20,
					time20, chktime21, time21, idle21, chktime22, time22, idle22, chktime23, time23, idle23);

			return result;

		}
	}

	
	/*****************************************/
	/*****************************************/
	/*** 結果セット 指定Transferリード ***/
	/*****************************************/
	/*****************************************/
	public class DtMoveTime {

		/**
		 * Travel time between the two users: the stored transfer value, -1 when no row matches, or
		 * 0 left by the default constructor when the query throws first.
		 */
		private int savmove;

		public int getSavmove() {
			return savmove;
		}
		
		/**
		 * The 0 set here is what the result carries if the lookup fails before assigning savmove.
		 */
		public DtMoveTime() {
			// デフォルトコンストラクタ
			this.savmove = 0;
		}

		public DtMoveTime(int savmove) {
			this.savmove = savmove;
		}

		// 2ユーザー間の移動時間を取得(direction = 2 は逆方向も対象)
		private DtMoveTime getMoveTime(CnSQLite cnSQLite, DbTransfer dbTransfer, int p_user1id,int p_user2id) {

			DtMoveTime result = null;

			try {

				/**********************************/
				/******** 移動時間取得 ******/
				/**********************************/
				sqlQuery = "";
				// The inner query returns every row as stored plus, for rows with direction 2, a
				// copy with user1id and user2id swapped. Filtering on both ids afterwards
				// therefore matches direction-2 rows in either order and other rows only in stored
				// order. Example: a row with user1id 5, user2id 8, direction 2 and transfer 12
				// answers both (5, 8) and (8, 5) with 12; with direction 1 only (5, 8) matches.
				sqlQuery += " SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " (";
				sqlQuery += " SELECT id,user1id AS user1id,user2id AS user2id,direction,transfer,";
				sqlQuery += " adddate,uptdate,deldate";
				sqlQuery += " FROM";
				sqlQuery += " transfertbl";
				sqlQuery += " UNION ALL";
				sqlQuery += " SELECT id,user2id AS user1id,user1id AS user2id,direction,transfer,";
				sqlQuery += " adddate,uptdate,deldate";
				sqlQuery += " FROM";
				sqlQuery += " transfertbl";
				sqlQuery += " WHERE";
				sqlQuery += " direction = 2";
				sqlQuery += " ) AS transfer";
				sqlQuery += " WHERE";
				sqlQuery += "     transfer.user1id = " + p_user1id;
				sqlQuery += " AND transfer.user2id = " + p_user2id;
				sqlQuery += " AND transfer.deldate = ''";
				rsTransfer = dbTransfer.readSequential(sqlQuery,programname);
				
				// If several rows match, the code takes the one row the result presents; nothing
				// here sums or compares them.
				if (rsTransfer != null) {
					savmove = rsTransfer.getInt("transfer");
				} else {
					savmove = -1;
				}

			} catch (Exception e) {
				StackTraceElement[] st = e.getStackTrace();
				String strLog =
						programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
				logWrite.logWrite(strLog);
				e.printStackTrace();
			}

			// The new object copies savmove from this receiver, which the wrapper then uses in
			// place of the receiver.
			result = new DtMoveTime(savmove);

			return result;

		}
	}

	
	/*****************************************/
	/*****************************************/
	/*** 結果セット 指定SetTime算出 ***/
	/*****************************************/
	/*****************************************/
	public class DtSetTime {

		/**
		 * Position of the requested pickup within p_savpickup; it stays 0 when the pickup is not
		 * listed, so position 0's start and time are then used.
		 */
		private int savix;
		/**
		 * Starts at 0 on the fresh receiver; cases 20 and 21 compare their user-based times
		 * against this starting value.
		 */
		private int savsetstime;
		private int savsetetime;

		public DtSetTime() {
			// デフォルトコンストラクタ
			this.savix = 0;
			this.savsetstime = 0;
			this.savsetetime = 0;

		}

		/**
		 * Leaves savix at Java's default 0, since only start and end are carried into the result.
		 */
		public DtSetTime(int savsetstime, int savsetetime) {
			this.savsetstime = savsetstime;
			this.savsetetime = savsetetime;
		}

		public int getSavsetstime() {
			return savsetstime;
		}
		public int getSavsetetime() {
			return savsetetime;
		}


				
		/**
		 * p_savstart, p_savtime and p_savpickup are parallel arrays indexed by the pickup's
		 * position. p_tbl2id, p_tbl2userid and p_savserv are parallel lists: p_tbl2id's size sets
		 * the loop count, so the other two must be at least that long. User map keys are userId *
		 * 100 + 1 and car map keys are carid * 100 + pickup.
		 */
		private DtSetTime getSetTime(int p_tbl1pickup,int p_tbl1carid,int p_inpflg, int p_stime
				,int p_savkubun
				,int[] p_savstart,int[] p_savtime,int[] p_savpickup
				,ArrayList<Integer> p_tbl2id, ArrayList<Integer> p_tbl2userid, ArrayList<Integer> p_savserv
				,HashMap<Integer, Integer> p_hasUserTime, HashMap<Integer, Integer> p_hasCarsTime) {
			
			DtSetTime result = null;
			
			int ix = 0;
			int wk1stime = 0;
			int wkid = 0;
			int wk2stime = 0 ;

			// 指定Pickupの配列位置を求める
			for (int i = 0; i < p_savpickup.length; i++) {
				// Linear search in which the first matching position wins.
				if (p_tbl1pickup == p_savpickup[i]) {
					savix = i;
					break;
				}
			}

			// Only a p_inpflg of 0 selects the per-pickup derivation; any other value takes the
			// given p_stime directly.
			if (p_inpflg == 0) {

				// With p_savkubun equal to 1, pickups 12 to 23 simply take the configured start.
				// Other kubun values derive from user arrival times or from the same car's
				// previous pickup. A pickup number with no case leaves start and end at 0.
				switch (p_tbl1pickup) {
				// Pickup 11 ignores p_savkubun and always takes the configured start.
				case 11:
					savsetstime = p_savstart[savix];
					savsetetime = savsetstime;
					break;
				case 12:
	                if (p_savkubun == 1) {
	                    savsetstime = p_savstart[savix];
	                    savsetetime = savsetstime;
	                }  else {
	                    // 同じ車のPickup=11の時間から算出
	                    int idx = (p_tbl1carid * 100) + 11;
	             		// Example: car 3 gives key 311; if it holds 900 and p_savtime at savix is
	             		// 20, start and end become 920. Without the key the configured start is
	             		// used.
	             		if (p_hasCarsTime.containsKey(idx) == true) {
	                    	savsetstime = p_hasCarsTime.get(idx) + p_savtime[savix];
                            savsetetime = savsetstime;
	                	}else {
	                		savsetstime = p_savstart[savix];
                            savsetetime = savsetstime;
	                	}
	                }
					break;
				case 13:
	                if (p_savkubun == 1) {
	                    savsetstime = p_savstart[savix];
	                    savsetetime = savsetstime;
	                }  else {
	                    // 同じ車のPickup=12の時間から算出
	                    int idx = (p_tbl1carid * 100) + 12;
	             		// Same chaining as for 12, one step later: car 3 looks up key 312 and adds
	             		// pickup 13's own time offset.
	             		if (p_hasCarsTime.containsKey(idx) == true) {
	                    	savsetstime = p_hasCarsTime.get(idx) + p_savtime[savix];
                            savsetetime = savsetstime;
	                	}else {
	                		savsetstime = p_savstart[savix];
                            savsetetime = savsetstime;
	                	}
	                }
					break;
				case 20:
	                if (p_savkubun == 1) {
	                    savsetstime = p_savstart[savix];
	                    savsetetime = savsetstime;
	                }  else {
	                    
	                    // Each index i pairs p_tbl2userid at i with p_savserv at i. With an empty
	                    // list nothing updates savsetstime, so start and end both stay at the
	                    // receiver's initial 0.
	                    ix = p_tbl2id.size();
	                    for (int i = 0; i < ix; i++) {
	                     	int wrkuserid = (p_tbl2userid.get(i) * 100) + 1;
	                     	int arrivaltime = 0;
	                     	
	                     	if (p_hasUserTime.containsKey(wrkuserid) == true) {
	                     		arrivaltime = p_hasUserTime.get(wrkuserid);
	                     	}
	                         // A stored arrival time of 0 counts the same as no entry at all. In
	                         // that case p_savstart counts as that user's time, and the latest
	                         // time over all users in the loop is kept, whatever the list
	                         // order.
	                         if (arrivaltime != 0) {
	                             // Example: configured start 900; user A stored at 880 with
	                             // service 10 gives 890, raised to 900; user B stored at 905 with
	                             // service 10 gives 915; the result is 915.
	                             arrivaltime = arrivaltime + p_savserv.get(i);
	                             // 開始時間より早ければ開始時間にあわせる
	                             if (arrivaltime < p_savstart[savix]) {
	                                 arrivaltime = p_savstart[savix];
	                             }
	                             
	                             if (arrivaltime > savsetstime) {
	                                 savsetstime = arrivaltime;
	                             }
	                             
	                             
	                             
	                         }else {
	                        	 if (p_savstart[savix] > savsetstime) {
	                        		 savsetstime = p_savstart[savix];
	                        	 }
	                        	
	                         }
	                     }
	                 	savsetetime = savsetstime;

	                }
					break;
				case 21:
	                if (p_savkubun == 1) {
	                    savsetstime = p_savstart[savix];
	                    savsetetime = savsetstime;
	                }  else {
	                	// Unlike pickup 20, user times here are not raised to the configured
	                	// start, and a user without a time sets savsetstime to the configured
	                	// start instead of comparing. When every user has a time, the maximum can
	                	// therefore fall below the configured start.
	                	ix = p_tbl2id.size();
	                    for (int i = 0; i < ix; i++) {
	                     	int wrkuserid = (p_tbl2userid.get(i) * 100) + 1;
	                     	int arrivaltime = 0;
	                     	
	                     	if (p_hasUserTime.containsKey(wrkuserid) == true) {
	                     		arrivaltime = p_hasUserTime.get(wrkuserid);
	                     	}
	                         if (arrivaltime != 0) {
	                             arrivaltime = arrivaltime + p_savserv.get(i);
	                             if (arrivaltime > savsetstime) {
	                                 savsetstime = arrivaltime;
	                             }
	                             
	                         }else {
	                        	 // Because this assignment replaces rather than compares, list
	                        	 // order matters: with start 900, user A at 930 plus service 10
	                        	 // followed by user B without a time ends at 900, while the
	                        	 // reverse order ends at 940.
	                        	 savsetstime = p_savstart[savix];
	                         }
	                     }
	                	savsetetime = savsetstime;
	                }
	                break;
				case 22:
					if (p_savkubun == 1) {
		                savsetstime = p_savstart[savix];
		                savsetetime = p_savstart[savix];
	                }  else {
	                	ix = p_tbl2id.size();
	                    wk1stime = 0;
	                    wk2stime = 0;

	                    for (int i = 0; i < ix; i++) {
                     	int wrkuserid = (p_tbl2userid.get(i) * 100) + 1;
                     	int arrivaltime = 0;
                     	
                     	if (p_hasUserTime.containsKey(wrkuserid) == true) {
                     		arrivaltime = p_hasUserTime.get(wrkuserid);
                     	}
	                         if (arrivaltime != 0) {
	                             // wk1stime ends as the latest user-based time; a user with no
	                             // arrival time counts as the configured start, as with Pickup
	                             // 20.
	                             arrivaltime = arrivaltime + p_savserv.get(i);//利用者のなかでいちばんおそい設定時間を取る
	                             if (arrivaltime > wk1stime) {
	                                 wk1stime = arrivaltime;
	                             }
	                            
	                             
	                         }else {
	                        	 if (p_savstart[savix] > wk1stime) {
	                        		 wk1stime = p_savstart[savix];
	                        	 }
	                         }
	                    }
	                    
                             // 同じ車のPickup=21の時間から算出
                             int wrkcarsid = (p_tbl1carid * 100) + 21;
                             	// wk2stime stays 0 when the car has no pickup 21 entry, so the
                             	// user-based time then wins. Example: wk1stime 940; car 3 gives
                             	// key 321 holding 960, plus p_savtime at savix of 15 gives 975,
                             	// which is taken over 940.
                             	if (p_hasCarsTime.containsKey(wrkcarsid) == true) {
		                         	wk2stime = p_hasCarsTime.get(wrkcarsid) + p_savtime[savix];
		                     	}

                        // Ties go to wk1stime; either way the larger of the user-based and
                        // car-based times becomes both start and end.
                        if (wk1stime >= wk2stime) {
                            savsetstime = wk1stime;
                        } else {
                            savsetstime = wk2stime;
                        }
                        savsetetime = savsetstime;
	                }
	                break;
				case 23:
					if (p_savkubun == 1) {
		                savsetstime = p_savstart[savix];
		                savsetetime = p_savstart[savix];
	                }  else {
                    // Same rule as pickup 22, with the car-based part chained to the same car's
                    // pickup 22 time instead of 21.
                    ix = p_tbl2id.size();
                    wk1stime = 0;
                    wk2stime = 0;

                    for (int i = 0; i < ix; i++) {
                     	int wrkuserid = (p_tbl2userid.get(i) * 100) + 1;
                     	int arrivaltime = 0;
                     	
                     	if (p_hasUserTime.containsKey(wrkuserid) == true) {
                     		arrivaltime = p_hasUserTime.get(wrkuserid);
                     	}
                         if (arrivaltime != 0) {
                             arrivaltime = arrivaltime + p_savserv.get(i);//利用者のなかでいちばんおそい設定時間を取る
	                             if (arrivaltime > wk1stime) {
	                                 wk1stime = arrivaltime;
	                             }
	                              
	                             
	                    }else {
	                   	 	if (p_savstart[savix] > wk1stime) {
	                   	 		wk1stime = p_savstart[savix];
	                   	 	}
	                    }
                    }

                        // 同じ車のPickup=22の時間から算出
                        wkid = 22;
                        // Key built in two steps through wkid, for example car 3 with pickup 22
                        // gives 322.
                        wkid = (p_tbl1carid * 100) + wkid;
                     	if (p_hasCarsTime.containsKey(wkid) == true) {
		                   	wk2stime = p_hasCarsTime.get(wkid) + p_savtime[savix];
		                }

                    // If no user has a time and the list is empty and the car has no pickup 22
                    // entry, both parts are 0 and the result is 0.
                    if (wk1stime >= wk2stime) {
                        savsetstime = wk1stime;
                    } else {
                        savsetstime = wk2stime;
                    }
                    savsetetime = savsetstime;
	                }
	                break;
				default:
					break;
				}
				
			}else {

                // A nonzero p_inpflg uses the given start as it is; p_savkubun, the arrays and
                // both maps are not consulted.
                savsetstime = p_stime;
                savsetetime = savsetstime;


			
			}
			
			
			// The returned object carries only start and end; the wrapper keeps it and drops this
			// receiver along with its savix.
			result = new DtSetTime(savsetstime,savsetetime);

			return result;
			
		}
	}
}
