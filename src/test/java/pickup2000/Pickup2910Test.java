package pickup2000;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testutil.Gui.*;

import java.io.File;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

/** 2910 ルート表 per weekday (Pickup2911 / Pickup2912), the pattern kept in cntltbl 'pickup2940'. */
class Pickup2910Test {

	@Test
	void printsWeekdayRouteAndKeepsOnePatternRow() throws Exception {
		freshDb();
		loadTime();
		int car = exec("INSERT INTO carstbl (no,name,mark) VALUES (1,'ハイエース','Ａ')");
		int yama = user("山田", "ヤマダ");
		// Week 2 is Monday. The 迎え body time 500 is 08:20; the 送り time 975 is 16:15.
		int head = exec("INSERT INTO routeheadtbl (week,pickup,carid,stime,etime) VALUES (2,11,?,480,530)", car);
		exec("INSERT INTO routebodytbl (headid,userid,time) VALUES (?,?,500)", head, yama);
		int back = exec("INSERT INTO routeheadtbl (week,pickup,carid,stime,etime) VALUES (2,21,?,960,990)", car);
		exec("INSERT INTO routebodytbl (headid,userid,time) VALUES (?,?,975)", back, yama);

		JDialog d = open(() -> new Pickup2910(null, "ルート表印刷(Pickup2910)", true), "Pickup2910");
		JComboBox<?> pattern = find(d, JComboBox.class, c -> true);
		File folder = new File(dir.toFile(), "folderPDF");

		File mon = new File(folder, "ルート表_月曜日.pdf");
		// Both patterns must print the same content into the same file name.
		for (int ix = 0; ix < 2; ix++) { // パターン１, then パターン２
			int p = ix;
			now(() -> pattern.setSelectedIndex(p));
			// The second print in the same dialog must still have the 送り page header.
			for (int i = 0; i < 2; i++) { // printed twice: the second sheet keeps its page header too
				click(d, "月曜日印刷");
				waitFor("PDF", mon::exists);
				now(() -> { });
				String text = pdfText(mon);
				// the 送り page, with one car, has its own header
				assertTrue(text.contains("月曜日") && text.contains("山田") && text.contains("08:20") && text.contains("（送り便）")
						&& text.contains("16:15"), text);
				// Deleting lets waitFor detect the next print.
				assertTrue(mon.delete());
			}
		}

		// a weekday without a route prints nothing
		click(d, "火曜日印刷");
		now(() -> { });
		// Tuesday has no route, so no file is written for it.
		assertFalse(new File(folder, "ルート表_火曜日.pdf").exists());

		// one control row holding the last pattern, shown again on reopening
		assertEquals(List.of(List.of("1")), rows("SELECT intitem01 FROM cntltbl WHERE code='pickup2940'"));
		now(() -> d.dispose());
		// After four prints there is still one control row with the last index (1), and reopening
		// selects it.
		JDialog again = open(() -> new Pickup2910(null, "ルート表印刷(Pickup2910)", true), "Pickup2910");
		assertEquals(1, find(again, JComboBox.class, c -> true).getSelectedIndex());
		now(() -> again.dispose());
	}
}
