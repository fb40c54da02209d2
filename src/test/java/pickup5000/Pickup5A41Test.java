/*
 * Ticks two trips on the fixed-time screen, sets their departures through the time picker, and
 * checks the eight TIME rows plus the timing values the save loads into CommonArea. Times are
 * stored as minutes after midnight: 09:40 becomes 9×60+40 = 580 for row 12, and 17:50 becomes 1070
 * for row 23. Rows 11 and 21 come out ticked with 510 and 960 without being touched.
 */
package pickup5000;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static pickup5000.Pickup5A42Test.msg;
import static pickup5000.Pickup5A42Test.pick;
import static testutil.Gui.*;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import subroutine.CommonArea;

/** 5A40 便指定 in the 固定時間 mode (5A41): the TIME rows and the CommonArea timing values. */
class Pickup5A41Test {

	@Test
	void savesFixedTripsAndLoadsTimingValues() throws Exception {
		freshDb();
		JDialog d = open(() -> new Pickup5A41(null, "固定時間(Pickup5A41)", true), "Pickup5A41");
		List<JCheckBox> chk = all(d, JCheckBox.class);
		List<JTextField> txt = all(d, JTextField.class);

		// 迎-２ at 09:40, 送-３ at 17:50
		now(() -> chk.get(1).doClick());
		pick(txt.get(2), "出発", "09", "40");
		now(() -> chk.get(5).doClick());
		pick(txt.get(6), "出発", "17", "50");
		click(d, "更新");
		waitFor("saved", () -> "更新しました。".equals(msg(d)));
		assertEquals(List.of(List.of("0", "1", "30", "520"), List.of("11", "1", "510", "0"), List.of("12", "1", "580", "0"),
				List.of("13", "0", "0", "0"), List.of("20", "0", "0", "0"), List.of("21", "1", "960", "0"),
				List.of("22", "0", "0", "0"), List.of("23", "1", "1070", "0")),
				rows("SELECT no,intitem01,intitem02,intitem03 FROM cntltbl WHERE code='TIME' ORDER BY no"));
		// This fixed-time save leaves servkbn at 1, where the 提供時間 screen leaves 2.
		assertEquals(1, CommonArea.servkbn);
		// savpickup lists the row numbers of the ticked trips in row order.
		assertEquals(List.of(11, 12, 21, 23), CommonArea.savpickup);
		assertEquals(List.of(1, 580, 0, 1, 1070), List.of(CommonArea.chktime12, CommonArea.time12, CommonArea.chktime13,
				CommonArea.chktime23, CommonArea.time23));
		click(d, "戻る");
		waitFor("closed", () -> !d.isShowing());
	}
}
