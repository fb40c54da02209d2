package subroutine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testutil.Gui.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import connect.CnSQLite;
import dbaccess.DbCars;
import dbaccess.DbCntl;
import dbaccess.DbPickupBody;
import dbaccess.DbPickupHead;
import dbaccess.DbPickupJoin;
import dbaccess.DbTransfer;

/** The 提供 (variable) time calculation that 1121's 更新 and 1122 run over a day's pickups. */
class PickupTimeSetVarTest {

	static final int DAY = 20300107;

	/** A pickup head of car 1 with its riders in the given order (body times 1, 2, ...). */
	static int run(int car, int trip, int... users) throws Exception {
		int head = exec("INSERT INTO pickupheadtbl (date,carid,pickup,cnt,code) VALUES (?,?,?,?,?)",
				DAY, car, trip, users.length, car * 100 + trip);
		for (int i = 0; i < users.length; i++) {
			exec("INSERT INTO pickupbodytbl (headid,userid,time) VALUES (?,?,?)", head, users[i], i + 1);
		}
		return head;
	}

	static boolean timeUpdate(boolean variable) throws Exception {
		CnSQLite cn = new CnSQLite();
		try {
			DbCntl cntl = new DbCntl();
			DbPickupJoin join = new DbPickupJoin();
			DbPickupHead head = new DbPickupHead();
			DbPickupBody body = new DbPickupBody();
			DbTransfer transfer = new DbTransfer();
			DbCars cars = new DbCars();
			return variable ? new PickupTimeSetVar().timeUpdate(cn, cntl, join, head, body, transfer, cars, DAY)
					: new PickupTimeSetFix().timeUpdate(cn, cntl, join, head, body, transfer, cars, DAY);
		} finally {
			cn.closeCN();
		}
	}

	@Test
	void ridersTimesFollowStartTravelAndMorningEnd() throws Exception {
		freshDb();
		// 送-３ on at 18:00 with idle 10 while 迎-３ stays off
		exec("UPDATE cntltbl SET stritem01='送-３', intitem01=1, intitem02=1080, intitem03=10 WHERE code='TIME' AND no=23");
		int car = exec("INSERT INTO carstbl (no,name) VALUES (1,'１号車')");
		int a = user("青木", "ｱｵｷ");
		int b = user("井上", "ｲﾉｳｴ");
		int c = user("上田", "ｳｴﾀﾞ");
		exec("UPDATE usertbl SET loadtime=5, meetgetting=3, servtime=360 WHERE id=?", a);
		exec("UPDATE usertbl SET servtime=420, sendgetting=4 WHERE id=?", b);
		exec("INSERT INTO transfertbl (user1id,user2id,direction,transfer) VALUES (?,?,1,12)", a, b);
		int meet = run(car, 11, a, b, c);
		int send1 = run(car, 21, a);
		int send3 = run(car, 23, b);
		loadTime();

		assertTrue(timeUpdate(true));
		// 迎-１: 08:30 + a's load 5, raised to the arrival 08:40; + transfer 12 + a's meeting 3; b→c has no transfer row: movement 30
		assertEquals(List.of(List.of("510", "565")), rows("SELECT stime,etime FROM pickupheadtbl WHERE id=?", meet));
		assertEquals(List.of("520", "535", "565"),
				rows("SELECT time FROM pickupbodytbl WHERE headid=? ORDER BY id", meet).stream().map(r -> r.get(0)).toList());
		// 送-１ starts when a's morning run ended plus a's service time (565 + 360), then a's load 5 twice
		assertEquals(List.of(List.of("925", "935")), rows("SELECT stime,etime FROM pickupheadtbl WHERE id=?", send1));
		assertEquals("930", one("SELECT time FROM pickupbodytbl WHERE headid=?", send1));
		// 送-３ runs on its own flag although 迎-３ is off: 565 + b's 420, ending after b's sending 4
		assertEquals(List.of(List.of("985", "989")), rows("SELECT stime,etime FROM pickupheadtbl WHERE id=?", send3));
		assertEquals("985", one("SELECT time FROM pickupbodytbl WHERE headid=?", send3));
	}

	@Test
	void handSetStartIsKeptOnTheReturnAfterWork() throws Exception {
		freshDb();
		// trip 20 (支援) on at 15:00; its run was started by hand at 16:40
		exec("UPDATE cntltbl SET intitem01=1, intitem02=900 WHERE code='TIME' AND no=20");
		int car = exec("INSERT INTO carstbl (no,name) VALUES (1,'１号車')");
		int a = user("青木", "ｱｵｷ");
		run(car, 11, a);
		int send = run(car, 20, a);
		exec("UPDATE pickupheadtbl SET inpflg=1, stime=1000 WHERE id=?", send);
		loadTime();

		assertTrue(timeUpdate(true));
		assertEquals("1000", one("SELECT stime FROM pickupheadtbl WHERE id=?", send));
	}
}
