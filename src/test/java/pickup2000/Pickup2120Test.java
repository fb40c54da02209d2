package pickup2000;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static testutil.Gui.*;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

/** 2120 ドリンク表 (Pickup2121): the riders of the day's 迎え runs and the users left without one, with their drinks. */
class Pickup2120Test {

	@Test
	void printsDrinksOfRidersAndOfUsersWithoutPickup() throws Exception {
		freshDb();
		String day = LocalDate.now().plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);
		int car = exec("INSERT INTO carstbl (no,name,mark) VALUES (1,'ハイエース','Ａ')");
		int yama = user("山田", "ヤマダ");
		// The seven 1s make 川口 due every weekday, so tomorrow counts whatever day it is, even
		// though no run carries 川口.
		int kawa = user("川口", "カワグチ", 1, 1, 1, 1, 1, 1, 1); // every day, but on no run
		// These 20 plus 川口 make 21 users without a run, one more than the two columns of 10 hold.
		for (int i = 1; i <= 20; i++) { // 21 users without a run: more than the block's two columns of 10
			user(String.format("待機%02d", i), String.format("ﾀｲｷ%02d", i), 1, 1, 1, 1, 1, 1, 1);
		}
		exec("INSERT INTO drinktbl (userid,drink) VALUES (?,'緑茶')", yama);
		exec("INSERT INTO drinktbl (userid,drink) VALUES (?,'コーヒー')", kawa);
		// There is only a 迎え run (pickup 11), and only 山田 rides it.
		int meet = exec("INSERT INTO pickupheadtbl (date,carid,pickup) VALUES (?,?,11)", day, car);
		exec("INSERT INTO pickupbodytbl (headid,userid,time) VALUES (?,?,500)", meet, yama);

		JDialog d = open(() -> new Pickup2120(null, "ドリンク表印刷(Pickup2120)", true), "Pickup2120");
		File pdf = new File(dir.toFile(), "folderPDF/ドリンク表_" + day + ".pdf");
		press(tables(d).get(0), 0, 2);
		waitFor("PDF", pdf::exists);
		now(() -> { });
		String text = pdfText(pdf);
		assertTrue(text.contains("ハイエース"), text);
		assertTrue(text.contains("山田"), text);
		assertTrue(text.contains("緑茶"), text);
		assertTrue(text.contains("川口"), text);
		assertTrue(text.contains("コーヒー"), text);
		// Every waiting user must appear, so the 21st is not dropped when the block overflows.
		for (int i = 1; i <= 20; i++) {
			assertTrue(text.contains(String.format("待機%02d", i)), text);
		}
		now(() -> d.dispose());
	}
}
