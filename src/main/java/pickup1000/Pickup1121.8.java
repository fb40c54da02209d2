package pickup1000;

import connect.CnSQLite;
import dbaccess.DbCars;
import dbaccess.DbPickupHead;
import dbaccess.DbTransfer;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import javax.swing.JDialog;
import javax.swing.JTextField;
import subroutine.SetTime;
import subroutine.TimeCalc;

/*
 * Excerpt of a larger dialog class. This part handles the per-row time
 * calculation for the third table, the interval checks between pickups,
 * row swapping and moving rows from table 3 to table 4.
 *
 * Members used here but declared elsewhere in the class:
 *   private void setTable3()
 *   private void getTable4()
 *   private void setTable4()
 *   private int getArrivalTime(int puserid, int pkind)
 */
public class Pickup1121 extends JDialog {
	private String sqlQuery =""; //クエリ
	private ArrayList<Integer> tbl1carid = new ArrayList<Integer>();	//ﾛｹｰｼｮﾝｸﾞﾘｯﾄﾞ車ID
	private ArrayList<Integer> tbl1inpflg = new ArrayList<Integer>();	//ﾛｹｰｼｮﾝｸﾞﾘｯﾄﾞ初回入力フラグ
	private int tbl3stime = 0;		//開始予定時刻
	private int tbl3etime = 0;		//終了予想時刻
	private ArrayList<Integer> tbl3time = new ArrayList<Integer>(); //予想時刻
	private ArrayList<String> tbl3username = new ArrayList<String>(); //利用者名
	private ArrayList<String> tbl3userkana = new ArrayList<String>(); //利用者カナ
	private ArrayList<String> tbl3level = new ArrayList<String>();	//利用者レベル
	private ArrayList<String> tbl3usercity = new ArrayList<String>();	//利用者住所
	private ArrayList<String> tbl3useraddr = new ArrayList<String>();	//利用者住所
	private ArrayList<Integer> tbl3servtime = new ArrayList<Integer>(); //手続時間
	private ArrayList<Integer> tbl3pickupcnt = new ArrayList<Integer>(); //同乗者数
	private ArrayList<Integer> tbl3pickuptime = new ArrayList<Integer>(); //乗車時間
	private ArrayList<Integer> tbl3loadtime = new ArrayList<Integer>(); //乗車時間
	private ArrayList<Integer> tbl3meetgetting = new ArrayList<Integer>(); //乗車時間
	private ArrayList<Integer> tbl3sendgetting = new ArrayList<Integer>(); //乗車時間
	private ArrayList<String> tbl3carname = new ArrayList<String>(); //車名
	private ArrayList<Integer> tbl3userid = new ArrayList<Integer>(); //利用者ID
	private JTextField txtstime = null;
	private int savdate = 0;		//乗降日付
	private int savkind = 0;		//乗降種類
	private int sav1row = 0;		//ﾛｹｰｼｮﾝｸﾞﾘｯﾄﾞ選択行
	private int servkbn = 0;		//サービス区分
	private int movement = 0;		//既定の移動時間
	private int ftime = 0;		//迎えの先頭予想時刻
	private int idle12 = 0;
	private int idle13 = 0;
	private int time20 = 0;
	private int idle21 = 0;
	private int idle22 = 0;
	private int idle23 = 0;
	private CnSQLite cnSQLite;
	private DbCars dbCars;
	private DbPickupHead dbPickupHead;
	private DbTransfer dbTransfer;
	private ResultSet rsCars;
	private TimeCalc timeCalc = new TimeCalc();
	private SetTime setTime = new SetTime();

	private void setTime3(int lnksix,int lnkeix) {
		int stime = 0;
		int wrktime = 0;
		int loadtime = 0;
		int wrkstime = setTime.timetominute(txtstime.getText());	//開始予定時刻
		stime = tbl3stime;	//開始予定時刻
		// Seed time before the loop. From row 0 it is the planned start tbl3stime when tbl1inpflg
		// for the selected row is 0, else the minutes typed in txtstime. From a later row it is
		// the previous row's time.
		if (lnksix == 0) {
			if (tbl1inpflg.get(sav1row) == 0) {
				wrktime = stime;
			} else {
				wrktime = wrkstime;
			}
		} else {
			wrktime = tbl3time.get(lnksix-1);
		}
		// Times are carried forward row by row, so a run starting at lnksix > 0 relies on
		// tbl3time[lnksix-1] being current. Rows at or after lnkeix are left untouched.
		for (int i = lnksix; i < lnkeix ; i++) {
			if (i == 0) {
				// Kind 11 ignores the seed for row 0. It takes ftime as is when the flag is 0, or
				// the typed start plus row 0's load time otherwise. Other kinds add row 0's load
				// time to the seed.
				if (savkind == 11) {
					if (tbl1inpflg.get(sav1row) == 0) {
						wrktime = ftime;
					} else {
						wrktime = wrkstime + tbl3loadtime.get(i);
					}
				} else {
					wrktime += tbl3loadtime.get(i);
				}
				tbl3time.set(i,wrktime);
			} else {
				// Kinds 11, 12 and 13 use the previous row's meetgetting. All other kinds use
				// sendgetting. Example: previous time 540, transfer 15, meetgetting 5 gives 560.
				if (savkind == 11 || savkind == 12 || savkind == 13) {
					wrktime = wrktime
							+ getTransfer(tbl3userid.get(i-1), tbl3userid.get(i))
							+ tbl3meetgetting.get(i-1);
					tbl3time.set(i,wrktime);
				} else {
					wrktime = wrktime
							+ getTransfer(tbl3userid.get(i-1), tbl3userid.get(i))
							+ tbl3sendgetting.get(i-1);
					tbl3time.set(i,wrktime);
				}
			}
		}
		// End time is the last computed row time plus that row's load time and its meet or send
		// getting time. Example: 600 + 10 + 5 = 615. With no rows (lnkeix 0) the end time is 0.
		if (lnkeix > 0) {
			if (savkind == 11 || savkind == 12 || savkind == 13) {
				loadtime = tbl3loadtime.get(lnkeix-1) + tbl3meetgetting.get(lnkeix-1);
			} else {
				loadtime = tbl3loadtime.get(lnkeix-1) + tbl3sendgetting.get(lnkeix-1);
			}
			tbl3etime = wrktime + loadtime;
		} else {
			tbl3etime = 0;
		}
	}

	/**
	 * Checks the pickup before ppickup (12 to 11, 13 to 12, 22 to 21, 23 to 22) for the car in row
	 * prow, using the matching idle gap and the proposed start pstime. Any other kind has no
	 * earlier pickup, so it returns true without touching the database.
	 */
	private boolean chkBefInterval(int ppickup,int prow,int pstime) {
		boolean rtncode = false;
		int wkpickup = 0;
		int wkcarid = 0;
		int wkinterval = 0;

		switch (ppickup) {
		case 12:
			wkpickup = 11;		//迎え
			wkinterval = idle12;
			break;
		case 13:
			wkpickup = 12;		//送り
			wkinterval = idle13;
			break;
		case 22:
			wkpickup = 21;		//迎え
			wkinterval = idle22;
			break;
		case 23:
			wkpickup = 22;		//送り
			wkinterval = idle23;
			break;
		}
		// tbl1carid is read before the kind check, so prow must be a valid index even when no
		// query follows.
		wkcarid = tbl1carid.get(prow);

		if (wkpickup != 0) {
			cnSQLite = new CnSQLite();		//生成
			dbPickupHead = new DbPickupHead();
			// A connection is opened per call and closed right after the check.
			rtncode = timeCalc.chkBefPickupInterval(
					cnSQLite,
					dbPickupHead,
					savdate,
					wkpickup,
					wkcarid,
					wkinterval,
					pstime
					);
			dbPickupHead.closeDB("Pickup1120");
			cnSQLite.closeCN();
		} else {
			rtncode = true;
		}

		return rtncode;
	}

	/**
	 * Mirror of chkBefInterval for the following pickup (11 to 12, 12 to 13, 20 to 21, 21 to 22,
	 * 22 to 23), checked against the proposed end time petime. Any other kind returns true.
	 */
	private boolean chkAftInterval(int ppickup,int prow,int petime) {
		boolean rtncode = false;
		int wkpickup = 0;
		int wkcarid = 0;
		int wkinterval = 0;

		switch(ppickup) {
		case 11:
			wkpickup = 12;		//送り
			wkinterval = idle12;
			break;
		case 12:
			wkpickup = 13;		//送り
			wkinterval = idle13;
			break;
		case 20:
			wkpickup = 21;		//迎え
			wkinterval = idle21;
			break;
		case 21:
			wkpickup = 22;		//送り
			wkinterval = idle22;
			break;
		case 22:
			wkpickup = 23;		//送り
			wkinterval = idle23;
			break;
		}
		wkcarid = tbl1carid.get(prow);
		if (wkpickup != 0) {
			cnSQLite = new CnSQLite();		//生成
			dbPickupHead = new DbPickupHead();
			rtncode = timeCalc.chkAftPickupInterval(
					cnSQLite,
					dbPickupHead,
					savdate,
					wkpickup,
					wkcarid,
					wkinterval,
					petime
					);
			dbPickupHead.closeDB("Pickup1120");
			cnSQLite.closeCN();
		} else {
			rtncode = true;
		}
		return rtncode;
	}

	/**
	 * Returns the name of car pid, or "" when the read yields no result set. dbCars must already
	 * be set before this is called.
	 */
	private String getCarname(int pid) throws SQLException {
		String rtnmark = "";

		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " name";
		sqlQuery += " FROM";
		sqlQuery += " carstbl AS cars";
		sqlQuery += " WHERE";
		sqlQuery += " id = " + pid;

		rsCars = dbCars.readSequential(sqlQuery,"Pickup1120");
		if (rsCars != null) {
			rtnmark = rsCars.getString("name");
		}
		return rtnmark;
	}

	/**
	 * Travel minutes from user lnkuser1id to user lnkuser2id. A stored value of -1 means no entry,
	 * and the default movement is used instead. A new connection is opened and closed on every
	 * call, so setTime3 makes one round trip per row.
	 */
	private int getTransfer(int lnkuser1id,int lnkuser2id) {
		int rtntime = 0;

		cnSQLite = new CnSQLite();		//生成
		dbTransfer = new DbTransfer();
		TimeCalc.DtMoveTime dtMoveTime = timeCalc.getMoveTime(cnSQLite,dbTransfer,lnkuser1id,lnkuser2id);

		if (dtMoveTime.getSavmove() == -1) {
			rtntime = movement;
		} else {
			rtntime = dtMoveTime.getSavmove();
		}
		dbTransfer.closeDB("Pickup1120");
		cnSQLite.closeCN();
		return rtntime;
	}

	/**
	 * Swaps row lnkrow with the row above it across every table-3 list except tbl3pickuptime.
	 * lnkrow must be at least 1. All times are then recomputed from row 0 because the order
	 * changed.
	 */
	private void dataUp3(int lnkrow) {
		int ix1 = lnkrow;
		int ix2 = lnkrow - 1;
		String wrk1carname = tbl3carname.get(ix1);
		int wrk1pickupcnt = tbl3pickupcnt.get(ix1);
		int wrk1userid = tbl3userid.get(ix1);
		String wrk1username = tbl3username.get(ix1);
		String wrk1userkana = tbl3userkana.get(ix1);
		String wrk1usercity = tbl3usercity.get(ix1);
		String wrk1useraddr = tbl3useraddr.get(ix1);
		int wrk1time = tbl3time.get(ix1);
		int wrk1loadtime = tbl3loadtime.get(ix1);
		int wrk1meetgetting = tbl3meetgetting.get(ix1);
		int wrk1sendgetting = tbl3sendgetting.get(ix1);
		String wrk1level = tbl3level.get(ix1);
		int wrk1servtime = tbl3servtime.get(ix1);

		String wrk2carname = tbl3carname.get(ix2);
		int wrk2pickupcnt = tbl3pickupcnt.get(ix2);
		int wrk2userid = tbl3userid.get(ix2);
		String wrk2username = tbl3username.get(ix2);
		String wrk2userkana = tbl3userkana.get(ix2);
		String wrk2usercity = tbl3usercity.get(ix2);
		String wrk2useraddr = tbl3useraddr.get(ix2);
		int wrk2time = tbl3time.get(ix2);
		int wrk2loadtime = tbl3loadtime.get(ix2);
		int wrk2meetgetting = tbl3meetgetting.get(ix2);
		int wrk2sendgetting = tbl3sendgetting.get(ix2);
		String wrk2level = tbl3level.get(ix2);
		int wrk2servtime = tbl3servtime.get(ix2);

		tbl3carname.set(ix1,wrk2carname);
		tbl3pickupcnt.set(ix1,wrk2pickupcnt);
		tbl3userid.set(ix1,wrk2userid);
		tbl3username.set(ix1,wrk2username);
		tbl3userkana.set(ix1,wrk2userkana);
		tbl3usercity.set(ix1,wrk2usercity);
		tbl3useraddr.set(ix1,wrk2useraddr);
		tbl3time.set(ix1,wrk2time);
		tbl3loadtime.set(ix1,wrk2loadtime);
		tbl3meetgetting.set(ix1, wrk2meetgetting);
		tbl3sendgetting.set(ix1, wrk2sendgetting);
		tbl3level.set(ix1,wrk2level);
		tbl3servtime.set(ix1,wrk2servtime);

		tbl3carname.set(ix2,wrk1carname);
		tbl3pickupcnt.set(ix2,wrk1pickupcnt);
		tbl3userid.set(ix2,wrk1userid);
		tbl3username.set(ix2,wrk1username);
		tbl3userkana.set(ix2,wrk1userkana);
		tbl3usercity.set(ix2,wrk1usercity);
		tbl3useraddr.set(ix2,wrk1useraddr);
		tbl3time.set(ix2,wrk1time);
		tbl3loadtime.set(ix2,wrk1loadtime);
		tbl3meetgetting.set(ix2, wrk1meetgetting);
		tbl3sendgetting.set(ix2, wrk1sendgetting);
		tbl3level.set(ix2,wrk1level);
		tbl3servtime.set(ix2,wrk1servtime);

		// The swapped tbl3time values are only temporary; setTime3 overwrites them before the
		// table is redrawn.
		int ix = tbl3userid.size();
		setTime3(0,ix);
		setTable3();

	}

	/**
	 * Swaps row lnkrow with the row below it, so lnkrow + 1 must exist. Times are then recomputed
	 * from row 0 as in dataUp3.
	 */
	private void dataDown3(int lnkrow) {
		int ix1 = lnkrow;
		int ix2 = lnkrow + 1;
		String wrk1carname = tbl3carname.get(ix1);
		int wrk1pickupcnt = tbl3pickupcnt.get(ix1);
		int wrk1userid = tbl3userid.get(ix1);
		String wrk1username = tbl3username.get(ix1);
		String wrk1userkana = tbl3userkana.get(ix1);
		String wrk1usercity = tbl3usercity.get(ix1);
		String wrk1useraddr = tbl3useraddr.get(ix1);
		int wrk1time = tbl3time.get(ix1);
		int wrk1loadtime = tbl3loadtime.get(ix1);
		int wrk1meetgetting = tbl3meetgetting.get(ix1);
		int wrk1sendgetting = tbl3sendgetting.get(ix1);
		String wrk1level = tbl3level.get(ix1);
		int wrk1servtime = tbl3servtime.get(ix1);

		String wrk2carname = tbl3carname.get(ix2);
		int wrk2pickupcnt = tbl3pickupcnt.get(ix2);
		int wrk2userid = tbl3userid.get(ix2);
		String wrk2username = tbl3username.get(ix2);
		String wrk2userkana = tbl3userkana.get(ix2);
		String wrk2usercity = tbl3usercity.get(ix2);
		String wrk2useraddr = tbl3useraddr.get(ix2);
		int wrk2time = tbl3time.get(ix2);
		int wrk2loadtime = tbl3loadtime.get(ix2);
		int wrk2meetgetting = tbl3meetgetting.get(ix2);
		int wrk2sendgetting = tbl3sendgetting.get(ix2);
		String wrk2level = tbl3level.get(ix2);
		int wrk2servtime = tbl3servtime.get(ix2);

		tbl3carname.set(ix1,wrk2carname);
		tbl3pickupcnt.set(ix1,wrk2pickupcnt);
		tbl3userid.set(ix1,wrk2userid);
		tbl3username.set(ix1,wrk2username);
		tbl3userkana.set(ix1,wrk2userkana);
		tbl3usercity.set(ix1,wrk2usercity);
		tbl3useraddr.set(ix1,wrk2useraddr);
		tbl3time.set(ix1,wrk2time);
		tbl3loadtime.set(ix1,wrk2loadtime);
		tbl3meetgetting.set(ix1, wrk2meetgetting);
		tbl3sendgetting.set(ix1, wrk2sendgetting);
		tbl3level.set(ix1,wrk2level);
		tbl3servtime.set(ix1,wrk2servtime);

		tbl3carname.set(ix2,wrk1carname);
		tbl3pickupcnt.set(ix2,wrk1pickupcnt);
		tbl3userid.set(ix2,wrk1userid);
		tbl3username.set(ix2,wrk1username);
		tbl3userkana.set(ix2,wrk1userkana);
		tbl3usercity.set(ix2,wrk1usercity);
		tbl3useraddr.set(ix2,wrk1useraddr);
		tbl3time.set(ix2,wrk1time);
		tbl3loadtime.set(ix2,wrk1loadtime);
		tbl3meetgetting.set(ix2, wrk1meetgetting);
		tbl3sendgetting.set(ix2, wrk1sendgetting);
		tbl3level.set(ix2,wrk1level);
		tbl3servtime.set(ix2,wrk1servtime);

		int ix = tbl3userid.size();
		setTime3(0,ix);
		setTable3();
	}

	/**
	 * Drops row lnkrow from every table-3 list so all stay the same length. It then recalculates
	 * the start time when servkbn is 2, recomputes all row times, and refreshes tables 3 and 4.
	 */
	private void dataMove3to4(int lnkrow) {
		tbl3time.remove(lnkrow);
		tbl3username.remove(lnkrow);
		tbl3userkana.remove(lnkrow);
		tbl3level.remove(lnkrow);
		tbl3usercity.remove(lnkrow);
		tbl3useraddr.remove(lnkrow);
		tbl3servtime.remove(lnkrow);
		tbl3pickupcnt.remove(lnkrow);
		tbl3pickuptime.remove(lnkrow);
		tbl3loadtime.remove(lnkrow);
		tbl3meetgetting.remove(lnkrow);
		tbl3sendgetting.remove(lnkrow);
		tbl3carname.remove(lnkrow);
		tbl3userid.remove(lnkrow);
		//開始時間の再計算
		int wrkuserid = 0;
		int wrkkind = 0;
		int arrivaltime = 0;
		// The start time becomes the latest user arrival time plus service time. An arrival time
		// of 0 means none found, and that user is skipped. For kinds 21, 22 and 23, tbl3stime is
		// not reset first, so it can only rise unless a single user remains under kind 21.
		switch(savkind) {
		case 20://送りの場合
			if (servkbn == 2) {
				for (int i = 0 ; i < tbl3userid.size() ; i++) {
					// For kind 20 the start is reset to time20 on every pass. Only the last user
					// with a known arrival decides the result, never earlier than time20.
					tbl3stime = time20;
					wrkuserid = tbl3userid.get(i);
					wrkkind = 0;
					arrivaltime = getArrivalTime(wrkuserid,wrkkind);
					if (arrivaltime != 0) {
						arrivaltime += tbl3servtime.get(i);
						if (arrivaltime > tbl3stime) {
							tbl3stime = arrivaltime;
						}
						if (tbl3stime <= time20) {
							tbl3stime = time20;
						}
					}
				}
			}
			break;
		case 21://迎を選択
			if (servkbn == 2) {
				for (int i = 0 ; i < tbl3userid.size() ; i++) {
					wrkuserid = tbl3userid.get(i);
					wrkkind = 11;//迎
					arrivaltime = getArrivalTime(wrkuserid,wrkkind);
					if (arrivaltime != 0) {
						arrivaltime += tbl3servtime.get(i);
						// When one user remains, that user's time replaces the start even if it is
						// earlier.
						if (tbl3userid.size() == 1) {
							tbl3stime = arrivaltime;
						} else {
							if (arrivaltime > tbl3stime) {
								tbl3stime = arrivaltime;
							}
						}
					}
				}
			}
			break;
		case 22://送りを選択
			if (servkbn == 2) {
				for (int i = 0 ; i < tbl3userid.size() ; i++) {
					wrkuserid = tbl3userid.get(i);
					wrkkind = 12;//送り
					arrivaltime = getArrivalTime(wrkuserid,wrkkind);
					if (arrivaltime != 0) {
						arrivaltime += tbl3servtime.get(i);
						if (arrivaltime > tbl3stime) {
							tbl3stime = arrivaltime;
						}
					}
				}
			}
			break;
		case 23://送②を選択
			if (servkbn == 2) {
				for (int i = 0 ; i < tbl3userid.size() ; i++) {
					wrkuserid = tbl3userid.get(i);
					wrkkind = 13;//送り2
					arrivaltime = getArrivalTime(wrkuserid,wrkkind);
					if (arrivaltime != 0) {
						arrivaltime += tbl3servtime.get(i);
						if (arrivaltime > tbl3stime) {
							tbl3stime = arrivaltime;
						}
					}
				}
			}
			break;
		}
		int ix1 = 0;
		int ix2 = tbl3userid.size();
		setTime3(ix1,ix2);
		setTable3();
		getTable4();
		setTable4();
	}
}
