package pickup1000;

import connect.CnSQLite;

import dbaccess.DbCancelJoin;
import dbaccess.DbCars;
import dbaccess.DbPickup;
import dbaccess.DbRoute;
import dbaccess.DbUser;

import java.awt.Color;
import java.awt.Component;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import subroutine.LogWrite;
import subroutine.SetTime;

public class Pickup1121 extends JDialog {
	private String sqlQuery = "";							//sql文字列

//  ２）乗車済み利用者
	private JTable jTable3 = null;							//表の定義用のカスタム・オブジェクト
	/**
	 * Filled elsewhere; must hold one id per jTable3 row in row order.
	 */
	private ArrayList<Integer> tbl3userid = new ArrayList<>();			    //利用者id

//  ４）未乗車利用者　　　　　　　　※指定した日付・曜日に対して未乗車の利用者
	private JTable jTable4 = null;							//表の定義用のカスタム・オブジェクト
	private DefaultTableModel model4;						//テーブルモデル
	private ArrayList<String>  tbl4username   = new ArrayList<>();			//利用者名
	private ArrayList<String>  tbl4userkana   = new ArrayList<>();			//利用者フリガナ
	private ArrayList<String>  tbl4level      = new ArrayList<>();			//レベル
	private ArrayList<String>  tbl4usercity   = new ArrayList<>();			//市区町村名
	private ArrayList<String>  tbl4useraddr   = new ArrayList<>();			//住所
	private ArrayList<Integer> tbl4servtime   = new ArrayList<>();			//サービス時間
	private ArrayList<Integer> tbl4pickupcnt  = new ArrayList<>();			//便数
	private ArrayList<Integer> tbl4pickuptime = new ArrayList<>();			//便時間
	private ArrayList<Integer> tbl4loadtime   = new ArrayList<>();			//積込時間
	private ArrayList<Integer> tbl4meetgetting= new ArrayList<>();			//迎時間
	private ArrayList<Integer> tbl4sendgetting = new ArrayList<>();			//送時間
	private ArrayList<String>  tbl4carname    = new ArrayList<>();			//車両名
	private ArrayList<Integer> tbl4userid     = new ArrayList<>();			//利用者id

//  ５）キャンセルテーブル登録利用者　※指定した日付の臨時利用・振替先の利用者
	private DefaultTableModel model5;						//テーブルモデル
	private ArrayList<Integer> tbl5userid     = new ArrayList<>();			//利用者id
	private ArrayList<String>  tbl5username   = new ArrayList<>();			//利用者名
	private ArrayList<String>  tbl5userkana   = new ArrayList<>();			//利用者フリガナ
	private ArrayList<String>  tbl5usercity   = new ArrayList<>();			//市区町村名
	private ArrayList<String>  tbl5useraddr   = new ArrayList<>();			//住所
	private ArrayList<String>  tbl5level      = new ArrayList<>();			//レベル
	private ArrayList<Integer> tbl5servtime   = new ArrayList<>();			//サービス時間

	private JLabel 	lblmsg = null; 					//メッセージ表示

	/**
	 * Dates are compared as plain integers in the SQL, so they must sort in date order.
	 */
	private int     savdate      = 0;               //処理日付
	private int     savweek      = 0;               //処理曜日
	private int     savkind      = 0;               //処理便種

	/**
	 * Combined with savkind as savcarid*100+savkind, which assumes savkind stays below 100.
	 */
	private int     savcarid     = 0;               //担当者id

	private CnSQLite      	cnSQLite;
	private DbCars 			dbCars;
	private DbPickup 		dbPickup;
	private DbCancelJoin 	dbCancelJoin;
	private DbUser 			dbUser;
	private DbRoute 		dbRoute;
	private ResultSet    	rsCars;
	private ResultSet    	rsPickup;
	private ResultSet    	rsCancelJoin;
	private ResultSet    	rsUser;
	private LogWrite        logWrite    = new LogWrite();
	private SetTime        setTime    = new SetTime();

	//***********************************************************************************************************************************
	//セルレンダラー(行ごとに色を変える、利用者名・住所は左寄せ／それ以外は中央ぞろえ)テーブル４
	//***********************************************************************************************************************************
	private static class MyRenderer4 extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent( JTable jTable4, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// 列ごとに配置を変える
			switch(column) {
			case    1:
			case    3:
				// 利用者名・住所
				setHorizontalAlignment(SwingConstants.LEFT);
   			break;
			default:
				setHorizontalAlignment(SwingConstants.CENTER);
			break;
			}

			// カラーセットで行ごとに色を変える
   		if ((row % 2) == 0){
   			// 偶数行の背景色をセット
   			setBackground(new Color(255, 255, 255));
   		}else{
   			// 奇数行の背景色をセット
   			setBackground(new Color(245, 245, 245));
   		}
   		 return super.getTableCellRendererComponent(jTable4, value, isSelected, hasFocus, row, column);
		}
	}

	//****************************
	//未乗車リスト　利用者　※4
	//****************************
	private void getTable4() {
		//テーブル初期化
		clrTable4();

		//データベースオープン
		try {
			cnSQLite = new CnSQLite();
			dbUser       = new DbUser();
			dbRoute      = new DbRoute();
			dbPickup     = new DbPickup();
			dbCancelJoin = new DbCancelJoin();
			dbCars       = new DbCars();

			rsUser       = null;
			rsPickup     = null;
			rsCancelJoin = null;
			rsCars       = null;

			sqlQuery = "";

			sqlQuery += " SELECT";
			sqlQuery += " user.id AS id";
			sqlQuery += ",user.name1 AS name1,user.name2 AS name2,user.kana1 AS kana1,user.kana2 AS kana2";
			sqlQuery += ",user.usestart AS usestart,user.useend AS useend";
			sqlQuery += ",user.city AS city,user.address AS address";
			sqlQuery += ",user.servtime AS servtime,user.loadtime AS loadtime,user.meetgetting AS meetgetting,user.sendgetting AS sendgetting";
			sqlQuery += ",user.sun AS sun,user.mon AS mon,user.tue AS tue,user.wed AS wed,user.thu AS thu,user.fri AS fri,user.sat AS sat";
			sqlQuery += ",user.suntime AS suntime,user.montime AS montime,user.tuetime AS tuetime,user.wedtime AS wedtime";
			sqlQuery += ",user.thutime AS thutime,user.fritime AS fritime,user.sattime AS sattime";
			sqlQuery += ",user.suncarid AS suncarid,user.moncarid AS moncarid,user.tuecarid AS tuecarid,user.wedcarid AS wedcarid";
			sqlQuery += ",user.thucarid AS thucarid,user.fricarid AS fricarid,user.satcarid AS satcarid";
			sqlQuery += ",user.pickupcnt AS pickupcnt";
			sqlQuery += ",cntl.stritem02 AS levelmark";
			sqlQuery += " FROM";
			sqlQuery += " usertbl AS user";
			// LEFT JOIN keeps users whose level has no CARELEVEL entry, so levelmark can come back
			// null.
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.level";
			sqlQuery += " WHERE";
			sqlQuery += "     user.deldate = ''";
			// usestart and useend of 0 mean no limit; otherwise savdate must fall within them
			// inclusive, compared as plain numbers.
			sqlQuery += " AND (user.usestart = 0 OR user.usestart <= " + savdate + ")";
			sqlQuery += " AND (user.useend   = 0 OR user.useend   >= " + savdate + ")";
			// The level filter is applied only for kind 20; kinds 21–23 list users of every level.
			if ( savkind == 20 ) {
				//便種20はレベル10～12の利用者のみ
				sqlQuery += " AND level IN(10,11,12)";
			}
			sqlQuery += " ORDER BY";
			sqlQuery += " kana1,kana2";
			rsUser = dbUser.readSequential(sqlQuery, "Pickup1120");

			// readSequential and readNext return null when no row is left, so a null result set
			// ends the loop; this is also how an empty user list is handled.
			while( rsUser != null ) {
				boolean    swskip = false;		//スキップフラグ
				boolean    swexist = false;		//利用フラグ

				// savweek runs 1 (Sunday) to 7 (Saturday); any other value leaves swexist false,
				// so only users with a same-day cancel entry of kind 1 or 2 can still be listed.
				switch (savweek) {
				case 1:		//日(1)
					if (rsUser.getInt("sun") == 1)		{ swexist = true; }
					break;
				case 2:		//月(2)
					if (rsUser.getInt("mon") == 1)		{ swexist = true; }
					break;
				case 3:		//火(3)
					if (rsUser.getInt("tue") == 1)		{ swexist = true; }
					break;
				case 4:		//水(4)
					if (rsUser.getInt("wed") == 1)		{ swexist = true; }
					break;
				case 5:		//木(5)
					if (rsUser.getInt("thu") == 1)		{ swexist = true; }
					break;
				case 6:		//金(6)
					if (rsUser.getInt("fri") == 1)		{ swexist = true; }
					break;
				case 7:		//土(7)
					if (rsUser.getInt("sat") == 1)		{ swexist = true; }
					break;
				}

				//当該利用者は曜日利用者？
				if ( swexist ) {
					//対象日付に対して臨時休か
					sqlQuery = "";
					sqlQuery += " SELECT";
					sqlQuery += " id";
					sqlQuery += " FROM";
					sqlQuery += " (";
					sqlQuery += "  SELECT id,userid,datefrom AS date,deldate FROM canceltbl WHERE kind = 2 AND userid = " + rsUser.getInt("id") + " AND datefrom = " + savdate;
					sqlQuery += "  UNION ALL";
					sqlQuery += "  SELECT id,userid,date,deldate FROM canceltbl WHERE kind = 3 AND userid = " + rsUser.getInt("id") + " AND date = " + savdate;
					sqlQuery += " ) AS cancel";
					sqlQuery += " WHERE";
					sqlQuery += "     deldate = ''";
					rsCancelJoin = dbCancelJoin.readSequential(sqlQuery, "Pickup1120");
					// Any returned row, not its content, decides the skip.
					if ( rsCancelJoin != null ) {
						//当日キャンセルあり
						swskip = true;
					}
				} else {
					//対象日付に対して臨時利用か
					sqlQuery = "";
					sqlQuery += " SELECT";
					sqlQuery += " id";
					sqlQuery += " FROM";
					sqlQuery += " (";
					sqlQuery += "  SELECT id,userid,date,deldate FROM canceltbl WHERE kind = 1 AND userid = " + rsUser.getInt("id") + " AND date = " + savdate;
					sqlQuery += "  UNION ALL";
					sqlQuery += "  SELECT id,userid,dateto AS date,deldate FROM canceltbl WHERE kind = 2 AND userid = " + rsUser.getInt("id") + " AND dateto = " + savdate;
					sqlQuery += " ) AS cancel";
					sqlQuery += " WHERE";
					sqlQuery += "     deldate = ''";
					rsCancelJoin = dbCancelJoin.readSequential(sqlQuery, "Pickup1120");
					if ( rsCancelJoin == null ) {
						//当日指定なし
						swskip = true;
					}
				}

				//対象日付に対して乗車済みか
				int wkcode = savcarid * 100 + savkind;

				// Users already carried on a pickup of the same group (11–13 or 20–23) on this
				// date are excluded, but rows whose code equals wkcode (savcarid*100+savkind, e.g.
				// car 7, kind 12 gives 712) are not counted, so this car's own pickup does not
				// hide its users here.
				sqlQuery = "";
				sqlQuery += "WITH";
				sqlQuery += " pickupbody AS";
				sqlQuery += " (";
				sqlQuery += " SELECT";
				sqlQuery += " headid,userid";
				sqlQuery += " FROM";
				sqlQuery += " pickupbodytbl";
				sqlQuery += " WHERE";
				sqlQuery += "     userid = " + rsUser.getInt("id");
				sqlQuery += " )";
				sqlQuery += " SELECT";
				sqlQuery += " userid";
				sqlQuery += " FROM";
				sqlQuery += " pickupbody";
				sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
				sqlQuery += " WHERE";
				sqlQuery += "     date = " + savdate;
				// Only kinds 11–13 and 20–23 narrow the pickup filter; any other savkind matches
				// pickups of every kind on the date.
				switch (savkind) {
				case 11:
				case 12:
				case 13:
					sqlQuery += " AND pickuphead.pickup IN(11,12,13)";
					break;
				case 20:
				case 21:
				case 22:
				case 23:
					sqlQuery += " AND pickuphead.pickup IN(20,21,22,23)";
					break;
				}
				sqlQuery += " AND code != " + wkcode;
				rsPickup = dbPickup.readSequential(sqlQuery, "Pickup1120");
				if ( rsPickup != null ) {
					//対象日に乗車あり
					swskip = true;
				}

				//２）乗車済み利用者にあるか
				for (int i = 0; i < jTable3.getRowCount(); i++) {
					if ( rsUser.getInt("id") == tbl3userid.get(i) ) {
						swskip = true;
						break;
					}
				}

				// Every tbl4 list gets exactly one entry per kept user in the same order;
				// setTable4 reads them by a shared index, so any skipped add would shift columns
				// between users.
				if ( ! swskip ) {
					//未乗車リストに追加
					tbl4username.add(rsUser.getString("name1") + rsUser.getString("name2"));
					tbl4userkana.add(rsUser.getString("kana1") + rsUser.getString("kana2"));
					tbl4level.add(rsUser.getString("levelmark"));
					tbl4usercity.add(rsUser.getString("city"));
					tbl4useraddr.add(rsUser.getString("address"));
					tbl4servtime.add(rsUser.getInt("servtime"));
					tbl4pickupcnt.add(rsUser.getInt("pickupcnt"));

					// The weekday switch must add to both tbl4pickuptime and tbl4carname in every
					// case; a savweek outside 1–7 adds nothing, leaving those two lists shorter
					// than tbl4userid.
					switch (savweek) {
					case 1:		//日(1)
						if (rsUser.getInt("sun") == 1)		{ tbl4pickuptime.add(rsUser.getInt("suntime")); tbl4carname.add(getCarname(rsUser.getInt("suncarid"))); } else { tbl4pickuptime.add(0); tbl4carname.add(""); }
						break;
					case 2:		//月(2)
						if (rsUser.getInt("mon") == 1)		{ tbl4pickuptime.add(rsUser.getInt("montime")); tbl4carname.add(getCarname(rsUser.getInt("moncarid"))); } else { tbl4pickuptime.add(0); tbl4carname.add(""); }
						break;
					case 3:		//火(3)
						if (rsUser.getInt("tue") == 1)		{ tbl4pickuptime.add(rsUser.getInt("tuetime")); tbl4carname.add(getCarname(rsUser.getInt("tuecarid"))); } else { tbl4pickuptime.add(0); tbl4carname.add(""); }
						break;
					case 4:		//水(4)
						if (rsUser.getInt("wed") == 1)		{ tbl4pickuptime.add(rsUser.getInt("wedtime")); tbl4carname.add(getCarname(rsUser.getInt("wedcarid"))); } else { tbl4pickuptime.add(0); tbl4carname.add(""); }
						break;
					case 5:		//木(5)
						if (rsUser.getInt("thu") == 1)		{ tbl4pickuptime.add(rsUser.getInt("thutime")); tbl4carname.add(getCarname(rsUser.getInt("thucarid"))); } else { tbl4pickuptime.add(0); tbl4carname.add(""); }
						break;
					case 6:		//金(6)
						if (rsUser.getInt("fri") == 1)		{ tbl4pickuptime.add(rsUser.getInt("fritime")); tbl4carname.add(getCarname(rsUser.getInt("fricarid"))); } else { tbl4pickuptime.add(0); tbl4carname.add(""); }
						break;
					case 7:		//土(7)
						if (rsUser.getInt("sat") == 1)		{ tbl4pickuptime.add(rsUser.getInt("sattime")); tbl4carname.add(getCarname(rsUser.getInt("satcarid"))); } else { tbl4pickuptime.add(0); tbl4carname.add(""); }
						break;
					}

					tbl4loadtime.add(rsUser.getInt("loadtime"));
					tbl4meetgetting.add(rsUser.getInt("meetgetting"));
					tbl4sendgetting.add(rsUser.getInt("sendgetting"));
					tbl4userid.add(rsUser.getInt("id"));
				}

				rsUser = dbUser.readNext("Pickup1120");
			}

			// Tables 5 and 6 are filled while the connection is still open, because the finally
			// block closes every handle.
			setTable4();

		//******************************************
		//５）キャンセルリスト　利用者　※5
		//******************************************
			getTable5(dbCancelJoin);

		//******************************************
		//６）テーブル６　※6
		//******************************************
			getTable6(dbCancelJoin);

		} catch (Exception e) {
			// Only the first stack frame's line is logged; the exception is not rethrown, so the
			// dialog keeps whatever rows were built before the failure.
			String    strLog;
			StackTraceElement[]	st = e.getStackTrace();
			strLog = "Pickup1120" + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + (e.getMessage());
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			// These close calls run even after an exception; if a constructor above failed, the
			// later handles are still null here.
			dbUser.closeDB("Pickup1120");
			dbRoute.closeDB("Pickup1120");
			dbPickup.closeDB("Pickup1120");
			dbCancelJoin.closeDB("Pickup1120");
			dbCars.closeDB("Pickup1120");
			cnSQLite.closeCN();
		}
	}

	//*******************
	//テーブル４　初期化
	//*******************
	private void clrTable4() {
		//テーブル初期化
		tbl4username.clear();
		tbl4userkana.clear();
		tbl4level.clear();
		tbl4usercity.clear();
		tbl4useraddr.clear();
		tbl4servtime.clear();
		tbl4pickupcnt.clear();
		tbl4pickuptime.clear();
		tbl4loadtime.clear();
		tbl4meetgetting.clear();
		tbl4sendgetting.clear();
		tbl4carname.clear();
		tbl4userid.clear();
		//テーブル削除
		rmvTable4();
	}

	//**************
	//テーブル４削除
	//**************
	private void rmvTable4() {
		// Rows are removed from the end so that earlier indexes stay valid while removing.
		for( int i = (model4.getRowCount() - 1); i >= 0; i-- ){
			model4.removeRow(i);
		}
	}

	//*********************
	//テーブル４　SETTABLE
	//*********************
	private void setTable4() {
		rmvTable4();

		String wrkusername;
		String wrklevel;
		String wrkuseraddr;
		String wrkservtime;
		String wrkcarname;

		// tbl4userid sets the row count, so it must be added last for each user and stay in step
		// with the other lists.
		int ix = tbl4userid.size();
		for(int i = 0; i < ix; i++) {
			wrkusername = tbl4username.get(i);
			wrklevel    = tbl4level.get(i);
			wrkuseraddr = tbl4useraddr.get(i);
			wrkservtime = setTime.minutetotime(tbl4servtime.get(i));
			wrkcarname  = tbl4carname.get(i);

			int wrkpickupcnt = tbl4pickupcnt.get(i);
			String wrkpickupname = "";
			// Counts 1–3 show as trips, 9 as none, 8 and anything else show blank.
			switch (wrkpickupcnt) {
			case 1:
				wrkpickupname = "１便";
				break;
			case 2:
				wrkpickupname = "２便";
				break;
			case 3:
				wrkpickupname = "３便";
				break;
			case 8:
				wrkpickupname = "";
				break;
			case 9:
				wrkpickupname = "なし";
				break;
			}

			String wrkpickuptime = "";
			// A pickup time of 0 means none and is shown blank rather than formatted.
			if ( 0 != tbl4pickuptime.get(i)) {
				wrkpickuptime = setTime.minutetotime(tbl4pickuptime.get(i));
			}

			// The first column holds a fixed "<" marker; column order must match the renderer,
			// which left-aligns columns 1 and 3 (name and address).
			model4.addRow(new Object[] {
				  "<"
				, wrkusername
				, wrklevel
				, wrkuseraddr
				, wrkcarname
				, wrkpickupname
				, wrkpickuptime
				, wrkservtime
				});
			}

		lblmsg.setText("");

		// The renderer is set again on each fill; it holds no state, so replacing it is harmless.
		jTable4.setDefaultRenderer(Object.class, new MyRenderer4());  // MyRenderer4 を設定
	}

	//****************************
	//キャンセルリスト　利用者　※5
	//****************************
	private void getTable5(DbCancelJoin dbCancelJoin) throws SQLException {
		//テーブル初期化
		clrTable5();

		sqlQuery = "";
		sqlQuery += "WITH";
		sqlQuery += " cancel AS";
		sqlQuery += " (";
		// Only live entries count: kind 1 on this date, or kind 2 moved to this date through
		// dateto.
		sqlQuery += "  SELECT id,userid,kind,date,deldate FROM canceltbl WHERE deldate = '' AND kind = 1 AND date = " + savdate;
		sqlQuery += "  UNION ALL";
		sqlQuery += "  SELECT id,userid,kind,dateto AS date,deldate FROM canceltbl WHERE deldate = '' AND kind = 2 AND dateto = " + savdate;
		sqlQuery += " )";
		sqlQuery += " SELECT";
		sqlQuery += " cancel.userid AS userid";
		sqlQuery += ",user.name1 AS name1,user.name2 AS name2,user.kana1 AS kana1,user.kana2 AS kana2";
		sqlQuery += ",user.city AS city,user.address AS address,user.servtime AS servtime";
		sqlQuery += ",cntl.stritem02 AS levelmark";
		sqlQuery += " FROM";
		sqlQuery += " cancel";
		// LEFT JOIN keeps cancel entries whose user row is gone; their name fields then read as
		// null and concatenate to "nullnull".
		sqlQuery += " LEFT JOIN usertbl AS user ON user.id = cancel.userid";
		sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.level";
		sqlQuery += " ORDER BY";
		sqlQuery += " user.kana1,user.kana2";
		rsCancelJoin = dbCancelJoin.readSequential(sqlQuery, "Pickup1120");

		// Each result row adds one entry to every tbl5 list, keeping them index-aligned for
		// setTable5.
		while( rsCancelJoin != null ) {
			//当日指定あり
			tbl5userid.add(rsCancelJoin.getInt("userid"));
			tbl5username.add(rsCancelJoin.getString("name1") + rsCancelJoin.getString("name2"));
			tbl5userkana.add(rsCancelJoin.getString("kana1") + rsCancelJoin.getString("kana2"));
			tbl5usercity.add(rsCancelJoin.getString("city"));
			tbl5useraddr.add(rsCancelJoin.getString("address"));
			tbl5level.add(rsCancelJoin.getString("levelmark"));
			tbl5servtime.add(rsCancelJoin.getInt("servtime"));
			rsCancelJoin = dbCancelJoin.readNext("Pickup1120");
		}

		setTable5();
	}

	//*******************
	//テーブル５　初期化
	//*******************
	private void clrTable5() {
		//テーブル初期化
		tbl5userid.clear();
		tbl5username.clear();
		tbl5userkana.clear();
		tbl5usercity.clear();
		tbl5useraddr.clear();
		tbl5level.clear();
		tbl5servtime.clear();
		//テーブル削除
		rmvTable5();
	}

	//**************
	//テーブル５削除
	//**************
	private void rmvTable5() {
		// Removing from the last row down keeps remaining indexes valid.
		for( int i = (model5.getRowCount() - 1); i >= 0; i-- ){
			model5.removeRow(i);
		}
	}

}
