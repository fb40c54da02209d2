package subroutine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static subroutine.RouteTimeSetFixTest.*;
import static testutil.Gui.*;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The 提供時間 route times: drop-offs start when the riders' service ends; a set start (inpflg) is kept. */
class RouteTimeSetVarTest {

	/**
	 * Set directly rather than loaded from cntltbl, so only trips 11 and 23 are switched on.
	 */
	@Test
	void dropOffsFollowArrivalPlusServiceTime() throws Exception {
		int[] r = riders();
		int meet = route(r[0], 11, r[1], r[2]);
		int send = route(r[0], 23, r[2], r[1]);
		CommonArea.movement = 20;
		CommonArea.ftime = 510;
		CommonArea.chktime11 = 1;
		CommonArea.time11 = 500;
		CommonArea.chktime12 = 0;
		CommonArea.chktime13 = 0;
		CommonArea.chktime20 = 0;
		CommonArea.chktime21 = 0;
		CommonArea.chktime22 = 0;
		CommonArea.chktime23 = 1;
		CommonArea.idle23 = 10;

		assertTrue(run(false));
		// pick-up: first stop raised to ftime 510; + travel 12 + meetgetting 3; end 525 + 5 + 3
		assertEquals(List.of(List.of("500", "533", "510"), List.of("500", "533", "525")), times(meet));
		// trip 23 (on its own flag): starts at the pick-up's end 533 + servtime 300 = 833
		assertEquals(List.of(List.of("833", "871", "838"), List.of("833", "871", "862")), times(send));

		// a start set by hand (inpflg 1) is kept
		exec("UPDATE routeheadtbl SET inpflg=1, stime=900 WHERE id=?", send);
		// The whole trip shifts by 900 - 833 = 67: 871 becomes 938, 838 becomes 905 and 862
		// becomes 929.
		assertTrue(run(false));
		assertEquals(List.of(List.of("900", "938", "905"), List.of("900", "938", "929")), times(send));
	}
}
