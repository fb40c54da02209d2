/*
 * Prints tomorrow's 迎え時間連絡表 twice and checks that each PDF holds the title, the rider's 08:20 and
 * telephone, and the absent user. It seeds one car, 山田 on a 迎え run, and 川口 with a cancel of kind 3
 * for the same day.
 */
package pickup2000;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static testutil.Gui.*;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

/** 2130 迎え時間連絡表 (Pickup2131): each rider's pickup time and telephone, and the day's absentees. */
class Pickup2130Test {

	@Test
	void printsPickupTimesAndAbsentees() throws Exception {
		freshDb();
		String day = LocalDate.now().plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);
		int car = exec("INSERT INTO carstbl (no,name,mark) VALUES (1,'ハイエース','Ａ')");
		int yama = user("山田", "ヤマダ");
		exec("UPDATE usertbl SET tel='011-222-3333' WHERE id=?", yama);
		int kawa = user("川口", "カワグチ");
		// 川口 is on no run, so the cancel row alone is what puts the name on the sheet.
		exec("INSERT INTO canceltbl (userid,kind,date) VALUES (?,3,?)", kawa, day);
		int meet = exec("INSERT INTO pickupheadtbl (date,carid,pickup) VALUES (?,?,11)", day, car);
		exec("INSERT INTO pickupbodytbl (headid,userid,time) VALUES (?,?,500)", meet, yama);

		JDialog d = open(() -> new Pickup2130(null, "迎え時間連絡表(Pickup2130)", true), "Pickup2130");
		File pdf = new File(dir.toFile(), "folderPDF/迎え時間連絡表_" + day + ".pdf");
		for (int i = 0; i < 2; i++) { // a second print keeps its page header
			press(tables(d).get(0), 0, 2);
			waitFor("PDF", pdf::exists);
			now(() -> { });
			String text = pdfText(pdf);
			assertTrue(text.contains("迎え時間連絡表"), text);
			assertTrue(text.contains("山田"), text);
			assertTrue(text.contains("08:20"), text);
			assertTrue(text.contains("011-222-3333"), text);
			assertTrue(text.contains("川口"), text);
			// Removing the file each pass lets the second waitFor see only the newly printed
			// sheet.
			assertTrue(pdf.delete());
		}
		now(() -> d.dispose());
	}
}
