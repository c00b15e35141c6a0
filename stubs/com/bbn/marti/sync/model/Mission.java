// Stand-in for TAK Server: a data sync mission and the uids archived in it.
package com.bbn.marti.sync.model;

import java.util.LinkedHashSet;
import java.util.Set;

public class Mission {

	private final String name;
	private final String description;
	private final String[] groupNames;
	private final String password;
	private final Set<String> uids = new LinkedHashSet<>();

	public Mission(String name, String description, String[] groupNames, String password) {
		this.name = name;
		this.description = description;
		this.groupNames = groupNames;
		this.password = password;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String[] getGroupNames() {
		return groupNames;
	}

	public String getPassword() {
		return password;
	}

	public Set<String> getUids() {
		return uids;
	}
}
