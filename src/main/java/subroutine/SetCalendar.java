/*
 * Builds a six-week grid of 42 days for a month given as yyyymm, starting on the Sunday on or
 * before the 1st, and stores for each cell its year, month, day, weekday number and Japanese
 * holiday name. getNational matches fixed dates, Monday rules, year-specific dates and equinox
 * formulas; getHoliday builds substitute and in-between holidays on top of it.
 */
package subroutine;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

/****************************************************
 * カレンダー作成
 *
 * 指定年月を日曜始まりの６週×７日（42日）で作る。
 * 前後の月の日も実日付で入り、各日に祝日名（無ければ ""）を持つ。
 ***************************************************/
public class SetCalendar {

	private int[] calyy = new int[42];
	private int[] calmm = new int[42];
	private int[] caldd = new int[42];
	// 曜日 1:日 ～ 7:土
	private int[] calweek = new int[42];
	private String[] calholiday = new String[42];

	//------------------------------------------------------------------------------------------------------------------

	public SetCalendar getCalendar(int lnkyymm) {
		// Fills and returns a new instance; the object getCalendar is called on is left unchanged,
		// so callers read the getters of the returned one.
		SetCalendar setCalendar = new SetCalendar();
		// lnkyymm 202405 gives year 2024, month 5; a month outside 1 to 12 makes LocalDate.of
		// throw.
		LocalDate first = LocalDate.of(lnkyymm / 100, lnkyymm % 100, 1);
		// 月初の週の日曜から
		LocalDate day = first.minusDays(first.getDayOfWeek().getValue() % 7);
		for (int i = 0; i < 42; i++) {
			setCalendar.calyy[i] = day.getYear();
			setCalendar.calmm[i] = day.getMonthValue();
			setCalendar.caldd[i] = day.getDayOfMonth();
			// Sunday gives 7 % 7 + 1 = 1, Monday 2 and Saturday 7.
			setCalendar.calweek[i] = day.getDayOfWeek().getValue() % 7 + 1;
			setCalendar.calholiday[i] = getHoliday(day);
			day = day.plusDays(1);
		}
		return setCalendar;
	}

	public int[] getCalyy() {
		return calyy;
	}

	public int[] getCalmm() {
		return calmm;
	}

	public int[] getCaldd() {
		return caldd;
	}

	public int[] getCalweek() {
		return calweek;
	}

	public String[] getCalholiday() {
		return calholiday;
	}

	//------------------------------------------------------------------------------------------------------------------

	// 祝日名（振替休日・国民の休日を含む）
	private String getHoliday(LocalDate lnkday) {
		String name = getNational(lnkday);
		if (!name.equals("")) {
			return name;
		}
		// 日曜の祝日から祝日が続いた後の最初の平日
		LocalDate wkday = lnkday.minusDays(1);
		while (!getNational(wkday).equals("")) {
			if (wkday.getDayOfWeek() == DayOfWeek.SUNDAY) {
				return "振替休日";
			}
			wkday = wkday.minusDays(1);
		}
		// 前後を祝日に挟まれた日
		if (lnkday.getDayOfWeek() != DayOfWeek.SUNDAY && !getNational(lnkday.minusDays(1)).equals("")
				&& !getNational(lnkday.plusDays(1)).equals("")) {
			return "国民の休日";
		}
		return "";
	}

	//------------------------------------------------------------------------------------------------------------------

	// 国民の祝日（2000年以降の決まり）
	private String getNational(LocalDate lnkday) {
		int yy = lnkday.getYear();
		int mm = lnkday.getMonthValue();
		int dd = lnkday.getDayOfMonth();
		// Years since 1980, used by both equinox formulas.
		int equinox = yy - 1980;

		switch (mm) {
		case 1:
			if (dd == 1) return "元日";
			if (lnkday.equals(getMonday(yy, 1, 2))) return "成人の日";
			break;
		case 2:
			if (dd == 11) return "建国記念の日";
			// Together with the December case, 天皇誕生日 is 23 December up to 2018 and 23 February
			// from 2020, and 2019 has neither.
			if (dd == 23 && yy >= 2020) return "天皇誕生日";
			break;
		case 3:
			// Truncation picks the day: for 2024, equinox 44 gives (int)(20.8431 + 10.6565) = 31,
			// minus 44 / 4 = 11, so 20 March.
			if (dd == (int) (20.8431 + 0.242194 * equinox) - equinox / 4) return "春分の日";
			break;
		case 4:
			if (dd == 29) return (yy >= 2007) ? "昭和の日" : "みどりの日";
			break;
		case 5:
			if (dd == 3) return "憲法記念日";
			if (dd == 4 && yy >= 2007) return "みどりの日";
			if (dd == 5) return "こどもの日";
			break;
		case 7:
			// 2020 and 2021 use fixed dates for 海の日, スポーツの日 and 山の日; other years use the Monday or
			// fixed-day rules.
			if (yy == 2020 && dd == 23 || yy == 2021 && dd == 22
					|| yy != 2020 && yy != 2021 && lnkday.equals(getMonday(yy, 7, 3))) return "海の日";
			if (yy == 2020 && dd == 24 || yy == 2021 && dd == 23) return "スポーツの日";
			break;
		case 8:
			if (yy == 2020 && dd == 10 || yy == 2021 && dd == 8
					|| yy >= 2016 && yy != 2020 && yy != 2021 && dd == 11) return "山の日";
			break;
		case 9:
			if (lnkday.equals(getMonday(yy, 9, 3))) return "敬老の日";
			if (dd == (int) (23.2488 + 0.242194 * equinox) - equinox / 4) return "秋分の日";
			break;
		case 10:
			// From 2020 the second Monday of October is named スポーツの日, before that 体育の日; 2020 and
			// 2021 skip it because their July dates take its place.
			if (yy != 2020 && yy != 2021 && lnkday.equals(getMonday(yy, 10, 2))) return (yy >= 2020) ? "スポーツの日" : "体育の日";
			break;
		case 11:
			if (dd == 3) return "文化の日";
			if (dd == 23) return "勤労感謝の日";
			break;
		case 12:
			if (dd == 23 && yy <= 2018) return "天皇誕生日";
			break;
		}
		return "";
	}

	//------------------------------------------------------------------------------------------------------------------

	// 第ｎ月曜日
	private LocalDate getMonday(int lnkyy, int lnkmm, int lnkno) {
		// For 2024, January and lnkno 2, the first Monday is 1 January, so the result is 8
		// January.
		return LocalDate.of(lnkyy, lnkmm, 1).with(TemporalAdjusters.dayOfWeekInMonth(lnkno, DayOfWeek.MONDAY));
	}
}
