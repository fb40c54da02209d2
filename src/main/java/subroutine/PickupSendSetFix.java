/*
 * Recomputes planned stop times for each car's trips on one date and writes them back to the
 * pickup head and body tables. timeUpdate first copies trip switches, default start times and a
 * default move time from CommonArea through getCntl, then walks the car cursor. For each enabled
 * trip it empties the per-trip buffers, fills them through getPickupData, chains stop times using
 * getTransfer, and saves the results through headUpdate and then bodyUpdate. The tbl* buffers,
 * sqlQuery and rsPickupJoin are instance state shared by these methods, so clearTable must run
 * before every getPickupData call.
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

public class PickupSendSetFix {
	/**
	 * Passed to every read and update call as the caller name; its value is unrelated to the class
	 * name.
	 */
	private final String programname = "RouteTimeSet";

	/**
	 * One query buffer, rebuilt from an empty string by each method before use, so no query text
	 * carries over between calls.
	 */
	private String sqlQuery = null;

	/**
	 * Head-level values of the trip being recalculated, taken from the first row getPickupData
	 * reads.
	 */
	private int tblheadid = 0;
	private int tblinpflg = 0;
	private int tblstime = 0;
	private int tbletime = 0;
	/**
	 * Parallel lists in which index i describes the i-th stop of the current trip in stored time
	 * order; they always grow together, so one index addresses the same stop in each list.
	 */
	private ArrayList<Integer> tblbodyid = new ArrayList<Integer>();
	private ArrayList<Integer> tbluserid = new ArrayList<Integer>();
	private ArrayList<Integer> tbltime = new ArrayList<Integer>();
	private ArrayList<Integer> tblservtime = new ArrayList<Integer>();
	private ArrayList<Integer> tblloadtime = new ArrayList<Integer>();
	private ArrayList<Integer> tblmeetgetting = new ArrayList<Integer>();
	private ArrayList<Integer> tblsendgetting = new ArrayList<Integer>();
	/**
	 * Fallback travel time used by getTransfer when no stored move time exists between two users.
	 */
	private int movement = 0;

	/**
	 * Each chktimeNN enables recalculation of trip NN when it equals 1; timeNN is the start time
	 * used when the trip head has inpflg 0.
	 */
	private int chktime21 = 0;
	private int time21 = 0;
	private int chktime22 = 0;
	private int time22 = 0;
	private int chktime23 = 0;
	private int time23 = 0;

	private int keyuser = 0;

	private ResultSet rsPickupJoin;
	private ResultSet rsCars;

	/**
	 * Keyed by user id; filled by getArrivalTime from trips 11, 12 and 13.
	 */
	private HashMap<Integer, Integer> hasCarsTime = new HashMap<Integer, Integer>();
	private HashMap<Integer, Integer> hasUserTime = new HashMap<Integer, Integer>();
	private HashMap<Integer, Integer> hasUserServ = new HashMap<Integer, Integer>();

	private TimeCalc timeCalc = new TimeCalc();

	/**
	 * Recalculates the stop times of trips 21, 22 and 23 for every active car on date pdate and
	 * writes them back to the head and body tables. Each trip is handled only when its enable flag
	 * from CommonArea is 1. Returns false after a rollback when a head or body update fails, else true.
	 */
	public boolean timeUpdate(CnSQLite cnSQLite, DbCntl dbCntl, DbPickupJoin dbPickupJoin, DbPickupHead dbPickupHead,
			DbPickupBody dbPickupBody, DbTransfer dbTransfer, DbCars dbCars, int pdate) throws SQLException {
		boolean rtncode = false;

		// 関連パラメータ取得
		getCntl();

		// 現在の配送車の到着時刻をMAPに設定
		rtncode = getArrivalTime(dbPickupJoin, pdate);
		// getArrivalTime returns false only when the date has no body rows for trips 11, 12 or 13;
		// pending changes are then rolled back.
		if (rtncode == false) {
			cnSQLite.dataRollback();
			rtncode = false;
		}

		// 配送車のロードを実施
		sqlQuery = "";
		sqlQuery += "SELECT";
		sqlQuery += " *";
		sqlQuery += " FROM";
		sqlQuery += " carstbl AS cars";
		sqlQuery += " WHERE";
		sqlQuery += "     deldate = ''";
		sqlQuery += " ORDER BY";
		sqlQuery += " no";
		// Only cars whose deldate is an empty string are loaded, in ascending no order.
		rsCars = dbCars.readSequential(sqlQuery, programname);
		// readSequential and readNext return null once no row is left, which ends the loop; each
		// pass handles trips 21, 22 and 23 for one car.
		while (rsCars != null) {
			// 便21の時刻再計算
			if (chktime21 == 1) {
				// テーブルクリア
				clearTable();

				// 車両の便データを取得する
				rtncode = getPickupData(dbPickupJoin, pdate, rsCars.getInt("id"), 21);

				// getPickupData returns false when the car has no stops on this trip, and then the
				// trip is skipped with nothing written.
				if (rtncode == true) {
					// 開始時刻が未入力なら既定の開始時刻を使う
					if (tblinpflg == 0) {
						tblstime = time21;
					}

					// 新たに着時刻を再計算する
					int time = 0;
					int movetime = 0;
					int ix1 = 0;
					int ix2 = 0;
					// The first stop is reached at start plus its load time; each later stop adds
					// the move from the previous user plus the previous stop's send time. Example:
					// start 540, load 5 gives 545; a move of 10 and a previous send time of 3 give
					// 558 for the second stop.
					for (int i = 0; i < tblbodyid.size(); i++) {
						if (i == 0) {
							time = tblstime + tblloadtime.get(i);
							ix1 = 0;
							ix2 = 0;
						} else {
							// ix2 ends as the index of the last stop, and ix1 as the one before
							// it; with a single stop both stay 0.
							ix1 = i - 1;
							ix2 = i;

							// 現在の車の動作計算
							movetime = getTransfer(cnSQLite, dbTransfer, tbluserid.get(ix1), tbluserid.get(ix2));
							time = time + movetime + tblsendgetting.get(ix1);
						}

						tbltime.set(i, time);
					}
					// End time is the last stop's time plus its load and send times; continuing
					// the example, load 4 and send 2 give 558 + 4 + 2 = 564.
					tbletime = time + tblloadtime.get(ix2) + tblsendgetting.get(ix2);

					// 開始及び到着時刻の再設定
					rtncode = headUpdate(dbPickupHead, tblheadid, tblstime, tbletime);
					// A failed head update rolls back and stops the whole run, so later cars are
					// not processed.
					if (rtncode == false) {
						cnSQLite.dataRollback();
						return false;
					}

					// 着時刻の再設定
					for (int i = 0; i < tblbodyid.size(); i++) {
						// Each body row gets the time computed at the same list index, because the
						// lists were filled in the same row order.
						rtncode = bodyUpdate(dbPickupBody, tblbodyid.get(i), tbltime.get(i));
						if (rtncode == false) {
							cnSQLite.dataRollback();
							return false;
						}
					}
				}
			}

			// 便22の時刻再計算
			if (chktime22 == 1) {
				// テーブルクリア
				clearTable();

				// 車両の便データを取得する
				rtncode = getPickupData(dbPickupJoin, pdate, rsCars.getInt("id"), 22);

				// Same recalculation as trip 21, with time22 as the default start.
				if (rtncode == true) {
					// 開始時刻が未入力なら既定の開始時刻を使う
					if (tblinpflg == 0) {
						tblstime = time22;
					}

					// 新たに着時刻を再計算する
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

							// 現在の車の動作計算
							movetime = getTransfer(cnSQLite, dbTransfer, tbluserid.get(ix1), tbluserid.get(ix2));
							time = time + movetime + tblsendgetting.get(ix1);
						}

						tbltime.set(i, time);
					}
					tbletime = time + tblloadtime.get(ix2) + tblsendgetting.get(ix2);

					// 開始及び到着時刻の再設定
					rtncode = headUpdate(dbPickupHead, tblheadid, tblstime, tbletime);
					if (rtncode == false) {
						cnSQLite.dataRollback();
						return false;
					}

					// 着時刻の再設定
					for (int i = 0; i < tblbodyid.size(); i++) {
						rtncode = bodyUpdate(dbPickupBody, tblbodyid.get(i), tbltime.get(i));
						if (rtncode == false) {
							cnSQLite.dataRollback();
							return false;
						}
					}
				}
			}

			// 便23の時刻再計算
			if (chktime23 == 1) {
				// テーブルクリア
				clearTable();

				// 車両の便データを取得する
				rtncode = getPickupData(dbPickupJoin, pdate, rsCars.getInt("id"), 23);

				// Same recalculation as trip 21, with time23 as the default start.
				if (rtncode == true) {
					// 開始時刻が未入力なら既定の開始時刻を使う
					if (tblinpflg == 0) {
						tblstime = time23;
					}

					// 新たに着時刻を再計算する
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

							// 現在の車の動作計算
							movetime = getTransfer(cnSQLite, dbTransfer, tbluserid.get(ix1), tbluserid.get(ix2));
							time = time + movetime + tblsendgetting.get(ix1);
						}

						tbltime.set(i, time);
					}
					tbletime = time + tblloadtime.get(ix2) + tblsendgetting.get(ix2);

					// 開始及び到着時刻の再設定
					rtncode = headUpdate(dbPickupHead, tblheadid, tblstime, tbletime);
					if (rtncode == false) {
						cnSQLite.dataRollback();
						return false;
					}

					// 着時刻の再設定
					for (int i = 0; i < tblbodyid.size(); i++) {
						rtncode = bodyUpdate(dbPickupBody, tblbodyid.get(i), tbltime.get(i));
						if (rtncode == false) {
							cnSQLite.dataRollback();
							return false;
						}
					}
				}
			}

			// Advances the car cursor only after all three trips of the current car are done.
			rsCars = dbCars.readNext(programname);
		}

		return true;
	}

	// 共通情報を取得
	private void getCntl() {
		// Taken once per timeUpdate call, so changes to CommonArea during the run are not seen.
		movement = CommonArea.movement;

		chktime21 = CommonArea.chktime21;
		time21 = CommonArea.time21;
		chktime22 = CommonArea.chktime22;
		time22 = CommonArea.time22;
		chktime23 = CommonArea.chktime23;
		time23 = CommonArea.time23;
	}

	// テーブルクリア
	private void clearTable() {
		// Must run before each getPickupData call, because that method only appends to the lists.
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

	// 次の場所への移動時間を取得
	private int getTransfer(CnSQLite cnSQLite, DbTransfer dbTransfer, int lnkuser1id, int lnkuser2id) {
		int rtntime = 0;

		TimeCalc.DtMoveTime dtMoveTime = timeCalc.getMoveTime(cnSQLite, dbTransfer, lnkuser1id, lnkuser2id);
		// A stored move time of -1 means none is known, so the configured movement value is used
		// instead.
		if (dtMoveTime.getSavmove() == -1) {
			rtntime = movement;
		} else {
			rtntime = dtMoveTime.getSavmove();
		}

		return rtntime;
	}

	// ヘッダの更新
	private boolean headUpdate(DbPickupHead dbPickupHead, int headid, int stime, int etime) {
		boolean rtncode = false;

		// The ids and times are ints, so the concatenated values are plain numbers in the SQL
		// text.
		sqlQuery = "";
		sqlQuery += " UPDATE";
		sqlQuery += " pickupheadtbl";
		sqlQuery += " SET";
		sqlQuery += " stime = " + stime;
		sqlQuery += ",etime = " + etime;
		sqlQuery += " WHERE";
		sqlQuery += " id = " + headid;
		// dataUpdate's result is passed through unchanged; the same holds for bodyUpdate.
		rtncode = dbPickupHead.dataUpdate(sqlQuery, programname);
		if (rtncode == false) {
			return false;
		}

		return true;
	}

	// ボディの更新
	private boolean bodyUpdate(DbPickupBody dbPickupBody, int bodyid, int time) {
		boolean rtncode = false;

		sqlQuery = "";
		sqlQuery += " UPDATE";
		sqlQuery += " pickupbodytbl";
		sqlQuery += " SET";
		sqlQuery += " time = " + time;
		sqlQuery += " WHERE";
		sqlQuery += " id = " + bodyid;
		rtncode = dbPickupBody.dataUpdate(sqlQuery, programname);
		if (rtncode == false) {
			return false;
		}

		return true;
	}

	// 利用者ごとの到着時間とサービス時間を取得
	private boolean getArrivalTime(DbPickupJoin dbPickupJoin, int pdate) throws SQLException {
		boolean rtncode = false;

		// The maps and cursor are reset so results from an earlier call do not remain.
		hasCarsTime.clear();
		hasUserTime.clear();
		hasUserServ.clear();
		rsPickupJoin = null;

		sqlQuery = "";
		sqlQuery += "WITH";
		sqlQuery += " pickupbody AS";
		sqlQuery += " (";
		sqlQuery += " SELECT";
		sqlQuery += " id,headid,userid,atime";
		sqlQuery += " FROM";
		sqlQuery += " pickupbodytbl";
		sqlQuery += " WHERE";
		sqlQuery += "     headid IN";
		sqlQuery += "  (";
		sqlQuery += "  SELECT";
		sqlQuery += "  id";
		sqlQuery += "  FROM";
		sqlQuery += "  pickupheadtbl";
		sqlQuery += "  WHERE";
		sqlQuery += "      date = " + pdate;
		sqlQuery += "  AND pickup IN(11,12,13)";
		sqlQuery += "  )";
		sqlQuery += " )";
		sqlQuery += " SELECT";
		sqlQuery += " pickupbody.id AS id,pickupbody.headid AS headid,pickupbody.userid AS userid,pickupbody.atime AS atime";
		sqlQuery += ",pickuphead.date AS date,pickuphead.pickup AS pickup,pickuphead.carid AS carid,pickuphead.code AS code";
		sqlQuery += ",pickuphead.inpflg AS inpflg,pickuphead.stime AS stime,pickuphead.etime AS etime";
		sqlQuery += ",user.servtime AS servtime,user.loadtime AS loadtime,user.meetgetting AS meetgetting,user.sendgetting AS sendgetting";
		sqlQuery += " FROM";
		sqlQuery += " pickupbody";
		sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
		sqlQuery += " LEFT JOIN usertbl AS user ON user.id = pickupbody.userid";
		sqlQuery += " ORDER BY";
		sqlQuery += " pickuphead.carid,pickuphead.pickup,pickupbody.atime";
		rsPickupJoin = dbPickupJoin.readSequential(sqlQuery, programname);
		while (rsPickupJoin != null) {
			keyuser = rsPickupJoin.getInt("userid");
			// An atime of 0 falls back to the head's etime; a user seen on several rows keeps the
			// value of the last row read, given the carid, pickup, atime ordering.
			if (rsPickupJoin.getInt("atime") == 0) {
				hasUserTime.put(keyuser, rsPickupJoin.getInt("etime"));
			} else {
				hasUserTime.put(keyuser, rsPickupJoin.getInt("atime"));
			}

			hasUserServ.put(keyuser, rsPickupJoin.getInt("servtime"));

			rtncode = true;

			rsPickupJoin = dbPickupJoin.readNext(programname);
		}

		// False only when the query returned no rows.
		return rtncode;
	}

	// 配送データを取得
	private boolean getPickupData(DbPickupJoin dbPickupJoin, int pdate, int pcarid, int ppickup) throws SQLException {
		boolean rtncode = false;
		// Marks the first row, whose head columns alone fill the head fields; if rows from several
		// heads match, later heads' values are ignored.
		boolean swfst = true;

		rsPickupJoin = null;

		sqlQuery = "";
		sqlQuery += "WITH";
		sqlQuery += " pickupbody AS";
		sqlQuery += " (";
		sqlQuery += " SELECT";
		sqlQuery += " id,headid,userid,time";
		sqlQuery += " FROM";
		sqlQuery += " pickupbodytbl";
		sqlQuery += " WHERE";
		sqlQuery += "     headid IN";
		sqlQuery += "  (";
		sqlQuery += "  SELECT";
		sqlQuery += "  id";
		sqlQuery += "  FROM";
		sqlQuery += "  pickupheadtbl";
		sqlQuery += "  WHERE";
		sqlQuery += "      date = " + pdate;
		sqlQuery += "  AND carid = " + pcarid;
		sqlQuery += "  AND pickup = " + ppickup;
		sqlQuery += "  )";
		sqlQuery += " )";
		sqlQuery += " SELECT";
		sqlQuery += " pickupbody.id AS id,pickupbody.headid AS headid,pickupbody.userid AS userid,pickupbody.time AS time";
		sqlQuery += ",pickuphead.date AS date,pickuphead.pickup AS pickup,pickuphead.carid AS carid,pickuphead.code AS code";
		sqlQuery += ",pickuphead.inpflg AS inpflg,pickuphead.stime AS stime,pickuphead.etime AS etime";
		sqlQuery += ",user.servtime AS servtime,user.loadtime AS loadtime,user.meetgetting AS meetgetting,user.sendgetting AS sendgetting";
		sqlQuery += " FROM";
		sqlQuery += " pickupbody";
		sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
		sqlQuery += " LEFT JOIN usertbl AS user ON user.id = pickupbody.userid";
		sqlQuery += " ORDER BY";
		sqlQuery += " pickuphead.pickup,pickupbody.time";
		rsPickupJoin = dbPickupJoin.readSequential(sqlQuery, programname);
		while (rsPickupJoin != null) {
			if (swfst) {
				tblheadid = rsPickupJoin.getInt("headid");
				tblinpflg = rsPickupJoin.getInt("inpflg");
				tblstime = rsPickupJoin.getInt("stime");
				tbletime = rsPickupJoin.getInt("etime");
				swfst = false;
			}
			// Each row adds one entry to every list, keeping them the same length and in pickup,
			// time order.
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

		// True when at least one stop was read; the recalculation in timeUpdate reads index 0 and
		// relies on this.
		return rtncode;
	}

}
