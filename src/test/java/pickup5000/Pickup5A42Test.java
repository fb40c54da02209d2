/*
 * Checks the service-time trip screen. A ticked trip without its times is refused. With intervals
 * and a departure set, the save must write all eight TIME rows and fill CommonArea's timing
 * fields. The pick and msg helpers here are imported statically by Pickup5A41Test.
 */
package pickup5000;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static testutil.Gui.*;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import subroutine.CommonArea;

/** 5A40 便指定 in the 提供時間 mode (5A42): the TIME rows and the CommonArea timing values. */
class Pickup5A42Test {

	/** Sets a time field through its TimePicker, as a user would. */
	static void pick(JTextField field, String picker, String hh, String mm) throws Exception {
		// A synthetic left-button press at (5,5) on the field opens the picker dialog named by the
		// picker argument.
		later(() -> field.dispatchEvent(new MouseEvent(field, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
				5, 5, 1, false, MouseEvent.BUTTON1)));
		JDialog p = dialog(picker);
		List<JTextField> hm = all(p, JTextField.class);
		type(hm.get(0), hh);
		type(hm.get(1), mm);
		click(p, "設　定");
		waitFor("picker closed", () -> !p.isShowing());
	}

	static String msg(JDialog d) {
		// The status message is recognised only by its red foreground, so the first red label
		// found is read.
		return find(d, JLabel.class, l -> Color.red.equals(l.getForeground())).getText();
	}

	@Test
	void savesTripsAndLoadsTimingValues() throws Exception {
		freshDb();
		JDialog d = open(() -> new Pickup5A42(null, "便指定(Pickup5A42)", true), "Pickup5A42");
		List<JCheckBox> chk = all(d, JCheckBox.class);
		List<JTextField> txt = all(d, JTextField.class);
		// 迎-１ 08:30, users arriving from 08:40
		assertEquals(List.of("08:30", "08:40"), List.of(txt.get(0).getText(), txt.get(1).getText()));

		// a ticked trip without its times is refused (the shipped 送-１ has no 便間隔 either)
		now(() -> chk.get(6).doClick());
		click(d, "更新");
		waitFor("refusal", () -> "時間を設定してください。".equals(msg(d)));
		// intitem01 of row 23 is still 0, showing that the refusal wrote nothing.
		assertEquals("0", one("SELECT intitem01 FROM cntltbl WHERE code='TIME' AND no=23"));

		// 送-１ 便間隔 15 minutes; 送-３ at 17:30 with 20 minutes
		pick(txt.get(8), "間隔", "00", "15");
		pick(txt.get(11), "出発", "17", "30");
		pick(txt.get(12), "間隔", "00", "20");
		click(d, "更新");
		waitFor("saved", () -> "更新しました。".equals(msg(d)));
		// The 17:30 departure is stored as 17×60+30 = 1050 minutes and its 20-minute interval as
		// intitem03. Row 0's intitem01 is 2 in this mode, against 1 after the fixed-time screen.
		assertEquals(List.of(List.of("0", "共通", "2", "30", "520"), List.of("11", "迎-１", "1", "510", "0"),
				List.of("12", "", "0", "0", "0"), List.of("13", "", "0", "0", "0"), List.of("20", "", "0", "0", "0"),
				List.of("21", "送-１", "1", "960", "15"), List.of("22", "", "0", "0", "0"),
				List.of("23", "送-３", "1", "1050", "20")),
				rows("SELECT no,stritem01,intitem01,intitem02,intitem03 FROM cntltbl WHERE code='TIME' ORDER BY no"));
		assertEquals(2, CommonArea.servkbn);
		assertEquals(30, CommonArea.movement);
		// savname and savpickup hold only the ticked rows, in row order.
		assertEquals(List.of("迎-１", "送-１", "送-３"), CommonArea.savname);
		assertEquals(List.of(11, 21, 23), CommonArea.savpickup);
		assertEquals(List.of(1, 1050, 20, 0), List.of(CommonArea.chktime23, CommonArea.time23, CommonArea.idle23,
				CommonArea.chktime22));
		click(d, "戻る");
		waitFor("closed", () -> !d.isShowing());
	}
}
