// Stand-in for TAK Server: loads DSArchive and passes it events from standard input (see README.md).
package tak.server.plugins;

import atakmap.commoncommo.protobuf.v1.Cotevent;
import atakmap.commoncommo.protobuf.v1.MessageOuterClass;

import java.util.List;
import java.util.Scanner;

public class TakServer {

	public static void main(String[] args) throws Exception {
		DSArchive plugin = new DSArchive();
		PluginMissionApi missionApi = new PluginMissionApi();
		plugin.pluginMissionApi = missionApi;
		plugin.start();

		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			String[] words = in.nextLine().trim().split("\\s+");
			if (words[0].equals("mission")) {
				missionApi.createMission(words[1], "TakServer", null, "", null, null, null, null, null, null,
						"public", null, null, null, null);
			} else if (words.length >= 3) {
				plugin.onMessage(message(words[0], words[1], Long.parseLong(words[2]),
						List.of(words).subList(3, words.length)));
			}
		}

		plugin.stop();
		missionApi.getAllMissions(true, true, "public")
				.forEach(mission -> System.out.println(mission.getName() + " " + mission.getUids()));
	}

	static MessageOuterClass.Message message(String uid, String type, long sendTime, List<String> groups) {
		Cotevent.CotEvent event = Cotevent.CotEvent.newBuilder().setUid(uid).setType(type).setSendTime(sendTime)
				.build();
		return MessageOuterClass.Message.newBuilder()
				.setPayload(MessageOuterClass.Payload.newBuilder().setCotEvent(event)).addAllGroups(groups).build();
	}
}
