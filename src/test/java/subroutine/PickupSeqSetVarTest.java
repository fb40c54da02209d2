/*
 * Checks the start order of drop-off trips under variable service. Trips of cars numbered 1 to 9
 * are grouped by equal start time. Within a group the later end comes first. The tens digit of
 * startorder follows the group and the units digit the place in it, so two trips starting at 960
 * get 11 and 12, while 1020 alone gets 20. Car number 10's trip keeps 0. Start and end times stay
 * as they were.
 */
package subroutine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testutil.Gui.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import connect.CnSQLite;
import dbaccess.DbPickupBody;
import dbaccess.DbPickupHead;
import dbaccess.DbPickupJoin;

/** Variable service: drop-off trips of cars no 1-9 are ordered in groups of the same start, later end first. */
class PickupSeqSetVarTest {

	static final int DATE = 20240105;

	/**
	 * Only the head row is inserted; this ordering needs no body rows.
	 */
	static int head(int car, int pickup, int stime, int etime) throws Exception {
		return exec("INSERT INTO pickupheadtbl (date,carid,pickup,stime,etime) VALUES (?,?,?,?,?)", DATE, car, pickup, stime, etime);
	}

	@Test
	void startOrderGroupsByStart() throws Exception {
		freshDb();
		int car1 = exec("INSERT INTO carstbl (no,name) VALUES (1,'1号車')");
		int car2 = exec("INSERT INTO carstbl (no,name) VALUES (2,'2号車')");
		// Car number 10 lies outside 1 to 9, so its trip is left unordered.
		int car10 = exec("INSERT INTO carstbl (no,name) VALUES (10,'10号車')");
		int a = head(car1, 21, 960, 990);
		// b starts with a at 960 but ends at 1000 rather than 990, so b gets 11 and a gets 12.
		int b = head(car2, 21, 960, 1000);
		int c = head(car1, 22, 1020, 1050);
		// The start of 900 is earlier than any other, yet the trip still gets 0, which shows that
		// the car number, not the time, excludes it.
		int d = head(car10, 21, 900, 930);

		CnSQLite cn = new CnSQLite();
		// This runs over DATE's heads, and the startorder it writes is committed before the rows
		// are read.
		assertTrue(new PickupSeqSetVar().timeUpdate(cn, new DbPickupJoin(), new DbPickupHead(), new DbPickupBody(), DATE));
		cn.dataCommit();
		cn.closeCN();

		// group 1 (960): car 2 ends later, so 11, then 12; 1020 alone: 20; car no 10 is left out
		assertEquals(List.of(List.of("12", "960", "990"), List.of("11", "960", "1000"), List.of("20", "1020", "1050"),
				List.of("0", "900", "930")),
				rows("SELECT startorder,stime,etime FROM pickupheadtbl WHERE id IN (?,?,?,?) ORDER BY id", a, b, c, d));
	}
}
