package subroutine;

import connect.CnSQLite;

import dbaccess.DbAccessCnt;
import dbaccess.DbCars;
import dbaccess.DbCntl;
import dbaccess.DbRest;
import dbaccess.DbUser;

import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * コンボボックスデータ クラス
 */
public class ComboData {

	// プログラム名
	private final String programname = "ComboData";
	
	/* DB操作用オブジェクト */
	private String sqlQuery; // SQL文字列
	/**
	 * These connection, accessor and result-set fields belong to the outer ComboData instance and
	 * are reassigned by every inner loader. Two loads running at the same time on one ComboData
	 * would overwrite each other's handles.
	 */
	private CnSQLite cnSQLite; // データーベース 接続

	// データーベース アクセス countset 用
	private DbAccessCnt dbAccessCnt;

	private DbUser dbUser;
	private DbCntl dbCntl;
	private DbCars dbCars;
	private DbRest dbRest;

	// データーベース アクセス result set 用
	private ResultSet rsAccessCnt;

	private ResultSet rsUser; // ユーザーテーブル
	private ResultSet rsCntl; // コントロールテーブル
	private ResultSet rsCars; // 車種テーブル
	private ResultSet rsRest; // 休み日テーブル

	// ログクラスオブジェクト
	private LogWrite logWrite = new LogWrite();

	/**
	 * 対象データベース の object 件数をカウントする
	 *
	 * @param sqlQuery
	 *            設定
	 * @return count 件数
	 */
	private int getCount(String sqlQuery) {

		int cnt;

		try {

			// データーベース 操作を行う
			rsAccessCnt = dbAccessCnt.readSequential(sqlQuery, programname);

			// A null result set is taken to mean no row, so the count is 0. The count is read from
			// the column aliased "objectcnt", so every count query passed in must use that alias.
			if (rsAccessCnt != null) {
				// 検索件数を取得する
				cnt = rsAccessCnt.getInt("objectcnt");
			} else {
				cnt = 0;
			}// end if

		} // end try
		catch (Exception e) {
			// The log line is built from the top stack frame's line number, the exception class
			// name and its message.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " "
					+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			// Any failure is logged and reported as 0 rather than thrown. Callers then size their
			// arrays from that 0, plus the blank slot where they add one.
			cnt = 0;
		} // end catch

		return cnt;
	}// end getCount

	//生年月コンボボックス Data クラス
	public class DtCmbymData {

		// 年月data 用配列
		private int[] savyymm = new int[12];
		private String[] savyymmname = new String[12];
		
		// クラス オブジェクト 初期化
		public DtCmbymData() {

		}// end DtCmbymData()

		// 配列初期化時
		public DtCmbymData(int[] savyymm, String[] savyymmname) {

			// The arrays are stored as given, not copied, so changes made by the caller show
			// through the getters.
			this.savyymm = savyymm;
			this.savyymmname = savyymmname;

		}// end DtCmbymData(int[] savyymm, String[] savyymmname)

		// 生年月data 用配列
		public int[] getSavyymm() {
			return savyymm;
		}// end getSavyymm()
		public String[] getSavyymmname() {
			return savyymmname;
		}// end getSavyymmname()

		// 生年月コンボボックス Data 取得
		public DtCmbymData getCmbyymmData(int p_yy, int p_mm) {

			// 戻り値オブジェクト
			DtCmbymData dtCmbymData = null;

			// データリスト
			DecimalFormat fmtyy = new DecimalFormat("0000"); // 数値の書式
			DecimalFormat fmtmm = new DecimalFormat("00"); // 数値の書式
			int[] wrkym = new int[12];
			String[] wrkname = new String[12];

			// カレンダーの取得
			Calendar nowDate = Calendar.getInstance();

			// 指定日付を9カ月前に
			nowDate.set(p_yy, p_mm, 1);
			nowDate.add(Calendar.MONTH, -9);

			p_yy = nowDate.get(Calendar.YEAR);
			p_mm = nowDate.get(Calendar.MONTH) + 1;

			// 12カ月分のコンボ一覧
			for (int i = 0; i < 12; i++) {
				// Each value is held as yyyymm, for example 2023 * 100 + 7 = 202307, and its label
				// is built as "2023 年 07 月". There are always exactly 12 entries, in ascending
				// order.
				wrkym[i] = (p_yy * 100 + p_mm);
				wrkname[i] = fmtyy.format(p_yy) + " 年 " + fmtmm.format(p_mm)
						+ " 月";

				// The rows are written into this instance's own arrays, and line 151 passes those
				// same arrays to the new object, so both objects share them. A second call on the
				// same instance overwrites the earlier result.
				savyymm[i] = wrkym[i];
				savyymmname[i] = wrkname[i];

				p_mm = p_mm + 1;
				
				// This rolls month 12 over to January of the next year, so the 12 entries stay
				// consecutive across the year change.
				if( p_mm > 12){
					p_yy++;//次の年へ
					p_mm = 1;//次の年初月へ
				}
			}// end for
			
			// 戻り値オブジェクト生成
			dtCmbymData = new DtCmbymData(savyymm, savyymmname);

			return dtCmbymData;
		}// end dtCmbymData

	}// end class DtCmbymData

	// 生年月コンボボックス Data クラス インスタンス呼び出し
	public DtCmbymData getCmbyymmData(int p_yy, int p_mm) {
		// 戻り値オブジェクト
		DtCmbymData dtCmbymData = null;
		// クラス オブジェクト生成
		dtCmbymData = new DtCmbymData();
		// 対象データ取得
		dtCmbymData = dtCmbymData.getCmbyymmData(p_yy, p_mm);
		// Each call builds a fresh inner instance, so results from separate calls do not share
		// their arrays.
		return dtCmbymData;
	}// end getCmbyymmData

	//ユーザーコンボボックス Data クラス
	public class DtCmbuserData {

		// ユーザーID取得 用配列
		private int[] savid=null;
		
		// 氏名&名前 用配列
		private String[] savname=null;
		
		//取得件数
		private int savcnt=0;

		// クラス オブジェクト 初期化
		public DtCmbuserData() {

		}// end DtCmbuserData()

		// ユーザー data 初期時
		public DtCmbuserData(int[] savid, String[] savname, int savcnt) {

			this.savid = savid;
			this.savname = savname;
			this.savcnt = savcnt;

		}// end DtCmbuserData(int[] savid, String[] savname, int savcnt)

		// ユーザーId 用配列
		public int[] getSavid() {
			return savid;
		}// end getSavid()

		// ユーザー 用配列
		public String[] getSavname() {
			return savname;
		}// end getSavname()
		
		// 取得件数
		public int getSavcnt() {
			return savcnt;
		}// end getSavcnt()

		// ユーザーコンボボックス Data 取得
		public DtCmbuserData getCmbuserData() {
			// 戻り値オブジェクト
			DtCmbuserData dtCmbuserData = null;

			try {

				// DB Open
				cnSQLite = new CnSQLite();
				dbAccessCnt = new DbAccessCnt();
				dbUser = new DbUser();

				// リソースクリア
				rsUser = null;

				//-------------------------------------------------------------------------
				// SQL 文構築
				//-------------------------------------------------------------------------
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " count(id) AS objectcnt";
				sqlQuery += " FROM";
				sqlQuery += " usertbl AS user";
				// The condition "0 = 0" matches every row, so the count covers all users,
				// including rows with a deldate set. The other tables filter on deldate = ''.
				sqlQuery += " WHERE 0 = 0";

				// DB オブジェクト数を取得
				int cnt;
				cnt = getCount(sqlQuery);

				// 空白を含むので +1 (1/2)
				cnt = cnt + 1;
				savid = new int[cnt];
				savname = new String[cnt];

				// 空白を含むので 初期設定
				savid[0] = 0;
				savname[0] = "";

				//-------------------------------------------------------------------------
				// SQL 文構築
				//-------------------------------------------------------------------------
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " id,name1,name2";
				sqlQuery += " FROM";
				sqlQuery += " usertbl AS user";
				sqlQuery += " ORDER BY";
				sqlQuery += " kana1,kana2";

				// 抽出処理
				rsUser = dbUser.readSequential(sqlQuery, programname);

				int ix = 1;
				while (rsUser != null) {
					savid[ix] = rsUser.getInt("id");
				
					// The display name is name1 followed directly by name2, with no separator. The
					// rows are ordered by kana1, kana2 on line 257, not by id.
					String strname = rsUser.getString("name1") + rsUser.getString("name2");  
					savname[ix] = strname;
					ix++;
					// 次のレコードへ
					rsUser = dbUser.readNext(programname);

				}// end while

			} // end try
			catch (Exception e) {
				StackTraceElement[] st = e.getStackTrace();
				String strLog = programname + "=" + st[0].getLineNumber() + " "
						+ e.getClass().getName() + ": " + e.getMessage();
				logWrite.logWrite(strLog);
				e.printStackTrace();
			} // end catch
			finally {
				// DB Close
				dbAccessCnt.closeDB(programname);
				dbUser.closeDB(programname);
				cnSQLite.closeCN();
			} // end finally

			// 戻り値オブジェクト生成
			dtCmbuserData = new DtCmbuserData(savid, savname,savid.length);

			return dtCmbuserData;
		}// end getCmbuserData

	}// end class DtCmbuserData

	// ユーザーコンボボックス Data クラス インスタンス呼び出し
	public DtCmbuserData getCmbuserData() {
		// 戻り値オブジェクト
		DtCmbuserData dtCmbuserData = null;
		// クラス オブジェクト生成
		dtCmbuserData = new DtCmbuserData();
		// 対象データ取得
		dtCmbuserData = dtCmbuserData.getCmbuserData();
		return dtCmbuserData;
	}// end getCmbuserData

	//和暦コンボボックス Data クラス
	public class DtCmbwarekiData {

		// 元号番号 用配列
		private int[] savgenno = null;

		// 元号
		private String[] savgengo = null;

		// 開始日
		private int[] savsdate = null;

		// 終了日
		private int[] savedate = null;

		// 元号計算用
		private int[] savcalc = null;

		// クラス オブジェクト 初期化
		public DtCmbwarekiData() {

		}// end DtCmbwarekiData()

		// 和暦 data 初期時
		public DtCmbwarekiData(int[] savgenno, String[] savgengo,
				int[] savsdate, int[] savedate, int[] savcalc) {

			this.savgenno = savgenno;
			this.savgengo = savgengo;
			this.savsdate = savsdate;
			this.savedate = savedate;
			this.savcalc = savcalc;

		}// end DtCmbwarekiData()

		// セット
		public int[] getSavgenno() {
			return this.savgenno;
		}// end getSavgenno()

		public String[] getSavgengo() {
			return this.savgengo;
		}// end getSavgengo()

		public int[] getSavsdate() {
			return this.savsdate;
		}// end getSavsdate()

		public int[] getSavedate() {
			return this.savedate;
		}// end getSavedate()

		public int[] getSavcalc() {
			return this.savcalc;
		}// end getSavcalc()

		//和暦コンボボックス Data 取得
		public DtCmbwarekiData getCmbwarekiData(String p_mode) {
			// 戻り値オブジェクト
			DtCmbwarekiData dtCmbwarekiData = null;

			try {

				// DB Open
				cnSQLite = new CnSQLite();
				dbAccessCnt = new DbAccessCnt();
				dbCntl = new DbCntl();

				// リソースクリア
				rsAccessCnt = null;
				rsCntl = null;

				//-------------------------------------------------------------------------
				// SQL 文構築
				//-------------------------------------------------------------------------
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " count(id) AS objectcnt";
				sqlQuery += " FROM";
				sqlQuery += " cntltbl AS cntl";
				sqlQuery += " WHERE";
				// This filter must stay the same as the one on line 424. The array size comes from
				// this count, and the rows are read with the second query.
				sqlQuery += "     deldate = ''";
				sqlQuery += " AND code = 'WAREKI'";

				// DB オブジェクト数を取得
				int cnt = 0;
				// In mode "tbl" the arrays hold only the rows, starting at index 0. In mode "cmb"
				// they get one more slot, and index 0 is left blank for the empty choice. With any
				// other mode, cnt stays 0 and the arrays are empty.
				if (p_mode.equals("tbl")) {
					cnt = getCount(sqlQuery);
				} // end if
				else if (p_mode.equals("cmb")) {
					cnt = getCount(sqlQuery) + 1; // 空白を含むので初期値設定
				} // end elce

				savgenno = new int[cnt];
				savgengo = new String[cnt];
				savsdate = new int[cnt];
				savedate = new int[cnt];
				savcalc = new int[cnt];

				// Every slot is preset to 0 and "", so the blank combo entry at index 0 in "cmb"
				// mode reads as zeros and an empty name.
				for (int i = 0; i < savgenno.length; i++) {
					savgenno[i] = 0;
					savgengo[i] = "";
					savsdate[i] = 0;
					savedate[i] = 0;
					savcalc[i] = 0;
				}// end for

				//-------------------------------------------------------------------------
				// SQL 文構築
				//-------------------------------------------------------------------------
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " no,stritem01,intitem01,intitem02,intitem03";
				sqlQuery += " FROM";
				sqlQuery += " cntltbl AS cntl";
				sqlQuery += " WHERE";
				sqlQuery += "     deldate = ''";
				sqlQuery += " AND code = 'WAREKI'";
				sqlQuery += " ORDER BY";
				sqlQuery += " no";

				// 抽出処理
				rsCntl = dbCntl.readSequential(sqlQuery, programname);

				// The start index must match the sizing on line 394. If it started at 1 without
				// the extra slot, the last row would have no place in the array.
				int ix = 0;
				if (p_mode.equals("tbl")) {
					ix = 0;
				} else if (p_mode.equals("cmb")) {
					ix = 1;
				} // end elce

				while (rsCntl != null) {
					savgenno[ix] = rsCntl.getInt("no");
					savgengo[ix] = rsCntl.getString("stritem01");
					// The start date, end date and calculation value come from the generic control
					// columns intitem01 to intitem03 of the WAREKI rows. The name comes from
					// stritem01.
					savsdate[ix] = rsCntl.getInt("intitem01");
					savedate[ix] = rsCntl.getInt("intitem02");
					savcalc[ix] = rsCntl.getInt("intitem03");

					ix++;
					// 次のレコードへ
					rsCntl = dbCntl.readNext(programname);

				}// end while

			} // end try
			catch (Exception e) {
				StackTraceElement[] st = e.getStackTrace();
				String strLog = programname + "=" + st[0].getLineNumber() + " "
						+ e.getClass().getName() + ": " + e.getMessage();
				logWrite.logWrite(strLog);
				e.printStackTrace();
			} // end catch
			finally {
				// DB Close
				dbAccessCnt.closeDB(programname);
				dbCntl.closeDB(programname);
				cnSQLite.closeCN();
			} // end finally

			// 戻り値オブジェクト生成
			dtCmbwarekiData = new DtCmbwarekiData(savgenno, savgengo, savsdate,
					savedate, savcalc);

			return dtCmbwarekiData;
		}// end getCmbwarekiData(String p_mode)

	}// end class DtCmbwarekiData

	// 和暦コンボボックス Data クラス インスタンス呼び出し
	public DtCmbwarekiData getCmbwarekiDate(String p_mode) {
		// 戻り値オブジェクト
		DtCmbwarekiData dtCmbwarekiData = null;
		// クラス オブジェクト生成
		dtCmbwarekiData = new DtCmbwarekiData();
		// 対象データ取得
		dtCmbwarekiData = dtCmbwarekiData.getCmbwarekiData(p_mode);
		return dtCmbwarekiData;
	}// end getCmbwarekiDate

	//介護度コンボボックス Data クラス
	public class DtCmblevelData {

		// マスタID 用配列
		private int[] savno = null;

		// 介護度名称
		private String[] savname = null;

		// クラス オブジェクト 初期化
		public DtCmblevelData() {
		}// end DtCmblevelData()

		// 介護度 data 初期時
		public DtCmblevelData(int[] savno, String[] savname) {
			this.savno = savno;
			this.savname = savname;
		}// end DtCmblevelData()

		//セット
		public int[] getSavno() {
			return this.savno;
		}// end getSavno()

		public String[] getSavname() {
			return this.savname;
		}// end getSavname()

		//介護度コンボボックス Data 取得
		public DtCmblevelData getCmblevelData() {

			// 戻り値オブジェクト
			DtCmblevelData dtCmblevelData = null;

			try {

				// DB Open
				cnSQLite = new CnSQLite();
				dbAccessCnt = new DbAccessCnt();
				dbCntl = new DbCntl();

				// リソースクリア
				rsAccessCnt = null;
				rsCntl = null;

				//-------------------------------------------------------------------------
				// SQL 文構築
				//-------------------------------------------------------------------------
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " count(id) AS objectcnt";
				sqlQuery += " FROM";
				sqlQuery += " cntltbl AS cntl";
				sqlQuery += " WHERE";
				sqlQuery += "     deldate = ''";
				sqlQuery += " AND code = 'CARELEVEL'";

				// DB オブジェクト数を取得
				int cnt = getCount(sqlQuery);

				// 空白を含むので +1 (1/2)
				cnt = cnt + 1;
				savno = new int[cnt];
				savname = new String[cnt];

				// 空白を含むので 初期設定
				for (int i = 0; i < savno.length; i++) {
					// The blank slot gets no = -1 rather than 0, so the empty choice can be told
					// apart from a care level whose no is 0.
					savno[i] = -1;
					savname[i] = "";
				}// end for

				//-------------------------------------------------------------------------
				// SQL 文構築
				//-------------------------------------------------------------------------
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " no,stritem01";
				sqlQuery += " FROM";
				sqlQuery += " cntltbl AS cntl";
				sqlQuery += " WHERE";
				sqlQuery += "     deldate = ''";
				sqlQuery += " AND code = 'CARELEVEL'";
				sqlQuery += " ORDER BY";
				sqlQuery += " no";

				// 抽出処理
				rsCntl = dbCntl.readSequential(sqlQuery, programname);

				// Rows start at index 1 because index 0 is the blank entry. Rows are ordered by
				// no.
				int ix = 1;
				while (rsCntl != null) {
					savno[ix] = rsCntl.getInt("no");
					savname[ix] = rsCntl.getString("stritem01");

					ix++;
					// 次のレコードへ
					rsCntl = dbCntl.readNext(programname);

				}// end while

			} // end try
			catch (Exception e) {
				StackTraceElement[] st = e.getStackTrace();
				String strLog = programname + "=" + st[0].getLineNumber() + " "
						+ e.getClass().getName() + ": " + e.getMessage();
				logWrite.logWrite(strLog);
				e.printStackTrace();
			} // end catch
			finally {
				// DB Close
				dbAccessCnt.closeDB(programname);
				dbCntl.closeDB(programname);
				cnSQLite.closeCN();
			} // end finally

			// 戻り値オブジェクト生成
			dtCmblevelData = new DtCmblevelData(savno, savname);

			return dtCmblevelData;
		}// end getCmblevelData

	}// end class DtCmblevelData

	// 介護度コンボボックス Data クラス インスタンス呼び出し
	public DtCmblevelData getCmblevelDate() {
		// 戻り値オブジェクト
		DtCmblevelData dtCmblevelData = null;
		// クラス オブジェクト生成
		dtCmblevelData = new DtCmblevelData();
		// 対象データ取得
		dtCmblevelData = dtCmblevelData.getCmblevelData();
		return dtCmblevelData;
	}// end getCmblevelDate

	// 車種コンボボックス Data クラス
	public class DtCmbcarData {

		// マスタID 用配列
		private int[] savid = null;

		// 車種
		private String[] savcarkind = null;

		// クラス オブジェクト 初期化
		public DtCmbcarData() {
		}// end DtCmbcarData()

		// 車種 data 初期時
		public DtCmbcarData(int[] savid, String[] savcarkind) {
			this.savid = savid;
			this.savcarkind = savcarkind;
		}// end DtCmbcarData()

		//セット
		public int[] getSavid() {
			return this.savid;
		}// end getSavid()

		public String[] getSavcarkind() {
			return this.savcarkind;
		}// end getSavcarkind()

		// 車種コンボボックス Data 取得
		public DtCmbcarData getCmbcarData() {

			// 戻り値オブジェクト
			DtCmbcarData dtCmbcarData = null;

			try {

				// DB Open
				cnSQLite = new CnSQLite();
				dbAccessCnt = new DbAccessCnt();
				dbCntl = new DbCntl();

				// リソースクリア
				rsAccessCnt = null;
				rsCntl = null;

				//-------------------------------------------------------------------------
				// SQL 文構築
				//-------------------------------------------------------------------------
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " count(id) AS objectcnt";
				sqlQuery += " FROM";
				sqlQuery += " cntltbl AS cntl";
				sqlQuery += " WHERE";
				sqlQuery += "     deldate = ''";
				sqlQuery += " AND code = 'CAR'";

				// DB オブジェクト数を取得
				int cnt = getCount(sqlQuery);

				//空白を含むので +1  (1/2)
				cnt = cnt + 1;
				savid = new int[cnt];
				savcarkind = new String[cnt];

				//空白を含むので 初期設定
				for (int i = 0; i < savid.length; i++) {
					savid[i] = 0;
					savcarkind[i] = "";
				}//end for

				//-------------------------------------------------------------------------
				// SQL 文構築
				//-------------------------------------------------------------------------
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " id,stritem01";
				sqlQuery += " FROM";
				sqlQuery += " cntltbl AS cntl";
				sqlQuery += " WHERE";
				sqlQuery += "     deldate = ''";
				sqlQuery += " AND code = 'CAR'";
				sqlQuery += " ORDER BY";
				sqlQuery += " no";

				// 抽出処理
				rsCntl = dbCntl.readSequential(sqlQuery, programname);

				int ix = 1;
				while (rsCntl != null) {
					// This stores the row id, not no, although line 703 orders the rows by no.
					// Callers must match on id.
					savid[ix] = rsCntl.getInt("id");
					savcarkind[ix] = rsCntl.getString("stritem01");

					ix++;
					// 次のレコードへ
					rsCntl = dbCntl.readNext(programname);

				}// end while

			} // end try
			catch (Exception e) {
				StackTraceElement[] st = e.getStackTrace();
				String strLog = programname + "=" + st[0].getLineNumber() + " "
						+ e.getClass().getName() + ": " + e.getMessage();
				logWrite.logWrite(strLog);
				e.printStackTrace();
			} // end catch
			finally {
				// DB Close
				dbAccessCnt.closeDB(programname);
				dbCntl.closeDB(programname);
				cnSQLite.closeCN();
			} // end finally

			// 戻り値オブジェクト生成
			dtCmbcarData = new DtCmbcarData(savid, savcarkind);

			return dtCmbcarData;
		}// end getCmbcarData

	}// end class DtCmbcarData

	// 車種コンボボックス Data クラス インスタンス呼び出し
	public DtCmbcarData getCmbcarDate() {
		// 戻り値オブジェクト
		DtCmbcarData dtCmbcarData = null;
		// クラス オブジェクト生成
		dtCmbcarData = new DtCmbcarData();
		// 対象データ取得
		dtCmbcarData = dtCmbcarData.getCmbcarData();
		return dtCmbcarData;
	}// end getCmbcarDate

	// 車種名コンボボックス Data クラス
	public class DtCmbcarnameData {

		// マスタID 用配列
		private int[] savid = null;

		// 車種名
		private String[] savcarname = null;

		// マーク
		private String[] savcarmark = null;

		// クラス オブジェクト 初期化
		public DtCmbcarnameData() {
		}// end DtCmbcarnameData()

		// 車種名 data 初期時
		public DtCmbcarnameData(int[] savid, String[] savcarname,
				String[] savcarmark) {
			this.savid = savid;
			this.savcarname = savcarname;
			this.savcarmark = savcarmark;
		}// end DtCmbcarnameData()

		//セット
		public int[] getSavid() {
			return this.savid;
		}// end getSavid()

		public String[] getSavcarname() {
			return this.savcarname;
		}// end getSavcarname()

		public String[] getSavcarmark() {
			return this.savcarmark;
		}// end getSavcarmark()

		// 車種名コンボボックス Data 取得
		public DtCmbcarnameData getCmbcarnameData() {

			// 戻り値オブジェクト
			DtCmbcarnameData dtCmbcarnameData = null;

			try {

				// DB Open
				cnSQLite = new CnSQLite();
				dbAccessCnt = new DbAccessCnt();
				dbCars = new DbCars();

				// リソースクリア
				rsAccessCnt = null;
				rsCars = null;

				//-------------------------------------------------------------------------
				// SQL 文構築
				//-------------------------------------------------------------------------
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " count(id) AS objectcnt";
				sqlQuery += " FROM";
				sqlQuery += " carstbl AS cars";
				// The count and the row query on line 843 must filter on the same deldate
				// condition, because the arrays are sized from the count.
				sqlQuery += " WHERE";
				sqlQuery += "     deldate = ''";

				// DB オブジェクト数を取得
				int cnt = getCount(sqlQuery);

				//空白を含むので +1  (1/2)
				cnt = cnt + 1;
				savid = new int[cnt];
				savcarname = new String[cnt];
				savcarmark = new String[cnt];

				//空白を含むので 初期設定
				for (int i = 0; i < savid.length; i++) {
					savid[i] = 0;
					savcarname[i] = "";
					savcarmark[i] = "";
				}//end for

				//-------------------------------------------------------------------------
				// SQL 文構築
				//-------------------------------------------------------------------------
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " id,name,mark";
				sqlQuery += " FROM";
				sqlQuery += " carstbl AS cars";
				sqlQuery += " WHERE";
				sqlQuery += "     deldate = ''";
				sqlQuery += " ORDER BY";
				sqlQuery += " no";

				// 抽出処理
				rsCars = dbCars.readSequential(sqlQuery, programname);

				// Index 0 is the blank entry with id 0 and an empty name and mark. Car rows start
				// at 1 and are ordered by no.
				int ix = 1;
				while (rsCars != null) {
					savid[ix] = rsCars.getInt("id");
					savcarname[ix] = rsCars.getString("name");
					savcarmark[ix] = rsCars.getString("mark");

					ix++;
					// 次のレコードへ
					rsCars = dbCars.readNext(programname);

				}// end while

			} // end try
			catch (Exception e) {
				StackTraceElement[] st = e.getStackTrace();
				String strLog = programname + "=" + st[0].getLineNumber() + " "
						+ e.getClass().getName() + ": " + e.getMessage();
				logWrite.logWrite(strLog);
				e.printStackTrace();
			} // end catch
			finally {
				// DB Close
				dbAccessCnt.closeDB(programname);
				dbCars.closeDB(programname);
				cnSQLite.closeCN();
			} // end finally

			// 戻り値オブジェクト生成
			dtCmbcarnameData = new DtCmbcarnameData(savid, savcarname,
					savcarmark);

			return dtCmbcarnameData;
		}// end getCmbcarnameData

	}// end class DtCmbcarnameData

	// 車種名コンボボックス Data クラス インスタンス呼び出し
	public DtCmbcarnameData getCmbcarnameDate() {
		// 戻り値オブジェクト
		DtCmbcarnameData dtCmbcarnameData = null;
		// クラス オブジェクト生成
		dtCmbcarnameData = new DtCmbcarnameData();
		// 対象データ取得
		dtCmbcarnameData = dtCmbcarnameData.getCmbcarnameData();
		return dtCmbcarnameData;
	}// end getCmbcarnameDate

	//休み日コンボボックス Data クラス
	public class DtCmbrestData {

		// マスタID 用配列
		private int[] savid;
		private int[] savkind;
		private int[] savdate;
		private int[] savweek;
		
		// クラス オブジェクト 初期化
	    public DtCmbrestData() { 

	    }//end DtCmbrestData()

	    // 休み日 data 初期時
	    public DtCmbrestData( int[] savid,
	                          int[] savkind,
	                          int[] savdate,
	                          int[] savweek ) { 
	        
	        this.savid = savid;
	        this.savkind = savkind;
	        this.savdate = savdate;
	        this.savweek = savweek;
	        
	    }//end DtCmbrestData()

	    //セット
	    public int[] getSavid() {
	        return this.savid;
	    }//end getSavid()

	    public int[] getSavkind(){
	    	return this.savkind;
	    }//end getSavkind()

	    public int[] getSavdate(){
	    	return this.savdate;
	    }//end getSavdate()

	    public int[] getSavweek(){
	    	return this.savweek;
	    }//end getSavweek()
	    
		// 休み日コンボボックス Data 取得
		public DtCmbrestData getCmbrestData() {

			// 戻り値オブジェクト
			DtCmbrestData dtCmbrestData = null;

			try {

				// DB Open
				cnSQLite = new CnSQLite();
				dbAccessCnt = new DbAccessCnt();
				dbRest = new DbRest();

				// リソースクリア
				rsRest = null;

				//-------------------------------------------------------------------------
				// SQL 文構築
				//-------------------------------------------------------------------------
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " count(id) AS objectcnt";
				sqlQuery += " FROM";
				sqlQuery += " resttbl";
				sqlQuery += " WHERE";
				sqlQuery += "     deldate = ''";

				// DB オブジェクト数を取得
				int cnt = getCount(sqlQuery);

				// The rest-day arrays have no blank slot. They are sized to the exact count, and
				// filling starts at index 0 on line 992.
				savid = new int[cnt];
				savkind = new int[cnt];
				savdate = new int[cnt];
				savweek = new int[cnt];
				
				//-------------------------------------------------------------------------
				// SQL 文構築
				//-------------------------------------------------------------------------
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " id,kind,date,week";
				sqlQuery += " FROM";
				sqlQuery += " resttbl AS rest";
				sqlQuery += " WHERE";
				sqlQuery += " deldate = ''";
				sqlQuery += " ORDER BY";
				// The rows are ordered by kind, then date, then week, so callers can rely on
				// entries of the same kind being adjacent.
				sqlQuery += " kind,date,week";

				// 抽出処理
				rsRest = dbRest.readSequential(sqlQuery, programname);

				int ix = 0;
				while (rsRest != null) {
					savid[ix] = rsRest.getInt("id");
					savkind[ix] = rsRest.getInt("kind");
					savdate[ix] = rsRest.getInt("date");
					savweek[ix] = rsRest.getInt("week");

					ix++;

					// 次のレコードへ
					rsRest = dbRest.readNext(programname);

				}// end while

			} // end try
			catch (Exception e) {
				StackTraceElement[] st = e.getStackTrace();
				String strLog = programname + "=" + st[0].getLineNumber() + " "
						+ e.getClass().getName() + ": " + e.getMessage();
				logWrite.logWrite(strLog);
				e.printStackTrace();
			} // end catch
			finally {
				// DB Close
				dbAccessCnt.closeDB(programname);
				dbRest.closeDB(programname);
				cnSQLite.closeCN();
			} // end finally

			// 戻り値オブジェクト生成
			dtCmbrestData = new DtCmbrestData(savid,savkind,savdate,savweek);

			return dtCmbrestData;
		}// end getCmbrestData

	}// end class DtCmbrestData

	// 休み日コンボボックス Data クラス インスタンス呼び出し
	public DtCmbrestData getCmbrestData() {
		// 戻り値オブジェクト
		DtCmbrestData dtCmbrestData = null;
		// クラス オブジェクト生成
		dtCmbrestData = new DtCmbrestData();
		// 対象データ取得
		dtCmbrestData = dtCmbrestData.getCmbrestData();
		return dtCmbrestData;
	}// end getCmbrestData

}// end class ComboData
