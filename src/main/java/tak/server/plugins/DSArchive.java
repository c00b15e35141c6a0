/*
 * Archives each incoming CoT event by adding its uid to data sync missions whose names start with
 * "ds-". onMessage skips messages with no CoT event and mission-type events, then fetches the
 * mission names once per message. It adds the uid to the global daily archive, and to each group's
 * "ds-<group>" mission and group daily archive, when the matching mission exists. archiveDaily
 * derives a dated mission name from the event's send time and creates that mission if needed. All
 * mission reads, creation and content adds go through pluginMissionApi.
 */
package tak.server.plugins;

import atakmap.commoncommo.protobuf.v1.Cotevent;
import atakmap.commoncommo.protobuf.v1.MessageOuterClass;

import com.bbn.marti.remote.sync.MissionContent;
import com.bbn.marti.sync.model.Mission;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@TakServerPlugin(
		name = "DSArchive",
		description = "This plugin automatically archives items to feeds in datasync")
		
public class DSArchive extends MessageReceiverBase {
	
    private static final Logger logger = LoggerFactory.getLogger(DSArchive.class);
	
    private static final String CREATOR = "DSArchive";
    /**
     * A mission with this name must exist for the global daily archive to run.
     */
    private static final String ARCHIVE_DAILY_ENABLED = "ds-daily";
    private static final String PREFIX = "ds-";

    public DSArchive() throws ReservedConfigurationException {

        logger.info("create {}", this.getClass().getName());
	}

	@Override
	public void start() {
		logger.info("{} started", this.getClass().getName());
		
	}

	@Override
	public void stop() {
		logger.info("{} stopped", this.getClass().getName());
		
	}


    @Override
    public void onMessage(MessageOuterClass.Message msg) {
    	
    	// Names are collected once so every existence check below is a list lookup rather than a
    	// server call.
    	List<String> mNames = new ArrayList<>();
    	logger.info("DSArchive.onMessage()");
    	
        if (msg == null || msg.getPayload() == null || !msg.getPayload().hasCotEvent()) {
        	logger.info("No CotEvent. Exiting.");
            return;
        }
        
        // if the embedded cot is a mission type, then leave it alone
        if (msg.getPayload().getCotEvent().getType().equals("t-x-m-c")) {
        	logger.info("Mission type paylod. Skipping");
            return;
        }
        
        // This object holds only the event uid and is reused for every group mission add in the
        // loop.
        MissionContent missionContent = createMissionContent(msg.getPayload().getCotEvent().getUid());

        
		try {
			List<Mission> allMissions = pluginMissionApi.getAllMissions(true, true, "public");
			logger.info("Number of existing missions: {}", allMissions.size());
			allMissions.forEach(mission -> mNames.add(mission.getName()));
			
		} catch (Exception e) {
			logger.error("Error retrieving missions: {}", e.getLocalizedMessage(), e);
			// If listing fails, nothing is archived for this message.
			return;
		}
        // With no missions, none of the name checks below can match, so return early.
        if( mNames.size() == 0) return;
		
    	// Add to daily mission if the daily archive mission exists
        if (mNames.contains(ARCHIVE_DAILY_ENABLED)) {
        	logger.info("Daily enabled");
        	// "__ANON__" becomes the group of the dated mission if archiveDaily has to create it.
        	archiveDaily(msg, PREFIX, mNames, "__ANON__");
        }
		List<String> gNames = msg.getGroupsList();
		// Each group the message carries is handled on its own, and a failed add for one group is
		// logged without stopping the loop.
		for(String gName : gNames ) { 
			if(mNames.contains(PREFIX + gName)) {
		        try {
		            logger.info("Group mission found: {}, adding content.", PREFIX + gName);
		            pluginMissionApi.addMissionContent(PREFIX + gName, missionContent, CREATOR);
		        } catch (Exception e) {
		            logger.error(e.getLocalizedMessage());
		            e.printStackTrace();
		        }
			}
			
        	// Add to daily group mission if exists
			if(mNames.contains(PREFIX + gName + "-daily")) {
	        	logger.info("Group daily mission found: {}, adding content.", PREFIX + gName + "-daily");
	        	// Prefix "ds-<group>-" yields dated names like "ds-<group>-yyyy-MM-dd" and the
	        	// template name "ds-<group>-daily".
	        	archiveDaily(msg, PREFIX + gName + "-", mNames, gName);
			}
		}
    }
    

	private MissionContent createMissionContent(String uid) {
        MissionContent missionContent = new MissionContent();
		missionContent.getUids().add(uid);
		return missionContent;
	}


	private void archiveDaily(MessageOuterClass.Message msg, String prefix, List<String> mNames, String groupName) {
        try {
        	
        	Cotevent.CotEvent ce = msg.getPayload().getCotEvent();
        	// The Date constructor below treats this value as milliseconds since the epoch.
        	long creationTimeLong = ce.getSendTime();

            Date creationDate = new Date(creationTimeLong);  
            // Formatting uses the JVM's default time zone, so the day boundary follows the
            // server's zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String creationDateString = dateFormat.format(creationDate);     
        	
            String missionName = prefix + creationDateString;
        	logger.info("missionName: {}", missionName);
        	
            if(!mNames.contains(missionName)) {
            	logger.info("No mission, creating.");
            	// The template daily mission's description is passed on as the new mission's
            	// password, and a failed read skips both creation and the content add.
            	String dailyPasswordHash = pluginMissionApi.readMission(prefix + "daily", true,false, null, null, null).getDescription();
            	logger.info("Got password hash.");
            	logger.info("Creating mission.");
            	createMission(missionName, groupName, dailyPasswordHash);
            	
            }
            
    		logger.info("Adding content.");
            // This runs even if createMission returned null, so an add to a missing mission ends
            // in the catch below.
            pluginMissionApi.addMissionContent(missionName, createMissionContent(msg.getPayload().getCotEvent().getUid()), CREATOR);
        
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage());
            e.printStackTrace();
        }
	}


	/**
	 * Creates a single-group mission owned by CREATOR and returns null on failure instead of
	 * throwing.
	 */
	private Mission createMission(String missionName, String groupName, String password) {
		
		String description = "";
		String[] groupNames = new String[1];
		groupNames[0] = groupName;
		String chatRoom = "";
		String baseLayer = "";
		String bbox = "";
		String path = "";
		String classification = "";
		String tool = "public";
		String role = "MISSION_OWNER";
		byte[] missionPackage = new byte[100];


		
		try {
			return pluginMissionApi.createMission(missionName, CREATOR, groupNames, description, 
					chatRoom, baseLayer, bbox, null, path, classification, tool, password, role, null, missionPackage);
		} catch (Exception e) {
            logger.error("Unable to create mission");
            logger.error(e.getLocalizedMessage());
            e.printStackTrace();
		}
		
		return null;
	}
	
}
