package subroutine;

import java.text.DecimalFormat;
import java.util.Calendar;

public class SetDate
{

//	------------------------------------------------------
//	define variable
//	------------------------------------------------------

	private int[] restkind = null;
	private int[] restdate = null;
	private int[] restweek = null;

	/**
	 * These results are static and shared by every instance. Each public call overwrites them, so
	 * read them right after the call.
	 */
	public   static int    savdate   = 0;
	public   static int    savyymm   = 0;
	public   static int    savweek   = 0;
	public   static String fmtyymm   = "";
	public   static String fmtdate   = "";
	public   static String fmtymd    = "";
	public   static String fmtymdw   = "";
	public   static String fmtgenymd = "";
	public   static String fmtgenymdw  = "";
	/**
	 * Index 0 is unused so that Calendar.DAY_OF_WEEK, 1 for Sunday through 7, indexes the array
	 * directly.
	 */
	private  String[]      aryweek   = { "" ,"日" ,"月" ,"火" ,"水" ,"木" ,"金" ,"土" };
	private  int[]         arygenno  = null;
	private  String[]      arygengo  = null;
	private  int[]         arysdate  = null;
	private  int[]         aryedate  = null;
	private  int[]         arycalc   = null;

	private DecimalFormat fmt04 = new DecimalFormat("0000");
	private DecimalFormat fmt02 = new DecimalFormat("00");

	private ComboData comboData = new ComboData();




//	======================================================
//	process area
//	======================================================
	public SetDate()
	{
		getCntl();
	}



//	======================================================
//	sub area
//	======================================================
	private void getCntl()
	{
	//	------------------------------------------------------
	//	get rest data
	//	------------------------------------------------------
		ComboData.DtCmbrestData dtCmbrestData = comboData.getCmbrestData();
		// The rest and era arrays are read once at construction. Each group is indexed in parallel
		// and must have equal lengths.
		restkind = dtCmbrestData.getSavkind();
		restdate = dtCmbrestData.getSavdate();
		restweek = dtCmbrestData.getSavweek();

	//	------------------------------------------------------
	//	get wareki data
	//	------------------------------------------------------
		ComboData.DtCmbwarekiData dtCmbwarekiData = comboData.getCmbwarekiDate("cmb");
		arygenno = dtCmbwarekiData.getSavgenno();
		arygengo = dtCmbwarekiData.getSavgengo();
		arysdate = dtCmbwarekiData.getSavsdate();
		aryedate = dtCmbwarekiData.getSavedate();
		arycalc  = dtCmbwarekiData.getSavcalc();

	}


//	======================================================
//	public area
//	======================================================
	public void addMonth(int    lnkdate
						,int    lnkadd
						)
	{
		int    ymd    = lnkdate;
		int    yy     = lnkdate / 10000;
		int    mm     = lnkdate % 10000 / 100;
		int    dd     = lnkdate % 100;
		int    week   = 0;

		Calendar cal = Calendar.getInstance();

	//	------------------------------------------------------
	//	get next month data
	//	------------------------------------------------------
		cal.set(yy,mm-1,dd);
		// Calendar clamps the day to the target month's length, e.g. 20240131 plus one month gives
		// 20240229. Unlike addDate, the result is not moved off rest days.
		cal.add(Calendar.MONTH,lnkadd);

		yy = cal.get(Calendar.YEAR);
		mm = cal.get(Calendar.MONTH) + 1;
		dd = cal.get(Calendar.DAY_OF_MONTH);
		week = cal.get(Calendar.DAY_OF_WEEK);

		savdate = (yy * 10000) + (mm * 100) + dd;
		savyymm = (yy * 100) + mm;
		savweek = week;

		getFmtdate(ymd,yy,mm,dd,week);

	}

	public void addDate(int    lnkdate
					   ,int    lnkadd
					   ) {
			
		int    ymd    = lnkdate;
		int    yy     = lnkdate / 10000;
		int    mm     = lnkdate % 10000 / 100;
		int    dd     = lnkdate % 100;
		int    week   = 0;
		
		Calendar cal = Calendar.getInstance();
		
	//	------------------------------------------------------
	//	get next date data
	//	------------------------------------------------------
		cal.set(yy,mm-1,dd);
		// lnkadd is also the step checkRest uses to skip rest days, so the result lands on the
		// first working day in the direction of travel.
		cal.add(Calendar.DATE,lnkadd);
		
		yy = cal.get(Calendar.YEAR);
		mm = cal.get(Calendar.MONTH) + 1;
		dd = cal.get(Calendar.DAY_OF_MONTH);
		week = cal.get(Calendar.DAY_OF_WEEK);
		
	//	------------------------------------------------------
	//	if rest, get new date
	//	------------------------------------------------------
		int[] rtndate = checkRest(yy,mm,dd,week,lnkadd);

		yy = rtndate[0];
		mm = rtndate[1];
		dd = rtndate[2];
		week = rtndate[3];
		
		savdate = (yy * 10000) + (mm * 100) + dd;
		savyymm = (yy * 100) + mm;
		savweek = week;

		getFmtdate(ymd,yy,mm,dd,week);

	}


	public void fmtDate(int    lnkdate
					   ) {
			
		int    ymd    = lnkdate;
		savdate = lnkdate;
		savyymm = lnkdate / 100;
		
		int    yy     = lnkdate / 10000;
		int    mm     = lnkdate % 10000 / 100;
		int    dd     = lnkdate % 100;
		int    week   = 0;
		
		// 0 and 99999999 skip Calendar normalisation and rest adjustment. Week 1 keeps the weekday
		// lookup in range.
		if (lnkdate == 0) {
			yy = 0;
			mm = 0;
			dd = 0;
			week = 1;
		}
		else
		if (lnkdate == 99999999) {
			yy = 9999;
			mm = 99;
			dd = 99;
			week = 1;
		}
		else {
	
			// Calendar is lenient, so an out-of-range day rolls over, e.g. 20240230 becomes
			// 20240301. The date is then moved forward past rest days.
			Calendar cal = Calendar.getInstance();
		
		//	------------------------------------------------------
		//	get calendar date data
		//	------------------------------------------------------
			cal.set(yy,mm-1,dd);
		
			yy = cal.get(Calendar.YEAR);
			mm = cal.get(Calendar.MONTH) + 1;
			dd = cal.get(Calendar.DAY_OF_MONTH);
			week = cal.get(Calendar.DAY_OF_WEEK);
		
		//	------------------------------------------------------
		//	if rest, get new date
		//	------------------------------------------------------
			int[] rtndate = checkRest(yy,mm,dd,week,1);
			yy = rtndate[0];
			mm = rtndate[1];
			dd = rtndate[2];
			week = rtndate[3];

		}
		savdate = (yy * 10000) + (mm * 100) + dd;
		savyymm = (yy * 100) + mm;
		savweek = week;
		
		getFmtdate(ymd,yy,mm,dd,week);
	
	}

	public void fmtYmd(int    lnkdate) {
				
		int    ymd    = lnkdate;
		savdate = lnkdate;
		savyymm = lnkdate / 100;
		
		int    yy     = lnkdate / 10000;
		int    mm     = lnkdate % 10000 / 100;
		int    dd     = lnkdate % 100;
		int    week   = 0;
		
		if (lnkdate == 0) {
			yy = 0;
			mm = 0;
			dd = 0;
			week = 1;
		}
		else
		if (lnkdate == 99999999) {
			yy = 9999;
			mm = 99;
			dd = 99;
			week = 1;
		}
		else {
	
			// Same normalisation as fmtDate, but without rest-day adjustment.
			Calendar cal = Calendar.getInstance();
		
		//	------------------------------------------------------
		//	get calendar date data
		//	------------------------------------------------------
			cal.set(yy,mm-1,dd);
		
			yy = cal.get(Calendar.YEAR);
			mm = cal.get(Calendar.MONTH) + 1;
			dd = cal.get(Calendar.DAY_OF_MONTH);
			week = cal.get(Calendar.DAY_OF_WEEK);
		}
		
		savdate = (yy * 10000) + (mm * 100) + dd;
		savyymm = (yy * 100) + mm;
		savweek = week;
		
		getFmtdate(ymd,yy,mm,dd,week);
	
	}

	private void getFmtdate(int    lnkymd
						   ,int    lnkyy
						   ,int    lnkmm
						   ,int    lnkdd
						   ,int    lnkweek
						   ) {
				
		int    wrkymd  = lnkymd;
		int    wrkyy   = lnkyy;
		int    wrkmm   = lnkmm;
		int    wrkdd   = lnkdd;
		int    wrkweek = lnkweek;
		int    genyy   = 0;
		String wrkgen  = "";
		for ( int i = 0 ; i < arygenno.length ; i++ ) {
			// The era is chosen from lnkymd, the caller's original yyyymmdd. The printed year,
			// month and day are the shifted values passed beside it.
			if (arysdate[i] <= wrkymd && aryedate[i] >= wrkymd) {
				wrkgen = arygengo[i];
				// The era year is the calendar year minus arycalc[i]. fmt02 pads to at least two
				// digits but never truncates. If no range covers the date, the era prefix stays
				// blank and the era year prints as 00.
				genyy  = wrkyy - arycalc[i];
				break;
			}
		}
	
		fmtyymm   = fmt04.format(wrkyy) + " 年 " + fmt02.format(wrkmm) + " 月";
		fmtdate   = fmt04.format(wrkyy) + " 年 " + fmt02.format(wrkmm) + " 月 " + fmt02.format(wrkdd) + " 日";
		fmtymd    = fmt04.format(wrkyy) + "年" + fmt02.format(wrkmm) + "月" + fmt02.format(wrkdd) + "日";
		fmtymdw   = fmt04.format(wrkyy) + "年" + fmt02.format(wrkmm) + "月" + fmt02.format(wrkdd) + "日(" + aryweek[wrkweek] + ")";
		fmtgenymd = wrkgen + fmt02.format(genyy) + "年" + fmt02.format(wrkmm) + "月" + fmt02.format(wrkdd) + "日";
		fmtgenymdw = wrkgen + fmt02.format(genyy) + "年" + fmt02.format(wrkmm) + "月" + fmt02.format(wrkdd) + "日(" + aryweek[wrkweek] + ")";
	}

	/**
	 * Moves a date off rest days by stepping padd days at a time and returns {year, month, day,
	 * weekday}. padd must be nonzero: with 0 a rest day never moves and the loops never end. A
	 * negative step moves back to an earlier day.
	 */
	private int[] checkRest(int pyy
					   ,int pmm
					   ,int pdd
					   ,int pweek
					   ,int padd
					   ) {
		
		int[] rtndate = new int[4];		
	
	//	------------------------------------------------------
	//	if rest, get new date
	//	------------------------------------------------------
		Calendar cal = Calendar.getInstance();
		int      wrkmd = 0;
		
		cal.set(pyy,pmm-1,pdd);
		// This month-day key is compared with restdate, e.g. 3 January gives 103. The year is
		// ignored, so kind 1 entries repeat every year.
		wrkmd = pmm * 100 + pdd;
		
		boolean swLoop = true;
		int loopcnt = 0;
		while (swLoop) {
			loopcnt = 0;
			// The first pass skips only weekly rest days (kind 2).
			for ( int i = 0 ; i < restkind.length ; i++ ) {
				if (restkind[i] == 2
				&&  restweek[i] == pweek
				 ) {

					cal.add(Calendar.DATE,padd);
		
					pyy = cal.get(Calendar.YEAR);
					pmm = cal.get(Calendar.MONTH) + 1;
					pdd = cal.get(Calendar.DAY_OF_MONTH);
					pweek = cal.get(Calendar.DAY_OF_WEEK);
				
					wrkmd = pmm * 100 + pdd;
					break;
				}
				else {	
					loopcnt++;
				}
			}
			// loopcnt reaches the array length only when a full pass matched nothing, because a
			// match breaks early. An empty rest list ends the loop at once.
			if (loopcnt == restkind.length) {
				swLoop = false;
			}
		}
		
	//	------------------------------------------------------
	//	range of date kind rest
	//	------------------------------------------------------
		swLoop = true;
		// This second pass checks fixed month-day rests (kind 1) and weekly rests (kind 2)
		// together. A date moved off a holiday onto a weekly rest day is therefore moved again.
		loopcnt = 0;
		while (swLoop) {
			loopcnt = 0;
			for ( int i = 0 ; i < restkind.length ; i++ ) {
				if ((restkind[i] == 1
				&&  restdate[i] == wrkmd)
				||  (restkind[i] == 2
				&&  restweek[i] == pweek)
				 ) {

					cal.add(Calendar.DATE,padd);
		
					pyy = cal.get(Calendar.YEAR);
					pmm = cal.get(Calendar.MONTH) + 1;
					pdd = cal.get(Calendar.DAY_OF_MONTH);
					pweek = cal.get(Calendar.DAY_OF_WEEK);
				
					wrkmd = pmm * 100 + pdd;
					break;
				}
				else {	
					loopcnt++;
				}
			}
			if (loopcnt == restkind.length) {
				swLoop = false;
			}
		}
		
		rtndate[0] = pyy;
		rtndate[1] = pmm;
		rtndate[2] = pdd;
		rtndate[3] = pweek;
		
		return rtndate;

	}
	
	
}
