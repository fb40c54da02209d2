/*
 * Recomputes the scheduled stop times for one date's pickup and drop-off runs and writes them back
 * to the head and body tables. timeUpdate goes through each car row. For each of six run codes (11
 * to 13 for pickup, 21 to 23 for drop-off) whose control flag is on, getPickupData loads that
 * car's stops, ordered by stored time, into parallel list fields. The loop then chains times from
 * the configured start, using per-user load and handling times and transfer times from
 * getTransfer, and headUpdate and bodyUpdate save the results. getCntl must run first, since the
 * flags and start times reach the fields from CommonArea. A failed update rolls back and ends the
 * call with false.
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
 * Keeps every intermediate value in instance fields, which clearTable and getPickupData reset and
 * refill for each run of each car.
 */
public class PickupTimeSetFix {

	/**
	 * Label passed with every query to the Db classes.
	 */
	private final String programname = "RouteTimeSet";

	/**
	 * Shared query buffer that timeUpdate, headUpdate, bodyUpdate, getArrivalTime and
	 * getPickupData each rebuild from empty before their own database call.
	 */
	private String sqlQuery = null;
	/**
	 * Head id, start time and end time of the run being processed. getPickupData fills them from
	 * the first row, and timeUpdate then replaces the start and end with computed values.
	 */
	private int tblheadid = 0;
	private int tblstime = 0;
	private int tbletime = 0;
	/**
	 * Parallel lists with one entry per stop, in stored-time order. Index i in every list refers
	 * to the same body row, so the lists are cleared and filled together.
	 */
	private ArrayList<Integer> tblbodyid = new ArrayList<Integer>();
	private ArrayList<Integer> tbluserid = new ArrayList<Integer>();
	private ArrayList<Integer> tbltime = new ArrayList<Integer>();
	private ArrayList<Integer> tblservtime = new ArrayList<Integer>();
	private ArrayList<Integer> tblloadtime = new ArrayList<Integer>();
	private ArrayList<Integer> tblmeetgetting = new ArrayList<Integer>();
	private ArrayList<Integer> tblsendgetting = new ArrayList<Integer>();

	/**
	 * movement is the fallback transfer time used by getTransfer. ftime is the lower bound applied
	 * to the first stop of run 11 only.
	 */
	private int movement = 0;
	private int ftime = 0;
	/**
	 * One pair per run code: the chk value enables the run when it equals 1, and the time value is
	 * that run's start time.
	 */
	private int chktime11 = 0;
	private int time11 = 0;
	private int chktime12 = 0;
	private int time12 = 0;
	private int chktime13 = 0;
	private int time13 = 0;
	private int chktime21 = 0;
	private int time21 = 0;
	private int chktime22 = 0;
	private int time22 = 0;
	private int chktime23 = 0;
	private int time23 = 0;

	/**
	 * User id of the row currently being put into the per-user maps.
	 */
	private int keyuser = 0;

	private ResultSet rsPickupJoin;
	private ResultSet rsCars;
	/**
	 * Filled by getArrivalTime and keyed by user id, so a user who appears on several runs keeps
	 * the value from the last row read.
	 */
	private HashMap<Integer, Integer> hasCarsTime = new HashMap<Integer, Integer>();
	private HashMap<Integer, Integer> hasUserTime = new HashMap<Integer, Integer>();
	private HashMap<Integer, Integer> hasUserServ = new HashMap<Integer, Integer>();
	/**
	 * Source of stored transfer times between two users, read through getTransfer.
	 */
	private TimeCalc timeCalc = new TimeCalc();

	/**
	 * Returns false only after a failed head or body update and its rollback. Returns true once
	 * every car row has been processed, without issuing a commit itself. An SQLException from
	 * reading result sets propagates to the caller.
	 */
	public boolean timeUpdate(CnSQLite cnSQLite, DbCntl dbCntl, DbPickupJoin dbPickupJoin, DbPickupHead dbPickupHead, DbPickupBody dbPickupBody, DbTransfer dbTransfer, DbCars dbCars, int pdate) throws SQLException {

		boolean rtncode = false;

		//時間制御ﾏｽﾀ読込
		getCntl();

		//車ﾏｽﾀ読取
		sqlQuery = "";
		sqlQuery = sqlQuery + "SELECT";
		sqlQuery = sqlQuery + " *";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " carstbl AS cars";
		sqlQuery = sqlQuery + " WHERE";
		sqlQuery = sqlQuery + "     deldate = ''";
		sqlQuery = sqlQuery + " ORDER BY";
		sqlQuery = sqlQuery + " no";

		rsCars = dbCars.readSequential(sqlQuery, programname);

		// A null result set ends the loop, both here and after readNext at the bottom. With no car
		// rows, nothing is updated and true is returned.
		while (rsCars != null) {

			//==> 迎え編成-１
			if ((chktime11 == 1)) {

				//初期化
				clearTable();

				//ﾃﾞｰﾀ取得
				rtncode = getPickupData(dbPickupJoin, pdate, rsCars.getInt("id"), 11);
				// getPickupData returns false when this car has no stops for the run, so such runs
				// are skipped and their rows left untouched. It also guarantees that the lists
				// used below are non-empty.
				if (rtncode) {

					//迎え時間計算
					tblstime = time11;
					// ix2 finishes at the last stop's index and is reused after the loop to
					// compute the end time.
					int time = 0;
					int movetime = 0;
					int ix1 = 0;
					int ix2 = 0;

					for (int i = 0; i < tblbodyid.size(); i++) {

						// The first stop is the start time plus that user's load time. Example:
						// time11 480 and load 5 give 485; with ftime 490, 485 <= 490, so the stop
						// moves to 490.
						if (i == 0) {
							time = tblstime + tblloadtime.get(i);
							// Only pickup run 11 applies this floor; runs 12 and 13 and the
							// drop-off runs keep start plus load time unchanged.
							if (time <= ftime) {
								time = ftime;
							}
							ix1 = 0;
							ix2 = 0;
						} else {
							ix1 = i - 1;
							ix2 = i;
							movetime = getTransfer(cnSQLite, dbTransfer, tbluserid.get(ix1), tbluserid.get(ix2));
							// Each later stop adds the transfer time from the previous user plus
							// the previous user's meetgetting. Continuing the example with move 10
							// and meetgetting 2: 490 + 10 + 2 = 502. The end time then adds the
							// last user's load time and meetgetting: 502 + 3 + 4 = 509.
							time = time + movetime + tblmeetgetting.get(ix1);
						}
						// Overwrites the time loaded from the database at the same index, so
						// tbltime ends up holding the new schedule.
						tbltime.set(i, time);
					}
					//最終利用者の乗車-降車-事業所
					tbletime = time + tblloadtime.get(ix2) + tblmeetgetting.get(ix2);

					//見出し更新
					rtncode = headUpdate(dbPickupHead, tblheadid, tblstime, tbletime);
					// On failure the connection is rolled back, and every later run and car is
					// skipped.
					if (!rtncode) {
						cnSQLite.dataRollback();
						return false;
					}

					//明細時間更新
					for (int i = 0; i < tblbodyid.size(); i++) {
						// Each body id is paired with the time at the same index. bodyUpdate also
						// resets that row's atime to 0.
						rtncode = bodyUpdate(dbPickupBody, tblbodyid.get(i), tbltime.get(i));
						if (!rtncode) {
							cnSQLite.dataRollback();
							return false;
						}
					}
				}
			}

			//==> 迎え編成-２
			if ((chktime12 == 1)) {

				//初期化
				clearTable();

				//ﾃﾞｰﾀ取得
				rtncode = getPickupData(dbPickupJoin, pdate, rsCars.getInt("id"), 12);
				// Same chaining as run 11, but with no ftime floor on the first stop.
				if (rtncode) {

					//迎え時間計算
					tblstime = time12;
					int time = 0;
					int movetime = 0;
					int ix1 = 0;
					int ix2 = 0;

					for (int i = 0; i < tblbodyid.size(); i++) {

						if (i == 0) {
							// Uses time12 directly, which is the value just stored in tblstime.
							time = time12 + tblloadtime.get(i);
							ix1 = 0;
							ix2 = 0;
						} else {
							ix1 = i - 1;
							ix2 = i;
							movetime = getTransfer(cnSQLite, dbTransfer, tbluserid.get(ix1), tbluserid.get(ix2));
							time = time + movetime + tblmeetgetting.get(ix1);
						}
						tbltime.set(i, time);
					}
					//最終利用者の乗車-降車-事業所
					tbletime = time + tblloadtime.get(ix2) + tblmeetgetting.get(ix2);

					//見出し更新
					rtncode = headUpdate(dbPickupHead, tblheadid, tblstime, tbletime);
					if (!rtncode) {
						cnSQLite.dataRollback();
						return false;
					}

					//明細時間更新
					for (int i = 0; i < tblbodyid.size(); i++) {
						rtncode = bodyUpdate(dbPickupBody, tblbodyid.get(i), tbltime.get(i));
						if (!rtncode) {
							cnSQLite.dataRollback();
							return false;
						}
					}
				}
			}

			//==> 迎え編成-３
			if ((chktime13 == 1)) {

				//初期化
				clearTable();

				//ﾃﾞｰﾀ取得
				rtncode = getPickupData(dbPickupJoin, pdate, rsCars.getInt("id"), 13);
				if (rtncode) {

					//迎え時間計算
					tblstime = time13;
					int time = 0;
					int movetime = 0;
					int ix1 = 0;
					int ix2 = 0;

					for (int i = 0; i < tblbodyid.size(); i++) {

						if (i == 0) {
							time = time13 + tblloadtime.get(i);
							ix1 = 0;
							ix2 = 0;
						} else {
							ix1 = i - 1;
							ix2 = i;
							movetime = getTransfer(cnSQLite, dbTransfer, tbluserid.get(ix1), tbluserid.get(ix2));
							time = time + movetime + tblmeetgetting.get(ix1);
						}
						tbltime.set(i, time);
					}
					//最終利用者の乗車-降車-事業所
					tbletime = time + tblloadtime.get(ix2) + tblmeetgetting.get(ix2);

					//見出し更新
					rtncode = headUpdate(dbPickupHead, tblheadid, tblstime, tbletime);
					if (!rtncode) {
						cnSQLite.dataRollback();
						return false;
					}

					//明細時間更新
					for (int i = 0; i < tblbodyid.size(); i++) {
						rtncode = bodyUpdate(dbPickupBody, tblbodyid.get(i), tbltime.get(i));
						if (!rtncode) {
							cnSQLite.dataRollback();
							return false;
						}
					}
				}
			}

			//０－１：到着時刻取得
			// This returns false when the date has no rows for pickup runs 11 to 13 at all. That
			// only means there is no arrival data, so the drop-off runs are still handled.
			getArrivalTime(dbPickupJoin, pdate);

			//==> 送り編成-１
			if ((chktime21 == 1)) {

				//初期化
				clearTable();

				//ﾃﾞｰﾀ取得
				rtncode = getPickupData(dbPickupJoin, pdate, rsCars.getInt("id"), 21);
				// Drop-off runs chain times the same way but add sendgetting where the pickup runs
				// add meetgetting.
				if (rtncode) {

					//送り時間計算
					tblstime = time21;
					int time = 0;
					int movetime = 0;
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
							movetime = getTransfer(cnSQLite, dbTransfer, tbluserid.get(ix1), tbluserid.get(ix2));
							// The previous user's sendgetting is added here. The end time after
							// the loop likewise adds the last user's load time and sendgetting.
							time = time + movetime + tblsendgetting.get(ix1);
						}
						tbltime.set(i, time);
					}
					//最終利用者の乗車-降車-事業所
					tbletime = time + tblloadtime.get(ix2) + tblsendgetting.get(ix2);

					//見出し更新
					rtncode = headUpdate(dbPickupHead, tblheadid, tblstime, tbletime);
					if (!rtncode) {
						cnSQLite.dataRollback();
						return false;
					}

					//明細時間更新
					for (int i = 0; i < tblbodyid.size(); i++) {
						rtncode = bodyUpdate(dbPickupBody, tblbodyid.get(i), tbltime.get(i));
						if (!rtncode) {
							cnSQLite.dataRollback();
							return false;
						}
					}
				}
			}

			//==> 送り編成-２
			if ((chktime22 == 1)) {

				//初期化
				clearTable();

				//ﾃﾞｰﾀ取得
				rtncode = getPickupData(dbPickupJoin, pdate, rsCars.getInt("id"), 22);
				if (rtncode) {

					//送り時間計算
					tblstime = time22;
					int time = 0;
					int movetime = 0;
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
							movetime = getTransfer(cnSQLite, dbTransfer, tbluserid.get(ix1), tbluserid.get(ix2));
							time = time + movetime + tblsendgetting.get(ix1);
						}

						tbltime.set(i, time);

					}
					//最終利用者の乗車-降車-事業所
					tbletime = time + tblloadtime.get(ix2) + tblsendgetting.get(ix2);

					//見出し更新
					rtncode = headUpdate(dbPickupHead, tblheadid, tblstime, tbletime);
					if (!rtncode) {
						cnSQLite.dataRollback();
						return false;
					}

					//明細時間更新
					for (int i = 0; i < tblbodyid.size(); i++) {
						rtncode = bodyUpdate(dbPickupBody, tblbodyid.get(i), tbltime.get(i));
						if (!rtncode) {
							cnSQLite.dataRollback();
							return false;
						}
					}
				}
			}

			//==> 送り編成-３
			if ((chktime23 == 1)) {

				//初期化
				clearTable();

				//ﾃﾞｰﾀ取得
				rtncode = getPickupData(dbPickupJoin, pdate, rsCars.getInt("id"), 23);

				if (rtncode) {

					//送り時間計算
					tblstime = time23;
					int time = 0;
					int movetime = 0;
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
							movetime = getTransfer(cnSQLite, dbTransfer, tbluserid.get(ix1), tbluserid.get(ix2));
							time = time + movetime + tblsendgetting.get(ix1);
						}

						tbltime.set(i, time);

					}
					//最終利用者の乗車-降車-事業所
					tbletime = time + tblloadtime.get(ix2) + tblsendgetting.get(ix2);

					//見出し更新
					rtncode = headUpdate(dbPickupHead, tblheadid, tblstime, tbletime);
					if (!rtncode) {
						cnSQLite.dataRollback();
						return false;
					}

					//明細時間更新
					for (int i = 0; i < tblbodyid.size(); i++) {
						rtncode = bodyUpdate(dbPickupBody, tblbodyid.get(i), tbltime.get(i));
						if (!rtncode) {
							cnSQLite.dataRollback();
							return false;
						}
					}
				}
			}

			// Moves to the next car. Each run is re-read by car id, and clearTable empties the
			// lists first, so no stop data carries from one car to the next.
			rsCars = dbCars.readNext(programname);
		}

		return true;

	}

	/**
	 * Copies the control values from the static CommonArea at the start of every timeUpdate, so
	 * changes made there between calls apply on the next call.
	 */
	private void getCntl() {

		//普通便-管理時間
		movement = CommonArea.movement;
		ftime = CommonArea.ftime;
		//普通便-迎え編成１
		chktime11 = CommonArea.chktime11;
		time11 = CommonArea.time11;
		//普通便-迎え編成２
		chktime12 = CommonArea.chktime12;
		time12 = CommonArea.time12;
		//普通便-迎え編成３
		chktime13 = CommonArea.chktime13;
		time13 = CommonArea.time13;
		//普通便-送り編成１
		chktime21 = CommonArea.chktime21;
		time21 = CommonArea.time21;
		//普通便-送り編成２
		chktime22 = CommonArea.chktime22;
		time22 = CommonArea.time22;
		//普通便-送り編成３
		chktime23 = CommonArea.chktime23;
		time23 = CommonArea.time23;

	}

	/**
	 * Empties every parallel list so getPickupData appends to empty lists. Without this call,
	 * stops from the previous run would be mixed into the next one.
	 */
	private void clearTable() {

		tblheadid = 0;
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
	 * Returns the stored move time between the two users. When getMoveTime reports a savmove of
	 * -1, it returns the configured movement value instead.
	 */
	private int getTransfer(CnSQLite cnSQLite, DbTransfer dbTransfer, int lnkuser1id, int lnkuser2id) {

		int rtntime = 0;

		TimeCalc.DtMoveTime dtMoveTime = timeCalc.getMoveTime(cnSQLite, dbTransfer, lnkuser1id, lnkuser2id);
		if (dtMoveTime.getSavmove() == -1) {
			rtntime = movement;
		} else {
			rtntime = dtMoveTime.getSavmove();
		}

		return rtntime;

	}

	/**
	 * Writes the computed start and end times to one head row and returns dataUpdate's result
	 * unchanged.
	 */
	private boolean headUpdate(DbPickupHead dbPickupHead, int headid, int stime, int etime) {

		boolean rtncode = false;

		sqlQuery = "";
		sqlQuery = sqlQuery + " UPDATE";
		sqlQuery = sqlQuery + " pickupheadtbl";
		sqlQuery = sqlQuery + " SET";
		// The int values are concatenated straight into the SQL text.
		sqlQuery = sqlQuery + " stime = " + stime;
		sqlQuery = sqlQuery + ",etime = " + etime;
		sqlQuery = sqlQuery + " WHERE";
		sqlQuery = sqlQuery + " id = " + headid;

		rtncode = dbPickupHead.dataUpdate(sqlQuery, programname);
		if (!rtncode) {
			return false;
		}

		return true;

	}

	/**
	 * Sets one body row's time, resets its atime to 0, and returns dataUpdate's result.
	 */
	private boolean bodyUpdate(DbPickupBody dbPickupBody, int bodyid, int time) {

		boolean rtncode = false;

		sqlQuery = "";
		sqlQuery = sqlQuery + " UPDATE";
		sqlQuery = sqlQuery + " pickupbodytbl";
		sqlQuery = sqlQuery + " SET";
		sqlQuery = sqlQuery + " time = " + time;
		sqlQuery = sqlQuery + ",atime = 0";
		sqlQuery = sqlQuery + " WHERE";
		sqlQuery = sqlQuery + " id = " + bodyid;

		rtncode = dbPickupBody.dataUpdate(sqlQuery, programname);
		if (!rtncode) {
			return false;
		}

		return true;

	}

	//０－１：到着時刻取得
	private boolean getArrivalTime(DbPickupJoin dbPickupJoin, int pdate) throws SQLException {

		// Becomes true once at least one row has been read.
		boolean rtncode = false;

		//到着時刻格納HashMap
		hasCarsTime.clear();
		hasUserTime.clear();
		hasUserServ.clear();

		rsPickupJoin = null;
		sqlQuery = "";

		sqlQuery = sqlQuery + "WITH";
		sqlQuery = sqlQuery + " pickupbody AS";
		sqlQuery = sqlQuery + " (";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " id,headid,userid,time";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " pickupbodytbl";
		sqlQuery = sqlQuery + " WHERE";
		sqlQuery = sqlQuery + "     headid IN";
		sqlQuery = sqlQuery + "  (";
		sqlQuery = sqlQuery + "  SELECT";
		sqlQuery = sqlQuery + "  id";
		sqlQuery = sqlQuery + "  FROM";
		sqlQuery = sqlQuery + "  pickupheadtbl";
		sqlQuery = sqlQuery + "  WHERE";
		sqlQuery = sqlQuery + "      date = " + pdate;
		// Covers every car and all three pickup runs of the date, whereas getPickupData narrows to
		// one car and one run.
		sqlQuery = sqlQuery + "  AND pickup IN(11,12,13)";
		sqlQuery = sqlQuery + "  )";
		sqlQuery = sqlQuery + " )";

		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " pickupbody.id AS id,pickupbody.headid AS headid,pickupbody.userid AS userid,pickupbody.time AS time";
		sqlQuery = sqlQuery + ",pickuphead.date AS date,pickuphead.pickup AS pickup,pickuphead.carid AS carid,pickuphead.code AS code";
		sqlQuery = sqlQuery + ",pickuphead.inpflg AS inpflg,pickuphead.stime AS stime,pickuphead.etime AS etime";
		sqlQuery = sqlQuery + ",user.servtime AS servtime,user.loadtime AS loadtime,user.meetgetting AS meetgetting,user.sendgetting AS sendgetting";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " pickupbody";
		sqlQuery = sqlQuery + " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
		sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = pickupbody.userid";
		sqlQuery = sqlQuery + " ORDER BY";
		sqlQuery = sqlQuery + " pickuphead.carid,pickuphead.pickup,pickupbody.time";

		rsPickupJoin = dbPickupJoin.readSequential(sqlQuery, programname);
		// Because rows arrive ordered by car id, run and time, a user's entries end up holding the
		// head etime and servtime from that user's last row in this order.
		while (rsPickupJoin != null) {
			keyuser = rsPickupJoin.getInt("userid");
			hasUserTime.put(keyuser, rsPickupJoin.getInt("etime"));
			hasUserServ.put(keyuser, rsPickupJoin.getInt("servtime"));

			rtncode = true;
			rsPickupJoin = dbPickupJoin.readNext(programname);
		}

		return rtncode;

	}

	//明細データ取得
	private boolean getPickupData(DbPickupJoin dbPickupJoin, int pdate, int pcarid, int ppickup) throws SQLException {

		// rtncode stays false when no row matches, which leaves the lists empty.
		boolean rtncode = false;
		// Stays true until the head fields have been copied from the first row.
		boolean swfst = true;

		rsPickupJoin = null;
		sqlQuery = "";

		sqlQuery = sqlQuery + "WITH";
		sqlQuery = sqlQuery + " pickupbody AS";
		sqlQuery = sqlQuery + " (";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " id,headid,userid,time";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " pickupbodytbl";
		sqlQuery = sqlQuery + " WHERE";
		sqlQuery = sqlQuery + "     headid IN";
		sqlQuery = sqlQuery + "  (";
		sqlQuery = sqlQuery + "  SELECT";
		sqlQuery = sqlQuery + "  id";
		sqlQuery = sqlQuery + "  FROM";
		sqlQuery = sqlQuery + "  pickupheadtbl";
		sqlQuery = sqlQuery + "  WHERE";
		sqlQuery = sqlQuery + "      date = " + pdate;
		// Selects one date, car and run; ordering by pickup and then time gives the stop sequence
		// that timeUpdate chains.
		sqlQuery = sqlQuery + "  AND carid = " + pcarid;
		sqlQuery = sqlQuery + "  AND pickup = " + ppickup;
		sqlQuery = sqlQuery + "  )";
		sqlQuery = sqlQuery + " )";

		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " pickupbody.id AS id,pickupbody.headid AS headid,pickupbody.userid AS userid,pickupbody.time AS time";
		sqlQuery = sqlQuery + ",pickuphead.date AS date,pickuphead.pickup AS pickup,pickuphead.carid AS carid,pickuphead.code AS code";
		sqlQuery = sqlQuery + ",pickuphead.inpflg AS inpflg,pickuphead.stime AS stime,pickuphead.etime AS etime";
		sqlQuery = sqlQuery + ",user.servtime AS servtime,user.loadtime AS loadtime,user.meetgetting AS meetgetting,user.sendgetting AS sendgetting";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " pickupbody";
		sqlQuery = sqlQuery + " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
		sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = pickupbody.userid";
		sqlQuery = sqlQuery + " ORDER BY";
		sqlQuery = sqlQuery + " pickuphead.pickup,pickupbody.time";

		rsPickupJoin = dbPickupJoin.readSequential(sqlQuery, programname);
		while (rsPickupJoin != null) {

			// Head id, stime and etime are taken from the first row only.
			if (swfst) {
				tblheadid = rsPickupJoin.getInt("headid");
				tblstime = rsPickupJoin.getInt("stime");
				tbletime = rsPickupJoin.getInt("etime");
				swfst = false;
			}

			// Each row adds one entry to all seven lists, which keeps their indices aligned. With
			// the LEFT JOIN, a stop whose user row is missing reads 0 for its user times, because
			// getInt returns 0 for SQL NULL.
			tblbodyid.add(rsPickupJoin.getInt("id"));
			tbluserid.add(rsPickupJoin.getInt("userid"));
			tbltime.add(rsPickupJoin.getInt("time"));
			tblservtime.add(rsPickupJoin.getInt("servtime"));
			tblloadtime.add(rsPickupJoin.getInt("loadtime"));
			tblmeetgetting.add(rsPickupJoin.getInt("meetgetting"));
			tblsendgetting.add(rsPickupJoin.getInt("sendgetting"));

			rtncode = true;
			rsPickupJoin = dbPickupJoin.readNext(programname);
		}

		// True when at least one stop was loaded; false means the caller skips this run.
		return rtncode;

	}

}
