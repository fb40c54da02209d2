package pickup1000;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static pickup1000.Pickup1110Test.ymd;
import static testutil.Gui.*;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** 1910 エラー状況: the four checks over users, routes, pickups, cancels and cars. */
class Pickup1910Test {

	static int head(String table, String col, Object val, int pickup, int... users) throws Exception {
		int h = exec("INSERT INTO " + table + "headtbl (" + col + ",pickup,carid) VALUES (?,?,1)", val, pickup);
		for (int u : users) {
			exec("INSERT INTO " + table + "bodytbl (headid,userid) VALUES (?,?)", h, u);
		}
		return h;
	}

	/** The screen's rows as 区分|内容|詳細. */
	static List<String> lines(JDialog d) {
		JTable t = tables(d).get(0);
		List<String> lines = new ArrayList<>();
		for (int i = 0; i < t.getRowCount(); i++) {
			lines.add(t.getValueAt(i, 0) + "|" + t.getValueAt(i, 1) + "|" + t.getValueAt(i, 2));
		}
		return lines;
	}

	static String md(LocalDate d) {
		return d.getMonthValue() + "月" + d.getDayOfMonth() + "日";
	}

	@Test
	void listsTheFourChecks() throws Exception {
		freshDb();
		exec("INSERT INTO carstbl (id,no,name,mark) VALUES (1,1,'1号車','A')");
		int a = user("山田", "ヤマダ", 0, 1, 0, 0, 0, 0, 0);
		int b = user("佐藤", "サトウ", 0, 1, 0, 0, 0, 0, 0);
		LocalDate mon = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY));
		// routes: A on Monday both ways (fine), A and a missing user on Tuesday; B has none
		head("route", "week", 2, 11, a);
		head("route", "week", 2, 21, a);
		head("route", "week", 3, 11, a, 99);
		// pickups: A on Monday both ways but absent (kind 3); A on Tuesday with no extra day; B on Tuesday with one
		head("pickup", "date", ymd(mon), 11, a);
		head("pickup", "date", ymd(mon), 21, a);
		head("pickup", "date", ymd(mon.plusDays(1)), 11, a, b);
		exec("INSERT INTO canceltbl (userid,kind,date,datefrom,dateto) VALUES (?,3,?,?,?)", a, ymd(mon), ymd(mon), ymd(mon));
		exec("INSERT INTO canceltbl (userid,kind,date,datefrom,dateto) VALUES (?,1,?,?,?)", b, ymd(mon.plusDays(1)),
				ymd(mon.plusDays(1)), ymd(mon.plusDays(1)));

		JDialog d = open(() -> new Pickup1910(null, "エラー状況(Pickup1910)", true), "Pickup1910");
		List<String> lines = lines(d);
		String tue = md(mon.plusDays(1));
		assertEquals(List.of(
				// users without a route on their day
				"利用者|佐藤|迎えのルート未設定です。⇒　月曜日",
				"利用者|佐藤|送りのルート未設定です。⇒　月曜日",
				// users against the pickups from today on
				"利用者|佐藤|迎えの送迎未設定です。⇒　" + md(mon),
				"利用者|佐藤|送りの送迎未設定です。⇒　" + md(mon),
				"利用者|佐藤|送りの送迎未設定です。⇒　" + tue,
				"利用者|山田|利用者休みで迎えの送迎設定されています。⇒　" + md(mon) + " 1号車 １便",
				"利用者|山田|利用者休みで送りの送迎設定されています。⇒　" + md(mon) + " 1号車 １便",
				"利用者|山田|利用日以外で迎えの送迎が設定されています。⇒　" + tue,
				// routes against users
				"ルート|山田|利用日以外です。⇒　火曜日の１便迎え 1号車",
				"ルート||利用者が未登録です。⇒　火曜日の１便迎え 1号車",
				// pickups against users (B's Tuesday is an extra day, so only A's is reported)
				"送迎|山田|利用日以外です。⇒　" + tue + "の１便迎え 1号車"), lines);
		click(d, "戻る");
		waitFor("closed", () -> !d.isShowing());
	}

	@Test
	void checksTheUsePeriodOnEachPickupDateAndSkipsDeletedEntries() throws Exception {
		freshDb();
		exec("INSERT INTO carstbl (id,no,name,mark) VALUES (1,1,'1号車','A')");
		LocalDate mon = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY));
		LocalDate wed = mon.plusDays(2);
		// 高橋 comes on Mondays and Wednesdays, and her use ends on Monday
		int c = user("高橋", "タカハシ", 0, 1, 0, 1, 0, 0, 0);
		exec("UPDATE usertbl SET useend=? WHERE id=?", ymd(mon), c);
		for (int week : new int[] {2, 4}) {
			head("route", "week", week, 11, c);
			head("route", "week", week, 21, c);
		}
		int monday = head("pickup", "date", ymd(mon), 11, c);
		head("pickup", "date", ymd(mon), 21, c);
		head("pickup", "date", ymd(wed), 11, c);
		exec("INSERT INTO pickupbodytbl (headid,userid,deldate) VALUES (?,99,'20300101')", monday);

		JDialog d = open(() -> new Pickup1910(null, "エラー状況(Pickup1910)", true), "Pickup1910");
		List<String> lines = lines(d);
		// no 送り is missing on Wednesday, after her end; the deleted entry is not reported
		assertEquals(List.of("送迎|高橋|利用者削除か、利用が終了しています。⇒　" + md(wed) + "の１便迎え 1号車"), lines);
		click(d, "戻る");
		waitFor("closed", () -> !d.isShowing());
	}
}
