/*
 * Checks the database clean-up screen's cutoff. One row of each kind is dated the day before the
 * cutoff and one on the cutoff itself. The test answers いいえ first and expects nothing to be
 * removed. It then answers はい and expects only the rows on the cutoff, plus the bodies of their
 * heads, to remain.
 */
package pickup8000;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testutil.Gui.*;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import javax.swing.JDialog;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

/** 8110 データベース整理: rows before the chosen date leave canceltbl, the pickup tables and plantbl. */
class Pickup8110Test {

	@Test
	void deletesRowsBeforeChosenDate() throws Exception {
		freshDb();
		// the screen starts on the 1st of this month five years ago; ">" moves a month on
		LocalDate day = LocalDate.now().minusYears(5).withDayOfMonth(1).plusMonths(1);
		// Dates are stored as yyyymmdd integers. before is the last day of the previous month.
		int d = Integer.parseInt(day.format(DateTimeFormatter.BASIC_ISO_DATE));
		int before = Integer.parseInt(day.minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE));
		for (int date : new int[] {before, d}) {
			exec("INSERT INTO canceltbl (userid,kind,date) VALUES (1,3,?)", date);
			exec("INSERT INTO plantbl (userid,date,time) VALUES (1,?,540)", date);
			int head = exec("INSERT INTO pickupheadtbl (date,carid,pickup) VALUES (?,1,11)", date);
			exec("INSERT INTO pickupbodytbl (headid,userid) VALUES (?,1)", head);
		}
		// This body's headid matches no head, and the check on pickupbodytbl expects it to be gone
		// as well.
		exec("INSERT INTO pickupbodytbl (headid,userid) VALUES (999,1)");

		JDialog dlg = open(() -> new Pickup8110(null, "データベース整理(Pickup8110)", true), "Pickup8110");
		click(dlg, ">");
		now(() -> { });
		// いいえ: nothing deleted, the screen stays
		click(dlg, "更新");
		// The confirmation text begins with the cutoff date. The no button's label is read from
		// UIManager so that it matches the dialog's button.
		assertTrue(answer(UIManager.getString("OptionPane.noButtonText")).startsWith(day.format(DateTimeFormatter.ofPattern("yyyy年MM月dd日"))));
		assertEquals("2", one("SELECT count(*) FROM canceltbl"));
		assertTrue(dlg.isShowing());

		click(dlg, "更新");
		answer("はい");
		waitFor("screen closed", () -> !dlg.isShowing());
		String n = String.valueOf(d);
		// With one row left, group_concat yields just that row's date.
		assertEquals(n, one("SELECT group_concat(date) FROM canceltbl"));
		assertEquals(n, one("SELECT group_concat(date) FROM plantbl"));
		assertEquals(n, one("SELECT group_concat(date) FROM pickupheadtbl"));
		assertEquals(one("SELECT id FROM pickupheadtbl"), one("SELECT group_concat(headid) FROM pickupbodytbl"));
		assertFalse(dlg.isShowing());
	}
}
