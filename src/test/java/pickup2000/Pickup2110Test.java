/*
 * Drives the 送迎表 print dialog against a fresh database. It seeds one car, one driver and two
 * users: 山田 rides tomorrow's 迎え run (pickup 11) and 川口 rides the 送り run (pickup 21). It then
 * presses cells of the first table row to print, and waits for each PDF to appear in folderPDF
 * under a name built from the date. The PDF text is checked and the file deleted. At the end it
 * checks that cntltbl holds a single row with the last pattern index, and that reopening the
 * dialog selects that pattern again.
 */
package pickup2000;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testutil.Gui.*;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** 2110 送迎表: 迎え (Pickup2111) and 送り (Pickup2112) PDFs, and the pattern kept in cntltbl 'pickup2110'. */
class Pickup2110Test {

	@Test
	void printsMeetAndSendListsAndKeepsOnePatternRow() throws Exception {
		freshDb();
		loadTime();
		// Tomorrow as yyyyMMdd. It is both the date stored on the runs and the suffix of the PDF
		// name, so the two must match for waitFor to find the file.
		String day = LocalDate.now().plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);
		int car = exec("INSERT INTO carstbl (no,name,mark) VALUES (1,'ハイエース','Ａ')");
		int driver = exec("INSERT INTO stafftbl (seq,name1,name2,driver) VALUES (1,'運転','太郎',1)");
		int yama = user("山田", "ヤマダ");
		int kawa = user("川口", "カワグチ");
		// stime 480 and etime 530 use the same minute count as the rider's time, 08:00 and 08:50,
		// and the rider's 500 falls between them.
		int meet = exec("INSERT INTO pickupheadtbl (date,carid,pickup,driverid,stime,etime) VALUES (?,?,11,?,480,530)", day, car, driver);
		exec("INSERT INTO pickupbodytbl (headid,userid,time) VALUES (?,?,500)", meet, yama);
		int send = exec("INSERT INTO pickupheadtbl (date,carid,pickup,driverid,stime,etime,startorder) VALUES (?,?,21,?,960,1010,1)", day, car, driver);
		exec("INSERT INTO pickupbodytbl (headid,userid,time) VALUES (?,?,990)", send, kawa);

		JDialog d = open(() -> new Pickup2110(null, "送迎表印刷(Pickup2110)", true), "Pickup2110");
		JTable t = tables(d).get(0);
		JComboBox<?> pattern = find(d, JComboBox.class, c -> true);
		File pdf = new File(dir.toFile(), "folderPDF/送迎表_" + day + ".pdf");

		press(t, 0, 2); // パターン１ 迎え
		waitFor("迎え PDF", pdf::exists);
		now(() -> { });
		String text = pdfText(pdf);
		assertTrue(text.contains("山田"), text);
		assertTrue(text.contains("運転"), text);
		assertTrue(text.contains("ハイエース"), text);
		assertTrue(text.contains("08:20"), text); // 迎え 500 = 08:20
		// The delete matters because the next print writes to the same path, and a leftover file
		// would satisfy waitFor before the new sheet exists.
		assertTrue(pdf.delete());

		press(t, 0, 3); // パターン１ 送り: a second print keeps its page header
		waitFor("送り PDF", pdf::exists);
		now(() -> { });
		text = pdfText(pdf);
		assertTrue(text.contains("（送り便）"), text);
		assertTrue(text.contains("川口"), text);
		assertTrue(text.contains("16:30"), text); // 送り 990 = 16:30
		assertTrue(pdf.delete());

		// Index 1 is the second pattern, パターン２. The cell pressed next is still column 2, the 迎え
		// column.
		now(() -> pattern.setSelectedIndex(1));
		press(t, 0, 2); // パターン２ 迎え
		waitFor("パターン２ PDF", pdf::exists);
		now(() -> { });
		text = pdfText(pdf);
		assertTrue(text.contains("（迎え便）"), text);
		assertTrue(text.contains("山田"), text);

		// one control row holding the last pattern, shown again on reopening
		assertEquals(List.of(List.of("1")), rows("SELECT intitem01 FROM cntltbl WHERE code='pickup2110'"));
		now(() -> d.dispose());
		JDialog again = open(() -> new Pickup2110(null, "送迎表印刷(Pickup2110)", true), "Pickup2110");
		assertEquals(1, find(again, JComboBox.class, c -> true).getSelectedIndex());
		now(() -> again.dispose());
	}
}
