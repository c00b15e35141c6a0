// Stand-in for TAK Server's mission API: missions kept in memory.
package tak.server.plugins;

import com.bbn.marti.remote.sync.MissionContent;
import com.bbn.marti.sync.model.Mission;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PluginMissionApi {

	private final Map<String, Mission> missions = new LinkedHashMap<>();

	public List<Mission> getAllMissions(boolean flag1, boolean flag2, String tool) {
		return List.copyOf(missions.values());
	}

	public Mission readMission(String name, boolean flag1, boolean flag2, Object unset1, Object unset2, Object unset3) {
		return missions.get(name);
	}

	public void addMissionContent(String name, MissionContent content, String creatorUid) {
		missions.get(name).getUids().addAll(content.getUids());
	}

	public Mission createMission(String name, String creatorUid, String[] groupNames, String description,
			String chatRoom, String baseLayer, String bbox, Object unset1, String path, String classification,
			String tool, String password, String role, Object unset2, byte[] missionPackage) {
		return missions.computeIfAbsent(name, n -> new Mission(n, description, groupNames, password));
	}
}
