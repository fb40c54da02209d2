/*
 * Checks that the サービス提供時間一覧表 dialog lists only tomorrow, the one date whose 送り run has a
 * startorder. Printing that row must then write a PDF with the user, care level, times and car
 * mark. The rider's atime 540 and the run's stime 960 are expected as 09:00 and 16:00, and the
 * span between them as 7H-8H.
 */
package pickup2000;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testutil.Gui.*;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** 2140 サービス提供一覧表 (Pickup2141): only dates after 送り順設定; arrival, departure and the hours between. */
class Pickup2140Test {

	@Test
	void listsOrderedDatesAndPrintsServiceHours() throws Exception {
		freshDb();
		LocalDate tomorrow = LocalDate.now().plusDays(1);
		String day = tomorrow.format(DateTimeFormatter.BASIC_ISO_DATE);
		int car = exec("INSERT INTO carstbl (no,name,mark) VALUES (1,'ハイエース','Ａ')");
		int yama = user("山田", "ヤマダ");
		int send = exec("INSERT INTO pickupheadtbl (date,carid,pickup,stime,startorder) VALUES (?,?,21,960,1)", day, car);
		exec("INSERT INTO pickupbodytbl (headid,userid,time,atime) VALUES (?,?,990,540)", send, yama);
		// the next day has runs but no 送り順設定 yet: not listed
		exec("INSERT INTO pickupheadtbl (date,carid,pickup,stime) VALUES (?,?,21,960)",
				tomorrow.plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE), car);

		JDialog d = open(() -> new Pickup2140(null, "サービス提供時間一覧表(Pickup2140)", true), "Pickup2140");
		JTable t = tables(d).get(0);
		assertEquals(1, t.getRowCount());
		File pdf = new File(dir.toFile(), "folderPDF/サービス提供時間一覧表_" + day + ".pdf");
		// Column 2 of the single listed row is the print cell.
		press(t, 0, 2);
		waitFor("PDF", pdf::exists);
		now(() -> { });
		String text = pdfText(pdf);
		assertTrue(text.contains("山田"), text);
		assertTrue(text.contains("要介護１"), text);
		assertTrue(text.contains("09:00"), text);
		assertTrue(text.contains("16:00"), text);
		// Spaces are removed before matching, so the check holds however the extracted text spaces
		// the label. 960 − 540 = 420 minutes, seven hours, which is the 7H-8H band.
		assertTrue(text.replace(" ", "").contains("7H-8H"), text);
		assertTrue(text.contains("Ａ-１便"), text);
		now(() -> d.dispose());
	}
}
