// Stand-in for TAK Server: the content to add to a mission.
package com.bbn.marti.remote.sync;

import java.util.ArrayList;
import java.util.List;

public class MissionContent {

	private final List<String> uids = new ArrayList<>();

	public List<String> getUids() {
		return uids;
	}
}
