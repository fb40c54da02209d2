package subroutine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static subroutine.PickupTimeSetVarTest.run;
import static subroutine.PickupTimeSetVarTest.timeUpdate;
import static testutil.Gui.*;

import java.time.Duration;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The 固定 (fixed) time calculation: every run starts at its own set time, whatever ran before, also on a day without 迎え runs. */
class PickupTimeSetFixTest {

	@Test
	void runsStartAtTheirSetTimes() throws Exception {
		freshDb();
		// loadTime reads this into servkbn; the value 1 is checked right after loading.
		exec("UPDATE cntltbl SET intitem01=1 WHERE code='TIME' AND no=0");
		exec("UPDATE cntltbl SET stritem01='送-３', intitem01=1, intitem02=1080 WHERE code='TIME' AND no=23");
		int car = exec("INSERT INTO carstbl (no,name) VALUES (1,'１号車')");
		int a = user("青木", "ｱｵｷ");
		int b = user("井上", "ｲﾉｳｴ");
		exec("UPDATE usertbl SET loadtime=5, sendgetting=4, servtime=360 WHERE id=?", a);
		// The only travel row: a to b, 12 minutes, direction 1.
		exec("INSERT INTO transfertbl (user1id,user2id,direction,transfer) VALUES (?,?,1,12)", a, b);
		int meet = run(car, 11, a, b);
		int send1 = run(car, 21, a, b);
		// b has no load or getting time, so 送-３ starts and ends at its set 1080.
		int send3 = run(car, 23, b);
		loadTime();
		assertEquals(1, CommonArea.servkbn);

		assertTrue(timeUpdate(false));
		assertEquals(List.of(List.of("510", "532")), rows("SELECT stime,etime FROM pickupheadtbl WHERE id=?", meet));
		// 送-１ at 16:00, not after the morning: a 16:05, b + transfer 12 + a's sending 4
		assertEquals(List.of(List.of("960", "981")), rows("SELECT stime,etime FROM pickupheadtbl WHERE id=?", send1));
		assertEquals(List.of("965", "981"),
				rows("SELECT time FROM pickupbodytbl WHERE headid=? ORDER BY id", send1).stream().map(r -> r.get(0)).toList());
		assertEquals(List.of(List.of("1080", "1080")), rows("SELECT stime,etime FROM pickupheadtbl WHERE id=?", send3));

		// a day with 送り runs only is set the same way
		exec("DELETE FROM pickupbodytbl WHERE headid=?", meet);
		exec("DELETE FROM pickupheadtbl WHERE id=?", meet);
		// Clears the earlier results so the second run has to set them again.
		exec("UPDATE pickupheadtbl SET stime=0, etime=0");
		// a refusal would stop on its rollback message
		assertTrue(assertTimeoutPreemptively(Duration.ofSeconds(20), () -> timeUpdate(false)));
		assertEquals(List.of(List.of("960", "981")), rows("SELECT stime,etime FROM pickupheadtbl WHERE id=?", send1));
	}
}
