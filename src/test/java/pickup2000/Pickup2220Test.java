/*
 * Prints the 送迎時間変更連絡表 for tomorrow and checks that the PDF sets each rider's 迎え time against
 * plantbl. Three riders cover the cases. 山田 moves from a plan of 510 to 500, 川口 from 500 to 530,
 * and 森 has no plan but has telneed 2 and an address.
 */
package pickup2000;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static testutil.Gui.*;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

/** 2220 送迎時間変更連絡表 (Pickup2221): the next day's pickup times against the planned ones in plantbl. */
class Pickup2220Test {

	@Test
	void printsNextDayTimesAgainstPlan() throws Exception {
		freshDb();
		String day = LocalDate.now().plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);
		int car = exec("INSERT INTO carstbl (no,name,mark) VALUES (1,'ハイエース','Ａ')");
		int yama = user("山田", "ヤマダ");
		int kawa = user("川口", "カワグチ");
		int mori = user("森", "モリ");
		exec("UPDATE usertbl SET telneed=2, address='東町１' WHERE id=?", mori);
		int meet = exec("INSERT INTO pickupheadtbl (date,carid,pickup) VALUES (?,?,11)", day, car);
		exec("INSERT INTO pickupbodytbl (headid,userid,time) VALUES (?,?,500)", meet, yama);
		exec("INSERT INTO pickupbodytbl (headid,userid,time) VALUES (?,?,530)", meet, kawa);
		// 545 minutes is 09:05, the time checked for 森 in the print.
		exec("INSERT INTO pickupbodytbl (headid,userid,time) VALUES (?,?,545)", meet, mori);
		// Worked differences: 山田's 500 against plan 510 is 10 minutes earlier, which gives 10分早まる.
		// 川口's 530 against 500 is 30 minutes later, which gives 30分遅れる.
		exec("INSERT INTO plantbl (userid,date,time) VALUES (?,?,510)", yama, day);
		exec("INSERT INTO plantbl (userid,date,time) VALUES (?,?,500)", kawa, day);

		JDialog d = open(() -> new Pickup2220(null, "送迎時間変更連絡表印刷(Pickup2220)", true), "Pickup2220");
		File pdf = new File(dir.toFile(), "folderPDF/送迎時間変更連絡表_" + day + ".pdf");
		// This screen prints through its 印刷 button rather than a table cell.
		click(d, "印刷");
		waitFor("PDF", pdf::exists);
		now(() -> { });
		String text = pdfText(pdf);
		assertTrue(text.contains("ハイエース"), text);
		assertTrue(text.contains("08:30"), text); // 山田's plan
		assertTrue(text.contains("08:20"), text);
		assertTrue(text.contains("10分早まる"), text);
		assertTrue(text.contains("30分遅れる"), text);
		assertTrue(text.contains("09:05"), text); // 森: no plan, contact in the evening
		assertTrue(text.contains("東町１"), text);
		assertTrue(text.contains("夕方"), text);
		now(() -> d.dispose());
	}
}
