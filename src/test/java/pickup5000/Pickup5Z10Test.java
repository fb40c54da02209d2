/*
 * Writes the LIMIT row directly with three values encrypted under CommonArea.key, then opens the
 * password screen. The screen must show the first of those values as a year-month-day label.
 * Registering a wrong password must leave every column of that row, and the shown label, exactly
 * as they were.
 */
package pickup5000;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static testutil.Gui.*;

import java.time.LocalDate;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import subroutine.CommonArea;
import subroutine.DoCrypto;

/** 5Z10 パスワード設定: shows the expiry the first start stamps; a wrong password changes nothing. */
class Pickup5Z10Test {

	@Test
	void showsStampedExpiryAndIgnoresWrongPassword() throws Exception {
		freshDb();
		// the LIMIT row as Brivonia.setLimit stamps it: max, mid and today, through CommonArea.key
		LocalDate max = LocalDate.of(2031, 3, 9);
		exec("UPDATE cntltbl SET stritem01=?, stritem02=?, stritem03=?, uptdate=? WHERE code='LIMIT'",
				DoCrypto.doEncrypt("20310309", CommonArea.key), DoCrypto.doEncrypt("20310302", CommonArea.key),
				DoCrypto.doEncrypt("20310110", CommonArea.key), "20310110113712834");
		List<List<String>> before = rows("SELECT * FROM cntltbl WHERE code='LIMIT'");

		JDialog d = open(() -> new Pickup5Z10(null, "パスワード設定(Pickup5Z10)", true), "Pickup5Z10");
		// Built from LocalDate parts without padding, so a single-digit month or day shows as one
		// digit.
		String expiry = max.getYear() + "年" + max.getMonthValue() + "月" + max.getDayOfMonth() + "日";
		JLabel shown = find(d, JLabel.class, l -> expiry.equals(l.getText()));
		// The null check gives a readable assertion failure when no label matches, instead of a
		// NullPointerException.
		assertEquals(expiry, shown == null ? null : shown.getText());

		type(find(d, JTextField.class, t -> true), "0000-wrong-0000");
		click(d, "登　　　録");
		now(() -> { });
		assertEquals(before, rows("SELECT * FROM cntltbl WHERE code='LIMIT'"));
		assertEquals(expiry, shown.getText());
		click(d, "戻　る");
		waitFor("closed", () -> !d.isShowing());
	}
}
