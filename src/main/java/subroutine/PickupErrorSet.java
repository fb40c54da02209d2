/*
 * Compares user schedules with transport assignments and reports each mismatch as a "name,detail"
 * string, either for one weekday's template routes (errorsetroute) or for one dated pickup plan
 * (errorsetpickup). Each entry point clears three parallel lists and sets the shared savdate and
 * savweek fields. It then opens its accessors and runs private checks in a fixed order, and every
 * check appends findings to those lists. Each check walks rows with readSequential followed by
 * readNext and stops when the cursor comes back null. Any exception turns the result into a single
 * "error" entry, and the finally block closes every accessor the entry point opened.
 */
package subroutine;

import connect.CnSQLite;

import dbaccess.DbCancel;
import dbaccess.DbPickupJoin;
import dbaccess.DbRouteJoin;
import dbaccess.DbUserJoin;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;

/***
 * Checks route and pickup data against user settings and cancellations
 */
public class PickupErrorSet {
	/**
	 * Passed to every accessor call and used as the prefix of each log line, so reads, closes and
	 * log entries are tagged with this class.
	 */
	private final String programname = "PickupErrorSet";
	/**
	 * Shared scratch buffer: each check resets it to empty and rebuilds it before every read, so a
	 * query's text is only valid until the next read.
	 */
	private String sqlQuery = null;
	/**
	 * Rebuilt on every call. A normal line always contains a comma, even when the name is empty
	 * (",detail"), so the lone "error" marker cannot be mistaken for a finding.
	 */
	private String[] tbldetail = null;			// result lines "name,detail"
	/**
	 * Index i of aryuserid, aryname and arydetail together describe one finding. Only this list's
	 * size sets the output length, so every add here must be matched by one add to each of the
	 * other two lists.
	 */
	private ArrayList<Integer> aryuserid = new ArrayList<Integer>();
	private ArrayList<String> aryname = new ArrayList<String>();
	private ArrayList<String> arydetail = new ArrayList<String>();
	/**
	 * Packed as year*10000 + month*100 + day, so a plain integer comparison orders dates. The
	 * usestart and useend tests and the date columns in the SQL rely on that ordering.
	 */
	private int savdate = 0;					// yyyymmdd
	/**
	 * Selects which of the user columns sun through sat is tested. A value outside 1..7 matches no
	 * switch case anywhere in this class.
	 */
	private int savweek = 0;					// 1 = Sunday ... 7 = Saturday
	/**
	 * Created fresh by each entry point and closed in its finally block after the table accessors.
	 */
	private CnSQLite cnSQLite;
	private DbRouteJoin dbRouteJoin;
	private DbPickupJoin dbPickupJoin;
	private DbUserJoin dbUserJoin;
	private DbCancel dbCancel;
	/**
	 * Each cursor holds the current row of its accessor's last readSequential or readNext, and
	 * null means no row. The fields are shared by all checks, so a nested query overwrites the
	 * value a caller might still expect.
	 */
	private ResultSet rsRouteJoin;
	private ResultSet rsPickupJoin;
	private ResultSet rsUserJoin;
	private ResultSet rsCancel;
	private LogWrite logWrite = new LogWrite();
	private SetDate setDate = new SetDate();
	
	/**
	 * Checks the weekly route data
	 * @param pweek day of week
	 * @return error lines, or a single "error" entry on failure
	 */
	public String[] errorsetroute(int pweek) {
		
		boolean rtncode = false;
		// The instance keeps these lists between calls. Without clearing them, findings from an
		// earlier call would appear again in this result.
		aryuserid.clear();
		aryname.clear();
		arydetail.clear();
    	// The date for the use-period checks comes from the system clock, while the weekday comes
    	// from pweek. On day 5 of month 3 the sum adds 300 + 5 to year*10000.
    	Calendar cal = Calendar.getInstance();
    	int wkyy = cal.get(Calendar.YEAR);
    	int wkmm = cal.get(Calendar.MONTH) + 1;
    	int wkdd = cal.get(Calendar.DAY_OF_MONTH);
        savdate = ((wkyy * 10000) + (wkmm * 100) + wkdd);
        savweek = pweek;
        
        try {
			// Accessors are created inside the try, so a failure while opening them is caught,
			// logged and returned as the error marker.
			cnSQLite = new CnSQLite();
			dbRouteJoin = new DbRouteJoin();
			dbUserJoin = new DbUserJoin();
			// The cursors are cleared so that no row left over from an earlier call is read before
			// the first query.
			rsRouteJoin = null;
			rsUserJoin = null;
	        // Route-side findings are gathered first and user-side findings second, so the output
	        // lists them in that order.
	        rtncode = rpickUserCheck();
	        // A false result returns the error marker right away; the finally block still runs and
	        // closes the accessors.
	        if(!rtncode){
	        	tbldetail =  new String[1];
	        	tbldetail[0] = "error";
	        	return tbldetail;
	        }
	        rtncode = ruserPickCheck();
	        if(!rtncode){
	        	tbldetail =  new String[1];
	        	tbldetail[0] = "error";
	        	return tbldetail;
	        }        
	        // Joins the parallel lists by index. For example, name "AB" with detail "X" gives the
	        // line "AB,X".
	        tbldetail = new String[aryuserid.size()];
    		for (int i = 0; i < aryuserid.size(); i++) {
    			tbldetail[i] = aryname.get(i) + "," + arydetail.get(i);
    		}
     	
    	}catch(Exception e){
    		// The log line has the form programname=position ExceptionClass: message, where the
    		// position comes from the top stack frame.
    		StackTraceElement st[] = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();		    			
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
			// Any findings already gathered are dropped in favour of the single error entry.
			tbldetail =  new String[1];
			tbldetail[0] = "error";
       	}finally{
        	// Runs on normal return, on the early error returns and after the catch, and closes
        	// the table accessors before the connection.
        	dbRouteJoin.closeDB(programname);
        	dbUserJoin.closeDB(programname);
        	cnSQLite.closeCN();
        }
		return tbldetail;
	}
	
	/**
	 * Checks the daily pickup data
	 * @param pdate date
	 * @return error lines, or a single "error" entry on failure
	 */
	public String[] errorsetpickup(int pdate) {
		
		boolean rtncode = false;
		aryuserid.clear();
		aryname.clear();
		arydetail.clear();
        // fmtDate is called on the instance, but its results are read from SetDate's static
        // fields. The two copies must follow the call directly, before any check reads savdate or
        // savweek.
        setDate.fmtDate(pdate);
        savdate = SetDate.savdate;
        savweek = SetDate.savweek;
        
        try {
			cnSQLite = new CnSQLite();
			dbPickupJoin = new DbPickupJoin();
			dbUserJoin = new DbUserJoin();
			dbCancel = new DbCancel();
			rsPickupJoin = null;
			rsUserJoin = null;
			rsCancel = null;
			// Order of the daily checks: assigned users first, then scheduled users with no
			// assignment, then absences that still have an assignment, and last added users with
			// no assignment. The output follows this order.
			rtncode = ppickUserCheck();
	        if(!rtncode){
	        	tbldetail =  new String[1];
	        	tbldetail[0] = "error";
	        	return tbldetail;
	        }
	        rtncode = puserPickCheck();
	        if(!rtncode){
	        	tbldetail =  new String[1];
	        	tbldetail[0] = "error";
	        	return tbldetail;
	        }        
	        rtncode = paddCancelCheck();
	        if(!rtncode){
	        	tbldetail =  new String[1];
	        	tbldetail[0] = "error";
	        	return tbldetail;
	        }
	        rtncode = prstCancelCheck();
	        if(!rtncode){
	        	tbldetail =  new String[1];
	        	tbldetail[0] = "error";
	        	return tbldetail;
	        }        
	        // Same by-index join as the weekly path. Lines from this path carry a two-digit prefix
	        // such as "11:" or "41:" inside the detail.
	        tbldetail = new String[aryuserid.size()];
    		for (int i = 0; i < aryuserid.size(); i++) {
    			tbldetail[i] = aryname.get(i) + "," + arydetail.get(i);
    		}
     	
    	}catch(Exception e){
    		StackTraceElement st[] = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();		    			
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
			tbldetail =  new String[1];
			tbldetail[0] = "error";
       	}finally{
        	// Also closes the cancel accessor, which only the daily path opens.
        	dbPickupJoin.closeDB(programname);
        	dbUserJoin.closeDB(programname);
        	dbCancel.closeDB(programname);
        	cnSQLite.closeCN();
        }
		return tbldetail;
	}	
	
	/**
	 * Route entries whose user is deleted or not scheduled on this weekday
	 * @return true
	 */
	private boolean rpickUserCheck() throws SQLException
	{
		// The CTE keeps the route bodies whose head matches savweek and has pickup 11, 12 or 13.
		// The left joins then attach each row's pickup code and car mark from its head and car.
		sqlQuery = "";
		sqlQuery = sqlQuery + "WITH";
		sqlQuery = sqlQuery + " routebody AS";
		sqlQuery = sqlQuery + " (";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " headid,userid";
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
		sqlQuery = sqlQuery + "      week = " + savweek;
		sqlQuery = sqlQuery + "  AND pickup IN (11,12,13)";
		sqlQuery = sqlQuery + "  )";
		sqlQuery = sqlQuery + " )";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " routebody.userid AS userid,routehead.pickup AS pickup,cars.mark AS carmark";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " routebody";
		sqlQuery = sqlQuery + " LEFT JOIN routeheadtbl AS routehead ON routehead.id = routebody.headid";
		sqlQuery = sqlQuery + " LEFT JOIN carstbl AS cars ON cars.id = routehead.carid";
		// readSequential returns the first row or null, so an empty result skips the loop.
		// readNext on the same accessor moves to the next row.
		rsRouteJoin = dbRouteJoin.readSequential(sqlQuery, programname);
		while(rsRouteJoin != null){
			// In this method swOk true means the user is scheduled for this weekday, and a false
			// value records a finding.
			boolean swOk = false;
			// The user lookup goes through dbUserJoin, not dbRouteJoin, so the route cursor that
			// drives this loop is not replaced before readNext.
			sqlQuery = "";
			sqlQuery = sqlQuery + "SELECT";
			sqlQuery = sqlQuery + " id,name1,name2,usestart,useend,sun,mon,tue,wed,thu,fri,sat";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " usertbl AS user";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     deldate = ''";
			sqlQuery = sqlQuery + " AND id = " + rsRouteJoin.getInt("userid");
			// A null result means no user row passed the deldate filter for this id, and that case
			// falls to the else branch.
			rsUserJoin = dbUserJoin.readSequential(sqlQuery, programname);
			if(rsUserJoin != null){
				// A value of 0 leaves that end of the use period open. If usestart is later than
				// savdate or useend is earlier, swOk stays false and the weekday flag is never
				// checked.
				if(rsUserJoin.getInt("usestart") != 0 && rsUserJoin.getInt("usestart") > savdate){
		    		swOk = false;
				}else if(rsUserJoin.getInt("useend") != 0 && rsUserJoin.getInt("useend") < savdate){
		    		swOk = false;
				}else{
		    		// Reads only the flag column for savweek, and a flag must equal exactly 1 to
		    		// count. With savweek 2, only the mon column decides.
		    		switch(savweek){
					case 1:
						if(rsUserJoin.getInt("sun") == 1){
							swOk = true;
						}
				        break;
					case 2:
						if(rsUserJoin.getInt("mon") == 1){
							swOk = true;
						}
				        break;
					case 3:
						if(rsUserJoin.getInt("tue") == 1){
							swOk = true;
						}
				        break;
					case 4:
						if(rsUserJoin.getInt("wed") == 1){
							swOk = true;
						}
				        break;
					case 5:
						if(rsUserJoin.getInt("thu") == 1){
							swOk = true;
						}
				        break;
					case 6:
						if(rsUserJoin.getInt("fri") == 1){
							swOk = true;
						}
				        break;
					case 7:
						if(rsUserJoin.getInt("sat") == 1){
							swOk = true;
						}
				        break;				        
		    		}
				}
			    // The user row exists but is outside its use period or not flagged for this
			    // weekday.
			    if(!swOk){
					aryuserid.add(rsRouteJoin.getInt("userid"));
					aryname.add(rsUserJoin.getString("name1") + rsUserJoin.getString("name2"));
					String pickup = "";
				    // The query only returns codes 11 to 13, so one case always sets the
				    // car-and-group label added to the detail.
				    switch(rsRouteJoin.getInt("pickup")){
				    case 11:
				    	pickup = "(" + rsRouteJoin.getString("carmark") + "\uff11\u4fbf)";
				        break;
				    case 12:
				    	pickup = "(" + rsRouteJoin.getString("carmark") + "\uff12\u4fbf)";
				        break;
				    case 13:
				    	pickup = "(" + rsRouteJoin.getString("carmark") + "\uff13\u4fbf)";
				        break;
				    }
					// This detail text is used for pickup codes 11 to 13; the second pass uses a
					// separate text for codes 20 to 23.
					arydetail.add("\u8fce\u3048\u30fb\u5229\u7528\u65e5\u4ee5\u5916\u304b\u3001\u524a\u9664\u3055\u308c\u3066\u3044\u307e\u3059\u3002"+pickup);
			    }
			}else{
				// No user row was found, so the name is left empty and the line starts with a
				// comma.
				aryuserid.add(rsRouteJoin.getInt("userid"));
				aryname.add("");
				String pickup = "";
			    switch(rsRouteJoin.getInt("pickup")){
			    case 11:
			    	pickup = "(" + rsRouteJoin.getString("carmark") + "\uff11\u4fbf)";
			        break;
			    case 12:
			    	pickup = "(" + rsRouteJoin.getString("carmark") + "\uff12\u4fbf)";
			        break;
			    case 13:
			    	pickup = "(" + rsRouteJoin.getString("carmark") + "\uff13\u4fbf)";
			        break;
			    }
				arydetail.add("\u8fce\u3048\u30fb\u5229\u7528\u8005\u304c\u524a\u9664\u3055\u308c\u3066\u3044\u307e\u3059"+pickup);
			}
			// Moves to the next route row; a null ends the loop.
			rsRouteJoin = dbRouteJoin.readNext(programname);
		}
		// Second pass, identical to the first except for pickup codes 20 to 23 and the detail
		// texts.
		sqlQuery = "";
		sqlQuery = sqlQuery + "WITH";
		sqlQuery = sqlQuery + " routebody AS";
		sqlQuery = sqlQuery + " (";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " headid,userid";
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
		sqlQuery = sqlQuery + "      week = " + savweek;
		sqlQuery = sqlQuery + "  AND pickup IN (20,21,22,23)";
		sqlQuery = sqlQuery + "  )";
		sqlQuery = sqlQuery + " )";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " routebody.userid AS userid,routehead.pickup AS pickup,cars.mark AS carmark";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " routebody";
		sqlQuery = sqlQuery + " LEFT JOIN routeheadtbl AS routehead ON routehead.id = routebody.headid";
		sqlQuery = sqlQuery + " LEFT JOIN carstbl AS cars ON cars.id = routehead.carid";
		// Findings from this pass follow all findings from the first pass in the lists.
		rsRouteJoin = dbRouteJoin.readSequential(sqlQuery, programname);
		while(rsRouteJoin != null){
			boolean swOk = false;
			sqlQuery = "";
			sqlQuery = sqlQuery + "SELECT";
			sqlQuery = sqlQuery + " id,name1,name2,usestart,useend,sun,mon,tue,wed,thu,fri,sat";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " usertbl AS user";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     deldate = ''";
			sqlQuery = sqlQuery + " AND id = " + rsRouteJoin.getInt("userid");
			rsUserJoin = dbUserJoin.readSequential(sqlQuery, programname);
			if(rsUserJoin != null){
				if(rsUserJoin.getInt("usestart") != 0 && rsUserJoin.getInt("usestart") > savdate){
		    		swOk = false;
				}else if(rsUserJoin.getInt("useend") != 0 && rsUserJoin.getInt("useend") < savdate){
		    		swOk = false;
				}else{
		    		switch(savweek){
					case 1:
						if(rsUserJoin.getInt("sun") == 1){
							swOk = true;
						}
				        break;
					case 2:
						if(rsUserJoin.getInt("mon") == 1){
							swOk = true;
						}
				        break;
					case 3:
						if(rsUserJoin.getInt("tue") == 1){
							swOk = true;
						}
				        break;
					case 4:
						if(rsUserJoin.getInt("wed") == 1){
							swOk = true;
						}
				        break;
					case 5:
						if(rsUserJoin.getInt("thu") == 1){
							swOk = true;
						}
				        break;
					case 6:
						if(rsUserJoin.getInt("fri") == 1){
							swOk = true;
						}
				        break;
					case 7:
						if(rsUserJoin.getInt("sat") == 1){
							swOk = true;
						}
				        break;				        
		    		}
				}
			    if(!swOk){
					aryuserid.add(rsRouteJoin.getInt("userid"));
					aryname.add(rsUserJoin.getString("name1") + rsUserJoin.getString("name2"));
					String pickup = "";
				    switch(rsRouteJoin.getInt("pickup")){
				    case 20:
				    	// Code 20 gets its own label, while 21 to 23 reuse the three labels of the
				    	// first group.
				    	pickup = "(" + rsRouteJoin.getString("carmark") + "\u652f\u63f4)";
				        break;
				    case 21:
				    	pickup = "(" + rsRouteJoin.getString("carmark") + "\uff11\u4fbf)";
				        break;
				    case 22:
				    	pickup = "(" + rsRouteJoin.getString("carmark") + "\uff12\u4fbf)";
				        break;
				    case 23:
				    	pickup = "(" + rsRouteJoin.getString("carmark") + "\uff13\u4fbf)";
				        break;
				    }
					arydetail.add("\u9001\u308a\u30fb\u5229\u7528\u65e5\u4ee5\u5916\u304b\u3001\u524a\u9664\u3055\u308c\u3066\u3044\u307e\u3059\u3002"+pickup);
			    }
			}else{
				aryuserid.add(rsRouteJoin.getInt("userid"));
				aryname.add("");
				String pickup = "";
			    switch(rsRouteJoin.getInt("pickup")){
			    case 20:
			    	pickup = "(" + rsRouteJoin.getString("carmark") + "\u652f\u63f4)";
			        break;
			    case 21:
			    	pickup = "(" + rsRouteJoin.getString("carmark") + "\uff11\u4fbf)";
			        break;
			    case 22:
			    	pickup = "(" + rsRouteJoin.getString("carmark") + "\uff12\u4fbf)";
			        break;
			    case 23:
			    	pickup = "(" + rsRouteJoin.getString("carmark") + "\uff13\u4fbf)";
			        break;
			    }
				arydetail.add("\u9001\u308a\u30fb\u5229\u7528\u8005\u304c\u524a\u9664\u3055\u308c\u3066\u3044\u307e\u3059"+pickup);
			}
			rsRouteJoin = dbRouteJoin.readNext(programname);
		}
		// Returns true whenever it finishes; SQL errors propagate to the caller as exceptions.
		return true;
	}
	
	/**
	 * Users scheduled on this weekday who have no route entry
	 * @return true
	 */
	private boolean ruserPickCheck() throws SQLException
	{
		// Selects the undeleted users flagged for savweek. If savweek is outside 1..7, no weekday
		// condition is added and every undeleted user is checked.
		sqlQuery = "";
		sqlQuery = sqlQuery + "SELECT";
		sqlQuery = sqlQuery + " id,name1,name2,usestart,useend,sun,mon,tue,wed,thu,fri,sat";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " usertbl AS user";
		sqlQuery = sqlQuery + " WHERE";
		sqlQuery = sqlQuery + "     deldate = ''";
		switch(savweek){
		case 1:
			sqlQuery = sqlQuery + " AND sun = 1";
	        break;
		case 2:
			sqlQuery = sqlQuery + " AND mon = 1";
	        break;
		case 3:
			sqlQuery = sqlQuery + " AND tue = 1";
	        break;
		case 4:
			sqlQuery = sqlQuery + " AND wed = 1";
	        break;
		case 5:
			sqlQuery = sqlQuery + " AND thu = 1";
	        break;
		case 6:
			sqlQuery = sqlQuery + " AND fri = 1";
	        break;
		case 7:
			sqlQuery = sqlQuery + " AND sat = 1";
	        break;				        
		}
		rsUserJoin = dbUserJoin.readSequential(sqlQuery, programname);
		while(rsUserJoin != null){
			// The meaning is reversed from rpickUserCheck: here swOk true means the user is
			// outside the use period and is skipped.
			boolean swOk = false;
			// A 0 bound is ignored. For example, useend below savdate sets swOk even when usestart
			// is 0.
			if(rsUserJoin.getInt("usestart") != 0){
		    	if(rsUserJoin.getInt("usestart") > savdate){
		    		swOk = true;
		    	}
			}
			if(rsUserJoin.getInt("useend") != 0){
		    	if( rsUserJoin.getInt("useend") < savdate){
		    		swOk = true;
		    	}
			}
		    if(!swOk){
				// Looks for any route row for this user on savweek in pickup group 11 to 13; the
				// columns selected do not matter, only whether a row exists.
				sqlQuery = "";
				sqlQuery = sqlQuery + "WITH";
				sqlQuery = sqlQuery + " routebody AS";
				sqlQuery = sqlQuery + " (";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " headid,userid";
				sqlQuery = sqlQuery + " FROM";
				sqlQuery = sqlQuery + " routebodytbl";
				sqlQuery = sqlQuery + " WHERE";
				sqlQuery = sqlQuery + "     userid = " + rsUserJoin.getInt("id");
				sqlQuery = sqlQuery + " AND headid IN";
				sqlQuery = sqlQuery + "  (";
				sqlQuery = sqlQuery + "  SELECT";
				sqlQuery = sqlQuery + "  id";
				sqlQuery = sqlQuery + "  FROM";
				sqlQuery = sqlQuery + "  routeheadtbl";
				sqlQuery = sqlQuery + "  WHERE";
				sqlQuery = sqlQuery + "      week = " + savweek;
				sqlQuery = sqlQuery + "  AND pickup IN (11,12,13)";
				sqlQuery = sqlQuery + "  )";
				sqlQuery = sqlQuery + " )";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " headid,userid";
				sqlQuery = sqlQuery + " FROM";
				sqlQuery = sqlQuery + " routebody";
				rsRouteJoin = dbRouteJoin.readSequential(sqlQuery, programname);
				// A null cursor means the user has no row in this group, and that gives one
				// finding.
				if(rsRouteJoin == null){
					aryuserid.add(rsUserJoin.getInt("id"));
					aryname.add(rsUserJoin.getString("name1") + rsUserJoin.getString("name2"));
					arydetail.add("\u8fce\u3048\u30fb\u9001\u8fce\u30c7\u30fc\u30bf\u672a\u8a2d\u5b9a\u3067\u3059\u3002");
			    }
				// The second group is checked on its own, so a user with no route rows at all gets
				// two findings.
				sqlQuery = "";
				sqlQuery = sqlQuery + "WITH";
				sqlQuery = sqlQuery + " routebody AS";
				sqlQuery = sqlQuery + " (";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " headid,userid";
				sqlQuery = sqlQuery + " FROM";
				sqlQuery = sqlQuery + " routebodytbl";
				sqlQuery = sqlQuery + " WHERE";
				sqlQuery = sqlQuery + "     userid = " + rsUserJoin.getInt("id");
				sqlQuery = sqlQuery + " AND headid IN";
				sqlQuery = sqlQuery + "  (";
				sqlQuery = sqlQuery + "  SELECT";
				sqlQuery = sqlQuery + "  id";
				sqlQuery = sqlQuery + "  FROM";
				sqlQuery = sqlQuery + "  routeheadtbl";
				sqlQuery = sqlQuery + "  WHERE";
				sqlQuery = sqlQuery + "      week = " + savweek;
				sqlQuery = sqlQuery + "  AND pickup IN (20,21,22,23)";
				sqlQuery = sqlQuery + "  )";
				sqlQuery = sqlQuery + " )";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " userid";
				sqlQuery = sqlQuery + " FROM";
				sqlQuery = sqlQuery + " routebody";
				// This query runs through dbRouteJoin while the outer loop runs through
				// dbUserJoin, so the user cursor stays in place.
				rsRouteJoin = dbRouteJoin.readSequential(sqlQuery, programname);
				if(rsRouteJoin == null){
					aryuserid.add(rsUserJoin.getInt("id"));
					aryname.add(rsUserJoin.getString("name1") + rsUserJoin.getString("name2"));
					arydetail.add("\u9001\u308a\u30fb\u9001\u8fce\u30c7\u30fc\u30bf\u672a\u8a2d\u5b9a\u3067\u3059\u3002");
			    }
		    }
		    // Moves to the next scheduled user; a null ends the loop.
		    rsUserJoin = dbUserJoin.readNext(programname);
		}
		// Returns true whenever it finishes; database errors propagate as exceptions.
		return true;
	}
	
	/**
	 * Pickup entries whose user is deleted or not scheduled on this date
	 * @return true
	 */
	private boolean ppickUserCheck() throws SQLException
	{
		// Same shape as the weekly check, but heads are selected by the exact savdate from
		// pickupheadtbl instead of by weekday.
		sqlQuery = "";
		sqlQuery = sqlQuery + "WITH";
		sqlQuery = sqlQuery + " pickupbody AS";
		sqlQuery = sqlQuery + " (";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " headid,userid";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " pickupbodytbl";
		sqlQuery = sqlQuery + " WHERE";
		sqlQuery = sqlQuery + "    headid IN";
		sqlQuery = sqlQuery + "  (";
		sqlQuery = sqlQuery + "  SELECT";
		sqlQuery = sqlQuery + "  id";
		sqlQuery = sqlQuery + "  FROM";
		sqlQuery = sqlQuery + "  pickupheadtbl";
		sqlQuery = sqlQuery + "  WHERE";
		sqlQuery = sqlQuery + "      date = " + savdate;
		sqlQuery = sqlQuery + "  AND pickup IN (11,12,13)";
		sqlQuery = sqlQuery + "  )";
		sqlQuery = sqlQuery + " )";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " pickupbody.userid AS userid,pickuphead.pickup AS pickup,cars.mark AS carmark";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " pickupbody";
		sqlQuery = sqlQuery + " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
		sqlQuery = sqlQuery + " LEFT JOIN carstbl AS cars ON cars.id = pickuphead.carid";
		rsPickupJoin = dbPickupJoin.readSequential(sqlQuery, programname);
		// Each pickup row is checked against the user's use period and weekday flag, just as route
		// rows are in rpickUserCheck.
		while(rsPickupJoin != null){
			boolean swOk = false;
			sqlQuery = "";
			sqlQuery = sqlQuery + "SELECT";
			sqlQuery = sqlQuery + " id,name1,name2,usestart,useend,sun,mon,tue,wed,thu,fri,sat";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " usertbl AS user";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     deldate = ''";
			sqlQuery = sqlQuery + " AND id = " + rsPickupJoin.getInt("userid");
			rsUserJoin = dbUserJoin.readSequential(sqlQuery, programname);
			if(rsUserJoin != null){
				if(rsUserJoin.getInt("usestart") != 0 && rsUserJoin.getInt("usestart") > savdate){
		    		swOk = false;
				}else if(rsUserJoin.getInt("useend") != 0 && rsUserJoin.getInt("useend") < savdate){
		    		swOk = false;
				}else{
		    		switch(savweek){
					case 1:
						if(rsUserJoin.getInt("sun") == 1){
							swOk = true;
						}
				        break;
					case 2:
						if(rsUserJoin.getInt("mon") == 1){
							swOk = true;
						}
				        break;
					case 3:
						if(rsUserJoin.getInt("tue") == 1){
							swOk = true;
						}
				        break;
					case 4:
						if(rsUserJoin.getInt("wed") == 1){
							swOk = true;
						}
				        break;
					case 5:
						if(rsUserJoin.getInt("thu") == 1){
							swOk = true;
						}
				        break;
					case 6:
						if(rsUserJoin.getInt("fri") == 1){
							swOk = true;
						}
				        break;
					case 7:
						if(rsUserJoin.getInt("sat") == 1){
							swOk = true;
						}
				        break;				        
		    		}
				}
			    if(!swOk){
			    	/* not an error if a substitute day was registered for this date */
					sqlQuery = "";
					// The union gathers kind 1 rows dated savdate and kind 2 rows whose dateto is
					// savdate. In the second select, date and dateto swap names so both branches
					// share one column layout. Any row found means no finding.
					sqlQuery = sqlQuery + "WITH";
					sqlQuery = sqlQuery + " cancel AS";
					sqlQuery = sqlQuery + " (";
					sqlQuery = sqlQuery + " SELECT";
					sqlQuery = sqlQuery + " *";
					sqlQuery = sqlQuery + " FROM";
					sqlQuery = sqlQuery + " (";
					sqlQuery = sqlQuery + "  SELECT id,userid,kind,date,datefrom,dateto,reason,adddate,uptdate,deldate FROM canceltbl";
					sqlQuery = sqlQuery + "  WHERE deldate = '' AND kind = 1 AND userid = " + rsPickupJoin.getInt("userid");
					sqlQuery = sqlQuery + " AND date = " + savdate;
					sqlQuery = sqlQuery + "  UNION ALL";
					sqlQuery = sqlQuery + "  SELECT id,userid,kind,dateto AS date,datefrom,date AS dateto,reason,adddate,uptdate,deldate FROM canceltbl";
					sqlQuery = sqlQuery + "  WHERE deldate = '' AND kind = 2 AND userid = " + rsPickupJoin.getInt("userid");
					sqlQuery = sqlQuery + " AND dateto = " + savdate;
					sqlQuery = sqlQuery + " ) AS cancel";
					sqlQuery = sqlQuery + " )";
					sqlQuery = sqlQuery + " SELECT";
					sqlQuery = sqlQuery + " cancel.id";
					sqlQuery = sqlQuery + " FROM";
					sqlQuery = sqlQuery + " cancel";
					rsCancel = dbCancel.readSequential(sqlQuery, programname);
					// A finding is recorded only when the user fails the schedule test and has no
					// matching cancel row.
					if(rsCancel == null){
						aryuserid.add(rsPickupJoin.getInt("userid"));
						aryname.add(rsUserJoin.getString("name1") + rsUserJoin.getString("name2"));
						String pickup = "";
					    switch(rsPickupJoin.getInt("pickup")){
					    case 11:
					    	pickup = "(" + rsPickupJoin.getString("carmark") + "\uff11\u4fbf)";
					        break;
					    case 12:
					    	pickup = "(" + rsPickupJoin.getString("carmark") + "\uff12\u4fbf)";
					        break;
					    case 13:
					    	pickup = "(" + rsPickupJoin.getString("carmark") + "\uff13\u4fbf)";
					        break;
					    }
						// The "11:" prefix marks this case: an unscheduled user in group 11 to 13
						// with no matching cancel row.
						arydetail.add("11:\u8fce\u3048\u30fb\u5229\u7528\u65e5\u4ee5\u5916\u304b\u3001\u524a\u9664\u3055\u308c\u3066\u3044\u307e\u3059\u3002"+pickup);
				    }
			    }
			}else{
				// No user row passed the deldate filter, so the name stays empty. The cancel table
				// is not consulted in this branch.
				aryuserid.add(rsPickupJoin.getInt("userid"));
				aryname.add("");
				String pickup = "";
			    switch(rsPickupJoin.getInt("pickup")){
			    case 11:
			    	pickup = "(" + rsPickupJoin.getString("carmark") + "\uff11\u4fbf)";
			        break;
			    case 12:
			    	pickup = "(" + rsPickupJoin.getString("carmark") + "\uff12\u4fbf)";
			        break;
			    case 13:
			    	pickup = "(" + rsPickupJoin.getString("carmark") + "\uff13\u4fbf)";
			        break;
			    }
				// The "12:" prefix marks a missing user in group 11 to 13.
				arydetail.add("12:\u8fce\u3048\u30fb\u5229\u7528\u8005\u304c\u524a\u9664\u3055\u308c\u3066\u3044\u307e\u3059"+pickup);
			}
			rsPickupJoin = dbPickupJoin.readNext(programname);
		}		
		// Second pass over pickup codes 20 to 23 with the same logic. Its detail prefixes are 13
		// and 14.
		sqlQuery = "";
		sqlQuery = sqlQuery + "WITH";
		sqlQuery = sqlQuery + " pickupbody AS";
		sqlQuery = sqlQuery + " (";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " headid,userid";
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
		sqlQuery = sqlQuery + "      date = " + savdate;
		sqlQuery = sqlQuery + "  AND pickup IN (20,21,22,23)";
		sqlQuery = sqlQuery + "  )";
		sqlQuery = sqlQuery + " )";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " pickupbody.userid AS userid,pickuphead.pickup AS pickup,cars.mark AS carmark";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " pickupbody";
		sqlQuery = sqlQuery + " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
		sqlQuery = sqlQuery + " LEFT JOIN carstbl AS cars ON cars.id = pickuphead.carid";
		rsPickupJoin = dbPickupJoin.readSequential(sqlQuery, programname);
		while(rsPickupJoin != null){
			boolean swOk = false;
			sqlQuery = "";
			sqlQuery = sqlQuery + "SELECT";
			sqlQuery = sqlQuery + " id,name1,name2,usestart,useend,sun,mon,tue,wed,thu,fri,sat";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " usertbl AS user";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     deldate = ''";
			sqlQuery = sqlQuery + " AND id = " + rsPickupJoin.getInt("userid");
			rsUserJoin = dbUserJoin.readSequential(sqlQuery, programname);
			if(rsUserJoin != null){
				if(rsUserJoin.getInt("usestart") != 0 && rsUserJoin.getInt("usestart") > savdate){
		    		swOk = false;
				}else if(rsUserJoin.getInt("useend") != 0 && rsUserJoin.getInt("useend") < savdate){
		    		swOk = false;
				}else{
		    		switch(savweek){
					case 1:
						if(rsUserJoin.getInt("sun") == 1){
							swOk = true;
						}
				        break;
					case 2:
						if(rsUserJoin.getInt("mon") == 1){
							swOk = true;
						}
				        break;
					case 3:
						if(rsUserJoin.getInt("tue") == 1){
							swOk = true;
						}
				        break;
					case 4:
						if(rsUserJoin.getInt("wed") == 1){
							swOk = true;
						}
				        break;
					case 5:
						if(rsUserJoin.getInt("thu") == 1){
							swOk = true;
						}
				        break;
					case 6:
						if(rsUserJoin.getInt("fri") == 1){
							swOk = true;
						}
				        break;
					case 7:
						if(rsUserJoin.getInt("sat") == 1){
							swOk = true;
						}
				        break;				        
		    		}
				}
			    if(!swOk){
			    	/* not an error if a substitute day was registered for this date */
					sqlQuery = "";
					// Same cancel lookup as the first pass. As a result, kind 1 rows on savdate
					// and kind 2 rows whose dateto is savdate excuse an assignment in either
					// group.
					sqlQuery = sqlQuery + "WITH";
					sqlQuery = sqlQuery + " cancel AS";
					sqlQuery = sqlQuery + " (";
					sqlQuery = sqlQuery + " SELECT";
					sqlQuery = sqlQuery + " *";
					sqlQuery = sqlQuery + " FROM";
					sqlQuery = sqlQuery + "  (";
					sqlQuery = sqlQuery + "  SELECT id,userid,kind,date,datefrom,dateto,reason,adddate,uptdate,deldate FROM canceltbl";
					sqlQuery = sqlQuery + "  WHERE deldate = '' AND kind = 1 AND userid = " + rsPickupJoin.getInt("userid");
					sqlQuery = sqlQuery + " AND date = " + savdate;
					sqlQuery = sqlQuery + "  UNION ALL";
					sqlQuery = sqlQuery + "  SELECT id,userid,kind,dateto AS date,datefrom,date AS dateto,reason,adddate,uptdate,deldate FROM canceltbl";
					sqlQuery = sqlQuery + "  WHERE deldate = '' AND kind = 2 AND userid = " + rsPickupJoin.getInt("userid");
					sqlQuery = sqlQuery + " AND dateto = " + savdate;
					sqlQuery = sqlQuery + "  )";
					sqlQuery = sqlQuery + " )";
					sqlQuery = sqlQuery + " SELECT";
					sqlQuery = sqlQuery + " id";
					sqlQuery = sqlQuery + " FROM";
					sqlQuery = sqlQuery + " cancel";
					rsCancel = dbCancel.readSequential(sqlQuery, programname);
					if(rsCancel == null){
						aryuserid.add(rsPickupJoin.getInt("userid"));
						aryname.add(rsUserJoin.getString("name1") + rsUserJoin.getString("name2"));
						String pickup = "";
					    switch(rsPickupJoin.getInt("pickup")){
					    case 20:
					    	pickup = "(" + rsPickupJoin.getString("carmark") + "\u652f\u63f4)";
					        break;
					    case 21:
					    	pickup = "(" + rsPickupJoin.getString("carmark") + "\uff11\u4fbf)";
					        break;
					    case 22:
					    	pickup = "(" + rsPickupJoin.getString("carmark") + "\uff12\u4fbf)";
					        break;
					    case 23:
					    	pickup = "(" + rsPickupJoin.getString("carmark") + "\uff13\u4fbf)";
					        break;
					    }
						// The "13:" prefix marks an unscheduled user in group 20 to 23 with no
						// matching cancel row.
						arydetail.add("13:\u9001\u308a\u30fb\u5229\u7528\u65e5\u4ee5\u5916\u304b\u3001\u524a\u9664\u3055\u308c\u3066\u3044\u307e\u3059\u3002"+pickup);
				    }
			    }
			}else{
				aryuserid.add(rsPickupJoin.getInt("userid"));
				aryname.add("");
				String pickup = "";
			    switch(rsPickupJoin.getInt("pickup")){
			    case 20:
			    	pickup = "(" + rsPickupJoin.getString("carmark") + "\u652f\u63f4)";
			        break;
			    case 21:
			    	pickup = "(" + rsPickupJoin.getString("carmark") + "\uff11\u4fbf)";
			        break;
			    case 22:
			    	pickup = "(" + rsPickupJoin.getString("carmark") + "\uff12\u4fbf)";
			        break;
			    case 23:
			    	pickup = "(" + rsPickupJoin.getString("carmark") + "\uff13\u4fbf)";
			        break;
			    }
				// The "14:" prefix marks a missing user in group 20 to 23.
				arydetail.add("14:\u9001\u308a\u30fb\u5229\u7528\u8005\u304c\u524a\u9664\u3055\u308c\u3066\u3044\u307e\u3059"+pickup);
			}
			rsPickupJoin = dbPickupJoin.readNext(programname);
		}
		// Returns true whenever it finishes; errors propagate as exceptions.
		return true;
	}
	
	/**
	 * Users scheduled on this date who have no pickup entry
	 * @return true
	 */
	private boolean puserPickCheck() throws SQLException
	{
		// Only the use-period columns are needed here, because the weekday flag is already applied
		// in the WHERE clause.
		sqlQuery = "";
		sqlQuery = sqlQuery + "SELECT";
		sqlQuery = sqlQuery + " id,name1,name2,usestart,useend";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " usertbl AS user";
		sqlQuery = sqlQuery + " WHERE";
		sqlQuery = sqlQuery + "     deldate = ''";
		switch(savweek){
		case 1:
			sqlQuery = sqlQuery + " AND sun = 1";
	        break;
		case 2:
			sqlQuery = sqlQuery + " AND mon = 1";
	        break;
		case 3:
			sqlQuery = sqlQuery + " AND tue = 1";
	        break;
		case 4:
			sqlQuery = sqlQuery + " AND wed = 1";
	        break;
		case 5:
			sqlQuery = sqlQuery + " AND thu = 1";
	        break;
		case 6:
			sqlQuery = sqlQuery + " AND fri = 1";
	        break;
		case 7:
			sqlQuery = sqlQuery + " AND sat = 1";
	        break;				        
		}
		rsUserJoin = dbUserJoin.readSequential(sqlQuery, programname);
		while(rsUserJoin != null){
			// As in ruserPickCheck, swOk true means skip: the user is outside the use period, or
			// an absence row is found below.
			boolean swOk = false;
			if(rsUserJoin.getInt("usestart") != 0){
		    	if(rsUserJoin.getInt("usestart") > savdate){
		    		swOk = true;
		    	}
			}
			if(rsUserJoin.getInt("useend") != 0){
		    	if( rsUserJoin.getInt("useend") < savdate){
		    		swOk = true;
		    	}
			}
			/* skip users absent on this date */
			sqlQuery = "";
			// The union gathers kind 2 rows whose datefrom is savdate (datefrom is renamed to
			// date) and kind 3 rows dated savdate. Kind 2 rows therefore count on datefrom here
			// and on dateto in the checks for added users.
			sqlQuery = sqlQuery + "WITH";
			sqlQuery = sqlQuery + " cancel AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " *";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + "  SELECT id,userid,kind,datefrom AS date,date AS datefrom,dateto,reason,adddate,uptdate,deldate FROM canceltbl";
			sqlQuery = sqlQuery + "  WHERE deldate = '' AND kind = 2 AND userid = " + rsUserJoin.getInt("id");
			sqlQuery = sqlQuery + " AND datefrom = " + savdate;
			sqlQuery = sqlQuery + "  UNION ALL";
			sqlQuery = sqlQuery + "  SELECT id,userid,kind,date,datefrom,dateto,reason,adddate,uptdate,deldate FROM canceltbl";
			sqlQuery = sqlQuery + "  WHERE deldate = '' AND kind = 3 AND userid = " + rsUserJoin.getInt("id");
			sqlQuery = sqlQuery + " AND date = " + savdate;
			sqlQuery = sqlQuery + "  )";
			sqlQuery = sqlQuery + " )";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " cancel";
			// This lookup runs even for users already skipped for their use period; it can only
			// set swOk to true.
			rsCancel = dbCancel.readSequential(sqlQuery, programname);
			if(rsCancel != null){
				swOk = true;
			}
		    // Only in-range users with no absence row on savdate are checked for missing
		    // assignments.
		    if(!swOk){
				sqlQuery = "";
				// Looks for any pickup row for this user on savdate in group 11 to 13; no row
				// gives the "21:" finding.
				sqlQuery = sqlQuery + "WITH";
				sqlQuery = sqlQuery + " pickupbody AS";
				sqlQuery = sqlQuery + " (";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " userid";
				sqlQuery = sqlQuery + " FROM";
				sqlQuery = sqlQuery + " pickupbodytbl";
				sqlQuery = sqlQuery + " WHERE";
				sqlQuery = sqlQuery + "     userid = " + rsUserJoin.getInt("id");
				sqlQuery = sqlQuery + " AND headid IN";
				sqlQuery = sqlQuery + "  (";
				sqlQuery = sqlQuery + "  SELECT";
				sqlQuery = sqlQuery + "  id";
				sqlQuery = sqlQuery + "  FROM";
				sqlQuery = sqlQuery + "  pickupheadtbl";
				sqlQuery = sqlQuery + "  WHERE";
				sqlQuery = sqlQuery + "      date = " + savdate;
				sqlQuery = sqlQuery + "  AND pickup IN (11,12,13)";
				sqlQuery = sqlQuery + "  )";
				sqlQuery = sqlQuery + " )";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " userid";
				sqlQuery = sqlQuery + " FROM";
				sqlQuery = sqlQuery + " pickupbody";
				rsPickupJoin = dbPickupJoin.readSequential(sqlQuery, programname);
				if(rsPickupJoin == null){
					aryuserid.add(rsUserJoin.getInt("id"));
					aryname.add(rsUserJoin.getString("name1") + rsUserJoin.getString("name2"));
					arydetail.add("21:\u8fce\u3048\u30fb\u9001\u8fce\u30c7\u30fc\u30bf\u672a\u8a2d\u5b9a\u3067\u3059\u3002");
				}
				sqlQuery = "";
				// Group 20 to 23 is checked separately with prefix "22:", so a user with no pickup
				// rows gets two lines.
				sqlQuery = sqlQuery + "WITH";
				sqlQuery = sqlQuery + " pickupbody AS";
				sqlQuery = sqlQuery + " (";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " userid";
				sqlQuery = sqlQuery + " FROM";
				sqlQuery = sqlQuery + " pickupbodytbl";
				sqlQuery = sqlQuery + " WHERE";
				sqlQuery = sqlQuery + "     userid = " + rsUserJoin.getInt("id");
				sqlQuery = sqlQuery + " AND headid IN";
				sqlQuery = sqlQuery + "  (";
				sqlQuery = sqlQuery + "  SELECT";
				sqlQuery = sqlQuery + "  id";
				sqlQuery = sqlQuery + "  FROM";
				sqlQuery = sqlQuery + "  pickupheadtbl";
				sqlQuery = sqlQuery + "  WHERE";
				sqlQuery = sqlQuery + "      date = " + savdate;
				sqlQuery = sqlQuery + "  AND pickup IN (20,21,22,23)";
				sqlQuery = sqlQuery + "  )";
				sqlQuery = sqlQuery + " )";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " userid";
				sqlQuery = sqlQuery + " FROM";
				sqlQuery = sqlQuery + " pickupbody";
				rsPickupJoin = dbPickupJoin.readSequential(sqlQuery, programname);
				if(rsPickupJoin == null){
					aryuserid.add(rsUserJoin.getInt("id"));
					aryname.add(rsUserJoin.getString("name1") + rsUserJoin.getString("name2"));
					arydetail.add("22:\u9001\u308a\u30fb\u9001\u8fce\u30c7\u30fc\u30bf\u672a\u8a2d\u5b9a\u3067\u3059\u3002");
				}
			}
			// Moves to the next scheduled user; a null ends the loop.
			rsUserJoin = dbUserJoin.readNext(programname);
		}
		// Returns true whenever it finishes; errors propagate as exceptions.
		return true;
	}	
	
	/**
	 * Users absent on this date who still have a pickup entry
	 * @return true
	 */
	private boolean paddCancelCheck() throws SQLException
	{
		// Uses the same absence rows as puserPickCheck (kind 2 by datefrom, kind 3 by date), but
		// for all users on savdate. The left join adds names without filtering on the user's
		// deldate or use period.
		sqlQuery = "";
		sqlQuery = sqlQuery + "WITH";
		sqlQuery = sqlQuery + " cancel AS";
		sqlQuery = sqlQuery + " (";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " *";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + "  (";
		sqlQuery = sqlQuery + "  SELECT id,userid,kind,datefrom AS date,date AS datefrom,dateto,reason,adddate,uptdate,deldate FROM canceltbl";
		sqlQuery = sqlQuery + "  WHERE deldate = '' AND kind = 2 AND datefrom = " + savdate;
		sqlQuery = sqlQuery + "  UNION ALL";
		sqlQuery = sqlQuery + "  SELECT id,userid,kind,date,datefrom,dateto,reason,adddate,uptdate,deldate FROM canceltbl";
		sqlQuery = sqlQuery + "  WHERE deldate = '' AND kind = 3 AND date = " + savdate;
		sqlQuery = sqlQuery + "  ) AS cancel";
		sqlQuery = sqlQuery + " )";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " cancel.userid AS userid";
		sqlQuery = sqlQuery + ",user.name1 AS name1,user.name2 AS name2";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " cancel";
		sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = cancel.userid";
		// UNION ALL keeps duplicates, so a user with two absence rows on savdate is checked and
		// reported twice.
		rsCancel = dbCancel.readSequential(sqlQuery, programname);
		while(rsCancel != null){
			sqlQuery = "";
			// Looks for this absent user's pickup rows on savdate in group 11 to 13, together with
			// pickup code and car mark.
			sqlQuery = sqlQuery + "WITH";
			sqlQuery = sqlQuery + " pickupbody AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " headid,userid";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " pickupbodytbl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     userid = " + rsCancel.getInt("userid");
			sqlQuery = sqlQuery + " AND headid IN";
			sqlQuery = sqlQuery + "  (";
			sqlQuery = sqlQuery + "  SELECT";
			sqlQuery = sqlQuery + "  id";
			sqlQuery = sqlQuery + "  FROM";
			sqlQuery = sqlQuery + "  pickupheadtbl";
			sqlQuery = sqlQuery + "  WHERE";
			sqlQuery = sqlQuery + "      date = " + savdate;
			sqlQuery = sqlQuery + "  AND pickup IN (11,12,13)";
			sqlQuery = sqlQuery + "  )";
			sqlQuery = sqlQuery + " )";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " pickupbody.userid AS userid";
			sqlQuery = sqlQuery + ",pickuphead.pickup AS pickup,pickuphead.carid AS carid";
			sqlQuery = sqlQuery + ",cars.mark AS carmark";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " pickupbody";
			sqlQuery = sqlQuery + " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
			sqlQuery = sqlQuery + " LEFT JOIN carstbl AS cars ON cars.id = pickuphead.carid";
			rsPickupJoin = dbPickupJoin.readSequential(sqlQuery, programname);
			// Only the first returned row is read. If the user appears under several heads in one
			// group, the finding names only that first row's car and label.
			if(rsPickupJoin != null){
				aryuserid.add(rsCancel.getInt("userid"));
				aryname.add(rsCancel.getString("name1") + rsCancel.getString("name2"));
				String chkpickup = "";
			    switch(rsPickupJoin.getInt("pickup")){
			    case 11:
			    	chkpickup = "\uff11\u4fbf";
			        break;
			    case 12:
			    	chkpickup = "\uff12\u4fbf";
			        break;
			    case 13:
			    	chkpickup = "\uff13\u4fbf";
			        break;
			    }
				// The "31:" prefix marks an absent user who still has an assignment in group 11 to
				// 13. The car mark and group label go in parentheses at the end.
				arydetail.add("31:\u8fce\u3048\u30fb\u5229\u7528\u8005\u4f11\u307f\u3067\u9001\u8fce\u30c7\u30fc\u30bf\u8a2d\u5b9a\u3055\u308c\u3066\u3044\u307e\u3059\u3002(" + rsPickupJoin.getString("carmark") + chkpickup + ")");
			}
			// The same check for group 20 to 23, which uses the label set that includes code 20
			// and the "32:" prefix.
			sqlQuery = "";
			sqlQuery = sqlQuery + "WITH";
			sqlQuery = sqlQuery + " pickupbody AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " headid,userid";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " pickupbodytbl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     userid = " + rsCancel.getInt("userid");
			sqlQuery = sqlQuery + " AND headid IN";
			sqlQuery = sqlQuery + "  (";
			sqlQuery = sqlQuery + "  SELECT";
			sqlQuery = sqlQuery + "  id";
			sqlQuery = sqlQuery + "  FROM";
			sqlQuery = sqlQuery + "  pickupheadtbl";
			sqlQuery = sqlQuery + "  WHERE";
			sqlQuery = sqlQuery + "      date = " + savdate;
			sqlQuery = sqlQuery + "  AND pickup IN (20,21,22,23)";
			sqlQuery = sqlQuery + "  )";
			sqlQuery = sqlQuery + " )";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " pickupbody.userid AS userid";
			sqlQuery = sqlQuery + ",pickuphead.pickup AS pickup,pickuphead.carid AS carid";
			sqlQuery = sqlQuery + ",cars.mark AS carmark";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " pickupbody";
			sqlQuery = sqlQuery + " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
			sqlQuery = sqlQuery + " LEFT JOIN carstbl AS cars ON cars.id = pickuphead.carid";
			rsPickupJoin = dbPickupJoin.readSequential(sqlQuery, programname);
			if(rsPickupJoin != null){
				aryuserid.add(rsCancel.getInt("userid"));
				aryname.add(rsCancel.getString("name1") + rsCancel.getString("name2"));
				String chkpickup = "";
			    switch(rsPickupJoin.getInt("pickup")){
			    case 20:
			    	chkpickup = "\u652f\u63f4";
			        break;
			    case 21:
			    	chkpickup = "\uff11\u4fbf";
			        break;
			    case 22:
			    	chkpickup = "\uff12\u4fbf";
			        break;
			    case 23:
			    	chkpickup = "\uff13\u4fbf";
			        break;
			    }
				arydetail.add("32:\u9001\u308a\u30fb\u5229\u7528\u8005\u4f11\u307f\u3067\u9001\u8fce\u30c7\u30fc\u30bf\u8a2d\u5b9a\u3055\u308c\u3066\u3044\u307e\u3059\u3002(" + rsPickupJoin.getString("carmark") + chkpickup + ")");
			}
			// Moves to the next absence row; a null ends the loop.
			rsCancel = dbCancel.readNext(programname);
		}
		// Returns true whenever it finishes; errors propagate as exceptions.
		return true;
	}

	/**
	 * Users added for this date (substitute day) who have no pickup entry
	 * @return true
	 */
	private boolean prstCancelCheck() throws SQLException
	{
		// Uses the same added-day rows that excuse assignments in ppickUserCheck: kind 1 dated
		// savdate, and kind 2 whose dateto is savdate.
		sqlQuery = "";
		sqlQuery = sqlQuery + "WITH";
		sqlQuery = sqlQuery + " cancel AS";
		sqlQuery = sqlQuery + " (";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " *";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + "  (";
		sqlQuery = sqlQuery + "  SELECT id,userid,kind,date,datefrom,dateto,reason,adddate,uptdate,deldate FROM canceltbl";
		sqlQuery = sqlQuery + "  WHERE deldate = '' AND kind = 1 AND date = " + savdate;
		sqlQuery = sqlQuery + "  UNION ALL";
		sqlQuery = sqlQuery + "  SELECT id,userid,kind,dateto AS date,datefrom,date AS dateto,reason,adddate,uptdate,deldate FROM canceltbl";
		sqlQuery = sqlQuery + "  WHERE deldate = '' AND kind = 2 AND dateto = " + savdate;
		sqlQuery = sqlQuery + "  )";
		sqlQuery = sqlQuery + " )";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " cancel.userid AS userid";
		sqlQuery = sqlQuery + ",user.name1 AS name1,user.name2 AS name2";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " cancel";
		sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = cancel.userid";
		// These conditions test the left-joined user columns, so cancel rows with no matching user
		// are dropped. Here 0 in usestart or useend also leaves that end of the period open.
		sqlQuery = sqlQuery + " WHERE";
		sqlQuery = sqlQuery + "     user.deldate == ''";
		sqlQuery = sqlQuery + " AND (user.usestart = 0 OR user.usestart <= " + savdate + ")";
		sqlQuery = sqlQuery + " AND (user.useend = 0 OR user.useend >= " + savdate + ")";
		// This list is not limited by weekday flag, so an added user is expected to have
		// assignments even on a day they are not normally scheduled.
		rsCancel = dbCancel.readSequential(sqlQuery, programname);
		while(rsCancel != null){
			sqlQuery = "";
			// Any pickup row for this user on savdate in group 11 to 13 passes; otherwise the
			// "41:" finding is added.
			sqlQuery = sqlQuery + "WITH";
			sqlQuery = sqlQuery + " pickupbody AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " userid";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " pickupbodytbl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     userid = " + rsCancel.getInt("userid");
			sqlQuery = sqlQuery + " AND headid IN";
			sqlQuery = sqlQuery + "  (";
			sqlQuery = sqlQuery + "  SELECT";
			sqlQuery = sqlQuery + "  id";
			sqlQuery = sqlQuery + "  FROM";
			sqlQuery = sqlQuery + "  pickupheadtbl";
			sqlQuery = sqlQuery + "  WHERE";
			sqlQuery = sqlQuery + "      date = " + savdate;
			sqlQuery = sqlQuery + "  AND pickup IN (11,12,13)";
			sqlQuery = sqlQuery + "  )";
			sqlQuery = sqlQuery + " )";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " userid";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " pickupbody";
			rsPickupJoin = dbPickupJoin.readSequential(sqlQuery, programname);
			if(rsPickupJoin == null){
				aryuserid.add(rsCancel.getInt("userid"));
				aryname.add(rsCancel.getString("name1") + rsCancel.getString("name2"));
				arydetail.add("41:\u8fce\u3048\u30fb\u5229\u7528\u8005\u8ffd\u52a0\u3067\u9001\u8fce\u30c7\u30fc\u30bf\u672a\u8a2d\u5b9a\u3067\u3059\u3002");
			}
			// Group 20 to 23 is tested independently with prefix "42:", so one added user can
			// yield two findings.
			sqlQuery = "";
			sqlQuery = sqlQuery + "WITH";
			sqlQuery = sqlQuery + " pickupbody AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " userid";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " pickupbodytbl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     userid = " + rsCancel.getInt("userid");
			sqlQuery = sqlQuery + " AND headid IN";
			sqlQuery = sqlQuery + "  (";
			sqlQuery = sqlQuery + "  SELECT";
			sqlQuery = sqlQuery + "  id";
			sqlQuery = sqlQuery + "  FROM";
			sqlQuery = sqlQuery + "  pickupheadtbl";
			sqlQuery = sqlQuery + "  WHERE";
			sqlQuery = sqlQuery + "      date = " + savdate;
			sqlQuery = sqlQuery + "  AND pickup IN (20,21,22,23)";
			sqlQuery = sqlQuery + "  )";
			sqlQuery = sqlQuery + " )";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " userid";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " pickupbody";
			rsPickupJoin = dbPickupJoin.readSequential(sqlQuery, programname);
			if(rsPickupJoin == null){
				aryuserid.add(rsCancel.getInt("userid"));
				aryname.add(rsCancel.getString("name1") + rsCancel.getString("name2"));
				arydetail.add("42:\u9001\u308a\u30fb\u5229\u7528\u8005\u8ffd\u52a0\u3067\u9001\u8fce\u30c7\u30fc\u30bf\u672a\u8a2d\u5b9a\u3067\u3059\u3002");
			}
			// Moves to the next added-day row; a null ends the loop.
			rsCancel = dbCancel.readNext(programname);
		}
		// Returns true whenever it finishes; errors propagate as exceptions.
		return true;
	}	
	
}
