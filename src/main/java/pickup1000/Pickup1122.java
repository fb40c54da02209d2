/*
 * Builds one day's pickup (dispatch) records from the weekly route templates for the weekday of
 * the given date. It reads joined route rows in three passes: pickup codes 11, 12 and 13, then
 * code 20, then codes 21, 22 and 23. Each pass groups the rows by car and pickup code, writes one
 * header row per group and one body row per user, and records end times in two maps. It then runs
 * the fixed or the variable time-setting routine, chosen by the service category, and commits. All
 * of this runs with auto-commit turned off.
 */
package pickup1000;

import connect.CnSQLite;

import dbaccess.DbCars;
import dbaccess.DbCntl;
import dbaccess.DbPickupBody;
import dbaccess.DbPickupHead;
import dbaccess.DbPickupJoin;
import dbaccess.DbRouteJoin;
import dbaccess.DbTransfer;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JFrame;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.PickupTimeSetFix;
import subroutine.PickupTimeSetVar;

/*
 *
 * 事業所、迎・送バラバラ店内
 *
 */
public class Pickup1122 {

	//自身のプログラム名
	private final String programname = "Pickup1122";
	public  static JFrame frame = null;
	//sql文
	private String       sqlQuery = "";
	//ルートヘッダー構造体
	private int          tbl1pickup = 0;	//時限
	/**
	 * Car id of the group being collected. Together with tbl1pickup it forms the code
	 * carid*100+pickup.
	 */
	private int          tbl1carid = 0;		//ロケーションＩＤ
	/**
	 * Read from each route row, but replaced by the number of collected users just before the
	 * header is written.
	 */
	private int          tbl1cnt = 0;		//ご乗車予定数
	private int          tbl1inpflg = 0;	//データ受信フラグ
	private int          tbl1stime = 0;		//出発時間(before)
	private int          tbl1etime = 0;		//帰着時間(after)
	//ルートボディー構造体へ書込み用
	private int          tbl2stime = 0;		//出発時間(before)
	private int          tbl2etime = 0;		//帰着時間(after)
	//ルートボディー構造体へ書込み用(テーブルデータ配列)
	private ArrayList<Integer>  tbl2id = new ArrayList<>();			//ＩＤ
	private ArrayList<Integer>  tbl2userid = new ArrayList<>();		//利用者ＩＤ
	private ArrayList<Integer>  tbl2time = new ArrayList<>();		//乗車時刻(before)
	private ArrayList<Integer>  tbl2loadtime = new ArrayList<>();	//乗車時間
	private ArrayList<Integer>  tbl2meetgetting = new ArrayList<>();//乗車位置緯度経度
	private ArrayList<Integer>  tbl2sendgetting = new ArrayList<>();//降車位置緯度経度
	//サービス区分
	private int          servkbn = 0;
	/**
	 * Calendar DAY_OF_WEEK of savdate (1 to 7). Used to filter routeheadtbl.week in every pass.
	 */
	private int          savweek = 0;
	/**
	 * The requested date as a yyyymmdd integer. It is written into every header and concatenated
	 * into the cancel filters.
	 */
	private int			 savdate = 0;
	/**
	 * One timestamp taken per run. Every header and body row written in the run gets it as adddate
	 * and uptdate.
	 */
	private String       savnow = "";
	/**
	 * Id of the header most recently inserted. Body rows link to it, so insertPickuphead must run
	 * before insertPickupbody for each group.
	 */
	private int          savheadid = 0;
	//固定クラス
	private CnSQLite              cnSQLite;          //データベース接続
	private DbCntl                dbCntl;            //コントロールテーブルＤＢアクセス
	private DbCars                dbCars;			 //車両テーブルDBアクセス
	private DbRouteJoin           dbRouteJoin;       //ルートテーブルＤＢアクセス
	private DbPickupJoin          dbPickupJoin;      //配車テーブルＤＢアクセス
	private DbPickupHead          dbPickupHead;      //配車ヘッダテーブルへの配車書込み用
	private DbPickupBody          dbPickupBody;      //配車ボディテーブルへの配車書込み用
	private DbTransfer            dbTransfer;        //乗継テーブルDBアクセス
	/**
	 * Advanced with readNext. The loops treat null as the end of the rows.
	 */
	private ResultSet             rsRouteJoin;		 //JOIN テーブルＤＢアクセス
	private ResultSet             rsPickupHead;		 //配車ヘッダ追加ＩＤ読込用
	private LogWrite              logWrite = new LogWrite();
	//クラス呼出し
	private HashMap<Integer,Integer>    hasCarsTime = new HashMap<>(); //車両終了時間
	/**
	 * Key is userid*100 plus 1 for the first pass or 2 for the second and third passes, so user 45
	 * gives 4501 or 4502. A user found in both later passes keeps the value from the group written
	 * last.
	 */
	private HashMap<Integer,Integer>    hasUserTime = new HashMap<>(); //利用者終了時間
	private PickupTimeSetFix            pickupTimeSetFix = new PickupTimeSetFix();   //固定時
	private PickupTimeSetVar            pickupTimeSetVar = new PickupTimeSetVar();   //可変時

	/**
	 * Takes a yyyymmdd date and returns true only when the time update succeeded and the
	 * transaction was committed. It returns false after a failed insert, a failed time update or
	 * an exception.
	 */
	public boolean init(int pdate) {
		boolean rtncode = false;
		boolean swFst = true;
		int oldcarid = 0;
		int oldpickup = 0;
		int newcarid = 0;
		int newpickup = 0;
		int wrktime = 0;
		int wrkuserid = 0;


		//日付曜日
		savdate = pdate; //年月日
		Date now = new Date();  //現在時間
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
	    // Seventeen digits down to milliseconds, so the stamp is fixed once for the whole run.
	    savnow = fmt.format(now);
	    Calendar cal = Calendar.getInstance();
	    // Splits the integer date: division by 10000 gives the year, the middle two digits give
	    // the month and the last two give the day.
	    int wrkyy = savdate / 10000;
		int wrkmm = (savdate % 10000) / 100;
		int wrkdd = savdate % 100;
		// Calendar months are zero-based, hence wrkmm - 1.
		cal.set(wrkyy, wrkmm - 1, wrkdd);
		savweek = cal.get(Calendar.DAY_OF_WEEK);		//曜日 1:日曜 2:月曜 3:火曜 4:水曜 5:木曜 6:金曜 7:土曜


		//＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
		//＊＊＊
		//＊＊＊  共通領域からサービス区分取得
		//＊＊＊
		//＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
		getCntl();	//サービス区分取得
		// Everything from opening the connection to the commit sits in one try, so any exception
		// reaches the rollback in the catch.
		try {
			cnSQLite            = new CnSQLite();					//データベース接続
			dbCntl             = new DbCntl();						//コントロールテーブルＤＢアクセス
			dbCars             = new DbCars();						//車両テーブルDBアクセス
			dbRouteJoin        = new DbRouteJoin();					//ルートテーブルＤＢアクセス
			dbPickupJoin       = new DbPickupJoin();				//配車テーブルＤＢアクセス
			dbPickupHead       = new DbPickupHead();				//配車ヘッダテーブルへの配車書込み用
			dbPickupBody       = new DbPickupBody();				//配車ボディテーブルへの配車書込み用
			dbTransfer         = new DbTransfer();					//乗継テーブルDBアクセス
			rsRouteJoin        = null;								//JOIN テーブルＤＢアクセス
			rsPickupHead       = null;								//配車ヘッダ追加ＩＤ読込用
			// With auto-commit off, all inserts of the three passes and the time update stay
			// uncommitted until dataCommit near the end.
			cnSQLite.dataAutoCommit(false);

			//テーブルクリア
			clearTable();
			// Both maps are fields that persist on the instance, so they are emptied before each
			// run.
			hasCarsTime.clear();
			hasUserTime.clear();


			//＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
			//＊＊＊
			//＊＊＊  迎μ、μ店内 を先に配車組みする
			//＊＊＊
			//＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
			//初期化
			swFst    = true;
			// Resets the control-break keys. swFst makes the first row only start a group instead
			// of flushing an empty one.
			oldcarid = 0;
			oldpickup = 0;
			newcarid = 0;
			newpickup = 0;

			//ルートデータ取得
			sqlQuery  = "";
			// The CTE keeps body rows whose user has no cancel row for this date, whether kind 2
			// matched on datefrom or kind 3 matched on date, and whose header is for this weekday
			// and one of the pass's pickup codes.
			sqlQuery += "WITH";
			sqlQuery += " routebody AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,headid,userid,time";
			sqlQuery += " FROM";
			sqlQuery += " routebodytbl";
			sqlQuery += " WHERE";
			sqlQuery += "     userid NOT IN";
			sqlQuery += "  (";
			sqlQuery += "   SELECT userid FROM canceltbl WHERE deldate = '' AND datefrom = " + savdate + " AND kind = 2";
			sqlQuery += "   UNION ALL";
			sqlQuery += "   SELECT userid FROM canceltbl WHERE deldate = '' AND date = " + savdate + " AND kind = 3";
			sqlQuery += "  )";
			sqlQuery += " AND headid IN";
			sqlQuery += "  (";
			sqlQuery += "  SELECT";
			sqlQuery += "  id";
			sqlQuery += "  FROM";
			sqlQuery += "  routeheadtbl";
			sqlQuery += "  WHERE";
			sqlQuery += "      week = " + savweek;
			// This first pass covers pickup codes 11, 12 and 13. All three map to the +1 suffix in
			// hasUserTime.
			sqlQuery += "  AND pickup IN(11,12,13)";
			sqlQuery += "  )";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " routebody.id AS id,routebody.headid AS headid,routebody.userid AS userid,routebody.time AS time";
			sqlQuery += ",routehead.week AS week,routehead.pickup AS pickup,routehead.carid AS carid";
			sqlQuery += ",routehead.cnt AS cnt,routehead.inpflg AS inpflg,routehead.stime AS stime,routehead.etime AS etime";
			sqlQuery += ",user.loadtime AS loadtime,user.meetgetting AS meetgetting,user.sendgetting AS sendgetting";
			sqlQuery += " FROM";
			sqlQuery += " routebody";
			// With LEFT JOIN, a missing user or header row gives SQL NULL columns, which getInt
			// reads as 0.
			sqlQuery += " LEFT JOIN routeheadtbl AS routehead ON routehead.id = routebody.headid";
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = routebody.userid";
			sqlQuery += " ORDER BY";
			// The sort by car, then pickup, then time is required: the loop detects a group only
			// while its rows are contiguous.
			sqlQuery += " routehead.carid,routehead.pickup,routebody.time";
			rsRouteJoin = dbRouteJoin.readSequential(sqlQuery, programname);
			while (rsRouteJoin != null) {

				// Keys of the current row, compared below with those of the previous row.
				newcarid  = rsRouteJoin.getInt("carid");
				newpickup = rsRouteJoin.getInt("pickup");

				//＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
				//＊＊＊
				//＊＊＊  時限が変わった時(エラーでも)のボディリスト書き込み
				//＊＊＊
				//＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
				if ( swFst ) {
					//処理パス
					//何もしない
					swFst = false;
				} else {
					// Flushes the collected group when the car or the pickup code changes. For
					// rows (3,11), (3,11), (3,12), the third row writes group (3,11) with two
					// users before it is itself collected.
					if (( newcarid != oldcarid ) || ( newpickup != oldpickup )) {
						//時限が変わったので書き込み
						//書き込みデータで終了時間のマップを取得しておく
						wrktime = (tbl1carid * 100) + tbl1pickup;
						// The value is the end time taken from the last row of the group being
						// flushed.
						hasCarsTime.put(wrktime, tbl2etime);
						for (int j = 0; j < tbl2id.size(); j++) {
							// The flushed group always has at least one row, because a row is
							// appended every iteration after the first.
							wrkuserid = (tbl2userid.get(j) * 100) + 1;	//*100+1: AM配車
							hasUserTime.put(wrkuserid, tbl2etime);
						}

						//ヘッダー書き込み
						tbl1cnt = tbl2userid.size();		//乗車予定数(実際の配車数)
						// The header goes first so that savheadid holds its id when the body rows
						// are written.
						rtncode = insertPickuphead();
						if(!rtncode) {
						    // A failed insert rolls back everything written so far in this run.
						    // The finally block still closes the accessors.
						    cnSQLite.dataRollback();
							return false;
						}
						//ボディー書き込み
						rtncode = insertPickupbody();
						// Same handling for a failed body insert: the header already inserted is
						// undone by the rollback.
						if(!rtncode) {
						    cnSQLite.dataRollback();
							return false;
						}
						//テーブルクリア
						clearTable();
					}
				}
				//ヘッダ退避
				tbl1pickup = rsRouteJoin.getInt("pickup");		//時限
				// The header fields are overwritten on every row, so a group is written with the
				// values of its last row.
				tbl1carid = rsRouteJoin.getInt("carid");		//ロケーションＩＤ
				tbl1cnt = rsRouteJoin.getInt("cnt");			//ご乗車予定数
				tbl1inpflg = rsRouteJoin.getInt("inpflg");		//データ受信フラグ
				tbl1stime = rsRouteJoin.getInt("stime");		//出発予定時間
				tbl1etime = rsRouteJoin.getInt("etime");		//帰着予定時間
				//ボディー退避
				//出発・帰着予定時間（※最初と最後は入っているが途中は何故か0）
				tbl2stime = tbl1stime;
				tbl2etime = tbl1etime;
				// The current row joins the group. A flush above has already cleared the lists if
				// this row starts a new group.
				tbl2id.add(rsRouteJoin.getInt("id"));
				tbl2userid.add(rsRouteJoin.getInt("userid"));
				tbl2time.add(rsRouteJoin.getInt("time"));
				tbl2loadtime.add(rsRouteJoin.getInt("loadtime"));
				tbl2meetgetting.add(rsRouteJoin.getInt("meetgetting"));
				tbl2sendgetting.add(rsRouteJoin.getInt("sendgetting"));
				// Kept for the comparison on the next row.
				oldcarid   = newcarid;
				oldpickup  = newpickup;
				// Returns null after the last row, which ends the loop.
				rsRouteJoin = dbRouteJoin.readNext(programname);
			}
			//最終データの書き込み
			if (tbl2userid.size() != 0) {
				//書き込みデータで終了時間のマップを取得しておく
				wrktime = (tbl1carid * 100) + tbl1pickup;
				// Flushes the last group, which no key change triggers. A pass with no rows skips
				// this.
				hasCarsTime.put(wrktime, tbl2etime);
				for (int j = 0; j < tbl2id.size(); j++) {
					wrkuserid = (tbl2userid.get(j) * 100) + 1;		//*100+1: AM配車
					hasUserTime.put(wrkuserid, tbl2etime);
				}

				//ヘッダー書き込み
				tbl1cnt = tbl2userid.size();		//乗車予定数(実際の配車数)
				rtncode = insertPickuphead();
				if(!rtncode) {
				    cnSQLite.dataRollback();
					return false;
				}
				//ボディー書き込み
				rtncode = insertPickupbody();
				if(!rtncode) {
				    cnSQLite.dataRollback();
					return false;
				}
			}
			//テーブルクリア
			clearTable();



			//＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
			//＊＊＊
			//＊＊＊  迎・、・送 を設定する
			//＊＊＊
			//＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
			//初期化
			swFst    = true;
			// The second pass repeats the same control break on another set of pickup codes.
			oldcarid = 0;
			oldpickup = 0;
			newcarid = 0;
			newpickup = 0;

			//ルートデータ取得
			sqlQuery  = "";
			sqlQuery += "WITH";
			sqlQuery += " routebody AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,headid,userid,time";
			sqlQuery += " FROM";
			sqlQuery += " routebodytbl";
			sqlQuery += " WHERE";
			sqlQuery += "     userid NOT IN";
			sqlQuery += "  (";
			sqlQuery += "  SELECT userid FROM canceltbl WHERE deldate = '' AND datefrom = " + savdate + " AND kind = 2";
			sqlQuery += "  UNION ALL";
			sqlQuery += "  SELECT userid FROM canceltbl WHERE deldate = '' AND date = " + savdate + " AND kind = 3";
			sqlQuery += "  )";
			sqlQuery += " AND headid IN";
			sqlQuery += "  (";
			sqlQuery += "  SELECT";
			sqlQuery += "  id";
			sqlQuery += "  FROM";
			sqlQuery += "  routeheadtbl";
			sqlQuery += "  WHERE";
			sqlQuery += "      week = " + savweek;
			// Only pickup code 20 is read in this pass.
			sqlQuery += "  AND pickup = 20";
			sqlQuery += "  )";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " routebody.id AS id,routebody.headid AS headid,routebody.userid AS userid,routebody.time AS time";
			sqlQuery += ",routehead.week AS week,routehead.pickup AS pickup,routehead.carid AS carid";
			sqlQuery += ",routehead.cnt AS cnt,routehead.inpflg AS inpflg,routehead.stime AS stime,routehead.etime AS etime";
			sqlQuery += ",user.loadtime AS loadtime,user.meetgetting AS meetgetting,user.sendgetting AS sendgetting";
			sqlQuery += " FROM";
			sqlQuery += " routebody";
			sqlQuery += " LEFT JOIN routeheadtbl AS routehead ON routehead.id = routebody.headid";
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = routebody.userid";
			sqlQuery += " ORDER BY";
			sqlQuery += " routehead.carid,routehead.pickup,routebody.time";
			// The query differs from the first pass only in the pickup filter.
			rsRouteJoin = dbRouteJoin.readSequential(sqlQuery, programname);
			while (rsRouteJoin != null) {

				newcarid  = rsRouteJoin.getInt("carid");
				newpickup = rsRouteJoin.getInt("pickup");

				//＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
				//＊＊＊
				//＊＊＊  時限が変わった時(エラーでも)のボディリスト書き込み
				//＊＊＊
				//＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
				if ( swFst ) {
					//処理パス
					//何もしない
					swFst = false;
				} else {
					// Same break rule: a change of car or pickup code flushes the collected group.
					if (( newcarid != oldcarid ) || ( newpickup != oldpickup )) {
						//時限が変わったので書き込み
						//書き込みデータで終了時間のマップを取得しておく
						wrktime = (tbl1carid * 100) + tbl1pickup;
						// Same key form carid*100+pickup as in the first pass. Pickup codes differ
						// between passes, so keys from different passes do not collide.
						hasCarsTime.put(wrktime, tbl2etime);
						for (int j = 0; j < tbl2id.size(); j++) {
							// Suffix 2 marks this pass, unlike the first pass's 1.
							wrkuserid = (tbl2userid.get(j) * 100) + 2;	//*100+2: PM配車
							hasUserTime.put(wrkuserid, tbl2etime);
						}

						//ヘッダー書き込み
						tbl1cnt = tbl2userid.size();		//乗車予定数(実際の配車数)
						rtncode = insertPickuphead();
						if(!rtncode) {
						    cnSQLite.dataRollback();
							return false;
						}
						//ボディー書き込み
						rtncode = insertPickupbody();
						if(!rtncode) {
						    cnSQLite.dataRollback();
							return false;
						}
						//テーブルクリア
						clearTable();
					}
				}
				//ヘッダ退避
				tbl1pickup = rsRouteJoin.getInt("pickup");		//時限
				tbl1carid = rsRouteJoin.getInt("carid");		//ロケーションＩＤ
				tbl1cnt = rsRouteJoin.getInt("cnt");			//ご乗車予定数
				tbl1inpflg = rsRouteJoin.getInt("inpflg");		//データ受信フラグ
				tbl1stime = rsRouteJoin.getInt("stime");		//出発予定時間
				tbl1etime = rsRouteJoin.getInt("etime");		//帰着予定時間
				//ボディー退避
				//出発・帰着予定時間（※最初と最後は入っているが途中は何故か0）
				tbl2stime = tbl1stime;
				tbl2etime = tbl1etime;
				tbl2id.add(rsRouteJoin.getInt("id"));
				tbl2userid.add(rsRouteJoin.getInt("userid"));
				tbl2time.add(rsRouteJoin.getInt("time"));
				tbl2loadtime.add(rsRouteJoin.getInt("loadtime"));
				tbl2meetgetting.add(rsRouteJoin.getInt("meetgetting"));
				tbl2sendgetting.add(rsRouteJoin.getInt("sendgetting"));
				oldcarid   = newcarid;
				oldpickup  = newpickup;
				rsRouteJoin = dbRouteJoin.readNext(programname);
			}
			//最終データの書き込み
			if (tbl2userid.size() != 0) {
				//書き込みデータで終了時間のマップを取得しておく
				wrktime = (tbl1carid * 100) + tbl1pickup;
				// Final flush of the second pass.
				hasCarsTime.put(wrktime, tbl2etime);
				for (int j = 0; j < tbl2id.size(); j++) {
					// The user keys in the final flush use the same +2 suffix.
					wrkuserid = (tbl2userid.get(j) * 100) + 2;		//*100+2: PM配車
					hasUserTime.put(wrkuserid, tbl2etime);
				}

				//ヘッダー書き込み
				tbl1cnt = tbl2userid.size();		//乗車予定数(実際の配車数)
				rtncode = insertPickuphead();
				if(!rtncode) {
				    cnSQLite.dataRollback();
					return false;
				}
				//ボディー書き込み
				rtncode = insertPickupbody();
				if(!rtncode) {
				    cnSQLite.dataRollback();
					return false;
				}
			}
			//テーブルクリア
			clearTable();


			//＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
			//＊＊＊
			//＊＊＊  学校μ を設定する
			//＊＊＊
			//＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
			//初期化
			swFst    = true;
			// The third pass covers pickup codes 21, 22 and 23.
			oldcarid = 0;
			oldpickup = 0;
			newcarid = 0;
			newpickup = 0;

			//ルートデータ取得
			sqlQuery  = "";
			sqlQuery += "WITH";
			sqlQuery += " routebody AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,headid,userid,time";
			sqlQuery += " FROM";
			sqlQuery += " routebodytbl";
			sqlQuery += " WHERE";
			sqlQuery += "     userid NOT IN";
			sqlQuery += "  (";
			sqlQuery += "  SELECT userid FROM canceltbl WHERE deldate = '' AND datefrom = " + savdate + " AND kind = 2";
			sqlQuery += "  UNION ALL";
			sqlQuery += "  SELECT userid FROM canceltbl WHERE deldate = '' AND date = " + savdate + " AND kind = 3";
			sqlQuery += "  )";
			sqlQuery += " AND headid IN";
			sqlQuery += "  (";
			sqlQuery += "  SELECT";
			sqlQuery += "  id";
			sqlQuery += "  FROM";
			sqlQuery += "  routeheadtbl";
			sqlQuery += "  WHERE";
			sqlQuery += "      week = " + savweek;
			// Users seen here use the +2 suffix as in the second pass, so their entries replace
			// those of the second pass.
			sqlQuery += "  AND pickup IN(21,22,23)";
			sqlQuery += "  )";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " routebody.id AS id,routebody.headid AS headid,routebody.userid AS userid,routebody.time AS time";
			sqlQuery += ",routehead.week AS week,routehead.pickup AS pickup,routehead.carid AS carid";
			sqlQuery += ",routehead.cnt AS cnt,routehead.inpflg AS inpflg,routehead.stime AS stime,routehead.etime AS etime";
			sqlQuery += ",user.loadtime AS loadtime,user.meetgetting AS meetgetting,user.sendgetting AS sendgetting";
			sqlQuery += " FROM";
			sqlQuery += " routebody";
			sqlQuery += " LEFT JOIN routeheadtbl AS routehead ON routehead.id = routebody.headid";
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = routebody.userid";
			sqlQuery += " ORDER BY";
			sqlQuery += " routehead.carid,routehead.pickup,routebody.time";
			rsRouteJoin = dbRouteJoin.readSequential(sqlQuery, programname);
			while (rsRouteJoin != null) {

				newcarid  = rsRouteJoin.getInt("carid");
				newpickup = rsRouteJoin.getInt("pickup");

				//＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
				//＊＊＊
				//＊＊＊  時限が変わった時(エラーでも)のボディリスト書き込み
				//＊＊＊
				//＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
				if ( swFst ) {
					//処理パス
					//何もしない
					swFst = false;
				} else {
					// Same break rule as in the other two passes.
					if (( newcarid != oldcarid ) || ( newpickup != oldpickup )) {
						//時限が変わったので書き込み
						//書き込みデータで終了時間のマップを取得しておく
						wrktime = (tbl1carid * 100) + tbl1pickup;
						hasCarsTime.put(wrktime, tbl2etime);
						for (int j = 0; j < tbl2id.size(); j++) {
							// A later put for the same user replaces the end time stored by an
							// earlier group.
							wrkuserid = (tbl2userid.get(j) * 100) + 2;	//*100+2: PM配車
							hasUserTime.put(wrkuserid, tbl2etime);
						}

						//ヘッダー書き込み
						tbl1cnt = tbl2userid.size();		//乗車予定数(実際の配車数)
						rtncode = insertPickuphead();
						if(!rtncode) {
						    cnSQLite.dataRollback();
							return false;
						}
						//ボディー書き込み
						rtncode = insertPickupbody();
						if(!rtncode) {
						    cnSQLite.dataRollback();
							return false;
						}
						//テーブルクリア
						clearTable();
					}
				}
				//ヘッダ退避
				tbl1pickup = rsRouteJoin.getInt("pickup");		//時限
				tbl1carid = rsRouteJoin.getInt("carid");		//ロケーションＩＤ
				tbl1cnt = rsRouteJoin.getInt("cnt");			//ご乗車予定数
				tbl1inpflg = rsRouteJoin.getInt("inpflg");		//データ受信フラグ
				tbl1stime = rsRouteJoin.getInt("stime");		//出発予定時間
				tbl1etime = rsRouteJoin.getInt("etime");		//帰着予定時間
				//ボディー退避
				//出発・帰着予定時間（※最初と最後は入っているが途中は何故か0）
				tbl2stime = tbl1stime;
				tbl2etime = tbl1etime;
				tbl2id.add(rsRouteJoin.getInt("id"));
				tbl2userid.add(rsRouteJoin.getInt("userid"));
				tbl2time.add(rsRouteJoin.getInt("time"));
				tbl2loadtime.add(rsRouteJoin.getInt("loadtime"));
				tbl2meetgetting.add(rsRouteJoin.getInt("meetgetting"));
				tbl2sendgetting.add(rsRouteJoin.getInt("sendgetting"));
				oldcarid   = newcarid;
				oldpickup  = newpickup;
				rsRouteJoin = dbRouteJoin.readNext(programname);
			}
			//最終データの書き込み
			if (tbl2userid.size() != 0) {
				//書き込みデータで終了時間のマップを取得しておく
				wrktime = (tbl1carid * 100) + tbl1pickup;
				// Final flush of the third pass.
				hasCarsTime.put(wrktime, tbl2etime);
				for (int j = 0; j < tbl2id.size(); j++) {
					wrkuserid = (tbl2userid.get(j) * 100) + 2;		//*100+2: PM配車
					hasUserTime.put(wrkuserid, tbl2etime);
				}

				//ヘッダー書き込み
				tbl1cnt = tbl2userid.size();		//乗車予定数(実際の配車数)
				rtncode = insertPickuphead();
				if(!rtncode) {
				    cnSQLite.dataRollback();
					return false;
				}
				//ボディー書き込み
				rtncode = insertPickupbody();
				if(!rtncode) {
				    cnSQLite.dataRollback();
					return false;
				}
			}



			//＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
			//＊＊＊
			//＊＊＊  所要時間および運行予定チェック
			//＊＊＊   サービス区分により固定時・可変時の処理を切り替える
			//＊＊＊
			//＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
			if (servkbn == 1) {		//固定時
				// Gets the same connection and accessors plus the date, and works on the pickup
				// rows inserted above. On false, init returns without reaching the commit.
				rtncode = pickupTimeSetFix.timeUpdate(cnSQLite,dbCntl,dbPickupJoin,dbPickupHead,dbPickupBody,dbTransfer,dbCars,savdate);
				if (!rtncode) {
					return false;
				}
			} else {						//可変時
				// Taken for every service category other than 1.
				rtncode = pickupTimeSetVar.timeUpdate(cnSQLite,dbCntl,dbPickupJoin,dbPickupHead,dbPickupBody,dbTransfer,dbCars,savdate);
				if (!rtncode) {
					return false;
				}
			}

		    // The single commit for all inserts and updates. Auto-commit is then restored on the
		    // connection.
		    cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);

		} catch(Exception e) {
		    // Undoes every uncommitted change from this run before the error is logged.
		    cnSQLite.dataRollback();

			StackTraceElement st[] = e.getStackTrace();
			// The log line holds the program name, the line number of the top stack frame, the
			// exception class and its message.
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);

			e.printStackTrace();
			rtncode = false;



	    } finally {
	    	// Runs on success, on an early return false and after an exception. Each accessor is
	    	// closed, then the connection.
	    	dbCntl.closeDB(programname);
	    	dbCars.closeDB(programname);
	    	dbRouteJoin.closeDB(programname);
	    	dbPickupJoin.closeDB(programname);
	    	dbPickupHead.closeDB(programname);
	    	dbPickupBody.closeDB(programname);
	    	dbTransfer.closeDB(programname);
	    	cnSQLite.closeCN();
	    }

		// After a commit this holds the time-update result, which is true. After an exception it
		// is false.
		return rtncode;
	}

	//＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
	//＊  サービス区分を取得する
	//＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
	 private void getCntl() {
		// Reads the service category from the shared static area at the start of each init call.
		servkbn = CommonArea.servkbn;
	 }

	//＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
	//＊  リストをクリアする
	//＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
	private void clearTable() {

		//ヘッダー（前後の時間以外は意味なし）
		tbl1pickup = 0;
		tbl1carid = 0;
		tbl1cnt = 0;
		tbl1inpflg = 0;
		tbl1stime = 0;
		tbl1etime = 0;
		//ボディー
		tbl2stime = 0;
		tbl2etime = 0;
		// All six lists are cleared together so their indexes stay aligned for the next group.
		tbl2id.clear();
		tbl2userid.clear();
		tbl2time.clear();
		tbl2loadtime.clear();
		tbl2meetgetting.clear();
		tbl2sendgetting.clear();
	}

	//＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
	//＊  配車ヘッダを書き込む
	//＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
	private boolean insertPickuphead() throws SQLException {

		// Writes one pickup header for the collected group and reads back its new id into
		// savheadid. It returns the result of the insert.
		boolean rtncode = false;


		//ヘッダー書き込み
		dbPickupHead.id = 0;
		// The driver, escort and start-order columns are written as 0 here.
		dbPickupHead.date = savdate;								//年月日
		dbPickupHead.carid = tbl1carid;							//ロケーションＩＤ
		dbPickupHead.pickup = tbl1pickup;							//時限
		dbPickupHead.driverid = 0;									//ドライバーＩＤ
		dbPickupHead.escortid = 0;									//引率者ＩＤ
		dbPickupHead.cnt = tbl1cnt;								//ご乗車予定数
		dbPickupHead.inpflg = tbl1inpflg;							//データ受信フラグ
		// The start and end times come from the last row of the group, as collected in the loop.
		dbPickupHead.stime = tbl2stime;			//出発予定時間
		dbPickupHead.etime = tbl2etime;			//帰着予定時間
		// Same form as the hasCarsTime key. For example, car 3 with pickup 21 gives code 321.
		dbPickupHead.code = (tbl1carid * 100 + tbl1pickup);		//車両コード
		dbPickupHead.startorder = 0;   	                            //開始順序
		dbPickupHead.adddate = savnow;
		dbPickupHead.uptdate = savnow;
		dbPickupHead.deldate = "";
		// On failure the id is not read, and savheadid keeps the previous group's value.
		rtncode = dbPickupHead.dataInsert(programname);
		if ( rtncode == false ) {
		} else {
			//追加行のＩＤを読込む
			sqlQuery  = "";
			sqlQuery += " SELECT";
			sqlQuery += " id";
			sqlQuery += " FROM";
			sqlQuery += " pickupheadtbl AS pickuphead";
			sqlQuery += " WHERE";
			// SQLite's last_insert_rowid() gives the rowid of the most recent insert on the same
			// connection. It finds this header only if no other insert ran on that connection in
			// between.
			sqlQuery += " ROWID = last_insert_rowid()";		//自コネクションのインサートで最後に追加されたデータ
			// The id is read straight from the returned result set.
			rsPickupHead = dbPickupHead.readSequential(sqlQuery, programname);
			//インサートＩＤ退避
			savheadid = rsPickupHead.getInt("id");
		}

		return rtncode;
	}

	//＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
	//＊  配車ボディを書き込む
	//＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
	private boolean insertPickupbody() {

		// Writes one body row per collected user, linked by savheadid. An empty list returns
		// false, but callers only call it for groups with at least one row.
		boolean rtncode = false;

		//ボディー書き込み
		for (int i = 0; i < tbl2userid.size(); i++) {
			dbPickupBody.id = 0;
			// Links each body row to the header inserted just before.
			dbPickupBody.headid = savheadid;
			dbPickupBody.userid = tbl2userid.get(i);			//利用者ＩＤ
			dbPickupBody.time = tbl2time.get(i);				//時刻
			// atime, serv and mode are written as 0.
			dbPickupBody.atime = 0;
			dbPickupBody.serv = 0;
			dbPickupBody.mode = 0;
			dbPickupBody.adddate = savnow;
			dbPickupBody.uptdate = savnow;
			dbPickupBody.deldate = "";
			// Stops at the first failed insert and returns false. The rows already inserted stay
			// in the open transaction until the caller rolls back.
			rtncode = dbPickupBody.dataInsert(programname);
			if ( rtncode == false ) {
				break;
			}
		}
		// After a full loop this is the result of the last insert, which is true.
		return rtncode;
	}



}
