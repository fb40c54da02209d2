/*
 * Converts between minutes since midnight and "HH:mm" text, with 0 and blank both standing for an
 * unset time.
 */
package subroutine;

/****************************************************
 * 時刻変換
 *
 * 分（0時からの経過分）と時刻文字列 "HH:mm" の相互変換
 ***************************************************/
public class SetTime {

	//------------------------------------------------------------------------------------------------------------------

	// 分 → 時刻 (570 → "09:30")、0 は未設定として空白
	public String minutetotime(int lnkminute) {
		if (lnkminute == 0) {
			return "";
		}
		// Hours are not wrapped: 1500 gives "25:00".
		return String.format("%02d:%02d", lnkminute / 60, lnkminute % 60);
	}

	//------------------------------------------------------------------------------------------------------------------

	// 時刻 → 分 ("09:30" → 570)、空白は 0
	public int timetominute(String lnktime) {
		if (lnktime == null || lnktime.trim().equals("")) {
			return 0;
		}
		String[] wktime = lnktime.trim().split(":");
		// " 9:05" trims to "9:05" and gives 9 * 60 + 5 = 545; text without a colon leaves no
		// wktime[1], so it throws.
		return Integer.parseInt(wktime[0]) * 60 + Integer.parseInt(wktime[1]);
	}
}
