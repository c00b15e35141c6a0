/*
 * Checks how DSArchive files incoming messages into missions held by the in-memory
 * PluginMissionApi. Each test creates template missions, sends messages built by
 * TakServer.message, then compares every mission's name with its archived uids. The tests expect a
 * group-named mission to collect that group's messages, and daily templates to spread messages
 * over missions named by send day.
 */
package tak.server.plugins;

import static org.junit.jupiter.api.Assertions.assertEquals;

import atakmap.commoncommo.protobuf.v1.MessageOuterClass;
import com.bbn.marti.sync.model.Mission;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DSArchiveTest {

	// noon UTC on 2026-12-10 and on 2026-12-11
	private static final long DAY1 = 1796904000000L;
	/**
	 * DAY2 minus DAY1 is 86,400,000 ms, one day, so the two sends fall on different days.
	 */
	private static final long DAY2 = 1796990400000L;

	private final PluginMissionApi missionApi = new PluginMissionApi();
	private DSArchive plugin;

	@BeforeEach
	void load() throws ReservedConfigurationException {
		// Pins the default zone so the day names expected below do not shift with the host's time
		// zone.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		plugin = new DSArchive();
		// JUnit builds a new test instance per test method, so each test starts with an empty
		// missionApi.
		plugin.pluginMissionApi = missionApi;
		plugin.start();
	}

	private void mission(String name) {
		// The helper passes name + "-hash" in the description slot and leaves groups and password
		// null.
		missionApi.createMission(name, "test", null, name + "-hash", null, null, null, null, null, null, "public",
				null, null, null, null);
	}

	private void send(String uid, String type, long sendTime, String... groups) {
		plugin.onMessage(TakServer.message(uid, type, sendTime, List.of(groups)));
	}

	private Map<String, Set<String>> missions() {
		return missionApi.getAllMissions(true, true, "public").stream()
				.collect(Collectors.toMap(Mission::getName, Mission::getUids));
	}

	@Test
	void groupFeed() {
		mission("ds-blue");
		send("u1", "a-f-G", DAY1, "blue", "red");
		assertEquals(Map.of("ds-blue", Set.of("u1")), missions());
	}

	@Test
	void dailyFeed() {
		mission("ds-daily");
		send("u1", "a-f-G", DAY1);
		send("u2", "a-f-G", DAY2);
		assertEquals(Map.of("ds-daily", Set.of(), "ds-2026-12-10", Set.of("u1"), "ds-2026-12-11", Set.of("u2")),
				missions());
	}

	@Test
	void groupDailyFeed() {
		mission("ds-red-daily");
		send("r1", "a-h-G", DAY1, "red", "blue");
		assertEquals(Map.of("ds-red-daily", Set.of(), "ds-red-2026-12-10", Set.of("r1")), missions());
		Mission day = missionApi.readMission("ds-red-2026-12-10", true, false, null, null, null);
		assertEquals("red", day.getGroupNames()[0]);
		assertEquals("ds-red-daily-hash", day.getPassword());
	}

	@Test
	void leftAlone() {
		mission("ds-daily");
		mission("ds-blue");
		send("m1", "t-x-m-c", DAY1, "blue");
		// A message with groups but no payload must archive nothing.
		plugin.onMessage(MessageOuterClass.Message.newBuilder().addGroups("blue").build());
		assertEquals(Map.of("ds-daily", Set.of(), "ds-blue", Set.of()), missions());
	}
}
